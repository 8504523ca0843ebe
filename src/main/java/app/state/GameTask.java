/*
 * Defers a piece of UI work: each instance carries an integer kind and an untyped payload, and
 * run3 switches on the kind, casts the payload to the type that branch expects and acts on it.
 * Kinds 0, 5 and 7 build the match dialog held in the CampaignListDialog icon: a header, an
 * action-button panel, the lobby, and for multi-game rules an enrollment and start editor plus a
 * wall panel. The dialog is then drawn centred on screen. Kinds 1 and 2 open a GameSession and
 * refresh the screen launcher. Kind 3 and the default branch queue a callback task on a new
 * StatePlay or StateSaga, and kinds 4 and 6 forward a selection into the round view. Matching the
 * kind to the payload type is a precondition: a mismatch fails with ClassCastException at the
 * branch's first cast.
 */
package app.state;

import ai.TerrainSettings;
import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.LabelLayout2;
import app.asset.AssetCache;
import app.awards.ScreenController;
import app.boot.MapDataSource;
import app.boot.StatePlay;
import app.boot.StateSaga;
import app.calendar.TaskHolder;
import app.callback4.WallPanel;
import app.callback4.MailView;
import app.checkout.ActionDispatcher;
import app.codec5.Game;
import app.codec5.Play;
import app.crash.Diagnostics;
import app.editor2.ActionHandler;
import app.editor2.VisibilityUpdater;
import app.editor4.ResourceLoadTask;
import app.events.SelectionEvent;
import app.format.FormatBase;
import app.gameui.GameSettingsMenu;
import app.gameui.Label;
import app.gui.column.ColumnLayout;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.jobs.SourceLock;
import app.layout2.Orientation;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.payment.LabelledCallback;
import app.render.PaddedBoxRenderer;
import app.save.SaveSlot;
import app.save.SaveSlotRef;
import app.screens.ScreenLauncher;
import app.skin.AbstractStyleParser;
import app.tasks2.MainMenu;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui12.ActionCallback;
import app.ui12.ActionRunner;
import app.ui12.CampaignListDialog;
import app.ui12.CampaignScreen;
import app.ui12.GameDetailsView;
import app.ui12.GameEditorScreen;
import app.ui12.GameEntryHolder;
import app.ui12.GameRoundView;
import app.ui12.GameTaskView;
import app.ui12.LobbyScreen;
import app.ui12.ScoreScreen;
import app.ui12.ScreenHolder;
import app.ui12.ShowAction;
import app.ui12.StartGameAction;
import app.ui12.Summary;
import app.ui12.TargetHolder;
import app.ui12.TaskScreen;
import app.ui13.GameBase;
import app.ui3.DrawerPanel;
import app.ui3.LabelPanel2;
import app.ui3.MenuScreen;
import app.ui3.SelectionMode;
import app.ui8.Button;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;
import app.version.CallbackTask;
import app.view4.RoomEntry;
import icons.IconLinkResolver;
import icons.Icons;
import media.discovery.GameSession;
import media.discovery.MatchRoom;
import media.discovery.RoomController;
import text.markup.MarkupFormatter;
import widget.Element;

/**
 * Both fields are final and set only in the constructor, so an instance always runs the branch it
 * was created for.
 */
public final class GameTask extends FormatBase
{
	/**
	 * Selects the branch in run3. The values 0 to 7 have their own cases, and any other value,
	 * negative ones included, falls into the default branch, which casts the payload to
	 * SourceLock.
	 */
	public final int kind;
	/**
	 * Its runtime type depends on kind. Kind 0 takes a MapDataSource, kinds 1 and 2 the
	 * billing-client object, kind 3 and the default branch a SourceLock, kind 4 a SelectionEvent,
	 * and kinds 5, 6 and 7 an ActionCallback.
	 */
	public final Object payload;

	/**
	 * The payload comes first and the kind second. Nothing is checked here, so a wrong pairing
	 * only shows up later, when run3 casts the payload.
	 */
	public GameTask(Object payload, int kind)
	{
		this.kind = kind;
		this.payload = payload;
	}

