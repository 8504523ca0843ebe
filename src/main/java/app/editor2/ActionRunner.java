/*
 * Turns a toggle-off event into opening one editor window, picked by the kind number fixed at
 * construction, and centers it on GameBase.ROOT using the screen's palette. Kind 2 and the default
 * look up a FigureModel design by a current-stage code and open a comic editor on its state. Kinds
 * 3 and 4 open an EditorDialog on one of the current stage's two tables and keep it in window.
 * Kind 5 opens a configuration popup on the stage owner.
 */
package app.editor2;

import app.avatar2.ActionHandler;
import app.ids.IntCode;
import app.objects.Descriptor;
import app.objects.Table;
import app.ui13.GameBase;
import app.ui8.StateListenerAdapter;
import game.figure.FigureModel;
import widget.AbstractContainer;

public final class ActionRunner extends StateListenerAdapter {

	public final MainMenuScreen screen;
	public final int kind;
	/** The table dialog that kinds 3 and 4 opened last; its handler refreshes the dialog's list. */
	public EditorDialog window;

	public ActionRunner(MainMenuScreen screen, int kind) {
		super();
		this.kind = kind;
		this.screen = screen;
	}

	@Override
	public final void onToggleOff() {
		// Kind never changes, so a runner opens the same sort of window every time it is toggled
		// off; any kind outside 0 to 5 takes the default branch.
		switch (kind) {
			case 0: {
				GameBase.ROOT.placeCentered(new EditorDialog(screen.getPalette(), 0));
				break;
			}
			case 1: {
				GameBase.ROOT.placeCentered(new EditListDialog(screen.getPalette(), 0));
				break;
			}
			case 2: {
				IntCode id = screen.getPalette().getCampaign().getCurrentStage().code;
				// The cast requires the design registered under this code to be a FigureModel, or
				// a ClassCastException is thrown.
				FigureModel figure = (FigureModel) screen.getPalette().map.ownership.getDesign(id);
				GameBase.ROOT.placeCentered(new ComicEditorFrame(screen.getPalette(), figure.state));
				break;
			}
			case 3: {
				Table id = screen.getPalette().getCampaign().getCurrentStage().first;
				AbstractContainer root = GameBase.ROOT;
				EditorDialog dialog = new EditorDialog(screen.getPalette(), id);
				dialog.firstField = new ActionHandler(this, 28);
				// Window is overwritten on each open, so it only ever holds the most recently
				// opened kind 3 or 4 dialog.
				this.window = dialog;
				root.placeCentered(dialog);
				break;
			}
			case 4: {
				Table id = screen.getPalette().getCampaign().getCurrentStage().second;
				AbstractContainer root = GameBase.ROOT;
				EditorDialog dialog = new EditorDialog(screen.getPalette(), id);
				dialog.firstField = new ActionHandler(this, 29);
				this.window = dialog;
				root.placeCentered(dialog);
				break;
			}
			case 5: {
				Descriptor id = screen.getPalette().getCampaign().getCurrentStage().owner;
				AbstractContainer root = GameBase.ROOT;
				ConfigurePopup dialog = new ConfigurePopup(screen.getPalette(), id);
				dialog.closeHandle = new Dispatcher(this, 0);
				root.placeCentered(dialog);
				break;
			}
			default: {
				// Differs from kind 2 only by reading the stage's ref code instead of its code.
				IntCode id = screen.getPalette().getCampaign().getCurrentStage().ref;
				FigureModel figure = (FigureModel) screen.getPalette().map.ownership.getDesign(id);
				GameBase.ROOT.placeCentered(new ComicEditorFrame(screen.getPalette(), figure.state));
			}
		}
	}
}
