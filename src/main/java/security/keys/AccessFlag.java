/*
 * The declaration order gives each flag its bit in Permissions: AP_R 1, AP_W 2, AP_X 4.
 */
package security.keys;

/**
 * Access Flags
 */
public enum AccessFlag {

  AP_R('r'),
  AP_W('w'),
  AP_X('x');

  AccessFlag(final char letter) {
  }
}
