/*
 * Rebuilds a ResultReceiver from a Parcel. It reads a strong binder and turns it into a
 * BitmapCodec, preferring the in-process object from queryLocalInterface and otherwise wrapping
 * the binder in a BitmapCodecProxy. A null binder leaves the receiver with no codec.
 */
package app.receiver;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel obj) {
    final ResultReceiver resultReceiver = new ResultReceiver();
    final IBinder binder = obj.readStrongBinder();
    final BitmapCodec codec;
    if (binder == null) {
      codec = null;
    } else {
      // Use the in-process implementation when available, otherwise wrap the remote binder.
      final IInterface local = binder.queryLocalInterface(BitmapCodec.DESCRIPTOR);
      if (local instanceof BitmapCodec) {
        codec = (BitmapCodec) local;
      } else {
        final BitmapCodecProxy proxy = new BitmapCodecProxy();
        proxy.remote = binder;
        codec = proxy;
      }
    }
    resultReceiver.mReceiver = codec;
    return resultReceiver;
  }

  @Override
  public final Object[] newArray(final int size) {
    // Returns an array of the given size in which every slot is null.
    return new ResultReceiver[size];
  }
}
