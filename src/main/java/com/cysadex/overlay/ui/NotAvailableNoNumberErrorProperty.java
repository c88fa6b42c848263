/*
 * Kotlin property reference mapping a ServiceCallOption to the integer from getNoNumberErrorRes.
 * OverlayButtonState.DISABLED_NOT_AVAILABLE_NO_NUMBER uses it as its error message provider.
 */
package com.cysadex.overlay.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import max.ServiceCallOption;

public final class NotAvailableNoNumberErrorProperty extends PropertyReference1Impl {
   public static final NotAvailableNoNumberErrorProperty INSTANCE = new NotAvailableNoNumberErrorProperty();

   @Override
   public Object get(Object receiver) {
      return ((ServiceCallOption)receiver).getNoNumberErrorRes();
   }

   public NotAvailableNoNumberErrorProperty() {
      super(ServiceCallOption.class, "notAvailableNoNumberError", "getNotAvailableNoNumberError()I", 0);
   }
}
