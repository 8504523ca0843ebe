/*
 * Drives a map download screen whose locker widget shows exactly one status panel at a time: a
 * download progress banner, an edit button, an "installed" tick, an unlock button or a load button
 * with the download size. refreshPanels picks the panel from the store's download queue, the
 * pending record, any matching installed pack, the account plan and the record's lock, in that
 * order of precedence. ensureMemoryAndLoad limits how many bundles a browser platform keeps before
 * it calls loadMap. loadMap either queues a pending record or submits a PromoTask through
 * settings.
 */
package app.bundles.ui;

import app.advice.InputRenderer;
import app.callbacks.SettingsPanel;

import app.advice.KnobNode;

import app.layout2.HorizontalFit;

import app.layout2.VerticalFit;

import game.assets.Deck;

import billing.Plan;

import client.LicenseService;

import client.Licenses;

import app.client.MapStore;

import app.codec5.PlayPair;

import app.collect.OrderedStore;

import app.config.ConfigReport;

import app.calendar.ScheduleLayout;

import app.ui8.Button;

import app.ui8.PressState2;

import app.ui8.TextLabel;

import app.crash.Diagnostics;

import app.daemon.ComponentProvider;

import app.parse.TaskDispatcher;

import app.editor.AbstractFontRenderer;

import app.effects.AlignedWrapper;

import app.effects.Box;

import app.effects.ColoredImage;

import app.effects.ScaledNode;

import app.effects.TextElement;

import app.events2.Listener;

import app.network.NetworkManager;

import app.flags.AccessPolicy;

import app.font.FontMetrics;

import app.format.SizeFormat;

import app.gameui.GameSettingsMenu;

import app.geometry.PathBase;

import app.inventory.BalanceKey;

import app.render3.InsetWidgetHandler;

import app.render3.PlantHandler;

import mapview.LibraryButton;

import app.editor6.MapInfoView;

import app.modpack.DownloadEntry;

import app.modpack.ModRecord;

import app.modpack.PackLocator;

import app.modpack.PackState;

import packs.PackEntry;

import app.ui3.ButtonColor;

import app.ui3.LabelPanel;

import app.ui3.SwitchablePanel;

import app.profile2.ActionTask;

import rules.Plans;

import icons.IconLinkResolver;

import pools.Pools;

import icons.ViewBase;

import app.translate.ServiceInfo2;

import app.skin.AbstractStyleParser;

import app.ui.state.MessageType;

import app.system.Platform;

import app.system.Platform2;

import app.action2.PromoTask;

import app.gui.column.Strings;

import app.time.DateTime;

import app.ui13.GameBase;

import user.Account;

import app.client.Inventory;

import widget.Element;

import app.model4.AlignedWidget;

import app.model4.ContentView;

import app.model4.FixedSizeView;

public final class MapDownloadScreen extends ViewBase
{
	/**
	 * Gives the store (cacheProvider), the account and licences (clockProvider), the session
	 * (contextProvider) and task submission; refreshPanels tolerates null here, but loadMap and
	 * ensureMemoryAndLoad read it directly.
	 */
	public ComponentProvider settings;
	/** Makes the panels and popups that this screen opens. */
	public final IconLinkResolver resolver;
	/**
	 * Supplies the normal and active icons of the unlock button.
	 */
	public final TaskDispatcher settingsDispatcher;
	/**
	 * Root element returned by getTarget, built with the current game's inset widget style.
	 */
	public final ScheduleLayout canvas;
	/**
	 * bannerPane, loadButton, journeyButton, editButton and lock record which panel locker shows;
	 * every build path nulls all five before it sets one, so at most one is non-null, and a
	 * non-null value stops the same panel being rebuilt on the next refresh.
	 */
	public MapInfoView bannerPane;
	public SettingsPanel loadButton;
	public SettingsPanel journeyButton;
	public GameSettingsMenu editButton;
	public LibraryButton libraryButton;
	/**
	 * Record whose download or install state refreshPanels shows; when it is null and no download
	 * entry is reported, the locker is left as it is.
	 */
	public ModRecord pendingRequest;
	/**
	 * Passed to store.lookup, and when non-null it also rules out the unlock panel.
	 */
	public PlayPair prefs;
	/**
	 * Container whose single child is replaced by each newly built panel, so it must be set before
	 * refreshPanels builds one.
	 */
	public AlignedWidget locker;
	public Button lock;
	/**
	 * Assigned in the static block and returned by MapScreenDescriptor for handler type 0.
	 */
	public static final ScreenType MAP_SCREEN_TYPE;
	
