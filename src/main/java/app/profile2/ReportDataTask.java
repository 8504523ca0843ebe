/*
 * Runs account actions for the login screen, chosen by actionId. Ids 0 and 1 open the username and
 * password editors for the current user, id 2 opens a screen bound to the user session, and every
 * other id builds and shows a summary of the data stored for the account. Each path reads the
 * session from the screen's NetworkManager, builds a page or launcher with a callback, and pushes
 * it onto GameBase.screenStack. Ids 0 to 2 report back through Dispatcher objects from this task
 * with ids 22, 23 and 24. The default path fills the delete-account screen's options list with a
 * formatted text of thirteen label and value lines.
 */
package app.profile2;

import app.asset.Holder;
import app.account.Account;
import app.account.AccountProfile;
import app.account.Room;
import app.callbacks.ScreenLauncher;
import app.collect.ObjectList;
import app.ui2.CachedDelegate;
import app.ui2.ComponentFactory2;
import app.ui2.ScreenController;
import app.ui8.LinkWidget;
import app.ui8.StateListenerAdapter;
import app.ui11.PageFactory;
import app.ui13.GameBase;
import app.time.DateTime;
import app.locale.Country;
import app.network.NetworkManager;
import app.profile.Gender;
import app.showcase.MessageUtil;
import chat.UserManager;
import contact.Contact;
import contact.ContactInfo;
import contact.LocalizedText;
import contact.PostalAddress;
import icons.IconLinkResolver;
import icons.Icons;
import markup.TextBuilder;
import app.gui.column.Strings;

/** Account actions of the login screen, chosen by actionId. */
public final class ReportDataTask extends StateListenerAdapter {
  /**
   * Ids 0 to 2 have their own cases, and every other value runs the collected-data summary in the
   * default branch.
   */
  public final int actionId;
  public final LoginScreen target;

  public ReportDataTask(LoginScreen loginScreen, int i) {
    this.actionId = i;
    this.target = loginScreen;
  }

