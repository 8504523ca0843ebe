/*
 * Network service that holds the two bindings a NoteLoader uses: memorySource for entry requests
 * and diskSource for the first lookup. It caches one loader per UserId in entries.
 */
package pelverio;

import app.account.UserId;
import app.collect.ByteBuffer2;
import chat.UserManager;
import app.network.BaseNetworkService;
import j7.ContentPanel;
import app.protocol.ProtoBinding;
import app.rota.ServiceType;
import connection.ConnectionBase;

/**
 * Data source for notes, keeps one loader per user
 */
public final class NoteDataSource extends BaseNetworkService {

  public static final ServiceType TAG = new ServiceType("note");
  
  public final ByteBuffer2 entries;
  
  public final ProtoBinding memorySource;
  
  public final ProtoBinding diskSource;

  public NoteDataSource(UserManager context,
      ContentPanel ct,
      ProtoBinding source,
      ProtoBinding diskSource) {
    super(context, ct);
    this.entries = new ByteBuffer2(4);
    this.memorySource = source;
    this.diskSource = diskSource;
  }
  
  @Override
  public final String getName() {
    return "note";
  }

  @Override
  public final ConnectionBase getConnection() {
    return (ContentPanel) connection;
  }

  /**
   * Returns the cached loader for key or creates and stores one on first use, so repeat calls with
   * the same key share one loading state.
   */
  public final NoteLoader getOrCreate(UserId key) {
    NoteLoader l = (NoteLoader) entries.get(key);
    if (l == null) {
      l = new NoteLoader(this, key);
      entries.put(key, l);
    }
    return l;
  }
}
