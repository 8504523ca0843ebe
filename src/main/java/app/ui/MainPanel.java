/*
 * Wraps one of several screen views in a ForwardingView and offers the operations each screen
 * needs, with the int `type` recording which screen a panel was built for. Instance methods cast
 * `target` to a specific screen class (RatingPage, OptionPage, EditorScreen, MenuScreen,
 * GameMenuView, LoaderScreen and others), so a method only works on a panel whose constructor made
 * that screen; any other panel throws ClassCastException. Static helpers build finished widgets: a
 * building list filled in asynchronously, a scrollable document with a topic drop-down, info and
 * blog panels, and a chess popup. The editor methods work as a pair: setFormattedText splits a
 * multi-language string into the editor's palette keyed by locale, with null meaning the default
 * language, and getInputText writes the field back and rebuilds the string. The game-menu methods
 * reach chat controllers through the selected WidgetHolder's panels map, keyed by GameMode.
 */
package app.ui;

import app.collect.ActionTask;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.editor.AbstractFontRenderer;
import app.ui.state.NoticeType;
import app.collect.TextBuilder;

import app.widget.LinkedWidget;

import android.content.Context;

import app.advice.NodeGroup;
import app.advice.DefaultLabelFactory;
import app.advice.InputStyleBase;
import app.advice.LabelLayout2;
import app.advice.LabelWidget;
import app.advice.SliderRenderer;

import app.avatar.Feature;

import app.pair.MonthPart;
import app.pair.MonthYear;
import app.pair.Rating;
import app.pair.RatingEntry;
import app.pair.RatingTable;
import app.pair.SlotFactoryB;

import app.layout.ButtonPanelView;

import app.daemon.ComponentProvider;

import app.cell.AccountCell;
import app.cell.AccountListView;
import app.cell.CellClickListener;
import app.cell.CellHolder;

import app.avatar2.DaemonStarter;
import app.clock.FeatureCell;
import app.clock.FeatureListView;

import app.screens.OptionPage;
import app.screens.RatingPage;
import app.screens.StatusLabel;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;

import text.markup.MarkupFormatter;
import text.markup.StringUtils;

import app.client.DownloadQueue;
import app.client.GameSettings;

import app.tasks2.ActionRunner;

import icons.ForwardingView;
import icons.ViewBase;
import app.view.Views;

import app.layout2.HorizontalFit;
import app.layout2.Orientation;
import app.layout2.VerticalFit;

import app.ui2.ChatPanel;
import app.ui2.GameMenuView;
import app.ui2.GameMode;
import app.ui2.HomeScreen;
import app.ui2.LanguageTrialPanel;
import app.game.ProfileCard;
import app.ui2.SettingsPanel;
import app.ui2.WallStatusPanel;
import app.ui2.WidgetHolder;

import app.editor3.MultiHandler;

import app.ui3.ActionCallback;
import app.form.BuildingLoader;
import app.ui3.DrawerPanel;
import app.ui3.TimeSource;
import app.form.DocumentFrame;
import app.ui3.EditorScreen;
import app.form.InfoFrame;
import app.ui3.LabelPanel2;
import app.ui3.MenuScreen;
import app.ui3.SelectionMode;
import app.ui3.SwitchCell;
import app.ui3.VisibilityCell;

import chessui.ChessScreen;

import app.gameui.GameHudView;
import app.gameui.GameSettingsMenu;

import app.color.ColorUtils;

import app.context.GameContext;
import app.state.GameRegistry;

import app.model2.DualStageFilter;

import widget.Widget;

import app.ui2.ComponentFactory2;

import ui.pager.LoaderScreen;

import app.error.NotImplementedException;

import app.ui8.Button;
import app.model4.WidgetGroup;

import app.text.AlignedText;
import app.advice.TextLayout;

import app.layout.AutoHideBox;
import app.model4.AlignedWidget;
import app.model4.LayoutBox;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.layout.RowBox;
import app.model4.FixedSizeLayout;
import app.layout.TextBox;

import app.ui8.EventHandler;
import app.crash.Diagnostics;


import app.system.Market;

import view.ScrollPane;
import app.gui.column.Strings;

import widget3.CanvasWidget;

import app.ui8.LinkWidget;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import controls.TextInput;
import app.ui8.TextLabel;


import app.menu2.PopupWidget;

import app.backend.BackendRegistry;

import app.team.Team;

import app.async.Priority;
import app.task.UiThread;

import app.ui.state.ButtonState;
import app.ui.state.Visibility;

import app.table.Table;

import blocks.Block;
import app.text.markup.HeadingBlock;

import game.sfx.SfxHandle;

import app.i18n.MessageFormatter;

import app.platform.Platform;

import app.topic.TopicJumpListener;

import app.ui13.GameBase;

import locale.AppLocale;

import game.sfx.SoundEffect;

import app.time.DateTime;

import app.account.AccountLookup;
import app.account.AccountMode;
import app.account.Player;

import app.queue.MessageQueue;

import app.skin.AbstractStyleParser;

import app.graphics.Rendered;

import app.graphics.Batch;

import app.main.Connection;

import app.user.Account;

import app.callbacks.ChatController;
import app.callbacks.ChatView;

import app.chat.AbstractChatChannel;
import app.chat.ChatChannel;

public class MainPanel extends ForwardingView {

