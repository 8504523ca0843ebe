/*
 * Builds an admin screen listing translation keys and hides or shows its rows in place. The
 * constructor stacks a scrolling key list, a header, a label row, a filter dropdown and a search
 * field inside mainPanel, the root returned by getTarget. keyList holds one PendingUser per row,
 * and row i of listView's content shows entry i, which refresh relies on. The list's listener is a
 * KeyRowBinder that feeds the selected entry to a translation panel, while the dropdown and search
 * field pass their events to separate handlers built with this screen.
 */
package app.admin;

import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout;
import app.advice.LabelLayout2;
import app.advice.LabelWidget;
import app.advice.OptionListStyle;
import app.advice.ScrollBarDelegate;
import app.animation.ScaleEffect;
import app.cache.locale.LocaleSession;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.editor4.I18nHandler;
import app.effects.EmptyNode;
import app.effects.InsetWrapper;
import app.effects.SolidRect;
import app.font.FontMetrics;
import app.gameui.GameSettingsMenu;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.ids.SuidValue;
import app.layout2.Orientation;
import app.model4.InsetWidget;
import app.pending.PendingUser;
import app.render.OrientedScrollView;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui3.ActionRunner;
import app.ui8.EditorBase;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.OrientedBox;
import app.ui8.TabContainer;
import app.ui8.TextLabel;
import audio.volume.AudioSource;
import icons.Icons;
import icons.ViewBase;
import text.markup.StringUtils;
import widget.Element;

public final class KeyListScreen extends ViewBase {
	public static final PageProvider SORT_ORDER = new PageProvider(2);

	public final StatusSection mainPanel;
	public final StatusSection topBar;
	public final InsetWidget header;
	/**
	 * Entries in display order; index i must match child i of listView's content, since refresh
	 * pairs them by index.
	 */
	public final ObjectList keyList;
	public final TabContainer listView;
	public final ListMenu filterSource;
	public final ImageButton searchField;
	/**
	 * Not set in the constructor; KeyRowBinder reads its owner to find the options screen, so it
	 * must be set before a selected row is bound or that read throws NullPointerException.
	 */
	public I18nHandler itemListener;
	/**
	 * refresh does nothing while this is null.
	 */
	public LocaleSession selectedKey;
	public SuidValue keyHandler;

