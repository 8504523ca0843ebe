/*
 * Builds the Home, Settings, Maps & Modding, Multiplayer and Single Player menu pages. The
 * constructors pick a title and child items from kind, and accepts fills a ColumnLayout with that
 * kind's widgets. Most pages fetch a screen from Icons.DEFAULT by its key, wire callbacks onto it,
 * wrap it in a view, and add it with setChildFlags or setChildRolled. Shared state is read from
 * static holders such as GameRegistry.context, ConfigReport.getApp() and Diagnostics.currentGame,
 * so these must be set before a page is built. The Our Games page also encodes this app's store
 * link as a QR code inline and draws it into a bitmap icon.
 */
package app.tasks2;

import app.achievements.AchievementStore;
import app.achievements.Award;
import app.achievements.AwardKey;
import app.achievements.AwardLimit;

import app.action2.PurchasesScreen;
import app.action2.StoreKey;

import app.actions.CategoryAction;
import app.actions.RatingService;

import app.admin.TranslationScreen;

import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout2;
import app.advice.TextLabelRenderer;

import app.awards.AchievementsScreen;
import app.awards.PlaceholderScreen;
import app.awards.ReloadCallback;
import app.awards.ScreenController;
import app.awards.StoreScreen;

import app.bundles.ui.PackLoadType;
import app.bundles.ui.MapBrowserScreen;
import app.bundles.ui.MapCategory;
import app.bundles.ui.MapSelectScreen;
import app.bundles.ui.MenuAction;

import app.callbacks.SettingsPanel;

import app.catalog.Catalog;

import app.client.ClientSession;
import app.client.UsageTracker;

import app.collect.BitBuffer;
import app.collect.Callbacks;
import app.collect.ObjectList;

import app.config.ConfigReport;

import app.avatar2.DispatchRunnable;

import app.core.App;

import app.daemon.ComponentProvider;

import app.dashboard.AbstractProgress;
import app.dashboard.DetailPage;
import app.dashboard.EmptyPage;
import app.dashboard.InfoPage;
import app.dashboard.PlayMapDialog;

import app.editor2.Dispatcher;

import app.editor6.DialogLauncher;
import app.editor6.TaskCallbackHandler;
import app.editor6.MapInfoView;
import app.editor6.SelectKey;

import app.effects.FixedSizeWrapper;
import app.effects.SolidRect;

import app.crash.Diagnostics;
import app.env.ReviewState;

import app.error.AppException;

import app.stats.PlayStats;

import app.filter.DataTooLongException;
import app.filter.QrCode;
import app.filter.QrSegment;
import app.filter.SegmentMode;

import app.gameui.GameSettingsMenu;

import app.games.OurGamesScreen;
import app.games.QrClickAction;
import app.games.SoftwareItemView;

import app.pixel.Canvas;

import app.gui.column.ColumnLayout;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;

import app.parse.TaskDispatcher;

import app.info.AppUtils;

import app.view2.ItemFactory;

import app.layers.IconLayers;

import app.layout2.Orientation;

import app.listing.SoftwareEntry;

import app.model2.DispatchCallback;

import app.locale.Country;

import menu.MenuEntry;

import app.boot.MenuItem;
import app.boot.MapActions;

import app.model4.GridPanel;
import app.model4.AlignedWidget;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.WidgetGroup;

import session.MetaSession;
import app.network.NetworkManager;

import app.pages.PageAction;
import handler.ScreenKey;

import views.Panel;

import app.pixel.Bitmap;

import app.translate.ServiceInfo2;

import app.qr.Ecc;

import app.qrdata.EccLevels;

import app.release.TextValue;
import app.release.SoftwareInfo;

import app.atlas.SoundGroup;

import app.results.ResultCallbackStub;

import app.review.RatingDialog;

import app.scale.ScaleMode;
import app.scale.ScaleConfig;

import app.async.Priority;

import app.skin.AbstractStyleParser;

import app.software.SoftwareList;

import app.state.GameRegistry;

import app.stats.view.TranslatorView;

import app.system.LicenseType;
import app.system.Market;
import app.system.Platform;
import app.system.Platform2;

import app.callback.ActionTask;

import app.time.DateTime;

import app.timecontrol.TimeClass;

import app.pending.StampKey;

import app.ui.MainPanel;

import app.awards.GameTask;
import app.ui12.GameTaskView;
import app.ui12.JoinStatus;
import app.ui12.Summary;
import app.ui12.TaskCallback;
import app.ui12.TaskScreen;
import app.ui12.ViewType;

import app.ui2.LanguageTrialView;
import app.ui2.LoadingOverlay;
import app.ui2.UpdateNoticeDialog;
import app.ui2.ComponentFactory2;

import app.ui3.ButtonColor;
import app.ui3.LabelPanel;
import app.ui3.SwitchablePanel;

import app.ui8.Button;
import app.ui8.PressState2;
import app.ui8.OrientedBox;
import app.ui8.PushButton;
import app.ui8.TextLabel;
import app.ui8.TextView;

import app.widgets.Widgets;

import game.persistence.GameSave;
import game.persistence.SharedState;

import icons.IconLinkResolver;
import icons.Icons;

import locale.AppLocale;

import text.markup.MarkupFormatter;
import text.markup.StringUtils;

import ui.ClientProvider;

