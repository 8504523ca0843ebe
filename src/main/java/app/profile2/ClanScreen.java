/*
 * Builds a clan icon control. A toolbar button takes its normal, rollover and pushed icons from
 * node groups; it is wrapped with a context menu and an inset holder, and finally placed in a
 * ThemedToggleButton, which is the screen's target. The toggle row sizes itself from
 * UserStatusIcons according to its button state. refreshIcons swaps the banner and flag images in
 * bannerWrap and flagWrap. The choice depends on whether network reports the account in clanState
 * as a member, and on the left inset of clanList.
 */
package app.profile2;

import app.account.Account;
import app.account.UserId;
import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import chat.UserManager;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor2.ToolbarAction;
import app.effects.EmptyNode;
import app.effects.FixedSizeWrapper;
import app.effects.InsetWrapper;
import app.effects.NodeGroup;
import app.effects.ToggleNode;
import app.film.PictBase;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.model4.InsetWidget;
import app.render3.InsetWidgetHandler;
import app.skin.AbstractStyleParser;
import app.ui3.ImageContextMenu;
import app.ui8.PressState2;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ClanScreen extends ViewBase {

    public static final PageKey CLAN_STYLE = new PageKey(20);

    public final UserStatusIcons icons;

    public final NodeGroup headerGroup;

    /**
     * Sized to the banner box but built with no child. It stays empty until refreshIcons assigns
     * one.
     */
    public final FixedSizeWrapper bannerWrap;

    public final NodeGroup normGroup;

    /**
     * Sized to flagSlot and likewise empty until refreshIcons runs with a non-null clanState.
     */
    public final FixedSizeWrapper flagWrap;

    public final ToggleNode bannerToggle;

    public final ToggleNode flagToggle;

    public final ToolbarAction clanMenu;

    public final InsetWidget clanList;

    public final ThemedToggleButton toggleRow;

    /**
     * May stay null. refreshIcons then treats the account as not a member.
     */
    public UserManager network;

    /**
     * Account whose membership decides the icons. While it is null, refreshIcons changes nothing.
     */
    public Account clanState;

    public PictBase roster;

    public UserId clanInfo;

    public ClanScreen(IconLinkResolver icons, UserStatusIcons userIcons) {
        super(icons);
        this.icons = userIcons;
        headerGroup = new NodeGroup(4);
        bannerWrap = new FixedSizeWrapper(userIcons.bannerBox.width, userIcons.bannerBox.height, null);
        normGroup = new NodeGroup(4);
        flagWrap = new FixedSizeWrapper(userIcons.flagSlot.width, userIcons.flagSlot.height, null);
        var defaultInstance = InputRenderer.TYPE;
        var insets = Insets.of(0, 0, 0, 0);
        var size = Size.of(0, 0);
        var gapping = Gapping.of(0);
        var scaleEffect = AbstractStyleParser.linearTransition;
        var animation = ((AbstractStyleParser) Diagnostics.currentGame).getClickSound();
        var textSizeNormal = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        var textSizeNormal2 = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        var textB = Alignment.TEXT_B;
        var flatGroup = Size.flex(0, 0);
        var flatGroup2 = EmptyNode.INSTANCE;
        var flatGroup3 = Size.flex(0, 0);
        var flatGroup4 = Size.flex(0, 0);
        var flatGroup5 = Size.flex(0, 0);
        var flatGroup6 = Size.flex(0, 1);
        var flatGroup7 = Size.flex(0, 1);
        var flatGroup8 = Size.flex(0, 0);
        // Built from zero insets, a zero size and a zero gap. These are followed by seven triples,
        // each made of -65536, a flex size and EmptyNode.INSTANCE.
        var buttonStyle = new ButtonStyle(insets, size, gapping,
                                          animation, textSizeNormal, textSizeNormal2, textB, -65536, flatGroup, flatGroup2, -65536, flatGroup3,
                                          flatGroup2, -65536, flatGroup4, flatGroup2, -65536, flatGroup5, flatGroup2, -65536, flatGroup6, flatGroup2,
                                          -65536, flatGroup7, flatGroup2, -65536, flatGroup8, flatGroup2);
        InputRenderer inputRenderer = new InputRenderer(buttonStyle);
        var cachedThing = userIcons.clanIcon;
        // The clan icon is wrapped at its own width and height, aligned right-bottom, and put in a
        // bottom offset layer of 2. The gang icon below gets the same treatment aligned
        // left-bottom.
        var inset = AbstractFontRenderer.createBottomOffsetLayer(AbstractFontRenderer.alignRightBottom(new FixedSizeWrapper(
                                                                             cachedThing.getWidth(), cachedThing.getHeight(), cachedThing)),
                                     2);
        bannerToggle = new ToggleNode(inset);
        var cachedThing2 = userIcons.gangIcon;
        inset = AbstractFontRenderer.createBottomOffsetLayer(AbstractFontRenderer.alignLeftBottom(new
                                                                        FixedSizeWrapper(cachedThing2.getWidth(), cachedThing2.getHeight(),
                                                                                         cachedThing2)), 2);
        flagToggle = new ToggleNode(inset);
        clanMenu = new ToolbarAction(this, inputRenderer, 13);
        // The rollover icon is a colour-add layer over normGroup, so whatever is placed in
        // normGroup appears in both states. PUSH reuses that layer through an InsetWrapper of 0,
        // 0, 1, -1.
        NodeGroup picture = AbstractFontRenderer.createColorAddLayer(normGroup);
        clanMenu.setIconFor(PressState2.NORM, normGroup);
        clanMenu.setIconFor(PressState2.ROLL, picture);
        var insetWrapper = new InsetWrapper(picture, 0, 0, 1, -1);
        clanMenu.setIconFor(PressState2.PUSH, insetWrapper);
        clanMenu.setHeader(headerGroup);
        var message = new Message(this, 21);
        var imageContextMenu = new ImageContextMenu(clanMenu, message, null, 0);
        // The menu, bound to a Message with code 21, goes into an InsetWidget. refreshIcons reads
        // that widget's left inset to choose between flag and watch images.
        clanList = new InsetWidget(InsetWidgetHandler.INSTANCE, imageContextMenu);
        var clanToggleButton = new ThemedToggleButton(this, clanList, userIcons);
        // Must be assigned before the state change below, because
        // ThemedToggleButton.onStateChanged sizes the row through clanScreen.toggleRow.
        toggleRow = clanToggleButton;
        // the row takes the size of its state, as a state change gives it
        toggleRow.setEnabledState(app.ui.state.ButtonState.ENABLED);
    }

    @Override
    public Element getTarget() {
        return toggleRow;
    }

    public final void refreshIcons() {
        var account = clanState;
        if (account != null) {
            var m = network;
            var inset = clanList;
            var wrapperNode = bannerWrap;
            var wrapperNode2 = flagWrap;
            var icons = this.icons;
            // Members get the faded banner and flag; the flag variant follows the list's left inset
            if (m == null || !m.isMember(account.key)) {
                // The flag is reassigned only when the banner changes. A change in clanList's left
                // inset alone therefore keeps the current flag until membership flips. For
                // example, with network null and left 0 this gives bannerBox and flagSlot; with a
                // non-zero left on the first call it gives bannerBox and watchSlot.
                if (wrapperNode.child != icons.bannerBox) {
                    wrapperNode.setChild(icons.bannerBox);
                    if (inset.left == 0) {
                        wrapperNode2.setChild(icons.flagSlot);
                    } else {
                        wrapperNode2.setChild(icons.watchSlot);
                    }
                }
            } else if (wrapperNode.child != icons.bannerFade) {
                wrapperNode.setChild(icons.bannerFade);
                if (inset.left == 0) {
                    wrapperNode2.setChild(icons.flagFade);
                } else {
                    wrapperNode2.setChild(icons.watchFade);
                }
            }
        }
    }
}