    /**
     * Screen tag set by each constructor: 7 option page, 14 wall status, 16 menu notice, 17
     * document, 18 info, 19 editor, 20 label, 22 drawer, 23 chess; render treats only 12
     * specially, and only the (ViewBase, int) constructor can set that value.
     */
    public int type;

    /**
     * Generic constructor: the caller chooses both the wrapped view and the type tag, so the tag
     * must match the methods that will later be called.
     */
    public MainPanel(ViewBase view, int type) {
        super(view);
        this.type = type;
    }

    /**
     * Returns the column at once, holding only a translated "building..." label; the
     * BuildingLoader is handed the same box and runs later on the platform executor at STD
     * priority, so the caller must not rely on the box's content when this returns.
     */
    public static LinearLayout createBuildingBox(ActionCallback filter, boolean flag) {
        LinearLayout box = GameBase.createColumn(2);
        box.appendChild(new TextLabel(Strings.translateWithSuffix("building[i18n]: building", "...", new StringBuilder())));
        BuildingLoader loader = new BuildingLoader(filter, box, flag);
        Platform.get().execute(loader, Priority.STD);
        return box;
    }

    /**
     * Builds a document view inside a padded, non-overscrolling scroll pane; with withTopics a
     * centred 280-wide drop-down of the document's headings sits above it, and otherwise an empty
     * widget takes the header slot.
     */
    public static LinearLayout createDocumentBox(LinkWidget documentView, boolean withTopics) {
        DocumentFrame frame = (DocumentFrame) Views.factory.create(DocumentFrame.KEY);
        // The panel is created before the frame gets its documentView, but both refer to the same
        // frame object, so the field is set by the time the panel is laid out.
        MainPanel panel = new MainPanel(frame, 17);
        frame.documentView = documentView;
        InsetWidget padded = GameBase.pad(documentView, 8, 8, 10, 5);
        ScrollPane scroll = new ScrollPane(padded);
        scroll.overscroll = Boolean.FALSE;
        Widget header;
        if (withTopics) {
            markup.TextBuilder document = documentView.page;
            // Holds the heading blocks in drop-down order: both this list and the drop-down grow
            // only for HeadingBlocks, so drop-down item i always matches topics.get(i), which
            // TopicJumpListener relies on to scroll to the chosen heading.
            ObjectList topics = new ObjectList(document.children.size, true);
            ObjectList blocks = document.children;
            ListMenu dropDown = new ListMenu(blocks.size);
            dropDown.label = MarkupFormatter.literal(" " + GameBase.translate("JumpToTopic[i18n]: Jump to Topic") + "...");
            // The loop runs over all children, reading each by index through getAt; blocks that
            // are not headings are skipped and get no drop-down entry.
            int count = blocks.size;
            for (int i = 0; i < count; i++) {
                Block block = document.getAt(i);
                if (block instanceof HeadingBlock) {
                    HeadingBlock heading = (HeadingBlock) block;
                    String title = heading.text;
                    // top-level headings use the document's first font, others are indented with a bullet
                    dropDown.addItem(heading.level == 1
                            ? MarkupFormatter.replaceTokens(MarkupFormatter.font(((NodeGroup) documentView.getContent()).spanLayouts[0], title))
                            : MarkupFormatter.replaceTokens(" \u2219 " + title), null, null);
                    topics.add(block);
                }
            }
            // The listener receives the heading list, the drop-down, the scroll pane and the
            // document view, so choosing an item can scroll the pane to that heading.
            dropDown.listener = new TopicJumpListener(topics, dropDown, scroll, documentView, 6, false);
            AlignedWidget centered = GameBase.center(new FixedSizeLayout(dropDown, 280, 0));
            Widget[] row = {centered, new OrientedBox(0)};
            GameSettingsMenu layout = new GameSettingsMenu("..", row, 1);
            header = new LinkedWidget(285212671, layout);
        } else {
            header = GameBase.emptyWidget();
        }
        Widget[] rows = {header, scroll};
        // Stacks the header-and-scroll layout with the DocumentFrame panel, padded 20 at the top;
        // the frame already holds documentView from earlier in this method.
        return GameBase.stackBelow(new GameSettingsMenu(".-", rows, 1), GameBase.padTop(20, GameBase.wrap(panel)));
    }

    /**
     * False on every non-mobile platform; on mobile it is true when the alarm daemon is already
     * active, and otherwise true for every market except the two whose ordinals are excluded
     * below.
     */
    public static boolean isBackgroundAvailable() {
        if (Platform.get().isMobile()) {
            if (isDaemonActive()) {
                return true;
            }
            // Markets are compared by enum ordinal, so inserting or reordering Market constants
            // changes which markets are excluded.
            int ordinal = Platform.get().settings.market.ordinal();
            if (ordinal != 15 && ordinal != 50) {
                return true;
            }
        }
        return false;
    }

    /**
     * The && short-circuits, so startDaemon runs only on mobile, and the alarm-based daemon is
     * asked whether it is active only when startDaemon returned true; callers such as the
     * WallStatusPanel constructor therefore also trigger the start attempt.
     */
    private static boolean isDaemonActive() {
        Platform platform = Platform.get();
        DaemonStarter daemon;
        if (platform.isMobile() && (daemon = platform.daemon).startDaemon()) {
            return ExecAndroidLibGDXDaemonViaAlarm.active((Context) daemon.context, (Class) daemon.owner);
        }
        return false;
    }

