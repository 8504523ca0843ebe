/*
 * Builds a 500 by 350 login popup whose two-column row depends on whether the app has an input
 * provider. With a provider, the left column is a direct platform login with a cross-platform
 * link, and the right column holds the existing-user credentials and the auto-login toggle.
 * Without one, the credentials column comes first and a guest and new-user registration column
 * second. Each button gets a coded listener object that holds this screen. drawTo centres the
 * popup, fills the fields from saved settings and chooses what to focus; the static helpers toggle
 * the popup during a request and show login errors.
 */
package app.ui2;

import app.android.MouseHandler;
import app.backend2.BaseProvider;
import app.client.GameSettings;
import app.collect.Callbacks;
import app.collect.TextBuilder;
import app.color.ColorUtils;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor2.ActionHandler;
import app.editor2.Dispatcher;
import app.error.FatalError;
import app.error.IoError;
import app.font.Alignment;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.gui.column.ColumnEntry;
import app.info.AppUtils;
import app.input.MouseDevice;
import app.locale.Country;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.render.TextRenderer;
import app.skin.AbstractStyleParser;
import app.system.Market;
import app.task.ActionTask2;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.ImageButton;
import app.ui8.PushButton;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import chat.UserManager;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;

public final class LoginScreen extends ViewBase {

    public static final ComponentFactory2 ROW_HEIGHT = new ComponentFactory2(11);

    public UserManager theme;
    /**
     * Root popup that holds the whole layout; drawTo centres it, and setLoginDisabled enables or
     * disables it as one unit.
     */
    public final PopupWidget dialog;
    public boolean busy;
    /**
     * drawTo reaches the saved settings through host.target without any null check, so host must
     * be set before the screen is drawn.
     */
    public Dispatcher host;
    public CachedDelegate content;
    /**
     * Existing-user credential inputs. drawTo overwrites their text with the saved username and
     * password on every call.
     */
    public final ImageButton usernameField;
    public final ImageButton passwordField;
    /**
     * Highlighted by drawTo once both credentials hold text, and again whenever setLoginDisabled
     * re-enables the popup.
     */
    public final Button loginButton;
    /**
     * Its checked state is copied from the saved auto-login setting in drawTo.
     */
    public final SimpleToggle autoLoginButton;
    /**
     * Direct platform login button; both its label and its handler depend on the provider read
     * later in the constructor.
     */
    public final Button gameCenterButton;

    public LoginScreen(final IconLinkResolver resolver) {
        super(resolver);

        // Top-level row. Exactly two of the three column boxes built below are added to it, chosen
        // by whether a provider exists.
        final LinearLayout patternListContainer = GameBase.horizontalBox(2);

        // credentials fields
        final LinearLayout authenticationTypeContainer = GameBase.verticalBox(4);

        // layout for existing user fields, such as username and password
        final LinearLayout existingUserContainer = GameBase.verticalBox(8);

        // layout for the automatic login option
        final LinearLayout passwordInputContainer = GameBase.verticalBox(8);


        // Each ColumnEntry pairs a translated heading with the box that holds that section's
        // widgets.
        authenticationTypeContainer.addChild(new ColumnEntry(
                new TextRenderer((AbstractStyleParser) Diagnostics.currentGame),
                GameBase.translate("ExistingUser[i18n]: Existing User"),
                existingUserContainer
        ), true);

        {
            authenticationTypeContainer.addChild(GameBase.gap(5), false);
        }

        // panel for automatic login
        {
            authenticationTypeContainer.addChild(new ColumnEntry(
                            new TextRenderer((AbstractStyleParser) Diagnostics.currentGame),
                            GameBase.translate("Automation[i18n]: Automation"),
                            passwordInputContainer),
                    false);
        }

        // enter client info
        {
            // Both credential fields share the text field style and alignment, and the password
            // field differs only by calling showMask. Each hint has "..." appended after
            // translation.
            this.usernameField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).textFieldStyle(), 0x20);
            this.usernameField.setHint(GameBase.translate("EnterUsername[i18n]: Enter username") + "...");
            this.usernameField.setAlignment(Alignment.POPULAR);
            existingUserContainer.addChild(this.usernameField, false);

