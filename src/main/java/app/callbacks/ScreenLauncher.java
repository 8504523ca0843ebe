/*
 * Opens the game's dialog screens and routes their results. Most static open methods build a view
 * from Icons.DEFAULT, wrap it in a ScreenLauncher with the matching screen id, wire the view's
 * handler back to the launcher with a numeric code, fill the view from their arguments, store a
 * listener in callback and hand the launcher to GameBase.instance.handlePress. Accessors such as
 * setTitle, setContent and setHighlighted cast the delegate to one fixed type, so they only work
 * on launchers built with that type's id.
 */
package app.callbacks;

import app.advice.InputRenderer;
import app.account.Account;
import app.account.ClanDetails;
import app.account.UserId;
import app.achievements.AchievementData;
import app.advice.ButtonStyle;
import skin.ButtonStyleSpec;
import app.style.LabelStyle;
import audio.volume.AudioSource;
import app.view.AvatarView;
import app.avatar.Feature;
import app.avatar.SpriteImage;
import app.avatar2.AvatarComponentsScreen;
import app.avatar2.AvatarEditorDialog;
import app.avatar2.AvatarEditorPanel;
import app.behavior.ForwardingHandle;
import app.calendar.EventEditorPanel;
import app.calendar.EventSettingsPanel;
import app.calendar.GameEditorDialog;
import app.calendar.GameSettingsScreen;
import app.calendar.TemplateEditor;
import app.callback4.CallbackHandler;
import app.client.FlagBinding;
import app.client.GameSettings;
import app.codec3.Objective;
import app.codec3.Quest;
import app.codec3.ZoneEntry;
import app.comic.ComicConfigPanel;
import app.comic.PanelAction;
import app.server.GameSource;
import app.core.Platform;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.drawable.Background;
import app.editor3.EventHandler;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.forms.FormController;
import app.forms.GameActionHandler;
import game.lobby.MultiplayerScreen;
import app.game.ui.GameMenu;
import app.game.ui.MinimapPanel;
import app.game.ui.StateHolder;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.geometry.Alignment;
import app.graphics.Clock;
import app.gui.grid.GridRow;
import app.editor4.I18nHandler;
import icons.Icons;
import icons.ViewBase;
import app.icons.ViewHandle;
import app.lair.LairLinkHandler;
import app.layout2.Orientation;
import app.local.LocalGameController;
import locale.AppLocale;
import text.markup.MarkupFormatter;
import app.menu.ContinueOptions;
import app.menu2.ListMenu;
import app.model4.AlignedWidget;
import app.model4.FixedSpacer;
import app.model4.LinearLayout;
import app.effects.InsetWrapper;
import app.effects.SolidRect;
import app.paint.StateFill;
import app.widget.LinkedWidget;
import app.payment.PaymentHolder;
import app.payment.PaymentResultScreen;
import app.ranking2.RankedPlayer;
import app.remote.RemoteGameController;
import app.gui.column.ComponentWrapper;
import app.room.AdminPanel;
import app.room.RoomActionBase;
import app.room.RoomListView;
import app.room.RoomRowView;
import app.room.RoomSelectionListener;
import app.screens.RatingAdjustPage;
import network.AccountService;
import context.ClientContext;
import app.skin.AbstractStyleParser;
import app.stats.view.StatsScreen;
import app.task.AdminControllerScreen;
import app.task.GuideTask;
import app.task.ItemPainter;
import menus.ToolbarPanel;
import menus.ToolbarState;
import app.translate.GoogleTranslator;
import app.translate.MicrosoftTranslator;
import app.translate.MyMemoryTranslator;
import app.translate.TranslationRouter;
import app.translate.TranslationService;
import app.translate.YandexTranslator;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import ui.widget.ViewGroup;
import app.ui11.AccessStatisticsPage;
import app.ui11.AccountMatchesPage;
import app.ui11.ActionHandler;
import app.ui11.RelationCallback;
import app.ui13.GameBase;
import app.collect.ObjectList;
import app.menu2.SwipeBase;
import app.ui2.LanguageSelectScreen;
import app.ui2.LoginScreen;
import app.ui2.NotificationPrompt;
import app.ui2.ScreenController;
import app.ui3.ColorsCallback;
import app.ui3.DimensionDialog;
import app.ui3.EnterScreen;
import app.ui3.FileListPanel;
import app.ui3.FileNameField;
import app.ui3.FileSelectorScreen;
import app.ui3.ImageCallback;
import app.ui3.KeyHoldListener;
import app.ui3.KeyListener;
import app.ui3.KeyboardScreen;
import app.ui3.OffsetOptionsDialog;
import app.ui3.PathListener;
import app.ui8.Button;
import app.ui8.EditorBase;
import app.ui8.TextLabel;
import app.version.CallbackTask;
import app.vfs.PrefixedVfsFile;
import app.vfs.VfsFile;
import app.view3.ContentPane;
import app.avatar.AvatarAssembly;
import widget.Element;

