/*
 * Builds the ban form in a vertical box: a live toggle, IP and hardware-ID ban patterns, a note,
 * and a time label, with horizontal dividers between the groups. Every input reports to the same
 * place. The toggle goes through ActionTask2 kind 0 and each text field through a ButtonListener,
 * and all of them call banService.highlightButton(). banSession and banService are not set here,
 * so banService must be assigned before the user touches any input.
 */
package app.task;

import app.callbacks.ComponentFactory;
import app.account.ClanDetails;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.version.CallbackTask;
import app.skin.AbstractStyleParser;
import app.text.TextStyle;
import app.ui13.GameBase;
import app.ui8.ImageButton;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class BanScreen extends ViewBase {

    public final LinearLayout content;
    /**
     * Both start null, and a null banService makes any toggle or field event throw
     * NullPointerException inside its listener.
     */
    public ClanDetails banSession;
    public CallbackTask banService;
    public final SimpleToggle banToggle;
    /**
     * Built with a label style and no text, and nothing in this class sets its text.
     */
    public final TextLabel timeLabel;
    public final ImageButton ipField;
    public final ImageButton hwIdField;
    public final ImageButton noteField;

    public BanScreen() {
        super(Icons.DEFAULT);
        content = GameBase.verticalBox(16);
        AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
        banToggle = new SimpleToggle(Strings.toggleStyle(parser, parser));
        // Kind 0 routes every toggle change to banService.highlightButton() in
        // ActionTask2.reset().
        banToggle.listener = new ActionTask2(this, 0);
        content.addChild(new GameSettingsMenu("-.", new Element[] {
            GameBase.rightMiddle(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
                    Strings.localize("Live[i18n]: Live", ": ", new StringBuilder()))),
            new PaddedWidget(GameBase.leftMiddle(new GameSettingsMenu("...", new Element[] {
                banToggle,
                GameBase.verticalSpacer(5),
                GameBase.leftMiddle(GameBase.withColor(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
                        GameBase.translate("BanIsActive[i18n]: Ban is Active")))),
            }, 0)), 330, 0),
        }, 0), false);
        parser = (AbstractStyleParser) Diagnostics.currentGame;
        content.addChild(new OrientedBox(Strings.dividerStyle(parser, parser), Orientation.HORIZONTAL), false);
        ipField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).inputStyle());
        ipField.setHint("Network IP, e.g. \"203.0.113.*\"");
        // Indices 0, 1 and 2 go to the IP, ID and note fields, but ButtonListener runs the same
        // call for all three.
        ipField.listener = new ButtonListener(this, 0);
        content.addChild(new GameSettingsMenu("-.", new Element[] {
            GameBase.rightMiddle(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(), "IP Ban: ")),
            GameBase.fixedWidth(330, ipField),
        }, 0), false);
        hwIdField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).inputStyle());
        hwIdField.setHint("HW ID, e.g. \"*:00-14-2A-26-75-48\"");
        hwIdField.listener = new ButtonListener(this, 1);
        content.addChild(new GameSettingsMenu("-.", new Element[] {
            GameBase.rightMiddle(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(), "ID Ban: ")),
            GameBase.fixedWidth(330, hwIdField),
        }, 0), false);
        noteField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).inputStyle());
        noteField.setHint("Enter note, e.g. \"cheating by 01010\"");
        noteField.listener = new ButtonListener(this, 2);
        content.addChild(new GameSettingsMenu("-.", new Element[] {
            GameBase.rightMiddle(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
                    Strings.localize("Note[i18n]: Note", ": ", new StringBuilder()))),
            GameBase.fixedWidth(330, noteField),
        }, 0), false);
        parser = (AbstractStyleParser) Diagnostics.currentGame;
        content.addChild(new OrientedBox(Strings.dividerStyle(parser, parser), Orientation.HORIZONTAL), false);
        timeLabel = new TextLabel((TextStyle) ((AbstractStyleParser) Diagnostics.currentGame).labelStyle());
        // The toggle column, the three fields and the time box all use 330 as their width value,
        // so the value column lines up across rows. The time label additionally sits in a 330 by
        // 30 box padded by 16.
        content.addChild(new GameSettingsMenu("-.", new Element[] {
            GameBase.rightMiddle(new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
                    Strings.localize("Time[i18n]: Time", ": ", new StringBuilder()))),
            GameBase.withColor(-2130706433, new PaddedWidget(GameBase.pad(16, GameBase.leftMiddle(timeLabel)), 330, 30)),
        }, 0), false);
    }

    @Override
    public final Element getTarget() {
        return content;
    }

    /**
     * Key value 7, distinct from the 16 to 19 used by the admin panel, controller, terminal and
     * terminal window.
     */
    public static final ComponentFactory BAN_KEY = new ComponentFactory(7);
}
