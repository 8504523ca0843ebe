/*
 * Toolbar button that follows pager state or, for the second constructor, reacts to a keyboard
 * shortcut. direction picks the role: 0 and 1 are the pager's previous and next buttons, whose
 * update sets their enabled state, mode and label from the pager's page index, and 2 is the
 * shortcut button. Clicks go through the binder inherited from ModeController.
 */
package ui.pager;

import app.client.GameSettings;
import app.collect.ObjectList;
import app.graphics.Clock;
import app.gui.column.Strings;
import app.shortcuts.KeyCode;
import app.state.GameRegistry;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui3.ControlsScreen;
import app.ui3.ModeController;
import app.ui3.MultiListener;
import app.ui3.PlaybackAction;
import icons.Icons;

public final class NavButton extends ModeController {
    public final int direction;
    public final Object owner;

    public NavButton(PagerScreen pager, ControlsScreen controls, int type) {
        super(controls);
        this.direction = type;
        this.owner = pager;
    }

    public NavButton(com.android.billingclient.api.d editor) {
        super((ControlsScreen) Icons.DEFAULT.getIcon(ControlsScreen.FACTORY),
                PlaybackAction.CONF);
        // direction 2 is the only value that gives dispatchEvent its extra key handling.
        this.direction = 2;
        this.owner = editor;
    }

    @Override
    public boolean dispatchEvent(MultiListener listener, KeyCode key, boolean isModifier) {
        switch (direction) {
            case 2: {
                boolean handled = super.dispatchEvent(listener, key, isModifier);
                if (handled)
                    return handled;

                // The binder fires when the key matches the listener and the settings allow the
                // menu via Escape, or when a non-modifier key equals the normalized key held in
                // the owner's c_2.
                if ((KeyCode.matches(key, listener)
                        && ((GameSettings) GameRegistry.context.settingsProvider).keyboardMappingMenuViaEsc)
                        || (!isModifier && key == GameBase
                                .normalizeKey((KeyCode) ((com.android.billingclient.api.d) owner).c_2))) {
                    binder.perform();
                    return true;
                }
                return false;
            }
            default:
                return super.dispatchEvent(listener, key, isModifier);
        }
    }

    @Override
    public void update(Clock timestep) {
        switch (direction) {
            case 0: { // PagerScreen Prev
                PagerScreen owner2 = (PagerScreen) owner;
                // The first index, and any negative one, disables the previous button.
                if (owner2.pageIndex <= 0) {
                    setState(ButtonState.DISABLED);
                } else {
                    setState(ButtonState.ENABLED);
                }
                super.update(timestep);
                break;
            }
            case 1: { // PagerScreen Next
                PagerScreen owner2 = (PagerScreen) owner;
                // Without a page the button still reads as continue; only the last index of the
                // page's list switches it to the ended mode.
                if ((owner2.currentPage == null) ||
                        (owner2.pageIndex < ((ObjectList) owner2.currentPage.target).count - 1)) {
                    // Mode and text are set only when the mode changed or the toolbar text is
                    // missing, so steady frames do not reset the label.
                    if ((this.mode != PlaybackAction.NEXT) ||
                            (((ControlsScreen) target).toolbar.text == null)) {
                        setMode(PlaybackAction.NEXT);
                        String str = Strings.concat("Continue[i18n]: Continue", "...", new StringBuilder());
                        ((ControlsScreen) target).toolbar.setText(str);
                    }
                } else if ((this.mode != PlaybackAction.NEXT_ENDED) ||
                        (((ControlsScreen) target).toolbar.text == null)) {
                    setMode(PlaybackAction.NEXT_ENDED);
                    String str = GameBase.translate("Completed[i18n]: Completed");
                    ((ControlsScreen) target).toolbar.setText(str);
                }

                super.update(timestep);
                break;
            }

            default:
                super.update(timestep);
                break;
        }
    }
}
