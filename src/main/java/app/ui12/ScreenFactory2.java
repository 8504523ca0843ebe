/*
 * Maps an integer kind to one screen or panel. create builds the instance for a resolver, and
 * getType returns the matching type key, so the two switches must stay in step. Most kinds just
 * construct a class, while kinds 3, 4, 11, 12, 13, 14, 15 and 19 also build the widget tree inline
 * and wire listeners. Kind 4 depends on kind 3: it asks the resolver for the CampaignSettingsPanel
 * under SETTINGS_STYLE, so that factory must be reachable through the same resolver.
 */
package app.ui12;

import app.advice.InputRenderer;
import app.action2.BargainEditorScreen;
import app.action2.BargainsScreen;
import app.action2.FundingScreen;
import app.action2.OfferPanel;
import app.action2.ProductCatalog;
import app.action2.ProductEditor;
import app.action2.ProductEditorWindow;
import app.action2.ProductListScreen;
import app.action2.ProductRowState;
import app.action2.PurchaseDetailsScreen;
import app.action2.PurchaseHistoryTab;
import app.advice.ButtonStyle;
import app.advice.DefaultLabelFactory;
import app.advice.LabelWidget;
import app.advice.ParagraphStyle;
import app.advice.LabelLayout2;
import app.awards.BitmapCodec;
import app.awards.GameTask;
import app.awards.ScreenController;
import app.behavior.ForwardingHandle;
import app.ui2.ActionButton;
import app.control.ButtonHandler;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layoutstyles.PanelStyle;
import app.layout.ReaderOverlay;
import app.layout2.Orientation;
import app.menu2.ListMenu;
import app.menu2.ListWindow;
import app.model4.AlignedWidget;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.model4.Spacer;
import app.render.OrientedScrollView;
import app.counter.ResettableCounter;
import app.skin.AbstractStyleParser;
import app.text.TextStyle;
import app.task.TaskHandler;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui3.ActionRunner;
import app.ui8.ImageButton;
import app.ui8.OrientedBox;
import app.ui8.TextBlock;
import app.ui8.TextLabel;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.Icons;
import widget.Element;

/**
 * One factory per screen type, picked by kind. create and getType must use the same kind-to-screen
 * mapping, and any kind above 28 but 30 (an award of the awards list) falls through to the purchase
 * details screen in both methods.
 */
public final class ScreenFactory2 implements IconFactory {
	/**
	 * Set once in the constructor; it decides both the instance create builds and the key getType
	 * returns.
	 */
	public final int kind;