    /**
     * A null text still gives an empty builder of capacity 64, so the document view always has
     * content; a non-null link enables the button and stores the URL, while a null link disables
     * the button and clears the stored URL.
     */
    public static MainPanel createInfoPanel(String text, String link) {
        InfoFrame frame = (InfoFrame) Views.factory.create(InfoFrame.KEY);
        MainPanel panel = new MainPanel(frame, 18);
        LinkWidget documentView = frame.documentView;
        if (text != null) {
            documentView.setTarget(markup.TextBuilder.create(64, text));
        } else {
            documentView.setTarget(markup.TextBuilder.create(64, null));
        }
        Button linkButton = frame.linkButton;
        if (link != null) {
            linkButton.setEnabledState(ButtonState.ENABLED);
            frame.linkUrl = link;
            return panel;
        }
        linkButton.setEnabledState(ButtonState.DISABLED);
        frame.linkUrl = null;
        return panel;
    }

    /**
     * The link is left out only when a market is set and it forbids external links; a null market
     * still gets the blog link.
     */
    public static MainPanel createBlogPanel(String text) {
        Market market = Platform.get().settings.market;
        if (market != null && market.noExternalLinks) {
            return createInfoPanel(text, null);
        }
        return createInfoPanel(text, "https://www.gamestudio.example/blog");
    }

    /**
     * Builds the chess screen into a panel box, wraps it in a popup with the translated title, the
     * current game's dialog icon and a MultiHandler, and shows it on the root view; each call
     * opens a new popup.
     */
    public static void openChessWindow() {
        String title = GameBase.translate("Chess[i18n]: Chess");
        ChessScreen view = (ChessScreen) Views.factory.create(ChessScreen.KEY);
        LayoutBox window = GameBase.createPanelBox(10, 460, 0, new MainPanel(view, 23));
        MultiHandler buttons = new MultiHandler(3);
        ButtonPanelView icon = ((AbstractStyleParser) Diagnostics.currentGame).getDialogIcon();
        PopupWidget box = new PopupWidget(icon, title, window, buttons);
        GameBase.rootView.show(box);
    }

    /**
     * Needs a RatingPage target; with a null cache it clears the three labels and the chart, and
     * otherwise it fills the labels from current and builds a chart with one column per month part
     * over the last 24 months, ending at the present part of the month.
     */
    public void updateRatingHistory(SlotFactoryB cache, Rating current, String title) {
        RatingPage page = (RatingPage) target;
        CanvasWidget chart = page.chartModel;
        TextLabel count = page.competitionsLabel;
        TextLabel date = page.volatilityLabel;
        TextLabel text = page.ratingLabel;
        if (cache != null) {
            text.setText(current.label(false));
            // A rating with no recorded count shows three minus signs instead of a date.
            date.setText((current.count > 0L) ? current.date.format("{YYYY}-{MM}-{DD}") : "\u2212\u2212\u2212");
            count.setText(String.valueOf(current.count));
            RatingTable table = cache.cache;

            MonthPart[] all = MonthPart.VALUES;
            // One column per month part over 24 months; if MonthPart had three values, as INI, MID
            // and END suggest, that would be 72 columns.
            int cols = all.length * 24;
            DownloadQueue graph = new DownloadQueue(cols, 2);
            GameBase.translate("RatingHistory[i18n]: Rating History");
            graph.lock = 0.0F;
            // items is the chart's upper bound; the loop below reads it back and clamps each
            // plotted value to it.
            graph.items = 3500.0F;
            graph.addTick(1000.0F, "1k");
            graph.addTick(2000.0F, "2k");
            graph.addTick(3000.0F, "3k");

            // current date
            DateTime now = DateTime.now();
            int year = now.getYear();
            int month = now.getMonth();
            int day = now.getDay();
            MonthPart part;
            // Days 1 to 10 fall in INI, 11 to 20 in MID and 21 onward in END; for example day 15
            // gives MID.
            if (day <= 10) {
                part = MonthPart.INI;
            } else if (day <= 20) {
                part = MonthPart.MID;
            } else {
                part = MonthPart.END;
            }

            // first recorded entry, or the current date if there is none
            ObjectList entries = table.entries;
            MonthYear first = (entries.size >= 1) ? ((RatingEntry) entries.get(0)).month : null;
            int start;
            if (first != null) {
                // Slots are numbered year*P*12 + (month-1)*P + part ordinal, where P is the number
                // of month parts; with P = 3, month 3 and MID give year*36 + 6 + 1.
                start = first.year * all.length * 12 + ((first.month - 1) * all.length + first.part.ordinal());
            } else {
                start = all.length * year * 12 + ((month - 1) * all.length + part.ordinal());
            }
            // Columns from one slot before the first recorded entry onward get values, and earlier
            // columns get null, so the chart shows a gap before the history starts.
            int begin = start - 1;

            Table graphTable = graph.createTable();
            if (title != null) {
                graphTable.title = GameBase.translateFormat("RatingX[i18n]: Rating: {0}", GameBase.translate(title));
            }
            // Starts cols slots before the current slot; because the loop increments first, column
            // 0 is the current slot minus cols-1 and the last column is the current slot itself,
            // so with C as the current slot and 72 columns they cover C-71 to C.
            int index = year * all.length * 12 + ((month - 1) * all.length + part.ordinal()) - cols;
            for (int i = 0; i < cols; i++) {
                index++;
                // Decodes the slot number back into part, month 1 to 12 and year; the inverse of
                // the encoding above.
                MonthPart columnPart = all[index % all.length];
                int columnMonth = index / all.length % 12 + 1;
                int columnYear = index / (all.length * 12);
                if (index >= begin) {
                    Number average;
                    // Only the last column, the current slot, asks the table with a null filter;
                    // every earlier column averages the TRUE and FALSE values.
                    if (i >= cols - 1) {
                        average = table.valueAt(columnYear, columnMonth, columnPart, null).floatValue();
                    } else {
                        float success = table.valueAt(columnYear, columnMonth, columnPart, Boolean.TRUE).floatValue();
                        average = (table.valueAt(columnYear, columnMonth, columnPart, Boolean.FALSE).floatValue() + success) / 2.0F;
                    }
                    float value = average.floatValue();
                    float max = ((Number) graph.items).floatValue();
                    // Written as a negated <= so that NaN, which fails every comparison, is also
                    // replaced by the maximum.
                    if (!(value <= max)) {
                        value = max;
                    }
                    graphTable.setValue(i, value);
                } else {
                    graphTable.setValue(i, null);
                }

                // year change => mark column
                if (columnMonth == 1 && columnPart == MonthPart.INI) {
                    graph.getColumn(i).label = String.valueOf(columnYear);
                    graph.getColumn(i).color = 285212671;
                }
            }

            chart.data = graph;
            return;
        }
        text.setText(null);
        date.setText(null);
        count.setText(null);
        chart.data = null;
    }