	/**
	 * Reached only from run3 with kind 7. It expects the payload to be an ActionCallback whose
	 * target is an ActionRunner.
	 */
	private void updateGameView()
	{
		ActionCallback callback = (ActionCallback) payload;

		// The round view that owns the runner holds the Play whose rules choose between the
		// loading path and the dialog path below.
		Play state = ((ActionRunner) callback.target).owner.gameState;

		// The test is on the round's own Play. Kind 5 builds the same dialog without making this
		// check.
		if(!state.rules.type().isMultiGame())
		{
			// Not loaded yet: fetch the snapshot and show a loading label meanwhile
			Label text = Strings.labelWithSuffix("loading[i18n]: loading", new StringBuilder(), "...", false);

			// The room controller comes from the runner's game, not from a round entry as in the
			// other branch. This path therefore works even when no TargetHolder entry exists.
			RoomController game = ((ActionRunner) callback.target).game.room();
			// This task, the loading label and the code 19 travel together in the
			// LabelledCallback. Whatever the fetch delivers reaches that callback, not this
			// method.
			new MatchRoom(game, state).fetchSnapshot(new LabelledCallback(this, text, 19));
		}
		else
		{
			// From here the dialog is built only when the round's TargetHolder has an entry. If
			// the entry is null the method returns without drawing anything.
			GameRoundView view = ((ActionRunner) callback.target).owner;
			Play roundState = view.gameState;
			// The entry's model is cast to RoomEntry below, so an entry with any other model type
			// throws there.
			TerrainSettings entry = ((TargetHolder) view.roundInfo.target).entry;

			if(entry != null)
			{
				// The session stored on the room entry becomes the host controller. It is also the
				// source of the user whose label titles the dialog.
				RoomController host = ((RoomEntry) entry.model).session;
				MatchRoom match = new MatchRoom(host, roundState);

				// The dialog comes from the shared Icons.DEFAULT registry by key. Its list,
				// delegate and dialog label are all written in this method.
				var root = (CampaignListDialog) Icons.DEFAULT.getIcon(CampaignListDialog.LIST_STYLE);

				// The room label is resolved for the host's current user before translation. Both
				// the window title and the bold header text reuse this one string.
				var roomTitle = GameBase.translate(match.match.labelFor(host.getUser()));

				// Every panel below is appended to this column in order: the header panels, then
				// the lobby, then the editor, then the wall panel.
				ColumnLayout list = root.list;
				IconLinkResolver styles = (IconLinkResolver) root.delegate;
				// Every panel renderer, label factory and button renderer in this method is
				// created from this style parser, which is read from Diagnostics.currentGame.
				AbstractStyleParser styles2 = (AbstractStyleParser) Diagnostics.currentGame;

				// This check reads the rules on the MatchRoom's match object, not on the round's
				// Play. It chooses between a two-panel competition header and a single details
				// summary.
				if(match.match.rules.type().isMultiGame())
				{
					// The {0} placeholder receives the translated room title.
					root.dialog.label = GameBase.formatTranslated("CompetitionX[i18n]: Competition: {0}", roomTitle);

					// The first panel is the header: a bold title, the subtitle, and a content
					// view bound to the match listener.
					PaddedBoxRenderer bg = styles2.createPanelRenderer();

					{
						DefaultLabelFactory title = styles2.createLabelFactory();
						// The title is placed between the BOLD tokens before replaceTokens runs,
						// so the markup applies to the whole title string.
						CharSequence titleText = MarkupFormatter.replaceTokens("{BOLD}" + roomTitle + "{/BOLD}");
						TextLabel titleLabel = new TextLabel(title, titleText);
						// In every GameSettingsMenu call in this file, the spec string has exactly
						// one character per element, as "..." with three elements here. Keep the
						// two in step when you add or remove children.
						FixedSizeView spacer1 = GameBase.spacer(3);

						DefaultLabelFactory subtitle = styles2.createLabelFactory();
						TextLabel subtitleLabel = new TextLabel(subtitle, GameBase.translate(match.match.subtitle));

						// The final 1 or 0 varies between the nested menus. The title stack and
						// the outer stacks pass 1, and the label-and-button rows pass 0.
						GameSettingsMenu titleColumn = new GameSettingsMenu("...", new Element[]{titleLabel, spacer1, GameBase.withColor(-2130706433, subtitleLabel)}, 1);

						FixedSizeView spacer2 = GameBase.verticalSpacer(8);
						// It wraps the match listener, so the header's body reflects that
						// listener, not a fixed text.
						ContentView contentView = new ContentView(match.match.listener);

						GameSettingsMenu contentColumn = new GameSettingsMenu("-..", new Element[]{titleColumn, spacer2, GameBase.leftTop(contentView)}, 0);

						// The four insets are passed in the order 12, 5, 6, 8. Only the 12 recurs
						// elsewhere, as the inset and indent of the panel labels.
						InsetWidget padded = GameBase.pad(contentColumn, 12, 5, 6, 8);

						// All the header panels are appended with three false flags. Only the wall
						// panel at the end passes true flags.
						list.setChildFlags(new ComponentWrapper(bg, padded, 1), false, false, false);
					}

					{
						// The second panel has three rows, Competition, Game Listing and User
						// Listing, each pairing a label with a button. The buttons are created
						// first so that the rows can reference them.
						InputRenderer k = styles2.createButtonRenderer();
						String detailsStrRef = Strings.translateWithSuffix("Details[i18n]: Details", "...", new StringBuilder());
						Button detailsBtn = new Button(k, detailsStrRef, null, null);

						// The Details and All Players buttons share the ShowAction type and differ
						// only in the integer, 0 or 1.
						detailsBtn.stateListener = new ShowAction(match, 0);

						{
							InputRenderer k2 = styles2.createButtonRenderer();
							Button allGamesBtn = new Button(k2, GameBase.translate("AllGames[i18n]: All Games"), null, null);

							// Unlike the ShowAction buttons, this handler also receives the dialog
							// root, along with the constant 0x0f.
							allGamesBtn.stateListener = new ActionHandler(root, match, 0x0f);

							{
								InputRenderer k3 = styles2.createButtonRenderer();
								Button allPlayersBtn = new Button(k3, GameBase.translate("AllPlayers[i18n]: All Players"), null, null);

								allPlayersBtn.stateListener = new ShowAction(match, 1);

								{
									PaddedBoxRenderer n2 = styles2.createPanelRenderer();

									DefaultLabelFactory p0 = styles2.createLabelFactory();
									TextLabel label = new TextLabel(p0, Strings.translateWithSuffix("Competition[i18n]: Competition", ":", new StringBuilder()));
									// The first row's label is inset by 12. The next two rows use
									// indented(12, ...) instead, so all three labels line up.
									InsetWidget padded2 = GameBase.inset(12, GameBase.withColor(-2130706433, GameBase.leftMiddle(label)));

									// Every row fixes its button to a width of 140, so the three
									// buttons form an aligned column.
									GameSettingsMenu view2 = new GameSettingsMenu("-.", new Element[]{padded2, GameBase.fixedWidth(140, detailsBtn)}, 0);

									TextLabel gridLabel = new TextLabel(styles2.createLabelFactory(), Strings.translateWithSuffix("GameListing[i18n]: Game Listing", ":", new StringBuilder()));
									GameSettingsMenu gameListingGrid = new GameSettingsMenu("-.", new Element[]{GameBase.indented(12, GameBase.leftMiddle(GameBase.colored(-2130706433, gridLabel))), GameBase.fixedWidth(140, allGamesBtn)}, 0);
									TextLabel userLabel = new TextLabel(styles2.createLabelFactory(), Strings.translateWithSuffix("UserListing[i18n]: User Listing", ":", new StringBuilder()));
									GameSettingsMenu userListingGrid = new GameSettingsMenu("-.", new Element[]{GameBase.indented(12, GameBase.leftMiddle(GameBase.colored(-2130706433, userLabel))), GameBase.fixedWidth(140, allPlayersBtn)}, 0);

									// The three rows are stacked with a three-character spec to
									// match the three elements.
									GameSettingsMenu gridSettings = new GameSettingsMenu("...", new Element[]{view2, gameListingGrid, userListingGrid}, 1);

									// The panel renderer comes from a separate createPanelRenderer
									// call, so the second panel does not share the header's
									// renderer instance.
									list.setChildFlags(new ComponentWrapper(n2, gridSettings, 1), false, false, false);
								}
							}
						}
					}
				}
				else
				{
					// For other rule types the dialog shows one summary built from the
					// GameDetailsView icon and the match.
					root.dialog.label = GameBase.formatTranslated("GameX[i18n]: Game: {0}", roomTitle);

					PaddedBoxRenderer n2 = styles2.createPanelRenderer();
					// The second Summary constructor takes the match here. The lobby and editor
					// summaries below are built without one.
					Summary summary = new Summary((GameDetailsView) styles.getIcon(GameDetailsView.DEFAULT_SPACING), match);

					list.setChildFlags(new ComponentWrapper(n2, summary, 1), false, false, false);
				}

				// The lobby is added for every rule type, always after the header panels.
				LobbyScreen lobby = (LobbyScreen) styles.getIcon(LobbyScreen.FACTORY);
				Summary summary = new Summary(lobby);
				// The match is bound to the lobby after the Summary has wrapped it, and before the
				// summary is appended.
				lobby.bindMatch(match);
				// The lobby summary is added directly, with no panel renderer around it, unlike
				// the other panels.
				list.setChildFlags(summary, false, false, false);

				// Only multi-game matches get the enrollment editor. It is built on a
				// GameEditorScreen instance taken from the dialog's delegate.
				if(match.match.rules.type().isMultiGame())
				{
					PaddedBoxRenderer bg = styles2.createPanelRenderer();

					// The screen's fields are assigned directly below. These assignments are how
					// this method hands it the buttons, slots and status panels.
					GameEditorScreen view2 = (GameEditorScreen) styles.getIcon(GameEditorScreen.TYPE);

					// The registry context is stored as the editor's owner next to the match.
					app.daemon.ComponentProvider callbacks = GameRegistry.context;

					Summary summary2 = new Summary(view2);

					// The editor's owner and game are set before its content is rebuilt.
					view2.owner = callbacks;
					view2.game = match;

					LinearLayout layout3 = view2.contentPanel;
					// Clearing the content panel first drops whatever it held before. The rows
					// then follow in a fixed order: the status group, the message slot, and the
					// start box.
					layout3.removeAllChildren();

					{
						IconLinkResolver styles3 = (IconLinkResolver) view2.delegate;
						// This reads the same Diagnostics.currentGame cast as styles2, under a
						// second name.
						AbstractStyleParser styles4 = (AbstractStyleParser) Diagnostics.currentGame;

						InputRenderer k = styles4.createButtonRenderer();
						Button joinBtn = new Button(k, GameBase.translate("Join[i18n]: Join"), null, null);
						// Join is the only button given an explicit state, ENABLED_HIGHLIGHTED,
						// before it is stored.
						joinBtn.setState(ButtonState.ENABLED_HIGHLIGHTED);
						joinBtn.stateListener = new StartGameAction(view2, match, 0);
						// Despite its name, nameField holds the padded Join button, and timeField
						// holds the padded Disjoin button. Both are padded to 120.
						view2.nameField = new PaddedWidget(joinBtn, 120, 0);

						InputRenderer k2 = styles4.createButtonRenderer();
						Button disjoinBtn = new Button(k2, GameBase.translate("Disjoin[i18n]: Disjoin"), null, null);
						disjoinBtn.stateListener = new ActionDispatcher(view2, 22);
						// Disjoin is wired through an ActionDispatcher on the editor with code 22,
						// not through a StartGameAction.
						view2.timeField = new PaddedWidget(disjoinBtn, 120, 0);

						// The enrollment slot and state slot are placeholders. The status labels
						// and panels built next are stored on the editor but not added to any
						// layout here.
						view2.enrollmentSlot = GameBase.placeholder();
						DrawerPanel drawerPanel = (DrawerPanel) styles3.getIcon(DrawerPanel.typeKey);
						// The pending panel wraps the match in a new MapDataSource, the same
						// payload type that kind 0 expects.
						view2.pendingField = new MainPanel(drawerPanel, new MapDataSource(match), true);

						DefaultLabelFactory p0 = styles4.createLabelFactory();
						view2.summaryField = new TextLabel(p0, GameBase.translate("Waiting[i18n]: Waiting"));

						DefaultLabelFactory p02 = styles4.createLabelFactory();
						view2.inProgressLabel = new TextLabel(p02, GameBase.translate("inProgress[i18n]: in Progress"));

						DefaultLabelFactory p03 = styles4.createLabelFactory();
						view2.completedLabel = new TextLabel(p03, GameBase.translate("Completed[i18n]: Completed"));

						DefaultLabelFactory p04 = styles4.createLabelFactory();
						view2.deletedLabel = new TextLabel(p04, GameBase.translate("Deleted[i18n]: Deleted"));

						view2.stateSlot = GameBase.placeholder();

						// Only the first status panel reuses this local. Each later one fetches
						// the MENU icon again by the same key.
						MenuScreen menuScreen = (MenuScreen) styles3.getIcon(MenuScreen.FACTORY);
						view2.notEnrolledStatus = new MainPanel(menuScreen, SelectionMode.NONE, GameBase.translate("notEnrolled[i18n]: not enrolled"));
						view2.unavailableStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.NONE, GameBase.translate("statusNA[i18n]: status n/a"));
						view2.enrolledStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, GameBase.translate("enrolled[i18n]: enrolled"));
						view2.advancedStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, GameBase.translate("advanced[i18n]: advanced"));
						// The status panels differ in SelectionMode. NONE is used for not enrolled
						// and n/a, MODE for enrolled, advanced and playing, MODE_NEGATIVE for
						// eliminated, and MODE_POSITIVE for winner and finished.
						view2.eliminatedStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE, GameBase.translate("eliminated[i18n]: eliminated"));

						view2.playingStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, Strings.translateWithSuffix("playing[i18n]: playing", "...", new StringBuilder()));

