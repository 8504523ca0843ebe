package app.receiver;

import android.os.IInterface;

/**
 * The binder interface of a result receiver. DESCRIPTOR is the interface token: the stub attaches
 * itself under it, and a parcel's binder is asked for its local side under it.
 */
public interface BitmapCodec extends IInterface {
  String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
