/*
 * Builds the User Administration dialog as two padded columns in a ColumnLayout. The left column
 * edits a user's display name and avatar, account mode and tier, one toggle per account flag, an
 * admin comment, a quote and a URL. The right column holds rows whose buttons have LoadTask
 * listeners numbered 0 to 5, plus two Banned toggles. Everything sits in a ListMenu with Update
 * and Cancel buttons whose listener is a ScreenAction with 26, and drawTo centers it. The
 * constructor puts no user data into the widgets.
 */
package app.profile2;

import app.account.Account;
import app.account.AccountFlag;
import app.account.AccountMode;
import app.account.AccountTier;
import app.account.Room;
import app.advice.ButtonSkin;
import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout;
import app.advice.LabelWidget;
import app.advice.SliderRenderer;
import app.advice.InputStyleBase;
import app.advice.TooltipRenderer;
import app.checkout.GameFormController;
import app.checkout.UploadPanel;
import galvorio.QuantSettings;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.font.Alignment;
import app.gameui.GameSettingsMenu;
import app.gui.column.ColumnLayout;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout.ReaderOverlay;
import app.menu2.ListMenu;
import app.model4.AlignedWidget;
import app.model4.ClampedWidget;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.Spacer;
import app.network.NetworkManager;
import app.pending.CacheEntry;
import app.pixel.ByteImage;
import app.pixel.Rect2;
import app.render.OrientedScrollView;
import app.render.PaddedBoxRenderer;
import app.render.SpacerRenderer;
import app.scale.TileSpec;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.task.ScreenAction;
import app.task.TerminalField;
import app.ui3.LabelPanel;
import app.ui3.SwitchablePanel;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.ImageButton;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import spacing.SpacingPolicy;
import widget.Element;
import widget.Widget;

public final class UserAdministrationScreen extends ViewBase {

	/**
	 * Set once in the static initializer from 25; the password-change page uses 6.
	 */
	public static final PageKey PAGE_KEY;

	public ComponentProvider tabs;
	public Account userPanel;
	public Room actions;
	public CacheEntry primaryDialog;
	public CacheEntry secondaryDialog;
	public Message listener;
	/**
	 * Display-name input built with 64; it shares its row with the avatar control.
	 */
	public final ImageButton displayNameField;
	/**
	 * Avatar upload control; its size limits, compression and mask come from the tile spec's
	 * settings filled in the constructor.
	 */
	public final GameFormController avatar;
	/**
	 * Holds one item per AccountMode.ALL entry in array order, so an item's index is the mode's
	 * index in ALL.
	 */
	public final app.ui8.ListMenu modeList;
	/**
	 * Same index rule as modeList, over AccountTier.ALL.
	 */
	public final app.ui8.ListMenu tierList;
	/**
	 * banButtons[i] is the toggle for AccountFlag.ALL[i]; the array length equals ALL.length.
	 */
	public final SimpleToggle[] banButtons;
	/**
	 * Multiline comment area built with 256 and 5, shown through a scroller inside a switchable
	 * panel.
	 */
	public final TerminalField adminComment;
	public final ImageButton quoteField;
	public final ImageButton urlField;
	/**
	 * The toggle in the Translate App row, beside a Banned label.
	 */
	public final SimpleToggle bannedIp;
	/**
	 * The toggle in the Translate Web row, beside a Banned label.
	 */
	public final SimpleToggle bannedWeb;
	/**
	 * The dialog drawTo centers; only what the constructor adds to it is shown.
	 */
	public final ListMenu window;
	/** The selector that picks users for the account's relations; null while none is open. */
	public UserAdministrationSelector selector;
	/** The list of the account's related users, refreshed when a user joins them; null while it isn't shown. */
	public Refreshable list;

