/*
 * Routes the outcome of an asynchronous step back to the object that started it. The kind field
 * picks how source is cast and which follow-up runs, so one class serves animation saving,
 * purchase callbacks, inventory caching, bundle import, content saving and grouped completion. In
 * kinds 2, 6, 7 and 8 an error is logged and the chain carries on as it would after success; the
 * other kinds forward the error to a failure handler. Kinds 9 and 10 wrap another dispatcher, so
 * one call can pass through two layers.
 */
package app.render2;

import app.asset.CallbackNotifier;
import app.behavior.ObserverHub;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.content.ContentUpdater;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.inventory.BalanceLoadCallback;
import app.inventory.Inventory;
import app.inventory.InventoryListener;
import tasks.TaskListener;
import app.crash.Diagnostics;
import app.purchase.PurchaseCallback;
import app.server.StartupCallback;
import app.tasks2.LoadTask;
import app.cache.locale.FailureCallback;
import app.bundles.ui.LoadCallback;
import app.client.InventoryTask;
import app.callbacks.BackgroundTask;
import app.callback.CallbackTask;
import app.parse.BundleImportCallback;
import app.parse.DefinitionParser;
import app.parse.BundleTarget;
import app.parse.TaskDispatcher;
import app.editor5.AbstractContent;
import app.vfs.VfsFile;

import app.async.GraphNode;
import app.async.MapActions;
import app.async.ProgressCallback;

public final class CallbackDispatcher extends ProgressCallback implements TaskListener
{
	/**
	 * Selects the branch in every callback. The source must have the type that branch casts to, or
	 * the cast throws ClassCastException. Any value outside 0–16 uses the CallbackNotifier branch.
	 */
	public final int kind;
	public final Object source;

	public CallbackDispatcher (final Object source, final int type)
	{
		super();

		this.kind = type;
		this.source = source;
	}

	/**
	 * Kind 1 on success: under the hub lock, adds the number of registered purchase callbacks to
	 * observerCount and tells each one the install finished. Unlike the failure path, the set is
	 * not cleared, so the callbacks stay registered.
	 */
	private final void notifyInstalled ()
	{
		final ObserverHub hub = (ObserverHub)this.source;

		synchronized (hub.lock)
		{
			hub.observerCount += ((ObjectSet)hub.cashier).list.size;
			int i = 0;

			while (i < ((ObjectSet)hub.cashier).list.size)
			{
				((PurchaseCallback)((ObjectSet)hub.cashier).list.get(i)).handleInstall();
				++i;
			}

			return;
		}
	}

	/**
	 * Takes the inventory's pending purchase listener and nulls it inside purchaseLock, then calls
	 * it outside the lock. If success and failure race, only the first to take the lock gets the
	 * listener, and the listener's code runs without holding the lock.
	 */
	private final void succeedCallback ()
	{
		MapActions hostCallback = null;

		synchronized (((InventoryListener)this.source).inventory.purchaseLock)
		{
			final Inventory inventory = ((InventoryListener)this.source).inventory;
			hostCallback = inventory.purchaseListener;
			inventory.purchaseListener = null;
		}

		// Nothing is called if no listener was pending, for example when the other outcome already
		// took it.
		if (hostCallback != null)
		{
			hostCallback.onResult(Boolean.TRUE);
		}
	}

	/**
	 * Same take-and-clear as succeedCallback, but reports the error through onFailure.
	 */
	private final void failCallback (final Exception error)
	{
		MapActions hostCallback;

		synchronized (((InventoryListener)this.source).inventory.purchaseLock)
		{
			final Inventory inventory = ((InventoryListener)this.source).inventory;
			hostCallback = inventory.purchaseListener;
			inventory.purchaseListener = null;
		}

		if (hostCallback != null)
		{
			hostCallback.onFailure(error);
			return;
		}
	}

	/**
	 * Kind 1 on error: drains the hub's purchase callbacks and fails each one with the error.
	 * Because the set is cleared, a later outcome will not reach these callbacks again.
	 */
	private final void notifyListenersFailed (final Exception error)
	{
		final ObserverHub hub = (ObserverHub)this.source;

		synchronized (hub.lock)
		{
			// Clone watchers.
			final ObjectList callbacks = new ObjectList(((ObjectSet)hub.cashier).list.size, true);
			// The copy lets the set be cleared before any callback runs. The loop then walks the
			// copy, so changes the callbacks make to the set cannot disturb it. The hub lock stays
			// held until every callback has been told.
			int i = 0;

			while (i < ((ObjectSet)hub.cashier).list.size)
			{
				callbacks.add((PurchaseCallback)(((ObjectSet)hub.cashier).list.get(i)));
				++i;
			}

			((ObjectSet)hub.cashier).clear();
			i = 0;

			while (i < callbacks.size)
			{
				((PurchaseCallback)(callbacks.get(i))).onFailure(error);
				++i;
			}

			return;
		}
	}

