/*
 * Kotlin property reference mapping a ServiceCallOption to the integer from getOneCallErrorRes.
 * OverlayButtonState.DISABLED_NOT_AVAILABLE_IN_1_CALL uses it as its error message provider.
 */
package com.cysadex.overlay.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import max.ServiceCallOption;

public final class NotAvailableInOneCallErrorProperty extends PropertyReference1Impl {
   public static final NotAvailableInOneCallErrorProperty INSTANCE = new NotAvailableInOneCallErrorProperty();

   @Override
   public Object get(Object receiver) {
      return ((ServiceCallOption)receiver).getOneCallErrorRes();
   }

   public NotAvailableInOneCallErrorProperty() {
      super(ServiceCallOption.class, "notAvailableInOneCallError", "getNotAvailableInOneCallError()I", 0);
   }
}
