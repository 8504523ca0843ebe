/*
 * Builds one message row: a ShadowedView drawn on one of two backgrounds. It holds an avatar, a
 * time label, a delete button, a link widget for the message text and a form controller.
 * ContactListScreen.showMessages sets the message text on inputBox and the time on formatter.
 * selectedMode switches the background and tint that ShadowedView draws. getTarget returns the
 * ShadowedView, so that is the element a host places.
 */
package app.view;

import app.avatar2.DispatchRunnable;
import app.advice.ButtonSkin;
import app.advice.ButtonStyle;
import app.callbacks.InputRouter;
import app.checkout.BaseEditor;
import app.checkout.ThemeColors;
import app.checkout.GameFormController;
import app.checkout.UploadTask;
import menus.ClipboardMenu;
import app.collect.Callbacks;
import app.ids.Pair;
import app.crash.Diagnostics;
import app.effects.EmptyNode;
import app.gameui.GameSettingsMenu;
import app.view.AvatarView;
import app.profile2.HeaderScreen;
import app.skin.AbstractStyleParser;
import text.markup.MarkupFormatter;
import app.ui13.GameBase;
import app.ui2.CachedDelegate;
import app.ui8.Button;
import app.ui8.LinkWidget;
import app.ui8.TypedLabel;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import icons.IconLinkResolver;
import topic.Topic;
import widget.Element;

public final class ChatScreen extends BaseScreen
{
    /**
     * Text of the delete button. It is formatted from markup once, in the static initializer, and
     * shared by every instance.
     */
    public static final CharSequence deleteLabel;
    /**
     * The message this row shows. ContactListScreen compares it by identity to skip refreshing an
     * unchanged row, and sets it to null when the row is recycled.
     */
    public Topic selectedInfo;
    /**
     * Read by ShadowedView on each render to choose the second or first background and the
     * matching tint.
     */
    public boolean selectedMode;
    public CachedDelegate refreshHandler;
    public final ShadowedView messageList;
    public final AvatarView avatarLoader;
    public final TypedLabel formatter;
    public final Button content;
    public final LinkWidget inputBox;
    public final GameFormController searchBar;

    public ChatScreen(final IconLinkResolver iconLinkResolver, final Pair backgrounds)
    {
        super(iconLinkResolver);
        this.messageList = new ShadowedView(this, backgrounds);
        // Each inset is written, and layout requested, only when the value differs, so a matching
        // value costs no relayout.
        if (3 != this.messageList.top)
        {
            this.messageList.top = 3;
            this.messageList.requestLayout();
        }
        if (2 != this.messageList.bottom)
        {
            this.messageList.bottom = 2;
            this.messageList.requestLayout();
        }
        this.avatarLoader = new AvatarView((HeaderScreen)iconLinkResolver.getIcon(HeaderScreen.TITLE_STYLE), true);
        this.avatarLoader.callback = new Callbacks(29);
        this.formatter = new TypedLabel(((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory());
        EmptyNode empty;
        // The delete button has zero insets and size and small text, with seven color, offset and
        // drawable triples for its states. Its label is deleteLabel.
        this.content = new Button(new ButtonSkin(new ButtonStyle(Insets.of(0, 0, 0, 0), Size.of(0, 0), Gapping.of(0),
                ((AbstractStyleParser)Diagnostics.currentGame).getClickSound(),
                ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeSmall(),
                ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeSmall(),
                Alignment.TEXT_C_VIEW_L,
                -8355712, Size.offset(0, 0), empty = EmptyNode.INSTANCE,
                -8355712, Size.offset(0, 0), empty,
                -6250336, Size.offset(0, 0), empty,
                -6250336, Size.offset(0, 0), empty,
                -1, Size.offset(0, 1), empty,
                -1, Size.offset(0, 1), empty,
                -16777216, Size.offset(0, 0), empty)), ChatScreen.deleteLabel, null, null);
        this.content.stateListener = new DispatchRunnable(this, 13);
        this.inputBox = new LinkWidget(((AbstractStyleParser)Diagnostics.currentGame).createLinkStyle());
        this.inputBox.handler = new InputRouter(this, 2);
        final ThemeColors editorScreen = (ThemeColors)iconLinkResolver.getIcon(ThemeColors.toolType);
        final GameFormController formController = new GameFormController(editorScreen, 3);
        formController.setData(null);
        // The editor's form is set to an UploadTask that wraps formController, which links the
        // resolver's editor to this row's form.
        final UploadTask uploadTask = new UploadTask(formController, 4);
        ((BaseEditor)editorScreen).form = uploadTask;
        this.searchBar = formController;
        this.searchBar.payload = new CachedDelegate(this, 19);
        // Top row: spacer, avatar, gap, time label, spacer, delete button. The pattern string has
        // one character per child, as in every such call here.
        final GameSettingsMenu topRow = new GameSettingsMenu("..-...", new Element[] { GameBase.verticalSpacer(5), this.avatarLoader, GameBase.emptySpacer(), this.formatter, GameBase.verticalSpacer(3), this.content }, 0);
        final Element[] bottomRow = { new ClipboardMenu(this.inputBox), GameBase.pad(GameBase.rightTop(this.searchBar), 0, 0, 5, 5) };
        final Element[] rows = { topRow, GameBase.pad(new GameSettingsMenu("-.", bottomRow, 0), 2, 2, 0, 2) };
        // The two rows are stacked, padded by 7, 7, 0 and 0, and placed as the only child of
        // messageList.
        this.messageList.setSingleChild(GameBase.pad(new GameSettingsMenu("..", rows, 1), 7, 7, 0, 0));
    }

    @Override
    public final Element getTarget() {
        return this.messageList;
    }

    static {
        deleteLabel = MarkupFormatter.replaceTokens("{LINE}DEL{/LINE}");
    }
}
