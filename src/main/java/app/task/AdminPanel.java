/*
 * Builds the admin tools panel as a vertical list of labeled rows, each pairing a dimmed caption
 * with one or two fixed-width buttons. Every button's stateListener is an ActionTask over this
 * panel with its own kind number, so the kind, not the button, decides which tool runs. The rows
 * are kept in public final fields so AdminControllerScreen can show or hide them per session after
 * construction. closeListener and session are filled in from that same screen, and getTarget hands
 * out the root box that holds everything.
 */
package app.task;

import app.advice.CaptionPainter;
import app.asset.Holder;
import app.callbacks.ComponentFactory;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout2.HorizontalAlign;
import app.layout2.VerticalAlign;
import app.model4.LinearLayout;
import app.model4.Spacer;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.NumericLabel;
import app.ui8.TypedLabel;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import links.CallbackRef;
import widget.Element;

public final class AdminPanel extends ViewBase {

    /**
     * Created once in the constructor and returned by getTarget, so it is never replaced.
     */
    public final LinearLayout root;
    /**
     * Both this and session start null and are assigned by AdminControllerScreen.drawTo each time
     * that window is drawn.
     */
    public GuideTask closeListener;
    public ComponentProvider session;
    /**
     * The reference to the overlay dialog opened from this panel: its holder's value is the
     * dialog's task, closed before another tool opens; empty while none is open.
     */
    public final CallbackRef holder = new CallbackRef(new Holder());
    /**
     * Each of these seven fields is one row. AdminControllerScreen always shows pendingMenu,
     * investigateMenu, gameMenu, userMenu and terminalMenu, and shows shopMenu and settingsMenu
     * only when the account passes the access check.
     */
    public final GameSettingsMenu pendingMenu;
    public final GameSettingsMenu investigateMenu;
    public final GameSettingsMenu gameMenu;
    public final GameSettingsMenu userMenu;
    public final GameSettingsMenu shopMenu;
    public final GameSettingsMenu settingsMenu;
    public final GameSettingsMenu terminalMenu;

