package app.eventinfo;

import app.account.Account;
import app.combat.Filter;
import app.editor.AbstractFontRenderer;
import app.gui.column.Strings;
import app.model4.AlphaBox;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.ColumnView;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * The shared view of an event's information, as the event information dialog shows it: the
 * event's title in the event's colour, then its type, description, location, capacity and
 * settings, each after its caption.
 */
public final class EventInfoView extends ColumnView {

	/** The key a resolver builds this view for. */
	public static final AbstractFontRenderer KEY = new AbstractFontRenderer(10) {
		@Override
		public IconFactory createLayout() {
			return new IconFactory<EventInfoView>() {
				@Override
				public EventInfoView create(IconLinkResolver resolver) {
					return new EventInfoView(resolver);
				}

				@Override
				public AbstractFontRenderer getType() {
					return KEY;
				}
			};
		}
	};

	/** Colour of the title when the event has none: white. */
	private static final int DEFAULT_COLOR = -1;

	/** The entry selected in the view; the dialog resets it before each display. */
	public Object selection;

	public final TextLabel titleLabel = new TextLabel("");
	public final AlphaBox titleTint;
	public final TextLabel typeLabel = new TextLabel("");
	public final TextLabel descriptionLabel = new TextLabel("");
	public final TextLabel locationLabel = new TextLabel("");
	public final TextLabel capacityLabel = new TextLabel("");
	public final TextLabel settingsLabel = new TextLabel("");

	public EventInfoView(IconLinkResolver resolver) {
		super(resolver, 8);
		this.titleTint = GameBase.tinted(DEFAULT_COLOR, this.titleLabel);
		this.content.addChild(this.titleTint, false);
		addRow("Type[i18n]: Type", this.typeLabel);
		addRow("Description[i18n]: Description", this.descriptionLabel);
		addRow("Location[i18n]: Location", this.locationLabel);
		addRow("Capacity[i18n]: Capacity", this.capacityLabel);
		addRow("Settings[i18n]: Settings", this.settingsLabel);
	}

	/** One row: the caption, then the label of its value. */
	private void addRow(String caption, TextLabel value) {
		LinearLayout row = GameBase.horizontalBox(2);
		row.addChild(new TextLabel(Strings.label(caption, ": ", new StringBuilder())), false);
		row.addChild(value, true);
		this.content.addChild(row, false);
	}

	/**
	 * Shows an event. The view is read-only, so editable, the viewer's account, the filter and
	 * the extra argument change nothing of what it shows. A colour that is not an ARGB integer
	 * leaves the title white; a missing value shows as n/a.
	 */
	public void display(Account account, boolean editable, Filter filter, Object extra, String title, Object type,
			Object description, Object color, Object location, Object capacity, Object settings) {
		this.titleLabel.setText(title);
		this.titleTint.alpha = color instanceof Integer ? ((Integer) color).intValue() : DEFAULT_COLOR;
		this.typeLabel.setText(text(type));
		this.descriptionLabel.setText(text(description));
		this.locationLabel.setText(text(location));
		this.capacityLabel.setText(text(capacity));
		this.settingsLabel.setText(text(settings));
	}

	/** Shows no event: every label is emptied and the title is white again. */
	public void clear() {
		this.titleLabel.setText("");
		this.titleTint.alpha = DEFAULT_COLOR;
		this.typeLabel.setText("");
		this.descriptionLabel.setText("");
		this.locationLabel.setText("");
		this.capacityLabel.setText("");
		this.settingsLabel.setText("");
	}

	private static String text(Object value) {
		return value != null ? value.toString() : GameBase.translate("na[i18n]: n/a");
	}
}
