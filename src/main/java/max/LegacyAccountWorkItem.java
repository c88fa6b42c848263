/*
 * Deprecated, empty subclass of LegacyWorkItem with no members of its own.
 */
package max;

@Deprecated
public class LegacyAccountWorkItem extends LegacyWorkItem {

}
