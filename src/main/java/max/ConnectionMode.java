/*
 * Five connection modes as plain constants, with no fields or methods.
 */
package max;

public enum ConnectionMode {
   BG_OFFSWITCH,
   BG_ONSWITCH,
   CP,
   IM,
   NATIVE
}
