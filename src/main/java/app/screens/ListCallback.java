/*
 * Turns a fetched EntryStore into an EntryList of UserId values and passes it, or any failure, to
 * a DispatchCallback. kind 0 casts each entry as a PlayEntry and any other kind as a GameEntry;
 * either way the id is the second element of the ComparablePair in the entry's key.
 */
package app.screens;

import app.account.UserId;
import app.async.Completion;
import app.codec5.GameEntry;
import app.codec5.PlayEntry;
import app.ids.ComparablePair;
import app.ids.EntryList;
import app.ids.EntryStore;
import task.DispatchCallback;

public final class ListCallback extends app.async.Callback {

	public final int kind;
	
	public final DispatchCallback callback;
	
	
	public ListCallback(final DispatchCallback callback, final int kind) {
		super();

		this.kind = kind;
		this.callback = callback;
		return;
	}
	
	
	@Override
	public final void onFailure(final Exception error) {
		
		switch (kind) {
		
		case 0 :
			
			callback.onFailure(error);
			break;
			
		default :

			callback.onFailure(error);
			break;
		}
		return;
	}
	
	
	@Override
	public final void onSuccess(final Object result) {
		
		switch (kind) {
		
		case 0 : {
			final EntryStore entries = (EntryStore)result;
			// The list is sized to the entry count, and an empty store still sends an empty list
			// to the callback.
			EntryList ids = new EntryList(entries.buffer.count);
			
			for (int j = 0; j < entries.buffer.count; ++j) {
				ids.add((UserId)((ComparablePair)((PlayEntry)entries.get(j)).key.value).second);
			}
			callback.onSuccess(ids);
			break;
		}
		default : {
			final EntryStore entries = (EntryStore)result;
			EntryList ids = new EntryList(entries.buffer.count);
			
			for (int j = 0; j < entries.buffer.count; ++j) {
				ids.add((UserId)((ComparablePair)((GameEntry)entries.get(j)).key.value).second);
			}
			callback.onSuccess(ids);
			break;
		}
		}
		return;
	}
}