	public KeyListScreen() {
		super(Icons.DEFAULT);
		this.mainPanel = new StatusSection(this, 0);
		this.topBar = new StatusSection(this, 1);
		// topBar will hold the scrolling key list and starts INVISIBLE_GONE, so the list stays
		// hidden until something makes topBar visible.
		topBar.setVisibility(Visibility.INVISIBLE_GONE);
		mainPanel.addChild(topBar, true);
		header = GameBase.inset(2, GameBase.fill(150994943));
		header.setVisibility(Visibility.VISIBLE);
		mainPanel.addChild(header, true);
		keyList = new ObjectList(4048, true);
		Object marker = ScrollBarDelegate.CALLBACK;
		Orientation orientation = Orientation.VERTICAL;
		Insets outerInsets = Insets.of(0, 0, 5, 5);
		Size minSize = Size.of(0, 0);
		Size defaultSize = Size.DEFAULT;
		EmptyNode nt = EmptyNode.INSTANCE;
		Insets itemInsets = Insets.of(4, 4, 4, 4);
		Size rowSize = Size.of(0, 40);
		Gapping gapping = Gapping.of(3);
		ScaleEffect anim = AbstractStyleParser.linearTransition;
		AudioSource animationSource = ((AbstractStyleParser)Diagnostics.currentGame).getAnimationI();
		FontMetrics textSize = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
		Alignment alignment = Alignment.TEXT_L_VIEW_L;
		Size size1 = Size.flexible(0, 0);
		// Each of the fourteen backgrounds wraps a solid fill inset by 2 on two sides; consecutive
		// pairs share a fill colour.
		SolidRect fill1 = new SolidRect(0xFF202020);
		InsetWrapper background1 = new InsetWrapper(fill1, 0, 0, 2, 2);
		Size size2 = Size.flexible(0, 0);
		SolidRect fill2 = new SolidRect(0xFF202020);
		InsetWrapper background2 = new InsetWrapper(fill2, 0, 0, 2, 2);
		Size size3 = Size.flexible(0, 0);
		SolidRect fill3 = new SolidRect(0xFF303030);
		InsetWrapper background3 = new InsetWrapper(fill3, 0, 0, 2, 2);
		Size size4 = Size.flexible(0, 0);
		SolidRect fill4 = new SolidRect(0xFF303030);
		InsetWrapper background4 = new InsetWrapper(fill4, 0, 0, 2, 2);
		Size size5 = Size.flexible(0, 0);
		SolidRect fill5 = new SolidRect(0xFF404040);
		InsetWrapper background5 = new InsetWrapper(fill5, 0, 0, 2, 2);
		Size size6 = Size.flexible(0, 0);
		SolidRect fill6 = new SolidRect(0xFF404040);
		InsetWrapper background6 = new InsetWrapper(fill6, 0, 0, 2, 2);
		Size size7 = Size.flexible(0, 0);
		SolidRect fill7 = new SolidRect(0xFF808080);
		InsetWrapper background7 = new InsetWrapper(fill7, 0, 0, 2, 2);
		Size size8 = Size.flexible(0, 0);
		SolidRect fill8 = new SolidRect(0xFF808080);
		InsetWrapper background8 = new InsetWrapper(fill8, 0, 0, 2, 2);
		Size size9 = Size.flexible(0, 0);
		SolidRect fill9 = new SolidRect(0xFF909090);
		InsetWrapper background9 = new InsetWrapper(fill9, 0, 0, 2, 2);
		Size size10 = Size.flexible(0, 0);
		SolidRect fill10 = new SolidRect(0xFF909090);
		InsetWrapper background10 = new InsetWrapper(fill10, 0, 0, 2, 2);
		Size size11 = Size.flexible(0, 0);
		SolidRect fill11 = new SolidRect(0xFFA0A0A0);
		InsetWrapper background11 = new InsetWrapper(fill11, 0, 0, 2, 2);
		Size size12 = Size.flexible(0, 0);
		SolidRect fill12 = new SolidRect(0xFFA0A0A0);
		InsetWrapper background12 = new InsetWrapper(fill12, 0, 0, 2, 2);
		Size size13 = Size.flexible(0, 0);
		SolidRect fill13 = new SolidRect(0xFF000000);
		InsetWrapper background13 = new InsetWrapper(fill13, 0, 0, 2, 2);
		Size size14 = Size.flexible(0, 0);
		SolidRect fill14 = new SolidRect(0xFF000000);
		InsetWrapper background14 = new InsetWrapper(fill14, 0, 0, 2, 2);
		// The style takes the layout values first and then fourteen groups of colour, size and
		// background matched by position, so reordering a group changes which look lands where.
		OptionListStyle style = new OptionListStyle(orientation, outerInsets, minSize, defaultSize, nt, itemInsets, rowSize, gapping, animationSource, textSize, alignment,
			0xFF707070, size1, background1, 0xFFC0C0C0, size2, background2, 0xFF808080, size3, background3, 0xFFD0D0D0, size4, background4, 0xFF909090, size5, background5, 0xFFE0E0E0, size6, background6,
			0xFF202020, size7, background7, 0xFF202020, size8, background8, 0xFF202020, size9, background9, 0xFF202020, size10, background10, 0xFF202020, size11, background11, 0xFF202020, size12, background12,
			0xFF000000, size13, background13, 0xFF000000, size14, background14);
		// The list view is built on this delegate; its listener, KeyRowBinder, reads the selected
		// row when it binds.
		ScrollBarDelegate delegate = new ScrollBarDelegate(style);
		listView = new TabContainer(delegate, 4048);
		listView.listener = new KeyRowBinder(this);
		AbstractStyleParser skin = (AbstractStyleParser)Diagnostics.currentGame;
		OrientedScrollView scrollView = new OrientedScrollView(skin);
		// The touch scroller wraps the list in this scroll view and is the only child added to
		// topBar.
		scrollView.barAtEnd = false;
		TouchScroller scroller = new TouchScroller(scrollView, (Element)listView);
		topBar.addChild(scroller, true);
		AbstractStyleParser currentSkin = (AbstractStyleParser)Diagnostics.currentGame;
		LabelLayout2 headerLayout = Strings.createLayout(currentSkin, currentSkin);
		OrientedBox headerBox = new OrientedBox(headerLayout, Orientation.HORIZONTAL);
		mainPanel.addChild(headerBox, false);
		LabelLayout filterLayout = ((AbstractStyleParser)Diagnostics.currentGame).getListLayout();
		filterSource = new ListMenu(filterLayout);
		// Item order is a contract with refresh: index 0 shows all keys, 1 only untranslated ones
		// and 2 only translated ones.
		filterSource.addItem(GameBase.translate("ALLKeys[i18n]: ALL Keys"), null, null);
		filterSource.addItem(GameBase.translate("KeysCOLUntranslated[i18n]: Keys: Untranslated"), null, null);
		filterSource.addItem(GameBase.translate("KeysCOLTranslated[i18n]: Keys: Translated"), null, null);
		// The screen opens on the untranslated filter.
		filterSource.select(1);
		filterSource.listener = new I18nHandler(this, 18);
		DefaultLabelFactory labelFactory = ((AbstractStyleParser)Diagnostics.currentGame).getLabelFactory();
		String filterText = Strings.translateWithSuffix("Filter[i18n]: Filter", ": ", new StringBuilder());
		InsetWidget filterLabel = GameBase.inset(8, GameBase.center(GameBase.tint(-2130706433, new TextLabel(labelFactory, filterText))));
		// Puts the filter label and the dropdown in one row below the header.
		GameSettingsMenu filterRow = new GameSettingsMenu(".-", new Element[]{
			filterLabel, filterSource
		}, 0);
		mainPanel.addChild(filterRow, false);
		LabelWidget searchWidget = ((AbstractStyleParser)Diagnostics.currentGame).getInputWidget();
		searchField = new ImageButton(searchWidget, "", 32);
		searchField.setHint(GameBase.translate("Search[i18n]: Search") + "...");
		searchField.listener = new ActionRunner(this, 1);
		mainPanel.addChild(searchField, false);
	}

