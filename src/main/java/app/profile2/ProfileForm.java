package app.profile2;

import app.account.ProfileDetails;
import app.account.Account;
import app.daemon.ComponentProvider;
import app.frames.PictureFrame;
import app.images.Cell;
import app.locale.Country;
import app.model4.LinearLayout;
import app.picture.PictureView;
import app.ui13.GameBase;
import app.ui3.DatePicker;
import app.ui8.ListMenu;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import app.ui8.ToggleGroup;
import elements.ImageBox;
import icons.IconLinkResolver;
import views.Panel;
import widget.Element;

/**
 * The form of the profile editor: the avatar in its frame, the fields of a user (country, gender,
 * birth date) or of a group, the status line and the link. The opener fills it from the profile
 * and its details; the fields that don't apply to the account's type are hidden.
 */
public final class ProfileForm extends AbstractPanel {
	/** The session the profile belongs to; its resources give the avatar's placeholder. */
	public ComponentProvider source;
	public Account profile;
	public app.account.Room details;
	public final PictureView avatarView = new PictureView();
	/** Holds the avatar's frame, whose panel shows the avatar's image. */
	public final Cell frameHolder = new Cell();
	/** Shown for users: country, gender and birth date. */
	public final LinearLayout userFields = GameBase.verticalBox(4);
	/** Shown for groups such as clans. */
	public final LinearLayout groupFields = GameBase.verticalBox(4);
	/** Countries one past their ordinal; index 0 is the empty choice. */
	public final ListMenu countryBox;
	/** 0 unset, 1 male, 2 any other gender. */
	public final ToggleGroup genderGroup = new ToggleGroup();
	/** Holds the birth date picker. */
	public final Cell birthDateHolder = new Cell();
	/** Shown for peer accounts only. */
	public final LinearLayout peerSection = GameBase.verticalBox(4);
	public final TextItem statusField = new TextItem();
	public final TextItem linkField = new TextItem();
	/** Hidden for peer accounts only. */
	public final LinearLayout groupSection = GameBase.verticalBox(4);
	public final LinearLayout content = GameBase.verticalBox(8);

	public ProfileForm(IconLinkResolver resolver) {
		super(resolver);
		this.frameHolder.content = new PictureFrame(new Panel(null, new ImageBox()));
		this.countryBox = new ListMenu(Country.VALUES.length + 1);
		this.countryBox.appendText("-");
		for (Country country : Country.VALUES) {
			this.countryBox.appendText(country.toString());
		}
		this.genderGroup.appendItem("-");
		this.genderGroup.appendItem(GameBase.translate("Male[i18n]: Male"));
		this.genderGroup.appendItem(GameBase.translate("Other[i18n]: Other"));
		this.birthDateHolder.content = new DatePicker();
		this.userFields.addChild(row("Country[i18n]: Country", this.countryBox), false);
		this.userFields.addChild(row("Gender[i18n]: Gender", this.genderGroup), false);
		this.userFields.addChild(row("Birthday[i18n]: Birthday", this.birthDateHolder.content), false);
		this.peerSection.addChild(this.userFields, false);
		this.groupSection.addChild(this.groupFields, false);
		this.content.addChild(this.frameHolder.content, false);
		this.content.addChild(this.peerSection, false);
		this.content.addChild(this.groupSection, false);
		this.content.addChild(row("Status[i18n]: Status", this.statusField), false);
		this.content.addChild(row("Link[i18n]: Link", this.linkField), false);
	}

	/** A row of the form: the translated caption above its field. */
	private static Element row(String caption, Element field) {
		LinearLayout row = GameBase.verticalBox(2);
		row.addChild(new TextLabel(GameBase.translate(caption)), false);
		row.addChild(field, false);
		return row;
	}

	public final Element getTarget() {
		return this.content;
	}
}
