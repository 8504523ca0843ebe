/*
 * A numeric label that recomputes its value on every update tick from a source chosen by mode, and
 * changes its text only when that value differs from the last one seen. Mode 0 and the default
 * mode show a total size behind a fixed prefix, and mode 1 shows a remaining percentage for the
 * current locale. In each mode super.update runs after the text is set.
 */
package app.task;

import async.MainThread;
import app.behavior.ForwardingHandle;
import app.cache.locale.LocalizedCache;
import app.network.NetworkManager;
import app.ui8.Button;
import app.ui8.NumericLabel;
import app.daemon.ComponentProvider;
import app.advice.CaptionPainter;
import app.graphics.Clock;
import locale.AppLocale;
import app.pending.PendingHandle;
import app.pending.StampKey;
import app.admin.AdminPanel;
import app.admin.TranslationScreen;

public final class StatusUpdater extends NumericLabel {
	/**
	 * Mode 0 expects app.task.AdminPanel as source, 1 expects a TranslationScreen, and any other
	 * value expects app.admin.AdminPanel, which is a different class.
	 */
	public final int mode;
	public final ForwardingHandle source;
	/**
	 * Starts at 0, so a zero result on the first tick leaves the text untouched.
	 */
	public long lastValue;
	@Override
	public final void update(Clock interval) {
		switch (mode) {
			case 0 : {

				long total = 0L;

				ComponentProvider provider = ((app.task.AdminPanel) source).session;
				if (provider != null) {
					LocalizedCache cache = ((NetworkManager) provider
							.contextProvider)
							.healthChecker.getOrCreateSession(
									StampKey.DEFAULT);
					cache.refreshIfStale();
					total = cache.totalSize();
				}
				// Comparing against lastValue keeps setText from running on every frame when the
				// total has not changed.
				if (total != this.lastValue) {
					this.lastValue = total;
					if (total > 0) {
						this.setText("\u21af\u2009" + total);
					} else {
						this.clearText();
					}
				}
				super.update(interval);
				break;
			}
			case 1 : {

				int percent = 0;

				TranslationScreen screen = (TranslationScreen) source;
				ComponentProvider provider = screen.translationSource;
				StampKey key = screen.progress;

				if ((provider != null) && (key != null)) {
					LocalizedCache cache = ((NetworkManager) provider
							.contextProvider)
							.healthChecker
							.getOrCreateSession(key);
					cache.refreshIfStale();
					AppLocale current = AppLocale.getCurrent();
					// Runs before cache.entries.order is read for the current locale.
					MainThread.check();
					PendingHandle handle = cache.entries.order.get(current);
					if (handle != null) {
						long size = handle.handle.endTime;
						if (size > 0L) {
							long stamp = handle.stamp();
							boolean hasRecord = handle.record != null;
							long startTime = (hasRecord) ? handle.record.startTime : 0L;
							// For example, size 200, stamp 50 and startTime 0 give (150 * 100) /
							// 200 = 75, so the label shows "25%".
							percent = (int) (((size - stamp) - startTime)
									* 100L / size);
						}
					}
				}

				if (percent != this.lastValue) {
					this.lastValue = percent;
					// A result of zero or below clears the text instead of showing "100%" or more.
					if (percent > 0) {
						this.setText((100 - percent) + "%");
					} else {
						this.clearText();
					}
				}
				super.update(interval);
				break;
			}
			default : {

				long total = 0L;

				AdminPanel panel = (AdminPanel) source;
				LocalizedCache cache = panel.pageListener;
				if (cache != null) {
					cache.refreshIfStale();
					total = panel.pageListener.totalSize();
				}
				if (total != this.lastValue) {
					this.lastValue = total;
					if (total > 0) {
						this.setText("\u21af\u2009" + total);
					} else {
						this.clearText();
					}
				}
				super.update(interval);
				break;
			}
		}
	}
	/**
	 * Used for modes 0 and the default, where the label has an icon.
	 */
	public StatusUpdater(ForwardingHandle source, CaptionPainter font,
			Button icon, int mode) {
		super(font, icon);
		this.mode = mode;
		this.source = source;
		this.lastValue = 0L;
	}
	/**
	 * Mode 1 for a translation screen, with no icon.
	 */
	public StatusUpdater(TranslationScreen instance, CaptionPainter font) {
		super(font, null);
		this.mode = 1;
		this.source = instance;
		this.lastValue = 0;
	}
}