    /**
     * Sets the field's hint, not its text, exactly as setHint does.
     */
    public void setTitleText(String text) {
        ((EditorScreen) target).label.setHint(text);
    }

    /**
     * Installs the handler on the editor's text field, replacing any earlier one.
     */
    public void setListener(EventHandler listener) {
        ((EditorScreen) target).label.listener = listener;
    }

    /**
     * Needs an OptionPage target; with a rating, the second label shows it bold and tinted with
     * its level colour when the page is enabled, or rating.label(true) otherwise, and the first
     * label shows the count in grey parentheses; null clears both, which the OptionPage
     * constructor uses for a blank start.
     */
    public void updateRatingLabel(Rating rating) {
        OptionPage status = (OptionPage) target;
        TextLabel count = status.firstOption;
        TextLabel text = status.secondOption;
        if (rating != null) {
            if (status.enabled) {
                text.setText(MarkupFormatter.replaceTokens("{BOLD}{TINT:" + ColorUtils.toHexString(rating.level().color, true, true) + "}" + rating.label(false) + "{/TINT}{/BOLD}"));
            } else {
                text.setText(rating.label(true));
            }
            count.setText(MarkupFormatter.replaceTokens("{TINT:ff909090} (" + String.valueOf(rating.count) + "){/TINT}"));
            return;
        }
        text.setText(null);
        count.setText(null);
    }

    /**
     * The inverse of getInputText: a string with the "[i18nx]: " prefix is parsed into a default
     * text plus one entry per locale, and any other non-null string becomes the default entry only
     * after normalizing.
     */
    public void setFormattedText(String text) {
        EditorScreen multiLine = (EditorScreen) target;

        // parse string
        OrderedStore contentMap = multiLine.palette;
        // Cleared first so that locales from earlier text never survive into the new content; a
        // null text leaves the palette empty and the field shows "".
        contentMap.clear();
        if (text != null) {
            // multi-language text: default text followed by per-language entries
            if (text.startsWith("[i18nx]: ")) {
                BackendRegistry parsedMap = BackendRegistry.parse(text);

                // null => default language
                String defaultValue = (String) parsedMap.payload;
                if (defaultValue != null) {
                    contentMap.put(null, defaultValue);
                }

                // all other languages
                for (int i = 0; i < ((OrderedStore) parsedMap.extra).list.size; ++i) {
                    OrderedStore translations = (OrderedStore) parsedMap.extra;
                    AppLocale locale = (AppLocale) translations.list.get(i);
                    String value = (locale == null) ? (String) parsedMap.payload : (String) translations.order.get(locale);
                    contentMap.put(locale, value);
                }
            } else {
                // default language
                contentMap.put(null, GameBase.normalize(text));
            }
        }

        // set to the editor
        multiLine.selectedItem = null;
        app.ui8.EditorBase field = multiLine.label;
        ByteBuffer2 values = contentMap.order;
        // Shows the default-language text, or "" when there is none, for example after a null
        // text.
        field.setTextOrEmpty((CharSequence) (values.containsKey(null) ? values.get(null) : ""));
    }

    /**
     * Maps each SelectionMode by ordinal to a fixed colour and copies it to the background tint;
     * any ordinal beyond 4 throws NotImplementedException, so a new SelectionMode constant needs
     * its own case here.
     */
    public void setColorScheme(SelectionMode mode) {
        MenuScreen notice = (MenuScreen) target;
        switch (mode.ordinal()) {
            case 0:
                notice.color = -9408400;
                break;
            case 1:
                notice.color = -16733697;
                break;
            case 2:
                notice.color = -16711936;
                break;
            case 3:
                notice.color = -40960;
                break;
            case 4:
                notice.color = -5632;
                break;
            default:
                throw new NotImplementedException("Type not implemented: " + mode, 0);
        }
        int color = notice.color;
        notice.background.tint = color;
    }

