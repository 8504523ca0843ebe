/*
 * Builds an administration popup: a vertical column of labelled rows, each pairing a caption with
 * a 140-wide box that holds a button, is padded and framed at 420 by 300, then set as the content
 * of a dialog-skinned popup. Each button's state listener is an ActionRunner built with this panel
 * and its own index. The constructor reads styles from Diagnostics.currentGame cast to
 * AbstractStyleParser, so that game object must already be set and be of that type. drawTo places
 * the finished popup centered on its target.
 */
package app.admin;

import app.advice.CaptionPainter;
import app.advice.InputRenderer;
import app.advice.LabelLayout2;
import app.cache.locale.LocalizedCache;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout2.HorizontalAlign;
import app.layout2.VerticalAlign;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.task.StatusUpdater;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.view2.ItemFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class AdminPanel extends ViewBase {

	public static final ItemFactory PAGE_KEY;
	static {
		PAGE_KEY = new ItemFactory(0x18);
	}

	public ComponentProvider rootHolder;
	public LocalizedCache pageListener;
	/**
	 * The four developer buttons are held in public fields, while the pending button is reachable
	 * only through the layout and its StatusUpdater wrapper.
	 */
	public final Button downloadButton;
	public final Button uploadButton;
	public final Button addLocaleButton;
	public final Button removeLocaleButton;
	/**
	 * Outer popup drawn by drawTo; its title and content are set at the end of the constructor, so
	 * it is complete once construction returns.
	 */
	public final PopupWidget panel;

	public AdminPanel(IconLinkResolver resolver) {
		super(resolver);
		// Rows are stacked with a gap of 8; the spacer below is the only child added with true,
		// and every other row is added with false.
		LinearLayout column = GameBase.verticalBox(8);
		InputRenderer renderer = ((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer();
		String title = Strings.localizedLabel("Pending[i18n]: Pending", "...", new StringBuilder());
		
		Button pendingButton = new Button(renderer, title, null, null);
		// The pending button starts enabled and highlighted and takes listener index 0, while the
		// download, upload, add-locale and remove-locale buttons follow with 1 to 4, so no two
		// buttons share an index.
		pendingButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
		pendingButton.stateListener = new ActionRunner(this, 0);
		CaptionPainter captionPainter = new CaptionPainter((AbstractStyleParser) Diagnostics.currentGame);
		// The pending button is wrapped in a StatusUpdater aligned top-right, with padding -5 and
		// caretPos 5, and that wrapper, not the bare button, is what goes into the 140-wide box.
		StatusUpdater updater = new StatusUpdater(this, captionPainter, pendingButton, 2);
		updater.horizontalAlign = HorizontalAlign.RIGHT;
		updater.padding = -5;
		updater.verticalAlign = VerticalAlign.TOP;
		updater.caretPos = 5;
		TextLabel manageLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelFont(), Strings.localizedLabel("ManageSubmissions[i18n]: Manage Submissions", ": ", new StringBuilder()));
		Element manageCaption = Strings.wrapLabel(manageLabel, manageLabel, -2130706433);
		Element manageBox = GameBase.sizedBox(140, updater);
		GameSettingsMenu widget = new GameSettingsMenu("-.", new Element[] {manageCaption, manageBox}, 0);
		column.addChild(widget, false);
		Element spacer = GameBase.emptySpacer();
		// Only the spacer is added with true, and it separates the pending-submissions row from
		// the developer section that follows.
		column.addChild(spacer, true);
		// Developer heading text is passed as a literal, not through localizedLabel like the other
		// captions.
		Element developerHeader = GameBase.styledLabel(-2130706433, new TypedLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), "Developer Functions", 0));
		column.addChild(developerHeader, false);
		LabelLayout2 rowHeader = Strings.rowLabel((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame);
		OrientedBox orientedBox = new OrientedBox(rowHeader);
		column.addChild(orientedBox, false);
		InputRenderer renderer2 = ((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer();
		String string = Strings.localizedLabel("Download[i18n]: Download", "...", new StringBuilder());
		downloadButton = new Button(renderer2, string, null, null);
		
		Button downloadBtu = downloadButton;
		downloadBtu.stateListener = new ActionRunner(this, 1);
		TextLabel folderLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelFont(), "Translations (.prop/folder): ");
		Element element8 = Strings.wrapLabel(folderLabel, folderLabel, -2130706433);
		Element element9 = GameBase.sizedBox(140, downloadBtu);
		column.addChild(new GameSettingsMenu("-.", new Element[]{element8, element9}, 0), false);
		
		InputRenderer renderer4 = ((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer();
		String uploadString = Strings.localizedLabel("Upload[i18n]: Upload", "...", new StringBuilder());
		uploadButton = new Button(renderer4, uploadString, null, null);
		Button uploadButton = this.uploadButton;
		uploadButton.stateListener = new ActionRunner(this, 2);

		TextLabel singleFileLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelFont(), "Translations (.prop/single file): ");
		Element uploadCaption = Strings.wrapLabel(singleFileLabel, singleFileLabel, -2130706433);
		Element uploadBox = GameBase.sizedBox(140, uploadButton);
		column.addChild(new GameSettingsMenu("-.", new Element[]{uploadCaption, uploadBox}, 0), false);
		
		InputRenderer renderer7 = ((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer();
		
		// The add and remove locale buttons use fixed labels that differ only in a plus sign
		// versus the minus sign U+2212, and both rows share the localized Languages caption.
		String addLocale = "Locale: +";
		
		addLocaleButton = new Button(renderer7, addLocale, null, null);
		Button addLocaleButton = this.addLocaleButton;
		
		addLocaleButton.stateListener = new ActionRunner(this, 3);
		
		TextLabel textLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelFont(), Strings.localizedLabel("Languages[i18n]: Languages", ": ", new StringBuilder()));
		Element addLocaleLabel = Strings.wrapLabel(textLabel, textLabel, -2130706433);
		Element addLocaleButton2 = GameBase.sizedBox(140, addLocaleButton);
		GameSettingsMenu addLocaleMenu = new GameSettingsMenu("-.", new Element[]{addLocaleLabel, addLocaleButton2}, 0);
		column.addChild(addLocaleMenu, false);
		
		InputRenderer renderer10 = ((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer();

		String removeLocalString = "Locale: \u2212";
		removeLocaleButton = new Button(renderer10, removeLocalString, null, null);
		Button removeLblBtu = removeLocaleButton;
		removeLocaleButton.stateListener = new ActionRunner(this, 4);
		
		TextLabel removeLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelFont(), Strings.localizedLabel("Languages[i18n]: Languages", ": ", new StringBuilder()));
		// Unlike the other rows, this caption is built with wrapPadded and then left-middle
		// aligned, instead of wrapLabel alone.
		Element removeLocaleLabel = GameBase.leftMiddle(Strings.wrapPadded(removeLabel, removeLabel, -2130706433));
		Element removeLocaleBox = GameBase.sizedBox(140, removeLblBtu);
		GameSettingsMenu removeLocaleMenu = new GameSettingsMenu("-.", new Element[] { removeLocaleLabel, removeLocaleBox }, 0);
		column.addChild(removeLocaleMenu, false);
		PopupWidget panel = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).dialogSkin(), null, null, null);
		this.panel = panel;
		this.panel.label = GameBase.translate("Administration[i18n]: Administration");
		// The column gets a padding of 8 and is then framed at 420 by 300 before becoming the
		// popup's content.
		this.panel.setContentView(GameBase.framed(GameBase.padded(8, column), 420, 300));
	}
	
	@Override
	public final void drawTo(Widget target, int x, int y) {
		// x and y are ignored; the popup is always centered on target, regardless of the position
		// passed in.
		target.placeCentered(this.panel);
	}
}
