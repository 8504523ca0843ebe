package app.profile2;

import app.behavior.ForwardingHandle;
import app.editor.AbstractFontRenderer;
import app.editor6.CanvasPanel;
import app.editor6.CreateDrawableDialog;
import app.editor6.EditorPanel;
import app.state.ModeUserMenuFactory;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * Key of one profile or editor view; the resolver builds the view through createLayout. Kinds: 1
 * social screen, 2 member panel, 3 profile editor, 8 login row, 20 clan view and 23 profile view (their icons
 * from the menu's lower texture), 4 balloon panel, 6 password change, 7 username editor, 9 message
 * list, 10 statistics, 13 history, 14 member summary, 15 candidates, 16 social details, 19 listed users, 24 user menu, 25 user administration, 26 report user, 28 create drawable, 29 canvas, 30
 * editor panel, 31 the profile editor page that PageFactory opens. The other kinds (header, stats, privacy and content views)
 * are built by factories registered with the resolver.
 */
public class ViewFactory extends AbstractFontRenderer {

  public final int kind;

  public ViewFactory(int kind) {
    super(10);
    this.kind = kind;
  }

  @Override
  public final IconFactory createLayout() {
    switch (this.kind) {
      case 24:
        return new ModeUserMenuFactory(0);
      case 20:
        // the clan view's status icons and the profile view's row icons, cut from the menu's lower
        // texture, as the community panel's
        return new app.state.ConfigClanFactory(new UserStatusIcons(menuTexture()));
      case 23:
        return new app.state.HolderFactory(new app.ui10.SlotGrid(menuTexture()));
      default:
        return new Factory(this);
    }
  }

  private static app.scale.ScaleConfig menuTexture() {
    return ((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture;
  }

  /**
   * Builds the views that need nothing but the resolver.
   */
  static final class Factory implements IconFactory {
    private final ViewFactory key;

    Factory(ViewFactory key) {
      this.key = key;
    }

    @Override
    public final ForwardingHandle create(IconLinkResolver resolver) {
      switch (this.key.kind) {
        case 1:
          return new SocialScreen();
        case 2:
          return new MemberPanel();
        case 3:
          return new app.profile.ProfileEditorScreen(resolver);
        case 4:
          return new BalloonPanel();
        case 6:
          return new PasswordChangeScreen(resolver);
        case 8:
          return new LoginScreen(resolver);
        case 7:
          return new UsernameEditorDialog(resolver);
        case 9:
          return new MessageListScreen(resolver);
        case 10:
          return new StatsModel(resolver);
        case 13:
          return new HistoryScreen(resolver);
        case 14:
          return new AgentInfo(resolver);
        case 15:
          return new AmmoInfo(resolver);
        case 16:
          return new DetailScreen(resolver);
        case 19:
          return new ListedUsersDialog(resolver);
        case 25:
          return new UserAdministrationScreen(resolver);
        case 26:
          return new ReportUserDialog(resolver);
        case 28:
          return new CreateDrawableDialog(resolver);
        case 29:
          return new CanvasPanel(resolver);
        case 30:
          return new EditorPanel(resolver);
        case 31:
          return new ProfileEditor(resolver);
        default:
          throw new IllegalStateException("View kind " + this.key.kind + " is not registered.");
      }
    }

    @Override
    public final AbstractFontRenderer getType() {
      return this.key;
    }
  }
}
