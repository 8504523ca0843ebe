/*
 * Builds, once at class load, a static catalogue of six software products and a business contact.
 * The static block first creates the contact, falling back to one without details if that fails,
 * and wraps it in CONTACT. It then builds one SoftwareInfo per product, each with text keys,
 * service endpoints, an icon from createIcon and links per market, and gathers them into APPS.
 * Static fields initialise in textual order, so INSTANCE and the six id values exist before the
 * block runs, while APPS and CONTACT are set only inside it.
 */
package app.config2;

import app.backend2.ActionDispatcher;
import app.client.ResourceHandle;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.film.PictProxy;
import app.format.FormatBase;
import app.locale.Country;
import app.release.LocalizedName;
import app.release.SoftwareInfo;
import app.release.TextValue;
import app.system.Market;
import app.system.Platform;
import galvorio.VectorPath;
import contact.Contact;
import contact.ContactInfo;
import contact.EntryList;
import contact.LocalizedText;
import contact.PostalAddress;

/**
 * Declares no instance fields of its own; all catalogue data is static and shared by every user of
 * the class.
 */
public final class AppRegistry extends FormatBase {

	/**
	 * Created before the static block below runs, because static initialisers run top to bottom;
	 * while the constructor runs, APPS and CONTACT are still null.
	 */
	public static final AppRegistry INSTANCE = new AppRegistry();

	/**
	 * Assigned only at the end of the static block, as an array-backed path of records in the
	 * fixed order aoc, rom, rco, cco, gfx, chx; positions in it follow that order.
	 */
	public static final VectorPath APPS;

	/**
	 * Short ids passed as the first argument of each SoftwareInfo; they are initialised before the
	 * static block, so the records built there never see a null id.
	 */
	public static final TextValue AOC = new TextValue("aoc");
	public static final TextValue ROM = new TextValue("rom");
	public static final TextValue RCO = new TextValue("rco");
	public static final TextValue CCO = new TextValue("cco");
	public static final TextValue GFX = new TextValue("gfx");
	public static final TextValue CHX = new TextValue("chx");

	/**
	 * Assigned in the static block on both the normal and the fallback path, so it is set once
	 * loading succeeds.
	 */
	public static final ActionDispatcher CONTACT;

