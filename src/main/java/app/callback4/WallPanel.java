/*
 * Builds the wall screen from a header holding a loading text cell and a content column. The
 * column holds a post editor, a hidden footer row with translator, credit cost row and character
 * counter, and a scrolling list fed by an ItemListPanelController. The adapter keeps three
 * parallel lists that WallPollCallback fills by index, and the cost row reads attachment from this
 * panel on each update. getTarget returns only the header.
 */
package app.callback4;

import app.action2.BalanceScreen;
import app.advice.LabelElement;
import app.avatar2.DecoratedView;
import app.callbacks.DelegatingEditor;
import app.collect.ObjectList;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.game.ui.ItemListPanelController;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.hud2.BracketedLabel;
import app.ids.Value;
import app.model4.LinearLayout;
import app.render.OrientedScrollView;
import app.review.PresenterFactory;
import app.skin.AbstractStyleParser;
import app.stats.view.TranslatorView;
import app.ui.state.Visibility;
import app.ui12.ScreenRefresher;
import app.ui13.GameBase;
import app.ui2.WallPostTask;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import chat.UserManager;
import icons.ViewBase;
import icons.IconLinkResolver;
import ui.widget.SingleChildGroup;
import widget.Element;

public final class WallPanel extends ViewBase {
    public static final PresenterFactory wallTypeTag = new PresenterFactory(3);

    public final LinearLayout header = GameBase.verticalBox(2);
    public final LinearLayout contentGroup;

    public final TextItem pinnedPostCell;
    public final DecoratedView emptyState;
    public final ItemListPanelController adapterBinder;

    public TouchScroller wallRow;
    public UserManager loader;
    public CallbackHandler postList;
    /**
     * Read by the cost row on each update: any attachment waives the base cost, and a UserId
     * attachment also waives the text cost.
     */
    public Value attachment;

    public boolean needsRefresh = true;

    /** False while the panel is shown in a feed that only lists the wall (announcements). */
    public boolean active = true;
    /** True when posts go straight on without the access and cost checks. */
    public boolean locked;
    /** The frame that wraps the panel's content, when one was added; null after it is removed. */
    public SingleChildGroup frame;

    public WallPanel(IconLinkResolver context) {
        super(context);
        AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
        LabelElement itemStyle = Strings.textItemStyle(skin, skin);
        String loadingText = Strings.concat("loading[i18n]: loading", "...", new StringBuilder());
        this.pinnedPostCell = new TextItem(itemStyle, loadingText);
        this.contentGroup = GameBase.verticalBox(4);
        this.header.addChild(this.pinnedPostCell, true);

        DelegatingEditor editor = new DelegatingEditor(this, ((AbstractStyleParser) Diagnostics.currentGame).createEditorStyle(), 2);
        editor.setHint(GameBase.translate("Post[i18n]: Post") + "...");
        // Posting goes through a WallPostTask bound to this panel and the editor, created with
        // mode 1.
        editor.listener = new WallPostTask(this, editor, 1);
        this.contentGroup.addChild(editor, false);

        Element translatorView = new TranslatorView((BracketedLabel) context.getIcon(BracketedLabel.SIZE_OPTIONS));
        Element refresher = new ScreenRefresher(this, (BalanceScreen) context.getIcon(BalanceScreen.FACTORY), editor, 2);
        Element smallGap = GameBase.verticalSpacer(5);
        Element largeGap = GameBase.verticalSpacer(10);
        // The cost row takes the refresher as the element it shows or hides, and reads the
        // editor's text to decide.
        Element costRow = new VisibilityUpdater(this, refresher, editor, 0);
        Element filler = GameBase.emptySpacer();
        Element counterPrefix = GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), "[#]: "));
        Element counter = new CharCounterText(((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory(), editor);
        Element endGap = GameBase.verticalSpacer(5);
        this.emptyState = new DecoratedView(new GameSettingsMenu("....-...", new Element[]{smallGap, translatorView, largeGap, costRow, filler, counterPrefix, counter, endGap}, 0), 12, 12, 0, 10, 7);
        // The footer starts hidden; nothing in this constructor makes it visible.
        this.emptyState.setVisibility(Visibility.INVISIBLE_GONE);
        this.contentGroup.addChild(this.emptyState, false);
        // The cell returned for wallCellType must be a WallPostHolder, since it is cast to one
        // below to receive the editor callback.
        WallCellBase cell = (WallCellBase) context.getIcon(WallCellBase.wallCellType);
        ItemListPanelController binder = new ItemListPanelController(cell);
        // These three lists stay index-aligned: entry i of each describes the same wall user, so
        // any insert or removal must touch all three.
        binder.selectedItemText = new ObjectList(64, true);
        binder.selectedTarget = new ObjectList(64, true);
        binder.selectedSelection = new ObjectList(64, true);
        ((WallPostHolder) cell).editor = new CallbackHandler(binder, 2);
        this.adapterBinder = binder;
        // Adapter payload callbacks come back to this panel with code 4, while the cell's editor
        // callback targets the binder with code 2.
        this.adapterBinder.payload = new CallbackHandler(this, 4);
        AbstractStyleParser scrollSkin = (AbstractStyleParser) Diagnostics.currentGame;
        OrientedScrollView scrollView = Strings.scrollView(scrollSkin, scrollSkin);
        // The scroller is stored in wallRow and added as the last child of the content column.
        this.contentGroup.addChild(this.wallRow = new TouchScroller((ResettableCounter) scrollView, (Element) this.adapterBinder), true);
    }

    @Override
    public final Element getTarget() {
        return this.header;
    }
}
