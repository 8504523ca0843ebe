/*
 * ReviewPromptTask handles a RatingDialog's toggle-off event for one of two actions. Both actions
 * first set the dialog state's nagCount to Integer.MAX_VALUE, save it, and set the dialog's
 * presenter to INVISIBLE_GONE. Any action other than 0 then also tries to open the app's store
 * page, using the context taken from the application's input provider.
 */
package app.review;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.crash.Diagnostics;

import app.backend2.BaseProvider;
import app.config.ConfigReport;
import app.stats.PlayStats;
import app.ui.state.Visibility;
import app.ui8.StateListenerAdapter;

public final class ReviewPromptTask extends StateListenerAdapter {

	/**
	 * A value of 0 selects the hide branch, and every other value selects the store branch.
	 */
	public final int action;

	public final RatingDialog owner;

	public ReviewPromptTask(final RatingDialog owner, final int action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onToggleOff() {
		switch (this.action) {
		case 0: { // HIDE ACTION
			final RatingDialog dialog = this.owner;

			final PlayStats state = dialog.state;

			// The maximum count is saved right away, so it persists whether or not the store page
			// opens later.
			state.nagCount = Integer.MAX_VALUE;

			state.save();

			dialog.presenter.setVisibility(Visibility.INVISIBLE_GONE);
			break;
		}
		default: { // PLAY ACTION
			final RatingDialog dialog = this.owner;

			final PlayStats state = dialog.state;

			state.nagCount = Integer.MAX_VALUE;

			state.save();

			dialog.presenter.setVisibility(Visibility.INVISIBLE_GONE);

			// Reached only after the dialog has been hidden and the state saved.
			final BaseProvider provider = ConfigReport.getApp().input;
			final Context context = provider.execContext;
			try {
				final String packageName = context.getPackageName();
				final String packageUrl = "market://details?id=" + packageName;

				// If no app handles the market URI, the catch below retries with the web URL for
				// the same package.
				try {
					final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageUrl));
					context.startActivity(intent);
				} //
				catch (final ActivityNotFoundException e) {
					// no store app installed, fall back to the web page
					final String webUrl = "http://play.google.com/store/apps/details?id=" + packageName;
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
				}

			} catch (final Throwable e) {
				// Catches any Throwable, including a failure of the web fallback. The problem is
				// only logged as a warning, and the saved state and hidden dialog stay as they
				// are.
				Diagnostics.logWarnException("Error asking for review.", e);
			}
			break;
		}
		}
	}
}
