/*
 * License levels free, demo and full, each printed as its short code; VALUES keeps a single copy
 * of the values array.
 */
package app.system;

import app.ui7.ObjectCodec;

public enum LicenseType {
  FREE("FREE"), FREE_BUT_DEMO("DEMO"), FULL("FULL");
  public static final ObjectCodec FACTORY = new ObjectCodec(9);
  public static final LicenseType[] VALUES = values();
  public final String code;

  LicenseType(final String code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return code;
  }
}
