package app.editor2;

import balloon.ComicBookView;
import app.checkout.GameFormController;
import app.comic.GameActions;
import app.comic.MainPanel;
import app.editor7.MapValidatedBundle;
import app.model4.LinearLayout;
import app.scale.TileSpec;
import app.scale.TileSpecData;
import app.ui13.GameBase;
import galvorio.ColorRange;
import icons.Icons;

/**
 * Dialog showing a comic page with a size label built from a copy of the page's tile spec.
 */
public final class ComicEditorFrame extends OptionsDialog {

	public ComicEditorFrame(MapValidatedBundle bundle, String items, int width, int adsDisabled, Object[] marqueeItems) {
		super(bundle, items, width, adsDisabled, marqueeItems);
	}

	public ComicEditorFrame(MapValidatedBundle bundle, ComicBookView comicBook) {
		super(bundle, "ComicEditor[i18n]: Comic Editor", 460);
		LinearLayout box = GameBase.verticalBox(4);
		addContent(box, false);
		MainPanel mainPanel = (MainPanel) Icons.DEFAULT.create(MainPanel.PANEL_KEY);
		GameFormController model = new GameFormController(mainPanel, 16);
		mainPanel.actionHandler = new GameActions(model, 1);
		model.payload = new Dispatcher(bundle, 9);
		mainPanel.frames = comicBook;
		TileSpecData data = comicBook.page.spec;
		// Fails fast with a NullPointerException if the page has no spec, before any copying
		// starts.
		data.getClass();
		ColorRange color = ColorRange.of(Long.MAX_VALUE);
		// Builds a fresh spec with full integer bounds, then overwrites its fields, so the canvas
		// is a copy and editing it leaves the page's own spec unchanged.
		TileSpec dim = TileSpec.create(0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
		ColorRange color2 = dim.cacheEntry;
		// Fails fast if the new spec carries no cache entry to copy the color bounds into.
		color2.getClass();
		color2.boundA = color.boundA;
		color2.boundB = color.boundB;
		color2.boundC = color.boundC;
		color2.boundD = color.boundD;
		color2.boundE = color.boundE;
		color2.boundF = color.boundF;
		color2.boundG = color.boundG;
		color2.boundH = color.boundH;
		color2.boundI = color.boundI;
		color2.boundJ = color.boundJ;
		dim.deadline = data.deadline;
		dim.mode = data.mode;
		dim.width = data.width;
		dim.depth = data.depth;
		dim.height = data.height;
		dim.area = data.area;
		mainPanel.canvas = dim;
		// Label reads mode, "x", depth, "px"; a mode of 320 and a depth of 240 give "320x240px".
		String restLine = androidx.activity.result.a_2.o(new StringBuilder().append(mainPanel.canvas.mode).append("x"), mainPanel.canvas.depth, "px");
		String title = GameBase.formatTranslated("SizeX[i18n]: Size: {0}", restLine);
		mainPanel.titleLabel.setText(title);
		box.addChild(model, true);
	}
}
