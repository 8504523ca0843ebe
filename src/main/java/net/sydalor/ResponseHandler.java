/*
 * Reads a response stream into an EntryStore of ModRecord entries and passes that store, or the
 * failure, to a ProgressCallback. The stream starts with a success flag. On success a long count
 * follows, then that many encoded records, each registered with the RemoteClient through
 * trackListener before it is added to the store. On failure an encoded error follows instead. Both
 * branches of each switch run identical steps, so kind does not change the outcome.
 */
package net.sydalor;

import app.asset.ProgressCallback;
import app.error.LevelError;
import app.ids.EntryStore;
import app.io.FlowControlReader;
import app.modpack.ModRecord;
import app.callback.RemoteClient;
import rpc.ResponseReader;

public final class ResponseHandler implements ResponseReader {

  public final int kind;

  public final RemoteClient source;

  public final ProgressCallback callback;

  public ResponseHandler(RemoteClient source, ProgressCallback callback, int kind) {
    this.kind = kind;
    this.source = source;
    this.callback = callback;
  }

  @Override
  public final void readFrom(FlowControlReader reader) {
    switch (this.kind) {
      case 0: {
        boolean success = reader.readBoolean();
        ProgressCallback callback = this.callback;
        if (success) {
          long count = reader.readLong();
          // The count sizes the store and bounds the loop, so a count of zero yields an empty
          // store passed to onResult.
          EntryStore entries = new EntryStore(count);
          for (long j = 0L; j < count; ++j) {
            ModRecord record = (ModRecord) ModRecord.CREATOR2.read(reader);
            // Registration comes before adding, so the client has seen every record by the time
            // onResult receives the store.
            source.trackListener(record);
            entries.add(record);
          }
          callback.onResult(entries);
        } else {
          callback.onFailure((Exception) LevelError.CODEC.read(reader));
        }
        break;
      }
      default: {
        boolean success = reader.readBoolean();
        ProgressCallback callback = this.callback;
        if (success) {
          long count = reader.readLong();
          EntryStore entries = new EntryStore(count);
          for (long j = 0L; j < count; ++j) {
            ModRecord record = (ModRecord) ModRecord.CREATOR2.read(reader);
            source.trackListener(record);
            entries.add(record);
          }
          callback.onResult(entries);
        } else {
          callback.onFailure((Exception) LevelError.CODEC.read(reader));
        }
        break;
      }
    }
  }

  @Override
  public final void onError(Exception exception) {
    switch (this.kind) {
      case 0: {
        ProgressCallback callback = this.callback;
        callback.onFailure(exception);
        break;
      }
      default: {
        ProgressCallback callback = this.callback;
        callback.onFailure(exception);
        break;
      }
    }
  }
}
