package app.profile2;

import app.account.Account;
import app.account.UserId;
import app.film.PictBase;
import app.ids.Value;
import chat.UserManager;
import icons.ForwardingView;
import icons.ViewBase;
import security.keys.Permissions;

/**
 * Binds an account to a clan badge view: the bound account, picture and network decide the badge
 * icons, and a press on the badge hands the profile id to the listener.
 */
public final class ProfileBinder extends ForwardingView {

  /** Told the profile id when the badge is pressed; null ignores presses. */
  public ProfileConsumer listener;

  /** Bound account, or null when nothing is bound. */
  public Account account;

  /** Access the viewer has to the bound account. */
  public Permissions permissions;

  /** Profile id handed to the listener. */
  public UserId profile;

  /** The chart shown beside this badge in a shape view; null when the badge stands alone. */
  public ViewBase chart;

  public ProfileBinder(ClanScreen view) {
    super(view);
    // ActionTask 1 reads this binder through the listener's target and passes getProfile on.
    view.clanMenu.stateListener = new ActionTask(new ActionListener(this, 1), 1);
  }

  /**
   * Shows the account on the badge; binding null clears it.
   */
  public void bind(Account account, PictBase picture, Permissions permissions) {
    this.account = account;
    this.permissions = permissions;
    final ClanScreen view = (ClanScreen) this.target;
    view.clanState = account;
    view.roster = picture;
    view.refreshIcons();
  }

  /**
   * Shows a ranking row's user on the badge as the account of that id and name; the row's avatar
   * is drawn by the row itself, so the badge keeps its own picture.
   */
  public void bind(users.User user, PictBase picture, app.film.Picture avatar) {
    Account rowAccount = null;
    if (user != null) {
      rowAccount = new Account(user.id);
      rowAccount.displayName = user.displayName;
    }
    bind(rowAccount, picture, (Permissions) null);
  }

  public void setProfile(Value profile) {
    this.profile = (UserId) profile;
    ((ClanScreen) this.target).clanInfo = this.profile;
  }

  public UserId getProfile() {
    return this.profile;
  }

  /**
   * The network decides whether the bound account shows as a member.
   */
  public void setEvents(UserManager network) {
    final ClanScreen view = (ClanScreen) this.target;
    view.network = network;
    view.refreshIcons();
  }

  public void setUsers(UserManager users) {
    setEvents(users);
  }

  public void bindService(UserManager service) {
    setEvents(service);
  }

  /**
   * Id of the bound account, or null when nothing is bound.
   */
  public UserId getUserId() {
    return this.account != null ? this.account.key : null;
  }

  /**
   * Same as getUserId.
   */
  public UserId getUser() {
    return getUserId();
  }

  public Account getValue() {
    return this.account;
  }
}