	public UserAdministrationScreen(IconLinkResolver resolver) {
		super(resolver);
		Object alignTop = ColumnLayout.ALIGN_TOP;
		AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
		SpacerRenderer spacer = Strings.createSpacer(style, style);
		SpacingPolicy spacing = new SpacingPolicy(600, 5);
		// Built with the same spacer kind, 4 and SpacingPolicy(600, 5) as the streaming membership
		// page's layout.
		ColumnLayout columns = new ColumnLayout(spacer, 4, spacing);
		LinearLayout leftColumn = GameBase.verticalBox(16);
		LinearLayout rightColumn = GameBase.verticalBox(16);
		PaddedBoxRenderer leftBox = ((AbstractStyleParser) Diagnostics.currentGame).createPaddedBox();
		// The left column goes in with false, true, true and the right with true, true, false, the
		// same first-and-last pattern as the streaming membership page.
		columns.setChildFlags(new ComponentWrapper(leftBox, leftColumn, 1), false, true, true);
		PaddedBoxRenderer rightBox = ((AbstractStyleParser) Diagnostics.currentGame).createPaddedBox();
		columns.setChildFlags(new ComponentWrapper(rightBox, rightColumn, 1), true, true, false);
		LabelWidget nameRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createTextInputRenderer();
		this.displayNameField = new ImageButton(nameRenderer, 64);
		this.displayNameField.setHint(GameBase.translate("EnterDisplayName[i18n]: Enter display name") + "...");
		// Root-enabled sessions get the avatar unmasked; everyone else sees it cut to a circle.
		ComponentProvider context = GameRegistry.context;
		// If GameRegistry.context is null the && stops before any session is read and the circle
		// mask is used; otherwise contextProvider must be a NetworkManager or the cast throws.
		ByteImage avatarMask = context != null && ((NetworkManager) context.contextProvider).session.currentUser.mode == AccountMode.ENABLED_ROOT ? null : Rect2.createCircle(100, 100, 18, 18, 64, 64);
		UploadPanel uploadPanel = (UploadPanel) resolver.getIcon(UploadPanel.toolType);
		TileSpec tileSpec = TileSpec.create(100, 100, 100, 100);
		// These settings belong to tileSpec, so maxBytes 32000, maxSide 4096, compression and the
		// mask are set on the spec before the controller is built from it.
		QuantSettings quantConfig = tileSpec.cacheEntry;
		quantConfig.maxBytes = 32000;
		quantConfig.maxSide = 4096;
		quantConfig.compress = true;
		quantConfig.mask = avatarMask;
		this.avatar = new GameFormController(uploadPanel, tileSpec, true);
		Element[] nameRow = {this.displayNameField, this.avatar};
		leftColumn.addChild(new GameSettingsMenu("-.", nameRow, 0), false);
		LabelLayout modeRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createListRenderer();
		// modeCount sizes the list; the loop rereads AccountMode.ALL.length, which is the same
		// value.
		int modeCount = AccountMode.ALL.length;
		this.modeList = new app.ui8.ListMenu(modeRenderer, modeCount);
		for (int i = 0; i < AccountMode.ALL.length; ++i) {
			this.modeList.addItem(AccountMode.ALL[i].toString(), null, null);
		}

		LabelLayout tierRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createListRenderer();
		int tierCount = AccountTier.ALL.length;
		this.tierList = new app.ui8.ListMenu(tierRenderer, tierCount);
		for (int i = 0; i < AccountTier.ALL.length; ++i) {
			this.tierList.addItem(AccountTier.ALL[i].toString(), null, null);
		}

		Element[] listRow = {this.modeList, this.tierList};
		leftColumn.addChild(new GameSettingsMenu("--", listRow, 0), false);
		AccountFlag[] flags = AccountFlag.ALL;
		this.banButtons = new SimpleToggle[flags.length];
		// Built with the flag count, though its children are rows, about half as many as flags.
		LinearLayout flagRows = GameBase.verticalBox(flags.length);

		// Flags are laid out two per row: even indexes start a new row, odd ones join the last row.
		for (int i = 0; i < AccountFlag.ALL.length; ++i) {
			AccountFlag flag = AccountFlag.ALL[i];
			AbstractStyleParser toggleStyle = (AbstractStyleParser) Diagnostics.currentGame;
			// Each flag's toggle gets its own renderer.
			SliderRenderer toggleRenderer = Strings.createToggleRenderer(toggleStyle, toggleStyle);
			this.banButtons[i] = new SimpleToggle(toggleRenderer);
			LinearLayout row;
			// Example with five flags: i=0 opens row A, 1 joins A, 2 opens row B, 3 joins B, 4
			// opens row C, which holds one cell.
			if (i % 2 == 0) {
				row = GameBase.horizontalBox(2);
				flagRows.addChild(row, false);
			} else {
				// Holds only because the preceding even index just added a row, so the last child
				// of flagRows is that row and the cast succeeds.
				row = (LinearLayout) flagRows.getChild(flagRows.children.count - 1);
			}

			AlignedWidget toggle = GameBase.leftMiddle(this.banButtons[i]);
			Spacer gap = GameBase.verticalSpacer(5);
			AbstractStyleParser tooltipStyle = (AbstractStyleParser) Diagnostics.currentGame;
			TooltipRenderer tooltipRenderer = Strings.createTooltipRenderer(tooltipStyle, tooltipStyle);
			DefaultLabelFactory flagLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
			String flagTitle = GameBase.translate(flag.title);
			TextLabel titleLabel = new TextLabel(flagLabels, flagTitle);
			// The title is clamped using the label's own item count.
			ClampedWidget clampedTitle = GameBase.clamped(titleLabel.getItemCount(), titleLabel);
			String flagDescription = GameBase.translate(flag.description);
			// The hover pane pairs the clamped title with the translated flag description through
			// a tooltip renderer; toggle, gap of 5 and this pane are the three cells matched by
			// the three-character pattern below.
			Element[] cells = {toggle, gap, GameBase.leftMiddle(GameBase.withColor(-2130706433, new DelayedHoverPane(tooltipRenderer, clampedTitle, flagDescription)))};
			row.addChild(new GameSettingsMenu("..-", cells, 0), true);
		}

		leftColumn.addChild(flagRows, false);
		InputStyleBase commentRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createTextAreaRenderer();
		// Multiline is set on the renderer before the field is built from it.
		commentRenderer.setMultiline();
		this.adminComment = new TerminalField(commentRenderer, 256, 5);
		this.adminComment.setHint(GameBase.translate("EnterAdminCommentHidden[i18n]: Enter admin comment (hidden)") + "...");
		// Looked up through this.delegate, which must be an IconLinkResolver here, while the
		// upload panel came from the resolver argument.
		LabelPanel commentPanel = (LabelPanel) ((IconLinkResolver) this.delegate).getIcon(LabelPanel.CACHE);
		AbstractStyleParser scrollStyle = (AbstractStyleParser) Diagnostics.currentGame;
		OrientedScrollView scrollView = Strings.createScrollView(scrollStyle, scrollStyle);
		// Padding 2 surrounds a TouchScroller holding the comment field, so the comment scrolls
		// within its panel.
		InsetWidget commentBox = GameBase.withPadding(2, new TouchScroller((ResettableCounter) scrollView, (Element) this.adminComment));
		// The comment panel is the only left-column child added with true; every other row uses
		// false.
		leftColumn.addChild(new SwitchablePanel(commentPanel, commentBox), true);
		LabelWidget quoteRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createTextInputRenderer();
		this.quoteField = new ImageButton(quoteRenderer, 32);
		this.quoteField.setHint(GameBase.translate("EnterUsersQuote[i18n]: Enter user's quote") + "...");
		leftColumn.addChild(this.quoteField, false);
		LabelWidget urlRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createTextInputRenderer();
		// Built with 34, where the quote field used 32; it takes the Alignment.POPULAR direction
		// also given to the password inputs.
		this.urlField = new ImageButton(urlRenderer, 34);
		this.urlField.setHint("http://...");
		this.urlField.setDirection(Alignment.POPULAR);
		leftColumn.addChild(this.urlField, false);

		ButtonSkin relationsRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
		String relationsText = Strings.translateWithSuffix("Relations[i18n]: Relations", "...", new StringBuilder());
		Button relationsButton = new Button(relationsRenderer, relationsText, null, null);
		// LoadTask numbers run 0 Relations, 1 IPs & IDs, 2 Rating, 3 Awards, 4 Products and 5 the
		// $ button; the listeners differ only by this number.
		relationsButton.stateListener = new LoadTask(this, 0);
		DefaultLabelFactory relationsLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String relationsTitle = Strings.translateWithSuffix("UserRelations[i18n]: User Relations", ":", new StringBuilder());
		TextLabel relationsLabel = new TextLabel(relationsLabels, relationsTitle);
		Element[] relationsRow = {GameBase.withIndent(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.clamped(relationsLabel.getItemCount(), relationsLabel)))), GameBase.withWidth(140, relationsButton)};
		// Each right-column row follows this shape: indented clamped label, then a control fixed
		// at width 140, under the two-character pattern "-.".
		rightColumn.addChild(new GameSettingsMenu("-.", relationsRow, 0), false);

		ButtonSkin accessRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
		Button accessButton = new Button(accessRenderer, "IPs & IDs...", null, null);
		accessButton.stateListener = new LoadTask(this, 1);
		DefaultLabelFactory accessLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String accessTitle = Strings.translateWithSuffix("AccessStatistics[i18n]: Access Statistics", ":", new StringBuilder());
		TextLabel accessLabel = new TextLabel(accessLabels, accessTitle);
		Element[] accessRow = {GameBase.withIndent(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.clamped(accessLabel.getItemCount(), accessLabel)))), GameBase.withWidth(140, accessButton)};
		rightColumn.addChild(new GameSettingsMenu("-.", accessRow, 0), false);

		AbstractStyleParser appToggleStyle = (AbstractStyleParser) Diagnostics.currentGame;
		SliderRenderer appToggleRenderer = Strings.createToggleRenderer(appToggleStyle, appToggleStyle);
		this.bannedIp = new SimpleToggle(appToggleRenderer);
		DefaultLabelFactory appLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String appTitleText = Strings.translateWithSuffix("TranslateApp[i18n]: Translate App", ":", new StringBuilder());
		TextLabel appLabel = new TextLabel(appLabels, appTitleText);
		InsetWidget appTitle = GameBase.withIndent(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.clamped(appLabel.getItemCount(), appLabel))));
		Spacer appGap = GameBase.verticalSpacer(5);
		DefaultLabelFactory appBannedLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String appBannedText = GameBase.translate("Banned[i18n]: Banned");
		Element[] appCells = {this.bannedIp, appGap, GameBase.leftMiddle(GameBase.withColor(-2130706433, new TextLabel(appBannedLabels, appBannedText)))};
		// The 140-wide cell holds toggle, gap and Banned label, matching the width given to the
		// buttons in the other rows.
		Element[] appRow = {appTitle, GameBase.withWidth(140, new GameSettingsMenu("..-", appCells, 0))};
		rightColumn.addChild(new GameSettingsMenu("-.", appRow, 0), false);

		AbstractStyleParser webToggleStyle = (AbstractStyleParser) Diagnostics.currentGame;
		SliderRenderer webToggleRenderer = new SliderRenderer(webToggleStyle);
		this.bannedWeb = new SimpleToggle(webToggleRenderer);
		DefaultLabelFactory webLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String webTitleText = Strings.translateWithSuffix("TranslateWeb[i18n]: Translate Web", ":", new StringBuilder());
		TextLabel webLabel = new TextLabel(webLabels, webTitleText);
		InsetWidget webTitle = GameBase.withIndent(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.clamped(webLabel.getItemCount(), webLabel))));
		Spacer webGap = GameBase.verticalSpacer(5);
		DefaultLabelFactory webBannedLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String webBannedText = GameBase.translate("Banned[i18n]: Banned");
		Element[] webCells = {this.bannedWeb, webGap, GameBase.leftMiddle(GameBase.withColor(-2130706433, new TextLabel(webBannedLabels, webBannedText)))};
		Element[] webRow = {webTitle, GameBase.withWidth(140, new GameSettingsMenu("..-", webCells, 0))};
		rightColumn.addChild(new GameSettingsMenu("-.", webRow, 0), false);

		ButtonSkin ratingRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
		String ratingText = Strings.translateWithSuffix("Rating[i18n]: Rating", "...", new StringBuilder());
		Button ratingButton = new Button(ratingRenderer, ratingText, null, null);
		ratingButton.stateListener = new LoadTask(this, 2);
		DefaultLabelFactory ratingLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String ratingTitle = Strings.translateWithSuffix("AdjustRating[i18n]: Adjust Rating", ":", new StringBuilder());
		TextLabel ratingLabel = new TextLabel(ratingLabels, ratingTitle);
		Element[] ratingRow = {GameBase.withIndent(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.clamped(ratingLabel.getItemCount(), ratingLabel)))), GameBase.withWidth(140, ratingButton)};
		rightColumn.addChild(new GameSettingsMenu("-.", ratingRow, 0), false);

		ButtonSkin awardsRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
		String awardsText = Strings.translateWithSuffix("Awards[i18n]: Awards", "...", new StringBuilder());
		Button awardsButton = new Button(awardsRenderer, awardsText, null, null);
		awardsButton.stateListener = new LoadTask(this, 3);
		DefaultLabelFactory awardsLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String awardsTitle = Strings.translateWithSuffix("AdjustAwards[i18n]: Adjust Awards", ":", new StringBuilder());
		TextLabel awardsLabel = new TextLabel(awardsLabels, awardsTitle);
		Element[] awardsRow = {GameBase.withIndent(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.clamped(awardsLabel.getItemCount(), awardsLabel)))), GameBase.withWidth(140, awardsButton)};
		rightColumn.addChild(new GameSettingsMenu("-.", awardsRow, 0), false);
		// The only right-column child added with true, placed between the Awards and Inventory
		// rows.
		rightColumn.addChild(GameBase.emptySpacer(), true);

		ButtonSkin productsRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
		String productsText = Strings.translateWithSuffix("Products[i18n]: Products", "...", new StringBuilder());
		Button productsButton = new Button(productsRenderer, productsText, null, null);
		productsButton.stateListener = new LoadTask(this, 4);
		ButtonSkin currencyRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
		Button currencyButton = new Button(currencyRenderer, "$", null, null);
		currencyButton.stateListener = new LoadTask(this, 5);
		DefaultLabelFactory inventoryLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String inventoryTitle = Strings.translateWithSuffix("Inventory[i18n]: Inventory", ":", new StringBuilder());
		TextLabel inventoryLabel = new TextLabel(inventoryLabels, inventoryTitle);
		// Three elements, so the pattern is "-..": the label, the $ button at width 48, then
		// Products at 140.
		Element[] inventoryRow = {GameBase.withIndent(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.clamped(inventoryLabel.getItemCount(), inventoryLabel)))), GameBase.withWidth(48, currencyButton),
				GameBase.withWidth(140, productsButton)};
		rightColumn.addChild(new GameSettingsMenu("-..", inventoryRow, 0), false);

		AbstractStyleParser dialogStyle = (AbstractStyleParser) Diagnostics.currentGame;
		ReaderOverlay dialogRenderer = Strings.createDialogRenderer(dialogStyle, dialogStyle);
		String title = GameBase.translate("UserAdministration[i18n]: User Administration");
		CharSequence[] buttons = {GameBase.translate("Update[i18n]: Update"), GameBase.translate("Cancel[i18n]: Cancel")};
		this.window = new ListMenu(dialogRenderer, title, buttons);
		// The ScreenAction gets this screen and 26; the password-change dialog passes 22.
		this.window.listener = new ScreenAction(this, 26);
		// Applies a margin of -4 to offset the column padding; the page spans the screen but for 50
		// on each side, at most 400 tall.
		this.window.setContentView(GameBase.page(50, 400, 0, GameBase.withMargin(columns, -4)));
	}

	@Override
	public final void drawTo(Widget target, int x, int y) {
		// Ignores x and y and always centers the dialog on the target.
		target.placeCentered(this.window);
	}

	static {
		// Runs once when the class is initialized.
		PAGE_KEY = new PageKey(25);
	}

}
