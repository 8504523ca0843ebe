package app.screens;

import app.behavior.ForwardingHandle;
import app.editor.AbstractFontRenderer;
import app.editor6.AdjustmentPage;
import app.editor6.BalloonEditorPanel;
import app.editor6.BalloonPropertiesPage;
import app.editor6.HeaderPanel;
import app.editor6.InsertBlankFramesDialog;
import app.editor6.LayerMenu;
import app.editor6.TitlePanel;
import app.ui3.CounterScreen;
import app.ui3.HelpScreen;
import app.ui3.TextFieldPanel;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * One factory per screen kind: the int passed in picks which screen create builds and which key
 * getType reports, so both switches must be kept in step for each kind. Kinds 0 to 10 are the
 * ranking screens of this package, 12 to 26 the balloon editor's pages and 27 to 29 the editor
 * panels of app.ui3; a kind that no key builds has neither a screen nor a key.
 */
public class ScreenFactory implements IconFactory {

    /** Selects the branch in both create and getType. */
    public final int kind;

    public ScreenFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver resolver) {
        switch (this.kind) {
            case 0:
                return new ActivityScreen(resolver);
            case 1:
                return new PlayerListScreen(resolver);
            case 2:
                return new LiveListingScreen(resolver);
            case 3:
                return new DeadlineView(resolver);
            case 4:
                return new ListScreen(resolver);
            case 5:
                // RankingBasePage is abstract; the main ranking screen stands under its key.
                return new MainScreen(resolver);
            case 6:
                return new RankingsLoader(resolver);
            case 7:
                return new RatingPage();
            case 8:
                return new RankingListPanel(resolver);
            case 9:
                return new StatsPage();
            case 10:
                return new RatingsScreen(resolver);
            case 12:
                return new BalloonEditorPanel(resolver);
            case 13:
                return new InsertBlankFramesDialog(resolver);
            case 14:
                return new LayerMenu(resolver);
            case 16:
                return new BalloonPropertiesPage(resolver);
            case 19:
                return new TitlePanel(resolver);
            case 23:
                return new HeaderPanel(resolver);
            case 26:
                return new AdjustmentPage(resolver);
            case 27:
                return new CounterScreen(resolver);
            case 28:
                return new HelpScreen(resolver);
            case 29:
                return new TextFieldPanel(resolver);
            default:
                throw new UnsupportedOperationException("Kind " + this.kind + " has no screen.");
        }
    }

    @Override
    public final AbstractFontRenderer getType() {
        switch (this.kind) {
            case 0:
                return ActivityScreen.VIEW_TYPE;
            case 1:
                return PlayerListScreen.VIEW_TYPE;
            case 2:
                return LiveListingScreen.viewPool;
            case 3:
                return DeadlineView.KEY;
            case 4:
                return ListScreen.KEY;
            case 5:
                return RankingBasePage.pageKey;
            case 6:
                return RankingsLoader.KEY;
            case 7:
                return RatingPage.KEY;
            case 8:
                return RankingListPanel.KEY;
            case 9:
                return StatsPage.KEY;
            case 10:
                return RatingsScreen.TYPE;
            case 12:
                return BalloonEditorPanel.SIZE;
            case 13:
                return InsertBlankFramesDialog.TYPE;
            case 14:
                return LayerMenu.layout;
            case 16:
                return BalloonPropertiesPage.FACTORY;
            case 19:
                return TitlePanel.typeInfo;
            case 23:
                return HeaderPanel.sharedPool;
            case 26:
                return AdjustmentPage.FACTORY;
            case 27:
                return CounterScreen.FACTORY;
            case 28:
                return HelpScreen.FACTORY;
            case 29:
                return TextFieldPanel.CACHE;
            default:
                throw new UnsupportedOperationException("Kind " + this.kind + " has no key.");
        }
    }
}
