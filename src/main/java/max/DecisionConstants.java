/*
 * Holds one shared kotlinx coroutine Symbol named NO_DECISION, compared by identity.
 */
package max;

import kotlinx.coroutines.internal.Symbol;

public final class DecisionConstants {
  public static final Object NO_DECISION = new Symbol("NO_DECISION");
}
