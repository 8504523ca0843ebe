/*
 * Exposes a ResultReceiver over Binder. The constructor registers this object under
 * BitmapCodec.DESCRIPTOR, so a same-process queryLocalInterface returns it directly. onTransact
 * unpacks incoming calls and forwards them to the wrapped receiver. Only the interface query and
 * the first call transaction are handled here; every other code goes to Binder's default handling.
 */
package app.receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverStub extends Binder implements BitmapCodec {
  public static final int TRANSACTION_RECEIVE = 0;
  public final ResultReceiver receiver;

  public ResultReceiverStub(final ResultReceiver resultReceiver) {
    receiver = resultReceiver;
    attachInterface(this, BitmapCodec.DESCRIPTOR);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(
      final int code, final Parcel data, final Parcel reply, final int flags)
      throws RemoteException {
    final String DESCRIPTOR = BitmapCodec.DESCRIPTOR;
    if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
      // Call transactions must start with the descriptor token. enforceInterface throws if the
      // token doesn't match, and otherwise moves past it so that the arguments can be read next.
      data.enforceInterface(DESCRIPTOR);
    }
    switch (code) {
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case IBinder.FIRST_CALL_TRANSACTION:
        // The int and bundle are read in the call's argument order and passed to the wrapped
        // receiver; no reply is written.
        final int resultCode = data.readInt();
        final Bundle cap = data.readTypedObject(Bundle.CREATOR);
        receiver.send(resultCode, cap);
        return true;
    }
    return super.onTransact(code, data, reply, flags);
  }
}
