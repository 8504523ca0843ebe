/*
 * Runs one of three actions when its listener is toggled off, chosen by mode; the six Object
 * fields are read as different types in each branch. Modes 0 and 1 select, from a list of pending
 * submissions, those whose resolved user equals filter and whose locale equals key, then accept or
 * reject them through the LocaleSession held in state, reporting progress through a
 * ResultNotifier. Any other mode adds filter to a faction spawn's piece counts and has a
 * ChoicePanel build its commander panel.
 */
package app.admin;

import app.account.UserId;
import app.cache.locale.LanguageModule;
import app.cache.locale.LocaleSession;
import app.async.ResultCallback;
import app.collect.ObjectList;
import app.editor2.ChoicePanel;
import app.error.FatalError;
import app.gameui.Label;
import app.gui.column.Strings;
import app.ids.Pair;
import app.ids.ValueHolder;
import app.model4.LinearLayout;
import app.model5.Model;
import batch.request.BatchSender;
import app.pending.PendingUser;
import app.task.FailureHandler;
import app.task.ResultNotifier;
import app.ui8.StateListenerAdapter;
import app.util.ArrayUtils;
import game.Scenario;
import locale.AppLocale;
import research.model.Focus;
import spawn.FactionSpawn;

public final class SubmissionActionTask extends StateListenerAdapter
{
	/**
	 * Selects the branch in onToggleOff: 0 accepts, 1 rejects, and any other value runs the
	 * commander-panel branch.
	 */
	public final int mode;
	public final Object target;
	public final Object source;
	public final ValueHolder filter;
	public final Object key;
	public final Object state;
	public final Object owner;

	/**
	 * Arguments must match the casts of the chosen mode. For 0 and 1, source is an ObjectList of
	 * PendingUser, filter a UserId, key a non-null AppLocale and state a LocaleSession. Otherwise
	 * source is a FactionSpawn, filter a Model, key a Scenario, state a LinearLayout, owner a
	 * Focus and target a ChoicePanel. A mismatch throws ClassCastException when the listener
	 * fires.
	 */
	public SubmissionActionTask(Object target, Object source, ValueHolder filter, Object key, Object state, Object owner, int mode) {
		super();
		this.mode = mode;
		this.target = target;
		this.source = source;
		this.filter = filter;
		this.key = key;
		this.state = state;
		this.owner = owner;
	}

	@Override
	public final void onToggleOff()
	{
		Object key = this.key;
		Object state = this.state;
		ValueHolder filter = this.filter;
		Object source = this.source;
		switch (this.mode) {
		case 0: {
			ObjectList submissions = (ObjectList) source;
			Object[] found = new Object[submissions.size];
			int count = 0;

			// Collect the pending entries of the selected user in the selected locale
			for (int index = 0; index < submissions.size; ++index) {
				PendingUser submission = (PendingUser) submissions.getValue(index);
				UserId user = submission.resolveLocale();
				if (ArrayUtils.equalsNullSafe((UserId) filter, user)) {
					AppLocale locale = submission.key.locale();
					if (((AppLocale) key).equals(locale)) {
						if (count == found.length) {
							int capacity = (int) ((float) count * 1.75F);
							if (8 >= capacity) {
								capacity = 8;
							}
							Object[] grown = new Object[capacity];
							System.arraycopy(found, 0, grown, 0, count <= capacity ? count : capacity);
							found = grown;
						}

						found[count++] = submission;
					}
				}
			}

			Label progress = Strings.progressLabel("accepting[i18n]: accepting", new StringBuilder(), "...", false);
			ResultCallback callback = new ResultNotifier(this, progress, 18);
			// Trims the buffer to exactly count entries; when nothing matches this is an empty
			// array and processing continues with it.
			PendingUser[] selected = ArrayUtils.copyOfRange(found, 0, count, PendingUser.class);
			LocaleSession sess = (LocaleSession) state;
			// Only a null session locale proceeds; otherwise the callback receives a FatalError
			// saying the session is not in admin mode, and nothing is sent.
			if (sess.locale == null) {
				Pair[] pairs = new Pair[selected.length];

				for (int index = 0; index < selected.length; ++index) {
					PendingUser submission = selected[index];
					// Each pair couples a submission's key with its resolved text, in the same
					// order as selected, which is also handed to the FailureHandler.
					pairs[index] = new Pair(submission.key, submission.resolveText());
				}

				LanguageModule module = sess.parent.delegate;
				// The module's connection must be a BatchSender; all pairs go out in one request
				// with 0L.
				FailureHandler handler = new FailureHandler(sess, selected, callback, 16);
				((BatchSender) module.connection).requestItemsPrimary(handler, 0L, pairs);
			} else {
				callback.onResult(new FatalError("Not in admin mode!", null, 0));
			}
			return;
		}
		case 1: {
			ObjectList submissions = (ObjectList) source;
			Object[] found = new Object[submissions.size];
			int count = 0;

			for (int index = 0; index < submissions.size; ++index) {
				PendingUser submission = (PendingUser) submissions.getValue(index);
				UserId user = submission.resolveLocale();
				if (ArrayUtils.equalsNullSafe((UserId) filter, user)) {
					AppLocale locale = submission.key.locale();
					if (((AppLocale) key).equals(locale)) {
						if (count == found.length) {
							int capacity = (int) ((float) count * 1.75F);
							if (8 >= capacity) {
								capacity = 8;
							}
							Object[] grown = new Object[capacity];
							System.arraycopy(found, 0, grown, 0, count <= capacity ? count : capacity);
							found = grown;
						}

						found[count++] = submission;
					}
				}
			}

			// Rejection sends without checking the session locale, unlike acceptance above.
			Label progress = Strings.progressLabel("rejecting[i18n]: rejecting", new StringBuilder(), "...", false);
			ResultNotifier notifier = new ResultNotifier(this, progress, 19);
			PendingUser[] selected = ArrayUtils.copyOfRange(found, 0, count, PendingUser.class);
			((LocaleSession) state).sendPages(notifier, selected);
			return;
		}
		// Any mode other than 0 or 1 lands here: filter is added to pieceCounts before the
		// commander panel is built from key, state and owner.
		default:
			((FactionSpawn) source).pieceCounts.add((Model) filter);
			LinearLayout layout = (LinearLayout) state;
			Focus focus = (Focus) this.owner;
			((ChoicePanel) this.target).buildCommanderPanel((Scenario) key, layout, focus);
		}
	}
}
