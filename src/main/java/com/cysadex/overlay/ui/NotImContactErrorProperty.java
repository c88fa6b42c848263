/*
 * Kotlin property reference mapping a ServiceCallOption to the integer from
 * getNotImContactErrorRes. OverlayButtonState.DISABLED_NOT_IM_CONTACT uses it as its error
 * provider.
 */
package com.cysadex.overlay.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import max.ServiceCallOption;

public final class NotImContactErrorProperty extends PropertyReference1Impl {
   public static final NotImContactErrorProperty INSTANCE = new NotImContactErrorProperty();

   @Override
   public Object get(Object receiver) {
      return ((ServiceCallOption)receiver).getNotImContactErrorRes();
   }

   public NotImContactErrorProperty() {
      super(ServiceCallOption.class, "notImContactError", "getNotImContactError()I", 0);
   }
}