  @Override public final void onToggleOff() {
    LoginScreen screen = this.target;
    switch (this.actionId) {
      case 0:
        NetworkManager networkManager = (NetworkManager) screen.session.contextProvider;
        Account account = networkManager.session.currentUser;
        Dispatcher dispatcher = new Dispatcher(this, 22);
        PageFactory.openUsernameEditor(screen.session, account, false, dispatcher);
        break;
      case 1:
        NetworkManager networkManager2 = (NetworkManager) screen.session.contextProvider;
        Account account2 = networkManager2.session.currentUser;
        Dispatcher dispatcher2 = new Dispatcher(this, 23);
        // The password page is wired by hand. The factory gets the screen with id 20, the screen's
        // selection points back at the factory through Dispatcher id 19, and the factory's own
        // callback reports to this task with id 23.
        ViewFactory factory = PasswordChangeScreen.PAGE_KEY;
        var d = (PasswordChangeScreen) Icons.DEFAULT
            .getIcon(factory);
        PageFactory factory2 = new PageFactory(d, 20);
        d.selection = new Dispatcher(factory2, 19);
        d.session = screen.session;
        d.settings = new Holder(screen.session.settingsProvider);
        d.menu = account2;
        factory2.callback = dispatcher2;
        // The page is pushed only after all fields are set, so the screen already has its session,
        // settings and account when it opens.
        GameBase.screenStack.handlePress(factory2);
        break;
      case 2:
        UserManager context = ((NetworkManager) screen.session.contextProvider).session;
        ComponentFactory2 factory3 = ScreenController.factory;
        ScreenController screenController = (ScreenController) ((IconLinkResolver) screen.delegate)
            .getIcon(factory3);
        ScreenLauncher win = new ScreenLauncher(screenController, 9);
        // The controller gets the session's UserManager as its connection, and its presenter
        // points back at the launcher through CachedDelegate id 12.
        screenController.connection = context;
        screenController.presenter = new CachedDelegate(win, 12);
        win.callback = new Dispatcher(this, 24);
        GameBase.screenStack.handlePress(win);
        break;
      default:
        NetworkManager networkManager4 = (NetworkManager) screen.session.contextProvider;
        Object instance = app.screens.ScreenLauncher.instance;
        ViewFactory factory4 = ContentPanel2.PAD;
        var d2 = (ContentPanel2) Icons.DEFAULT
            .getIcon(factory4);
        app.screens.ScreenLauncher screenLauncher2 = new app.screens.ScreenLauncher(d2, 8);
        // The panel's label row reports to the launcher through ActionListener id 11. The
        // delete-account screen is reached through the panel's balloonBody and receives the login
        // session.
        d2.labelRow = new ActionListener(screenLauncher2, 11);
        DeleteAccountScreen deleteAccountScreen = (DeleteAccountScreen) d2.balloonBody.target;
        deleteAccountScreen.session = screen.session;
        UserManager userManager = networkManager4.session;
        Account account3 = userManager.currentUser;
        Room room = userManager.currentProfile;
        AccountProfile accountProfile = userManager.currentDetails;
        Contact contact = accountProfile.details;
        // First contact entry that has a postal address, if any.
        int i = 0;
        PostalAddress address;
        // Stops at the first entry with a non-null address. For example, entries with no address,
        // then address A, then address B give A. An empty list, or a list with no addresses,
        // leaves address null.
        while (true) {
          ObjectList entries = contact.entries;
          if (i >= entries.size) {
            address = null;
            break;
          }
          address = ((ContactInfo) entries.get(i)).address;
          if (address != null) {
            break;
          }
          i++;
        }
        String addressStr = address == null ?
            null : address.toString();
        // An address whose text is empty is treated like a missing one, so that line shows the
        // translated n/a instead of a blank value.
        if (addressStr != null && addressStr.length() <= 0) {
          addressStr = null;
        }
        // Only the first feedback entry feeds the website line. A null result, or one with a null
        // defaultText, shows n/a.
        LocalizedText localizedUrl2 = room.feedback.first();
        LinkWidget linkWidget = deleteAccountScreen.optionsList;
        TextBuilder builder = TextBuilder.createWithText(16, null);
        // The summary is a level-1 heading, then an intro paragraph whose {0} is filled with the
        // marker string, then the list of lines built below.
        builder.appendHeading(1, GameBase.translate("CollectedData[i18n]: Collected Data"));
        builder.appendText(GameBase.formatTranslated(
            "CollectedDataETC[i18n]: The following data is stored on our system. Please note, we don't collect any personal information unless you have entered it manually {0}.",
            "\u207d\u00b9\u207e"));
        // Each line is built the same way: {LINE}, the escaped label, {/LINE} with a separator,
        // and then the value, or the translated n/a when the value is null.
        StringBuilder nameSb = new StringBuilder("{LINE}");
        MessageUtil.appendEscaped("RealName[i18n]: Real Name", "{/LINE}\u207d\u00b9\u207e: ", nameSb);
        String name = accountProfile.details.name;
        String nameStr = nameSb.append(name == null ? GameBase.translate("na[i18n]: n/a") : name).toString();
        StringBuilder addrSb = new StringBuilder("{LINE}");
        MessageUtil.appendEscaped("Address[i18n]: Address", "{/LINE}\u207d\u00b9\u207e: ", addrSb);
        String addrStrFormatted = addrSb.append(addressStr == null ? GameBase.translate("na[i18n]: n/a") : addressStr).toString();
        StringBuilder emailSb = new StringBuilder("{LINE}");
        MessageUtil.appendEscaped("Email[i18n]: Email", "{/LINE}\u207d\u00b9\u207e: ", emailSb);
        String emailStr = emailSb.append(accountProfile.details.getEmail() != null ?
            accountProfile.details.getEmail() : GameBase.translate("na[i18n]: n/a")).toString();
        StringBuilder phoneSb = new StringBuilder("{LINE}");
        MessageUtil.appendEscaped("Phone[i18n]: Phone", "{/LINE}\u207d\u00b9\u207e: ", phoneSb);
        String phoneStr = phoneSb.append(accountProfile.details.getPhone() != null ?
            accountProfile.details.getPhone() : GameBase.translate("na[i18n]: n/a")).toString();
        StringBuilder usernameSb = new StringBuilder("{LINE}");
        // Username and display name are the only lines whose separator leaves out the marker
        // string used in the intro.
        MessageUtil.appendEscaped("Username[i18n]: Username", "{/LINE}: ", usernameSb);
        String usernameStr = usernameSb.append(account3.displayName).toString();
        StringBuilder displayNameSb = new StringBuilder("{LINE}");
        MessageUtil.appendEscaped("DisplayName[i18n]: Display Name", "{/LINE}: ", displayNameSb);
        String displayNameStr = displayNameSb.append(account3.title).toString();
        // No password value is read here. The line always shows six asterisks after the label.
        String passwordStr = Strings.concatWith(
            "Password[i18n]: Password",
            "{/LINE}\u207d\u00b9\u207e: ******",
            new StringBuilder("{LINE}"));
        StringBuilder countrySb = new StringBuilder("{LINE}");
        MessageUtil.appendEscaped("Country[i18n]: Country", "{/LINE}\u207d\u00b9\u207e: ", countrySb);
        Country country = account3.extra2;
        String countryStr = countrySb.append(country != null ?
            country.toString() : GameBase.translate("na[i18n]: n/a")).toString();
        StringBuilder birthSb = new StringBuilder("{LINE}");
        MessageUtil.appendEscaped("DateOfBirth[i18n]: Date of Birth", "{/LINE}\u207d\u00b9\u207e: ", birthSb);
        DateTime birthDate = account3.extra3;
        String birthDateStr = birthSb.append(birthDate != null ?
            birthDate.format("{MMM} {D}, {YYYY}") : GameBase.translate("na[i18n]: n/a")).toString();
        StringBuilder genderSb = new StringBuilder("{LINE}");
        MessageUtil.appendEscaped("Gender[i18n]: Gender", "{/LINE}\u207d\u00b9\u207e: ", genderSb);
        Gender gender = account3.extra4;
        String genderStr = genderSb.append(gender != null ?
            gender.key : GameBase.translate("na[i18n]: n/a")).toString();
        StringBuilder placeSb = new StringBuilder("{LINE}");
        MessageUtil.appendEscaped("Place[i18n]: Place", "{/LINE}\u207d\u00b9\u207e: ", placeSb);
        // Place and Quote come from the current room's topic and name, not from the account or
        // contact details.
        String topic = room.topic;
        String topicStr = placeSb.append(topic == null ? GameBase.translate("na[i18n]: n/a") : topic).toString();
        StringBuilder quoteSb = new StringBuilder("{LINE}");
        MessageUtil.appendEscaped("Quote[i18n]: Quote", "{/LINE}\u207d\u00b9\u207e: ", quoteSb);
        String quote = room.name;
        String quoteStr = quoteSb.append(quote == null ? GameBase.translate("na[i18n]: n/a") : quote).toString();
        StringBuilder websiteSb = new StringBuilder("{LINE}");
        MessageUtil.appendEscaped("Website[i18n]: Website", "{/LINE}\u207d\u00b9\u207e: ", websiteSb);
        String localizedUrlStr = localizedUrl2 != null ? localizedUrl2.defaultText : null;
        if (localizedUrlStr == null)
          localizedUrlStr = GameBase.translate("na[i18n]: n/a");
        String websiteStr = websiteSb.append(localizedUrlStr).toString();
        String[] strings = {
            nameStr,
            addrStrFormatted,
            emailStr,
            phoneStr,
            usernameStr,
            displayNameStr,
            passwordStr,
            countryStr,
            birthDateStr,
            genderStr,
            topicStr,
            quoteStr,
            websiteStr,
        };
        // The list keeps the array's order, so reordering the array reorders the lines shown.
        builder.appendList(4, strings, 1);
        // The text is set on the options list before the launcher is pushed, so the screen opens
        // with the finished summary.
        linkWidget.setTarget(builder);
        GameBase.screenStack.handlePress(screenLauncher2);
    }
  }
}