	public MapDownloadScreen(IconLinkResolver resolver, TaskDispatcher dispatcher)
	{
		super(resolver);
		this.resolver = resolver;
		settingsDispatcher = dispatcher;
		resolver.getClass();
		// Diagnostics.currentGame must be an AbstractStyleParser when a screen is built, or this
		// cast throws.
		InsetWidgetHandler spec = ((AbstractStyleParser) Diagnostics.currentGame).createInsetWidgetStyle();
		this.canvas = new ScheduleLayout(this, spec);
	}
	
	@Override
	public final Element getTarget()
	{
		return canvas;
	}
	
	public static void ensureMemoryAndLoad(MapDownloadScreen screen, ModRecord record)
	{
		screen.getClass();
		// With no service info the platform falls back to Platform.UNKNOWN; only a platform of
		// BROWSER type goes through the memory checks below.
		ServiceInfo2 serviceInfo = ConfigReport.getApp().getServiceInfo();
		Platform platform = serviceInfo != null ? serviceInfo.platform : Platform.UNKNOWN;
		
		if (platform.type == Platform2.BROWSER)
		{
			// On a browser, one or more items counted by the download queue blocks any new
			// download: a warning dialog is shown and loadMap is not called.
			if (((MapStore) screen.settings.cacheProvider).downloadQueue.installedCount() >= 1)
			{
				String title = GameBase.translate("BrowserLimitation[i18n]: Browser Limitation");
				String message = GameBase.translate(
					"BrowserLimitationMapDownloadETC[i18n]: Due to browser limitations, the number of maps that can be stored at the same time is limited. It's not us, we are simply trying to limit how much memory the application will use (no disk storage), so your browser keeps working properly.\n\nDownload the application for {BOLD}desktop{/BOLD} or {BOLD}mobile{/BOLD} devices, which are equipped with a file system (disk storage is possible)."
				);
				AbstractFontRenderer.showDialog(MessageType.WARNING, title, message);
			}
			else
			{
				int bundleCount = ((MapStore) screen.settings.cacheProvider).countAll();
				
				// The queue count is zero on this branch, so the test reduces to the stored bundle
				// count: three stored bundles trigger cleanup, while two load at once.
				if (((MapStore) screen.settings.cacheProvider).downloadQueue.installedCount() + bundleCount >= 3)
				{
					Diagnostics.logTrace("Map Download: cleaning up memory for extra downloads (WebGL).");
					((MapStore) screen.settings.cacheProvider).downloadQueue.clear();
					MapStore store = (MapStore) screen.settings.cacheProvider;
					
					synchronized (store.lock)
					{
						// drop the oldest stored bundles until only two remain
						while (true)
						{
							OrderedStore bundles = store.bundles;
							
							if (bundles.list.size <= 2)
							{
								break;
							}
							
							PackEntry e = (PackEntry) bundles.get(0);
							
							try
							{
								// A failed delete is only logged; the entry is still removed from
								// the store below, so each pass shrinks the list and the loop
								// ends.
								e.file.delete();
							}
							catch (Exception ex)
							{
								Diagnostics.logErrorException("Error deleting bundle.", ex);
							}
							
							OrderedStore remaining = store.bundles;
							Deck info = e.pack;
							info.getClass();
							// Removal goes by the deck's id, and the store's modified time is
							// renewed after every removal.
							remaining.remove(info.id());
							store.modified = DateTime.now();
						}
					}
					
					// Loading goes on in the same call once eviction has brought the store down to
					// two bundles.
					screen.loadMap(record);
				}
				else
				{
					screen.loadMap(record);
				}
			}
		}
		else
		{
			screen.loadMap(record);
		}
	}
	
