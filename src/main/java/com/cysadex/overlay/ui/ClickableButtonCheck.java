/*
 * Function1 used as the errorMessageProvider of OverlayButtonState.ENABLED. It rejects a null
 * option, then always throws IllegalStateException, because an enabled button never needs an error
 * message.
 */
package com.cysadex.overlay.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import max.ServiceCallOption;

public final class ClickableButtonCheck extends Lambda implements Function1 {
   public static final ClickableButtonCheck INSTANCE = new ClickableButtonCheck();

   @Override
   public Object invoke(Object it) {
      Intrinsics.checkNotNullParameter((ServiceCallOption) it, "it");
      throw new IllegalStateException("Button should be clickable");
   }

   public ClickableButtonCheck() {
      super(1);
   }
}