    /**
     * Needs a FeatureListView target; each call appends one row, a feature cell plus a horizontal
     * separator, to the list box and never removes earlier rows.
     */
    public void updateClock(Feature clock, long duration) {
        FeatureListView controller = (FeatureListView) target;

        LinearLayout root = GameBase.verticalBox(2);

        // new cell
        FeatureCell ptrCell = (FeatureCell) controller.factory.create(FeatureCell.KEY);
        CellHolder cell = new CellHolder(ptrCell, 2);
        ptrCell.listener = new CellClickListener(cell, 23);
        // The DaemonStarter serves as the cell's callback, carrying the controller as owner, the
        // cell as context and the given duration as delay.
        DaemonStarter starter = new DaemonStarter();
        starter.owner = controller;
        starter.context = cell;
        starter.delay = duration;
        cell.callback = starter;

        // visibility
        Visibility visibility = (((Connection) controller.session.app).client.clan.mode == AccountMode.ENABLED_ROOT) ? Visibility.VISIBLE : Visibility.INVISIBLE;
        ptrCell.badge.setVisibility(visibility);
        cell.bindFeature(clock, duration);

        // wrap
        root.addChild(cell, false);

        // separator
        AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        LabelLayout2 sep = Strings.createLabelLayout(style, style);
        Orientation orientation = Orientation.HORIZONTAL;
        root.addChild(new OrientedBox(sep, orientation), false);

        // add
        controller.listBox.addChild(root, false);
    }

    /**
     * Type 2 (the banned list of app.task.BannedIpsScreen): a ban that was just added gets its row
     * in the list, its IP (tag) and ID (name); a missing one shows "*".
     */
    public void update(app.account.ClanDetails ban) {
        // Each call adds one label line, so passing the same ban twice lists it twice.
        LinearLayout list = ((app.task.BadgeHolder) target).badgeModel;
        String ip = ban.tag == null ? "*" : ban.tag;
        String id = ban.name == null ? "*" : ban.name;
        list.addChild(new TextLabel(ip + " / " + id), false);
    }

    /**
     * Same row layout as updateClock, but with an account cell whose callback is an ActionTask
     * holding the view, the cell and the row wrapper, so the task can reach the row it belongs to.
     */
    public void updateOption(Player player) {
        AccountListView view = (AccountListView) target;

        LinearLayout root = GameBase.verticalBox(2);

        // new cell
        AccountCell portraitCell = (AccountCell) view.factory.create(AccountCell.KEY);
        CellHolder cell = new CellHolder(portraitCell, 0);
        portraitCell.listener = new CellClickListener(cell, 0);

        cell.callback = new ActionTask(view, cell, root, 2, false);
        cell.bindPlayer(player);

        // wrap
        root.addChild(cell, false);

        // separator
        AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        LabelLayout2 sep = Strings.createLabelLayout(style, style);
        Orientation orientation = Orientation.HORIZONTAL;
        root.addChild(new OrientedBox(sep, orientation), false);

        // add
        view.listBox.addChild(root, false);
    }

    /**
     * Sends the message through the MAIN chat's channel; with no selected pane or no MAIN
     * controller nothing happens, and a controller whose channel is gone prints an error status
     * instead.
     */
    public void sendChatMessage(Team message) {
        GameMode key = GameMode.MAIN;
        WidgetHolder box = ((GameMenuView) target).selected;
        if (box != null) {
            OrderedStore panels = box.asWidget().panels;
            if (panels.order.containsKey(key)) {
                ChatController controller = (ChatController) panels.order.get(key);
                ChatChannel chat = controller.chat;
                if (chat != null) {
                    chat.sendContent(message);
                    return;
                }
                controller.printStatus("Error: chat is already disposed!");
            }
        }
    }

    /**
     * Must run on the UI thread, which UiThread.check enforces first; it swaps the current game,
     * shows or hides the chat, resets the bottom inset and sets the enabled, home and trial flags.
     */
    public void setMatch(GameRegistry game, boolean trialEnabled, boolean chatVisible, boolean locked) {
        UiThread.check();
        ViewBase view = target;
        GameMenuView panel = (GameMenuView) view;

        // setup game
        GameRegistry existing = panel.match;
        if (game != existing) {
            if (existing != null) {
                // Runs while the old game is still stored as match, so detachGame matches it,
                // removes this panel from its parent view and clears match before the new game is
                // stored.
                detachGame(existing);
            }
            panel.match = game;
        }
        WidgetHolder pane = panel.selected;
        if (pane != null) {
            pane.asWidget().setChatVisible(chatVisible);
            // the chat slides in where it is shown and out where not, as GameMenuView.refreshSelection
            // placed it for the screen before (a chat made at the login before the menu stayed out)
            panel.innerTransition.setContentWithDirection(pane, !chatVisible);
            AutoHideBox hideBox = panel.hideBox;
            hideBox.hidden = !chatVisible;
            // The hide time is kept at one extreme of the long range or the other, together with
            // the hidden flag.
            if (!chatVisible) {
                hideBox.hideTime = Long.MIN_VALUE;
            } else {
                hideBox.hideTime = Long.MAX_VALUE;
            }
        }
        panel.hidden = chatVisible;

        // show/hide controls
        InsetWidget controls = panel.insetWidget;
        // Only a nonzero inset is reset, so repeated calls don't request layout again.
        if (controls.bottom != 0) {
            controls.bottom = 0;
            controls.requestLayout();
        }

        // enable/disable entire UI
        boolean enabled = !locked;
        ((SettingsPanel) panel.holder.target).enabled = enabled;

        ForwardingView home = ((GameMenuView) view).homeSlot;
        if (home != null) {
            ((HomeScreen) home.target).dirty = false;
        }

        ((LanguageTrialPanel) panel.trialSlot.target).trialEnabled = trialEnabled;
    }

