/*
 * Builds a password-change dialog: a description line, two masked text inputs for the new password
 * and its confirmation, and a single Change button, all inside a ListMenu whose content is sized
 * 400 by 190. The dialog's listener is a ScreenAction bound to this screen, and drawTo only
 * centers that dialog on the target. The constructor assigns newPassword, confirmPassword and
 * window; the other instance fields stay null after construction.
 */
package app.profile2;

import app.account.Account;
import app.advice.DefaultLabelFactory;
import app.advice.LabelWidget;
import app.asset.Holder;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.font.Alignment;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout.ReaderOverlay;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.task.ScreenAction;
import app.ui8.ImageButton;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import context.ClientContext;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class PasswordChangeScreen extends ViewBase {

	/**
	 * Set once in the static initializer from 6, while the user-administration page uses 25.
	 */
	public static final PageKey PAGE_KEY;

	public ComponentProvider session;
	/** The client context whose network manager sends an email change from this dialog; null until set. */
	public ClientContext provider;
	/** The current email address, sent beside a change made from this dialog; null when the dialog has none. */
	public ImageButton emailField;
	/** Holds the session's settings, whose saved login password a change made here updates. */
	public Holder settings;
	public Account menu;
	public ChildSlots selection;
	/**
	 * Public and final, so other code can read this input but never replace it; confirmPassword
	 * below is handled the same way.
	 */
	public final ImageButton newPassword;
	public final ImageButton confirmPassword;
	/**
	 * The dialog that drawTo places; content the constructor does not add to it is never drawn by
	 * this screen.
	 */
	public final ListMenu window;

	public PasswordChangeScreen(IconLinkResolver resolver) {
		super(resolver);
		LinearLayout content = GameBase.verticalBox(8);
		// Diagnostics.currentGame is cast to AbstractStyleParser here and for every later
		// renderer, so construction throws ClassCastException unless the current game is one.
		DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		TextLabel description = new TextLabel((PairPredicate) labelFactory);
		description.setText(GameBase.translate("EditPasswordETC[i18n]: Change the password."));
		content.addChild(GameBase.withPadding(8, GameBase.withColor(-2130706433, description)), false);
		// Of the three children of content, only this spacer is added with true; the description
		// and the field group use false.
		content.addChild(GameBase.emptySpacer(), true);
		LabelWidget newPasswordRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createTextInputRenderer();
		this.newPassword = new ImageButton(newPasswordRenderer, "", 32);
		this.newPassword.setHint(GameBase.translate("EnterNewPassword[i18n]: Enter new password") + "...");
		this.newPassword.showMask();
		Alignment alignment = Alignment.POPULAR;
		// One Alignment value serves both inputs, so they always share a direction.
		this.newPassword.setDirection(alignment);
		LabelWidget confirmRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createTextInputRenderer();
		this.confirmPassword = new ImageButton(confirmRenderer, "", 32);
		this.confirmPassword.setHint(GameBase.translate("ConfirmPassword[i18n]: Confirm password") + "...");
		this.confirmPassword.showMask();
		this.confirmPassword.setDirection(alignment);
		// The fixed gap of 20 comes after both inputs; the pattern string passed with them has one
		// character per element, three here.
		Element[] fields = {this.newPassword, this.confirmPassword, GameBase.fixedGap(20)};
		content.addChild(GameBase.centered(GameBase.withInsets(new GameSettingsMenu("...", fields, 1), 20, 20, 0, 0)), false);
		AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
		ReaderOverlay dialogRenderer = Strings.createDialogRenderer(style, style);
		String title = GameBase.translate("ChangePassword[i18n]: Change Password");
		// One entry, so the dialog shows only the Change button.
		CharSequence[] buttons = {GameBase.translate("Change[i18n]: Change")};
		this.window = new ListMenu(dialogRenderer, title, buttons);
		// The ScreenAction gets this screen and 22; the user-administration dialog passes 26
		// instead.
		this.window.listener = new ScreenAction(this, 22);
		this.window.setContentView(GameBase.sized(content, 400, 190));
	}

	@Override
	public final void drawTo(Widget target, int x, int y) {
		// x and y are ignored; the dialog is always centered on the target.
		target.placeCentered(this.window);
	}

	static {
		PAGE_KEY = new PageKey(6);
	}
}