						view2.winnerStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_POSITIVE, GameBase.translate("winner[i18n]: winner"));
						view2.finishedStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_POSITIVE, GameBase.translate("finished[i18n]: finished"));

						// This horizontal group, spaced by 8, becomes the first row of the editor
						// content.
						LinearLayout group = GameBase.horizontalBox(8);

						LinearLayout layout4 = view2.contentPanel;
						// The group is attached before it is filled, so children added next appear
						// in the live panel.
						layout4.addChild(group, false);

						// This is the only addChild in the group that passes true. It holds the
						// two slots, separated by spacers of 5, 3 and 5.
						group.addChild(new GameSettingsMenu(".....", new Element[]{GameBase.spacer(5), view2.enrollmentSlot, GameBase.spacer(3), view2.stateSlot, GameBase.spacer(5)}, 1), true);

						if(match.match.rules.type().isMultiGame())
						{
							// The Join and Disjoin column is added only while the match step
							// reports isInit. Otherwise the group holds just the slot column.
							if(match.match.step.isInit())
							{
								group.addChild(GameBase.verticalSpacer(10), false);
								group.addChild(GameBase.fixedWidth(140, GameBase.fillXMiddle(new GameSettingsMenu("--", new Element[]{view2.nameField, view2.timeField}, 1))), false);
							}
						}
					}

					LinearLayout oldContentPanel = view2.contentPanel;
					// The message slot is created, stored on the editor and appended in one
					// expression, placing it after the group.
					oldContentPanel.addChild(view2.messageSlot = GameBase.placeholder(), false);

					{
						InputRenderer k3 = styles2.createButtonRenderer();
						Button startBtn = new Button(k3, GameBase.translate("Start[i18n]: Start"), null, null);

						// Start uses the same StartGameAction type as Join, with 1 where Join has
						// 0.
						startBtn.stateListener = new StartGameAction(view2, match, 1);

						{
							// The same style parser is passed for both arguments of the label
							// layout.
							LabelLayout2 label2 = Strings.createLabelLayout(styles2, styles2);
							OrientedBox startEarlyBox = new OrientedBox(label2, Orientation.HORIZONTAL);
							TextLabel startEarlyTextLabel = new TextLabel(styles2.createLabelFactory(), Strings.translateWithSuffix("StartEarly[i18n]: Start Early", ": ", new StringBuilder()));

							// The box stacks the horizontal box above a row holding the
							// right-aligned label and the Start button, which is 140 wide like the
							// panel buttons.
							GameSettingsMenu startAndStartEarlyBox = new GameSettingsMenu("..", new Element[]{
									startEarlyBox,
									new GameSettingsMenu("-.", new Element[]{
											GameBase.rightMiddle(GameBase.withColor(-2130706433, GameBase.sized(startEarlyTextLabel.getItemCount(), startEarlyTextLabel))),
											GameBase.fixedWidth(140, startBtn)
									}, 0)
							}, 1);
							// The start box is kept on the editor as actionMenu and also appended
							// as the last content row.
							view2.actionMenu = startAndStartEarlyBox;

							LinearLayout layout5 = view2.contentPanel;
							layout5.addChild(startAndStartEarlyBox, false);

							// The editor summary is inset by 12 inside its own panel renderer.
							ComponentWrapper padded = new ComponentWrapper(bg, GameBase.inset(12, summary2), 1);

							// Unlike the other panels, the editor panel is added with
							// setChildRolled.
							list.setChildRolled(padded);
						}
					}
				}

				// The wall view exists only for multi-game rules. It is built from the WALL icon
				// and the match's snapshot state.
				final MailView wr = match.match.rules.type().isMultiGame() ? new MailView((WallPanel) styles.getIcon(WallPanel.wallTypeTag), match.getSnapshotState()) : null;

				if(wr != null)
				{
					// The WallPanel is read back from the MailView. The block below therefore acts
					// on the panel the view was built with.
					WallPanel view2 = wr.panel;

					// Move the old row's content back into the group before dropping the row
					if(view2.wallRow != null)
					{
						// The row's child is taken out first, and the row's slot is cleared before
						// the child is re-added, so the element is never held by the row and the
						// group at once.
						Element wallRow = view2.wallRow.child;
						view2.wallRow.setSingleChild(null);
						LinearLayout contentGroup = view2.contentGroup;
						contentGroup.detachChild(view2.wallRow);
						// Nulling wallRow makes this block a no-op on the next build, until
						// something sets a row again.
						view2.wallRow = null;
						LinearLayout oldContentGroup = view2.contentGroup;
						// This is the same contentGroup that the row was detached from, re-read
						// into a new local.
						oldContentGroup.addChild(wallRow, true);
					}

					PaddedBoxRenderer n2 = styles2.createPanelRenderer();

					LabelPanel2 labelPanel2 = (LabelPanel2) styles.getIcon(LabelPanel2.typeKey);

					// The label panel is given a null second argument, and it is wrapped in its
					// own panel renderer.
					ComponentWrapper wallPanelWrapper = new ComponentWrapper(n2, new MainPanel(labelPanel2, null), 1);
					// The padding is 0 and 180 here, while the Join and Disjoin buttons were
					// padded with 120 and 0.
					PaddedWidget paddedWidget = new PaddedWidget(wallPanelWrapper, 0, 180);

					// The updater receives both elements as an array and again as separate
					// arguments, along with the match. This is the only append in the method that
					// passes true flags.
					list.setChildFlags(new VisibilityUpdater(new Element[]{paddedWidget, wr}, match, paddedWidget, wr), true, true, false);
				}

				// The dialog is drawn at the screen's centre using integer halves, so a 1280 by
				// 720 size gives the point 640, 360.
				root.drawTo(GameBase.SCREEN_SIZE, GameBase.SCREEN_SIZE.width / 2, GameBase.SCREEN_SIZE.height / 2);
			}
		}
	}

	/**
	 * Called with no arguments, run3 relies entirely on the kind and payload fixed at
	 * construction.
	 */
	@Override
	public void run3()
	{
		switch (kind)
		{
		// The payload's host is an already built MatchRoom, so no entry lookup is needed and this
		// branch has no null check.
		case 0:
		{
			MatchRoom match = ((MapDataSource) payload).host;

			var root = (CampaignListDialog) Icons.DEFAULT.getIcon(CampaignListDialog.LIST_STYLE);

			// The title user comes from the MatchRoom's own host controller.
			var roomTitle = GameBase.translate(match.match.labelFor(match.host.getUser()));

			ColumnLayout list = root.list;
			IconLinkResolver styles = (IconLinkResolver) root.delegate;
			AbstractStyleParser styles2 = (AbstractStyleParser) Diagnostics.currentGame;

			// From here to drawTo this branch builds the same dialog as updateGameView and kind 5.
			// Only the source of the MatchRoom differs, so a layout change has to be made in all
			// three places.
			if(match.match.rules.type().isMultiGame())
			{
				root.dialog.label = GameBase.formatTranslated("CompetitionX[i18n]: Competition: {0}", roomTitle);

				PaddedBoxRenderer bg = styles2.createPanelRenderer();

				{
					DefaultLabelFactory title = styles2.createLabelFactory();
					CharSequence titleText = MarkupFormatter.replaceTokens("{BOLD}" + roomTitle + "{/BOLD}");
					TextLabel titleLabel = new TextLabel(title, titleText);
					FixedSizeView spacer1 = GameBase.spacer(3);

					DefaultLabelFactory subtitle = styles2.createLabelFactory();
					TextLabel subtitleLabel = new TextLabel(subtitle, GameBase.translate(match.match.subtitle));

					GameSettingsMenu titleColumn = new GameSettingsMenu("...", new Element[]{titleLabel, spacer1, GameBase.withColor(-2130706433, subtitleLabel)}, 1);

					FixedSizeView spacer2 = GameBase.verticalSpacer(8);
					ContentView contentView = new ContentView(match.match.listener);

					GameSettingsMenu contentColumn = new GameSettingsMenu("-..", new Element[]{titleColumn, spacer2, GameBase.leftTop(contentView)}, 0);

					InsetWidget padded = GameBase.pad(contentColumn, 12, 5, 6, 8);

					list.setChildFlags(new ComponentWrapper(bg, padded, 1), false, false, false);
				}

				{
					InputRenderer k = styles2.createButtonRenderer();
					String detailsStrRef = Strings.translateWithSuffix("Details[i18n]: Details", "...", new StringBuilder());
					Button detailsBtn = new Button(k, detailsStrRef, null, null);

					detailsBtn.stateListener = new ShowAction(match, 0);

					{
						InputRenderer k2 = styles2.createButtonRenderer();
						Button allGamesBtn = new Button(k2, GameBase.translate("AllGames[i18n]: All Games"), null, null);

						allGamesBtn.stateListener = new ActionHandler(root, match, 0x0f);

						{
							InputRenderer k3 = styles2.createButtonRenderer();
							Button allPlayersBtn = new Button(k3, GameBase.translate("AllPlayers[i18n]: All Players"), null, null);

							allPlayersBtn.stateListener = new ShowAction(match, 1);

							{
								PaddedBoxRenderer n2 = styles2.createPanelRenderer();

								DefaultLabelFactory p0 = styles2.createLabelFactory();
								TextLabel label = new TextLabel(p0, Strings.translateWithSuffix("Competition[i18n]: Competition", ":", new StringBuilder()));
								InsetWidget padded2 = GameBase.inset(12, GameBase.withColor(-2130706433, GameBase.leftMiddle(label)));

								GameSettingsMenu view = new GameSettingsMenu("-.", new Element[]{padded2, GameBase.fixedWidth(140, detailsBtn)}, 0);

								TextLabel textLabel3 = new TextLabel(styles2.createLabelFactory(), Strings.translateWithSuffix("GameListing[i18n]: Game Listing", ":", new StringBuilder()));
								GameSettingsMenu view2 = new GameSettingsMenu("-.", new Element[]{GameBase.indented(12, GameBase.leftMiddle(GameBase.colored(-2130706433, textLabel3))), GameBase.fixedWidth(140, allGamesBtn)}, 0);
								TextLabel userListing = new TextLabel(styles2.createLabelFactory(), Strings.translateWithSuffix("UserListing[i18n]: User Listing", ":", new StringBuilder()));
								GameSettingsMenu view3 = new GameSettingsMenu("-.", new Element[]{GameBase.indented(12, GameBase.leftMiddle(GameBase.colored(-2130706433, userListing))), GameBase.fixedWidth(140, allPlayersBtn)}, 0);

								GameSettingsMenu view4 = new GameSettingsMenu("...", new Element[]{view, view2, view3}, 1);

								list.setChildFlags(new ComponentWrapper(n2, view4, 1), false, false, false);
							}
						}
					}
				}
			}
			else
			{
				// This is the same single-summary fallback that updateGameView uses for other rule
				// types.
				root.dialog.label = GameBase.formatTranslated("GameX[i18n]: Game: {0}", roomTitle);

				PaddedBoxRenderer n2 = styles2.createPanelRenderer();
				Summary summary = new Summary((GameDetailsView) styles.getIcon(GameDetailsView.DEFAULT_SPACING), match);

				list.setChildFlags(new ComponentWrapper(n2, summary, 1), false, false, false);
			}

			// As in updateGameView, the lobby is appended after the header panels for every rule
			// type.
			LobbyScreen lobby = (LobbyScreen) styles.getIcon(LobbyScreen.FACTORY);
			Summary summary = new Summary(lobby);
			lobby.bindMatch(match);
			list.setChildFlags(summary, false, false, false);

			// The editor is rebuilt only for multi-game matches.
			if(match.match.rules.type().isMultiGame())
			{
				PaddedBoxRenderer bg = styles2.createPanelRenderer();

				GameEditorScreen view2 = (GameEditorScreen) styles.getIcon(GameEditorScreen.TYPE);

				app.daemon.ComponentProvider callbacks = GameRegistry.context;

				Summary summary2 = new Summary(view2);

				view2.owner = callbacks;
				view2.game = match;

				LinearLayout layout3 = view2.contentPanel;
				// The content panel is cleared before the rows are re-added, in the same order as
				// in updateGameView.
				layout3.removeAllChildren();

				{
					IconLinkResolver styles3 = (IconLinkResolver) view2.delegate;
					AbstractStyleParser styles4 = (AbstractStyleParser) Diagnostics.currentGame;

					InputRenderer k = styles4.createButtonRenderer();
					Button joinBtn = new Button(k, GameBase.translate("Join[i18n]: Join"), null, null);
					joinBtn.setState(ButtonState.ENABLED_HIGHLIGHTED);
					joinBtn.stateListener = new StartGameAction(view2, match, 0);
					view2.nameField = new PaddedWidget(joinBtn, 120, 0);

					InputRenderer k2 = styles4.createButtonRenderer();
					Button disjoinBtn = new Button(k2, GameBase.translate("Disjoin[i18n]: Disjoin"), null, null);
					disjoinBtn.stateListener = new ActionDispatcher(view2, 22);
					view2.timeField = new PaddedWidget(disjoinBtn, 120, 0);

					view2.enrollmentSlot = GameBase.placeholder();
					DrawerPanel drawerPanel = (DrawerPanel) styles3.getIcon(DrawerPanel.typeKey);
					view2.pendingField = new MainPanel(drawerPanel, new MapDataSource(match), true);

					DefaultLabelFactory p0 = styles4.createLabelFactory();
					view2.summaryField = new TextLabel(p0, GameBase.translate("Waiting[i18n]: Waiting"));

					DefaultLabelFactory p02 = styles4.createLabelFactory();
					view2.inProgressLabel = new TextLabel(p02, GameBase.translate("inProgress[i18n]: in Progress"));

					DefaultLabelFactory p03 = styles4.createLabelFactory();
					view2.completedLabel = new TextLabel(p03, GameBase.translate("Completed[i18n]: Completed"));

					DefaultLabelFactory p04 = styles4.createLabelFactory();
					view2.deletedLabel = new TextLabel(p04, GameBase.translate("Deleted[i18n]: Deleted"));

					view2.stateSlot = GameBase.placeholder();

					MenuScreen menuScreen = (MenuScreen) styles3.getIcon(MenuScreen.FACTORY);
					view2.notEnrolledStatus = new MainPanel(menuScreen, SelectionMode.NONE, GameBase.translate("notEnrolled[i18n]: not enrolled"));
					view2.unavailableStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.NONE, GameBase.translate("statusNA[i18n]: status n/a"));
					view2.enrolledStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, GameBase.translate("enrolled[i18n]: enrolled"));
					view2.advancedStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, GameBase.translate("advanced[i18n]: advanced"));
					view2.eliminatedStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE, GameBase.translate("eliminated[i18n]: eliminated"));

					view2.playingStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, Strings.translateWithSuffix("playing[i18n]: playing", "...", new StringBuilder()));

					view2.winnerStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_POSITIVE, GameBase.translate("winner[i18n]: winner"));
					view2.finishedStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_POSITIVE, GameBase.translate("finished[i18n]: finished"));

					LinearLayout group = GameBase.horizontalBox(8);

					LinearLayout layout4 = view2.contentPanel;
					layout4.addChild(group, false);

					group.addChild(new GameSettingsMenu(".....", new Element[]{GameBase.spacer(5), view2.enrollmentSlot, GameBase.spacer(3), view2.stateSlot, GameBase.spacer(5)}, 1), true);

					// The Join and Disjoin column again depends on isInit, evaluated at build
					// time.
					if(match.match.rules.type().isMultiGame())
					{
						if(match.match.step.isInit())
						{
							group.addChild(GameBase.verticalSpacer(10), false);
							group.addChild(GameBase.fixedWidth(140, GameBase.fillXMiddle(new GameSettingsMenu("--", new Element[]{view2.nameField, view2.timeField}, 1))), false);
						}
					}
				}

				LinearLayout oldContentPanel = view2.contentPanel;
				oldContentPanel.addChild(view2.messageSlot = GameBase.placeholder(), false);

				{
					InputRenderer k3 = styles2.createButtonRenderer();
					Button startBtn = new Button(k3, GameBase.translate("Start[i18n]: Start"), null, null);

					startBtn.stateListener = new StartGameAction(view2, match, 1);

					{
						LabelLayout2 label2 = Strings.createLabelLayout(styles2, styles2);
						OrientedBox startEarlyBox = new OrientedBox(label2, Orientation.HORIZONTAL);
						TextLabel startEarlyTextLabel = new TextLabel(styles2.createLabelFactory(), Strings.translateWithSuffix("StartEarly[i18n]: Start Early", ": ", new StringBuilder()));

						GameSettingsMenu startAndStartEarlyBox = new GameSettingsMenu("..", new Element[]{
								startEarlyBox,
								new GameSettingsMenu("-.", new Element[]{
										GameBase.rightMiddle(GameBase.withColor(-2130706433, GameBase.sized(startEarlyTextLabel.getItemCount(), startEarlyTextLabel))),
										GameBase.fixedWidth(140, startBtn)
								}, 0)
						}, 1);
						view2.actionMenu = startAndStartEarlyBox;

						LinearLayout layout5 = view2.contentPanel;
						layout5.addChild(startAndStartEarlyBox, false);

						ComponentWrapper padded = new ComponentWrapper(bg, GameBase.inset(12, summary2), 1);

						// Here too the editor panel is added with setChildRolled.
						list.setChildRolled(padded);
					}
				}
			}

			// The wall view is still created only for multi-game rules.
			final MailView wr = match.match.rules.type().isMultiGame() ? new MailView((WallPanel) styles.getIcon(WallPanel.wallTypeTag), match.getSnapshotState()) : null;

			if(wr != null)
			{
				WallPanel view2 = wr.panel;

				// Move the old row's content back into the group before dropping the row
				if(view2.wallRow != null)
				{
					// The child is detached from the old row before being re-added, in the same
					// order as in updateGameView.
					Element wallRow = view2.wallRow.child;
					view2.wallRow.setSingleChild(null);
					LinearLayout contentGroup = view2.contentGroup;
					contentGroup.detachChild(view2.wallRow);
					view2.wallRow = null;
					LinearLayout oldContentGroup = view2.contentGroup;
					oldContentGroup.addChild(wallRow, true);
				}

				PaddedBoxRenderer n2 = styles2.createPanelRenderer();

				LabelPanel2 labelPanel2 = (LabelPanel2) styles.getIcon(LabelPanel2.typeKey);

				ComponentWrapper wallPanelWrapper = new ComponentWrapper(n2, new MainPanel(labelPanel2, null), 1);
				PaddedWidget paddedWidget = new PaddedWidget(wallPanelWrapper, 0, 180);

				list.setChildFlags(new VisibilityUpdater(new Element[]{paddedWidget, wr}, match, paddedWidget, wr), true, true, false);
			}

			// The dialog is drawn centred once all panels are appended.
			root.drawTo(GameBase.SCREEN_SIZE, GameBase.SCREEN_SIZE.width / 2, GameBase.SCREEN_SIZE.height / 2);
			break;
		}
		case 1:
		{
			// The payload is cast to the billing-client type, and its b field is cast to the
			// session.
			com.android.billingclient.api.d data = (com.android.billingclient.api.d) payload;
			GameSession session = (GameSession) data.b;

			// The session is opened before the launcher refresh, so the refresh runs after the
			// session has been handed to StatePlay.
			StatePlay.openSession(session);
			ScreenLauncher.refresh();

			break;
		}
		case 2:
		{
			// Kind 2 performs the same casts and the same two calls as kind 1.
			com.android.billingclient.api.d data = (com.android.billingclient.api.d) payload;
			GameSession session = (GameSession) data.b;
			StatePlay.openSession(session);
			ScreenLauncher.refresh();
			break;
		}
		case 3:
		{
			// The SourceLock's lock must be a ScoreScreen and its source a SaveSlot, or the casts
			// below throw.
			SourceLock data = (SourceLock) payload;
			var task = ((ScoreScreen) data.lock).scrollState;
			SaveSlot slot = (SaveSlot) data.source;

			// The holder's dataSource can be null, and in that case nothing is posted.
			TerrainSettings taskHolderWrapper = ((ScreenHolder) task.target).dataSource;

			// The && short-circuits, so the chain of casts down to the controller's callback runs
			// only when dataSource is non-null. The task is posted only when that callback is also
			// set.
			if(taskHolderWrapper != null && ((ScreenController) ((TaskScreen) taskHolderWrapper.autoMetadata).adapter.controller).callback != null)
			{
				// A fresh StatePlay is built over MainMenu(10) with two null arguments.
				MainMenu mainMenu = new MainMenu(10);

				StatePlay state = new StatePlay(mainMenu, null, null);
				// The save slot's path goes into a CallbackTask with code 16, which is posted to
				// the new state.
				state.postTask(new CallbackTask(slot.path, 16));
			}

			break;
		}
		case 4:
		{
			// The event's extra must be an ActionRunner, and its payload must be a Game.
			SelectionEvent data = (SelectionEvent) payload;
			GameRoundView view = ((ActionRunner) data.extra).owner;
			// The selected Game is forwarded together with the round's Play. Kind 6 forwards the
			// round tracker in its place.
			view.roundInfo.forwardSelection(view.gameState, ((Game) data.payload));

			break;
		}
		case 5:
		{
			// Kind 5 builds the dialog directly, without the round-rules check that updateGameView
			// makes for kind 7.
			ActionCallback callback = (ActionCallback) payload;

			GameRoundView roundView = ((ActionRunner) callback.target).owner;
			Play state = roundView.gameState;
			TerrainSettings entry = ((TargetHolder) roundView.roundInfo.target).entry;

			// With no TargetHolder entry this branch does nothing and reaches the break.
			if(entry != null)
			{
				RoomController host = ((RoomEntry) entry.model).session;
				// The MatchRoom is built from the entry's session and the round's Play, as in
				// updateGameView.
				MatchRoom match = new MatchRoom(host, state);

				var root = (CampaignListDialog) Icons.DEFAULT.getIcon(CampaignListDialog.LIST_STYLE);

				var roomTitle = GameBase.translate(match.match.labelFor(host.getUser()));

				ColumnLayout list = root.list;
				IconLinkResolver styles = (IconLinkResolver) root.delegate;
				AbstractStyleParser styles2 = (AbstractStyleParser) Diagnostics.currentGame;

				// The layout below mirrors kind 0 and updateGameView. Keep all three in step.
				if(match.match.rules.type().isMultiGame())
				{
					root.dialog.label = GameBase.formatTranslated("CompetitionX[i18n]: Competition: {0}", roomTitle);

					PaddedBoxRenderer bg = styles2.createPanelRenderer();

					{
						DefaultLabelFactory title = styles2.createLabelFactory();
						CharSequence titleText = MarkupFormatter.replaceTokens("{BOLD}" + roomTitle + "{/BOLD}");
						TextLabel titleLabel = new TextLabel(title, titleText);
						FixedSizeView spacer1 = GameBase.spacer(3);

						DefaultLabelFactory subtitle = styles2.createLabelFactory();
						TextLabel subtitleLabel = new TextLabel(subtitle, GameBase.translate(match.match.subtitle));

						GameSettingsMenu titleColumn = new GameSettingsMenu("...", new Element[]{titleLabel, spacer1, GameBase.withColor(-2130706433, subtitleLabel)}, 1);

						FixedSizeView spacer2 = GameBase.verticalSpacer(8);
						ContentView contentView = new ContentView(match.match.listener);

						GameSettingsMenu contentColumn = new GameSettingsMenu("-..", new Element[]{titleColumn, spacer2, GameBase.leftTop(contentView)}, 0);

						InsetWidget padded = GameBase.pad(contentColumn, 12, 5, 6, 8);

						list.setChildFlags(new ComponentWrapper(bg, padded, 1), false, false, false);
					}

					{
						InputRenderer k = styles2.createButtonRenderer();
						String detailsStrRef = Strings.translateWithSuffix("Details[i18n]: Details", "...", new StringBuilder());
						Button detailsBtn = new Button(k, detailsStrRef, null, null);

						detailsBtn.stateListener = new ShowAction(match, 0);

						{
							InputRenderer k2 = styles2.createButtonRenderer();
							Button allGamesBtn = new Button(k2, GameBase.translate("AllGames[i18n]: All Games"), null, null);

							allGamesBtn.stateListener = new ActionHandler(root, match, 0x0f);

							{
								InputRenderer k3 = styles2.createButtonRenderer();
								Button allPlayersBtn = new Button(k3, GameBase.translate("AllPlayers[i18n]: All Players"), null, null);

								allPlayersBtn.stateListener = new ShowAction(match, 1);

								{
									PaddedBoxRenderer n2 = styles2.createPanelRenderer();

									DefaultLabelFactory p0 = styles2.createLabelFactory();
									TextLabel label = new TextLabel(p0, Strings.translateWithSuffix("Competition[i18n]: Competition", ":", new StringBuilder()));
									InsetWidget padded2 = GameBase.inset(12, GameBase.withColor(-2130706433, GameBase.leftMiddle(label)));

									GameSettingsMenu view = new GameSettingsMenu("-.", new Element[]{padded2, GameBase.fixedWidth(140, detailsBtn)}, 0);

									TextLabel gridLabel = new TextLabel(styles2.createLabelFactory(), Strings.translateWithSuffix("GameListing[i18n]: Game Listing", ":", new StringBuilder()));
									GameSettingsMenu gameListingGrid = new GameSettingsMenu("-.", new Element[]{GameBase.indented(12, GameBase.leftMiddle(GameBase.colored(-2130706433, gridLabel))), GameBase.fixedWidth(140, allGamesBtn)}, 0);
									TextLabel userLabel = new TextLabel(styles2.createLabelFactory(), Strings.translateWithSuffix("UserListing[i18n]: User Listing", ":", new StringBuilder()));
									GameSettingsMenu userListingGrid = new GameSettingsMenu("-.", new Element[]{GameBase.indented(12, GameBase.leftMiddle(GameBase.colored(-2130706433, userLabel))), GameBase.fixedWidth(140, allPlayersBtn)}, 0);

									GameSettingsMenu gridSettings = new GameSettingsMenu("...", new Element[]{view, gameListingGrid, userListingGrid}, 1);

									list.setChildFlags(new ComponentWrapper(n2, gridSettings, 1), false, false, false);
								}
							}
						}
					}
				}
				else
				{
					root.dialog.label = GameBase.formatTranslated("GameX[i18n]: Game: {0}", roomTitle);

					PaddedBoxRenderer n2 = styles2.createPanelRenderer();
					Summary summary = new Summary((GameDetailsView) styles.getIcon(GameDetailsView.DEFAULT_SPACING), match);

					list.setChildFlags(new ComponentWrapper(n2, summary, 1), false, false, false);
				}

				// Each rule type gets the lobby summary after its header.
				LobbyScreen lobby = (LobbyScreen) styles.getIcon(LobbyScreen.FACTORY);
				Summary summary = new Summary(lobby);
				lobby.bindMatch(match);
				list.setChildFlags(summary, false, false, false);

				// The multi-game editor is rebuilt from a cleared content panel.
				if(match.match.rules.type().isMultiGame())
				{
					PaddedBoxRenderer bg = styles2.createPanelRenderer();

					GameEditorScreen view2 = (GameEditorScreen) styles.getIcon(GameEditorScreen.TYPE);

					app.daemon.ComponentProvider callbacks = GameRegistry.context;

					Summary summary2 = new Summary(view2);

					view2.owner = callbacks;
					view2.game = match;

					LinearLayout layout3 = view2.contentPanel;
					// Clearing first drops the previous content rows before the new ones are
					// added.
					layout3.removeAllChildren();

					{
						IconLinkResolver styles3 = (IconLinkResolver) view2.delegate;
						AbstractStyleParser styles4 = (AbstractStyleParser) Diagnostics.currentGame;

						InputRenderer k = styles4.createButtonRenderer();
						Button joinBtn = new Button(k, GameBase.translate("Join[i18n]: Join"), null, null);
						joinBtn.setState(ButtonState.ENABLED_HIGHLIGHTED);
						joinBtn.stateListener = new StartGameAction(view2, match, 0);
						view2.nameField = new PaddedWidget(joinBtn, 120, 0);

						InputRenderer k2 = styles4.createButtonRenderer();
						Button disjoinBtn = new Button(k2, GameBase.translate("Disjoin[i18n]: Disjoin"), null, null);
						disjoinBtn.stateListener = new ActionDispatcher(view2, 22);
						view2.timeField = new PaddedWidget(disjoinBtn, 120, 0);

						view2.enrollmentSlot = GameBase.placeholder();
						DrawerPanel drawerPanel = (DrawerPanel) styles3.getIcon(DrawerPanel.typeKey);
						view2.pendingField = new MainPanel(drawerPanel, new MapDataSource(match), true);

						DefaultLabelFactory p0 = styles4.createLabelFactory();
						view2.summaryField = new TextLabel(p0, GameBase.translate("Waiting[i18n]: Waiting"));

						DefaultLabelFactory p02 = styles4.createLabelFactory();
						view2.inProgressLabel = new TextLabel(p02, GameBase.translate("inProgress[i18n]: in Progress"));

						DefaultLabelFactory p03 = styles4.createLabelFactory();
						view2.completedLabel = new TextLabel(p03, GameBase.translate("Completed[i18n]: Completed"));

						DefaultLabelFactory p04 = styles4.createLabelFactory();
						view2.deletedLabel = new TextLabel(p04, GameBase.translate("Deleted[i18n]: Deleted"));

						view2.stateSlot = GameBase.placeholder();

						MenuScreen menuScreen = (MenuScreen) styles3.getIcon(MenuScreen.FACTORY);
						view2.notEnrolledStatus = new MainPanel(menuScreen, SelectionMode.NONE, GameBase.translate("notEnrolled[i18n]: not enrolled"));
						view2.unavailableStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.NONE, GameBase.translate("statusNA[i18n]: status n/a"));
						view2.enrolledStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, GameBase.translate("enrolled[i18n]: enrolled"));
						view2.advancedStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, GameBase.translate("advanced[i18n]: advanced"));
						view2.eliminatedStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_NEGATIVE, GameBase.translate("eliminated[i18n]: eliminated"));

						view2.playingStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE, Strings.translateWithSuffix("playing[i18n]: playing", "...", new StringBuilder()));

						view2.winnerStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_POSITIVE, GameBase.translate("winner[i18n]: winner"));
						view2.finishedStatus = new MainPanel((MenuScreen) styles3.getIcon(MenuScreen.FACTORY), SelectionMode.MODE_POSITIVE, GameBase.translate("finished[i18n]: finished"));

						LinearLayout group = GameBase.horizontalBox(8);

						LinearLayout layout4 = view2.contentPanel;
						layout4.addChild(group, false);

						group.addChild(new GameSettingsMenu(".....", new Element[]{GameBase.spacer(5), view2.enrollmentSlot, GameBase.spacer(3), view2.stateSlot, GameBase.spacer(5)}, 1), true);

						if(match.match.rules.type().isMultiGame())
						{
							// The Join and Disjoin column appears only while the match step is
							// init.
							if(match.match.step.isInit())
							{
								group.addChild(GameBase.verticalSpacer(10), false);
								group.addChild(GameBase.fixedWidth(140, GameBase.fillXMiddle(new GameSettingsMenu("--", new Element[]{view2.nameField, view2.timeField}, 1))), false);
							}
						}
					}

					LinearLayout oldContentPanel = view2.contentPanel;
					oldContentPanel.addChild(view2.messageSlot = GameBase.placeholder(), false);

					{
						InputRenderer k3 = styles2.createButtonRenderer();
						Button startBtn = new Button(k3, GameBase.translate("Start[i18n]: Start"), null, null);

						startBtn.stateListener = new StartGameAction(view2, match, 1);

						{
							LabelLayout2 label2 = Strings.createLabelLayout(styles2, styles2);
							OrientedBox startEarlyBox = new OrientedBox(label2, Orientation.HORIZONTAL);
							TextLabel startEarlyTextLabel = new TextLabel(styles2.createLabelFactory(), Strings.translateWithSuffix("StartEarly[i18n]: Start Early", ": ", new StringBuilder()));

							GameSettingsMenu startAndStartEarlyBox = new GameSettingsMenu("..", new Element[]{
									startEarlyBox,
									new GameSettingsMenu("-.", new Element[]{
											GameBase.rightMiddle(GameBase.withColor(-2130706433, GameBase.sized(startEarlyTextLabel.getItemCount(), startEarlyTextLabel))),
											GameBase.fixedWidth(140, startBtn)
									}, 0)
							}, 1);
							view2.actionMenu = startAndStartEarlyBox;

							LinearLayout layout5 = view2.contentPanel;
							layout5.addChild(startAndStartEarlyBox, false);

							ComponentWrapper padded = new ComponentWrapper(bg, GameBase.inset(12, summary2), 1);

							list.setChildRolled(padded);
						}
					}
				}

				// No MailView is created for other rule types, so the wall block is skipped.
				final MailView wr = match.match.rules.type().isMultiGame() ? new MailView((WallPanel) styles.getIcon(WallPanel.wallTypeTag), match.getSnapshotState()) : null;

				if(wr != null)
				{
					WallPanel view2 = wr.panel;

					// Move the old row's content back into the group before dropping the row
					if(view2.wallRow != null)
					{
						// The old row's content is moved back into the group before the row is
						// dropped.
						Element wallRow = view2.wallRow.child;
						view2.wallRow.setSingleChild(null);
						LinearLayout contentGroup = view2.contentGroup;
						contentGroup.detachChild(view2.wallRow);
						view2.wallRow = null;
						LinearLayout oldContentGroup = view2.contentGroup;
						oldContentGroup.addChild(wallRow, true);
					}

					PaddedBoxRenderer n2 = styles2.createPanelRenderer();

					LabelPanel2 labelPanel2 = (LabelPanel2) styles.getIcon(LabelPanel2.typeKey);

					ComponentWrapper wallPanelWrapper = new ComponentWrapper(n2, new MainPanel(labelPanel2, null), 1);
					PaddedWidget paddedWidget = new PaddedWidget(wallPanelWrapper, 0, 180);

					list.setChildFlags(new VisibilityUpdater(new Element[]{paddedWidget, wr}, match, paddedWidget, wr), true, true, false);
				}

				// The dialog is drawn only when an entry existed, because this call is inside the
				// null check.
				root.drawTo(GameBase.SCREEN_SIZE, GameBase.SCREEN_SIZE.width / 2, GameBase.SCREEN_SIZE.height / 2);
			}

			break;
		}
		case 6:
		{
			// The ActionCallback's target must be an ActionRunner, whose owner is the round view.
			ActionCallback callback = (ActionCallback) payload;
			GameRoundView view = ((ActionRunner) callback.target).owner;
			ActionCallback callback2 = view.roundInfo;
			Play state = view.gameState;
			// The round tracker takes the place of a selected Game, and the round's Play is passed
			// alongside it.
			callback2.forwardSelection(state, view.roundTracker);

			break;
		}
		case 7:
		{
			// The whole branch lives in updateGameView, which can either start an asynchronous
			// snapshot fetch or build the dialog immediately.
			updateGameView();
			break;
		}
		default:
		{
			// This branch handles every kind outside 0 to 7. Here the lock is a CampaignScreen and
			// the source a SaveSlotRef.
			SourceLock data = (SourceLock) payload;
			ActionCallback callback = ((CampaignScreen) data.lock).campaign;
			SaveSlotRef save = (SaveSlotRef) data.source;

			// The entry model can be null, and in that case nothing is scheduled.
			TerrainSettings taskHolderWrapper = ((GameEntryHolder) callback.target).entryModel;

			// As in kind 3, the casts to the controller's callback are evaluated only after the
			// null check passes.
			if(taskHolderWrapper != null && ((ScreenController) ((GameTaskView) taskHolderWrapper.autoMetadata).currentTask.controller).callback != null)
			{
				MainMenu mainMenu = new MainMenu(10);
				// This branch uses a StateSaga with a single null argument, where kind 3 uses a
				// StatePlay.
				StateSaga state = new StateSaga(mainMenu, null);

				// The save reference goes into a CallbackTask with code 22, wrapped with the saga
				// in a ResourceLoadTask. That task is handed to AssetCache.whenLoaded, not posted
				// directly.
				AssetCache.whenLoaded(new ResourceLoadTask(state, new CallbackTask(save, 22), 2));
			}

			break;
		}
		}
	}
}