/**
 * Wraps one screen view and records which screen it is, so getCanvas can cast the delegate to the
 * matching type; the constructors and open methods set the id and the delegate together.
 */
public class ScreenLauncher extends ForwardingHandle {

	/**
	 * Listener that receives the screen's outcome; every static open method sets it just before
	 * handlePress, and openSlotList stores a FlagBinding over its settings instead of a caller's
	 * listener.
	 */
	public Object callback;
	/** Runs when the user accepts the screen's choice (the interrupted-game menu's option). */
	public app.game.ui.ActionCallback onAccepted;
	/**
	 * Selects the cast in getCanvas; it must agree with the type of the delegate passed to super, or
	 * the cast throws ClassCastException.
	 */
	public final int screenId;

	/**
	 * Takes an already built view and the id that getCanvas will use to cast it; the caller must
	 * pass a delegate whose type matches that id, for example id 12 with a DimensionDialog view.
	 */
	public ScreenLauncher(ViewBase iconLinkResolver, int componentId) {
		super(iconLinkResolver);
		screenId = componentId;
	}

	@Override
	public final ViewBase getCanvas() {
		// Ids 0 to 28 map to the listed types; any value outside that range, negative ones
		// included, falls to the default branch.
		switch(this.screenId) {
		case 0:							return (ChatWindow) delegate;
		case 1:							return (ItemPainter) delegate;
		case 2:						return (AdminControllerScreen) delegate;
		case 3:				return (AvatarEditorDialog) delegate;
		case 4:		return (AvatarComponentsScreen) delegate;
		case 5:			return (RatingAdjustPage) delegate;
		case 6:		return (LanguageSelectScreen) delegate;
		case 7:			return (NotificationPrompt) delegate;
		case 8:					return (LoginScreen) delegate;
		case 9:			return (ScreenController) delegate;
		case 10:			return (FileSelectorScreen) delegate;
		case 11:				return (KeyboardScreen) delegate;
		case 12:				return (DimensionDialog) delegate;
		case 13:				return (OffsetOptionsDialog) delegate;
		case 14:					return (EnterScreen) delegate;
		case 15:				return (MultiplayerScreen) delegate;
		case 16:					return (StatsScreen) delegate;
		case 17:				return (GameEditorDialog) delegate;
		case 18:				return (EventEditorPanel) delegate;
		case 19:				return (TemplateEditor) delegate;
		case 20:			return (PaymentResultScreen) delegate;
		case 21:				return (ComicConfigPanel) delegate;
		case 22:					return (MinimapPanel) delegate;
		case 23:						return (GameMenu) delegate;
		case 24:					return (ToolbarPanel) delegate;
		case 25:					return (RoomRowView) delegate;
		case 26:					return (RoomActionBase) delegate;
		case 27:					return (RoomListView) delegate;
		case 28:						return (AdminPanel) delegate;
		default:	return (AccessStatisticsPage) delegate;
		}
	}

	/**
	 * Empty hook, like onTick and onHidden; a subclass must override these to react to the events.
	 */
	public void onShown() {

	}
	/**
	 * Closes the launched window: the open methods show it on top of GameBase.instance, so the top
	 * overlay there is released, and the screen drops it on its next update.
	 */
	public void closeWindow() {
		final ObjectList windows = GameBase.instance.children;
		// With no overlay on GameBase.instance nothing is closed; otherwise the last child is cast
		// to SwipeBase, and any other type throws ClassCastException.
		if (windows.size > 0) {
			((SwipeBase) windows.get(windows.size - 1)).close();
		}
	}
	/**
	 * Only valid on the minimap launcher, id 22: it replaces the body of the MinimapPanel's view,
	 * and any other id throws ClassCastException.
	 */
	public void setContent(Element content) {
		((MinimapPanel) delegate).view.setBody(content);
	}
	/**
	 * Requires a FileSelectorScreen delegate, id 10. Marks the name field pending and puts menu
	 * entry 0 into the enabled highlighted state; the constructor calls it for labelled selectors
	 * and openDisabledPanel calls it after its own setup.
	 */
	public void setHighlighted(boolean manualControl) {
		final FileSelectorScreen fileSelector;
		fileSelector = (FileSelectorScreen) delegate;
		FileNameField item;
		item = fileSelector.fileName;
		item.pending = true;
		fileSelector.menu.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
	}
	/**
	 * Minimap-only as well, id 22; it sets the label of the panel's view.
	 */
	public void setTitle(CharSequence text) {
		((MinimapPanel) delegate).view.label = text;
	}
	public void onTick(Clock clock) {

	}
	/**
	 * Minimap-only, id 22; asks the panel's view to lay itself out again.
	 */
	public void relayout() {
		((MinimapPanel) delegate).view.relayout();
	}
	public void onHidden() {

	}

