/*
 * Maps an integer type code to a view: create builds the view for that code and getType returns
 * the matching type key. Both switches must list the same codes in step. Most codes just construct
 * one screen class with the resolver. Codes 3, 5, 6, 7 and 27 assemble their widget trees here.
 * Any code outside 0 to 29, including negative ones, falls into the default branch of both methods
 * and yields a StatusPanel and its key.
 */
package app.callbacks;

import app.advice.DefaultLabelFactory;

import app.avatar2.AvatarComponentsScreen;
import app.avatar2.AvatarEditorDialog;
import app.avatar2.AvatarEditorPanel;
import app.avatar2.AvatarEditorScreen;
import app.avatar2.AvatarSelectionScreen;
import app.avatar2.SelectionScreen;

import app.ui13.GameBase;
import app.crash.Diagnostics;
import widget.Element;
import app.behavior.ForwardingHandle;
import app.font.Alignment;
import app.gameui.GameSettingsMenu;
import app.version.CallbackTask;
import app.editor.AbstractFontRenderer;

import app.model4.AlphaBox;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.model4.Spacer;

import app.menu2.ListMenu;
import app.render3.AlphaBoxHandler;

import app.screens.MessagePage;
import app.screens.OptionPage;
import app.screens.RankSelector;
import app.screens.RankingGuidePage;
import app.screens.RankingSortPage;
import app.screens.RatingAdjustPage;
import app.screens.StatusPanel;

import app.counter.ResettableCounter;
import app.skin.AbstractStyleParser;
import app.layout.ReaderOverlay;

import app.task.AdminControllerScreen;
import app.task.AdminGuideScreen;
import app.task.AdminPanel;
import app.task.BadgeHolder;
import app.task.BanScreen;
import app.task.BannedIpsScreen;
import app.task.ContentScreen;
import app.task.DialogActionHandler;
import app.task.GuideTask;
import app.task.HelpScreen;
import app.task.ItemHolder;
import app.task.ItemPainter;
import app.task.MainPanel;
import app.task.PainterActionHandler;
import app.task.ServerInfoScreen;
import app.task.TerminalScreen;
import app.task.TerminalWindow;

import app.text.TextStyle;
import app.ui.ResultPanel;

import app.ui3.ButtonColor;
import app.ui3.QuadPanel;

import app.ui8.EditorBase;
import app.ui8.ImageButton;
import app.ui8.TextLabel;

import app.render.OrientedScrollView;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;

import icons.IconFactory;
import icons.IconLinkResolver;
import icons.Icons;

import ui.panel.ContentPanel;

public final class WindowFactory implements IconFactory {

    /**
     * Fixed at construction; selects the branch in both create and getType, so adding a view means
     * adding the same case to each switch.
     */
    public final int type;

    public WindowFactory(int type) {
        this.type = type;
    }

