/*
 * Builds a screen that lists the entries of the general progress group in a menu, next to a
 * download icon button, an info button and a status label with an animated spinner. It then starts
 * a load for the chosen entry. The constructor builds the whole widget tree under root. handler
 * and model are not set here, so a caller must store the model before calling startLoading, which
 * passes it to the dispatcher with the code of the selected menu row.
 */
package app.awards;

import app.achievements.ProgressItem;
import app.backend.BackendRegistry;
import app.config.AppConfig;
import app.skin.AbstractStyleParser;
import app.gameui.GameSettingsMenu;
import app.geometry.PathBase;
import app.gui.column.Strings;
import app.checkout.ActionDispatcher;
import app.effects.ColoredImage;
import app.layout2.Orientation;
import app.mark.MarkOperation;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.advice.InputRenderer;
import app.advice.LabelLayout;
import app.advice.DefaultLabelFactory;
import app.advice.LabelElement;
import app.callback4.ResultCallback;
import cli.spinner.Spinner;
import app.screens.StatusLabel;
import app.crash.Diagnostics;
import app.system.Dispatcher;
import app.task.MenuAction;
import app.ui.state.ButtonState;
import app.ui11.ActionHandler;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ids.SmallInt;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class GameListScreen extends ViewBase {
    public static final ComponentFactory FACTORY = new ComponentFactory(17);
    public ActionHandler handler;
    public MarkOperation model;
    public final LinearLayout root = GameBase.verticalBox(2);
    public final ListMenu menu;
    public final Button iconButton;
    public final LinearLayout statusBar;
    /**
     * Plain text item with the translated loading message and three dots. It is separate from the
     * animated status label built in the constructor.
     */
    public final TextItem spinner;

    public GameListScreen(IconLinkResolver resolver) {
        super(resolver);
        // Throws NullPointerException here if no resolver was given, before any style is read.
        resolver.getClass();
        LabelLayout style = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
        this.menu = new ListMenu(style, 8);
        this.menu.initLabel();
        this.menu.listener = new ActionHandler(this, 29);
        // Index -1 is the entry shown before the group items
        for (int i = -1; i < ((String[]) ProgressItem.GENERAL_GROUP.extra).length; i++) {
            BackendRegistry entityTypeRegistry = ProgressItem.GENERAL_GROUP;
            String translated = GameBase.translate(entityTypeRegistry.nameOf(entityTypeRegistry.getCode(i)));
            CharSequence label = translated;
            ListMenu list = this.menu;
            if (i < 0) {
                // Only the leading entry's label goes through parseSkew; the group items keep
                // their plain translated text.
                label = MarkupFormatter.parseSkew(translated);
            }
            list.addItem(label, null, null);
        }
        DefaultLabelFactory tagStyle = ((AbstractStyleParser) Diagnostics.currentGame).tagStyle();
        tagStyle.textFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        String[] frames = StringUtils.toStringArray(Spinner.SCROLL_RIGHT_FRAMES);
        IconLinkResolver codec = MarkupFormatter.codec;
        // The spinner frames are wrapped in a looping tag with the argument 100, and the result
        // has its tokens replaced. This gives the text that the status label shows.
        CharSequence spinnerText = MarkupFormatter.replaceTokens(Diagnostics.loopTag(frames, 100L));
        StatusLabel statusLabel = new StatusLabel(this, tagStyle, spinnerText, 8);
        PathBase downGlyph = Diagnostics.glyph('⇩', 16.0f, 16.0f);
        ColoredImage downIcon = new ColoredImage(downGlyph, -4144960);
        ((IconLinkResolver) delegate).getClass();
        InputRenderer buttonStyle = ((AbstractStyleParser) Diagnostics.currentGame).iconButtonStyle();
        Button downloadButton = new Button(buttonStyle, null, downIcon, null);
        Element downloadControl = downloadButton;
        this.iconButton = downloadButton;
        this.iconButton.stateListener = new ActionDispatcher(this, 19);
        PathBase infoGlyph = Diagnostics.glyph('i', 16.0f, 16.0f);
        ColoredImage infoIcon = new ColoredImage(infoGlyph, -4144960);
        ((IconLinkResolver) delegate).getClass();
        InputRenderer infoStyle = ((AbstractStyleParser) Diagnostics.currentGame).iconButtonStyle();
        Button infoButton = new Button(infoStyle, null, infoIcon, null);
        infoButton.stateListener = new MenuAction(13);
        this.statusBar = GameBase.verticalBox(2);
        ((IconLinkResolver) delegate).getClass();
        AbstractStyleParser styles = (AbstractStyleParser) Diagnostics.currentGame;
        LabelElement textStyle = Strings.textStyle(styles, styles);
        String loadingText = Strings.appendTranslated("loading[i18n]: loading", "...", new StringBuilder());
        this.spinner = new TextItem(textStyle, loadingText);
        LinearLayout box = this.root;
        // The first slot is 50 wide whether or not downloads are allowed. When AppConfig refuses
        // them, a spacer takes the button's place, so the info button keeps its position.
        Element[] children = {GameBase.sized(50, !AppConfig.instance().canDownload() ? GameBase.spacer() : downloadControl), GameBase.sized(50, infoButton), GameBase.spacer(),
                GameBase.rightMiddle(GameBase.withBackground(-2130706433, statusLabel)), GameBase.verticalSpacer(5), new PaddedWidget(this.menu, 200, 0)};
        box.addChild(new GameSettingsMenu("..-...", children, 0), false);
        Orientation orientation = Orientation.HORIZONTAL;
        this.root.addChild(new OrientedBox(0), false);
        this.root.addChild(this.statusBar, true);
    }

    @Override
    public final Element getTarget() {
        return this.root;
    }

    public final void startLoading() {
        ListMenu list = this.menu;
        ButtonState buttonState = ButtonState.DISABLED;
        // The menu and the download button share one DISABLED state object, and both stop taking
        // input before the request is posted.
        list.setEnabledState(buttonState);
        this.iconButton.setState(buttonState);
        LinearLayout bar = this.statusBar;
        bar.removeAllChildren();
        bar.addChild(this.spinner, true);
        // The menu's first row is the extra entry, so one is subtracted. Selecting row 3 asks for
        // getCode(2), and row 0 asks for getCode(-1).
        SmallInt code = ProgressItem.GENERAL_GROUP.getCode(list.selectedIndex - 1);
        // Posts the request with the caller-set model, the value 100 and the entry code. A
        // ResultCallback tagged 6 on this screen receives the answer.
        Dispatcher.post(new ResultCallback(this, 6), this.model, 100, code);
    }
}