	/**
	 * Builds the minimap launcher, id 22. The panel's state holder and the holder wrapped in its
	 * view listener are two separate StateHolder objects over this launcher; the listener reports
	 * with code 15 through PanelAction.
	 */
	public ScreenLauncher(MinimapPanel recipient) {
		super(recipient);
		screenId = 22;
		recipient.stateHolder = new StateHolder(this);
		final StateHolder holder;
		holder = new StateHolder(this);
		recipient.view.listener = new PanelAction(holder, 15);
	}

	/**
	 * Builds the file selector, id 10. defaultFile is both the name field's file and the list's
	 * starting directory; a null label hides the label row and leaves the name field's extra flags
	 * unset, so the calling open method decides them.
	 */
	public ScreenLauncher(String label, VfsFile defaultFile) {
		super(Icons.DEFAULT.createView(FileSelectorScreen.FACTORY));
		screenId = 10;
		final FileSelectorScreen fileSelector;
		fileSelector = (FileSelectorScreen) delegate;
		// The selector reports back to this launcher with code 14.
		fileSelector.handler = new EventHandler(this, 14);
		final FileNameField nameField;
		nameField = fileSelector.fileName;
		nameField.file = defaultFile;
		((FileListPanel) nameField.target).setDirectory(defaultFile);
		final ViewGroup labelRow;
		labelRow = fileSelector.layout;
		if(label != null) {
			fileSelector.flag = true;
			labelRow.setVisibility(Visibility.VISIBLE);
			fileSelector.hintField.replaceText(label);
		} else {
			fileSelector.flag = false;
			labelRow.setVisibility(Visibility.INVISIBLE_GONE);
		}
		// A labelled selector also accepts empty names, selects a file on tap and starts highlighted.
		if(label != null) {
			nameField.flag = true;
			((FileListPanel) nameField.target).selectOnTap = true;
			setHighlighted(true);
		}
	}

