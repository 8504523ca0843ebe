/*
 * Builds a popup that shows one page at a time from a pages array, with '<' and '>' buttons that
 * step through the pages via PageStepAction. The constructor wires the content holder, a
 * fixed-size page panel and the button row into a frame placed relative to the root, and drawTo
 * then centers that frame. The caller must assign pages before a button is pressed, since the
 * constructor sets neither the pages nor the buttons' visibility.
 */
package app.checkout;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.crash.Diagnostics;
import app.effects.ColoredImage;
import app.effects.EmptyNode;
import app.film.PictBase;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.menu2.DropdownMenu;
import app.model4.ContentView;
import app.model4.FixedSizeLayout;
import app.render.SimpleBoxFactory;
import app.render.SimpleBoxRenderer;
import app.skin.Skin;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.ui.MainPanel;
import app.ui13.GameBase;
import app.ui3.ImageContextMenu;
import app.ui3.LabelPanel2;
import app.ui8.Button;
import app.view2.ItemFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Popup screen that shows a sequence of pages with buttons for the previous and next page.
 */
public final class PagedScreen extends ViewBase {

	public static final ItemFactory PADDING = new ItemFactory(0x08);

	/**
	 * Shared with PageStepAction, which moves it and uses it to index pages; it starts at 0.
	 */
	public int pageIndex; // index of current page
	public PictBase[] pages; // sequence of pages
	public boolean enabled = false;
	/**
	 * Its content is what both ContentSupplier instances return.
	 */
	public final ContentView contentHolder; // holder of the page being shown
	public final FixedSizeLayout pageView; // gui panel for page view

	public final Button prevButton; // button view
	public final Button nextButton; // button view

	public final GameSettingsMenu pager; // layout holder for a navigation set

	public final DropdownMenu frame; // layout holder for a page decorator

	/**
	 * Creates a new instance of this class with the attached context.
	 */
	public PagedScreen(final IconLinkResolver context) {
		super(context);

		contentHolder = new ContentView();

		var legend = ((LabelPanel2) context.getIcon(LabelPanel2.typeKey));
		// The page panel keeps a fixed 300 by 200 size whatever page is shown.
		pageView = GameBase.fixedSize(new MainPanel(legend, null), 300, 200);

		var prevRenderer = Diagnostics.glyph('<', (80.0f), (80.0f));
		// Each button gets its own style with no insets, an 80 by 80 size and seven tinted images
		// of the same glyph.
		var prevPutLabel = new ButtonStyle(Insets.of(0, 0, 0, 0), Size.of(80, 80), Gapping.of(0), ((Skin) Diagnostics.currentGame).getButtonAnimation(), ((Skin) Diagnostics.currentGame).getTextSizeNormal(), ((Skin) Diagnostics.currentGame).getTextSizeNormal(), Alignment.TEXT_C_VIEW_L, 0, Size.offset(0, 0), new ColoredImage(prevRenderer, 0xFF181818), 0, Size.offset(0, 0), new ColoredImage(prevRenderer, 0xFF181818), 0, Size.offset(0, 0), new ColoredImage(prevRenderer, 0xFFF0F0F0), 0, Size.offset(0, 0), new ColoredImage(prevRenderer, 0xFFF0F0F0), 0, Size.offset(0, 0), new ColoredImage(prevRenderer, 0xFFFFFFFF), 0, Size.offset(0, 0), new ColoredImage(prevRenderer, 0xFFFFFFFF), 0, Size.offset(0, 0), new ColoredImage(prevRenderer, 0xFF000000));
		this.prevButton = new Button(new InputRenderer(prevPutLabel), null, null, null);
		// Direction 0 steps back; the next button below uses 1 to step forward.
		this.prevButton.stateListener = new PageStepAction(this, 0);

		var nextRenderer = Diagnostics.glyph('>', (80.0f), (80.0f));
		var nextPutLabel = new ButtonStyle(Insets.of(0, 0, 0, 0), Size.of(80, 80), Gapping.of(0), ((Skin) Diagnostics.currentGame).getButtonAnimation(), ((Skin) Diagnostics.currentGame).getTextSizeNormal(), ((Skin) Diagnostics.currentGame).getTextSizeNormal(), Alignment.TEXT_C_VIEW_L, 0, Size.offset(0, 0), new ColoredImage(nextRenderer, 0xFF181818), 0, Size.offset(0, 0), new ColoredImage(nextRenderer, 0xFF181818), 0, Size.offset(0, 0), new ColoredImage(nextRenderer, 0xFFF0F0F0), 0, Size.offset(0, 0), new ColoredImage(nextRenderer, 0xFFF0F0F0), 0, Size.offset(0, 0), new ColoredImage(nextRenderer, 0xFFFFFFFF), 0, Size.offset(0, 0), new ColoredImage(nextRenderer, 0xFFFFFFFF), 0, Size.offset(0, 0), new ColoredImage(nextRenderer, 0xFF000000));
		this.nextButton = new Button(new InputRenderer(nextPutLabel), null, null, null);
		this.nextButton.stateListener = new PageStepAction(this, 1);

		// The button row holds the previous button, an empty spacer, then the next button.
		this.pager = new GameSettingsMenu(".-.", new Element[]{

				GameBase.prevButtonCell(5, this.prevButton),
				GameBase.emptySpacer(),
				GameBase.nextButtonCell(5, this.nextButton)

		}, 0);

		var frame = new ComponentWrapper(new SimpleBoxRenderer(new SimpleBoxFactory(Insets.of(0, 0, 0, 0), Size.of(0, 0), EmptyNode.INSTANCE)), 0);

		var supplier = new ContentSupplier(this);
		// The sheet links the content holder's view, the page panel and the button row, then pads
		// and centers them.
		var sheet = GameBase.centered(GameBase.paddedCell(1, GameBase.linkCell(new ImageContextMenu(this.contentHolder, supplier, null, 0), this.pageView, GameBase.fillXMiddle(this.pager))));
		// The position is computed once from the root size at construction, 100 less in each
		// dimension.
		frame.setSingleChild(GameBase.placeAt(sheet, GameBase.root.width - 100, GameBase.root.height - 100));

		// The outer frame puts a skin header above the wrapper and takes a separate
		// ContentSupplier as its scroller.
		this.frame = new DropdownMenu(((Skin) Diagnostics.currentGame).createHeaderSection(), frame);
		this.frame.scroller = new ContentSupplier(this);

	}

	/**
	 * Shows the popup frame centered on the root.
	 */
	@Override
	public final void drawTo(final Widget context, int chainX, int chainY) {

		// The widget and coordinates passed in are ignored; the frame is always centered on the
		// root.
		GameBase.root.placeCentered(this.frame);

	}

}
