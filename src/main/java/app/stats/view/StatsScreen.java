/*
 * Builds the end-of-game results screen from the finished world's ranked entries. drawTo fills one
 * table object per statistic (standings, troop, structure, build, income, plus optional
 * adjustments and awards), a line chart sampled from the world's history and, when a player is
 * followed, a victory-or-defeat flag. It then turns each of these into one page of the pager. Only
 * one page is visible at a time: currentPage selects it, and updateButtons hides the rest and sets
 * the previous and next buttons. drawTo clears and rebuilds the pager on every call, returns to
 * the first page, and may play a result sound.
 */
package app.stats.view;

import app.collect.ObjectList;

import app.widget.OwnerBinding;

import app.advice.TextLayout;

import com.android.billingclient.api.g0_2;

import app.editor3.MultiHandler;

import data.query.BooleanBinding;
import data.query.ColumnValidator;
import data.query.QueryElement;
import data.query.StatementSpec;
import data.query.ValueBinding;

import goal.TargetEntry;
import goal.TargetTracker;

import app.effects.FixedSizeWrapper;
import app.effects.SolidRect;

import app.model4.ContentView;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;

import app.ui8.Button;
import app.ui8.PushButton;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;

import app.pixel.Canvas;

import app.inventory.BalanceKey;
import app.inventory.InventoryItem2;

import app.format.PercentFormat;
import app.format.Thousands;

import app.checkout.GameFormController;
import app.render3.ContainerHandler;

import icons.IconLinkResolver;
import icons.ViewBase;

import widget.Element;
import widget.Widget;

import ui.widget.ViewGroup;

import app.ui.state.ButtonState;
import app.ui.state.Visibility;

import app.skin.AbstractStyleParser;

import app.editor.AbstractFontRenderer;

import text.markup.MarkupFormatter;
import text.markup.StringUtils;

import app.color.ColorUtils;

import app.state.GameRegistry;

import app.screens.MessagePage;

import app.pair.BoundPair;

import app.achievements.WorthKey;

import app.state2.Buffer2;
import app.state2.Deadline;
import app.state2.PoolHolder;
import app.state2.Reader;
import app.state2.RequestBundle;
import app.state2.StoreHandle;
import app.state2.Worker;

import game2.AiDifficulty;

import app.daemon.ComponentProvider;

import music.MusicLoader;

import app.asset.AsyncLoader;
import app.asset.ValueHolder;

import app.network.NetworkManager;

import app.task.FailureHandler;

import app.game.ui.ThumbnailPanel;

import app.ui10.DialogData;

import app.vfs.VfsDirectory;

import app.ui.MainPanel;

import app.callbacks.ScreenLauncher;

import app.comic.GameActions;

import app.client.DownloadQueue;
import app.client.GameSettings;

import actor.Actor;
import actor.Board;

import game.mission.World;

import game.history.HistorySample;
import game.history.PathHistory;

import game.Scenario;
import game.GameState;

import controller.GameController;

import app.account.Account;
import app.account.UserId;

import stock.StockItem;

import app.table.Table;

import app.editor4.I18nHandler;

import app.view2.ItemFactory;

import app.gameui.GameSettingsMenu;

import app.layout2.Orientation;

import app.ui13.GameBase;

import app.ids.EntryList;

import app.config.ConfigReport;

import app.crash.Diagnostics;

import lookup.StyleLookup;

import app.model2.DispatchCallback;

import app.error2.ArenaException;

public final class StatsScreen extends ViewBase {
	public static final ItemFactory SPACING = new ItemFactory(17);
	public DualListener presenter;
	public I18nHandler navigator;
	/**
	 * Placed centered in the drawTo parent after the pages are built.
	 */
	public ModeAdapter listener;
	/**
	 * Enabled or disabled by updateButtons from currentPage and the pager's child count.
	 */
	public Button prevButton;
	public Button nextButton;
	/**
	 * Holds one child per result page and is rebuilt by each drawTo.
	 */
	public LinearLayout pager;
	/**
	 * Index of the visible pager child; drawTo resets it to 0.
	 */
	public int currentPage;
	/**
	 * Its owner is the game controller that drawTo reads every statistic from.
	 */
	public OwnerBinding gameHost;
	/**
	 * Built by drawTo from the victory flag and the ordered page data.
	 */
	public g0_2 summary;

