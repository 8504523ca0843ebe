/*
 * Shows one group member in a panel whose root holds a placeholder text and a content box,
 * switched by visibility. bindMember pushes an account, permissions and a user id into the
 * ProfileBinder and the name label, then shows the content. unbind clears those fields and, only
 * when memberRole is set, brings the placeholder back. The binder and the edit control each get a
 * MemberActionHandler that reads memberRole and memberProfile back from this panel.
 */
package app.profile2;

import app.account.Account;
import app.account.Team;
import app.account.UserId;
import app.callbacks.SettingsPanel;
import app.callbacks.StateUpdater;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.gameui.GameSettingsMenu;
import app.ui3.ButtonColor;
import app.ui3.QuadPanel;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.render3.AlignedWidgetHandler;
import app.film.PictProxy;
import app.skin.AbstractStyleParser;
import app.crash.Diagnostics;
import security.keys.Permissions;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class MemberPanel extends ViewBase {

  /**
   * Not assigned here. The admin dialog uses its name as the starting title, and unbind uses it to
   * decide whether to restore the placeholder.
   */
  public Team memberRole;

  /**
   * The root returned by getTarget. The constructor adds the placeholder first and the content box
   * second.
   */
  public final StateUpdater rootPanel = new StateUpdater( this, 18, (byte) 0 );

  public final TextItem placeholderView;

  public Account member;

  /**
   * The account's renderer as cached at bind time. It is compared by reference so that a repeat
   * bind can be skipped.
   */
  public PictProxy memberSettings;

  /**
   * The account's title as cached at bind time. It is compared with ==, so an equal but distinct
   * String still counts as a change.
   */
  public String memberId;

  public Permissions memberAction;

  public UserId memberCallback;

  /**
   * Not assigned here; MemberActionHandler.accept walks its content to find the listener to
   * notify.
   */
  public ChildSlots memberProfile;

  public final ProfileBinder detailsView;

  public final LinearLayout contentView;

  public final TextLabel nameLabel;

  public final TextLabel subtitleLabel;

  public final TypedLabel infoLabel;

  public final SettingsPanel editControl;

  public final AlignedWidget editRow;

  @Override
  public final Element getTarget() {
    return this.rootPanel;
  }

  /**
   * Skips everything when the account and callback are the same objects and either both are null
   * or the cached renderer and title still match. For example, rebinding the same account after
   * its title field was replaced with a new String fails the title check and rebinds.
   */
  public final void bindMember(final Account memberSettings, final Permissions memberAction,
                  final UserId callback) {
    if (memberSettings == this.member && callback == this.memberCallback
        && (memberSettings == null || this.memberSettings == memberSettings.renderer
        && this.memberId == memberSettings.title)) {
      return;
    }

    this.member = memberSettings;
    this.memberSettings = memberSettings != null ? memberSettings.renderer : null;
    this.memberId = memberSettings != null ? memberSettings.title : null;
    this.memberAction = memberAction;
    this.memberCallback = callback;

    final ProfileBinder detailsView = this.detailsView;
    // The second argument is always null here; the permissions go in the third.
    detailsView.bind(memberSettings, null, memberAction);
    detailsView.setProfile(callback);
    // Like the lines above, this tolerates a null memberSettings.
    this.nameLabel.setText(memberSettings != null ? memberSettings.title : null);



    // Binding always shows the content, even when the account is null.
    this.placeholderView
            .setVisibility(Visibility.INVISIBLE_GONE);
    this.contentView.setVisibility(Visibility.VISIBLE);
  }
  public MemberPanel() {
    super(Icons.DEFAULT);
    this.placeholderView = new TextItem(Strings.placeholderFor(((AbstractStyleParser) Diagnostics.currentGame),
        ((AbstractStyleParser) Diagnostics.currentGame)));
    this.rootPanel.addChild(this.placeholderView, false);

    this.contentView = GameBase.verticalBox(2);
    this.rootPanel.addChild(this.contentView, false);

    this.detailsView = new ProfileBinder((ClanScreen) Icons.DEFAULT.getIcon( ClanScreen.CLAN_STYLE ) );
    // Each of the two handlers made in this constructor is a separate instance that refers back to
    // this panel.
    this.detailsView.listener = new MemberActionHandler(this);

    this.nameLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle());
    this.subtitleLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle());
    this.infoLabel = new TypedLabel(((AbstractStyleParser) Diagnostics.currentGame).createKnobNode());
    this.editControl =
        new SettingsPanel((QuadPanel) Icons.DEFAULT.getIcon( QuadPanel.TYPE_ID ), ButtonColor.EDIT);
    this.editControl.callback = new MemberActionHandler(this);
    this.editRow = new AlignedWidget( AlignedWidgetHandler.INSTANCE, this.editControl);

    final GameSettingsMenu contentBox =
        new GameSettingsMenu("....-..", new Element[] {GameBase.leftMiddle( this.detailsView),
            GameBase.verticalSpacer(5), GameBase
                .leftMiddle(this.nameLabel), GameBase.verticalSpacer(8),
            GameBase.rightMiddle(
                new GameSettingsMenu( "-.-", new Element[] {GameBase.emptySpacer(),
                    GameBase.labelRow(this.subtitleLabel.getItemCount(), this.subtitleLabel),
                    GameBase.rightTop(GameBase.colored(-2130706433,
                        GameBase.labelRow(this.infoLabel.getItemCount(), this.infoLabel)))}, 1)),
            GameBase.verticalSpacer(8), GameBase.rightMiddle(this.editRow)}, 0);

    this.contentView.addChild(contentBox, false);

    this.contentView.addChild(new OrientedBox(Strings.layoutFor(((AbstractStyleParser) Diagnostics.currentGame), ((AbstractStyleParser) Diagnostics.currentGame)),
        Orientation.HORIZONTAL), false);
  }
  /**
   * Only member, memberAction and memberCallback are cleared. Because member becomes null, a later
   * bindMember with the same account fails the first check and rebinds in full.
   */
  public final void unbind() {
    this.member = null;

    this.memberAction = null;
    this.memberCallback = null;
    final ProfileBinder detailsView = this.detailsView;
    detailsView.bind(null, null, (Permissions) null);
    detailsView.setProfile(null);
    this.nameLabel.setText(null);

    // With no role set, the content stays visible after unbinding and only its data is cleared.
    if (this.memberRole != null) {
      this.placeholderView.setVisibility(Visibility.VISIBLE);
      this.contentView.setVisibility(Visibility.INVISIBLE_GONE);
    }
  }
  public final static PageKey DEFAULT_SPACING = new PageKey( 2 );
}
