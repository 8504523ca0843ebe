package app.profile;

import app.account.Account;
import app.account.AccountFlag;
import app.account.Profile;
import app.account.UserType;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.locale.Country;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.notify.NotificationSetting;
import app.picture.PictureView;
import app.profile2.PageKey;
import app.profile2.ProfileCallback;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.ItemButton;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Editor of a user's profile: name, picture, account type and country, the presence flags, the
 * channel, the avatar's alias and help text, and whether to be told when chats are opened or
 * left. Whoever opens it fills the fields from the account and profile; changeCallback hears of
 * the changes.
 */
public final class ProfileEditorScreen extends ViewBase {
	public static final PageKey KEY = new PageKey(3);

	/** Told of the changes made. */
	public ProfileCallback changeCallback;
	/** The session the profile belongs to. */
	public ComponentProvider resources;
	/** The account edited; null for a new one. */
	public Account account;
	public Profile profile;
	/** Whether to be told of opened and of left chats; null when not set. */
	public NotificationSetting openChatSetting;
	public NotificationSetting leaveChatSetting;

	public final PictureView avatarView = new PictureView();
	public final ItemButton nameField;
	/** Account types by ordinal. */
	public final ListMenu profileTypeMenu;
	/** Countries by ordinal. */
	public final ListMenu countryMenu;
	/** One check box for each presence flag, by ordinal. */
	public final SimpleToggle[] presenceCbs = new SimpleToggle[AccountFlag.ALL.length];
	public final ItemButton channelField;
	public final ItemButton avatarAliasField;
	public final ItemButton helpField;
	public final SimpleToggle openChatButton = new SimpleToggle();
	public final SimpleToggle leaveChatButton = new SimpleToggle();
	public final LinearLayout content = GameBase.verticalBox(4);
	public final PopupWidget window;

	public ProfileEditorScreen(IconLinkResolver resolver) {
		super(resolver);
		AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
		this.nameField = new ItemButton(skin.createInputStyle(), 64);
		this.channelField = new ItemButton(skin.createInputStyle(), 256);
		this.avatarAliasField = new ItemButton(skin.createInputStyle(), 64);
		this.helpField = new ItemButton(skin.createInputStyle(), 1024);
		this.profileTypeMenu = new ListMenu(UserType.ALL.length);
		for (UserType type : UserType.ALL) {
			this.profileTypeMenu.appendText(type.toString());
		}
		this.countryMenu = new ListMenu(Country.VALUES.length);
		for (Country country : Country.VALUES) {
			this.countryMenu.appendText(country.toString());
		}
		this.content.addChild(row("Name[i18n]: Name", this.nameField), false);
		this.content.addChild(row("Type[i18n]: Type", this.profileTypeMenu), false);
		this.content.addChild(row("Country[i18n]: Country", this.countryMenu), false);
		for (int index = 0; index < this.presenceCbs.length; index++) {
			this.presenceCbs[index] = new SimpleToggle();
			this.content.addChild(row(AccountFlag.ALL[index].toString(), this.presenceCbs[index]), false);
		}
		this.content.addChild(row("Channel[i18n]: Channel", this.channelField), false);
		this.content.addChild(row("Alias[i18n]: Alias", this.avatarAliasField), false);
		this.content.addChild(row("Help[i18n]: Help", this.helpField), false);
		this.content.addChild(row("ChatOpened[i18n]: Chat Opened", this.openChatButton), false);
		this.content.addChild(row("ChatLeft[i18n]: Chat Left", this.leaveChatButton), false);
		this.window = new PopupWidget(GameBase.translate("EditProfile[i18n]: Edit Profile"));
		this.window.setContentView(this.content);
	}

	/** A row of the form: the translated caption above its field. */
	private static Element row(String caption, Element field) {
		LinearLayout row = GameBase.verticalBox(2);
		row.addChild(new TextLabel(GameBase.translate(caption)), false);
		row.addChild(field, false);
		return row;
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