	@Override
	public final void drawTo(Widget parent, int width, int height) {
		// The followed player comes from controller.getSettings(). When it is null, no player is
		// followed, the outcome page is skipped and the result counts as a victory further down.
		GameController controller = gameHost.owner;
		World world = controller.tracker.getWorld();
		Scenario board = world.board;
		Actor followedActor = controller.getSettings();
		// The tracker's entries supply the row order, rank and row count for every table.
		TargetTracker targetTracker = world.state.snapshot.scheduler;
		RequestBundle schedule = targetTracker.schedule;
		// Number of chart samples per series, raised to 50 when the render state reports a wide
		// screen. Each charted series gets this many points spread over the game's turns.
		int buffWidth = 25;
		if (ConfigReport.getApp().getRenderState().isWide())
			buffWidth = 50;

		// Starts true when no player is followed, which allows up to five chart series. When a
		// player is followed, it stays false until that player's row is reached, capping the
		// earlier series at four so one slot is left for them.
		boolean viewByRegion = followedActor == null;
		StockItem[] resourceSales = board.getFreeStockItems();
		String[] resourceSaleNames = StringUtils.toStringArray(resourceSales);
		BooleanBinding gamePromptBelReg = null;
		// The outcome page data is created only for a followed player and records whether that
		// player finished at rank 1.
		if (followedActor != null)
			gamePromptBelReg = new BooleanBinding(targetTracker.findEntry(followedActor).rank == 1);

		// Each ColumnValidator is one table page: a title, the number of entries and the headings
		// of its value columns. Rows are appended with checkColumns in the entry loop, in tracker
		// order.
		ColumnValidator remark0 = new ColumnValidator(
				GameBase.translate("FinalStandings[i18n]: Final Standings"),
				targetTracker.entries.size,
				new String[] { GameBase.translate("Points[i18n]: Points"), });

		// Chart data sized by sample count and entry count. Series are added with createEntry in
		// the loop, only for the entries chosen for the chart.
		DownloadQueue chartQueue = new DownloadQueue(buffWidth, targetTracker.entries.size);
		ValueBinding linePlot = new ValueBinding(chartQueue,
				GameBase.translate("PerformanceChart[i18n]: Performance Chart"));
		chartQueue.lock = 0;

		ColumnValidator remark1 = new ColumnValidator(
				GameBase.translate("TroopStatistics[i18n]: Troop Statistics"),
				targetTracker.entries.size,
				new String[] {
						GameBase.translate("Kills[i18n]: Kills"),
						GameBase.translate("Losses[i18n]: Losses"),
						GameBase.translate("Ratio[i18n]: Ratio"),
				});

		ColumnValidator remark2 = new ColumnValidator(
				GameBase.translate("StructureStatistics[i18n]: Structure Statistics"),
				targetTracker.entries.size,
				new String[] {
						GameBase.translate("Razed[i18n]: Razed"),
						GameBase.translate("Losses[i18n]: Losses"),
						GameBase.translate("Ratio[i18n]: Ratio"),
				});

		ColumnValidator buildStats = new ColumnValidator(
				GameBase.translate("BuildStatistics[i18n]: Build Statistics"),
				targetTracker.entries.size,
				new String[] { GameBase.translate("Structures[i18n]: Structures"),
						GameBase.translate("Troops[i18n]: Troops"), });

		// Value columns are the board's free stock items, one per item, headed by their string
		// form. An empty array gives a table with no value columns.
		ColumnValidator incomeStats = new ColumnValidator(
				GameBase.translate("IncomeStatistics[i18n]: Income Statistics"),
				targetTracker.entries.size,
				resourceSaleNames);

		ColumnValidator adjustments = null;
		ColumnValidator awards = null;
		// Adjustments exist when the schedule carries a request (ratings) or a context (coins);
		// awards exist only when it carries a response. With no schedule, neither table exists and
		// neither page is added.
		if (schedule != null) {
			if (schedule.request != null || schedule.context != null)
				adjustments = new ColumnValidator(
						GameBase.translate("Adjustments[i18n]: Adjustments"),
						targetTracker.entries.size,
						new String[] {
								GameBase.translate("Coins[i18n]: Coins"),
								GameBase.translate("Rating[i18n]: Rating"),
						});

			if (schedule.response != null)
				awards = new ColumnValidator(
						GameBase.translate("Achievements[i18n]: Achievements"),
						targetTracker.entries.size,
						new String[] { GameBase.translate("Awards[i18n]: Awards"), });
		}

		// The chart's group merging and the shared rank display both compare each entry only with
		// the one before it, so only adjacent entries merge.
		for (int index = 0; index < targetTracker.entries.size; ++index) {
			TargetEntry entry = targetTracker.entryAt(index);
			Actor target = entry.target;
			// True when the host's signed-in account key equals this target's user. A missing
			// account makes it false for every entry.
			boolean selected = controller.host.getSettingsAccount() != null
					&& controller.host.getSettingsAccount().key.equals(target.user);

			Canvas canvas = target.getIcon(controller.network);
			FixedSizeWrapper icon = new FixedSizeWrapper(16, 16, canvas);
			String targetName = GameBase.translate(target.getName());
			UserId targetKey = target.user;
			Account targetInfo = target.getModel(controller);
			// Falls back to the translated unknown title when the target has no model.
			String targetTitle = targetInfo != null ? targetInfo.getLocalizedTitle()
					: GameBase.translate("unknown[i18n]: unknown");

			Board targetGroup = target.group;
			String groupLabel = null;
			boolean newGroup = true;

			// For grouped targets, the chart shows one series per run of consecutive entries in
			// the same group, labeled with the group's info name or else its definition label.
			// newGroup marks the first entry of such a run; for example, groups A, A, B give
			// series for entries 0 and 2 only.
			if (targetGroup != null) {
				String groupTitle = targetGroup.info.name;
				if (groupTitle == null)
					groupTitle = targetGroup.def.label;

				groupLabel = GameBase.translate(groupTitle);
				AbstractFontRenderer.createItem(16, 16, targetGroup.getIcon(controller.network));

				newGroup = index <= 0 || !targetGroup
						.equals(targetTracker.entryAt(index - 1).target.group);
			}

			remark0.checkColumns(new StatementSpec(entry.rank, icon, targetName, targetKey,
					targetTitle, new Object[] { entry.getLabel() }));

			// Series go into the chart data held by linePlot, and the limit below counts those
			// already added.
			chartQueue = linePlot.value;
			ObjectList chartSeries = (ObjectList) chartQueue.parent;

			// Chart only a few lines, but always the followed player's own one
			if ((viewByRegion && chartSeries.size < 5)
					|| (!viewByRegion && chartSeries.size < 4)
					|| (!viewByRegion && selected)) {
				// Example with a followed player ranked 7th: ranks 1 to 4 fill four series, 5 and
				// 6 are skipped, and 7 is added as the fifth because it is selected. The
				// five-series limit then stops the rest. If the player is ranked 2nd, ranks 1 and
				// 2 are added, and the limit of five then lets ranks 3 to 5 in.
				Table series = null;
				// A later entry of the same group leaves series null, so no label is set and the
				// sampling loop is skipped for it.
				if (groupLabel != null) {
					if (newGroup)
						series = chartQueue.createEntry();
				} else
					series = chartQueue.createEntry();

				// Labels read like "3. Name - Title", or "3. GroupName" for groups; the rank is
				// cast to int before printing.
				if (groupLabel != null) {
					if (newGroup)
						series.setLabel((int) entry.rank + ". " + groupLabel);
				} else
					series.setLabel((int) entry.rank + ". " + targetName + " - " + targetTitle);

				if (series != null)
					for (int i = 0; i < buffWidth; i++) {
						GameState state = world.state;
						// Multiplying before dividing keeps early points from truncating to zero.
						// With 100 turns and 25 samples, i = 0 gives 4 and i = 24 gives 100. With
						// 10 turns, i = 0 gives 10 / 25 = 0, which takes the first sample.
						long time = state.owner.turns * (i + 1) / buffWidth;
						// Every series reads the same history from the world state; only the
						// target passed to rankOf differs.
						PathHistory pathHistory = state.cityInfo;
						HistorySample sample;
						// binary search for the last sample taken at or before the given time
						search: {
							// An empty history yields no sample, so the plotted value is 0.
							int high = pathHistory.samples.size;
							if (high == 0) {
								sample = null;
							} else if (time <= 0L) {
								sample = (HistorySample) pathHistory.samples.get(0);
							} else {
								high--;
								int low = 0;
								// Example with sample times 0, 10, 20 and time 15: mid = 1 has 15
								// >= 10 and 15 < 20, so sample 1 is chosen. A time of 25 moves low
								// up to index 2, the last sample, which matches because it has no
								// next.
								while (high >= low) {
									int mid = (low + high) / 2;
									int next = mid + 1;
									long midTime = ((HistorySample) pathHistory.samples.get(mid)).time;
									if (time >= midTime && (next >= pathHistory.samples.size
											|| time < ((HistorySample) pathHistory.samples.get(next)).time)) {
										sample = (HistorySample) pathHistory.samples.get(mid);
										break search;
									}
									if (time > midTime)
										low = next;
									else
										high = mid - 1;
								}
								// This is reached only when the time is earlier than the first
								// sample, because every later time finds a match in the loop. The
								// first sample is used as the fallback in that case.
								sample = (HistorySample) pathHistory.samples.get(0);
							}
						}
						// The plotted value is the sample's rankOf result for this target divided
						// by 100; for example, 250 becomes 2.5.
						int data = sample != null ? sample.data.rankOf(target) : 0;
						float value = data / 100.0F;
						series.setValue(i, value);
					}
			}

			// Share of attackCount in attackCount plus hitCount as a whole percent: 3 and 1 give
			// 300 / 4 = 75. The default of 100 is never shown, since a zero sum prints n/a
			// instead.
			long ratio = 100;
			if (target.hitCount + target.attackCount != 0L)
				ratio = target.attackCount * 100 / (target.hitCount + target.attackCount);

			// One color for ratios of 50 or more and another below 50. The number is formatted as
			// a percent through PercentFormat and wrapped in that color.
			int avgColor = ratio >= 50L ? -3092272 : -40960;
			Object avgStat = target.hitCount + target.attackCount == 0L
					? GameBase.translate("na[i18n]: n/a")
					: MarkupFormatter.parseWithColor(avgColor,
							PercentFormat.PERCENT.decorate(PercentFormat.PERCENT.delegate, ratio, 0x1L));

			// Value cells follow the heading order: attackCount, hitCount, then the ratio cell.
			remark1.checkColumns(new StatementSpec(entry.rank, icon, targetName, targetKey,
					targetTitle, new Object[] { String.valueOf(target.attackCount),
							String.valueOf(target.hitCount), avgStat }));

			// The same calculation for the structure table, with hurtCount over the sum of
			// healCount and hurtCount.
			ratio = 100;
			if (target.healCount + target.hurtCount != 0L)
				ratio = target.hurtCount * 100 / (target.healCount + target.hurtCount);

			avgColor = ratio >= 50L ? -3092272 : -40960;
			avgStat = target.healCount + target.hurtCount == 0L
					? GameBase.translate("na[i18n]: n/a")
					: MarkupFormatter.parseWithColor(avgColor,
							PercentFormat.PERCENT.decorate(PercentFormat.PERCENT.delegate, ratio, 0x1L));

			remark2.checkColumns(new StatementSpec(entry.rank, icon, targetName, targetKey,
					targetTitle, new Object[] { String.valueOf(target.hurtCount),
							String.valueOf(target.healCount), avgStat }));

			// Build table cells are bonusCount and killCount, in heading order.
			buildStats.checkColumns(new StatementSpec(entry.rank, icon, targetName, targetKey,
						targetTitle, new Object[] { String.valueOf(target.bonusCount),
								String.valueOf(target.killCount) }));

			// Each income cell is the done amount for that item, followed by the pending amount in
			// brackets when it is positive. Done 120 and pending 15 give "120 [+15]"; pending 0
			// gives just "120".
			Object[] resourceSaleVals = new Object[resourceSales.length];
			for (int i = 0; i < resourceSales.length; ++i) {
				StockItem item = resourceSales[i];
				String incomeString = "";
				if (target.pendingCmds.getAmount(item) > 0)
					incomeString = " [+" + target.pendingCmds.getAmount(item) + "]";

				resourceSaleVals[i] = target.doneCmds.getAmount(item) + incomeString;
			}

			incomeStats.checkColumns(new StatementSpec(entry.rank, icon, targetName, targetKey,
					targetTitle, resourceSaleVals));

			// Adjustment cells default to empty strings, so a target without a user, worker, coin
			// credit or rating still gets a row with blank cells.
			if (adjustments != null) {
				CharSequence creditsString = "";
				if (schedule.context != null) {
					Worker worker = null;
					// The worker is the first queue entry whose owner equals the target's user.
					if (target.user != null)
						for (int i = 0; i < schedule.context.queue.size; ++i) {
							if (((Worker) schedule.context.queue.get(i)).owner.equals(target.user)) {
								worker = (Worker) schedule.context.queue.get(i);
								break;
							}
						}

					if (worker != null) {
						Deadline coinCredit = null;
						BalanceKey defaultKey = InventoryItem2.DEFAULT_KEY;
						// Only the first credit whose source equals InventoryItem2.DEFAULT_KEY is
						// shown.
						for (int i = 0; i < worker.buffer.size; ++i) {
							Deadline credit = (Deadline) worker.buffer.get(i);
							if (!credit.source.equals(defaultKey))
								continue;
							coinCredit = credit;
							break;
						}

						// The coin cell is the coin icon link, a sign and the amount, with tokens
						// replaced. 0 gives "±0", 5 gives "+5", and -3 keeps its own minus as
						// "-3".
						if (coinCredit != null) {
							creditsString = MarkupFormatter.replaceTokens(
									IconLinkResolver.refLink(":coin:") + " "
									+ ((coinCredit.deadline == 0 ? "±"
											: (coinCredit.deadline > 0 ? "+" : ""))
											+ coinCredit.deadline));
						}
					}
				}

				Object ratingString = "";
				if (schedule.request != null) {
					StoreHandle ratingHandle = null;

					// The rating cell is the subscription of the first request entry whose handler
					// equals the target's user.
					if (target.user != null)
						for (int i = 0; i < schedule.request.list.size; ++i) {
							StoreHandle profile = (StoreHandle) schedule.request.list.get(i);
							if (profile.handler.equals(target.user)) {
								ratingHandle = profile;
								break;
							}
						}

					if (ratingHandle != null)
						ratingString = ratingHandle.subscription;
				}

				adjustments.checkColumns(new StatementSpec(entry.rank, icon, targetName, targetKey,
						targetTitle, new Object[] { creditsString, ratingString }));
			}

			if (awards != null) {
				PoolHolder response = schedule.response;

				Buffer2 credits = null;

				// Award keys are collected only from a matching pool entry that has at least one
				// buffered reader and an owner that AiDifficulty.isAiUnit rejects. Otherwise the
				// cell is an empty string.
				if (target.user != null)
					for (int i = 0; i < response.pool.size; ++i) {
						Buffer2 aiUser = (Buffer2) response.pool.get(i);
						if (aiUser.owner.equals(target.user)) {
							credits = (Buffer2) response.pool.get(i);
							break;
						}
					}

				Object awardKeys = "";

				if (credits != null && credits.buffer.size >= 1
						&& !AiDifficulty.isAiUnit(credits.owner)) {
					WorthKey[] keys = new WorthKey[credits.buffer.size];
					for (int i = 0; i < credits.buffer.size; ++i)
						keys[i] = ((Reader) credits.buffer.get(i)).reader;

					awardKeys = keys;
				}

				awards.checkColumns(new StatementSpec(entry.rank, icon, targetName, targetKey,
						targetTitle, new Object[] { awardKeys }));
			}

			// Once the followed player's row is done, the chart limit becomes five series for the
			// remaining entries.
			if (selected)
				viewByRegion = true;
		}

		// Victory when no player is followed or the followed player holds rank 1.
		boolean victory = controller.getSettings() == null
				|| targetTracker.findEntry(controller.getSettings())
						.rank == 1;

		ObjectList result = new ObjectList(8, true);
		if (gamePromptBelReg != null)
			result.add(gamePromptBelReg);

		// Page order: outcome if present, standings, chart, adjustments and awards if present,
		// then troop, structure, build and income.
		result.add(remark0);
		result.add(linePlot);
		if (adjustments != null)
			result.add(adjustments);

		if (awards != null)
			result.add(awards);

		result.add(remark1);
		result.add(remark2);
		result.add(buildStats);
		result.add(incomeStats);

		summary = new g0_2(victory, (QueryElement[]) result.toArray(QueryElement.class));

		// Old pages are removed so repeated calls rebuild the pager instead of appending to it.
		pager.removeAllChildren();

		// Each element becomes exactly one pager child, chosen by its runtime type; an element of
		// any other type throws ArenaException.
		for (int pageIndex = 0; pageIndex < ((QueryElement[]) summary.c).length; ++pageIndex) {
			QueryElement dataBuffer = ((QueryElement[]) summary.c)[pageIndex];
			IconLinkResolver resolver = (IconLinkResolver) delegate;
			if (dataBuffer instanceof BooleanBinding) {
				DetailPanel outcomePage = (DetailPanel) resolver.getIcon(DetailPanel.SPEC);
				BooleanBinding binding = (BooleanBinding) dataBuffer;
				app.ui12.Summary handle = new app.ui12.Summary(outcomePage);
				boolean result1 = binding.enabled;
				TextLabel message = outcomePage.summary;
				SolidRect ownerInfo = outcomePage.image;
				TextLabel textLabel = outcomePage.adapter;
				TextLayout layout = outcomePage.model;
				// Victory and defeat differ only in the color used for the layout, heading and
				// image, and in the heading and message text.
				if (result1) {
					layout.color = -11715;
					CharSequence heading = StringUtils.insertBetween(
							GameBase.translate("Victory[i18n]: Victory"),
							'\u2009');
					// The heading color is derived from the page color with
					// ColorUtils.scaleChannels and applied through Diagnostics.fadedText. The
					// heading text has the thin space character inserted by
					// StringUtils.insertBetween.
					int headingColor = ColorUtils.scaleChannels(1.5F, 1.5F, 1.5F, 1F, -11715);
					textLabel.setText(Diagnostics
							.fadedText(headingColor, heading));
					ownerInfo.color = -11715;
					message.setText(GameBase.translate(
							"VictoryCongratsETC[i18n]: You have prevailed and won the game. "
									+ "Congratulations on your victory!"));
				} else {
					layout.color = -44032;
					CharSequence heading = StringUtils.insertBetween(
							GameBase.translate("Defeat[i18n]: Defeat"),
							'\u2009');
					int headingColor = ColorUtils.scaleChannels(1.5F, 1.5F, 1.5F, 1F, -44032);
					textLabel.setText(Diagnostics
							.fadedText(headingColor, heading));
					ownerInfo.color = -44032;
					message.setText(GameBase.translate(
							"DefeatMumblingETC[i18n]: The game has ended and you have lost. Better luck next time!"));
				}
				pager.addChild(handle, true);
			} else if (dataBuffer instanceof ColumnValidator) {
				ListPanel statsPage = (ListPanel) resolver.getIcon(ListPanel.SPEC);
				ColumnValidator remarkInfo = (ColumnValidator) dataBuffer;
				GameFormController handler = new GameFormController(statsPage, 9);

				statsPage.header = new I18nHandler(handler, 11);
				// Footer and list are emptied before the heading cells and rows are added, so only
				// this table's content ends up in the page.
				statsPage.footer.removeAllChildren();
				statsPage.list.removeAllChildren();
				statsPage.adapter.setText(
						Diagnostics.fadedText(
								ColorUtils.scaleChannels(1.5F, 1.5F, 1.5F, 1F, -11715),
								StringUtils.insertBetween(remarkInfo.sql, '\u2009')));

				// Heading cells mirror the row layout: 45 for the rank column, 20 for the icon, an
				// expanding Player cell, 75 per value column, and a trailing 20.
				statsPage.footer.addChild(GameBase.verticalSpacer(45), false);

				statsPage.footer.addChild(GameBase.verticalSpacer(20), false);

				IconLinkResolver pageOwner = (IconLinkResolver) statsPage.owner;
				statsPage.footer.addChild(
						GameBase.withBackground(-2130706433,
								new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
										GameBase.translate("Player[i18n]: Player"))),
						true);

				for (int column = 0; column < remarkInfo.columnNames.length; ++column) {
					TextLabel comp = new TextLabel(
							((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
							remarkInfo.columnNames[column]);

					statsPage.footer.addChild(new PaddedWidget(
							GameBase.withBackground(-2130706433,
									GameBase.centerTop(comp)),
							75, 0), false);
				}

				statsPage.footer.addChild(GameBase.verticalSpacer(20), false);

				// Starts at Integer.MIN_VALUE so the first row always shows its rank.
				int previousRank = Integer.MIN_VALUE;
				for (int row = 0; row < remarkInfo.writer.size; ++row) {
					StatementSpec spec = (StatementSpec) remarkInfo.writer.get(row);

					LinearLayout line = GameBase.horizontalBox(8);
					statsPage.list.addChild(line, false);
					AbstractStyleParser styles = (AbstractStyleParser) Diagnostics.currentGame;
					statsPage.list.addChild(
							GameBase.withBackground(-2130706433,
									new OrientedBox(StyleLookup.separatorStyle(styles, styles),
											Orientation.HORIZONTAL)),
							false);

					// The rank is read back from the spec's columnCount. A tied entry after the
					// first gets a 45-wide spacer instead, so ranks 1, 2, 2, 4 show "1.", "2.",
					// blank, "4.".
					int rank = spec.columnCount;
					// the rank is shown only once for tied entries
					if (previousRank != rank)
						line.addChild(GameBase.sized(45, GameBase.rightTop(
								GameBase.padded(5, new TextLabel(
										((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
										rank + ".")))),
								false);
					else
						line.addChild(GameBase.verticalSpacer(45), false);

					// The icon cell holds the spec's dataSource image, padded to 20.
					line.addChild(new PaddedWidget(GameBase.leftTop(
							new ContentView(((AbstractStyleParser) Diagnostics.currentGame).imageStyle(),
									spec.dataSource)),
							20, 0), false);

					ui.widget.Widget obj;
					// The name is a button with a DispatchCallback bound to this page and spec
					// only when parser is set and AiDifficulty.isAiUnit rejects it; otherwise it
					// is a plain label.
					if (spec.parser != null && !AiDifficulty.isAiUnit(spec.parser)) {
						PushButton nameButton = new PushButton(
								((AbstractStyleParser) Diagnostics.currentGame).createTextLabelRenderer(),
								spec.tableName);
						obj = nameButton;
						nameButton.listener = new DispatchCallback(9, statsPage, spec, false);
					} else
						obj = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
								spec.tableName);

					Widget[] cells = {
							GameBase.withBackground(-2130706433,
									new TextLabel(
											((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
											spec.sql)),
							GameBase.leftTop(obj), };

					line.addChild(new GameSettingsMenu("..", cells, 1), true);

					// Each argument becomes one value cell, so a row gets as many cells as the
					// arguments passed to its StatementSpec in the entry loop.
					for (int arg = 0; arg < spec.args.length; ++arg) {
						Object value = spec.args[arg];
						// A BoundPair cell shows its first value formatted with format(3),
						// prefixed with "±" when neutral and "+" when positive against
						// Thousands.ZERO. Negative values keep their own text and are colored.
						if (value instanceof BoundPair) {
							MessagePage messagePage = (MessagePage) pageOwner.getIcon(MessagePage.KEY);
							BoundPair bound = (BoundPair) value;
							MainPanel valuePanel = new MainPanel(messagePage, 8);
							TextLabel valueLabel = messagePage.label;
							if (bound != null) {
								Thousands zero = Thousands.ZERO;
								String text = (bound.first.isNeutral(zero)
										? "±"
										: (bound.first.isPositive(zero) ? "+" : ""))
										+ bound.first.format(3);
								CharSequence shown = text;
								if (bound.first.isNegative(zero))
									shown = MarkupFormatter.parseWithColor(-40960, text);

								valueLabel.setText(shown);
							} else
								valueLabel.setText(GameBase.translate("na[i18n]: n/a"));

							line.addChild(new PaddedWidget(GameBase.rightTop(valuePanel),
									75, 0), false);
						} else if (value instanceof WorthKey[]) {
							// Without a registry context, no award cell is added for this row.
							ComponentProvider context = GameRegistry.context;
							if (context != null) {
								WorthKey[] keys = (WorthKey[]) value;
								// Award icons load asynchronously. The keys go to the relay
								// manager with a decoded load that feeds holder. The handler set
								// with setCallDone receives the page, the holder and the award
								// box, which is already attached to the row.
								EntryList entries = new EntryList(keys.length);
								for (int i = 0; i < keys.length; ++i)
									entries.add(keys[i]);

								LinearLayout awardBox = GameBase.horizontalBox(
										entries.buffer.size * 2);
								line.addChild(awardBox, false);

								ValueHolder holder = new ValueHolder(null);
								AsyncLoader loader = AsyncLoader.create();
								((NetworkManager) context.contextProvider).relayManager
										.send(loader.newDecodedLoad(holder), entries);

								loader.setCallDone(new FailureHandler(statsPage, holder,
										awardBox, 11));
							}
						} else if (value instanceof CharSequence) {
							// CharSequence values become right-aligned labels padded to 75, like
							// the other value cells.
							CharSequence charSequence = (CharSequence) value;
							line.addChild(new PaddedWidget(GameBase.rightTop(
									new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
											charSequence)),
									75, 0), false);
						} else
							throw new ArenaException(
									("Para type not implemented: " + value), 0);
					}

					// Remembered so the next row can tell whether it shares this rank.
					previousRank = rank;
				}

				handler.payload = new MultiHandler(21);
				pager.addChild(handler, true);
			} else if (dataBuffer instanceof ValueBinding) {
				// The chart page shows the plot's title, spaced and colored like the table
				// headings, only when the key is set. A null key hides the title box.
				HomePanel slots = (HomePanel) resolver.getIcon(HomePanel.LAYOUT_SPEC);
				ValueBinding plot = (ValueBinding) dataBuffer;

				MainPanel chartPanel = new MainPanel(slots, 29);
				String plotTitle = plot.key;
				TextLabel titleLabel = slots.adapter;
				ViewGroup box = slots.content;
				if (plotTitle != null) {
					box.setVisibility(Visibility.VISIBLE);
					CharSequence heading = StringUtils.insertBetween(plot.key, '\u2009');

					int headingColor = ColorUtils.scaleChannels(1.5F, 1.5F, 1.5F, 1F, -11715);
					titleLabel.setText(Diagnostics.fadedText(headingColor, heading));
				} else {
					box.setVisibility(Visibility.INVISIBLE_GONE);
					titleLabel.setText(null);
				}

				DownloadQueue plotQueue = plot.value;
				// The chart widget draws from the DownloadQueue filled in the entry loop.
				slots.translator.data = plotQueue;

				pager.addChild(chartPanel, true);
			} else
				throw new ArenaException("Result type not implemented: " + dataBuffer, 0);
		}

		// Always reopens on the first page after a rebuild. With the outcome page present, that is
		// the victory or defeat page; otherwise it is the standings.
		currentPage = 0;
		updateButtons();

		parent.placeCentered(listener);

		I18nHandler navigation = navigator;
		boolean won = summary.b;
		// The result sound plays only when the navigator's launcher holds GameActions. It plays at
		// most once per thumbnail, because loaded is set before playback.
		GameActions gameActions = (GameActions) ((ScreenLauncher) navigation.owner).callback;
		if (gameActions != null) {
			ThumbnailPanel thumbnail = (ThumbnailPanel) gameActions.target;
			if (!thumbnail.loaded) {
				thumbnail.loaded = true;
				MusicLoader musicLoader = GameRegistry.activeInput();
				DialogData resources = thumbnail.resources;
				// brushA is used when won is true and brushB otherwise; playback uses the
				// settings' sound volume.
				VfsDirectory sound = won ? resources.brushA : resources.brushB;
				musicLoader.startPlayback(sound, 1F, ((GameSettings) GameRegistry.context.settingsProvider).soundVolume);
			}
		}
	}

	/**
	 * Shows only the page at currentPage and hides the rest, then enables previous when not on the
	 * first page and next when not on the last. currentPage must be below the child count, and a
	 * negative value leaves every page hidden. With five pages, index 4 disables next and index 0
	 * disables previous.
	 */
	public final void updateButtons() {
		for (int i = 0; i < pager.children.size; ++i)
			pager.getChild(i)
					.setVisibility(Visibility.INVISIBLE_GONE);

		if (currentPage >= 0)
			pager.getChild(currentPage)
					.setVisibility(Visibility.VISIBLE);

		prevButton.onStateChanged(currentPage >= 1 ? ButtonState.ENABLED : ButtonState.DISABLED);

		nextButton.onStateChanged(currentPage < pager.children.size - 1 ? ButtonState.ENABLED : ButtonState.DISABLED);
	}

	public StatsScreen(Object o) {
		super(o);
	}
}
