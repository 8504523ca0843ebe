package app.ui2;

import app.behavior.ForwardingHandle;
import app.context.ComponentRegistry;
import app.editor.AbstractFontRenderer;
import app.ui3.ContentPaneHost;
import app.ui3.ContextMenu;
import app.ui3.CronFieldsPanel;
import app.ui3.DateFormatPanel;
import app.ui3.DelegatingFactory;
import app.ui3.DialogFactory;
import app.ui3.IconButtonPanel;
import app.ui3.LabelFactory;
import app.ui3.MenuScreen;
import app.ui3.SplitPaneFactory;
import app.view.ContactListScreenFactory;
import app.view.FriendSelectScreenFactory;
import app.view.PanelFactory;
import app.view.SearchFieldScreenFactory;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.Icons;

/**
 * Layout key of a screen or panel (kind 10 of {@link AbstractFontRenderer}); its own kind picks
 * the view. Views that have a builder of their own are made through it; the others are made
 * here. A resolver asked for the key builds a new view through {@link #createLayout()}.
 */
public final class ComponentFactory2 extends AbstractFontRenderer implements IconFactory, ComponentRegistry.Factory {

	public final int kind;
	/** The text that a label made from this key shows, such as the team on the profile card. */
	public String text;

	public ComponentFactory2(int kind) {
		super(10);
		this.kind = kind;
	}

	@Override
	public final IconFactory createLayout() {
		switch (kind) {
			case 0:
				return new ClanScreenFactory(0);
			case 13:
				return new AnnouncementsScreenFactory(0);
			case 14:
				return new FriendSelectScreenFactory(1);
			case 16:
				return new ContactListScreenFactory(1);
			case 17:
				return new SearchFieldScreenFactory(1);
			case 19:
				return new PanelFactory(1);
			case 20:
				return new SplitPaneFactory(kind);
			case 21:
				return new LabelFactory(kind);
			case 28:
				// Panel type 1 is the file list's.
				return new DialogFactory(1);
			case 29:
				return new DelegatingFactory(0);
			default:
				return this;
		}
	}

	/**
	 * Builds the views that have no builder of their own; the given resolver is their host.
	 */
	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		switch (kind) {
			case 1:
				return new AccountSettingsScreen(resolver);
			case 2:
				return new LanguageTrialView();
			case 3:
				return new LanguageListPanel();
			case 4:
				return new LanguageSelectScreen(resolver);
			case 5:
				return new TournamentPopup(resolver);
			case 6:
				return new UpdateNoticeDialog(resolver);
			case 7:
				return new WallStatusPanel(resolver);
			case 8:
				return new WallViewRegistry();
			case 9:
				return new NotificationPrompt(resolver);
			case 10:
				return new ScreenController(resolver);
			case 11:
				return new LoginScreen(resolver);
			case 12:
				return new MultiplayerHubScreen(resolver);
			case 22:
				return new MenuScreen(resolver);
			case 23:
				return new IconButtonPanel(resolver);
			case 24:
				return new ContextMenu();
			case 25:
				return new CronFieldsPanel();
			case 26:
				return new DateFormatPanel();
			case 27:
				return new ContentPaneHost(resolver);
			case 30:
				return new ViewHost(resolver);
			default:
				IconFactory builder = createLayout();
				if (builder != this) {
					return builder.create(resolver);
				}
				// Base-class keys (15, 18) stand for no view of their own.
				throw new IllegalStateException("No view for kind " + kind);
		}
	}

	@Override
	public final AbstractFontRenderer getType() {
		return this;
	}

	/**
	 * The view of this key, made in the shared resolver.
	 */
	@Override
	public final Object create() {
		return Icons.DEFAULT.getIcon(this);
	}
}