import widget.Element;
import widget.AbstractContainer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public final class MainMenu extends MenuItem implements MapActions {
	/**
	 * Chooses the branch of accepts and the items the constructors add. Values 0 to 9 have their
	 * own branches, and 10 or any other value builds the default single-player page.
	 */
	public int kind;

	/**
	 * Stores kind without adding any child items, unlike the constructors that take only a kind.
	 */
	public MainMenu(String title, MenuItem parent, int kind) {
		super(title, parent);
		this.kind = kind;
	}

	@Override
	public final boolean accepts(ColumnLayout layout) {
		// Each branch adds its widgets to layout and returns a flag. Kinds 0, 3, 4 and 9 and the
		// default return true, while kinds 1, 2, 5, 6, 7 and 8 return false.
		switch (kind) {
			case 0:
			{
				// Settings page: a SettingsPanel built from the LanguageTrialView and a new
				// GameSettingsMenu, with a Callbacks action of code 15.
				ComponentProvider context = GameRegistry.context;
				GameSettingsMenu menu = new GameSettingsMenu();
				ComponentFactory2 key = LanguageTrialView.KEY;
				LanguageTrialView view = (LanguageTrialView) Icons.DEFAULT.getIcon(key);
				SettingsPanel panel = new SettingsPanel(view, context, menu, false);
				panel.callback = new Callbacks(15);
				layout.setChildFlags(panel, false, false, false);
				return true;
			}
			case 1:
			{
				// Kinds 1 and 2 differ only in the screen fetched and the MapInfoView code, which
				// is 19 here and 23 below.
				ViewType key = PlayMapDialog.boxid;
				PlayMapDialog dialog = (PlayMapDialog) Icons.DEFAULT.getIcon(key);
				layout.setChildFlags(new MapInfoView(dialog, 19), false, true, true);
				return false;
			}
			case 2:
			{
				ViewType key = AbstractProgress.boxid;
				AbstractProgress progress = (AbstractProgress) Icons.DEFAULT.getIcon(key);
				layout.setChildFlags(new MapInfoView(progress, 23), false, true, true);
				return false;
			}
			case 3:
			{
				// Maps & Modding
				if (ConfigReport.getApp().loader.market == Market.APPLE) {
					// Only the Apple market gets an Existing Purchases section: a Summary over the
					// PurchasesScreen, whose theme is set to the shared context.
					String title = Widgets.translate("ExistingPurchases[i18n]: Existing Purchases");
					layout.setChildRolled(new TextView(title));
					long summaryId = Summary.id;
					ComponentProvider context = GameRegistry.context;
					StoreKey key = PurchasesScreen.boxid;
					PurchasesScreen purchases = (PurchasesScreen) Icons.DEFAULT.getIcon(key);
					Summary summary = new Summary(purchases);
					purchases.theme = context;
					layout.setChildRolled(new ComponentWrapper(summary));
				}
				String miscTitle = Widgets.translate("MiscellaneousMaps[i18n]: Miscellaneous Maps");
				layout.setChildRolled(new TextView(miscTitle));
				// The two custom categories are listed in this fixed order, and the loop below
				// runs over exactly these two.
				MapCategory[] categories = {MapCategory.CUSTOM_FREE_MAP, MapCategory.CUSTOM_FEATURED};
				SelectKey selectKey = MapSelectScreen.boxid;
				IconLinkResolver resolver = Icons.DEFAULT;
				MapSelectScreen mapSel = (MapSelectScreen) resolver.getIcon(selectKey);
				ScreenController browser = new ScreenController(mapSel, 22);
				mapSel.mapList = new TaskCallbackHandler(browser, 11);
				LinearLayout content = mapSel.content;
				// Content is cleared before rows are added, so any rows left in this layout from
				// an earlier build are dropped.
				content.removeAllChildren();
				for (int iter = 0; iter < 2; iter++) {
					MapCategory cat = categories[iter];
					// the free custom map is not offered with a full licence
					if (ConfigReport.getApp().loader.marketMode != LicenseType.FULL || cat != MapCategory.CUSTOM_FREE_MAP) {
						ButtonColor color = ButtonColor.PLAY;
						SettingsPanel set = new SettingsPanel(color);
						set.callback = new CategoryAction(mapSel, cat, 4);
						// Each row pairs a padded label (the category text plus ": ") with a
						// centred 72 by 50 play-coloured button box. The box's CategoryAction
						// carries mapSel and the category, and the pair goes into a
						// SwitchablePanel with the LabelPanel.
						String item4 = cat.toString() + ": ";
						AlignedWidget label = Widgets.wrap(Widgets.padded(10, new TextLabel(item4)));
						AlignedWidget alignedPanel = Widgets.center(Widgets.sized(Widgets.box(set), 72, 50));
						LabelPanel labelPanel = (LabelPanel) resolver.getIcon(LabelPanel.CACHE);
						Element[] children = {label, new SwitchablePanel(labelPanel, alignedPanel)};
						content.addChild(new GameSettingsMenu("-.", children, 0), false);
					}
				}
				// The browser's callback points back to this menu through a Dispatcher of code 16,
				// set after all category rows exist.
				browser.callback = new Dispatcher(this, 16);
				layout.setChildFlags(new ComponentWrapper(browser), true, true, false);
				String officialTitle = Widgets.translate("OfficialMaps[i18n]: Official Maps");
				layout.setChildFlags(new TextView(officialTitle), false, false, false);
				ComponentProvider context = GameRegistry.context;
				// Official maps get a separate ScreenController over the shared context, filtered
				// to FORMAL packs of the NORMAL category.
				PackLoadType filter = PackLoadType.FORMAL;
				MapCategory normal = MapCategory.NORMAL;
				layout.setChildFlags(new ScreenController(context, filter, normal), false, true, true);
				return true;
			}
			case 4:
			{
				// Translation section: the TranslationScreen gets the shared context as its
				// source, StampKey.DEFAULT as progress, and a DispatchCallback of code 12 bound to
				// the same TranslatorView that is added to the layout.
				String translationTitle = Widgets.translate("Translation[i18n]: Translation");
				layout.setChildRolled(new TextView(translationTitle));
				ComponentProvider context = GameRegistry.context;
				ItemFactory translationKey = TranslationScreen.FACTORY;
				IconLinkResolver resolver = Icons.DEFAULT;
				TranslationScreen translation = (TranslationScreen) resolver.getIcon(translationKey);
				StampKey source = StampKey.DEFAULT;
				TranslatorView translationView = new TranslatorView(translation);
				translation.translationSource = context;
				translation.progress = source;
				translation.translateButton = new DispatchCallback(12, translationView, source, false);
				layout.setChildRolled(new ComponentWrapper(translationView));
				String gamesTitle = Widgets.translate("OurGames[i18n]: Our Games");
				layout.setChildRolled(new TextView(gamesTitle));
				Catalog catalog = Catalog.INSTANCE;
				OurGamesScreen games = (OurGamesScreen) resolver.getIcon(OurGamesScreen.boxid);
				MapInfoView gamesView = new MapInfoView(games, 26);
				LinearLayout content = games.content;
				content.removeAllChildren();
				Market platform = ConfigReport.getApp().loader.market;
				SoftwareList software = Catalog.SOFTWARE;
				// The outer loop visits software indexes 0 to size-1, recounting items.size on
				// each pass. The inner loop counts remaining down from index while stepping
				// position from 0, so index 2 steps over positions 0 and 1 and stops at 2. Running
				// off the list first throws AppException.
				int index = 0;
				while (true) {
					int count = 0;
					for (int i = 0; i < software.items.size; i++) {
						count++;
					}
					if (index >= count) {
						break;
					}
					int remaining = index;
					int position = 0;
					while (true) {
						ObjectList items = software.items;
						if (position >= items.size) {
							throw new AppException("Illegal software index.", 0);
						}
						if (remaining == 0) {
							SoftwareInfo info = (SoftwareInfo) items.get(position);
							// An item is listed only when it is neither this app nor the featured
							// product, has an entry for the current market, and has non-null
							// options. Each listed item is followed by a horizontal separator.
							if (!info.identifier.equals(AppUtils.gameSettings.info.identifier)) {
								TextValue featuredId = Catalog.FEATURED_ID;
								if (!info.identifier.equals(featuredId) && info.findEntry(platform) != null && info.options != null) {
									content.addChild(new SoftwareEntry(info), false);
									AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
									LabelLayout2 separator = Strings.labelLayout(skin, skin);
									Orientation orientation = Orientation.HORIZONTAL;
									content.addChild(new OrientedBox(separator, orientation), false);
								}
							}
							// index advances whether or not the item was listed, so each position
							// is visited once.
							index++;
							break;
						}
						remaining--;
						position++;
					}
				}
				// The featured product is appended after the loop on every build, with a
				// MenuAction of code 22 as its callback, and is followed by a separator.
				Catalog catalogAgain = Catalog.INSTANCE;
				TextValue featuredId = Catalog.FEATURED_ID;
				SoftwareInfo featured = Catalog.SOFTWARE.find(featuredId);
				SoftwareEntry featuredEntry = new SoftwareEntry(featured);
				featuredEntry.callback = new MenuAction(22);
				content.addChild(featuredEntry, false);
				AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
				LabelLayout2 separator = Strings.labelLayout(skin, skin);
				Orientation orientation = Orientation.HORIZONTAL;
				content.addChild(new OrientedBox(separator, orientation), false);
				// This app's own QR entry is added only when the catalog holds it, it has an entry
				// for the market, and that entry resolves to a non-null link. Otherwise the list
				// ends with the featured product.
				SoftwareInfo thisApp = software.find(AppUtils.gameSettings.info.identifier);
				if (thisApp != null && thisApp.findEntry(platform) != null) {
					String link = thisApp.findEntry(platform).resolveName();
					if (link != null) {
						// encode the link of this app as a QR code
						Ecc[] levels = Ecc.values();
						ArrayList<QrSegment> segments = new ArrayList<>();
						// An empty link adds no segment, so the version search below finds zero
						// used bits and version 1 fits.
						if (!link.equals("")) {
							// Mode choice: digits only use numeric mode, text within the
							// 45-character set uses alphanumeric mode, and anything else is sent
							// as UTF-8 bytes.
							if (StringUtils.containsOnly(link, "0123456789")) {
								if (!StringUtils.containsOnly(link, "0123456789")) {
									throw new IllegalArgumentException("String contains non-numeric characters");
								}
								BitBuffer data = new BitBuffer(8, (byte) 0);
								int end;
								// Numeric mode packs up to three digits into digits*3+1 bits:
								// three digits take 10 bits, two take 7 and one takes 4. For
								// "12345" that is 123 in 10 bits, then 45 in 7 bits, 17 bits in
								// all.
								for (int start = 0; start < link.length(); start = end) {
									int digits = Math.min(link.length() - start, 3);
									end = start + digits;
									data.appendBits(Integer.parseInt(link.subSequence(start, end).toString()), digits * 3 + 1);
								}
								SegmentMode mode = SegmentMode.NUMERIC;
								int length = link.length();
								segments.add(new QrSegment(mode, length, data));
							} else if (StringUtils.containsOnly(link, "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:")) {
								if (!StringUtils.containsOnly(link, "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:")) {
									throw new IllegalArgumentException("String contains unencodable characters in alphanumeric mode");
								}
								BitBuffer data = new BitBuffer(8, (byte) 0);
								int i;
								// Characters are paired as the first index times 45 plus the
								// second index, in 11 bits, and an odd last character takes 6
								// bits. For "AB" the indexes are 10 and 11, giving 10*45+11 = 461
								// in 11 bits.
								for (i = 0; i <= link.length() - 2; i += 2) {
									int high = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".indexOf(link.charAt(i))
											* 45;
									data.appendBits("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".indexOf(link.charAt(i + 1))
											+ high, 11);
								}
								if (i < link.length()) {
									data.appendBits("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".indexOf(link.charAt(i)), 6);
								}
								SegmentMode mode = SegmentMode.ALPHANUMERIC;
								int length = link.length();
								segments.add(new QrSegment(mode, length, data));
							} else {
								// Byte mode stores each UTF-8 byte in 8 bits, and its count is the
								// byte count, so a non-ASCII character counts as more than one.
								byte[] bytes = link.toString().getBytes(StandardCharsets.UTF_8);
								BitBuffer data = new BitBuffer(8, (byte) 0);
								for (byte value : bytes) {
									data.appendBits(value & 0xff, 8);
								}
								SegmentMode mode = SegmentMode.BYTE;
								int length = bytes.length;
								segments.add(new QrSegment(mode, length, data));
							}
						}
						// find the smallest version that holds the data
						int version = 1;
						while (true) {
							// The fit test uses capacity at error-correction level 2, and versions
							// are tried upward from 1, so the first version whose capacity holds
							// the segments is taken.
							int capacityBits = QrCode.getNumDataCodewords(version, 2) * 8;
							Iterator<QrSegment> iterator = segments.iterator();
							long total = 0L;
							int usedBits;
							while (true) {
								if (!iterator.hasNext()) {
									usedBits = (int) total;
									break;
								}
								QrSegment segment = iterator.next();
								SegmentMode mode = segment.mode;
								// The count field width depends on the version band:
								// (version+7)/17 is 0 for versions 1 to 9, 1 for 10 to 26 and 2
								// for 27 to 40. For version 10, (10+7)/17 = 1.
								int versionClass = (version + 7) / 17;
								int countBits = mode.charCountBits[versionClass];
								// Each segment costs 4 mode bits, the count field and its data
								// bits. A count too large for its field, or a running total past
								// Integer.MAX_VALUE, marks the set with -1.
								if (segment.numChars < 1 << countBits) {
									total += countBits + 4L + segment.data.size;
									if (total <= Integer.MAX_VALUE) {
										continue;
									}
								}
								usedBits = -1;
								break;
							}
							// Once the data fits, the level is chosen by walking the first four
							// entries of EccLevels.ORDER and keeping the last one whose capacity
							// at this version still holds usedBits. If none matches, ecc stays 2,
							// whose fit was just checked.
							if (usedBits != -1 && usedBits <= capacityBits) {
								int[] eccOrder = new int[4];
								System.arraycopy(EccLevels.ORDER, 0, eccOrder, 0, 4);
								int ecc = 2;
								for (int level : eccOrder) {
									if (usedBits <= QrCode.getNumDataCodewords(version, level) * 8) {
										ecc = level;
									}
								}
								// Each segment is written in order as its mode bits, its count
								// field, and then its data bits copied one at a time.
								BitBuffer buffer = new BitBuffer(8, (byte) 0);
								for (QrSegment segment : segments) {
									buffer.appendBits(segment.mode.modeBits, 4);
									SegmentMode mode = segment.mode;
									int versionClass = (version + 7) / 17;
									int countBits = mode.charCountBits[versionClass];
									buffer.appendBits(segment.numChars, countBits);
									int room = Integer.MAX_VALUE - buffer.size;
									BitBuffer segmentData = segment.data;
									if (room < segmentData.size) {
										throw new IllegalStateException("Maximum length reached");
									}
									int bit = 0;
									while (bit < segmentData.size) {
										buffer.bits.set(buffer.size, segmentData.bits.get(bit));
										bit++;
										buffer.size++;
									}
								}
								int dataBits = QrCode.getNumDataCodewords(version, ecc) * 8;
								// A terminator of up to four zero bits is added, fewer when
								// capacity is nearly full, then zero bits up to the next byte
								// boundary. With 21 bits written, (8 - 21 % 8) % 8 = 3 bits are
								// added.
								buffer.appendBits(0, Math.min(4, dataBits - buffer.size));
								buffer.appendBits(0, (8 - buffer.size % 8) % 8);
								// alternating pad bytes 0xEC and 0x11
								int pad = 236;
								int filled;
								while (true) {
									filled = buffer.size;
									if (filled >= dataBits) {
										break;
									}
									buffer.appendBits(pad, 8);
									// XOR with 0xfd turns 236 into 17 and 17 back into 236, so pad
									// bytes alternate until dataBits is reached.
									pad ^= 0xfd;
								}
								// Bits are packed most significant first: bit i lands in byte i
								// >>> 3 at shift 7 - (i & 7), so bit 10 sets bit 5 of byte 1.
								byte[] codewords = new byte[filled / 8];
								int bitIndex = 0;
								while (true) {
									int bufferSize = buffer.size;
									if (bitIndex >= bufferSize) {
										break;
									}
									int byteIndex = bitIndex >>> 3;
									byte current = codewords[byteIndex];
									if (bitIndex < 0 || bitIndex >= bufferSize) {
										throw new IndexOutOfBoundsException();
									}
									codewords[byteIndex] = (byte) ((buffer.bits.get(bitIndex) ? 1 : 0) << 7 - (bitIndex & 7) | current);
									bitIndex++;
								}
								// The QrCode is built from the finished codewords at the chosen
								// version and level. Each module becomes one bitmap pixel, with
								// dark modules -16777216 and light ones -1.
								QrCode qr = new QrCode(codewords, version, ecc);
								int size = qr.size;
								Bitmap bitmap = Bitmap.create(size, size);
								for (int y = 0; y < size; y++) {
									for (int x = 0; x < size; x++) {
										bitmap.setArgb(x, y,
												x >= 0 && x < size && y >= 0 && y < size && qr.modules[y][x]
												? -16777216 : -1);
									}
								}
								// The bitmap becomes a texture with PIXELY scaling and is shown as
								// a 48 by 48 icon, used for every button state and the pressed
								// state.
								ScaleMode scaleMode = ScaleMode.PIXELY;
								SoundGroup resources = ConfigReport.getApp().activeTask;
								ScaleConfig image = ConfigReport.getApp().createTextureDecoder(bitmap, scaleMode, resources, true);
								FixedSizeWrapper qrIcon = new FixedSizeWrapper(48, 48, image);
								SoftwareEntry thisAppEntry = new SoftwareEntry(thisApp);
								String caption = Strings.appendTranslated("thisApp[i18n]: this app", " ]", new StringBuilder("[ "));
								String hint = new StringBuilder("...").append("thisAppClickForQR[i18n]: click for QR-Code.").toString();
								SoftwareItemView itemView = (SoftwareItemView) thisAppEntry.view;
								Button button = itemView.button;
								button.setIconForAll(qrIcon);
								button.setPressedIcon(qrIcon);
								itemView.setBackgroundColor(-8355712);
								itemView.title.setText(caption);
								itemView.description.setText(hint);
								// Clicking this app's entry hands the games screen and the QR icon
								// to QrClickAction. The entry's title and description are replaced
								// with the this-app caption and the click-for-QR hint.
								thisAppEntry.callback = new QrClickAction(games, qrIcon);
								content.addChild(thisAppEntry, false);
								AbstractStyleParser qrSkin = (AbstractStyleParser) Diagnostics.currentGame;
								LabelLayout2 qrSeparator = Strings.labelLayout(qrSkin, qrSkin);
								Orientation qrOrientation = Orientation.HORIZONTAL;
								content.addChild(new OrientedBox(qrSeparator, qrOrientation), false);
								// Leaves the version loop once the QR entry and its separator are
								// added.
								break;
							}
							// Beyond version 40 the search stops with DataTooLongException. The
							// message quotes both bit counts when they are known, or reads
							// "Segment too long" when a segment overflowed its count field.
							if (version >= 40) {
								String message = usedBits != -1
										? String.format("Data length = %d bits, Max capacity = %d bits",
										Integer.valueOf(usedBits), Integer.valueOf(capacityBits)) : "Segment too long";
								throw new DataTooLongException(message);
							}
							version++;
						}
					}
				}
				// Installed bundles come last on this page, after the games view.
				layout.setChildFlags(new ComponentWrapper(gamesView), true, true, false);
				String bundlesTitle = Widgets.translate("InstalledBundles[i18n]: Installed Bundles");
				layout.setChildFlags(new TextView(bundlesTitle), false, false, false);
				ComponentProvider bundlesContext = GameRegistry.context;
				app.bundles.ui.ItemFactory bundlesKey = MapBrowserScreen.boxid;
				MapBrowserScreen bundles = (MapBrowserScreen) Icons.DEFAULT.getIcon(bundlesKey);
				layout.setChildFlags(new MapInfoView(bundles, bundlesContext, null, false), false, true, true);
				return true;
			}
			case 5:
				// Kind 5 adds nothing here; its behaviour lives in onChanged.
				return false;
			case 6:
			{
				// Kinds 6 and 7 put a building box, wired through a MenuAction wrapped around
				// another action, into a page shown by a MapInfoView. Kind 8 adds its building box
				// directly, without a page.
				Callbacks callbacks = new Callbacks(17);
				app.bundles.ui.ItemFactory key = InfoPage.PAGE_KEY;
				InfoPage page = (InfoPage) Icons.DEFAULT.getIcon(key);
				MapInfoView view = new MapInfoView(page, 17);
				page.content.setContent(MainPanel.createBuildingBox(new MenuAction(callbacks, 10), true));
				layout.setChildFlags(view, false, true, true);
				return false;
			}
			case 7:
			{
				MenuAction action = new MenuAction(11);
				app.bundles.ui.ItemFactory key = DetailPage.PAGE_KEY;
				DetailPage page = (DetailPage) Icons.DEFAULT.getIcon(key);
				MapInfoView view = new MapInfoView(page, 18);
				page.body.setContent(MainPanel.createBuildingBox(new MenuAction(action, 12), true));
				layout.setChildFlags(view, false, true, true);
				return false;
			}
			case 8:
				layout.setChildFlags(MainPanel.createBuildingBox(new Callbacks(18), false), false, true, true);
				return false;
			case 9:
			{
				// Multiplayer
				MetaSession traffic = ((NetworkManager) GameRegistry.context.contextProvider).trafficManager;
				app.bundles.ui.ItemFactory key = EmptyPage.PAGE_KEY;
				IconLinkResolver resolver = Icons.DEFAULT;
				EmptyPage page = (EmptyPage) resolver.getIcon(key);
				MapInfoView view = new MapInfoView(page, 25);
				traffic.addListener(new ResultCallbackStub(page, 24));
				layout.setChildFlags(view, false, false, false);
				ComponentProvider context = GameRegistry.context;
				JoinStatus status = JoinStatus.JOIN_RT;
				TimeClass timeClass = TimeClass.LIVE_FLASH;
				app.ui12.GamesListSource task = (app.ui12.GamesListSource) resolver.getIcon(app.ui12.GamesListSource.TYPE);
				// The games list controller joins with JOIN_RT status, a null third argument and
				// the flags true and false, before its Callbacks of code 19 is set.
				ScreenController multi = new ScreenController(task);
				multi.joinRoom(context, status, null, true, false);
				multi.callback = new Callbacks(19);
				layout.setChildFlags(multi, false, true, true);
				return true;
			}
			default:
			{
				// Default page, used for kind 10 among others: story campaign, recent games, an
				// optional review prompt, achievements with a stats link and, outside the browser,
				// LAN games.
				String campaignTitle = Widgets.translate("StoryCampaign[i18n]: Story Campaign");
				layout.setChildFlags(new TextView(campaignTitle), false, false, false);
				ComponentProvider context = GameRegistry.context;
				SharedState state = SharedState.getInstance();
				ViewType taskKey = GameTaskView.boxid;
				IconLinkResolver resolver = Icons.DEFAULT;
				GameTaskView campaign = (GameTaskView) resolver.getIcon(taskKey);
				// Before refresh, the campaign view gets limit 1 and the shared save state, and
				// its content is rebuilt to just the header. An ActionTask of code 18 is then
				// scheduled at STD priority.
				ScreenController campaignController = new ScreenController(campaign, 6);
				campaign.currentTask = new TaskCallback(campaignController, 16);
				campaign.context = context;
				campaign.store = state;
				campaign.limit = 1L;
				LinearLayout campaignContent = campaign.content;
				campaignContent.removeAllChildren();
				campaignContent.addChild(campaign.header, true);
				campaign.refresh();
				ActionTask campaignTask = new ActionTask(campaign, 18);
				App app = ConfigReport.getApp();
				Priority priority = Priority.STD;
				app.schedule(campaignTask, priority);
				campaignController.callback = new Callbacks(22);
				layout.setChildFlags(campaignController, false, false, false);
				String recentTitle = Widgets.translate("RecentGames[i18n]: Recent Games");
				layout.setChildFlags(new TextView(recentTitle), false, false, false);
				ComponentProvider reviewContext = GameRegistry.context;
				ClientSession session;
				Element reviewPanel;
				// Each failed condition below leaves reviewPanel as an empty widget, so the layout
				// always receives a child at this position.
				if (reviewContext != null && (session = (ClientSession) reviewContext.executorProvider) != null) {
					PlayStats stats = ((UsageTracker) session).clock;
					RatingService ratingService = ConfigReport.getApp().ratingService;
					if (!ReviewState.shown && ratingService != null) {
						Country country = AppLocale.getCurrent().country;
						if (country != null) {
							switch (country) {
								// Users whose locale country is ID or IR never get the review
								// prompt.
								case ID:
								case IR:
									reviewPanel = Widgets.empty();
									break;
								default:
									// ask for a review at most three times, after ten days and eight launches
									if (ReviewState.startTime >= DateTime.currentMillis() - 120000L) {
										DateTime firstUse = stats.created;
										long threshold = DateTime.currentMillis() - 864000000L;
										if (firstUse.millis < threshold && stats.executions >= 8L) {
											int prompts = stats.nagCount;
											if (prompts < 3L) {
												// The prompt count is incremented and saved, and
												// ReviewState.shown is set, before the dialog is
												// created, so later builds in this run skip the
												// prompt.
												prompts++;
												stats.nagCount = prompts;
												stats.save();
												ReviewState.shown = true;
												Diagnostics.logInfo("ReviewManager: returning review panel.");
												RatingDialog dialog = (RatingDialog) resolver.getIcon(RatingDialog.PRESENTER_CREATOR);
												reviewPanel = new TranslatorView(dialog);
												dialog.state = stats;
												// This break leaves the country switch with the
												// rating panel chosen. Any failed check instead
												// falls through to the empty panel below.
												break;
											}
										}
									}
									reviewPanel = Widgets.empty();
									break;
							}
						} else {
							reviewPanel = Widgets.empty();
						}
					} else {
						reviewPanel = Widgets.empty();
					}
				} else {
					reviewPanel = Widgets.empty();
				}
				layout.setChildFlags(reviewPanel, false, false, false);
				ComponentProvider recentContext = GameRegistry.context;
				GameSave save = GameSave.getInstance();
				TaskScreen recent = (TaskScreen) resolver.getIcon(TaskScreen.FACTORY);
				ScreenController recentController = new ScreenController(recent, 2);
				recent.adapter = new ReloadCallback(recentController, 11);
				recent.session = recentContext;
				recent.timer = save;
				// Recent games follow the campaign's pattern, with startTime set to Long.MAX_VALUE
				// and the scheduled task reusing the STD priority taken above.
				recent.startTime = Long.MAX_VALUE;
				LinearLayout recentContent = recent.view;
				recentContent.removeAllChildren();
				recentContent.addChild(recent.rootLayout, true);
				recent.refresh();
				ActionTask recentTask = new ActionTask(recent, 16);
				ConfigReport.getApp().schedule(recentTask, priority);
				recentController.callback = new Callbacks(23);
				layout.setChildFlags(recentController, false, true, true);
				String achievementsTitle = Widgets.translate("Achievements[i18n]: Achievements");
				layout.setChildRolled(new TextView(achievementsTitle));
				ClientSession achievementsSession = (ClientSession) GameRegistry.context.executorProvider;
				AchievementsScreen achievements = (AchievementsScreen) resolver.getIcon(AchievementsScreen.boxid);
				TranslatorView achievementsView = new TranslatorView(achievements);
				ScreenKey pageKey = PlaceholderScreen.KEY;
				PlaceholderScreen placeholder = (PlaceholderScreen) ((IconLinkResolver) achievements.factory).getIcon(pageKey);
				TranslatorView placeholderView = new TranslatorView(placeholder);
				LinearLayout awardsContent = placeholder.content;
				awardsContent.removeAllChildren();
				// Without a session the awards page is left empty, with no grid and no fallback
				// text.
				if (achievementsSession != null) {
					UsageTracker tracker = (UsageTracker) achievementsSession;
					GridPanel grid = Widgets.grid(tracker.counts.awards.length + 1);
					awardsContent.addChild(grid, false);
					String emptyText = Widgets.translate("NoAchievementsETC[i18n]: No achievements received.");
					TaskDispatcher clickHandler = new TaskDispatcher(placeholder, achievementsSession, grid, emptyText, 14);
					int i = 0;
					int found = 0;
					while (true) {
						AchievementStore store = tracker.counts;
						Award[] awards = store.awards;
						if (i >= awards.length) {
							break;
						}
						Award award = awards[i];
						// Only awards of type AWARD with a positive mark get a tile. The tile text
						// is the translated title inside LINE markup followed by the translated
						// description, and the roll and push icons overlay a solid colour on the
						// award image.
						if (award.type == AwardLimit.AWARD) {
							AwardKey awardKey = award.id;
							if (store.getMark(awardKey) > 0L) {
								tracker.counts.getMark(awardKey);
								StoreScreen item = (StoreScreen) resolver.getIcon(StoreScreen.KEY);
								ScreenController itemController = new ScreenController(item, 0);
								item.callback = new PageAction(itemController, 23);
								StringBuilder builder = new StringBuilder("{LINE}");
								Strings.translateWithSuffix(award.title, "{/LINE}: ", builder);
								CharSequence sequence = MarkupFormatter.replaceTokens(builder.append(Widgets.translate(award.description)).toString());
								item.buttonHolder.text = sequence;
								PressState2 normal = PressState2.NORM;
								Canvas icon = award.image;
								Button button = item.button;
								button.setIconFor(normal, icon);
								button.setIconFor(PressState2.ROLL, IconLayers.overlay(award.image, new SolidRect(553648127)));
								button.setIconFor(PressState2.PUSH, IconLayers.overlay(award.image, new SolidRect(822083583)));
								itemController.callback = clickHandler;
								grid.add(Widgets.inset(2, itemController));
								found = 1;
							}
						}
						i++;
					}
					// When no award qualified, one label with the no-achievements text is added so
					// the grid has content.
					if (found == 0) {
						DefaultLabelFactory labelStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
						grid.add(Widgets.margin(Widgets.colored(-2130706433, new TextLabel(labelStyle, emptyText)), 12, 10, 6, 6));
					}
				}
				TextLabelRenderer buttonStyle = ((AbstractStyleParser) Diagnostics.currentGame).createTextLabelRenderer();
				buttonStyle.setBaseColor(-2039584);
				Object defaults = PushButton.DEFAULT_TARGET;
				String statsText = Widgets.translate("Stats[i18n]: Stats");
				PushButton statsButton = new PushButton(buttonStyle, statsText);
				// The Stats link is built whether or not a session exists, and its PageAction
				// receives achievementsSession as it is.
				statsButton.listener = new PageAction(achievementsSession, 11);
				Panel panel = achievements.panel;
				AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
				LabelLayout2 separatorLayout = Strings.labelLayout(skin, skin);
				Orientation orientation = Orientation.HORIZONTAL;
				OrientedBox separator = new OrientedBox(separatorLayout, orientation);
				DefaultLabelFactory statisticsStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
				String statisticsText = Strings.appendTranslated("Statistics[i18n]: Statistics", ": ", new StringBuilder());
				TextLabel statisticsLabel = new TextLabel(statisticsStyle, statisticsText);
				AlignedWidget statistics = Strings.withColor(statisticsLabel, statisticsLabel, -2130706433);
				DefaultLabelFactory openStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
				AlignedWidget open = Widgets.wrap(new TextLabel(openStyle, "["));
				AlignedWidget statsLink = Widgets.wrap(statsButton);
				DefaultLabelFactory closeStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
				Element[] statsRow = {statistics, open, statsLink, Widgets.wrap(new TextLabel(closeStyle, "]"))};
				// The achievements panel ends up holding one group: the awards placeholder view, a
				// separator, and a row reading "Statistics: [Stats]".
				Element[] footer = {placeholderView, separator, Widgets.margin(new GameSettingsMenu("-...", statsRow, 0), 12, 10, 8, 8)};
				panel.setSingleChild(new GameSettingsMenu("...", footer, 1));
				layout.setChildFlags(achievementsView, true, true, false);
				ServiceInfo2 platformInfo = ConfigReport.getApp().getServiceInfo();
				// LAN games are not offered in the browser
				if ((platformInfo != null ? platformInfo.platform : Platform.UNKNOWN).kind != Platform2.BROWSER) {
					String lanTitle = Widgets.translate("LANGames[i18n]: LAN Games");
					layout.setChildRolled(new TextView(lanTitle));
					String connectText = Strings.appendTranslated("Connect[i18n]: Connect", "...", new StringBuilder());
					Button connect = new Button(connectText);
					// The Connect button dispatches back to this menu with code 8.
					connect.stateListener = new DispatchRunnable(this, 8);
					String networkingText = Strings.appendTranslated("Networking[i18n]: Networking", ": ", new StringBuilder());
					TextLabel networking = new TextLabel(networkingText);
					Element[] row = {Strings.withColor(networking, networking, -2130706433), Widgets.width(140, connect)};
					InsetWidget group = Widgets.margin(new GameSettingsMenu("-.", row, 0), 12, 0, 0, 0);
					layout.setChildRolled(new ComponentWrapper(group));
				}
				return true;
			}
		}
	}

	@Override
	public void onChanged(boolean via) {
		switch (kind) {
			case 5:
				// This only acts when via is true. While a tutorial is not done yet, the tutorial
				// dialog is launched instead of the update notice.
				if (via) {
					if (!ClientProvider.getOptions().allTutorialsDone()) {
						DialogLauncher.launch(new Callbacks(16), GameRegistry.context);
					} else {
						ComponentProvider context = GameRegistry.context;
						// The update notice is shown at most once while LoadingOverlay.loadingShown
						// stays set, and only when update info exists. It is centred on the screen.
						if (!LoadingOverlay.loadingShown && context.executorProvider != null && ((UsageTracker) context.executorProvider).updateInfo != null) {
							// The flag is set before the dialog is drawn, so a repeated call with
							// via true does not open a second notice.
							LoadingOverlay.loadingShown = true;
							ComponentFactory2 key = UpdateNoticeDialog.FACTORY;
							UpdateNoticeDialog dialog = (UpdateNoticeDialog) Icons.DEFAULT.getIcon(key);
							dialog.provider = context;
							AbstractContainer screen = Widgets.screen;
							dialog.drawTo(screen, screen.width / 2, screen.height / 2);
						}
					}
				}
				return;
			default:
				return;
		}
	}

	public MainMenu(int kind) {
		// Multiplayer and Single Player sit below a Home menu of kind 5
		this(kind == 9 || kind == 10 ? new MainMenu(5) : null, kind, kind != 9 && kind != 10);
	}

	/**
	 * Builds a non-home page under the given parent, with title and items chosen by kind.
	 */
	public MainMenu(MenuItem parent, int kind) {
		this(parent, kind, false);
	}

	/**
	 * With home set, the title becomes Home and the menu gets the campaign button and four
	 * MainMenuItems, the first two demo-locked. It then returns before the kind-based items.
	 */
	private MainMenu(MenuItem parent, int kind, boolean home) {
		super(home ? "Home[i18n]: Home" : titleOf(kind), parent);
		this.kind = kind;
		if (home) {
			addItem(new CampaignButton(this));
			MenuEntry first = new MainMenuItem(this, 0);
			first.demoLocked = true;
			addItem(first);
			MenuEntry second = new MainMenuItem(this, 1);
			second.demoLocked = true;
			addItem(second);
			addItem(new MainMenuItem(this, 2));
			addItem(new MainMenuItem(this, 3));
			return;
		}
		// Kind 3 gets two modding buttons, 9 one editor button, and 10 an editor button plus
		// Random and Tutorial entries. Every other kind gets two history buttons.
		switch (kind) {
			case 3:
				addItem(new ModdingButton(this, 0));
				addItem(new ModdingButton(this, 1));
				return;
			case 9:
				addItem(new EditorButton(this, (byte) 0));
				return;
			case 10:
				addItem(new EditorButton(this, '\0'));
				addItem(new RandomGameMenuItem(-16728090, 9, 0, false, "Random[i18n]: Random"));
				addItem(new RandomGameMenuItem(-16728090, 10, 1, false, "Tutorial[i18n]: Tutorial"));
				return;
			default:
				addItem(new HistoryButton(this, 0));
				addItem(new HistoryButton(this, 1));
				return;
		}
	}

	/**
	 * Kinds other than 3, 9 and 10 are all titled Settings.
	 */
	private static String titleOf(int kind) {
		switch (kind) {
			case 3:
				return "MapsAndModding[i18n]: Maps & Modding";
			case 9:
				return "Multiplayer[i18n]: Multiplayer";
			case 10:
				return "SinglePlayer[i18n]: Single Player";
			default:
				return "Settings[i18n]: Settings";
		}
	}
}