    /**
     * Builds the view selected by this factory's type.
     */
    @Override
    public final ForwardingHandle create(IconLinkResolver resourceManager) {
        // Every call returns a newly constructed view.
        switch (type) {
        case 0: {
            // ChatWindow wires its own buttons and field, so nothing more is set here.
            return new ChatWindow(resourceManager);
        }
        case 1: {
            return new ResultPanel(resourceManager);
        }
        case 2: {
            return new ContentPanel(resourceManager);
        }
        case 3: {
            // Builds an admin reboot dialog: a text label, a passcode field and a single Reboot
            // button inside a ListMenu. The content is sized 400 by 200, and the dialog is kept in
            // the panel's window field.
            MainPanel panel = new MainPanel(resourceManager);

            LinearLayout vbox = GameBase.verticalBox(8);

            // Calling getClass throws NullPointerException here if the resolver is null, before
            // any widget is made.
            resourceManager.getClass();

            DefaultLabelFactory fc = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
            String message = "Below are your admin-options for the server. [Reboot] will instruct the server to restart. "
                    + "Please enter the passcode to continue.";

            TextLabel lbl = new TextLabel(fc, message);
            vbox.addChild(lbl, false);

            Spacer spacer = GameBase.spacerOf(10);
            vbox.addChild(spacer, false);
            // The field starts with empty text and is later handed to the dialog handler, which is
            // how the typed passcode reaches the action.
            EditorBase tf = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).createEditorStyle(), "", 32);

            String newText = GameBase.translate("EnterPasscode[i18n]: Enter passcode") + "...";

            tf.setHint(newText);
            Alignment align = Alignment.POPULAR;
            tf.setDirection(align);

            vbox.addChild(tf, false);
            vbox.addChild(GameBase.emptySpacer(), true);

            AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
            ReaderOverlay overlay = Strings.createOverlay(game, game);
            String buttonLabel = GameBase.translate("ServerReboot[i18n]: Server Reboot");

            CharSequence[] buttons = new CharSequence[] { GameBase.translate("Reboot[i18n]: Reboot") };
            ListMenu dialog = new ListMenu(overlay, buttonLabel, buttons);

            // The dialog is attached to the panel before its content and listener are set.
            panel.window = dialog;
            dialog.setContentView(GameBase.sized(vbox, 400, 200));
            // The handler gets both the panel and the passcode field, so a button press can read
            // what was typed.
            dialog.listener = new DialogActionHandler(panel, tf, 0);

            return panel;
        }
        case 4: {
            return new BanScreen();
        }
        case 5: {
            // Builds the ban editor row: a SettingsPanel around the BanScreen, put in a scrollable
            // vertical box inside a ListMenu with Apply and Delete actions.
            ItemPainter row = new ItemPainter(resourceManager);

            LinearLayout verticalBox = GameBase.verticalBox(4);

            BanScreen banScreen;
            // The BanScreen is fetched from the resolver by BAN_KEY, the same key getType returns
            // for type 4.
            SettingsPanel button = new SettingsPanel(banScreen = (BanScreen) resourceManager.getIcon(BanScreen.BAN_KEY), 1);

            // The ban screen and settings panel are linked both ways: the screen gets a task
            // pointing at the button, and the button below gets one pointing at the row.
            banScreen.banService = new CallbackTask(button, 26);

            button.setBan(null);

            row.icon = button;

            button.callback = new CallbackTask(row, 28);

            verticalBox.addChild(button, true);

            AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
            ReaderOverlay overlay = Strings.createOverlay(game, game);

            ListMenu list = new ListMenu(overlay);
            row.itemView = list;

            // This title is a fixed English string, unlike the translated action titles set below.
            list.label = "IP & ID Ban Editor";

            AbstractStyleParser game2 = (AbstractStyleParser) Diagnostics.currentGame;
            OrientedScrollView scroll = Strings.createScrollView(game2, game2);

            // The vertical box is wrapped in a touch-driven scroll view, and the whole is then
            // sized 420 by 250.
            TouchScroller drag = new TouchScroller((ResettableCounter) scroll, (Element) verticalBox);

            list.setContentView(GameBase.sized(drag, 420, 250));

            CharSequence apply = GameBase.translate("Apply[i18n]: Apply");

            CharSequence delete = GameBase.translate("Delete[i18n]: Delete");

            list.setItemTitles(new CharSequence[] { apply, delete });

            list.listener = new PainterActionHandler(row, 0);

            return row;
        }
        // Builds one ban list row on Icons.DEFAULT rather than the passed resolver. Labels for
        // name, detail, date and status are stored in the ItemHolder's fields, beside fixed IP, ID
        // and banned captions and an edit button.
        case 6: {
            IconLinkResolver resolver;
            ItemHolder cont = new ItemHolder(resolver = Icons.DEFAULT);
            // The row lays out horizontally: the stacked text block is added first and the edit
            // button last.
            LinearLayout model = GameBase.horizontalBox(4);
            cont.model = model;

            // As in case 3, getClass forces a null check, here on the default resolver.
            resolver.getClass();

            DefaultLabelFactory provider = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
            TextLabel label = new TextLabel((TextStyle) provider);
            cont.nameView = label;

            AlphaBoxHandler nameHandler = ((AbstractStyleParser) Diagnostics.currentGame).createAlphaModel();
            // For name, detail and status the holder keeps both the label and its AlphaBox wrapper
            // in separate fields; the date label is kept alone.
            AlphaBox alphaBox = new AlphaBox(nameHandler, label, -1);
            cont.subtitleView = alphaBox;

            DefaultLabelFactory detailProvider = ((AbstractStyleParser) Diagnostics.currentGame)
                    .createLabelStyle();
            TextLabel detailLabel = new TextLabel((TextStyle) detailProvider);
            cont.detailView = detailLabel;

            AlphaBoxHandler detailAlpha = ((AbstractStyleParser) Diagnostics.currentGame).createAlphaModel();
            AlphaBox detailBox = new AlphaBox(detailAlpha, detailLabel, -1);
            cont.countView = detailBox;

            DefaultLabelFactory dateProvider = ((AbstractStyleParser) Diagnostics.currentGame)
                    .createLabelStyle();
            TextLabel dateLabel = new TextLabel((TextStyle) dateProvider);
            cont.dateView = dateLabel;

            DefaultLabelFactory statusProvider = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
            TextLabel statusLabel = new TextLabel((TextStyle) statusProvider);
            cont.statusView = statusLabel;

            AlphaBoxHandler statusHandler = ((AbstractStyleParser) Diagnostics.currentGame).createAlphaModel();
            AlphaBox statusBox = new AlphaBox(statusHandler, statusLabel, -1);
            cont.titleView = statusBox;

            DefaultLabelFactory ipProvider = ((AbstractStyleParser) Diagnostics.currentGame)
                    .createLabelStyle();
            // The captions IP, banned and ID share one tint value, and the date label below gets
            // the same one.
            AlphaBox ipLabel = GameBase.tintedLabel(-2130706433, new TextLabel(ipProvider, "IP: "));

            // The value 35 is used for the IP caption, the ID caption and the date indent alike,
            // keeping those three lines matched.
            PaddedWidget box = new PaddedWidget(ipLabel, 35, 0);

            Spacer gap = GameBase.emptySpacer();

            DefaultLabelFactory bannedProvider = ((AbstractStyleParser) Diagnostics.currentGame)
                    .createLabelStyle();
            Element[] infoItems = new Element[] { box, alphaBox, gap,
                    GameBase.tintedLabel(-2130706433, new TextLabel(bannedProvider, "banned: ")),
                    new PaddedWidget(statusBox, 110, 0) };
            GameSettingsMenu infoRow = new GameSettingsMenu("..-..", infoItems, 0);

            DefaultLabelFactory idProvider = ((AbstractStyleParser) Diagnostics.currentGame)
                    .createLabelStyle();
            AlphaBox idLabel = GameBase.tintedLabel(-2130706433, new TextLabel(idProvider, "ID: "));

            Element[] idItems = new Element[] { new PaddedWidget(idLabel, 35, 0), detailBox };
            GameSettingsMenu identifier = new GameSettingsMenu("..", idItems, 0);

            Spacer lineGap = GameBase.spacerOf(3);

            // The date line has no caption; an indent spacer stands in its place.
            Element[] dateItems = new Element[] { GameBase.indentSpacer(35), GameBase.tintedLabel(-2130706433, dateLabel) };
            Element[] rows = new Element[] { infoRow, identifier, lineGap, new GameSettingsMenu("..", dateItems, 0) };
            model.addChild(new GameSettingsMenu("....", rows, 1), true);

            SettingsPanel button = new SettingsPanel((QuadPanel) resolver.getIcon(QuadPanel.TYPE_ID), ButtonColor.EDIT);

            // The edit button calls back a GuideTask built on this holder, so its press acts on
            // this row.
            GuideTask controller = new GuideTask(cont, 1);
            button.callback = controller;

            model.addChild(GameBase.leftMiddle(button), false);

            return cont;
        }
        case 7: {
            // Only the container and its vertical badge box are created; no badges are added here.
            BadgeHolder panelBase = new BadgeHolder(Icons.DEFAULT);
            LinearLayout badge = GameBase.verticalBox(32);

            panelBase.badgeModel = badge;

            return panelBase;
        }
        case 8: {
            return new BannedIpsScreen(resourceManager);
        }
        case 9: {
            return new ContentScreen();
        }
        case 10: {
            return new HelpScreen(resourceManager);
        }
        case 11: {
            return new ServerInfoScreen();
        }
        case 12: {
            return new AdminGuideScreen(resourceManager);
        }
        case 13: {
            return new AdminPanel(resourceManager);
        }
        case 14: {
            return new AdminControllerScreen(resourceManager);
        }
        case 15: {
            return new TerminalScreen(resourceManager);
        }
        case 16: {
            return new TerminalWindow(resourceManager);
        }
        case 17: {
            return new AvatarSelectionScreen(resourceManager);
        }
        case 18: {
            return new AvatarEditorPanel();
        }
        case 19: {
            return new AvatarEditorDialog(resourceManager);
        }
        case 20: {
            return new SelectionScreen(resourceManager);
        }
        case 21: {
            return new AvatarEditorScreen(resourceManager);
        }
        case 22: {
            return new AvatarComponentsScreen();
        }
        case 23: {
            return new RankingGuidePage(resourceManager);
        }
        case 24: {
            return new OptionPage();
        }
        case 25: {
            return new RankingSortPage();
        }
        case 26: {
            return new RatingAdjustPage(resourceManager);
        }
        case 27: {
            IconLinkResolver resolver;
            // Uses Icons.DEFAULT and sets only the label; the getClass call below checks that
            // resolver, not the passed one.
            MessagePage cont = new MessagePage(resolver = Icons.DEFAULT);

            resolver.getClass();

            DefaultLabelFactory labelProvider = ((AbstractStyleParser) Diagnostics.currentGame)
                    .createLabelStyle();
            TextLabel label = new TextLabel((TextStyle) labelProvider);
            cont.label = label;

            return cont;
        }
        case 28: {
            return new RankSelector(resourceManager);
        }
        case 29: {
            return new app.avatar2.MakerRow(resourceManager);
        }
        default: {

            return new StatusPanel(resourceManager);
        }
        }
    }

    /**
     * Returns the type key of the view that create builds for this factory's type.
     */
    @Override
    public final AbstractFontRenderer getType() {
        // Each case must return the key for the same class that create builds for that number, or
        // one view is labeled with another's type.
        switch (type) {
        case 0: {
            return ChatWindow.TYPE;
        }
        case 1: {
            return ResultPanel.STYLE;
        }
        case 2: {
            return ContentPanel.DEFAULT_CACHE;
        }
        case 3: {
            return MainPanel.DEFAULT_BOUNDS;
        }
        case 4: {
            return BanScreen.BAN_KEY;
        }
        case 5: {
            return ItemPainter.LAYOUT_TAG;
        }
        case 6: {
            return ItemHolder.ROW_TAG;
        }
        case 7: {
            return BadgeHolder.BADGE_TAG;
        }
        case 8: {
            return BannedIpsScreen.SCREEN_KEY;
        }
        case 9: {
            return ContentScreen.SCREEN_KEY;
        }
        case 10: {
            return HelpScreen.SCREEN_KEY;
        }
        case 11: {
            return ServerInfoScreen.SCREEN_KEY;
        }
        case 12: {
            return AdminGuideScreen.SCREEN_KEY;
        }
        case 13: {
            return AdminPanel.PANEL_KEY;
        }
        case 14: {
            return AdminControllerScreen.WINDOW_KEY;
        }
        case 15: {
            return TerminalScreen.TERMINAL_KEY;
        }
        case 16: {
            return TerminalWindow.WINDOW_KEY;
        }
        case 17: {
            return AvatarSelectionScreen.FACTORY;
        }
        case 18: {
            return AvatarEditorPanel.PANEL_SIZE;
        }
        case 19: {
            return AvatarEditorDialog.PRESET;
        }
        case 20: {
            return SelectionScreen.FACTORY;
        }
        case 21: {
            return AvatarEditorScreen.FACTORY;
        }
        case 22: {
            return AvatarComponentsScreen.FACTORY;
        }
        case 23: {
            return RankingGuidePage.KEY;
        }
        case 24: {
            return OptionPage.KEY;
        }
        case 25: {
            return RankingSortPage.KEY;
        }
        case 26: {
            return RatingAdjustPage.KEY;
        }
        case 27: {
            return MessagePage.KEY;
        }
        case 28: {
            return RankSelector.VIEW_TYPE;
        }
        case 29: {
            return app.avatar2.MakerRow.KEY;
        }
        default: {

            // As in create, the default covers every code not listed, with the StatusPanel key.
            return StatusPanel.VIEW_TYPE;
        }
        }
    }
}