	@Override
	public final Element getTarget() {
		return mainPanel;
	}

	/**
	 * Re-applies the dropdown filter and search text to every entry, showing or hiding row i to
	 * match entry i.
	 */
	public static void refresh(KeyListScreen screen) {
		if(screen.selectedKey != null) {
			EditorBase searchField = screen.searchField;
			// Search applies only when maxLength is above 0; otherwise filterString stays null and
			// only the dropdown filters rows.
			String filterString = searchField.maxLength > 0 ? searchField.getTextString() : null;

			int index = 0;

			for (ObjectList keyList = screen.keyList; index < keyList.size; ++index) {
				PendingUser phrase = (PendingUser)keyList.get(index);
				boolean showRow = true;
				// filter 1 shows untranslated keys only, filter 2 translated keys only
				if (screen.filterSource.selectedIndex == 1) {
					showRow = !phrase.hasText();
				} else if (screen.filterSource.selectedIndex == 2) {
					showRow = phrase.hasText();
				}
				// Search runs only on rows the dropdown kept, matching the key name, fallback text
				// or primary text in any case. With filter 1 and search "menu", an untranslated
				// entry whose key name holds "MainMenu" stays visible, while a translated entry is
				// hidden before the search is checked.
				if(showRow && filterString != null) {
					showRow = StringUtils.containsIgnoreCase(phrase.key.name(), filterString) || StringUtils.containsIgnoreCase(phrase.fallback != null ? phrase.fallback.text : null, filterString) || StringUtils.containsIgnoreCase(phrase.primary.text, filterString);
				}

				TabContainer listView = screen.listView;
				Visibility v = showRow ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE;
				listView.content.getChild(index).setVisibility(v);
				listView.requestLayout();
			}
		}
	}
}
