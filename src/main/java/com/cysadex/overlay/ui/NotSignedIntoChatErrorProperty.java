/*
 * Kotlin property reference mapping a ServiceCallOption to the integer from
 * getNotSignedInErrorRes. OverlayButtonState.DISABLED_NOT_SIGNED_INTO_CHAT uses it as its error
 * provider.
 */
package com.cysadex.overlay.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import max.ServiceCallOption;

public final class NotSignedIntoChatErrorProperty extends PropertyReference1Impl {
   public static final NotSignedIntoChatErrorProperty INSTANCE = new NotSignedIntoChatErrorProperty();

   @Override
   public Object get(Object receiver) {
      return ((ServiceCallOption)receiver).getNotSignedInErrorRes();
   }

   public NotSignedIntoChatErrorProperty() {
      super(ServiceCallOption.class, "notSignedIntoChatError", "getNotSignedIntoChatError()I", 0);
   }
}
