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
 * social screen, 2 member panel, 3 profile editor, 4 balloon panel, 6 password change, 7 username editor, 9 message
 * list, 8 login (the account page's name and password rows), 10 statistics, 13 history, 14 member summary, 15 candidates, 16 personal data (the account page's Manage), 17 a message's avatar (HeaderScreen), 32 social details, 18 the listed users' rows (ProjectModel), 19 listed users, 24 user menu, 25 user administration, 26 report user, 28 create drawable, 29 canvas, 30
 * editor panel, 31 the profile editor page that PageFactory opens. The other kinds (clan, profile, header, stats, login, privacy and content views)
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
      default:
        return new Factory(this);
    }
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
        case 4:
          return new BalloonPanel();
        case 6:
          return new PasswordChangeScreen(resolver);
        case 7:
          return new UsernameEditorDialog(resolver);
        case 8:
          return new LoginScreen(resolver);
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
          return personalData(resolver);
        case 17: {
          // the avatar's picture, which the language selector and the chat's avatar loader hold
          HeaderScreen header = new HeaderScreen(resolver);
          header.view = new app.model4.ContentView();
          return header;
        }
        case 32:
          return new DetailScreen(resolver);
        case 18:
          return new ProjectModel();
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

    /**
     * The personal data popup: the data collected on the user (DeleteAccountScreen, which the
     * report task fills) over the button that erases the account (a kind of ActionDispatcher
     * without its own case: the erasure's confirmations).
     */
    static ContentPanel2 personalData(IconLinkResolver resolver) {
      ContentPanel2 panel = new ContentPanel2(resolver);
      panel.balloonBody = new app.ui11.EmailSearchSaver(new DeleteAccountScreen(resolver));
      AccountSettingsView settings = new AccountSettingsView();
      // the client as the erasure reaches it: its network
      settings.app = new context.ClientContext() { };
      settings.app.network = (app.network.NetworkManager) app.state.GameRegistry.context.contextProvider;
      app.ui8.Button erase = new app.ui8.Button(((app.skin.AbstractStyleParser) app.crash.Diagnostics.currentGame).createButtonRenderer(),
          app.ui13.GameBase.translate("Erase[i18n]: Erase") + "...", null, null);
      erase.stateListener = new app.checkout.ActionDispatcher(settings, 29);
      app.model4.LinearLayout column = app.ui13.GameBase.verticalBox(8);
      column.addChild(panel.balloonBody, true);
      column.addChild(app.ui13.GameBase.withWidth(140, erase), false);
      panel.content = new app.menu2.PopupWidget(app.ui13.GameBase.translate("PersonalData[i18n]: Personal Data"));
      panel.content.setContentView(app.ui13.GameBase.padded(8, column));
      return panel;
    }

    @Override
    public final AbstractFontRenderer getType() {
      return this.key;
    }
  }
}