    /**
     * Acts only when the given game is the same object as the current match; it then removes this
     * panel from its parent, which must be a ViewGroup, and clears match, while any other game is
     * ignored.
     */
    public synchronized void detachGame(GameRegistry game) {
        if (game == ((GameMenuView) target).match) {
            ((ui.widget.ViewGroup) getParent()).removeChild(this);
            ((GameMenuView) target).match = null;
        }
    }

    /**
     * Clears the selection without rebuilding it; resetView(true) also refreshes it.
     */
    public synchronized void reset() {
        resetView(false);
    }

    /**
     * Checks membership only when a match is present; with no match it returns false.
     */
    public boolean hasParticipant(String name) {
        GameRegistry game = ((GameMenuView) target).match;
        if (Strings.isPresent(game)) {
            return game.players.contains(name);
        }
        return false;
    }

    /**
     * Sets the hint that the editor's text field shows while it is empty.
     */
    public void setHint(String hint) {
        EditorScreen multiLine = (EditorScreen) target;
        multiLine.label.setHint(hint);
    }

    /**
     * Writes the field's text back into the palette under the selected locale (a null text removes
     * that entry) and then builds the result: null when the palette is empty or has no default
     * entry, the default as a resource key when it is the only entry, and otherwise a "[i18nx]: "
     * string that setFormattedText can parse again.
     */
    public String getInputText() {
        String result;

        EditorScreen multiLine = (EditorScreen) target;

        // update text of selected item
        String selText = multiLine.label.getTextString();
        OrderedStore m1 = multiLine.palette;
        if (selText != null) {
            m1.put(multiLine.selectedItem, selText);
        } else {
            m1.remove(multiLine.selectedItem);
        }

        // build text
        ByteBuffer2 values = m1.order;
        if (m1.list.size == 0) {
            result = null;
        } else if (!values.containsKey(null)) {
            // Text in other languages alone is rejected: without a default entry the result is
            // null and a warning is logged.
            Diagnostics.logWarn("No default text entered.");
            result = null;
        } else if (values.containsKey(null) && m1.list.size == 1) {
            result = MessageFormatter.toResourceKey((String) values.get(null));
        } else {
            String value = (String) values.get(null);
            if (value == null) {
                value = (String) m1.getValue(0);
            }

            // Collects each non-null locale once, in first-seen order, with its latest value; the
            // default entry is skipped here because it leads the string.
            ByteBuffer2 m2 = new ByteBuffer2(4, 0.75F);
            ObjectList k1 = new ObjectList(4, true);

            // rest
            ObjectList keys = m1.list;
            for (int i = 0; i < keys.size; ++i) {
                AppLocale language = (AppLocale) keys.get(i);
                if (language != null) {
                    String langValue = (String) values.get(language);
                    if (!m2.containsKey(language)) {
                        k1.add(language);
                    }
                    m2.put(language, langValue);
                }
            }

            // merge
            if (k1.size == 0) {
                // With no other locale the default is returned as it is, without a resource key.
                result = value;
            } else {
                // For example, a default "Hi" and one locale with text "Hallo" give "[i18nx]: Hi
                // [xx]: Hallo", where xx is that locale's language code, or empty when it has
                // none, assuming escapeBrackets leaves text without brackets unchanged.
                TextBuilder buffer = new TextBuilder();
                buffer.append("[i18nx]: ");
                buffer.append(StringUtils.escapeBrackets(value));
                for (int i = 0; i < k1.size; ++i) {
                    AppLocale language = (AppLocale) k1.get(i);
                    buffer.append(" [");
                    buffer.append((language.language != null) ? language.language.code : "");
                    buffer.append("]: ");
                    buffer.append(StringUtils.escapeBrackets((String) m2.get(language)));
                }
                result = buffer.toString();
            }
        }

        return result;
    }

    /**
     * Always clears the selection of the game menu; only forceServerReset rebuilds it afterwards.
     */
    public synchronized void resetView(boolean forceServerReset) {
        ((GameMenuView) target).clearSelection();
        if (forceServerReset) {
            ((GameMenuView) target).refreshSelection();
        }
    }

