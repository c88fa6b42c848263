/*
 * Kotlin property reference mapping a ServiceCallOption to the integer from getTwoCallsErrorRes.
 * OverlayButtonState.DISABLED_NOT_AVAILABLE_IN_2_CALLS uses it as its error message provider.
 */
package com.cysadex.overlay.ui;

import kotlin.jvm.internal.PropertyReference1Impl;
import max.ServiceCallOption;

public final class NotAvailableInTwoCallsErrorProperty extends PropertyReference1Impl {
   public static final NotAvailableInTwoCallsErrorProperty INSTANCE = new NotAvailableInTwoCallsErrorProperty();

   @Override
   public Object get(Object receiver) {
      return ((ServiceCallOption)receiver).getTwoCallsErrorRes();
   }

   public NotAvailableInTwoCallsErrorProperty() {
      super(ServiceCallOption.class, "notAvailableInTwoCallsError", "getNotAvailableInTwoCallsError()I", 0);
   }
}
