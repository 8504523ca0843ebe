package app.bundles.ui;

import async.Action;
import app.dialogs.DialogPanel;
import icons.Icons;
import app.pack.PackLoader;
import app.modpack.ModRecord;
import app.modpack.SelectState;
import app.network.NetworkManager;
import app.ui13.GameBase;
import app.ui.state.ButtonState;
import app.ui8.StateListenerAdapter;
import widget.AbstractContainer;

/**
 * Kind 0 loads the selected map after checking memory; any other kind opens the feature choice
 * dialog. Kind 6 is the listener of the screen's unlock button: released, it takes the same load
 * path as kind 0, whose requirement check (PromoTask, Inventory.getPendingRequirements) opens the
 * purchase of what the lock lists, so the map is only loaded once the lock no longer applies.
 */
public final class FeatureToggleAction extends StateListenerAdapter implements Action, app.ui3.Callback {
	public final int kind;
	public final MapDownloadScreen owner;
	
	public FeatureToggleAction(MapDownloadScreen screen, int kind) {
		this.kind = kind;
		this.owner = screen;
	}
	
	@Override
	public final void onToggleOff() {
		run();
	}

	/** The action of the screen's load or edit button (a quad panel's button). */
	@Override
	public final void invoke() {
		run();
	}

	@Override
	public final void run() {
		switch (this.kind) {
		case 0:
		case 6: {
			final MapDownloadScreen screen = this.owner;
			MapDownloadScreen.ensureMemoryAndLoad(screen, screen.pendingRequest);
			break;
		}
		default: {
			final MapDownloadScreen screen = this.owner;
			final PackLoader loader = ((NetworkManager) screen.settings.contextProvider).monitor;
			final ModRecord record = screen.pendingRequest;
			final Border key = FeatureChoiceScreen.FEATURE_KEY;
			// The shared dialog instance is reused, so its loader and record are replaced each
			// time it opens.
			final FeatureChoiceScreen choice = (FeatureChoiceScreen) Icons.DEFAULT.get(key);
			choice.mapEntry = loader;
			choice.featureState = record;
			final SelectState current = record.details;
			final SelectState featured = SelectState.SELECT_FEATURE;
			final DialogPanel buttons = choice.featureButtons;
			// Only the action that changes the state is enabled: a featured map can only be reset,
			// and any other map can only be featured.
			if (current == featured) {
				buttons.setEntryState(0, ButtonState.DISABLED);
				buttons.setEntryState(1, ButtonState.ENABLED_HIGHLIGHTED);
			} else {
				buttons.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
				buttons.setEntryState(1, ButtonState.DISABLED);
			}
			final AbstractContainer root = GameBase.root;
			// Placed centered on the root; the center arguments are half the root size.
			choice.drawTo(root, root.width / 2, root.height / 2);
		}
		}
	}
}
