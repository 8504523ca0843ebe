/*
 * Builds a comic editor dialog around a ComicBookView by placing a default-icon MainPanel, wired
 * to a GameFormController, in a vertical box. The panel's canvas is a fresh TileSpec whose cache
 * settings are copied field by field from QuantSettings.of(Long.MAX_VALUE) and whose size fields
 * are copied from the book's configured frame size. The title label then reports that size.
 */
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
import galvorio.QuantSettings;
import icons.Icons;

public final class ComicEditorFrame extends OptionsDialog {

	/**
	 * Hands every argument to OptionsDialog and adds no content.
	 */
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
		TileSpecData data = comicBook.config.frameSize;
		// Null check only: getClass() throws NullPointerException when the book has no frame size,
		// before the canvas is built.
		data.getClass();
		QuantSettings color = QuantSettings.of(Long.MAX_VALUE);
		// Its cache settings and size fields are overwritten by the copies below.
		TileSpec dim = TileSpec.create(0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
		QuantSettings color2 = dim.cacheEntry;
		// Fails fast if the new spec carries no cache entry to copy the settings into.
		color2.getClass();
		color2.maxBytes = color.maxBytes;
		color2.maxSide = color.maxSide;
		color2.enabled = color.enabled;
		color2.maxColors = color.maxColors;
		color2.minColors = color.minColors;
		color2.dithering = color.dithering;
		color2.passes = color.passes;
		color2.quantizeMode = color.quantizeMode;
		color2.compress = color.compress;
		color2.mask = color.mask;
		dim.deadline = data.deadline;
		dim.mode = data.mode;
		dim.width = data.width;
		dim.depth = data.depth;
		dim.height = data.height;
		dim.area = data.area;
		mainPanel.canvas = dim;
		// Uses mode then depth, so mode 320 and depth 240 give the text 320x240px.
		String restLine = new StringBuilder().append(mainPanel.canvas.mode).append("x").append(mainPanel.canvas.depth).append("px").toString();
		String title = GameBase.formatTranslated("SizeX[i18n]: Size: {0}", restLine);
		mainPanel.titleLabel.setText(title);
		box.addChild(model, true);
	}
}