	private final void updateProgress (final float progress)
	{
	}

	@Override
	public final void onError (final Exception error)
	{
		switch (this.kind)
		{
			// Kind 0: the source is the DelayedWorker that saved a captured animation, and its
			// RenderTask's SaveCallback gets the error.
			case 0:
				((RenderTask)((DelayedWorker)this.source).target).callback.onFailure(error);
				return;

			case 1:
				notifyListenersFailed(error);
				return;

			// Kind 2 logs the error, then runs the LoadTask anyway, exactly as on success.
			case 2:
				Diagnostics.logTraceException("Error Encountered.", error);
				((LoadTask)this.source).run();
				return;

			// Kind 3 fans out to a ProgressCallback array. Every element gets the error, while
			// onSuccess and onProgress reach only the first two, so the array needs at least two
			// entries.
			case 3:
				int i = 0;

				while (i < ((ProgressCallback[])this.source).length)
				{
					((ProgressCallback[])this.source)[i].onError(error);
					++i;
				}

				return;

			// Kind 4 is a bundle import step. The error goes to the import's errorHandler, and
			// unlike success the chain does not move on to the next file.
			case 4:
				((BundleImportCallback)((InventoryTask)this.source).listener).errorHandler.onError(error);
				return;

			case 5:
				failCallback(error);
				return;

			// Kind 6 continues the inventory install with next.onSuccess whether the file load
			// failed or not.
			case 6:
				Diagnostics.logWarnException("Error loading product/balance list from file during inventory install while logged in.", error);
				((BalanceLoadCallback)this.source).next.onSuccess();
				return;

			// Kinds 7 and 8 log the save failure and re-enter onSuccess with the same kind, so the
			// chain carries on as if the save had worked.
			case 7:
				Diagnostics.logSevere("Error saving balances to file (continuing anyway).", error);
				this.onSuccess();
				return;

			case 8:
				Diagnostics.logSevere("Error saving products to file (continuing anyway).", error);
				this.onSuccess();
				return;

			// Kinds 9 and 10 wrap another dispatcher and pass the error on unchanged; only their
			// success trace messages differ.
			case 9:
				((CallbackDispatcher)this.source).onError(error);
				return;

			case 10:
				((CallbackDispatcher)this.source).onError(error);
				return;

			case 11:
				((FailureCallback)((CallbackTask)this.source).payload).onFailure(error);
				return;

			// Kind 12 deactivates the label held as the task payload and shows the error in a
			// popup. On success it marks the content saved instead.
			case 12:
				((Label)((BackgroundTask)this.source).payload).deactivate();
				AbstractFontRenderer.showThrowablePopup(error, null);
				return;

			// Kind 13 hands the error to ProgressCallback.NO_OP instead of running the content
			// update done on success.
			case 13:
				ProgressCallback.NO_OP.onError(error);
				return;

			case 14:
				((LoadCallback)((TaskDispatcher)this.source).first).onFailure(error);
				return;

			// Kinds 15 and 16 forward to the source itself, as a TaskListener or a
			// StartupCallback.
			case 15:
				((TaskListener)this.source).onError(error);
				return;

			case 16:
				((StartupCallback)this.source).onError(error);
				return;

			// Any kind other than 0–16 treats the source as a CallbackNotifier that gathers
			// several children, and an error still counts as a completion.
			default:
				// The child is counted and its error queued under the lock; the notifier is asked
				// outside it.
				synchronized (((CallbackNotifier)this.source).lock)
				{
					((CallbackNotifier)this.source).completedCount += 1;
					((CallbackNotifier)this.source).pendingResults.add(error);
				}

				((CallbackNotifier)this.source).notifyIfReady();
				return;

		}
	}

