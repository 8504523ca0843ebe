package app.ui2;

import app.account.Account;
import app.asset.Holder;
import app.model4.LinearLayout;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import chat.UserManager;
import icons.IconLinkResolver;
import icons.ViewBase;
import menus.PopupPanel;
import widget.Element;

/**
 * The account verification screen that the login screen's "Verify..." button opens: it tells the
 * user how to verify the account and shows the account's verification tier.
 */
public final class ScreenController extends ViewBase {
	public static final ComponentFactory2 factory = new ComponentFactory2(10);

	/** The session whose account is verified; set before the screen is shown. */
	public UserManager connection;
	/** Receives what the user does on the screen; set before the screen is shown. */
	public CachedDelegate presenter;
	public final TextLabel tierLabel = new TextLabel("");
	public final LinearLayout content = GameBase.verticalBox(2);
	/** The selected entry, wrapped; its value is null while nothing is selected. */
	public final Holder selection = new Holder();
	/** The popup that the screen's choice runs in; closed once its action is done. */
	public PopupPanel dialog;

	public ScreenController(IconLinkResolver resolver) {
		super(resolver);
		this.content.addChild(new TextLabel(GameBase.translate(
				"VerifyAccountETC[i18n]: Verify your account with the link that was sent to your email address.")), false);
		this.content.addChild(this.tierLabel, false);
	}

	/** Enables or disables the screen's controls, as a request it sent is answered or is still running. */
	public static void setRatingEnabled(ScreenController controller, boolean enabled) {
		controller.content.setEnabledState(enabled ? ButtonState.ENABLED : ButtonState.DISABLED);
	}

	/** The content, with the tier of the session's current account; "-" without an account. */
	@Override
	public Element getTarget() {
		Account account = this.connection != null ? this.connection.currentUser : null;
		this.tierLabel.setText(GameBase.translate("Account[i18n]: Account") + ": "
				+ (account != null && account.tier != null ? account.tier.toString() : "-"));
		return this.content;
	}
}