	/**
	 * Builds the interrupted-game menu, id 23: a background column with the question, a spacer and
	 * the options, and, when the controller's session can be saved, a second row with the
	 * auto-save notice and a Save Copy button.
	 */
	public ScreenLauncher(GameSource controller, ComponentProvider componentProvider, app.gameui.GameSettingsMenu footer, ContinueOptions options) {
		super(Icons.DEFAULT.createView(GameMenu.TYPE));
		screenId = 23;
		final GameMenu menu;
		menu = (GameMenu) delegate;
		menu.actionHandler = new PanelAction(this, 16);
		final Object providerState;
		providerState = componentProvider.state;
		menu.menuItems = footer;
		final LinearLayout column;
		// column(3) holds the question, spacer and options; it sits inside the background wrapper
		// added to the scroll content just below.
		column = GameBase.column(3);
		final LinearLayout content;
		content = menu.scroll;
		final Background background;
		background = ((AbstractStyleParser) Platform.currentGame).createBackground();
		content.addChild(new ComponentWrapper(background, column, 1), true);
		final LabelStyle questionStyle;
		questionStyle = ((AbstractStyleParser) Platform.currentGame).getLabelStyle();
		final String question;
		question = GameBase.translate("GameInterruptedPopupETC[i18n]: The game is interrupted. How do you want to continue?");
		column.addChild(new TextLabel(questionStyle, question), false);
		final Orientation orientation;
		orientation = Orientation.HORIZONTAL;
		// A zero-size spacer padded by 5 and 5 separates the question from the options.
		column.addChild(GameBase.pad(GameBase.spacer(0), 0, 0, 5, 5), false);
		column.addChild(options, true);
		if(controller != null) {
			// Only local or remote controllers are checked; any other GameSource type, or a
			// session that reports it cannot be saved, gets no save row.
			if(controller instanceof LocalGameController && ((LocalGameController) controller).session.isSaveable()
					|| controller instanceof RemoteGameController && ((RemoteGameController) controller).session.isSaveable()) {
				final FontMetrics font;
				font = ((AbstractStyleParser) Platform.currentGame).getTextFont();
				final TintSettings tint;
				tint = TintSettings.createDefault();
				tint.visible = true;
				final ScopedStateNode buttonFont;
				buttonFont = ScopedStateNode.withState(font, tint);
				// Three StateFill pairs of background and border rectangles follow, for idle,
				// focus and pressed; they differ only in their color values.
				final SolidRect idleBackground;
				idleBackground = new SolidRect(285212671);
				final SolidRect idleBorder;
				idleBorder = new SolidRect();
				idleBorder.color = -9408400;
				final StateFill idleFill;
				idleFill = new StateFill(idleBackground, idleBorder);
				final SolidRect focusBackground;
				focusBackground = new SolidRect(-2130706433);
				final SolidRect focusBorder;
				focusBorder = new SolidRect();
				focusBorder.color = -4144960;
				final StateFill focusFill;
				focusFill = new StateFill(focusBackground, focusBorder);
				final SolidRect pressedBackground;
				pressedBackground = new SolidRect(-2145378272);
				final SolidRect pressedBorder;
				pressedBorder = new SolidRect();
				pressedBorder.color = -14671840;
				final StateFill pressedFill;
				pressedFill = new StateFill(pressedBackground, pressedBorder);
				final Object defaultButtonStyle;
				defaultButtonStyle = app.advice.InputRenderer.TYPE;
				final Insets insets;
				insets = Insets.of(2, 2, 5, 5);
				final Size size;
				size = Size.of(140, 0);
				final Gapping gravity;
				gravity = Gapping.of(0);
				final AudioSource clickSound;
				clickSound = ((AbstractStyleParser) Platform.currentGame).getClickSound();
				final Alignment alignment;
				alignment = Alignment.TEXT_C_VIEW_L;
				final ButtonStyleSpec buttonSpec;
				// The spec lists seven entries, each a text color, an offset and a fill: the idle
				// fill twice, the focus fill twice, the focus fill wrapped in InsetWrapper twice
				// with a relative(0, 1) offset, and the pressed fill last.
				buttonSpec = new ButtonStyleSpec(insets, size, gravity, clickSound, buttonFont, buttonFont, alignment,
						-7303024, Size.relative(0, 0), idleFill,
						-7303024, Size.relative(0, 0), idleFill,
						-14671840, Size.relative(0, 0), focusFill,
						-14671840, Size.relative(0, 0), focusFill,
						-14671840, Size.relative(0, 1), new InsetWrapper(focusFill, 0, 0, 1, -1),
						-14671840, Size.relative(0, 1), new InsetWrapper(focusFill, 0, 0, 1, -1),
						-10461088, Size.relative(0, 0), pressedFill);
				final ButtonStyle buttonStyle;
				buttonStyle = new ButtonStyle(buttonSpec);
				final Button saveCopy;
				// The button draws through an InputRenderer over the style built above; its label
				// is the translated text plus an ellipsis.
				saveCopy = new Button(new InputRenderer(buttonStyle), null, null, null);
				saveCopy.setText(GameBase.translate("SaveCopy[i18n]: Save Copy") + "...");
				// Pressing Save Copy is handled by a GameActionHandler on the controller with code
				// 14, not by this launcher.
				saveCopy.stateListener = new GameActionHandler(controller, 14);
				final FixedSpacer gap;
				gap = GameBase.gap(8);
				final LabelStyle autoSaveStyle;
				autoSaveStyle = ((AbstractStyleParser) Platform.currentGame).getLabelStyle();
				final String autoSaveText;
				autoSaveText = GameBase.translate("AutoSaveEnabledETC[i18n]: Auto-Save Enabled!");
				final AlignedWidget autoSaveLabel;
				autoSaveLabel = GameBase.alignLeft(GameBase.tint(-2130706433, new TextLabel(autoSaveStyle, autoSaveText)));
				final LabelStyle restorePointStyle;
				restorePointStyle = ((AbstractStyleParser) Platform.currentGame).getLabelStyle();
				final CharSequence restorePointText;
				// The translated abbreviation is escaped before replaceTokens; the colon and space
				// are appended after escaping.
				restorePointText = MarkupFormatter.replaceTokens(MarkupFormatter.escape(GameBase.translate("RestorePointABB[i18n]: RP")) + ": ");
				final Element[] cells = {gap, autoSaveLabel,
						GameBase.alignRight(GameBase.tint(-2130706433, new TextLabel(restorePointStyle, restorePointText))),
						GameBase.pad(saveCopy, 0, 6, 4, 2)};
				final GridRow row;
				row = new GridRow(".-..", cells, 0);
				// The row is wrapped with the same color value as the idle button background and
				// added after the column's wrapper.
				content.addChild(new LinkedWidget(285212671, row), false);
			}
		} else {
			// Platform.error reports the missing controller; the menu is still built with its
			// question and options.
			Platform.error("Coding Error: game controller was 'null'.");
		}
	}