	@Override
	public final void onSuccess ()
	{
		switch (this.kind)
		{
			case 0:
			{
				final DelayedWorker worker = (DelayedWorker)this.source;
				// Logs the path of the written animation before reporting success to the
				// RenderTask's callback.
				Diagnostics.logInfo("Animation saved to " + ((RenderTask)worker.target).config.getPath());
				((RenderTask)worker.target).callback.onSuccess();
				return;
			}

			case 1:
				notifyInstalled();
				return;

			case 2:
				((LoadTask)this.source).run();
				return;

			case 3:
				int i = 0;

				while (i < 2)
				{
					((ProgressCallback[])this.source)[i].onSuccess();
					++i;
				}

				return;

			// Kind 4 continues the import with the next file. It calls importChain again with the
			// same handler, flags, target, parent and file array, and the index plus one; for
			// example, after file 0 it passes index 1.
			case 4:
			{
				final BundleImportCallback callback = (BundleImportCallback)((InventoryTask)this.source).listener;
				final BundleTarget target = callback.target;
				final VfsFile[] files = callback.files;
				final int nextIndex = callback.index + 1;
				DefinitionParser.importChain(callback.errorHandler, callback.isRoot, target, callback.parent, files, nextIndex);
				return;
			}

			case 5:
				succeedCallback();
				return;

			case 6:
				Diagnostics.logTrace("Succeeded loading product/balance list from file during inventory install while logged in.");
				((BalanceLoadCallback)this.source).next.onSuccess();
				return;

			// Kind 7 passes success straight to its GraphNode source.
			case 7:
				((GraphNode)this.source).onSuccess();
				return;

			// Kind 8 follows a products save. If the inventory's connection is logged in, it
			// reloads through a GraphNode that wraps the next callback; otherwise it completes
			// next at once. Errors reach this same path through onError.
			case 8:
			{
				final app.achievements.LoadCallback step = (app.achievements.LoadCallback)this.source;
				final Inventory owner = (Inventory)step.extra;
				final boolean active = owner.getConnection().isLoggedIn();
				final callback.ProgressCallback next = (callback.ProgressCallback)step.target;

				if (active)
				{
					owner.reload(new GraphNode(next), null);
				}
				else
				{
					next.onSuccess();
				}

				return;
			}

			case 9:
				Diagnostics.logTrace("Product list successfully saved to file cache.");
				((CallbackDispatcher)this.source).onSuccess();
				return;

			case 10:
				Diagnostics.logTrace("Balance list successfully saved to file cache.");
				((CallbackDispatcher)this.source).onSuccess();
				return;

			case 11:
				((FailureCallback)((CallbackTask)this.source).payload).onSuccess();
				return;

			case 12:
				((Label)((BackgroundTask)this.source).payload).deactivate();
				((AbstractContent)((BackgroundTask)this.source).target).markSaved();
				return;

			// Kind 13 starts a content update on the source, with a GraphNode around the no-op
			// callback and true as the flag.
			case 13:
			{
				final GraphNode node = new GraphNode(ProgressCallback.NO_OP);
				ContentUpdater.update((ContentUpdater)this.source, node, true);
				return;
			}

			case 14:
				((LoadCallback)((TaskDispatcher)this.source).first).onSuccess();
				return;

			case 15:
				((TaskListener)this.source).onSuccess();
				return;

			case 16:
				((StartupCallback)this.source).onSuccess();
				return;

			// Success only counts the child under the lock. Unlike the error path it queues
			// nothing, and notifyIfReady still runs outside the lock.
			default:
				synchronized (((CallbackNotifier)this.source).lock)
				{
					((CallbackNotifier)this.source).completedCount += 1;
				}

				((CallbackNotifier)this.source).notifyIfReady();
				return;

		}
	}

	@Override
	public void onProgress (final float progress)
	{
		// Progress reaches only kinds 2, 3, 7, 8, 9 and 10; every other kind drops it.
		switch (this.kind)
		{
			case 2:
				((LoadTask)this.source).onProgress(progress);
				return;

			case 3:
				int i = 0;

				while (i < 2)
				{
					((ProgressCallback[])this.source)[i].onProgress(progress);
					++i;
				}

				return;

			case 7:
				((GraphNode)this.source).onProgress(progress);
				return;

			// Maps progress in 0–1 into the second quarter of the next callback's range: 0 gives
			// 0.25, 0.5 gives 0.375 and 1 gives 0.5.
			case 8:
				((callback.ProgressCallback)((app.achievements.LoadCallback)this.source).target).onProgress(progress * 0.25f + 0.25f);
				return;

			case 9:
				((CallbackDispatcher)this.source).onProgress(progress);
				return;

			case 10:
				((CallbackDispatcher)this.source).onProgress(progress);
				return;

			default:
				return;
		}
	}
}
