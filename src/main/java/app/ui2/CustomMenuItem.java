/*
 * Enables or disables a tab item on each update, according to the state of the object it belongs
 * to. The rule is picked by a variant set in each constructor. The owner is kept as an Object and
 * cast to the type its variant expects: 1 for a WatchPanel, 3 for a MapBrowserScreen and 4 for a
 * TutorialCanvas. Variants 0 and 2 come through the tab-host constructor and expect an
 * AccountScreen or a ProfileEditor.
 */
package app.ui2;

import app.advice.Tooltip;
import app.backend2.ActionDispatcher;
import app.boot.StatePlay;
import app.bundles.ui.MapBrowserScreen;
import app.client.GameSettings;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.bundles.ui.NavButtonUpdater;
import app.editor3.WatchPanel;
import app.graphics.Clock;
import app.network.NetworkManager;
import app.profile2.ProfileEditor;
import scheduling.TaskMetrics;
import app.setup.Brush;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.tutorial.TutorialCanvas;
import app.ui8.Button;
import app.ui8.TabItem;
import icons.ViewBase;

public final class CustomMenuItem extends TabItem {
	/**
	 * Fixed by the constructor. If it does not match the owner's type, the first update throws a
	 * ClassCastException at the cast.
	 */
	public final int variant;
	public final Object owner;
	/** Gap kept between the hint and the selector that it shares its row with. */
	public int spacing;

	public CustomMenuItem(WatchPanel owner, Button button, String string) {
		super(button, string);
		this.variant = 1 ;
		this.owner = owner;
	}

	@Override
	public final void update(Clock timer) {
		switch (variant) {
			case 0:
			{
			// Variants 0, 2 and 3 call the superclass update first and then set the enabled state.
			// Variants 1 and 4 call it last.
			super.update(timer);
				// Starts disabled. It is enabled only when tutor hints are on, a user is logged
				// in, and the current profile exists with a null renderer.
				this.setEnabled(false);
				AccountScreen accountManager = (AccountScreen) owner;
				ComponentProvider providerHolder = accountManager.viewTheme;
				if (((GameSettings) providerHolder.settingsProvider).tutorHints) {
					NetworkManager accountStateManager = (NetworkManager)providerHolder.contextProvider;
					if (accountStateManager.session.isLoggedIn()) {
						NetworkManager profileNetwork = (NetworkManager) accountManager.viewTheme.contextProvider;
						if (profileNetwork.session.currentProfile != null && profileNetwork.session.currentProfile.renderer == null) {
							this.setEnabled(true);
						}
					}
				}
			}
			return;
			case 1:
			{
				ComponentProvider providerHolder2 = GameRegistry.context;
				if (((GameSettings) providerHolder2.settingsProvider).tutorHints) {
					// Enabled only when tutor hints are on and the watch panel's session is not
					// offline. Every other combination disables it.
					if (!((StatePlay) ((WatchPanel) owner).delegate).session.isOffline()) {
						this.setEnabled(true);
					} else {
						this.setEnabled(false);
					}
				}
				else {
					this.setEnabled(false);
				}
			}
			super.update(timer);
			return;
			case 2:
			{
			super.update(timer);
				// Same rule as variant 0, but the provider is read from the profile editor's
				// context instead of an account screen's viewTheme.
				this.setEnabled(false);
				ProfileEditor editor = (ProfileEditor) owner;
				ComponentProvider providerHolder3 = editor.context;
				if (((GameSettings)  providerHolder3.settingsProvider).tutorHints) {
					NetworkManager accountStateManager3 = (NetworkManager)providerHolder3.contextProvider;
					if (accountStateManager3.session.isLoggedIn()) {
						NetworkManager profileNetwork2 = (NetworkManager) editor.context.contextProvider;
						if (profileNetwork2.session.currentProfile != null && profileNetwork2.session.currentProfile.renderer == null) {
							this.setEnabled(true);
						}
					}
				}
			}
			return;
			case 3:
			{
			super.update(timer);
				MapBrowserScreen mapBrowserScreen = (MapBrowserScreen) this.owner;
				// Enabled only while the mode selector holds no items. For example, a count of 0
				// enables it and a count of 1 disables it.
				this.setEnabled(mapBrowserScreen.modeSelector.getItemCount() <= 0);
			}
			return;
			default:
			{
				TutorialCanvas tutorialCanvas = (TutorialCanvas) owner;
				// Without a data source, the overlay position and the group offsets are left
				// unchanged.
				if (tutorialCanvas.dataSource != null) {
					TaskMetrics hoverTarget = tutorialCanvas.hoverTarget;
					ActionDispatcher actionDispatcher = (ActionDispatcher) tutorialCanvas.dataSource.target;
					if (actionDispatcher != null) {
						// The overlay is positioned only when the data source currently holds a
						// dispatcher, and the hover target is cast to Brush for it.
						actionDispatcher.positionOverlay((Brush) hoverTarget);
					}
					// The offsets are derived from the canvas. The start is index plus the hover
					// target's priority, and the end is width plus its sequence. For example,
					// index 10 and priority 3 give a start of 13.
					tutorialCanvas.group.startOffset = tutorialCanvas.index + tutorialCanvas.hoverTarget.getPriority();
					tutorialCanvas.group.endOffset = tutorialCanvas.width + tutorialCanvas.hoverTarget.getSequence();
				}
			}
			super.update(timer);
			return;
		}
	}

	public CustomMenuItem(ViewBase tabHost, String string, int i) {
		// Builds its own tooltip from the current game's style, while the caller supplies the
		// variant.
		super(new Tooltip((AbstractStyleParser)Diagnostics.currentGame), null, string);
		this.variant = i;
		this.owner = tabHost;
	}

	public CustomMenuItem(TutorialCanvas tutorialCanvas, Tooltip tooltip) {
		super(tooltip, null, null);
		this.variant = 4;
		this.owner = tutorialCanvas;
	}

	public CustomMenuItem(MapBrowserScreen mapBrowserScreen, Tooltip tooltip, NavButtonUpdater profileEditorAlias, String string) {
		super(tooltip, profileEditorAlias, string);
		this.variant = 3;
		this.owner = mapBrowserScreen;
	}
}