            this.passwordField = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).textFieldStyle(), 0x20);
            this.passwordField.setHint(GameBase.translate("EnterPassword[i18n]: Enter password") + "...");
            this.passwordField.showMask();
            this.passwordField.setAlignment(Alignment.POPULAR);
            existingUserContainer.addChild(this.passwordField, false);

            this.loginButton = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer(),
                    GameBase.translate("Login[i18n]: Login"), null, null);
            // RegisterButtonAction with code 0; the guest button below uses code 1 of the same
            // class.
            this.loginButton.stateListener = new RegisterButtonAction(this, 0);
            // In every use here, the GameSettingsMenu pattern string has one character per
            // element.
            existingUserContainer.addChild(new GameSettingsMenu(".-", new Element[] {
                    GameBase.fixedSpace(40),
                    this.loginButton
            }, 0), false);

            // A filler separates the login row from the recovery button.
            existingUserContainer.addChild(GameBase.filler(),
                    true);

            // Despite its local name, this is the Password Recovery button. ActionHandler code 4
            // receives the button itself as well as the screen.
            final Button registerButton = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer(),
                    GameBase.translate("PasswordRecovery[i18n]: Password Recovery"), null, null);
            registerButton.stateListener = new ActionHandler(this, registerButton, 4);
            existingUserContainer.addChild(registerButton, false);

            // automatic login
            this.autoLoginButton = new SimpleToggle(Strings.toggleStyle(
                    (AbstractStyleParser) Diagnostics.currentGame,
                    (AbstractStyleParser) Diagnostics.currentGame));
            // Toggle changes go to ActionTask2 with code 4; drawTo sets checked directly, from the
            // saved setting.
            this.autoLoginButton.listener = new ActionTask2(this, 4);
            final TextLabel autoLoginLabel = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(),
                    GameBase.translate("AutoLogin[i18n]: Auto-Login"));
            // Row made of the centred toggle, a fixed space of 8 and the tinted label, matching
            // the three-character pattern.
            passwordInputContainer.addChild(new GameSettingsMenu("..-", new Element[] {
                    GameBase.centered(this.autoLoginButton),
                    GameBase.fixedSpace(8),
                    Strings.tinted(autoLoginLabel, autoLoginLabel, 0x80FFFFFF)
            }, 0), false);
        }


        // guest / register layout
        final LinearLayout userRegistration = GameBase.verticalBox(2);
        // authenticate holds the guest and new-user sections. userRegistration, which wraps it,
        // becomes the second column only when there is no provider.
        final LinearLayout authenticate = GameBase.verticalBox(4);
        {
            userRegistration.addChild(authenticate,
                    true);
        }

        // layer1 receives the guest button, and registerContainer receives the registration form.
        final LinearLayout layer1 = GameBase.verticalBox(8);
        final LinearLayout registerContainer = GameBase.verticalBox(8);

        {
            authenticate.addChild(new ColumnEntry(
                            new TextRenderer((AbstractStyleParser) Diagnostics.currentGame),
                            GameBase.translate("LoginAsGuest[i18n]: Login as Guest"),
                            layer1
                    ),
                    false);

            authenticate.addChild(GameBase.gap(5), true);

            authenticate.addChild(new ColumnEntry(
                            new TextRenderer((AbstractStyleParser) Diagnostics.currentGame),
                            GameBase.translate("NewUser[i18n]: New User"),
                            registerContainer
                    ),
                    false);
        }

        {
            // Guest creation reuses RegisterButtonAction, with code 1.
            final Button createGuest = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer(),
                    GameBase.translate("CreateGuestLogin[i18n]: Create a Guest Login"), null, null);
            createGuest.stateListener = new RegisterButtonAction(this, 1);
            layer1.addChild(createGuest, false);

            // Registration inputs are locals, not fields, so the only references kept outside the
            // layout are those passed to RegisterAction. They start with empty text, and the email
            // entry is built with 0x40 instead of 0x20.
            final ImageButton passwordLayer = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).textFieldStyle(), "", 0x20);
            passwordLayer.setHint(GameBase.translate("EnterUsername[i18n]: Enter username") + "...");
            passwordLayer.setAlignment(Alignment.POPULAR);
            registerContainer.addChild(passwordLayer, false);

            final ImageButton passwordEntry = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).textFieldStyle(), "", 0x20);
            passwordEntry.setHint(GameBase.translate("EnterPassword[i18n]: Enter password") + "...");
            passwordEntry.showMask();
            passwordEntry.setAlignment(Alignment.POPULAR);
            registerContainer.addChild(passwordEntry, false);

            final ImageButton confirmPasswordEntry = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).textFieldStyle(), "", 0x20);
            confirmPasswordEntry.setHint(GameBase.translate("ConfirmPassword[i18n]: Confirm password") + "...");
            confirmPasswordEntry.showMask();
            confirmPasswordEntry.setAlignment(Alignment.POPULAR);
            registerContainer.addChild(confirmPasswordEntry, false);

            final ImageButton emailEntry = new ImageButton(((AbstractStyleParser) Diagnostics.currentGame).textFieldStyle(), "", 0x40);
            emailEntry.setHint(GameBase.translate("OptionalEnterEmail[i18n]: Optional: Enter email") + "...");
            emailEntry.setAlignment(Alignment.POPULAR);
            registerContainer.addChild(emailEntry, false);

            // register
            {
                final Button registerLastButton = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer(),
                        GameBase.translate("Register[i18n]: Register"), null, null);
                // RegisterAction receives the username, password, confirmation and email entries,
                // in that order.
                registerLastButton.stateListener = new RegisterAction(
                        this, passwordLayer,
                        passwordEntry, confirmPasswordEntry,
                        emailEntry
                );
                registerContainer.addChild(registerLastButton, false);
            }
        }
        // Direct login column, added only when a provider exists.
        final LinearLayout gameServiceLayer = GameBase.verticalBox(2);
        final LinearLayout direct = GameBase.verticalBox(8);

        gameServiceLayer.addChild(new ColumnEntry(
                        new TextRenderer((AbstractStyleParser) Diagnostics.currentGame),
                        GameBase.translate("DirectLogin[i18n]: Direct Login"),
                        direct
                ),
                true);

        // A null provider leads to the error label below, and to the credential and registration
        // columns instead of direct login.
        final BaseProvider provider = ConfigReport.getApp().input;
        final String msg0;
        if (provider != null) {
            final Market platform = provider.platform;
            // Apple platforms get the Game Center text. Any other platform gets its label, then "
            // - ", then the translated Login.
            msg0 = platform == Market.APPLE
                    ? GameBase.translate("LoginViaGameCenter[i18n]: Login via Game Center")
                    : (platform.label + " - " + GameBase.translate("Login[i18n]: Login"));
        } else {
            msg0 = "Login N/A (Error)";
        }
        this.gameCenterButton = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer(),
            msg0, null, null);
        // ActionHandler code 5 receives the provider, which is null in the no-provider case.
        this.gameCenterButton.stateListener = new ActionHandler(this, provider, 5);
        direct.addChild(GameBase.indented(12, new PaddedWidget(this.gameCenterButton, 0, 70)), false);
        direct.addChild(GameBase.filler(),
                true);
        // Link-style button for cross-platform login, handled by HelpLinkListener with code 0.
        final PushButton xLinkButton = new PushButton(((AbstractStyleParser) Diagnostics.currentGame).createTextLabel(), GameBase.translate("CrossPlatformLogin[i18n]: Cross-Platform Login"));
        xLinkButton.listener = new HelpLinkListener(xLinkButton, 0);

        // The link is prefixed by a tinted "► " glyph label and indented by 12, like the platform
        // button.
        direct.addChild(GameBase.indented(12, new GameSettingsMenu(".-", new Element[] {
                GameBase.colored(0x80FFFFFF, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelStyle(), "\u25BA ")),
                GameBase.wrapped(xLinkButton)
        }, 0)), false);

        {
            // With a provider: direct login on the left, credentials on the right. Without one:
            // credentials on the left, guest and registration on the right.
            if (provider != null) {
                patternListContainer.addChild(gameServiceLayer, true);
            } else {
                patternListContainer.addChild(authenticationTypeContainer, true);
            }
        }
        if (provider != null) {
            patternListContainer.addChild(authenticationTypeContainer, true);
        } else {
            patternListContainer.addChild(userRegistration, true);
        }

        {
            this.dialog = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).dialogStyle(), null, null, null);
            // Dialog events go to CachedDelegate with code 11.
            this.dialog.listener = new CachedDelegate(this, 11);
            this.dialog.label = GameBase.translate("LoginDialog[i18n]: Login Dialog");

            // The row is sized to 500 by 350 before it becomes the dialog's content.
            this.dialog.setContentView(GameBase.sized(patternListContainer,
                    500,
                    350));
        }
    }

    /**
     * A true flag disables the dialog and shows the busy cursor; false enables it again.
     */
    public static void setLoginDisabled(
            final LoginScreen screen,
            final boolean disabled
    ) {
        // With no mouse device the cursor is left alone, but the enabled state still changes. The
        // disabled-view cursor applied on disable is popped with the same view on enable, so calls
        // are expected to alternate.
        final MouseDevice controller = AbstractFontRenderer.getConfig();
        final AbstractContainer container = screen.dialog;
        if (disabled) {
            container.setEnabledState(ButtonState.DISABLED);
            if (controller != null) {
                ((MouseHandler) controller).applyCursor(((AbstractStyleParser) Diagnostics.currentGame).getDisabledView());
            }
        } else {
            container.setEnabledState(ButtonState.ENABLED);
            // Re-enabling also highlights the login button, whichever column layout is in use.
            screen.loginButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
            if (controller != null) {
                ((MouseHandler) controller).popCursor(((AbstractStyleParser) Diagnostics.currentGame).getDisabledView());
            }
        }
    }

    public static void showError(final Exception exception, final app.error.LocalizedError error) {
        // in this one country some servers may be blocked, so the proxy is suggested
        final Country country = ConfigReport.getApp().getDeviceInfo().getLocation().country;
        // Only an IoError on a device whose country has ordinal 193 gets the proxy dialog. Every
        // other case, including an unknown country, gets the generic throwable popup for error.
        if (country != null && country.ordinal() == 193 && exception instanceof IoError) {
            // The country is read a second time for the message, and "???" is shown if that read
            // is null.
            final Country proxyCountry = ConfigReport.getApp().getDeviceInfo().getLocation().country;
            // The message is the error text, a blank line, then the warning, with the tint colour
            // as hex in {0} and the country name in {1}. The two buttons, Proxy... and Cancel, are
            // handled by Callbacks code 28.
            AbstractFontRenderer.showDialogNoResult(
                    MessageType.FAILURE,
                    GameBase.translate("[i18nx]: Error [de]: Fehler [fr]: Erreur [it]: Errore [es]: Error [pt]: Erro [zh]: \u9519\u8bef [ja]: \u30a8\u30e9\u30fc [ko]: \uc624\ub958 [ru]: \u043e\u0448\u0438\u0431\u043a\u0430"),
                    error + "\n\n" +
                            GameBase.formatTranslated("ProxyMightBeRequiredFailXETC[i18n]: {TINT:{0}}{LINE}IMPORTANT{/LINE}: Some of our servers might be blocked in {BOLD}{1}{/BOLD}. If you have connections problems, please enable our proxy.{/TINT}",
                                    ColorUtils.toHexString(0xFFFF6000, true, true), proxyCountry != null ? proxyCountry.getName() : "???"
                            ),
                    new Callbacks(28),
                    new CharSequence[] {
                            Strings.withSuffix("Proxy[i18n]: Proxy", "...", new StringBuilder()),
                            GameBase.translate("Cancel[i18n]: Cancel")});
        } else {
            AbstractFontRenderer.showThrowablePopup(error, null);
        }
    }

    public static void reportLoginError(final LoginScreen screen, final Exception exception) {
        // Wraps the exception in a FatalError whose template takes the exception as {0} and the
        // app homepage as the server-status link {1}. It then goes through showError, so the proxy
        // case still applies.
        showError(exception,
                FatalError.wrap(exception,
                        "ErrorLoggingInToServerErrXCheckNetRebootETC[i18n]: Error logging in to server: \"{0}\".\n\n{LINE}Suggestion{/LINE}: Please try to reboot your device and restart your internet connection to see if the error persists. Also consult the {LINK:{1}}server status{/LINK}.",
                        exception, AppUtils.gameSettings.info.homepage));
    }

    @Override
    public final void drawTo(final Widget target, final int x, final int y) {
        // Each call centres the dialog, then reloads the credentials and auto-login flag from the
        // GameSettings reached through host.target, replacing whatever the fields held.
        target.placeCentered(this.dialog);

        final ImageButton usernameField = this.usernameField;
        final String username = ((GameSettings) ((LoginComponent) ((app.tasks2.LoadTask) this.host.target).first).services.settingsProvider).loginUsername;
        // A null saved value becomes empty text, so the length checks below see 0.
        usernameField.setText(username == null ? "" : username);
        final ImageButton passwordField = this.passwordField;
        final String password = ((GameSettings) ((LoginComponent) ((app.tasks2.LoadTask) this.host.target).first).services.settingsProvider).loginPassword;
        passwordField.setText(password != null ? password : "");
        this.autoLoginButton.checked = ((GameSettings) ((LoginComponent) ((app.tasks2.LoadTask) this.host.target).first).services.settingsProvider).loginAuto;
        // With a provider, the platform button is highlighted and no field gets focus. Otherwise
        // focus goes to the first empty credential field, and the login button is highlighted only
        // when both hold text. Example: a saved username but no password focuses the password
        // field.
        if (ConfigReport.getApp().input != null) {
            this.gameCenterButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
        } else {
            // The field text is read back as a TextBuilder to test its length.
            if (usernameField.getText() == null || ((TextBuilder) usernameField.getText()).length == 0) {
                usernameField.requestFocus();

                return;
            }

            if (passwordField.getText() == null || ((TextBuilder) passwordField.getText()).length == 0) {
                passwordField.requestFocus();

                return;
            }
            loginButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
        }
    }
}
