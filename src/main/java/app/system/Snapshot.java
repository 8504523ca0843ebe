/*
 * Plain record pairing device and build info with an owner, timestamps and codes; the boxed Long
 * fields can hold null, unlike the primitive long ones.
 */
package app.system;

import app.time.DateTime;
import app.ui7.ObjectCodec;

public final class Snapshot {
  public static final ObjectCodec CREATOR = new ObjectCodec(11);
  public DeviceInfo info;
  public BuildInfo build;
  public DateTime owner;
  public long firstSeen;
  public Long lastSeen, expiry, renewedAt, suspendedAt, revokedAt;
  public long updatedAt, checkedAt, sequence, nonce;
  public byte kindCode, statusCode;
  public boolean pinned;
  public String note;
}
