package app.profile2;

import app.account.UserType;
import app.daemon.ComponentProvider;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import app.ui.list.UserListView;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.InputField;
import widget.Widget;

/**
 * Search for users or clans by name: a search form with the text field, a progress label shown
 * while a search runs, and the list of results below.
 */
public final class UserSearchScreen extends ViewBase {
  /** Session whose user service runs the searches; null until the opener sets it. */
  public ComponentProvider session;
  /** The kind of account searched for: PEER for users, CLAN for clans. */
  public UserType userType = UserType.PEER;
  /** Text shown on the search button. */
  public CharSequence searchText = "";
  public final InputField searchField;
  /** Shown while no search runs; hidden by submitSearch until the results arrive. */
  public final LinearLayout searchForm;
  /** Shown only while a search runs. */
  public final TextLabel progressView;
  /** The list the found accounts are handed to. */
  public UserListView dataSource;
  public final LinearLayout content;
  /** The popup the screen is shown in. */
  public final PopupWidget window;

  public UserSearchScreen(IconLinkResolver resolver) {
    super(resolver);
    this.searchField = new InputField();
    this.searchForm = GameBase.verticalBox(4);
    this.searchForm.addChild(this.searchField, false);
    this.progressView = new TextLabel(GameBase.translate("searching[i18n]: searching") + "...");
    this.progressView.setVisibility(Visibility.INVISIBLE_GONE);
    this.content = GameBase.verticalBox(4);
    this.content.addChild(this.searchForm, false);
    this.content.addChild(this.progressView, false);
    this.window = new PopupWidget(GameBase.translate("Search[i18n]: Search"));
    this.window.setContentView(this.content);
  }

  /**
   * The search runs only with a session and a name to look for; the button shows the kind of
   * account searched for.
   */
  public final void updateButtonStates() {
    if (searchText == null || searchText.length() == 0) {
      searchText = GameBase.translate(userType == UserType.CLAN ? "SearchClans[i18n]: Search Clans" : "SearchUsers[i18n]: Search Users");
    }
    searchField.setVisibility(session != null ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
  }

  /**
   * Searches accounts of the given type for the text in the search field ('*' and '?' are
   * wildcards). The form is hidden while the search runs; TaskCallback kind 2 shows it again and
   * hands the found accounts on.
   */
  public static void submitSearch(UserSearchScreen screen, UserType type) {
    screen.userType = type;
    String name = screen.searchField.getText().toString().trim();
    if (name.isEmpty() || screen.session == null) {
      return;
    }
    screen.searchForm.setVisibility(Visibility.INVISIBLE_GONE);
    screen.progressView.setVisibility(Visibility.VISIBLE);
    ((NetworkManager) screen.session.contextProvider).session.searchUsers(new TaskCallback(screen, type, 2), name, type);
  }

  @Override
  public final Element getTarget() {
    return content;
  }

  @Override
  public final void drawTo(Widget widget, int x, int y) {
    widget.placeCentered(window);
  }
}