	public ScreenFactory2(int kind) {
		this.kind = kind;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		switch (this.kind) {
			case 0: {
				return new ReportScreen(resolver);
			}
			case 1: {
				return new ReportGameScreen(resolver);
			}
			case 2: {
				return new ReportIncidentScreen(resolver);
			}
			case 3: {
				Object settingsStyle = CampaignSettingsPanel.SETTINGS_STYLE;
				IconLinkResolver ref = Icons.DEFAULT;
				// The panel is built with Icons.DEFAULT, not the resolver passed to create; kind
				// 19 does the same.
				CampaignSettingsPanel panel = new CampaignSettingsPanel(ref);
				LinearLayout box = GameBase.verticalBox(16);
				panel.panel = box;
				LabelWidget imageStyle = ((AbstractStyleParser) Diagnostics.currentGame).createImageButtonStyle();
				ImageButton settings = new ImageButton(imageStyle);
				panel.nameField = settings;
				// Changes to the name image button go to an ActionRunner on the panel with code 5.
				settings.listener = new ActionRunner(panel, 5);
				DefaultLabelFactory l1 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
				String label = Strings.joinWith("Name[i18n]: Name", ": ", new StringBuilder());
				Element[] wa2 = {GameBase.rightMiddle(new TextLabel(l1, label)), GameBase.sized(330, settings)};
				box.addChild(new GameSettingsMenu("-.", wa2, 0), false);
				DefaultLabelFactory l2 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
				// The value label is stored on the panel as datesLabel and, under the local name
				// nameField, becomes the value cell of the Time row.
				TextLabel nameField = panel.datesLabel = new TextLabel((TextStyle) l2);
				DefaultLabelFactory l3 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
				String label1 = Strings.joinWith("Time[i18n]: Time", ": ", new StringBuilder());
				AlignedWidget timeCaption = GameBase.rightMiddle(new TextLabel(l3, label1));
				InsetWidget inset = GameBase.inset(16, GameBase.leftMiddle(nameField));
				// Both rows give the value cell a width of 330. Here the label sits inset by 16
				// inside a 330 by 30 padded box, colored with the same value the captions use
				// elsewhere.
				Element[] wa3 = {timeCaption, GameBase.colored(-2130706433, new PaddedWidget(inset, 330, 30))};
				box.addChild(new GameSettingsMenu("-.", wa3, 0), false);
				return panel;
			}
			case 4: {
				EditorDialog dialog = new EditorDialog(resolver);
				LinearLayout box = GameBase.verticalBox(4);
				// The cast needs the resolver's icon for SETTINGS_STYLE to be a
				// CampaignSettingsPanel, which kind 3 builds. The controller wraps it with mode 4,
				// and the panel's statusList task points back at the controller.
				CampaignSettingsPanel panel = (CampaignSettingsPanel) resolver.getIcon(CampaignSettingsPanel.SETTINGS_STYLE);
				ScreenController screen = new ScreenController(panel, 4);
				panel.statusList = new GameTask(screen, 16);
				screen.updateEntryDetails(null);
				dialog.controller = screen;
				// The controller's callback and the dialog's menu listener both target this
				// EditorDialog with code 18.
				screen.callback = new GameTask(dialog, 18);
				box.addChild(screen, true);
				AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
				ReaderOverlay overlay = Strings.overlay(parser, parser);
				dialogs.ButtonDialog menu = new dialogs.ButtonDialog(overlay);
				dialog.dialog = menu;
				menu.label = GameBase.translate("GameEditor[i18n]: Game Editor");
				AbstractStyleParser parser2 = (AbstractStyleParser) Diagnostics.currentGame;
				OrientedScrollView view = Strings.scrollable(parser2, parser2);
				// The controller's box is wrapped in a touch scroller and sized 440 by 250 as the
				// dialog content.
				menu.setContentView(GameBase.sizedBox(new TouchScroller((ResettableCounter) view, (Element) box), 440, 250));
				CharSequence[] wa5 = {GameBase.translate("Update[i18n]: Update"), GameBase.translate("Cancel[i18n]: Cancel")};
				menu.setItemTitles(wa5);
				menu.listener = new TaskHandler(dialog, 18);
				return dialog;
			}
			case 5: {
				return new ResultDialog(resolver);
			}
			case 6: {
				return new GameCreationView(resolver);
			}
			case 7: {
				return new GameDisjoinHandler(resolver);
			}
			case 8: {
				return new GameInfoScreen(resolver);
			}
			case 9: {
				return new DeleteGameDialog(resolver);
			}
			case 10: {
				return new LobbyScreen(resolver);
			}
			case 11: {
				DetailScreen screen = new DetailScreen(resolver);
				LinearLayout box = GameBase.verticalBox(4);
				screen.container = box;
				InputRenderer buttonStyle = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
				String s = GameBase.translate("Broadcast[i18n]: Broadcast");
				ActionButton button = new ActionButton(screen, buttonStyle, s, 11);
				// The broadcast button starts disabled. Its state listener is a ButtonHandler with
				// code 16 that holds both the screen and the button.
				button.setState(ButtonState.DISABLED);
				button.stateListener = new ButtonHandler(screen, button, 16);
				Spacer spacer = GameBase.hSpace(12);
				String s1 = Strings.joinWith("AnnounceInChat[i18n]: Announce in Chat", ":", new StringBuilder());
				TextLabel caption = new TextLabel(s1);
				// The row is a 12-wide spacer, a colored caption and a 140-wide button; the
				// pattern ".-." has one character per cell, as in every other row here.
				Element[] row = {spacer, GameBase.colored(-2130706433, GameBase.leftMiddle(GameBase.withSpacing(caption.getItemCount(), caption))), GameBase.sized(140, button)};
				box.addChild(new GameSettingsMenu(".-.", row, 0), false);
				box.addChild(GameBase.vSpace(5), false);
				ParagraphStyle paragraphStyle = ((AbstractStyleParser) Diagnostics.currentGame).createParagraphStyle();
				String s2 = GameBase.translate("BroadcastingGameAlsoKeepAliveETC[i18n]: Broadcasting a game also serves as keep-alive preventing a game from auto-deletion. Don't spam!");
				box.addChild(GameBase.inset(12, GameBase.colored(-2130706433, new TextBlock(paragraphStyle, s2, 0))), false);
				return screen;
			}
			case 12: {
				ItemScreen screen = new ItemScreen(resolver);
				// Kind 12 builds its box with 4, while kinds 13 and 14 build theirs with 66.
				screen.container = GameBase.verticalBox(4);
				return screen;
			}
			case 13: {
				SubScreen screen = new SubScreen(resolver);
				screen.container = GameBase.verticalBox(66);
				return screen;
			}
			case 14: {
				CampaignPanel screen = new CampaignPanel(resolver);
				screen.panel = GameBase.verticalBox(66);
				return screen;
			}
			case 15: {
				PlayerListScreen screen = new PlayerListScreen(resolver);
				// The list's data source is fetched from the resolver under GamesListSource.TYPE,
				// so that factory must be registered. The list's results reach an ActionCallback
				// on the screen with code 8.
				GamesListSource source = (GamesListSource) resolver.getIcon(GamesListSource.TYPE);
				ScreenController list = new ScreenController(source);
				screen.listener = list;
				list.callback = new ActionCallback(screen, 8);
				app.layout.ButtonPanelView panelStyle = ((AbstractStyleParser) Diagnostics.currentGame).getPopupStyle();
				ListWindow window = new ListWindow(panelStyle, null, null, null);
				screen.panel = window;
				window.label = GameBase.translate("GamesList[i18n]: Games List");
				AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
				OrientedScrollView view = Strings.scrollable(parser, parser);
				// The scroller is constrained to width 460 and Integer.MAX_VALUE height, so only
				// the width is capped.
				window.setContent(GameBase.constrained(460, Integer.MAX_VALUE, 10, new TouchScroller((ResettableCounter) view, (Element) list)));
				return screen;
			}
			case 16: {
				return new PrequelSequelDialog(resolver);
			}
			case 17: {
				return new ChoiceListView(resolver);
			}
			case 18: {
				return new GameHistoryView(resolver);
			}
			case 19: {
				Object rowKey = ProductRowState.KEY;
				IconLinkResolver ref = Icons.DEFAULT;
				ProductRowState state = new ProductRowState(ref);
				LinearLayout box = GameBase.verticalBox(8);
				state.container = box;
				DefaultLabelFactory l1 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
				box.addChild(state.nameLabel = new TextLabel((TextStyle) l1), false);
				DefaultLabelFactory l2 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
				// The price label is stored on the state and also serves as the value cell of the
				// Status row.
				TextLabel statusLabel = state.priceLabel = new TextLabel((TextStyle) l2);
				Spacer spacer = GameBase.hSpace(8);
				DefaultLabelFactory l3 = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
				String s = Strings.joinWith("Status[i18n]: Status", ":", new StringBuilder());
				Element[] row = {spacer, GameBase.leftMiddle(GameBase.colored(-2130706433, new TextLabel(l3, s))), statusLabel};
				box.addChild(new GameSettingsMenu(".-.", row, 0), false);
				AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
				LabelLayout2 separatorStyle = Strings.separator(parser, parser);
				Orientation orientation = Orientation.HORIZONTAL;
				box.addChild(new OrientedBox(separatorStyle, orientation), false);
				return state;
			}
			case 20: {
				// Kinds 20, 23, 25 and 27 construct their object without the resolver.
				return new PurchaseHistoryTab();
			}
			case 21: {
				return new ProductListScreen(resolver);
			}
			case 22: {
				return new FundingScreen(resolver);
			}
			case 23: {
				return new OfferPanel();
			}
			case 24: {
				return new BargainEditorScreen(resolver);
			}
			case 25: {
				return new ProductEditor();
			}
			case 26: {
				return new ProductEditorWindow(resolver);
			}
			case 27: {
				return new ProductCatalog();
			}
			case 28: {
				return new BargainsScreen(resolver);
			}
			case 30: {
				return new BitmapCodec(resolver);
			}
			// Negative kinds also land in this default.
			default: {
				return new PurchaseDetailsScreen(resolver);
			}
		}
	}

