package app.invoke;

import app.account.UserId;
import app.async.Callback;
import app.calendar.TaskHolder;
import app.chain.ChainedCallback;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.network.BaseNetworkService;
import security.keys.Permissions;

/**
 * The callback of one network step, its behaviour chosen by kind: kind 7 ends the discovery step
 * of the network manager's start-up (the rota found goes into the manager's holder), kind 17
 * takes the permissions of a user that the service fetched and hands them to every caller that
 * waits for them.
 */
public final class Invocation extends Callback<Object> {
	public final int kind;
	public final Object owner;
	public final Object target;

	public Invocation(int kind, Object owner, Object target, boolean unused) {
		this.kind = kind;
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void onSuccess(Object result) {
		switch (kind) {
			case 7: {
				Diagnostics.logTrace("Discovery: Initialized.");
				// The rota goes into the holder (owner), where the start reads it as its discovery.
				TaskHolder holder = (TaskHolder) owner;
				synchronized (holder.third) {
					holder.first = result;
				}
				((ChainedCallback) target).onSuccess();
				return;
			}
			case 17: {
				BaseNetworkService service = (BaseNetworkService) owner;
				Permissions permissions = (Permissions) result;
				if (permissions != null) {
					service.itemCache.put(target, permissions);
				}
				ObjectList waiting = takeWaiting(service);
				for (int i = 0; waiting != null && i < waiting.size; i++) {
					((Callback) waiting.get(i)).onResult(permissions);
				}
				return;
			}
		}
	}

	@Override
	public void onFailure(Exception error) {
		switch (kind) {
			case 7: {
				Diagnostics.logSevere("Discovery: Initialization failed.", error);
				((ChainedCallback) target).onError(error);
				return;
			}
			case 17: {
				ObjectList waiting = takeWaiting((BaseNetworkService) owner);
				for (int i = 0; waiting != null && i < waiting.size; i++) {
					((Callback) waiting.get(i)).onFailure(error);
				}
				return;
			}
		}
	}

	/**
	 * Kind 17: removes the callbacks that wait for the user's permissions, so that the next fetch
	 * sends a request of its own.
	 */
	private ObjectList takeWaiting(BaseNetworkService service) {
		synchronized (service.lock) {
			return (ObjectList) service.pendingRequests.remove((UserId) target);
		}
	}
}
