/*
 * Runs one of several UI reactions, chosen by an integer kind, when reset() is invoked, acting on
 * a single target object fixed at construction. Each kind expects a specific target type, so the
 * pair given to the constructor must match or the cast in reset() throws ClassCastException. Most
 * branches mirror a checkbox or toggle into other widgets' enabled state or into stored settings.
 * BanScreen attaches kind 0 to its live toggle.
 */
package app.task;

import app.action2.OfferPanel;
import app.avatar2.AvatarEditorPanel;
import app.client.GameSettings;
import app.crash.Diagnostics;
import app.dashboard.ServerListPage;
import app.editor2.Dispatcher;
import app.editor2.FactionEditDialog;
import app.editor2.ObjectEditDialog;
import app.profile2.WatchScreen;
import app.tasks2.LoadTask;
import app.ui.state.ButtonState;
import app.ui2.LoginComponent;
import app.ui2.LoginScreen;
import app.ui8.EditorBase;

public final class ActionTask2 extends Diagnostics {

    /**
     * Selects the branch in reset(): 0 through 6 each have a case, and any other value, including
     * negatives, falls to the server-list branch.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void reset() {
        Object holder = target;
        switch (kind) {
            case 0:
                ((BanScreen) holder).banService.highlightButton();
                return;
            case 1:
                ((AvatarEditorPanel) holder).preview.update();
                return;
            case 2: {
                FactionEditDialog factionDialog = (FactionEditDialog) holder;
                factionDialog.setupButton.onStateChanged(factionDialog.startingCheck.checked ? ButtonState.DISABLED : ButtonState.ENABLED);
                return;
            }
            case 3: {
                ObjectEditDialog objectDialog = (ObjectEditDialog) holder;
                objectDialog.nameField.onStateChanged(objectDialog.commandoCheckBox.checked ? ButtonState.DISABLED : ButtonState.ENABLED);
                // The field is cleared only when the box is checked; unchecking re-enables it but
                // leaves it empty, so earlier text is not restored.
                if (objectDialog.commandoCheckBox.checked) {
                    objectDialog.nameField.replaceText("");
                }
                return;
            }
            case 4: {
                LoginScreen loginTask = (LoginScreen) holder;
                Dispatcher dispatcher = loginTask.host;
                boolean checked = loginTask.autoLoginButton.checked;
                GameSettings settings = (GameSettings) ((LoginComponent) ((LoadTask) dispatcher.target).first).services.settingsProvider;
                // Writes and saves only when the toggle differs from the stored value, so repeated
                // events with no change trigger no save.
                if (checked != settings.loginAuto) {
                    settings.loginAuto = checked;
                    settings.save();
                }
                return;
            }
            case 5:
                ((OfferPanel) holder).panel.rebuild();
                return;
            case 6:
                // This is a static flag, so the change reaches every reader of
                // Diagnostics.debugMode, not only this screen.
                Diagnostics.debugMode = ((WatchScreen) holder).modeToggle.checked;
                return;
            default: {
                ServerListPage page = (ServerListPage) holder;
                // When checked, the three fields are locked and refilled from page.model; when
                // unchecked, they are unlocked and their text is left as it was.
                if (page.toolbar.checked) {
                    page.detailPanel.onStateChanged(ButtonState.DISABLED);
                    page.startButton.onStateChanged(ButtonState.DISABLED);
                    page.stopButton.onStateChanged(ButtonState.DISABLED);
                    page.detailPanel.select(page.model.type.ordinal());
                    String name = page.model.host;
                    page.startButton.replaceText(name == null ? "" : name);
                    EditorBase stopField = page.stopButton;
                    int number = page.model.port;
                    // Negative ports show as an empty field: port 8080 shows "8080", while port -1
                    // shows nothing.
                    if (number >= 0) {
                        stopField.replaceText(String.valueOf(number));
                    } else {
                        stopField.replaceText("");
                    }
                } else {
                    page.detailPanel.onStateChanged(ButtonState.ENABLED);
                    page.startButton.onStateChanged(ButtonState.ENABLED);
                    page.stopButton.onStateChanged(ButtonState.ENABLED);
                }
                return;
            }
        }
    }

    public ActionTask2(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
