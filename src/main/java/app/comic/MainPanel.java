/*
 * Builds the Cartoon Creator editor view as one vertical column. From top to bottom it holds a
 * framed header with Setup and Editor buttons around the title, an OrientedBox, the scrollable
 * frame list, and a bottom bar with add, remove and edit buttons around a title label. Presses go
 * to ButtonAction (Setup, add) and FrameButtonAction (remove, edit), which read frames, canvas and
 * actionHandler from this panel. FrameListView enables or disables the bottom buttons on each tick
 * from its selection, and the list's pageSet callback points back here.
 */
package app.comic;

import app.book.ComicStrip;
import app.advice.DefaultLabelFactory;
import app.advice.IconLabelLayout;
import app.advice.InputRenderer;
import app.calendar.ComponentFactory;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.ColoredImage;
import app.effects.IndexedWrapper;
import app.gameui.GameSettingsMenu;
import app.geometry.PathBase;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout2.Orientation;
import app.model4.ClampedWidget;
import app.model4.LinearLayout;
import app.scale.TileSpec;
import app.skin.AbstractStyleParser;
import app.task.MenuAction;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;
import app.widget.LinkedWidget;
import balloon.ComicBookView;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class MainPanel extends ViewBase {
    /**
     * Lookup key for this view; the comic panels use keys 5 to 8.
     */
    public static final ComponentFactory PANEL_KEY = new ComponentFactory(6);
    /**
     * Set to enabled and highlighted on every FrameListView update; a press runs ButtonAction mode
     * 1.
     */
    public final Button addButton;
    /**
     * Enabled only while the list has a selection; a press runs FrameButtonAction mode 0.
     */
    public final Button removeButton;
    /**
     * Enabled under the same rule as removeButton; a press runs FrameButtonAction mode 1.
     */
    public final Button editButton;
    public final LinearLayout root;
    /**
     * Not assigned in this class. FrameButtonAction calls refreshSelection on it after a removal,
     * so it must be set before the remove button is used.
     */
    public GameActions actionHandler;
    /**
     * Book view whose config and layers the button actions read and edit; not assigned here.
     */
    public ComicBookView frames;
    /**
     * Canvas that the add and edit actions pass to the draw-folder panel; not assigned here.
     */
    public TileSpec canvas;
    /** The comic whose pages the frame list edits; the page actions insert, move and refresh through it. */
    public ComicStrip strip;
    public final TextLabel titleLabel;
    /** The list of the strip's frames; invalidated whenever the strip's pages change. */
    public final FrameListView state;

    public MainPanel(IconLinkResolver theme) {
        super(theme);
        this.root = GameBase.verticalBox(6);
        theme.getClass();
        InputRenderer renderer = ((AbstractStyleParser)Diagnostics.currentGame).createButtonRenderer();
        String label = Strings.translateWithSuffix(
            "Setup[i18n]: Setup",
            "...",
            new StringBuilder());
        Button toggleButton = new Button(renderer, label, null, null);
        // Setup button: mode 0 opens the configuration dialog, filled from frames.config.
        toggleButton.stateListener = new ButtonAction(this, 0);
        InputRenderer renderer2 = ((AbstractStyleParser)Diagnostics.currentGame).createButtonRenderer();
        String menu = Strings.translateWithSuffix(
            "Editor[i18n]: Editor",
            "...",
            new StringBuilder());
        Button toggleButton2 = new Button(renderer2, menu, null, null);
        toggleButton2.stateListener = new MenuAction(12);
        ClampedWidget paddingPanel = GameBase.withWidth(140, toggleButton);
        DefaultLabelFactory labelFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
        String title = Strings.translateWithSuffix(
            "CartoonCreator[i18n]: Cartoon Creator",
            ": ",
            new StringBuilder());
        TextLabel textLabel = new TextLabel(labelFactory, title);
        Element[] items = {
            paddingPanel, GameBase.rightMiddle(GameBase.withColor(0x80FFFFFF, textLabel)), GameBase.withWidth(140, toggleButton2)};
        // Header row of three elements, one spec character each; the Setup and Editor buttons are
        // both fixed at width 140.
        GameSettingsMenu layout = new GameSettingsMenu(".-.",  items, 0);
        this.root.addChild(GameBase.framed(layout), false);
        Orientation i = Orientation.HORIZONTAL;
        OrientedBox position = new OrientedBox(0);
        this.root.addChild(position, false);
        AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        style.getClass();
        FrameListView frameList = new FrameListView(this, new IconLabelLayout(style));
        this.state = frameList;
        // The list's pageSet callback is a GameActions in mode 3, bound to this panel.
        frameList.pageSet = new GameActions(this, 3);
        AbstractStyleParser style2 = (AbstractStyleParser) Diagnostics.currentGame;
        ResettableCounter scrollStyle = Strings.scrollerStyle(style2, style2);
        TouchScroller scroller = new TouchScroller(scrollStyle, frameList);
        LinkedWidget listPanel = new LinkedWidget(0x10FFFFFF, scroller);
        // The list is the only root child added with true; the other rows pass false.
        this.root.addChild(listPanel, true);
        // Each bottom-bar icon is a 12 by 12 glyph tinted with the same colour and paired with a
        // highlight variant from AbstractFontRenderer.highlight.
        PathBase addGlyph = Diagnostics.glyph((char)0x2b, 
            12.0F, 12.0F);
        ColoredImage addIcon = new ColoredImage(addGlyph, 0xffd0d0d0);
        InputRenderer renderer3 = ((AbstractStyleParser)Diagnostics.currentGame).createButtonRenderer();
        IndexedWrapper rotationSelector = AbstractFontRenderer.highlight(addIcon);
        this.addButton = new Button(renderer3,
            null, addIcon, rotationSelector);
        this.addButton.stateListener = new ButtonAction(this, 1);
        PathBase removeGlyph = Diagnostics.glyph((char)0x2d, 12.0F, 12.0F);
        ColoredImage removeIcon = new ColoredImage(removeGlyph, 0xffd0d0d0);
        InputRenderer renderer4 = ((AbstractStyleParser)Diagnostics.currentGame).createButtonRenderer();
        IndexedWrapper rotationSelector2 = AbstractFontRenderer.highlight(removeIcon);
        this.removeButton = new Button(renderer4,
            null, removeIcon, rotationSelector2);
        this.removeButton.stateListener = new FrameButtonAction(this, frameList, 0);
        PathBase editGlyph = Diagnostics.glyph((char)0x270f,
            12.0F, 12.0F);
        ColoredImage editIcon = new ColoredImage(editGlyph, 0xffd0d0d0);
        InputRenderer renderer5 = ((AbstractStyleParser)Diagnostics.currentGame).createButtonRenderer();
        this.editButton = new Button(renderer5, null, editIcon, AbstractFontRenderer.highlight(editIcon));
        this.editButton.stateListener = new FrameButtonAction(this, frameList, 1);
        DefaultLabelFactory labelFactory2 = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
        this.titleLabel = new TextLabel(labelFactory2);
        TextLabel textLabel2 = this.titleLabel;
        Element[] items2 = {
            this.addButton,
            this.removeButton,
            GameBase.centerMiddle(GameBase.withColor(0x80FFFFFF, textLabel2)),
            this.editButton};
        // Bottom bar order is add, remove, centred title label, edit, with one spec character per
        // element.
        GameSettingsMenu layout3 = new GameSettingsMenu("..-.",  items2, 0);
        this.root.addChild(layout3, false);
    }

    @Override
    public Element getTarget() {
        return this.root;
    }

}
