/*
 * Shows a music editor dialog over a ToolList of IntCode items, with plus, minus, an empty slot
 * and pencil glyphs for its buttons. Pressed indexes add an item, remove the selected one or edit
 * it. Add and edit open an EditorDialog2 whose ItemActionListener writes the chosen code back into
 * the same list and reloads the bundle. Remove reloads at once.
 */
package app.editor2;

import app.error2.ArenaException;
import app.codec2.ToolList;
import app.collect.Builder;
import app.crash.Diagnostics;
import app.editor7.MapValidatedBundle;
import app.effects.ColoredImage;
import app.ids.IntCode;
import app.ui13.GameBase;

public final class MusicEditorFrame extends OptionsDialog {

	public final ToolList model;
	public final ToggleStateUpdater panel;

	public MusicEditorFrame(MapValidatedBundle bundle, ToolList toolList) {
		super(bundle, "MusicEditor[i18n]: Music Editor", 380, 350, new Object[] {
				new ColoredImage(Diagnostics.glyph('+', 12.0f, 12.0f), -3092272),
				new ColoredImage(Diagnostics.glyph('-', 12.0f, 12.0f), -3092272),
				null,
				new ColoredImage(Diagnostics.glyph('\u270f', 16.0f, 16.0f), -3092272)
		});
		model = toolList;
		panel = new ToggleStateUpdater(this, toolList, bundle);
		panel.pageSet = new Builder(this, toolList, 29);
		addContent(panel, true);
	}

	@Override
	public final void onButtonPressed(int index) {
		MapValidatedBundle bundle = game;
		ToggleStateUpdater listPanel = panel;
		ToolList toolList = model;
		// Any index other than 0, 1 or 2 throws ArenaException.
		switch (index) {
			case 0: {
				ItemActionListener listener = new ItemActionListener(this, 0);
				GameBase.ROOT.placeCentered(new EditorDialog2(bundle, listener, null));
				break;
			}
			case 1: {
				int selected = listPanel.findSelectedIndex();
				toolList.items.remove(selected);
				bundle.reload();
				break;
			}
			case 2: {
				ItemActionListener listener = new ItemActionListener(this, 1);
				int selected = listPanel.findSelectedIndex();
				// The cast requires every list entry to be an IntCode.
				IntCode dataItem = (IntCode) toolList.items.get(selected);
				GameBase.ROOT.placeCentered(new EditorDialog2(bundle, listener, dataItem));
				break;
			}
			default: {
				String restLine = "Index not implemented: " + index;
				throw new ArenaException(restLine, 0);
			}
		}
	}
}
