package app.receiver;

import android.os.IBinder;

/**
 * The receiver side of another process: it stands for the remote binder that a parcel brought.
 */
public final class BitmapCodecProxy implements BitmapCodec {
  public IBinder remote;

  @Override
  public final IBinder asBinder() {
    return remote;
  }
}
