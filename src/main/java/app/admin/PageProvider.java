/*
 * Maps a numeric kind to the IconFactory that builds the matching page, with createLayout
 * switching on kind and returning a new factory on every call. Kinds 0 to 3 use ViewFactory2 with
 * 26 to 29, six kinds share ScreenFactory with ids 0 to 5, and the others each get their own
 * factory type. Screens keep a static provider of their kind, as OptionsPanelScreen does with kind
 * 1 and TranslationCenterScreen with kind 0.
 */
package app.admin;

import app.calendar.EditorScreenFactory;
import app.calendar.GameSearchPageFactory;
import app.calendar.ScheduleFactory;
import app.calendar.ScheduleInfoPageFactory;
import app.calendar.WareEditorScreenFactory;
import app.editor.AbstractFontRenderer;
import app.state.AltScreenFactory;
import app.state.DetailNodeFactory;
import app.state.DialogFactory;
import app.state.GridNodeFactory;
import app.state.GroupNodeFactory;
import app.state.HeaderNodeFactory;
import app.state.HistoryNodeFactory;
import app.state.InfoScreenFactory;
import app.state.ListNodeFactory;
import app.state.ModeEventsFactory;
import app.state.PrimaryScreenFactory;
import app.state.ProfileFactory;
import app.state.SettingsFactory;
import app.state.TradeScreenFactory;
import app.state.TutorialFactory;
import app.ui3.ViewFactory2;
import icons.IconFactory;

public final class PageProvider extends AbstractFontRenderer {

    public final int kind;

    public PageProvider(int kind) {
        // Every provider passes 10 to the base constructor, whatever its kind.
        super(10);
        this.kind = kind;
    }

    @Override
    public final IconFactory createLayout() {
        // Kind n from 0 to 3 yields ViewFactory2(26 + n); for example, kind 1 gives
        // ViewFactory2(27).
        switch(this.kind) {
        case 0:
            return new ViewFactory2(26);
        case 1:
            return new ViewFactory2(27);
        case 2:
            return new ViewFactory2(28);
        case 3:
            return new ViewFactory2(29);
        case 4:
            return new ScreenFactory(0);
        case 5:
            return new ScreenFactory(1);
        case 6:
            return new ListNodeFactory(1);
        case 7:
            return new DetailNodeFactory(1);
        case 8:
            return new WareEditorScreenFactory(6);
        case 9:
            return new GridNodeFactory(1);
        case 10:
            return new HeaderNodeFactory(1);
        case 11:
            return new DialogFactory(1);
        case 12:
            return new TutorialFactory(1);
        case 13:
            return new ScheduleFactory(11);
        case 14:
            return new SettingsFactory(1);
        case 15:
            return new ProfileFactory(1);
        case 16:
            return new ScreenFactory(2);
        case 17:
            return new ScreenFactory(3);
        case 18:
            return new PrimaryScreenFactory(1);
        case 19:
            return new AltScreenFactory(1);
        case 20:
            return new EditorScreenFactory(16);
        case 21:
            return new InfoScreenFactory(1);
        case 22:
            return new TradeScreenFactory(1);
        case 23:
            return new GroupNodeFactory(1);
        case 24:
            return new HistoryNodeFactory(1);
        case 25:
            return new GameSearchPageFactory(21);
        case 26:
            return new ScreenFactory(4);
        case 27:
            return new ModeEventsFactory(1);
        case 28:
            return new ScheduleInfoPageFactory(23);
        case 29:
        // Kind 29 and any unlisted kind, negative or above 29, fall back to ScreenFactory(5).
        default:
            return new ScreenFactory(5);
        }
    }
}
