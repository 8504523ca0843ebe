/*
 * Task that starts one action for the user administration screen, chosen by kind. Kinds 0 and 1
 * open the username editor or the selector. Kinds 2 to 4 queue a load for the user panel's key on
 * the profile pages, the screen store or the fetch service, and any other kind shows a loading
 * overlay. Kinds 0 to 3 give their result to a ViewCallback built with this task and its kind,
 * which reaches the screen again through the task.
 */
package app.profile2;

import app.callbacks.ScreenLauncher;
import app.daemon.ComponentProvider;
import content.ContentProvider;
import controls.Task;
import app.ui2.LoadingOverlay;
import fetch.FetchService;
import app.avatar2.AsyncCallback;
import app.account.UserId;
import app.ui11.PageFactory;
import app.profile2.ProfileSectionPage;
import store.ScreenStore;
import app.gameui.Label;
import app.gui.column.Strings;
import app.profile2.ProfileLoader;

public final class LoadTask extends Task {
   public final int kind;
   public final UserAdministrationScreen screen;

   public LoadTask(UserAdministrationScreen screen, int kind) {
	  this.kind = kind;
      this.screen = screen;
      super();
   }

	@Override
	public final void clearState() {
		switch(this.kind) {

		case 0: {
			UserAdministrationScreen screen = this.screen;
			// ViewCallback kind 0 is the result handler here; its accept refreshes the screen's
			// lists and adds the user to the selector panel's members.
			PageFactory.openUsernameEditor(screen.tabs, screen.userPanel, false, new ViewCallback(this, 0));
			return;
		}

		case 1: {
			UserAdministrationScreen screen = this.screen;
			ScreenLauncher.openSelector(screen.tabs, screen.userPanel, new ViewCallback(this, 1));
			return;
		}

		case 2: {
			UserAdministrationScreen screen = this.screen;
			ComponentProvider provider = screen.tabs;
			UserId user = screen.userPanel.key;
			ViewCallback callback = new ViewCallback(this, 2);
			Label label = Strings.localize("loading[i18n]: loading", new StringBuilder(), "...", false);
			ProfileSectionPage profilePages = ((ContentProvider)provider.content).profilePages;
			AsyncCallback listener = new AsyncCallback(provider, user, label, callback);
			// Scheduled on the profile page queue with Long.MAX_VALUE, the panel's user and false.
			profilePages.queue.schedule(listener, Long.MAX_VALUE, user, false);
			return;
		}

		case 3: {
			UserAdministrationScreen screen = this.screen;
			ComponentProvider provider = screen.tabs;
			UserId user = screen.userPanel.key;
			ViewCallback callback = new ViewCallback(this, 3);
			Label label = Strings.localize("loading[i18n]: loading", new StringBuilder(), "...", false);
			ScreenStore screenStore = ((ContentProvider)provider.content).screenStore;
			// This AsyncCallback constructor takes the label before the user and a trailing 4,
			// unlike kind 2's.
			AsyncCallback listener = new AsyncCallback(provider, label, user, callback, 4);
			// Submitted with 0L and Long.MAX_VALUE and true, rather than scheduled by user.
			screenStore.queue.submit(listener, 0L, Long.MAX_VALUE, true);
			return;
		}

		case 4: {
			UserAdministrationScreen screen = this.screen;
			ComponentProvider provider = screen.tabs;
			UserId user = screen.userPanel.key;
			Label label = Strings.localize("loading[i18n]: loading", new StringBuilder(), "...", false);
			FetchService fetchService = ((ContentProvider)provider.content).fetchService;
			// Kind 4 gets no ViewCallback: the ProfileLoader of mode 0 holds only the label and
			// the provider, while the user goes to the fetch queue.
			ProfileLoader loader = new ProfileLoader(label, provider, 0);
			fetchService.queue.schedule(loader, Long.MAX_VALUE, user, false);
			return;
		}

		default: {
			UserAdministrationScreen screen = this.screen;
			// Any other kind shows the loading overlay for the panel's user on the tabs provider.
			LoadingOverlay.showLoadingThenRun(screen.tabs, screen.userPanel.key);
			return;
		}
		}
	}
}