	static {
		// contact
		Contact contact = null;
		// Building the full contact details can throw; any Exception is caught here so a failure
		// in the details does not abort class loading.
		try {
			contact = Contact.create("AppFirmNobleMaster[i18n]: Example Studio", ContactInfo.ofEmailAndPhone("contact@studio.example", "+15555550100", PostalAddress.create(Country.US, "00000", "XX", "Sampletown", "Example Studio Inc.", "1 Example Street")));
		} catch (Exception e) {
			// The fallback below keeps the same display key but passes null details, so the
			// contact info held by CONTACT can be null.
			Diagnostics.logSevere("Error creating business contact.", e);
			contact = Contact.create("AppFirmNobleMaster[i18n]: Example Studio", null);
		}
		// contact.name is read after either branch, so the fallback contact must also carry the
		// name; 16 and false are handed to ActionDispatcher as given.
		CONTACT = new ActionDispatcher(16, contact.name, contact, false);

		// Each game gets a website entry with an extra value stored in namesByLevel under
		// Platform.BROWSER_POTENT, and a Market.STEAM entry whose cachedName holds a second link;
		// both go first in that game's market array.
		LocalizedName aocWebsite = new LocalizedName(Market.NOBLE_MASTER, "https://www.alpha-game.example");
		aocWebsite.namesByLevel.put(Platform.BROWSER_POTENT, "https://www.alpha-game.example/webapp");
		LocalizedName aocSteam = new LocalizedName(Market.STEAM, "https://store.steampowered.com/app/STEAM_APP_ID_AOC");
		aocSteam.cachedName = "https://steamcommunity.com/app/STEAM_APP_ID_AOC/discussions";
		// Arguments in order: id, package-style identifier, four texts each written as a key, then
		// [i18n]:, then a default text, a genre text, a year, web and mail contacts, a list of
		// video links, four service endpoints, the icon, an int value shared by the four games,
		// and the per-market links.
		SoftwareInfo aoc =  new SoftwareInfo(AOC
				, "com.example.alphagame.app.user.aoc"
				, "AppDescAgeOfConquestNameIV[i18n]: Age of Conquest IV"
				, "AppDescAgeOfConquestInfo[i18n]: Age of Conquest is a turn-based strategy game."
				, "AppDescAgeOfConquestInfoExt[i18n]: Age of Conquest is a turn-based grand strategy wargame."
				, "AppDescAgeOfConquestHype[i18n]: Age of Conquest - Rule the World!"
				, "AppTypeTurnBasedStrategy[i18n]: Turn-Based Strategy"
				, 2016
				, "https://www.alpha-game.example"
				, "contact@alpha-game.example"
				, "moderators@alpha-game.example"
				, EntryList.of(LocalizedText.create("https://youtu.be/02mSoaUEnWE", "ModdingIntro[i18n]: Modding Intro"))
				, "https://www.alpha-game.example/statuspage.html", "status@alpha-game.example", "https://api.alpha-game.example", "proxy://proxy.alpha-game.example:9080"
				, createIcon("xui_option/app_icon_aoc.png")
				, -3849657
				, new LocalizedName[] {
						aocWebsite,
						aocSteam,
						new LocalizedName(Market.EPIC_GAMES, "https://store.epicgames.com/p/EPIC_PRODUCT_ID_AOC"),
						new LocalizedName(Market.MICROSOFT, "https://www.microsoft.com/store/apps/MICROSOFT_STORE_ID_AOC"),
						new LocalizedName(Market.GOOGLE, "https://play.google.com/store/apps/details?id=com.example.alphagame.app.user.aoc"),
						new LocalizedName(Market.APPLE, "https://itunes.apple.com/us/app/APPLE_APP_ID_AOC")
				}
		);
		LocalizedName romWebsite = new LocalizedName(Market.NOBLE_MASTER, "https://www.beta-game.example");
		romWebsite.namesByLevel.put(Platform.BROWSER_POTENT, "https://www.beta-game.example/webapp");
		LocalizedName romSteam = new LocalizedName(Market.STEAM, "https://store.steampowered.com/app/STEAM_APP_ID_ROM");
		romSteam.cachedName = "https://steamcommunity.com/app/STEAM_APP_ID_ROM/discussions";
		// Same layout as the first record; its market array has five entries and no
		// Market.MICROSOFT link.
		SoftwareInfo rom = new SoftwareInfo(ROM
				, "com.example.betagame.app.user.rom"
				, "AppDescDemiseOfNationsName[i18n]: Demise of Nations"
				, "AppDescDemiseOfNationsInfo[i18n]: Demise of Nations is a turn-based strategy game."
				, "AppDescDemiseOfNationsInfoExt[i18n]: Demise of Nations is a 4X turn-based grand strategy wargame covering the rise of Rome till the fall of modern civilization."
				, "AppDescDemiseOfNationsHype[i18n]: Demise of Nations - Reign the World!"
				, "AppTypeTurnBasedStrategy[i18n]: Turn-Based Strategy"
				, 2017
				, "https://www.beta-game.example"
				, "contact@beta-game.example"
				, "moderators@beta-game.example"
				, EntryList.of(LocalizedText.create("https://youtu.be/FbW2ZjuPue8", "ModdingIntro[i18n]: Modding Intro"))
				, "https://www.beta-game.example/statuspage.html", "status@beta-game.example", "https://api.beta-game.example", "proxy://proxy.beta-game.example:9080"
				, createIcon("xui_option/app_icon_rom.png")
				, -3849657
				, new LocalizedName[] {
						romWebsite,
						romSteam, 
						new LocalizedName(Market.EPIC_GAMES, "https://store.epicgames.com/p/EPIC_PRODUCT_ID_ROM"), 
						new LocalizedName(Market.GOOGLE, "https://play.google.com/store/apps/details?id=com.example.betagame.app.user.rom"), 
						new LocalizedName(Market.APPLE, "https://itunes.apple.com/us/app/APPLE_APP_ID_ROM") 
				}
		);
		LocalizedName rcoWebsite = new LocalizedName(Market.NOBLE_MASTER, "https://www.gamma-game.example");
		rcoWebsite.namesByLevel.put(Platform.BROWSER_POTENT, "https://www.gamma-game.example/webapp");
		LocalizedName rcoSteam = new LocalizedName(Market.STEAM, "https://store.steampowered.com/app/STEAM_APP_ID_RCO");
		rcoSteam.cachedName = "https://steamcommunity.com/app/STEAM_APP_ID_RCO/discussions";
		// Same layout again, but the video list holds four titled entries instead of one; the
		// market array has five entries and no Market.MICROSOFT link.
		SoftwareInfo rco = new SoftwareInfo(RCO
				, "com.example.gammagame.app.user.rco"
				, "AppDescRetroCommanderName[i18n]: Retro Commander"
				, "AppDescRetroCommanderInfo[i18n]: Retro Commander is a real-time strategy game."
				, "AppDescRetroCommanderInfoExt[i18n]: Retro Commander is a post-apocalyptic real-time strategy wargame (RTS)."
				, "AppDescRetroCommanderHype[i18n]: Retro Commander - Real-Time Wargame!"
				, "AppTypeRealTimeStrategy[i18n]: Real-Time Strategy"
				, 2022
				, "https://www.gamma-game.example"
				, "contact@gamma-game.example"
				, "moderators@gamma-game.example"
				, EntryList.of(LocalizedText.create("https://youtu.be/d7ZMeS9HkXk", "BasicsModdingIntro[i18n]: Basics: Modding Intro"), LocalizedText.create("https://youtu.be/lVFtDx7VcRw", "AdvancedCustomUnits[i18n]: Advanced: Custom Units"), LocalizedText.create("https://youtu.be/xrJKsw6x_5c", "AdvancedTriggerSystem[i18n]: Advanced: Trigger System"), LocalizedText.create("https://youtu.be/btvaxlYjsRc", "AdvancedCustomCampaign[i18n]: Advanced: Custom Campaign"))
				, "https://www.gamma-game.example/statuspage.html", "status@gamma-game.example", "https://api.gamma-game.example", "proxy://proxy.gamma-game.example:9080"
				, createIcon("xui_option/app_icon_rco.png")
				, -3849657
				, new LocalizedName[] {
						rcoWebsite,
						rcoSteam, 
						new LocalizedName(Market.EPIC_GAMES, "https://store.epicgames.com/p/EPIC_PRODUCT_ID_RCO"), 
						new LocalizedName(Market.GOOGLE, "https://play.google.com/store/apps/details?id=com.example.gammagame.app.user.rco"), 
						new LocalizedName(Market.APPLE, "https://apps.apple.com/us/app/APPLE_APP_ID_RCO") 
				}
		);
		LocalizedName ccoWebsite = new LocalizedName(Market.NOBLE_MASTER, "https://www.delta-game.example");
		ccoWebsite.namesByLevel.put(Platform.BROWSER_POTENT, "https://www.delta-game.example/webapp");
		LocalizedName ccoSteam = new LocalizedName(Market.STEAM, "https://store.steampowered.com/app/STEAM_APP_ID_CCO");
		ccoSteam.cachedName = "https://steamcommunity.com/app/STEAM_APP_ID_CCO/discussions";
		// The market array here has four entries: the two built above, Market.EPIC_GAMES and a
		// further Market.NOBLE_MASTER entry; there is no GOOGLE, APPLE or MICROSOFT link.
		SoftwareInfo cco = new SoftwareInfo(CCO
				, "com.example.deltagame.app.user.cco"
				, "AppDescChronoCommanderName[i18n]: Chrono Commander"
				, "AppDescChronoCommanderInfo[i18n]: Chrono Commander is an RTS game with time travel."
				, "AppDescChronoCommanderInfoExt[i18n]: Chrono Commander is a real-time strategy wargame (RTS) with time travel in 3.5 dimensions."
				, "AppDescChronoCommanderHype[i18n]: Chrono Commander - 3.5D Time-Travel RTS!"
				, "AppTypeRealTimeStrategy[i18n]: Real-Time Strategy"
				, 2025
				, "https://www.delta-game.example"
				, "contact@delta-game.example"
				, "moderators@delta-game.example"
				, EntryList.of(LocalizedText.create("https://youtu.be/XXXXXXXXXX", "BasicsModdingIntro[i18n]: Basics: Modding Intro"))
				, "https://www.delta-game.example/statuspage.html", "status@delta-game.example", "https://api.delta-game.example", "proxy://proxy.delta-game.example:9080"
				, createIcon("xui_option/app_icon_cco.png")
				, -3849657
				, new LocalizedName[] {
						ccoWebsite,
						ccoSteam, 
						new LocalizedName(Market.EPIC_GAMES, "https://store.epicgames.com/p/EPIC_PRODUCT_ID_CCO"), 
						new LocalizedName(Market.NOBLE_MASTER, "https://www.delta-game.example/webapp") 
				}
		);
		// Passes null for the moderator mail and for all four service endpoints, uses a different
		// int value from the games, and lists only one market link, so readers of this record get
		// nulls in those slots.
		SoftwareInfo gfx = new SoftwareInfo(GFX
				, "com.example.animator.app.user.gfx"
				, "AppDescNoble2DFXName[i18n]: Sprite 2DFX"
				, "AppDescNoble2DFXInfo[i18n]: Sprite 2DFX is a 2D image animator."
				, "AppDescNoble2DFXInfoExt[i18n]: Sprite 2DFX for compact 2D image animations."
				, "AppDescNoble2DFXHype[i18n]: Sprite 2DFX - 2D Animations!"
				, "AppTypeGraphicUtility[i18n]: Graphics Utility"
				, 2022
				, "https://www.animator.example"
				, "contact@studio.example"
				, null
				, EntryList.of(LocalizedText.create("https://youtu.be/ftwjWVee8ko", "ModdingIntro[i18n]: Modding Intro"))
				, null, null, null, null
				, createIcon("xui_option/app_icon_gfx.png")
				, -5606400
				, new LocalizedName[] {
						new LocalizedName(Market.NOBLE_MASTER, "https://www.animator.example"),
				}
		);
		// Builds an empty video list by hand instead of through EntryList.of, giving it a fresh
		// ObjectList created with 1 and true.
		EntryList chessEntries = new EntryList();
		chessEntries.entries = new ObjectList(1, true);
		// Passes null as the package-style identifier and a zero-length market array, so this
		// record yields no market links at all.
		SoftwareInfo chx = new SoftwareInfo(CHX
				, null
				, "AppDescChessName[i18n]: Chess"
				, "AppDescChessInfo[i18n]: The game of Chess."
				, "AppDescChessInfoExt[i18n]: Chess is a turn-based strategy game."
				, "AppDescChessHype[i18n]: Chess - Play Now!"
				, "AppTypeTurnBasedStrategy[i18n]: Turn-Based Strategy"
				, 2020
				, "https://www.studio.example"
				, "contact@studio.example"
				, null
				, chessEntries
				, null, null, null, null
				, createIcon("xui_option/app_icon_chx.png")
				, -8355712
				, new LocalizedName[0]
		);

		// now link it all together
		APPS = new VectorPath(new SoftwareInfo[] {
				aoc, rom, rco, cco, gfx, chx
				});
	}

	/**
	 * Wraps the resource path in a ResourceHandle created with 4 and then in a 48 by 48 PictProxy;
	 * the static block calls it once per product, so each record gets its own proxy object.
	 */
	public static PictProxy createIcon(String target) {
		ResourceHandle f = new ResourceHandle(target, 4);
		return new PictProxy(f, 48, 48);
	}
}