    public AdminPanel(IconLinkResolver host) {
        super(host);
        root = GameBase.verticalBox(8);
        Button transBtn = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(),
                Strings.localize("Translations[i18n]: Translations", "...", new StringBuilder()), null, null);
        // ActionTask kinds 0 to 10 are spread over the panel's buttons: 0 Settings, 1 Terminal, 2
        // IPs & IDs, 3 Translations, 4 Investigate, 5 Events, 6 Rooms, 7 Avatars, 8 Awards, 9
        // Promo and 10 Catalog. Changing a number reroutes that button.
        transBtn.stateListener = new ActionTask(this, 3);
        AbstractStyleParser badgeParser = (AbstractStyleParser) Diagnostics.currentGame;
        // The Translations button is not placed directly. It is wrapped in a StatusUpdater label
        // drawn with a CaptionPainter, and that wrapper is what the row holds at width 140.
        NumericLabel transLabel = new StatusUpdater(this, new CaptionPainter(badgeParser), transBtn, 0);
        transLabel.horizontalAlign = HorizontalAlign.RIGHT;
        transLabel.padding = -5;
        transLabel.verticalAlign = VerticalAlign.TOP;
        transLabel.caretPos = 5;
        TextLabel pendingLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
                Strings.localize("PendingTexts[i18n]: Pending Texts", ":", new StringBuilder()));
        // Every row has the same shape: the caption gets a minimum width from its own item count,
        // is tinted, set left-middle and padded by 8, and each button is fixed at 140 wide. In
        // every menu here the layout string has one character per element, for example "-." for a
        // caption and one button and "-.." for a caption and two buttons.
        pendingMenu = new GameSettingsMenu("-.", new Element[] {
            GameBase.pad(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.minWidth(pendingLabel.getItemCount(), pendingLabel)))),
            GameBase.fixedWidth(140, transLabel),
        }, 0);
        Button investigateBtn = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(),
                Strings.localize("Investigate[i18n]: Investigate", "...", new StringBuilder()), null, null);
        investigateBtn.stateListener = new ActionTask(this, 4);
        TextLabel cheatLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
                Strings.localize("CheatAnalysis[i18n]: Cheat Analysis", ":", new StringBuilder()));
        investigateMenu = new GameSettingsMenu("-.", new Element[] {
            GameBase.pad(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.minWidth(cheatLabel.getItemCount(), cheatLabel)))),
            GameBase.fixedWidth(140, investigateBtn),
        }, 0);
        Button btnXp = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(), "Events...", null, null);
        btnXp.stateListener = new ActionTask(this, 5);
        Button btnHp = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(), "Rooms...", null, null);
        btnHp.stateListener = new ActionTask(this, 6);
        TextLabel gameLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(), "Game: ");
        gameMenu = new GameSettingsMenu("-..", new Element[] {
            GameBase.pad(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.minWidth(gameLabel.getItemCount(), gameLabel)))),
            GameBase.fixedWidth(140, btnXp), GameBase.fixedWidth(140, btnHp),
        }, 0);
        Button btnAvatars = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(), "Avatars...", null, null);
        btnAvatars.stateListener = new ActionTask(this, 7);
        Button btnAwards = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(),
                Strings.localize("Awards[i18n]: Awards", "...", new StringBuilder()), null, null);
        btnAwards.stateListener = new ActionTask(this, 8);
        TextLabel userLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(), "User: ");
        userMenu = new GameSettingsMenu("-..", new Element[] {
            GameBase.pad(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.minWidth(userLabel.getItemCount(), userLabel)))),
            GameBase.fixedWidth(140, btnAvatars), GameBase.fixedWidth(140, btnAwards),
        }, 0);
        Button btnPromo = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(), "Promo...", null, null);
        btnPromo.stateListener = new ActionTask(this, 9);
        Button btnEditor = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(), "Catalog...", null, null);
        btnEditor.stateListener = new ActionTask(this, 10);
        TextLabel shopLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(), "Shop: ");
        shopMenu = new GameSettingsMenu("-..", new Element[] {
            GameBase.pad(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.minWidth(shopLabel.getItemCount(), shopLabel)))),
            GameBase.fixedWidth(140, btnPromo), GameBase.fixedWidth(140, btnEditor),
        }, 0);
        // The Settings button and its caption share one localization key and differ only in the
        // trailing argument, "..." for the button and ":" for the caption.
        Button lifetimeBtn = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(),
                Strings.localize("Settings[i18n]: Settings", "...", new StringBuilder()), null, null);
        lifetimeBtn.stateListener = new ActionTask(this, 0);
        TextLabel settingsLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
                Strings.localize("Settings[i18n]: Settings", ":", new StringBuilder()));
        settingsMenu = new GameSettingsMenu("-.", new Element[] {
            GameBase.pad(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.minWidth(settingsLabel.getItemCount(), settingsLabel)))),
            GameBase.fixedWidth(140, lifetimeBtn),
        }, 0);
        Button termBtn = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(), "Terminal...", null, null);
        termBtn.stateListener = new ActionTask(this, 1);
        TextLabel terminalLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(), "Admin Terminal:");
        terminalMenu = new GameSettingsMenu("-.", new Element[] {
            GameBase.pad(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, GameBase.minWidth(terminalLabel.getItemCount(), terminalLabel)))),
            GameBase.fixedWidth(140, termBtn),
        }, 0);
        // The IP and ID button is not part of any of the seven row fields, so
        // AdminControllerScreen has no handle to hide it, and it shows for every session.
        Button findBtn = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonStyle(), "IPs & IDs...", null, null);
        findBtn.stateListener = new ActionTask(this, 2);
        Spacer spacer = GameBase.spacer();
        TextLabel limitLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(), "Limit Access: ");
        // The outer menu lists the seven rows, a spacer and the access-warning row, which matches
        // its nine-character layout string. Inside the warning row, a ".." menu stacks the "Limit
        // Access" caption above the advisory text.
        root.addChild(new GameSettingsMenu(".......-.", new Element[] {
            pendingMenu,
            investigateMenu,
            gameMenu,
            userMenu,
            shopMenu,
            settingsMenu,
            terminalMenu,
            spacer,
            new GameSettingsMenu("-.", new Element[] {
                GameBase.pad(8, GameBase.leftMiddle(new GameSettingsMenu("..", new Element[] {
                    Strings.colored(limitLabel, limitLabel, -2130706433),
                    GameBase.withColor(-2130706433, new TypedLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), "Please consult before using IP and ID bans.", 0)),
                }, 1))),
                GameBase.fixedWidth(140, findBtn),
            }, 0)
        }, 1), true);
    }

    @Override
    public final Element getTarget() {
        return root;
    }

    /**
     * Key under which AdminControllerScreen fetches this panel through an IconLinkResolver.
     */
    public static final ComponentFactory PANEL_KEY = new ComponentFactory(16);
}