	/**
	 * Opens the unlabelled selector, so the label row is gone and the name field's flags keep
	 * their defaults. edit is stored in the list's hidden field, and setDirectory is called again
	 * with the current file so the list reflects it.
	 */
	public static void openPanel(ColorsCallback callback, VfsFile defaultFile, boolean edit) {
		final ScreenLauncher launcher;
		launcher = new ScreenLauncher(null, defaultFile);
		final FileListPanel listBox;
		listBox = (FileListPanel) FileSelectorScreen.class.cast(launcher.delegate).fileName.target;
		listBox.hidden = edit;
		listBox.setDirectory(listBox.currentFile);
		launcher.callback = callback;
		GameBase.instance.handlePress(launcher);
	}
	/**
	 * Wraps the ImageCallback in an EventHandler with code 15 and opens the same selector, so the
	 * image callback is reached through that handler.
	 */
	public static void openPanelFlagged(ImageCallback callback, VfsFile defaultFile, boolean edit) {
		openPanel(new EventHandler(callback, 15), defaultFile, edit);
	}
	/**
	 * Like openPanel with edit off, but forces empty names and selecting on tap off, then
	 * highlights the name field.
	 */
	public static void openDisabledPanel(ColorsCallback callback, VfsFile defaultFile) {
		final ScreenLauncher launcher;
		launcher = new ScreenLauncher(null, defaultFile);
		final FileListPanel listBox;
		listBox = (FileListPanel) FileSelectorScreen.class.cast(launcher.delegate).fileName.target;
		listBox.hidden = false;
		listBox.setDirectory(listBox.currentFile);
		final FileNameField fileNameField = FileSelectorScreen.class.cast(launcher.delegate).fileName;
		fileNameField.flag = false;
		((FileListPanel) fileNameField.target).selectOnTap = false;
		launcher.setHighlighted(true);
		launcher.callback = callback;
		GameBase.instance.handlePress(launcher);
	}
	/**
	 * A non-null label here also turns on empty names, selecting on tap and highlighting through
	 * the constructor.
	 */
	public static void openTextPanel(ColorsCallback callback, VfsFile defaultFile, String label) {
		final ScreenLauncher launcher;
		launcher = new ScreenLauncher(label, defaultFile);
		final FileListPanel listBox;
		listBox = (FileListPanel) FileSelectorScreen.class.cast(launcher.delegate).fileName.target;
		// The label, not an edit flag, shapes this selector, so the list is always shown and
		// reloaded from its current file.
		listBox.hidden = false;
		listBox.setDirectory(listBox.currentFile);
		launcher.callback = callback;
		GameBase.instance.handlePress(launcher);
	}
	/**
	 * Uses id 29, which getCanvas resolves through its default branch to AccessStatisticsPage.
	 */
	public static void openSelector(ComponentProvider componentProvider, Account account, RelationCallback callback) {
		final ScreenLauncher launcher;
		launcher = new ScreenLauncher(Icons.DEFAULT.createView(AccessStatisticsPage.FACTORY), 29);
		// Details requests come back to the launcher as code 4 through an ActionHandler.
		AccessStatisticsPage.class.cast(launcher.delegate).detailsHandler = new ActionHandler(launcher, 4);
		final AccountMatchesPage accountMatchesPage;
		accountMatchesPage = (AccountMatchesPage) AccessStatisticsPage.class.cast(launcher.delegate).dataModel.target;
		accountMatchesPage.pageState = componentProvider;
		final UserId userId;
		// A null account gives a null user id, which is still submitted to the account service.
		userId = account != null ? account.key : null;
		final LinearLayout idPanel;
		idPanel = accountMatchesPage.idPanel;
		// Each of the three panels is emptied and then given exactly one renderer, so earlier
		// content on the page is dropped.
		idPanel.removeAllChildren();
		final LinearLayout lastLoginsPanel;
		lastLoginsPanel = accountMatchesPage.lastLoginsPanel;
		lastLoginsPanel.removeAllChildren();
		final LinearLayout table;
		table = accountMatchesPage.ipPanel;
		table.removeAllChildren();
		idPanel.addChild(accountMatchesPage.idRenderer, true);
		lastLoginsPanel.addChild(accountMatchesPage.lastLoginRenderer, true);
		table.addChild(accountMatchesPage.ipRenderer, true);
		final AccountService accountService;
		// The page state must carry a ClientContext; its account service receives the lookup, with
		// the page and user id bundled in a PaymentHolder.
		accountService = ((ClientContext) accountMatchesPage.pageState.context).accounts;
		final PaymentHolder lookup;
		lookup = new PaymentHolder(accountMatchesPage, userId, 4);
		accountService.requests.submit(lookup, Long.MAX_VALUE, userId, false);
		launcher.callback = callback;
		GameBase.instance.handlePress(launcher);
	}
	public static void openOptions(GuideTask callback, ComponentProvider componentProvider, ClanDetails details) {
		final ScreenLauncher launcher;
		// Clan options screen, id 1: the painter reports with code 27, and the form is filled from
		// details before the buttons are set.
		launcher = new ScreenLauncher(Icons.DEFAULT.createView(ItemPainter.LAYOUT_TAG), 1);
		((ItemPainter) launcher.delegate).painter = new CallbackTask(launcher, 27);
		((ItemPainter) launcher.delegate).decorator = componentProvider;
		((ItemPainter) launcher.delegate).form.loadModel(details);
		final ListMenu dropdown;
		dropdown = ((ItemPainter) launcher.delegate).itemView;
		dropdown.setEntryState(0, ButtonState.DISABLED);
		// details must not be null. Button 0 is always disabled; button 1 is disabled as well when
		// the clan has no key yet.
		if(details.key == null) {
			dropdown.setEntryState(1, ButtonState.DISABLED);
		}
		launcher.callback = callback;
		GameBase.instance.handlePress(launcher);
	}
	/**
	 * Opens the translation settings, id 24. Every control is first reset to empty, unchecked and
	 * disabled, then each active translation service re-enables its own checkbox and key field,
	 * and finally the language list moves to the saved target locale.
	 */
	public static void openSlotList(GameSettings settings) {
		final TranslationRouter tir;
		tir = settings.translation;
		final AppLocale locale;
		locale = settings.translateTarget;
		final FlagBinding binding;
		binding = new FlagBinding(settings, 17);
		final ScreenLauncher launcher;
		// The toolbar reports back through a CallbackHandler with code 5.
		launcher = new ScreenLauncher(Icons.DEFAULT.createView(ToolbarPanel.key), 24);
		((ToolbarPanel) launcher.delegate).menuFactory = new CallbackHandler(launcher, 5);
		final ToolbarState state;
		state = (ToolbarState) ((ToolbarPanel) launcher.delegate).panel.target;
			final app.ui8.ListMenu language;
			language = state.dataSource;
			// Index 0 is the choice kept when the locale is null or not among AppLocale.SUPPORTED.
			language.setSelectedIndex(0);
			state.form.checked = false;
			final EditorBase myMemory_Email;
			myMemory_Email = state.labelItem;
			myMemory_Email.replaceText("");
			myMemory_Email.onStateChanged(ButtonState.DISABLED);
			state.styleItem.checked = false;
			final EditorBase yandex_ApiKey;
			yandex_ApiKey = state.colorItem;
			yandex_ApiKey.replaceText("");
			yandex_ApiKey.onStateChanged(ButtonState.DISABLED);
			state.alignItem.checked = false;
			final EditorBase google_ApiKey;
			google_ApiKey = state.fontItem;
			google_ApiKey.replaceText("");
			google_ApiKey.onStateChanged(ButtonState.DISABLED);
			state.tagItem.checked = false;
			final EditorBase azure_ApiKey;
			azure_ApiKey = state.sizeItem;
			azure_ApiKey.replaceText("");
			azure_ApiKey.onStateChanged(ButtonState.DISABLED);
			if(tir != null) {
				// activeApiCount is read on each pass while each element is fetched under
				// tir.lock; a service of any other type changes nothing, and a null email or key
				// shows as empty text.
				for(int i = 0; i < tir.activeApiCount(); i++) {
					final TranslationService api;
					synchronized(tir.lock) {
						api = (TranslationService) tir.apis.get(i);
					}
					if(api instanceof MyMemoryTranslator) {
						final MyMemoryTranslator myMemory;
						myMemory = (MyMemoryTranslator) api;
						state.form.checked = true;
						myMemory_Email.replaceText(myMemory.email != null ? myMemory.email : "");
						myMemory_Email.onStateChanged(ButtonState.ENABLED);
					} else if(api instanceof YandexTranslator) {
						final YandexTranslator yandex_;
						yandex_ = (YandexTranslator) api;
						state.styleItem.checked = true;
						yandex_ApiKey.replaceText(yandex_.apiKey != null ? yandex_.apiKey : "");
						yandex_ApiKey.onStateChanged(ButtonState.ENABLED);
					} else if(api instanceof GoogleTranslator) {
						final GoogleTranslator google_;
						google_ = (GoogleTranslator) api;
						state.alignItem.checked = true;
						google_ApiKey.replaceText(google_.apiKey != null ? google_.apiKey : "");
						google_ApiKey.onStateChanged(ButtonState.ENABLED);
					} else if(api instanceof MicrosoftTranslator) {
						final MicrosoftTranslator azure_;
						azure_ = (MicrosoftTranslator) api;
						state.tagItem.checked = true;
						azure_ApiKey.replaceText(azure_.apiKey != null ? azure_.apiKey : "");
						azure_ApiKey.onStateChanged(ButtonState.ENABLED);
					}
				}
			}
			if(locale != null) {
				for(int i = 0; i < AppLocale.SUPPORTED.length; i++) {
					if(locale.equals(AppLocale.SUPPORTED[i])) {
						// The list is offset by one for index 0: a locale equal to SUPPORTED[2]
						// selects index 3, and the first match wins.
						language.setSelectedIndex(i + 1);
						break;
					}
				}
			}
		// Unlike the other open methods, the result goes to a FlagBinding over settings with code
		// 17.
		launcher.callback = binding;
		GameBase.instance.handlePress(launcher);
	}
	/**
	 * Dimension dialog, id 12, reporting with code 26. The two fields start as the decimal text of
	 * x and y, so x = 640 and y = -1 show "640" and "-1".
	 */
	public static void openNumberEntry(KeyListener callback, int x, int y) {
		final ScreenLauncher launcher;
		launcher = new ScreenLauncher(Icons.DEFAULT.createView(DimensionDialog.typeKey), 12);
		((DimensionDialog) launcher.delegate).handler = new EventHandler(launcher, 26);
		((DimensionDialog) launcher.delegate).widthModel.replaceText(String.valueOf(x));
		((DimensionDialog) launcher.delegate).heightModel.replaceText(String.valueOf(y));
		launcher.callback = callback;
		GameBase.instance.handlePress(launcher);
	}
	/**
	 * Offset options dialog, id 13; it takes no initial values and reports with code 27.
	 */
	public static void openSimple(KeyHoldListener callback) {
		final ScreenLauncher launcher;
		launcher = new ScreenLauncher(Icons.DEFAULT.createView(OffsetOptionsDialog.SPEC), 13);
		((OffsetOptionsDialog) launcher.delegate).handler = new EventHandler(launcher, 27);
		launcher.callback = callback;
		GameBase.instance.handlePress(launcher);
	}
	/**
	 * Text entry screen, id 14, reporting with code 28. fieldName becomes the dialog title, verb
	 * and onOption fill the two models, and initialValue replaces the label view's text.
	 */
	public static void openForm(PathListener callback, String fieldName, String verb, CharSequence onOption, String initialValue) {
		final ScreenLauncher launcher;
		launcher = new ScreenLauncher(Icons.DEFAULT.createView(EnterScreen.TYPE_ID), 14);
		((EnterScreen) launcher.delegate).changeListener = new EventHandler(launcher, 28);
		((EnterScreen) launcher.delegate).enterDialog.title = fieldName;
		((EnterScreen) launcher.delegate).fileModel.setText(verb);
		((EnterScreen) launcher.delegate).textModel.setText(onOption);
		((EnterScreen) launcher.delegate).labelView.replaceText(initialValue);
		launcher.callback = callback;
		GameBase.instance.handlePress(launcher);
	}
	/**
	 * Game settings editor, id 17. The settings screen gets the zone and player arrays before the
	 * form takes settings as its model; settings must not be null, since its code is read
	 * afterwards. Button 0 is always disabled, and button 1 too when code is null.
	 */
	public static void openDetail(I18nHandler callback0, ComponentProvider componentProvider, ZoneEntry[] strings, RankedPlayer[] screens, Quest settings) {
		final ScreenLauncher launcher;
		launcher = new ScreenLauncher(Icons.DEFAULT.createView(GameEditorDialog.FACTORY), 17);
		((GameEditorDialog) launcher.delegate).actionHandler = new I18nHandler(launcher, 20);
		((GameEditorDialog) launcher.delegate).componentProvider = componentProvider;
		final FormController form;
		form = ((GameEditorDialog) launcher.delegate).form;
			final GameSettingsScreen screen;
			screen = (GameSettingsScreen) form.content;
			screen.tabs = strings;
			screen.extras = screens;
			form.setModel(settings);
		final ListMenu dropdown;
		dropdown = ((GameEditorDialog) launcher.delegate).buttons;
		dropdown.setEntryState(0, ButtonState.DISABLED);
		if(settings.code == null) {
			dropdown.setEntryState(1, ButtonState.DISABLED);
		}
		launcher.callback = callback0;
		GameBase.instance.handlePress(launcher);
	}
	/**
	 * Event editor, id 18, reporting through an I18nHandler with code 29. It follows openDetail's
	 * order: arrays on the settings panel, then the model, then the buttons, where button 1 is
	 * disabled when settings.source is null; settings must not be null.
	 */
	public static void openGameList(app.calendar.EventHandler callback, ComponentProvider componentProvider, ZoneEntry[] strings, RankedPlayer[] screens, AchievementData[] achievementData, Objective settings) {
		final ScreenLauncher launcher;
		launcher = new ScreenLauncher(Icons.DEFAULT.createView(EventEditorPanel.KEY), 18);
		((EventEditorPanel) launcher.delegate).actionHandler = new I18nHandler(launcher, 29);
		((EventEditorPanel) launcher.delegate).services = componentProvider;
		final FormController form;
		form = ((EventEditorPanel) launcher.delegate).form;
			final EventSettingsPanel screen;
			screen = (EventSettingsPanel) form.content;
			screen.subPanels = strings;
			screen.menuItems = screens;
			screen.inputFields = achievementData;
			form.setModel(settings);
		final ListMenu dropdown;
		dropdown = ((EventEditorPanel) launcher.delegate).dialog;
		dropdown.setEntryState(0, ButtonState.DISABLED);
		if(settings.source == null) {
			dropdown.setEntryState(1, ButtonState.DISABLED);
		}
		launcher.callback = callback;
		GameBase.instance.handlePress(launcher);
	}
	/**
	 * Room row screen, id 25: the row reports with code 7, callback1 serves room actions and entry
	 * is shown in the icon view; only button 0 is disabled.
	 */
	public static void openTable(RoomSelectionListener callback0, LairLinkHandler callback1, RankedPlayer entry) {
		final ScreenLauncher launcher;
		launcher = new ScreenLauncher(Icons.DEFAULT.createView(RoomRowView.typeKey), 25);
		((RoomRowView) launcher.delegate).listener = new CallbackHandler(launcher, 7);
		((RoomRowView) launcher.delegate).roomService = callback1;
		((RoomRowView) launcher.delegate).iconView.setSource(entry);
		final ListMenu directionButton;
		directionButton = ((RoomRowView) launcher.delegate).roomList;
		directionButton.setEntryState(0, ButtonState.DISABLED);
		launcher.callback = callback0;
		GameBase.instance.handlePress(launcher);
	}
	/**
	 * Avatar editor, id 3, reporting through a GuideTask with code 21; the form takes currentFrame
	 * as its model before the preview is set.
	 */
	public static void openDataView(GuideTask callback, ComponentProvider componentProvider, Feature currentFrame, AvatarAssembly tileId) {
		final ScreenLauncher launcher;
		launcher = new ScreenLauncher(Icons.DEFAULT.createView(AvatarEditorDialog.PRESET), 3);
		((AvatarEditorDialog) launcher.delegate).selectAction = new GuideTask(launcher, 21);
		((AvatarEditorDialog) launcher.delegate).provider = componentProvider;
		final FixedSizeView frame;
		frame = ((AvatarEditorDialog) launcher.delegate).form;
		frame.setModel(currentFrame);
			final ViewHandle previewHandle;
			previewHandle = ((AvatarEditorPanel) frame.content).preview;
			// A non-null assembly is serialized through AvatarAssembly.CACHE and its bytes set on
			// the preview sprite; if that throws, the error is reported and the preview keeps
			// whatever image it had. A null assembly passes null to setImageData.
			if(tileId != null) {
				try {
					final byte[] spriteIndex;
					spriteIndex = AvatarAssembly.CACHE.serialize(tileId);
					((SpriteImage) ((AvatarView) previewHandle.view).image.target).setImageData(spriteIndex);
				} catch(Exception e) {
					app.editor.AbstractFontRenderer.report(e, null);
				}
			} else {
				((SpriteImage) ((AvatarView) previewHandle.view).image.target).setImageData(null);
			}
		final ListMenu dropdown;
		dropdown = ((AvatarEditorDialog) launcher.delegate).dialog;
		// Only button 0 of this dialog is disabled; no argument changes the other buttons.
		dropdown.setEntryState(0, ButtonState.DISABLED);
		launcher.callback = callback;
		GameBase.instance.handlePress(launcher);
	}
}
