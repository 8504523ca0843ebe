package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.store.EventStore;

/**
 * The database of the billing events that wait for their upload (see
 * transport.factory.ComponentsProvider, which opens it under the events database's name): one
 * row an event, with the context it goes to, its payload and when it happened.
 */
public final class TransportBackend extends SQLiteOpenHelper implements EventStore {
	/** The version of the database's schema. */
	public static final int SCHEMA_VERSION = 1;

	public TransportBackend(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context TEXT NOT NULL, payload BLOB,"
				+ " timestamp_ms INTEGER NOT NULL)");
	}

	/**
	 * Events kept under an older schema are dropped: they are only waiting for an upload.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS events");
		onCreate(db);
	}
}
