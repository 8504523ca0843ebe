package app.profile2;

import collections.Bucket;
import app.registry.Binding;
import app.collect.ObjectList;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import widget.Element;
import icons.IconLinkResolver;
import icons.Icons;
import handles.Handle;
import input.Styles;
import layout.Container2;
import chat.UserManager;
import sizes.Sizes;
import views.Panel;

/**
 * Model whose handle is a 128-sized container holding a single panel.
 */
public final class ProjectModel extends icons.ViewBase {
	public static final ViewFactory DEFAULT_PREFS = new ViewFactory(18);

	public Bucket pageLayout;
	public ObjectList settings;
	public Binding presenter;
	public UserManager session;
	/** The action button of each listed account, by account key; made when a list has an action. */
	public app.collect.OrderedStore buttons;
	/** Where the model's actions go (the screen that shows it). */
	public ActionListener listener;
	/** The rows of the listed accounts, refilled by ScreenController.populateItems: the panel's content. */
	public final LinearLayout list = GameBase.verticalList(10);
	/** Shown in the list when it has no accounts. */
	public final TextLabel emptyLabel = new TextLabel(GameBase.translate("NoEntriesETC[i18n]: No entries."));
	public final Container2 container = Sizes.createContainer(128);
	public final Panel panel;

	@Override
	public final Element getTarget() {
		return this.container;
	}

	public ProjectModel() {
		IconLinkResolver icons = Icons.DEFAULT;
		// Icons are read into a local first so the same instance both reaches super and supplies
		// the panel style.
		super(icons);
		this.panel = new Panel((Styles)icons.getStyle(Styles.TYPE), this.list);
		// The panel is added in the constructor, so the container is never empty once built.
		this.container.add(this.panel, true);
	}
}
