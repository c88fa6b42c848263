package com.cysadex.overlay.ui;

import kotlin.jvm.functions.Function1;
import max.ServiceCallOption;

/**
 * Enumeration of all possible values that the buttons in the overlay to start a call or chat can be
 * in, depending on the current state.
 *
 * The value of {@link #isEnabled} represents whether the button can currently be clicked or not.
 * The {@link #errorMessageProvider} function specifies which error message should be shown for the
 * call option, if the call option is disabled. For enabled buttons, the {@link
 * #errorMessageProvider} throws an error, as a click should only be possible on enabled
 * buttons.
 */
public enum OverlayButtonState
{
  /**
   * The ENABLED provider always throws, so callers must check isEnabled before asking for an error
   * message.
   */
  ENABLED(true, ClickableButtonCheck.INSTANCE),

  DISABLED_NOT_SIGNED_INTO_CHAT(false, NotSignedIntoChatErrorProperty.INSTANCE),

  DISABLED_NOT_IM_CONTACT(false, NotImContactErrorProperty.INSTANCE),

  DISABLED_NOT_AVAILABLE_IN_1_CALL(false, NotAvailableInOneCallErrorProperty.INSTANCE),

  DISABLED_NOT_AVAILABLE_IN_2_CALLS(false, NotAvailableInTwoCallsErrorProperty.INSTANCE),

  DISABLED_NOT_AVAILABLE_NO_NUMBER(false, NotAvailableNoNumberErrorProperty.INSTANCE);

  public final boolean isEnabled;
  /**
   * Maps a call option to the int error that option supplies for this disabled state.
   */
  public final Function1<ServiceCallOption, Integer> errorMessageProvider;

  OverlayButtonState(boolean isEnabled, Function1<? super ServiceCallOption, Integer> errorMessageProvider)
  {
    this.isEnabled = isEnabled;
    // The cast only narrows the accepted argument type. The function consumes its argument and
    // never returns it.
    this.errorMessageProvider = (Function1<ServiceCallOption, Integer>) errorMessageProvider;
  }
}
