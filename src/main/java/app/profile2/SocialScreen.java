/*
 * Builds the social page as a column layout with two children. The first is a stacked column
 * holding a search row, a panel with the relations and members rows, and a candidates list. The
 * second is a scrolling detail list. The three buttons share the LayData listener class and are
 * told apart by index: 0 for search, 1 for relations and 2 for download. Both list controllers
 * report to separate ProfileEventSink instances that point back to this screen. The constructor
 * leaves currentSelection and loader unset.
 */
package app.profile2;

import app.account.UserId;
import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.awards.ScreenController;
import app.model4.PaddedWidget;
import app.model4.Spacer;
import app.ui8.Button;
import app.ui8.TextLabel;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import spacing.SpacingPolicy;
import app.gameui.GameSettingsMenu;
import app.gui.column.ColumnLayout;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.widget.LinkedWidget;
import app.render.SpacerRenderer;
import app.render.OrientedScrollView;
import app.render.PaddedBoxRenderer;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public class SocialScreen extends ViewBase {
	public static final PageKey KEY = new PageKey(1);
	public final ColumnLayout contentPanel;
	public final GameSettingsMenu contentScroll;
	public final GameSettingsMenu friendList;
	public final GameSettingsMenu membersPanel;
	public final ScreenController groupList;
	public final PaddedWidget groupPanel;
	public final ScreenController detailList;
	public UserId currentSelection;
	public ComponentProvider loader;

	public SocialScreen() {
		super(Icons.DEFAULT);
		IconLinkResolver resolver = Icons.DEFAULT;
		Object alignTop = ColumnLayout.ALIGN_TOP;
		AbstractStyleParser frameSkin = (AbstractStyleParser) Diagnostics.currentGame;
		SpacerRenderer frameStyle = Strings.frameStyle(frameSkin, frameSkin);
		SpacingPolicy timing = new SpacingPolicy(600, 5);
		// The frame style, the value 4 and the spacing policy configure the outer layout that
		// getTarget returns.
		this.contentPanel = new ColumnLayout(frameStyle, 4, timing);

		InputRenderer searchStyle = ((AbstractStyleParser) Diagnostics.currentGame).buttonStyle();
		String searchText = Strings.withSuffix("Search[i18n]: Search", "...", new StringBuilder());
		Button searchButton = new Button(searchStyle, searchText, null, null);
		// Search starts enabled and highlighted and download starts plainly enabled; relations
		// keeps the button's default state.
		searchButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
		// Index 0 routes the search button's state changes to this screen.
		searchButton.stateListener = new LayData(this, 0);
		PaddedBoxRenderer searchPanelStyle = ((AbstractStyleParser) Diagnostics.currentGame).panelStyle();
		Spacer searchSpacer = GameBase.verticalSpacer(12);
		DefaultLabelFactory searchLabelStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
		String findText = Strings.withSuffix("FindAUser[i18n]: Find a User", ": ", new StringBuilder());
		Element[] searchItems = new Element[] { searchSpacer,
				GameBase.leftMiddle(GameBase.withColor(-2130706433, new TextLabel(searchLabelStyle, findText))),
				GameBase.withWidth(140, searchButton) };
		GameSettingsMenu searchRow = new GameSettingsMenu(".-.", searchItems, 0);
		ComponentWrapper searchPanel = new ComponentWrapper(searchPanelStyle, searchRow, 1);

		InputRenderer relationsStyle = ((AbstractStyleParser) Diagnostics.currentGame).buttonStyle();
		String relationsText = Strings.withSuffix("Relations[i18n]: Relations", "...", new StringBuilder());
		Button relationsButton = new Button(relationsStyle, relationsText, null, null);
		// Index 1 is the relations button.
		relationsButton.stateListener = new LayData(this, 1);
		Spacer relationsSpacer = GameBase.verticalSpacer(12);
		DefaultLabelFactory relationsLabelStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
		String friendsText = Strings.withSuffix("FriendsAndBlocked[i18n]: Friends & Blocked", ": ", new StringBuilder());
		Element[] relationsItems = new Element[] { relationsSpacer,
				GameBase.leftMiddle(GameBase.withColor(-2130706433, new TextLabel(relationsLabelStyle, friendsText))),
				GameBase.withWidth(140, relationsButton) };
		this.friendList = new GameSettingsMenu(".-.", relationsItems, 0);

		InputRenderer downloadStyle = ((AbstractStyleParser) Diagnostics.currentGame).buttonStyle();
		String downloadText = GameBase.translate("Download[i18n]: Download");
		Button downloadButton = new Button(downloadStyle, downloadText, null, null);
		downloadButton.setState(ButtonState.ENABLED);
		// Index 2 is the download button.
		downloadButton.stateListener = new LayData(this, 2);
		Spacer membersSpacer = GameBase.verticalSpacer(12);
		DefaultLabelFactory membersLabelStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
		String membersText = Strings.withSuffix("Members[i18n]: Members", ": ", new StringBuilder());
		Element[] membersItems = new Element[] { membersSpacer,
				GameBase.leftMiddle(GameBase.withColor(-2130706433, new TextLabel(membersLabelStyle, membersText))),
				GameBase.withWidth(140, downloadButton) };
		this.membersPanel = new GameSettingsMenu(".-.", membersItems, 0);

		// The candidates screen comes from the shared icon resolver, and its listener is a
		// ChildSlots bound to the new controller, so the screen and the controller refer to each
		// other.
		AmmoInfo candidatesScreen = (AmmoInfo) resolver.getIcon(AmmoInfo.KEY);
		ScreenController candidatesList = new ScreenController(candidatesScreen, 15);
		candidatesScreen.listener = new ChildSlots(candidatesList, 17);
		this.groupList = candidatesList;
		// Candidate list events go to a ProfileEventSink for this screen.
		this.groupList.callback = new ProfileEventSink(this);
		Element topSpacer = GameBase.fixedLength(5);
		AbstractStyleParser candidatesSkin = (AbstractStyleParser) Diagnostics.currentGame;
		OrientedScrollView candidatesScrollStyle = Strings.scrollStyle(candidatesSkin, candidatesSkin);
		Element[] candidateItems = new Element[] { topSpacer, new CandidatesPanel(candidatesScrollStyle, this.groupList), GameBase.fixedLength(5) };
		LinkedWidget linkedCandidates = GameBase.link(new GameSettingsMenu(".-.", candidateItems, 1));
		// The candidates group is wrapped in a PaddedWidget with the values 0 and 200 and becomes
		// the third item of the stacked column.
		this.groupPanel = new PaddedWidget(linkedCandidates, 0, 200);

		PaddedBoxRenderer listPanelStyle = ((AbstractStyleParser) Diagnostics.currentGame).panelStyle();
		Element[] listItems = new Element[] { this.friendList, this.membersPanel };
		GameSettingsMenu listColumn = new GameSettingsMenu("..", listItems, 1);
		Element[] contentItems = new Element[] { searchPanel, new ComponentWrapper(listPanelStyle, listColumn, 1), this.groupPanel };
		this.contentScroll = new GameSettingsMenu("..-", contentItems, 1);
		// The stacked column is added first and becomes the layout's first child; its flags are
		// true, true, false.
		this.contentPanel.setChildFlags(this.contentScroll, true, true, false);

		DetailScreen detailScreen = (DetailScreen) resolver.getIcon(DetailScreen.KEY);
		// Unlike the candidates controller, this one is built without an index, and no listener is
		// attached to the detail screen.
		this.detailList = new ScreenController(detailScreen);
		this.detailList.callback = new ProfileEventSink(this);
		AbstractStyleParser detailSkin = (AbstractStyleParser) Diagnostics.currentGame;
		OrientedScrollView detailScrollStyle = Strings.scrollStyle(detailSkin, detailSkin);
		// The detail scroller is added last and becomes the second child, with flags false, true,
		// true.
		this.contentPanel.setChildFlags(new TouchScroller((ResettableCounter) detailScrollStyle, (Element) this.detailList), false, true, true);
	}

	@Override
	public final Element getTarget() {
		return this.contentPanel;
	}
}