	@Override
	public final AbstractFontRenderer getType() {
		// Each case returns the key of the class create builds for the same kind, so a new kind
		// needs a case in both switches.
		switch (this.kind) {
			case 0: {
				return ReportScreen.TYPE;
			}
			case 1: {
				return ReportGameScreen.TYPE;
			}
			case 2: {
				return ReportIncidentScreen.TYPE;
			}
			case 3: {
				return CampaignSettingsPanel.SETTINGS_STYLE;
			}
			case 4: {
				return EditorDialog.CONTENT_STYLE;
			}
			case 5: {
				return ResultDialog.DIALOG_STYLE;
			}
			case 6: {
				return GameCreationView.TYPE;
			}
			case 7: {
				return GameDisjoinHandler.TYPE;
			}
			case 8: {
				return GameInfoScreen.layoutKey;
			}
			case 9: {
				return DeleteGameDialog.TYPE;
			}
			case 10: {
				return LobbyScreen.FACTORY;
			}
			case 11: {
				return DetailScreen.FACTORY;
			}
			case 12: {
				return ItemScreen.FACTORY;
			}
			case 13: {
				// For kind 13, create builds a SubScreen, and the key reported for it is
				// AbstractScreen.FACTORY.
				return AbstractScreen.FACTORY;
			}
			case 14: {
				return CampaignPanel.PANEL_STYLE;
			}
			case 15: {
				return PlayerListScreen.FACTORY;
			}
			case 16: {
				return PrequelSequelDialog.VIEW_TYPE;
			}
			case 17: {
				return ChoiceListView.TYPE;
			}
			case 18: {
				return GameHistoryView.TYPE;
			}
			case 19: {
				return ProductRowState.KEY;
			}
			case 20: {
				return PurchaseHistoryTab.KEY;
			}
			case 21: {
				return ProductListScreen.KEY;
			}
			case 22: {
				return FundingScreen.FACTORY;
			}
			case 23: {
				return OfferPanel.TYPE;
			}
			case 24: {
				return BargainEditorScreen.editorKey;
			}
			case 25: {
				return ProductEditor.VIEW_TYPE;
			}
			case 26: {
				return ProductEditorWindow.TYPE;
			}
			case 27: {
				return ProductCatalog.TYPE;
			}
			case 28: {
				return BargainsScreen.bargainsType;
			}
			case 30: {
				return BitmapCodec.KEY;
			}
			default: {
				return PurchaseDetailsScreen.purchaseDetailsType;
			}
		}
	}
}
