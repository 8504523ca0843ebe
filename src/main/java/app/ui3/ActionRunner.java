/*
 * Runs one of ten UI actions, chosen by the kind fixed at construction, against a single target
 * view that each branch casts to the type it needs. In execute, kind 0 reads a colour picker's hex
 * text and parses it to an ARGB value. It stores that value on the picker's colour state and on
 * the selection screen behind its model, then rewrites the field in upper case. Kinds 1 to 8
 * forward to a method or callback on the target. dispatch reruns the kind 0 parse and, on an
 * unhandled click, hands the colour to the picker's change listener; all other kinds defer to the
 * base dispatch.
 */
package app.ui3;

import app.admin.KeyListScreen;
import app.awards.GameTask;
import app.awards.ScreenController;
import app.bundles.ui.MapBrowserScreen;
import app.bundles.ui.PackBrowserScreen;
import app.calendar.EventHandler;
import app.calendar.GameSettingsScreen;
import app.calendar.SettingsScreen;
import app.calendar.TemplateEditor;
import app.checkout.GameFormController;
import app.color.ColorUtils;
import app.comic.FrameEditorPanel;
import app.crash.ExecutableBase;
import app.profile2.PrivacySettingsScreen;
import app.shortcuts.KeyCode;
import app.ui.state.ButtonState;
import app.ui12.CampaignDialog;
import app.ui12.CampaignSettingsPanel;
import app.ui12.EditorDialog;
import app.ui8.EditorBase;
import icons.ViewBase;
import text.markup.StringUtils;

public final class ActionRunner extends ExecutableBase {
	/**
	 * Selects the branch in both execute and dispatch; any value with no case of its own,
	 * including a negative one, falls to the map-browser default.
	 */
	public final int kind;
	/**
	 * Each branch casts this to a different type, so the view passed with a kind must match what
	 * that case expects, or a ClassCastException is thrown.
	 */
	public final ViewBase target;

	/** @param kind The operation. */
    public ActionRunner(ViewBase target, int kind) {

		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void execute() {

		switch(kind) {

			case 0: {

                // Get input.
                String hex = ((ColorPickerPanel) target).hexField.getTextString();

                // Validate.
                if (hex != null) {

                    // A parse failure is swallowed, leaving the selection and colour state as they
                    // were, but the hex text is still upper-cased below.
                    try {

                        // Parse hex string.
                        int color = ColorUtils.parseArgbHex(hex);
                        // Unless the swap toggle is active, the alpha byte is forced to opaque
                        // while the RGB bits survive the 0xffffff mask; for example 0x80112233
                        // becomes 0xFF112233.
                        if (!((ColorPickerPanel) target).swapToggle.isActive()) color =
                                (color & 0xffffff | 0xff000000);

                        // Update color state and display.
                        ((SelectionScreen) ((ColorPickerPanel) target).model.target)
                                .selectedIndex = color;
                        ((ColorPickerPanel) target).colorState.color = (color);
                    }

                    // Skip.
                    catch (Exception exception) {
                    }

                    // Reformat text.
                    EditorBase state = ((ColorPickerPanel) target).hexField;
                    // The caret end is read before replaceText and set back afterwards as a
                    // collapsed selection, so the caret stays at the same index once the text is
                    // upper-cased.
                    int currpos = state.selectionEnd;
                    state.replaceText(StringUtils.toUpperString(hex));
                    state.setSelectionInternal(currpos, currpos);
                }

                break;
            }

			case 1: {

				KeyListScreen.refresh((KeyListScreen) target);
				
				break;	
			}

			case 2: {

				((GameSettingsScreen) target).callback.invoke();
				
				break;	
			}

			case 3: {

				// Follows the settings screen's game state to its controller's payload; a null
				// payload makes this case do nothing.
				EventHandler exitbutton = (EventHandler) ((GameFormController) ((SettingsScreen) target).gameState.source).payload;

				if (exitbutton != null) ((TemplateEditor) exitbutton.target).dialog
						.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);

				break;
			}

			case 4: {

				((FrameEditorPanel) target).callback.refreshSelection();
				
				break;	
			}

			case 5: {

				// Get data source.
				GameTask a = (GameTask) ((ScreenController) ((CampaignSettingsPanel) target).statusList.target).callback;

				// With no task on the status list's controller nothing changes; otherwise entry 0
				// of the editor dialog becomes enabled and highlighted.
				if (a != null) ((EditorDialog) a.target)
						.dialog.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);

				break;
			}

			case 6: {

				((CampaignDialog) target).apply();
				
				break;	
			}

			case 7: {

				((PrivacySettingsScreen) target).handler.invoke();
				
				break;	
			}

			case 8: {

				((PackBrowserScreen) target).applyFilters();
				
				break;	
			}

			// Reached by kinds 9 and up and by negative kinds.
			default: {

				((MapBrowserScreen) target).applyFilters();
			}

		}

	}
	
	@Override
	public void dispatch(MultiListener state, KeyCode input, boolean handled) {

		switch(kind) {

			case 0:

				// Runs the parse first, so the colour read below reflects the current hex text.
				execute();

				// On a click, pass the color on to the listener.
				if (!handled && KeyCode.isClick(input)) {

					ColorPickerPanel def = (ColorPickerPanel) target;
					// A null change listener means the click updates the picker but notifies no
					// one.
					final MultiListener a = def.changeListener;
					
					if (a != null)

						a.setColor(def.colorState.color);
				}

				break;

			default:

				// Other kinds get the base behaviour, and execute is not called from here.
				super.dispatch(state, input, handled);
		}
	}
}
