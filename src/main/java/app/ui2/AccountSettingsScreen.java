/*
 * Builds a panel whose target element is an overlay layout holding a select list, and wires a
 * profile controller and an events summary around screens fetched through the icon loader. The
 * constructor does all of the setup once, so every public field is final and ready when it
 * returns. getTarget hands back the overlay, so callers place that layout rather than the panel
 * itself.
 */
package app.ui2;

import app.awards.ScreenController;
import app.collect.Callbacks;
import app.crash.Diagnostics;
import app.gui.column.SelectList;
import app.model4.OverlayLayout;
import app.profile2.ClanMembershipScreen;
import app.profile2.Dispatcher;
import app.profile2.StreamingMembershipScreen;
import app.render.FrameView;
import app.skin.AbstractStyleParser;
import app.ui12.Summary;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import widget.Element;

public final class AccountSettingsScreen extends BasePanel
{
  public final OverlayLayout tabs;
  public final SelectList friendsList;
  public final ScreenController profileTab;
  public final Summary eventsTab;

  public AccountSettingsScreen(IconLinkResolver loader)
  {
    super(loader);

    this.tabs = GameBase.overlayLayout(2);

    Object theme = Diagnostics.currentGame;

    // The style parser comes from the global current-game object, and this cast fails if that
    // object is not an AbstractStyleParser.
    FrameView frameView = ((AbstractStyleParser)theme).createR2();

    SelectList list = new SelectList(frameView, 8);
    this.friendsList = list;

    OverlayLayout tabs = this.tabs;
    // Only the select list is attached to the overlay here; profileTab and eventsTab are kept as
    // fields but are not added to it in this constructor.
    tabs.appendChild(list);

    ClanMembershipScreen clanScreen = ((ClanMembershipScreen)loader.getIcon(ClanMembershipScreen.MEMBERSHIP_STYLE));

    ScreenController profileView = new ScreenController(clanScreen, 13);
    clanScreen.clanPrompt = new Dispatcher(profileView, 7);
    clanScreen.session = null;

    this.profileTab = profileView;
    clanScreen.session = viewTheme;

    profileView.callback = new Callbacks(27);

    StreamingMembershipScreen eventsScreen = ((StreamingMembershipScreen)loader.getIcon(StreamingMembershipScreen.SCREEN_TYPE));

    Summary summary = new Summary(eventsScreen);
    eventsScreen.provider = null;
    this.eventsTab = summary;
    eventsScreen.provider = viewTheme;

    return;
  }

  public static final ComponentFactory2 DEFAULT_LAYOUT = new ComponentFactory2(1);

  @Override
  public final Element getTarget()
  {
    return tabs;
  }
}