	/**
	 * A PENDING record is put in the download queue with a null second argument; a record of any
	 * other status is handed to settings as a PromoTask with code 3.
	 */
	public final void loadMap(ModRecord record)
	{
		if (ConfigReport.getApp().user != null)
		{
			BalanceKey key = Licenses.product;
		}
		
		if (record.status == PackState.PENDING)
		{
			MapStore store = (MapStore) settings.cacheProvider;
			store.downloadQueue.enqueue(record, null);
		}
		else
		{
			settings.submit(new PromoTask(this, record, 3));
		}
	}
	
	/**
	 * Precedence: an active download entry shows the banner; else a found pack that is compatible
	 * and whose dates match shows the edit button or the installed tick; else a locked record with
	 * no prefs and an unmet plan shows the unlock button; else the load button is shown.
	 */
	public final void refreshPanels()
	{
		// Plan stays null when there are no settings or no account, and Plans.isMet below is then
		// given null.
		Plan plan = null;
		
		if (settings != null)
		{
			Account account = ((Inventory) settings.clockProvider).account;
			
			if (account != null)
			{
				plan = account.currentPlan();
			}
		}
		
		MapStore store = null;
		
		if (settings != null)
		{
			store = (MapStore) settings.cacheProvider;
		}
		
		if (store != null)
		{
			// A download entry for the pending record wins over every other panel.
			DownloadEntry entry = store.downloadQueue.progressOf(pendingRequest);
			
			if (entry != null)
			{
				if (bannerPane == null)
				{
					lock = null;
					journeyButton = null;
					loadButton = null;
					bannerPane = null;
					editButton = null;
					
					// The model comes from the default pool, so its entry and lastValue are set
					// again here rather than relying on values left from an earlier use.
					DownloadBannerModel model = (DownloadBannerModel) Pools.DEFAULT.obtain(DownloadBannerModel.KIND);
					MapInfoView driver = new MapInfoView(model, 12);
					model.entry = entry;
					model.lastValue = Integer.MIN_VALUE;
					bannerPane = driver;
					
					AlignedWidget pane = locker;
					LabelPanel collab = (LabelPanel) resolver.getIcon(LabelPanel.CACHE);
					
					// The panel is boxed into a centred 72 by 72 slot; the edit and load buttons
					// use the same wrapping.
					AlignedWidget status = GameBase.center(GameBase.size(GameBase.box(bannerPane), 72, 72));
					
					SwitchablePanel panel = new SwitchablePanel(collab, status);
					pane.setSingleChild(panel);
				}
			}
			else
			{
				ModRecord pending = pendingRequest;
				
				if (pending != null)
				{
					PackEntry existing;
					
					// The existing pack is taken from evalPacks for a PENDING record, else from
					// the installed packs, else from store.lookup with prefs.
					if (pending.status == PackState.PENDING)
					{
						PackLocator locator = pending.pack;
						
						synchronized (store.lock)
						{
							// Pending entries are read from evalPacks under the store lock, the
							// same lock the eviction loop holds.
							existing = (PackEntry) store.evalPacks.order.get(locator);
						}
					}
					else if (store.findInstalled(pending.pack) != null)
					{
						existing = store.findInstalled(pendingRequest.pack);
					}
					else
					{
						existing = store.lookup(pendingRequest.pack, prefs);
					}
					
					// The found pack must pass the record's compatibility check on its icon before
					// any date comparison.
					if (existing != null && pendingRequest.compatibility.accepts(existing.pack.icon))
					{
						ModRecord rec = pendingRequest;
						Deck ca = existing.pack;
						DateTime minDate = ca.getIcon();
						DateTime maxDate = ca.getLargeIcon();
						rec.getClass();
						boolean afterMin;
						DateTime minRec;
						
						// A null date on either side counts as a match; otherwise the dates must
						// be exactly equal, so a pack date later than the record's date fails here
						// just as an earlier one does.
						if (minDate == null)
						{
							afterMin = true;
						}
						else if ((minRec = rec.getIcon()) == null)
						{
							afterMin = true;
						}
						else
						{
							afterMin = minDate.isEqual(minRec);
						}
						
						boolean beforeMax;
						DateTime maxRec;
						
						if (maxDate == null)
						{
							beforeMax = true;
						}
						else if ((maxRec = rec.getLargeIcon()) == null)
						{
							beforeMax = true;
						}
						else
						{
							beforeMax = maxDate.isEqual(maxRec);
						}
						
						// When both dates match, one of three panels is chosen and the method
						// returns, so the unlock and load panels are never reached.
						if (afterMin && beforeMax)
						{
							// For a PENDING record the edit button runs an ActionTask with code 5
							// on the existing pack.
							if (pendingRequest.status == PackState.PENDING)
							{
								if (journeyButton == null)
								{
									lock = null;
									journeyButton = null;
									loadButton = null;
									bannerPane = null;
									editButton = null;
									
									SettingsPanel edit = new SettingsPanel(ButtonColor.EDIT);
									journeyButton = edit;
									journeyButton.callback = new ActionTask(this, existing, 5);
									
									AlignedWidget pane = locker;
									LabelPanel collab = (LabelPanel) resolver.getIcon(LabelPanel.CACHE);
									
									AlignedWidget status = GameBase.center(GameBase.size(GameBase.box(journeyButton), 72, 72));
									
									SwitchablePanel panel = new SwitchablePanel(collab, status);
									pane.setSingleChild(panel);
								}
							}
							else if (AccessPolicy.canAccess(((NetworkManager) settings.contextProvider).session, false))
							{
								if (journeyButton == null)
								{
									lock = null;
									journeyButton = null;
									loadButton = null;
									bannerPane = null;
									editButton = null;
									
									SettingsPanel edit = new SettingsPanel(ButtonColor.EDIT);
									journeyButton = edit;
									journeyButton.callback = new FeatureToggleAction(this, 1);
									
									AlignedWidget pane = locker;
									LabelPanel collab = (LabelPanel) resolver.getIcon(LabelPanel.CACHE);
									
									AlignedWidget status = GameBase.center(GameBase.size(GameBase.box(journeyButton), 72, 72));
									
									SwitchablePanel panel = new SwitchablePanel(collab, status);
									pane.setSingleChild(panel);
								}
							}
							else if (editButton == null)
							{
								lock = null;
								journeyButton = null;
								loadButton = null;
								bannerPane = null;
								editButton = null;
								
								PathBase glyph = Diagnostics.glyph('\u2713', 24.0F, 24.0F);
								ColoredImage img = new ColoredImage(glyph, -1325400065);
								
								AlignedWidget wrapper = GameBase.center(new ContentView(img));
								
								FixedSizeView sizer = new FixedSizeView(PlantHandler.DEFAULT, 0, 5);
								
								resolver.getClass();
								KnobNode knob = ((AbstractStyleParser) Diagnostics.currentGame).labelFont();
								String txt = GameBase.translate("installed[i18n]: installed");
								
								Element[] kids = new Element[] { wrapper, sizer, GameBase.tint(-2130706433, GameBase.center(new TextLabel(knob, txt))) };
								editButton = new GameSettingsMenu("...", kids, 1);
								
								AlignedWidget pane = locker;
								LabelPanel collab = (LabelPanel) resolver.getIcon(LabelPanel.CACHE);
								
								AlignedWidget status = GameBase.center(GameBase.size(GameBase.box(editButton), 72, 72));
								
								SwitchablePanel panel = new SwitchablePanel(collab, status);
								pane.setSingleChild(panel);
							}
							
							// Returns even when the chosen panel already exists, leaving locker
							// untouched.
							return;
						}
					}
					
					ModRecord current = pendingRequest;
					
					// lockFor is only asked for records that are not PENDING, so a PENDING record
					// can never get the unlock panel; a non-null prefs or a met plan also skips
					// it.
					if ((current.status != PackState.PENDING ? ((Licenses) (LicenseService) settings.clockProvider).lockFor(current, false) : null) != null
						&& prefs == null && !Plans.isMet(pendingRequest.requirement, plan))
					{
						if (lock == null)
						{
							lock = null;
							journeyButton = null;
							loadButton = null;
							bannerPane = null;
							editButton = null;
							
							resolver.getClass();
							InputRenderer renderer = ((AbstractStyleParser) Diagnostics.currentGame).buttonStyle();
							lock = new Button(renderer, null, null, null);
							// The unlock button reports its state changes through a
							// FeatureToggleAction with code 6.
							lock.stateListener = new FeatureToggleAction(this, 6);
							
							ScaledNode normalIcon = AbstractFontRenderer.iconOf((Box) settingsDispatcher.normalIcon, 14);
							ScaledNode activeIcon = AbstractFontRenderer.iconOf((Box) settingsDispatcher.activeIcon, 14);
							
							FontMetrics metrics = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeSmall();
							String label = Strings.translateAppend("unlock[i18n]: unlock", "...", new StringBuilder());
							TextElement normalText = new TextElement(metrics, label, -8355712);
							
							metrics = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeSmall();
							// The label is built a second time for the active text, which differs
							// from the normal text only in colour.
							label = Strings.translateAppend("unlock[i18n]: unlock", "...", new StringBuilder());
							TextElement activeText = new TextElement(metrics, label, -6250336);
							
							Button target = lock;
							AlignedWrapper activeWrap = AbstractFontRenderer.wrap(activeIcon);
							HorizontalFit horizontal = HorizontalFit.CENTER;
							VerticalFit vertical = VerticalFit.BOTTOM;
							// The pressed look lays the active text, bottom-centred, over the
							// active icon; the NORM state below pairs the normal icon and text the
							// same way.
							target.setPressedIcon(AbstractFontRenderer.overlay(activeWrap, new AlignedWrapper(activeText, horizontal, vertical)));
							
							lock.setIconFor(PressState2.NORM, AbstractFontRenderer.overlay(AbstractFontRenderer.wrap(normalIcon), new AlignedWrapper(normalText, horizontal, vertical)));
							
							// Unlike the other panels, the unlock button fills an 80 by 80 slot
							// placed straight into locker, without a SwitchablePanel.
							locker.setSingleChild(GameBase.fit(GameBase.size(lock, 80, 80)));
						}
					}
					else if (loadButton == null)
					{
						lock = null;
						journeyButton = null;
						loadButton = null;
						bannerPane = null;
						editButton = null;
						
						// LOAD is shown when no pack was found; LOAD_AGAIN is shown when a pack
						// was found but failed the compatibility or date checks above.
						if (existing == null)
						{
							loadButton = new SettingsPanel(ButtonColor.LOAD);
						}
						else
						{
							loadButton = new SettingsPanel(ButtonColor.LOAD_AGAIN);
						}
						
						loadButton.callback = new FeatureToggleAction(this, 0);
						
						AlignedWidget pane = locker;
						LabelPanel collab = (LabelPanel) resolver.getIcon(LabelPanel.CACHE);
						
						AlignedWidget status = GameBase.center(GameBase.size(GameBase.box(loadButton), 72, 72));
						FixedSizeView infoSlot = GameBase.gap();
						
						resolver.getClass();
						KnobNode knob = ((AbstractStyleParser) Diagnostics.currentGame).labelFont();
						// The download size is formatted with SHORT_WHOLE at a scale of 1 and
						// drawn tinted, 8 units up, under the button.
						String txt = SizeFormat.SHORT_WHOLE.formatScaled(pendingRequest.size, 1L);
						
						Element[] kids = new Element[] { status, infoSlot, GameBase.box(GameBase.shiftY(-8, GameBase.tint(-2130706433, new TextLabel(knob, txt)))) };
						GameSettingsMenu menu = new GameSettingsMenu(".-.", kids, 1);
						
						SwitchablePanel panel = new SwitchablePanel(collab, menu);
						pane.setSingleChild(panel);
					}
				}
			}
		}
	}
	
	static
	{
		// Uses type code 6.
		MAP_SCREEN_TYPE = new ScreenType(6);
	}
}