    /**
     * Team text is changed only when a different account object is given; the profile's visibility
     * is set on every call, and a null account hides it with INVISIBLE_GONE.
     */
    public void setAccount(Account account) {
        ForwardingView profileView = ((HomeScreen) ((GameMenuView) target).homeSlot.target).profileView;
        ProfileCard profile = (ProfileCard) profileView.target;

        Account oldAccount = profile.account;
        if (account != oldAccount) {
            profile.account = account;

            // set team
            ComponentFactory2 teamLabel = profile.teamLabel;
            if (account != null) {
                Rendered owner = account.profile;
                if (owner.getTeam() != null) {
                    // When the team's clan game has the option enabled, the label shows the clan
                    // tag, and otherwise the team name.
                    if (owner.getTeam().clan.game.options.get().isEnabled()) {
                        teamLabel.text = owner.getTeam().clan.getTag();
                    } else {
                        teamLabel.text = owner.getTeam().getName();
                    }
                } else {
                    teamLabel.text = null;
                }
            } else {
                teamLabel.text = null;
            }
        }

        // make visible
        profileView.setVisibility((account != null) ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
    }

    /**
     * Prints the text as a status line of the GAME chat only; with no selection or no GAME
     * controller nothing is shown.
     */
    public void sendGameMessage(String message) {
        GameMode key = GameMode.GAME;
        WidgetHolder box = ((GameMenuView) target).selected;
        if (box != null) {
            OrderedStore panels = box.asWidget().panels;
            if (panels.order.containsKey(key)) {
                ((ChatController) panels.order.get(key)).printStatus(message);
            }
        }
    }

    /** Prints a short status line ("Game Saved", "Deleted") into every chat panel of the menu. */
    public void showMessage(String message) {
        WidgetHolder box = ((GameMenuView) target).selected;
        if (box != null) {
            OrderedStore panels = box.asWidget().panels;
            // Every value in the panels map is cast to ChatController, so the map must hold only
            // controllers.
            for (int i = 0; i < panels.list.size; i++) {
                ((ChatController) panels.getValue(i)).printStatus(message);
            }
        }
    }

    /** Shows a success notice ("Successfully Started") to the user. */
    public void showNotice(String message) {
        AbstractFontRenderer.showNotice(NoticeType.SUCCESS, message, "");
    }

    @Override
    public void render(Batch canvas) {
        switch (type) {
            case 12:
                super.render(canvas);
                if (Strings.isPresent(((GameMenuView) target).match)) {
                    MessageQueue[] queues = Platform.get().queues;
                    int i = 0;
                    while (i < queues.length) {
                        MessageQueue queue = queues[i];
                        Object lock = queue.lock;
                        synchronized (lock) {
                            ObjectList items = queue.items;
                            if (items.size > 0 && items.peek(0) != null) {
                                break;
                            }
                            i++;
                        }
                    }
                }
                return;
            default:
                super.render(canvas);
                return;
        }
    }

    /**
     * Passes the text to the game HUD that owns the menu's root group; with no root or no owner
     * nothing is shown.
     */
    public void forwardText(String text) {
        WidgetGroup gameBox = ((GameMenuView) target).root;
        if (gameBox != null) {
            GameHudView game = gameBox.getOwner();
            if (game != null) {
                game.showNotice(text);
            }
        }
    }

    /**
     * A null chat is ignored; when no pane is selected and the chat is an AbstractChatChannel, a
     * pane is created first and marked pending, and when a pane exists afterwards, a controller
     * for the chat is stored under GameMode.GAME, which is the key sendGameMessage reads.
     */
    public void attachGame(ChatChannel chat, AccountLookup users) {
        GameMode key = GameMode.GAME;
        if (chat != null) {
            GameMenuView panel = (GameMenuView) target;
            if (panel.selected == null && chat instanceof AbstractChatChannel) {
                // create chat panel
                panel.refreshSelection();
                panel.pending = true;
            }

            WidgetHolder holder = panel.selected;
            if (holder != null) {
                ChatPanel chatPanel = holder.asWidget();
                ChatView view = (ChatView) Views.factory.create(ChatView.KEY);
                ChatController cp = new ChatController(view, chat, users);
                cp.sizeListener = new com.android.billingclient.api.d(chatPanel, chat, 7);

                // add game panel
                chatPanel.panels.put(key, cp);
                // its page, under the Game tab, shows the game's lines
                app.chat.ChannelPage page = new app.chat.ChannelPage((app.chat.ChatChannelView) app.context.ComponentRegistry.instance.get(app.chat.ChatChannelView.KEY), null);
                page.tab = app.ui2.ChatTab.GAME;
                page.listener = chatPanel.pageListener;
                page.setSingleChild(cp);
                chatPanel.pages.put(app.ui2.ChatTab.GAME, page);
                // Called after the GAME page is stored, so the rebuilt tabs include it.
                chatPanel.rebuildTabs();
            }
        }
    }

    /**
     * Stops the loader before swapping tasks; a null task turns keepAlive on and clears both
     * stages, and a task without a DualStageFilter target also clears them.
     */
    public void setClockInfo(ActionTask info) {
        LoaderScreen clock = (LoaderScreen) target;
        clock.stop();
        clock.task = info;
        clock.playback = null;
        clock.startTime = Long.MAX_VALUE;
        clock.keepAlive = (info == null);
        DualStageFilter time = clock.loadState;
        if (info != null) {
            DualStageFilter duration = (DualStageFilter) info.target;
            if (duration != null) {
                time.setStages(duration.first, duration.second);
            } else {
                time.setStages(null, null);
            }
        } else {
            time.setStages(null, null);
        }
        // While loading, a newly set task's sound effect, kept in its extra field, plays at once
        // when present.
        if (clock.loadingFlag) {
            ActionTask current = clock.task;
            if (current != null) {
                SfxHandle source = (SoundEffect) current.extra;
                if (Strings.isPresent(source)) {
                    source.play();
                }
            }
        }
    }

    /**
     * Creates a LabelPanel2 from the factory and shows the given content as its text, with type
     * 20.
     */
    public MainPanel(String content) {
        this((LabelPanel2) Views.factory.create(LabelPanel2.typeKey), content);
    }

    /**
     * Creates a WallStatusPanel whose toggle starts in the plain ENABLED state.
     */
    public MainPanel(ComponentProvider provider) {
        this((WallStatusPanel) Views.factory.create(WallStatusPanel.factory), provider, false);
    }

    public MainPanel(LabelPanel2 labelEntry, String content) {
        super(labelEntry);
        this.type = 20;
        labelEntry.text = content;
    }

    public MainPanel(OptionPage page) {
        super(page);
        this.type = 7;
        updateRatingLabel(null);
    }

    /**
     * Builds the drawer's list: a top-left aligned header text, a spacer of 5 and a status label
     * that is also stored as the panel's tickSource.
     */
    public MainPanel(DrawerPanel panel, TimeSource source, boolean compact) {
        super(panel);
        this.type = 22;
        panel.provider = source;
        panel.active = compact;
        LinearLayout list = panel.view;
        TextLayout layout = panel.header.layout;
        AlignedText title = new AlignedText(layout, HorizontalFit.LEFT, VerticalFit.TOP);
        list.addChild(new TextBox(title), false);
        list.addChild(GameBase.spacer(5), false);
        DefaultLabelFactory style = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
        list.addChild(panel.tickSource = new StatusLabel(panel, style, 3), false);
    }

    /**
     * The toggle's state is highlighted when z1 is true; its checked flag mirrors isDaemonActive,
     * which on mobile also tries to start the daemon.
     */
    public MainPanel(WallStatusPanel p2_, ComponentProvider c1, boolean z1) {
        super(p2_);
        this.type = 14;

        // checkbox
        AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        SliderRenderer mc = Strings.createSliderRenderer(style, style);
        (p2_.view = new SimpleToggle(mc)).setState((z1) ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.ENABLED);

        // listen to checkbox
        SimpleToggle toggle = p2_.view;
        toggle.listener = new ActionRunner(p2_, c1, 3);
        toggle.checked = isDaemonActive();
    }

    /**
     * The colour is applied before the status text, so an unsupported mode throws from this
     * constructor and no panel is made.
     */
    public MainPanel(MenuScreen notice, SelectionMode mode, String text) {
        super(notice);
        this.type = 16;
        setColorScheme(mode);
        notice.status.setText(text);
    }

    /**
     * Type 20 gives an empty label panel; any other value gives a multi-line, wrapping editor with
     * no length limit, and the stored type is then 19 whatever was passed.
     */
    public MainPanel(int type, byte variant) {
        super(type == 20
                ? (ViewBase) Views.factory.create(LabelPanel2.typeKey)
                : (ViewBase) Views.factory.create(EditorScreen.FACTORY));
        if (type == 20) {
            this.type = 20;
            ((LabelPanel2) target).text = null;
        } else {
            this.type = 19;
            initEditor((EditorScreen) target, Integer.MAX_VALUE, true, true);
        }
    }

    /**
     * Single-line editor limited to maxLength characters.
     */
    public MainPanel(int maxLength) {
        this((EditorScreen) Views.factory.create(EditorScreen.FACTORY), maxLength);
    }

    /**
     * The argument is ignored; the result is a multi-line editor of at most 128 characters without
     * line wrapping.
     */
    public MainPanel(Object marker) {
        this((EditorScreen) Views.factory.create(EditorScreen.FACTORY), 128, true, false);
    }

    /**
     * Single-line editor with no length limit.
     */
    public MainPanel(EditorScreen screen) {
        this(screen, Integer.MAX_VALUE);
    }

    /**
     * Single-line editor; the wrapLines flag passed on has no effect, because the single-line
     * field is built without it.
     */
    public MainPanel(EditorScreen multiLine, int maxLength) {
        this(multiLine, maxLength, false, true);
    }

    /**
     * The second argument is ignored; the screen becomes a multi-line, wrapping editor with no
     * length limit.
     */
    public MainPanel(EditorScreen screen, Object marker) {
        this(screen, Integer.MAX_VALUE, true, true);
    }

    /**
     * Every editor constructor ends here: the type becomes 19 and initEditor installs the text
     * field, so the editor methods can be used straight after construction.
     */
    public MainPanel(EditorScreen multiLine, int maxLength, boolean ml, boolean wrapLines) {
        super(multiLine);
        this.type = 19;
        initEditor(multiLine, maxLength, ml, wrapLines);
    }

    private static void initEditor(EditorScreen multiLine, int maxLength, boolean ml, boolean wrapLines) {
        // The languages that the language button offers come from the current game settings, so
        // the GameContext must be set before any editor is built.
        multiLine.items = ((GameSettings) GameRegistry.context.settingsProvider).languages;

        // make text field
        if (ml) {
            InputStyleBase style = ((AbstractStyleParser) Diagnostics.currentGame).getTextAreaStyle();
            // Multi-line editors get a VisibilityCell with the text-area style, and only this
            // variant honours wrapLines.
            multiLine.label = new VisibilityCell(multiLine, style, maxLength, wrapLines);
        } else {
            LabelWidget style = ((AbstractStyleParser) Diagnostics.currentGame).getTextFieldStyle();
            // Single-line editors get a SwitchCell with the text-field style; wrapLines is not
            // used here.
            multiLine.label = new SwitchCell(multiLine, style, maxLength);
        }
        multiLine.label.setHint("");
        // Starts on the default entry, so the first getInputText stores the field's text under the
        // null key.
        multiLine.selectedItem = null;

        RowBox box = multiLine.box;
        // The text field is added before the wrapped editor widget, so it comes first in the row
        // box.
        box.add(multiLine.label);
        box.add(GameBase.wrap(multiLine.editor));
    }
}
