/*
 * TaskRunner is one callback class whose behaviour depends on the integer kind fixed at
 * construction. onProgress, onSuccess and onError each switch on kind and cast target and payload
 * to the types that kind expects. Most UI kinds hide a progress label held in target, then update
 * a list, dialog or notice on success, or show an error popup on failure. Kind 14 runs the
 * secondary start-up, which fills five async slots (preferences, tutorials, mods, stats, shop)
 * that end in a SecondaryInitState. A kind without its own case falls to default and forwards the
 * result to target as a Callback.
 */
package app.task;

import app.stats.view.ListPanel;
import platform.Services;
import meetups.MeetupEntry;
import meetups.MeetupItem;
import meetups.MeetupList;
import meetups.MeetupService;

import profile.ProfileScreen;

import social.ChatHolder;
import social.DialogHolder;
import app.ui2.ScreenController;

import startup.PaletteRegistry;

import views.Panel;

/**
 * All three fields are final and public, so an instance handles one kind of completion for its
 * whole life. A caller must pair each kind with a matching target and payload, or the casts in the
 * switch branches throw ClassCastException.
 */
public final class TaskRunner
  extends app.async.ResultCallback
{
  /**
   * Selects the branch in every callback. Values 0 to 28 have their own cases in onSuccess and
   * onError, only 4 and 12 react in onProgress, and any other value reaches the default branches.
   */
  public final int kind;
  /**
   * For most kinds this is the app.gameui.Label hidden on completion. It is an ErrorHandler for
   * kind 4, a TaskCallback for 12, the chess Move for 13, the String passed to submitLocale for
   * 15, a widget for 9, and a Callback for default kinds.
   */
  public final Object target;
  /**
   * Per-kind context, such as a Holder, dialog wrapper, screen or task. Each branch casts it to
   * the one type it expects and reads its fields.
   */
  public final Object payload;

  /**
   * Only kinds 4 and 12 forward progress; every other kind drops it. Kind 4 halves the value
   * before passing it on, so 0.8 arrives as 0.4, while kind 12 passes it through unchanged.
   */
  @Override public void onProgress(float progress)
  {
    switch (kind)
    {
      case 4 : {
        ((async.ErrorHandler) target).onProgress(progress * 0.5F);
      } break;
      case 12 : {
        ((TaskCallback) target).onProgress(progress);
      } break;
      default : break;
    }
  }

  /**
   * Stores kind, target and payload exactly as given. Note the argument order differs from the
   * three-argument constructor, which takes payload before target.
   */
  public TaskRunner(int kind, Object target, Object payload, boolean flag)
  {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  /**
   * Keeps form as payload and label as target, so the label-hiding branches can cast target to
   * app.gameui.Label.
   */
  public TaskRunner(app.version.CallbackTask form, app.gameui.Label label, app.account.ClanDetails entry, int kind)
  {
    this.kind = kind;
    this.payload = form;
    this.target = label;
  }

  /**
   * Payload comes first and target second here; swapping them compiles silently but breaks the
   * casts in the switch branches.
   */
  public TaskRunner(Object payload, Object target, int kind)
  {
    this.kind = kind;
    this.payload = payload;
    this.target = target;
  }

  /**
   * Used by kind 13 on both success and error. Payload must be a BackgroundTask whose target is an
   * AiMoveTask, and this.target must be the chess.Move to hand over.
   */
  private final void applyConfig()
  {
    // The pending move is written while holding the AiMoveTask's own lock. A thread that reads
    // pendingMove under the same lock therefore sees the new Move.
    synchronized (((app.ui4.AiMoveTask) ((app.callbacks.BackgroundTask) payload).target).lock)
    {
      ((app.ui4.AiMoveTask) ((app.callbacks.BackgroundTask) payload).target).pendingMove = (chess.Move) this.target;
    }
  }

  // Runs after the primary start-up: sets up the services and starts all loaders.
  private final void initializeSecondary()
  {
    app.crash.Diagnostics.logInfo("SUI: Primary Initialized!");
    // When the app has no active task yet, a 2048 by 2048 "GUI (default)" stream is opened. It is
    // recorded both as a completed task and as the active one, so a later call finds activeTask
    // set and skips this block.
    app.resource.ResourceManager platform = app.config.ConfigReport.getApp();
    if (platform.activeTask == null) {
      app.atlas.SoundGroup atlas = platform.openStream("GUI (default)", 2048, 2048);
      platform.completedTasks.add(atlas);
      platform.activeTask = atlas;
    }
    // The TaskHolder is taken from the registry's context provider, which is assumed to be a
    // NetworkManager; discovery is only asked of it for the sensor-platform ordinals below.
    app.calendar.TaskHolder link = ((app.network.NetworkManager) app.state.GameRegistry.context.contextProvider).context;
    // Ordinals 2 to 7 share one block that runs network discovery. Every other platform ordinal
    // skips discovery entirely.
    switch (app.config.ConfigReport.getApp().getSensorManager().platform.ordinal())
    {
      case 2 :
      case 3 :
      case 4 :
      case 5 :
      case 6 :
      case 7 : {
        app.rota.RotaRegistry info = link.discovery();
        // A non-null discovery result is logged between two rule lines, and the break leaves the
        // switch before the warning is reached.
        if (info != null) {
          app.crash.Diagnostics.logDebug("Network Discovery:\n----------------------------------------------------------------------------------------------------\n"
              + info.describe()
              + "\n----------------------------------------------------------------------------------------------------");
          break;
        }
        app.crash.Diagnostics.logWarn("Network Discovery was 'null'!");
      } break;
      default : break;
    }
    // The sign-in provider is optional. When present, its server client id is looked up by its
    // market in the settings' secondary store, and its bound setting is looked up in the items
    // store.
    app.backend2.GoogleSignInProvider mainService = app.config.ConfigReport.getApp().input;
    if (mainService != null) {
      app.backend2.ActionDispatcher serviceIds = ((app.state.GameApp) payload).context.settings;
      app.system.Market market = mainService.platform;
      Object appId = ((app.collect.OrderedStore) serviceIds.secondary).order.get(market);
      app.backend2.ActionDispatcher serviceIds2 = ((app.state.GameApp) payload).context.settings;
      app.system.Market market2 = mainService.platform;
      // A market is bound with at most one setting (PlatformConfigs), so the array holds it alone.
      Object bound = ((app.collect.OrderedStore) serviceIds2.items).order.get(market2);
      // The single bound setting, if any, is wrapped into a one-element array; with no binding the
      // array is null and the loop below adds nothing.
      app.stats.ResourceInitializer[] settings = bound != null ? new app.stats.ResourceInitializer[] { (app.stats.ResourceInitializer) bound } : null;
      mainService.serverClientId = (String) appId;
      app.collect.OrderedStore properties = mainService.properties;
      // Properties are cleared before refilling. A market with no bound setting therefore ends
      // with an empty property store, not the entries of an earlier run.
      properties.clear();
      if (settings != null) {
        for (int i = 0; i < settings.length; i++) {
          app.stats.ResourceInitializer setting = settings[i];
          // Each setting is keyed by its own config value.
          properties.put(setting.config, setting);
        }
      }
    }
    // Each mesh provider is cast to GoogleSignInProvider and given the server client id stored for
    // its market. A provider of any other type makes this cast throw.
    app.backend2.BaseProvider[] platformServices = app.config.ConfigReport.getApp().meshes;
    for (int i = 0; i < platformServices.length; i++) {
      app.backend2.BaseProvider service = platformServices[i];
      app.backend2.ActionDispatcher serviceIds = ((app.state.GameApp) payload).context.settings;
      app.system.Market market = service.platform;
      Object appId = ((app.collect.OrderedStore) serviceIds.secondary).order.get(market);
      ((app.backend2.GoogleSignInProvider) service).serverClientId = (String) appId;
    }
    // This outer group owns five slots, one per section below. Its done callback is set only at
    // the end, after every slot has been registered through newDecodedLoad.
    app.asset.AsyncLoader group = app.asset.AsyncLoader.create();
    // These four holders stay empty here and are handed to SecondaryInitState in its last four
    // holder positions.
    app.asset.Holder firstRef = new app.asset.Holder(null);
    app.asset.Holder secondRef = new app.asset.Holder(null);
    app.asset.Holder thirdRef = new app.asset.Holder(null);
    app.asset.Holder fourthRef = new app.asset.Holder(null);

    // user preferences
    app.asset.ProgressCallback prefsDone = group.newDecodedLoad(null);
    app.setup.GameOptions userPrefs = new app.setup.GameOptions();
    app.asset.Holder prefsRef = new app.asset.Holder(null);
    // The preferences file exists only when the STORE_CONF location is available. Otherwise
    // prefsFile stays null and no load is attempted.
    app.vfs.LocationType confStore = app.vfs.LocationType.STORE_CONF;
    app.vfs.VfsFile prefsFile;
    if (app.config.ConfigReport.getApp().isAvailable(confStore)) {
      prefsFile = app.config.ConfigReport.getApp().createResource(confStore, "cnf_user.pref");
    } else {
      prefsFile = null;
    }
    app.asset.AsyncLoader prefsGroup = app.asset.AsyncLoader.create();
    // The locales found under the asset folder "txt/" are passed to the ClientTask together with
    // the loaded preferences.
    locale.AppLocale[] appLocales = app.i18n.LocaleBundle.listLocales(app.config.ConfigReport.getApp().createResource(app.vfs.LocationType.ASSET, "txt/"));
    boolean prefsExist = false;
    // An exception from exists() is logged and treated as "no file", so a broken store still lets
    // start-up go on with default preferences.
    if (prefsFile != null) {
      try {
        prefsExist = prefsFile.exists();
      } catch (Exception ex) {
        app.crash.Diagnostics.logErrorException("Error checking for file.", ex);
      }
    }
    // Both paths install a ClientTask as the prefs group's done callback, and it fills prefsRef
    // and completes prefsDone. Only an existing file adds a load; otherwise the task receives an
    // empty holder.
    if (prefsExist) {
      app.asset.Holder loaded = app.collect.Config.loadAsync(prefsGroup.newDecodedLoad(null), prefsFile);
      prefsGroup.setCallDone(new app.client.ClientTask(userPrefs, prefsFile, appLocales, loaded, prefsRef, prefsDone));
    } else {
      prefsGroup.setCallDone(new app.client.ClientTask(userPrefs, prefsFile, appLocales, new app.asset.Holder(null), prefsRef, prefsDone));
    }

    // tutorials
    app.asset.ProgressCallback tutorialsDone = group.newDecodedLoad(null);
    app.client.DownloadRegistry tutorialSet = new platformconfig.MissionCatalog();
    app.achievements.AwardKey tutorialAward = platformconfig.AchievementIds.localTutorial;
    app.asset.Holder tutorialsRef = new app.asset.Holder(null);
    app.client.DownloadQueue[] tutorials = platformconfig.MissionCatalog.missions;
    // More than 8 missions aborts start-up with an ArenaException; 8 or fewer are stored on the
    // set.
    if (tutorials.length > 8) {
      throw new app.error2.ArenaException("Too many tutorials (not supported be user configuration).", 0);
    }
    tutorialSet.entries = tutorials;
    tutorialSet.completionAward = tutorialAward;
    tutorialsRef.value = tutorialSet;
    // The slot is completed at once with the filled set, which also stays in tutorialsRef.
    tutorialsDone.onResult(tutorialSet);

    // mods
    app.asset.ProgressCallback modsDone = group.newDecodedLoad(null);
    app.client.MapStore modSetup = new app.client.MapStore();
    mods.ModRules rules = modding.ModDefaults.RULES;
    app.parse.ScenarioLoader modManager = app.parse.ScenarioLoader.getInstance();
    app.asset.Holder modsRef = new app.asset.Holder(null);
    modSetup.mappingRoot = modManager;
    // the store's download queue hands each finished download to the pack loader
    modSetup.downloadQueue.lock = new app.editor2.Dispatcher(new app.client.MapLoadTask(modSetup, modManager), 0);
    // A nested group collects the version, the four pack lists and the play mapping. Its done
    // callback, ModsReadyTask, completes modsDone.
    app.asset.AsyncLoader modGroup = app.asset.AsyncLoader.create();
    app.asset.ValueHolder assetMods = new app.asset.ValueHolder(null);
    app.asset.ValueHolder storeMods = new app.asset.ValueHolder(null);
    app.asset.ValueHolder userMods = new app.asset.ValueHolder(null);
    app.asset.ValueHolder linkedMods = new app.asset.ValueHolder(null);
    app.asset.ProgressCallback versionDone = modGroup.newDecodedLoad(null);
    app.asset.Holder versionRef = new app.asset.Holder(null);
    // The version slot completes in every case. An existing mod_assets/mod.conf is loaded, while a
    // missing file or any exception yields a blank MapVersion.
    try {
      app.vfs.VfsFile modConf = app.config.ConfigReport.getApp().getUserResource("mod_assets/mod.conf", true);
      if (modConf.exists()) {
        app.asset.Loader.load(new app.codec5.LoadCallback(versionRef, versionDone, 1), modConf);
      } else {
        versionDone.onResult(versionRef.value = app.modpack.MapVersion.create());
      }
    } catch (Exception ex) {
      app.crash.Diagnostics.logSevere("Error checking if modd-versioning exists (reporting blank).", ex);
      versionDone.onResult(versionRef.value = app.modpack.MapVersion.create());
    }
    app.asset.Holder mappingRef;
    // With a null ScenarioLoader, only the version slot is registered. The four pack lists become
    // empty PackEntry arrays and the mapping holder stays empty.
    if (modManager != null) {
      app.asset.ProgressCallback assetModsDone = modGroup.newDecodedLoad(assetMods);
      app.vfs.LocationType assetType = app.vfs.LocationType.ASSET;
      boolean hasAssets = app.config.ConfigReport.getApp().isCached(assetType);
      String modFolder = modManager.mapDirectory;
      app.vfs.VfsFile[] assetDirs;
      // The two asset directories are the user resources for the map directory with false and with
      // true, used only when the ASSET location is cached; otherwise the array is empty.
      if (hasAssets) {
        assetDirs = new app.vfs.VfsFile[] { app.config.ConfigReport.getApp().getUserResource(modFolder, false), app.config.ConfigReport.getApp().getUserResource(modFolder, true) };
      } else {
        assetDirs = new app.vfs.VfsFile[0];
      }
      // loadPacks runs four times, each into its own holder: asset packs, store packs (map
      // directory), user packs (map eval directory) and linked packs. Only the linked call passes
      // true as its last argument.
      modManager.loadPacks(assetModsDone, assetDirs, false);
      app.asset.ProgressCallback storeModsDone = modGroup.newDecodedLoad(storeMods);
      app.vfs.LocationType confType = app.vfs.LocationType.STORE_CONF;
      app.vfs.VfsFile storeDir;
      if (app.config.ConfigReport.getApp().isAvailable(confType)) {
        storeDir = app.config.ConfigReport.getApp().createResource(confType, modFolder);
      } else {
        storeDir = null;
      }
      // When STORE_CONF is unavailable, storeDir is null but is still passed inside a one-element
      // array.
      modManager.loadPacks(storeModsDone, new app.vfs.VfsFile[] { storeDir }, false);
      app.asset.ProgressCallback userModsDone = modGroup.newDecodedLoad(userMods);
      app.vfs.VfsFile userDir;
      if (app.config.ConfigReport.getApp().isAvailable(confType)) {
        userDir = app.config.ConfigReport.getApp().createResource(confType, modManager.mapEvalDirectory);
      } else {
        userDir = null;
      }
      modManager.loadPacks(userModsDone, new app.vfs.VfsFile[] { userDir }, false);
      // Linked packs come from the "linked/" folder of the gear store's "pack" entry.
      modManager.loadPacks(modGroup.newDecodedLoad(linkedMods), new app.vfs.VfsFile[] { app.info.AppUtils.getGearStoreEntry("pack").resolve("linked/") }, true);
      app.asset.ProgressCallback mappingDone = modGroup.newDecodedLoad(null);
      app.vfs.VfsFile mappingFile = app.codec5.PlayMapCache.openPlayMap(modManager);
      mappingRef = new app.asset.Holder(null);
      // As with the version, the mapping slot completes in every case. An existing play map is
      // loaded, while a missing file or an exception gives an empty PlayMapCache with an
      // OrderedStore of capacity 8.
      try {
        if (mappingFile.exists()) {
          app.asset.Loader.load(new app.codec5.LoadCallback(mappingRef, mappingDone, 0), mappingFile);
        } else {
          app.codec5.PlayMapCache emptyMapping = new app.codec5.PlayMapCache();
          emptyMapping.entries = new app.collect.OrderedStore(8);
          mappingRef.value = emptyMapping;
          mappingDone.onResult(emptyMapping);
        }
      } catch (Exception ex) {
        app.crash.Diagnostics.logSevere("Error checking if play mapping exists (reporting blank).", ex);
        app.codec5.PlayMapCache emptyMapping = new app.codec5.PlayMapCache();
        emptyMapping.entries = new app.collect.OrderedStore(8);
        mappingRef.value = emptyMapping;
        mappingDone.onResult(emptyMapping);
      }
    } else {
      assetMods.value = new packs.PackEntry[0];
      storeMods.value = new packs.PackEntry[0];
      userMods.value = new packs.PackEntry[0];
      linkedMods.value = new packs.PackEntry[0];
      mappingRef = new app.asset.Holder(null);
    }
    // ModsReadyTask receives every holder filled above, plus the defaults and rules, and writes
    // its result into modsRef.
    modGroup.setCallDone(new setup.ModsReadyTask(versionRef, assetMods, storeMods, userMods, linkedMods, modSetup, gamedata.ModSetup.DEFAULTS, modsDone, mappingRef, modManager, rules, modsRef));

    // awards and statistics
    app.asset.ProgressCallback statsDone = group.newDecodedLoad(null);
    app.codec7.ModeLabelProvider statStore = platformconfig.AchievementIds.sessionStore;
    // The award list ends with 21 entries: six plain counters, then fifteen image awards.
    app.collect.ObjectList awardList = new app.collect.ObjectList(32, true);
    app.achievements.AwardLimit worth = app.achievements.AwardLimit.WORTH;
    // The six counters use Award.of with the WORTH limit and no image. None of them gets a market
    // id, and their texts use the "Key[i18n]: default" form.
    awardList.add(app.achievements.Award.of(platformconfig.AchievementIds.localGamesBegun, worth, "GamesCreated[i18n]: Games Created",
        "GamesCreatedAwardETC[i18n]: Total number of single player games created.", null));
    awardList.add(app.achievements.Award.of(platformconfig.AchievementIds.localGamesEnded, worth, "GamesFinished[i18n]: Games Finished",
        "GamesFinishedAwardETC[i18n]: Total number of single player games finished.", null));
    awardList.add(app.achievements.Award.of(platformconfig.AchievementIds.localRank1, worth, "FinishedIn1Place[i18n]: Finished in 1. Place",
        "FinishedIn1PlaceAwardETC[i18n]: Total number of single player 1. place finishes.", null));
    awardList.add(app.achievements.Award.of(platformconfig.AchievementIds.localRank2, worth, "FinishedIn2Place[i18n]: Finished in 2. Place",
        "FinishedIn2PlaceAwardETC[i18n]: Total number of single player 2. place finishes.", null));
    awardList.add(app.achievements.Award.of(platformconfig.AchievementIds.localRank3, worth, "FinishedIn3Place[i18n]: Finished in 3. Place",
        "FinishedIn3PlaceAwardETC[i18n]: Total number of single player 3. place finishes.", null));
    awardList.add(app.achievements.Award.of(platformconfig.AchievementIds.localKills, worth, "TroopsEliminated[i18n]: Troops Eliminated",
        "TroopsEliminatedAwardETC[i18n]: Total number of troops eliminated.", null));
    // Each of the fifteen image awards is created with a png name and then given an id string for
    // Market.GOOGLE in its cache before being added.
    app.achievements.Award played1h = app.achievements.Award.createWithImage(platformconfig.AchievementIds.totalPlayed1h, "PlayedFor1h[i18n]: Played for 1h",
        "PlayedFor1hAwardETC[i18n]: Achievement for totally playing 1h or more.",
        "win_award_total_played_01h.png");
    app.system.Market google = app.system.Market.GOOGLE;
    played1h.cache.put(google, "ACHIEVEMENT_ID_01");
    awardList.add(played1h);
    app.achievements.Award played24h = app.achievements.Award.createWithImage(platformconfig.AchievementIds.totalPlayed24h, "PlayedFor24h[i18n]: Played for 24h",
        "PlayedFor24hAwardETC[i18n]: Achievement for totally playing 24h or more.",
        "win_award_total_played_24h.png");
    played24h.cache.put(google, "ACHIEVEMENT_ID_02");
    awardList.add(played24h);
    app.achievements.Award tutorialCompleted = app.achievements.Award.createWithImage(platformconfig.AchievementIds.localTutorial, "TutorialCompleted[i18n]: Tutorial Completed",
        "TutorialCompletedAwardETC[i18n]: Achievement for completing the tutorial.",
        "win_award_local_tutorial.png");
    tutorialCompleted.cache.put(google, "ACHIEVEMENT_ID_03");
    awardList.add(tutorialCompleted);
    app.achievements.Award campaign1 = app.achievements.Award.createWithImage(platformconfig.AchievementIds.localCampaign1, "Campaign1Completed[i18n]: 1. Campaign Completed",
        "Campaign1CompletedAwardETC[i18n]: Achievement for completing the first campaign.",
        "win_award_local_campaign_1.png");
    campaign1.cache.put(google, "ACHIEVEMENT_ID_04");
    awardList.add(campaign1);
    app.achievements.Award campaign2 = app.achievements.Award.createWithImage(platformconfig.AchievementIds.localCampaign2, "Campaign2Completed[i18n]: 2. Campaign Completed",
        "Campaign2CompletedAwardETC[i18n]: Achievement for completing the second campaign.",
        "win_award_local_campaign_2.png");
    campaign2.cache.put(google, "ACHIEVEMENT_ID_05");
    awardList.add(campaign2);
    app.achievements.Award firstWin = app.achievements.Award.createWithImage(platformconfig.AchievementIds.localVictories1, "FirstGameWon[i18n]: First Game Won",
        "FirstGameWonAwardETC[i18n]: Achievement for a first single player game won.",
        "win_award_local_victories_01.png");
    firstWin.cache.put(google, "ACHIEVEMENT_ID_06");
    awardList.add(firstWin);
    app.achievements.Award tenWins = app.achievements.Award.createWithImage(platformconfig.AchievementIds.localVictories10, "TenGamesWon[i18n]: 10 Games Won",
        "TenGamesWonAwardETC[i18n]: Achievement for 10 single player games won.",
        "win_award_local_victories_10.png");
    tenWins.cache.put(google, "ACHIEVEMENT_ID_07");
    awardList.add(tenWins);
    app.achievements.Award inhumanWin = app.achievements.Award.createWithImage(platformconfig.AchievementIds.localWinInhuman, "InhumanVictory[i18n]: Inhuman Victory",
        "InhumanVictoryAwardETC[i18n]: Win against the Inhuman-AI.", "win_award_local_win_inhuman.png");
    inhumanWin.cache.put(google, "ACHIEVEMENT_ID_08");
    awardList.add(inhumanWin);
    app.achievements.Award tenKills = app.achievements.Award.createWithImage(platformconfig.AchievementIds.localKill10, "TenKill[i18n]: 10 Kills", "TenKillAwardETC[i18n]: Eliminate 10 enemy units.",
        "win_award_local_kill_10.png");
    tenKills.cache.put(google, "ACHIEVEMENT_ID_09");
    awardList.add(tenKills);
    app.achievements.Award hundredKills = app.achievements.Award.createWithImage(platformconfig.AchievementIds.localKill100, "HundredKills[i18n]: 100 Kills",
        "HundredKillsAwardETC[i18n]: Eliminate 100 enemy units.", "win_award_local_kill_100.png");
    hundredKills.cache.put(google, "ACHIEVEMENT_ID_10");
    awardList.add(hundredKills);
    app.achievements.Award thousandKills = app.achievements.Award.createWithImage(platformconfig.AchievementIds.localKill1000, "ThousandKills[i18n]: 1000 Kills",
        "ThousandKillsAwardETC[i18n]: Eliminate 1000 enemy units.", "win_award_local_kill_1000.png");
    thousandKills.cache.put(google, "ACHIEVEMENT_ID_11");
    awardList.add(thousandKills);
    app.achievements.Award portal = app.achievements.Award.createWithImage(platformconfig.AchievementIds.localBuildPortal, "BuiltAPortal[i18n]: Built a Portal",
        "BuiltAPortalAwardETC[i18n]: Built a teleporter relay.", "win_award_local_build_portal.png");
    portal.cache.put(google, "ACHIEVEMENT_ID_12");
    awardList.add(portal);
    app.achievements.Award fusion = app.achievements.Award.createWithImage(platformconfig.AchievementIds.localFusionPower, "FusionPower[i18n]: Fusion Power",
        "FusionPowerAwardETC[i18n]: Built a fusion power plant.", "win_award_local_fusion_power.png");
    fusion.cache.put(google, "ACHIEVEMENT_ID_13");
    awardList.add(fusion);
    app.achievements.Award multiplayerPlay = app.achievements.Award.createWithImage(platformconfig.AchievementIds.multiPlayed, "MultiplayerPlay[i18n]: Multiplayer Play",
        "MultiplayerPlayAwardETC[i18n]: Playing the first multiplayer game.", "win_award_extern_played.png");
    multiplayerPlay.cache.put(google, "ACHIEVEMENT_ID_14");
    awardList.add(multiplayerPlay);
    app.achievements.Award multiplayerWin = app.achievements.Award.createWithImage(platformconfig.AchievementIds.multiVictories1, "MultiplayerVictory[i18n]: Multiplayer Victory",
        "MultiplayerVictoryAwardETC[i18n]: First multiplayer game won.", "win_award_extern_victories_01.png");
    multiplayerWin.cache.put(google, "ACHIEVEMENT_ID_15");
    awardList.add(multiplayerWin);
    // statStore2 reads the same static sessionStore as statStore. awardBook is a fresh
    // AchievementIds instance handed to StatsReadyTask.
    platformconfig.AchievementIds awardBook = new platformconfig.AchievementIds();
    app.achievements.Award[] allAwards = (app.achievements.Award[]) awardList.toArray(app.achievements.Award.class);
    app.codec7.ModeLabelProvider statStore2 = platformconfig.AchievementIds.sessionStore;
    app.asset.Holder statsRef = new app.asset.Holder(null);
    // The stats group has four slots: review, achievements, saga and release. Its done callback,
    // StatsReadyTask, completes statsDone.
    app.asset.AsyncLoader statsGroup = app.asset.AsyncLoader.create();
    app.asset.ProgressCallback reviewDone = statsGroup.newDecodedLoad(null);
    app.vfs.VfsFile reviewFile;
    // review.conf sits under the core store's "stat" entry and is only used when the STORE_BASE
    // location is available.
    if (app.config.ConfigReport.getApp().isAvailable(app.vfs.LocationType.STORE_BASE)) {
      reviewFile = app.info.AppUtils.getCoreStoreEntry("stat").resolve("review.conf");
    } else {
      reviewFile = null;
    }
    app.asset.Holder reviewRef = new app.asset.Holder(null);
    boolean reviewExists = false;
    if (reviewFile != null) {
      try {
        reviewExists = reviewFile.exists();
      } catch (Exception ex) {
        app.crash.Diagnostics.logErrorException("Error checking for file.", ex);
      }
    }
    // An existing review file is loaded through FontLoadCallback into reviewRef. Otherwise the
    // slot completes at once with an empty PlayStats bound to reviewFile, which may be null.
    if (reviewExists) {
      app.collect.Config.loadAsync(new app.stats.FontLoadCallback(reviewRef, reviewFile, reviewDone), reviewFile);
    } else {
      reviewDone.onResult(reviewRef.value = new app.stats.PlayStats(null, reviewFile));
    }
    app.asset.ProgressCallback achievementsDone = statsGroup.newDecodedLoad(null);
    app.vfs.VfsFile achievementsFile;
    // The achievements file prefers rate/mark.conf and falls back to stat/achievements.conf only
    // when mark.conf does not exist. If exists() throws, the mark.conf path is kept.
    if (app.config.ConfigReport.getApp().isAvailable(app.vfs.LocationType.STORE_BASE)) {
      achievementsFile = app.info.AppUtils.getGearStoreEntry("rate").resolve("mark.conf");
      try {
        achievementsFile = !achievementsFile.exists() ? app.info.AppUtils.getGearStoreEntry("stat").resolve("achievements.conf") : achievementsFile;
      } catch (Exception ex) {
        app.crash.Diagnostics.logErrorException("Error checking for file.", ex);
      }
    } else {
      achievementsFile = null;
    }
    // every award id must be unique
    int index = 0;
    while (index < allAwards.length) {
      app.achievements.AwardKey id = allAwards[index].id;
      // index is increased before the inner loop, so each award is compared only with those after
      // it. With 21 awards that is 20+19+...+1 = 210 comparisons, and the first equal pair throws.
      index++;
      for (int other = index; other < allAwards.length; other++) {
        if (id.equals(allAwards[other].id)) {
          throw new app.error2.ArenaException("Same ID encountered more than once.", 0);
        }
      }
    }
    app.asset.Holder achievementsRef = new app.asset.Holder(null);
    app.asset.AsyncLoader achievementsGroup = app.asset.AsyncLoader.create();
    boolean achievementsExist = false;
    if (achievementsFile != null) {
      try {
        achievementsExist = achievementsFile.exists();
      } catch (Exception ex) {
        app.crash.Diagnostics.logErrorException("Error checking for file.", ex);
      }
    }
    // Same pattern as the preferences: LoadCallback is always the done callback and receives
    // either the loaded holder or an empty one, plus every award for matching.
    if (achievementsExist) {
      app.asset.Holder loaded = app.collect.Config.loadAsync(achievementsGroup.newDecodedLoad(null), achievementsFile);
      achievementsGroup.setCallDone(new app.achievements.LoadCallback(achievementsDone, achievementsRef, loaded, allAwards, achievementsFile, 0));
    } else {
      achievementsGroup.setCallDone(new app.achievements.LoadCallback(achievementsDone, achievementsRef, new app.asset.Holder(null), allAwards, achievementsFile, 0));
    }
    app.asset.ProgressCallback sagaDone = statsGroup.newDecodedLoad(null);
    app.vfs.VfsFile sagaFile;
    // The saga statistics file is endeavor_stat.conf under the gear store's "saga" entry, and is
    // only used when STORE_BASE is available.
    if (app.config.ConfigReport.getApp().isAvailable(app.vfs.LocationType.STORE_BASE)) {
      sagaFile = app.info.AppUtils.getGearStoreEntry("saga").resolve("endeavor_stat.conf");
    } else {
      sagaFile = null;
    }
    app.asset.Holder sagaRef = new app.asset.Holder(null);
    app.asset.AsyncLoader sagaGroup = app.asset.AsyncLoader.create();
    boolean sagaExists = false;
    if (sagaFile != null) {
      try {
        sagaExists = sagaFile.exists();
      } catch (Exception ex) {
        app.crash.Diagnostics.logErrorException("Error checking for file.", ex);
      }
    }
    // An existing saga file is loaded and then handed to LoadTask, which fills sagaRef and
    // completes sagaDone.
    if (sagaExists) {
      app.asset.Holder loaded = app.collect.Config.loadAsync(sagaGroup.newDecodedLoad(null), sagaFile);
      sagaGroup.setCallDone(new app.i18n.LoadTask(sagaRef, loaded, (files.FileRef) sagaFile, sagaDone));
    } else {
      // With no saga file, an InventoryTask of kind 8 completes the saga slot instead of loading.
      sagaGroup.setCallDone(new app.client.InventoryTask(sagaRef, sagaFile, sagaDone, 8));
    }
    // The release slot has three outcomes. An existing release.last is decoded against the current
    // build version. A missing file gives a null result and starts the release tracker for that
    // file. Without a writable store it gives a null result with no tracker.
    app.asset.ProgressCallback releaseDone = statsGroup.newDecodedLoad(null);
    app.asset.Holder releaseRef = new app.asset.Holder(null);
    if (app.config.ConfigReport.getApp().isAvailable(app.vfs.LocationType.STORE_BASE)) {
      app.vfs.VfsFile releaseFile = app.info.AppUtils.getCoreStoreEntry("stat").resolve("release.last");
      boolean releaseExists;
      try {
        releaseExists = releaseFile.exists();
      } catch (Exception ex) {
        app.crash.Diagnostics.logErrorException("Error checking for file.", ex);
        releaseExists = false;
      }
      app.version.SemanticVersion version = app.config.ConfigReport.getApp().loader.build;
      if (releaseExists) {
        app.asset.Loader.loadDecoded(new app.boot.LoadCallback(releaseFile, version, releaseRef, releaseDone, 2), releaseFile, null);
      } else {
        app.crash.Diagnostics.logInfo("Release information: no version file yet.");
        releaseRef.value = null;
        releaseDone.onResult(null);
        app.crash.Diagnostics.startReleaseTracker(releaseFile, version);
      }
    } else {
      app.crash.Diagnostics.logInfo("Release information: cannot write to store.");
      releaseRef.value = null;
      releaseDone.onResult(null);
    }
    // StatsReadyTask combines the award book, session store and the four stats holders into
    // statsRef, then completes statsDone.
    statsGroup.setCallDone(new setup.StatsReadyTask(awardBook, statStore2, reviewRef, achievementsRef, sagaRef, releaseRef, statsRef, statsDone));

    // shop and cashiers
    app.asset.ProgressCallback shopDone = group.newDecodedLoad(null);
    // The shop slot completes only once the Shop reports ready; see the lock block below.
    app.client.Inventory shopHolder = new platformconfig.DefaultCatalog();
    app.state.GameRegistry registry = Services.registry;
    app.asset.Holder shopRef = new app.asset.Holder(null);
    // When the configuration supplies no cashiers, the market mode is checked first. For markets
    // other than NOBLE_MASTER with a mode set, ordinal 0 only logs a warning, 1 or 2 pass, and any
    // other ordinal such as 3 throws.
    app.billing.ObservableString[] cashierList = (app.billing.ObservableString[]) app.config.ConfigReport.getApp().failed.toArray(app.billing.ObservableString.class);
    if (cashierList.length == 0) {
      app.system.Market ownMarket = app.config.ConfigReport.getApp().loader.market;
      if (ownMarket != app.system.Market.NOBLE_MASTER && app.config.ConfigReport.getApp().loader.marketMode != null) {
        int ordinal = app.config.ConfigReport.getApp().loader.marketMode.ordinal();
        if (ordinal != 0) {
          if (ordinal != 1 && ordinal != 2) {
            String message = "Market mode not implemented: " + app.config.ConfigReport.getApp().loader.marketMode;
            throw new app.error2.ArenaException(message, 0);
          }
        } else {
          app.crash.Diagnostics.logWarnMessage("No cashier available for FREE-market.");
        }
      }
      app.async.Dispatcher dispatcher = app.async.Dispatchers.DEFAULT;
      // Whichever market applies, an empty cashier list is replaced by a single GatewayCashier
      // bound to the registry.
      dialogs.GatewayContext gatewayContext = new dialogs.GatewayContext();
      gatewayContext.registry = registry;
      gateway.GatewayCashier gatewayCashier = new gateway.GatewayCashier();
      gatewayCashier.context = gatewayContext;
      cashierList = new app.billing.ObservableString[] { gatewayCashier };
      app.crash.Diagnostics.logDebug("No market specific cashier found for " + ownMarket + ": using our gateway-cashier.");
    }
    // Store keys are per market: GOOGLE gets a fixed placeholder text, and STEAM gets the key held
    // by the network services.
    app.collect.OrderedStore storeKeys = new app.collect.OrderedStore(16);
    storeKeys.put(app.system.Market.GOOGLE, "<not used: we do server-side-verification>");
    storeKeys.put(app.system.Market.STEAM, ((app.network.NetworkManager) registry.services).steamKey);
    String buildId = app.config.ConfigReport.getApp().getDeviceInfo().getBuildId();
    // The setup callback carries the store keys as target and a new OfferCatalog built from the
    // shop holder's catalog data as source.
    app.model2.DispatchCallback cashierSetup = new app.model2.DispatchCallback(20, (byte) 0);
    cashierSetup.target = storeKeys;
    cashierSetup.source = new app.catalog.OfferCatalog(shopHolder.cashier.catalog.data);
    // The manager's lock, listener set, null active cashier, zero state and cashier array are all
    // set before init.
    billing.CashierManager manager = new billing.CashierManager();
    manager.lock = new Object();
    manager.listeners = new app.collect.ObjectSet(4);
    manager.active = null;
    manager.state = 0;
    manager.cashiers = cashierList;
    manager.init(cashierSetup);
    // The purchase log is read back from cashierSetup.source after init, so the Shop gets whatever
    // catalog the source holds once init returns.
    app.catalog.OfferCatalog purchaseLog = (app.catalog.OfferCatalog) cashierSetup.source;
    app.network.ApiService apiClient = ((app.network.NetworkManager) registry.services).api;
    shop.Shop store = new shop.Shop(manager, purchaseLog, apiClient);
    shopHolder.shop = store;
    // InventoryTask of kind 0 completes shopDone, with shopHolder placed in shopRef.
    app.client.InventoryTask shopTask = new app.client.InventoryTask(shopRef, shopHolder, shopDone, 0);
    // only the first waiting listener starts the shop
    boolean startNow;
    // Under the store lock, a ready store succeeds at once. With no pending handler this task
    // becomes the pending one and starts the shop; otherwise it is combined with the earlier
    // handler in a CompositeHandler, so both are notified.
    synchronized (store.lock)
    {
      if (store.ready) {
        shopTask.onSuccess();
        startNow = false;
      } else {
        async.ErrorHandler pending = store.pending;
        if (pending == null) {
          startNow = true;
          store.pending = shopTask;
        } else {
          store.pending = new combine.CompositeHandler(new async.ErrorHandler[] { pending, shopTask }, 3);
          startNow = false;
        }
      }
    }
    // The start runs after the lock is released. The init task is wrapped in a ShopTimeoutTask
    // using the app's timeout in milliseconds.
    if (startNow) {
      shop.ShopInitTask initTask = new shop.ShopInitTask(store, 0);
      long timeout = app.config.ConfigReport.getApp().timeoutMillis();
      store.schedule(new shop.ShopTimeoutTask(store, timeout, initTask));
    }
    app.crash.Diagnostics.logInfo("SUI: Secondary Initializing...");
    // This runner is passed as the first argument, together with the five section holders and the
    // four empty ones, once every slot of the outer group has completed.
    group.setCallDone(new app.state.SecondaryInitState(this, prefsRef, tutorialsRef, modsRef, statsRef, shopRef, false, firstRef, secondRef, thirdRef, fourthRef));
  }

  @Override public final void onSuccess()
  {
    switch (kind)
    {
      // The dialog's current selection decides what else happens. An ActionEntry of kind 2 removes
      // its bound element from the ListPanel, other kinds remove nothing, and the dialog is closed
      // in every case.
      case 0 : {
        ((app.gameui.Label) this.target).hide();
        app.asset.Holder holder = (app.asset.Holder) payload;
        ActionEntry entry = (ActionEntry) ((app.asset.Holder) ((DialogPage) ((Wrapper) holder.value).content).selection.value).value;
        if (entry != null) {
          switch (entry.kind)
          {
            case 2 : {
              utils.Binding binding = (utils.Binding) entry.data;
              ((ListPanel) binding.owner).list.remove((widget.Element) binding.item);
            } break;
            default : break;
          }
        }
        ((DialogPage) ((Wrapper) holder.value).content).dialog.close();
      } break;
      // Payload is a pair: secondary provides the profile screen and the avatar editor, and
      // primary is the avatar Feature whose key is loaded.
      case 1 : {
        app.collect.Builder pair = (app.collect.Builder) payload;
        ((app.client.Inventory) ((ProfileScreen) ((profile.ProfileEntry) pair.secondary).screen).registry.shopHolder).shop.refresh();
        app.tasks.IdolSession profileService = ((app.network.NetworkManager) ((app.avatar2.AvatarEditorScreen) ((app.avatar2.ActionHandler) pair.secondary).target).provider.contextProvider).resolver;
        // Kind 1 chains a DispatchCallback of kind 3 to the avatar fetch after refreshing the shop.
        task.DispatchCallback refresh = new task.DispatchCallback(this, 3);
        app.avatar.Feature avatar = (app.avatar.Feature) pair.primary;
        profileService.third.load(refresh, avatar.key, false);
      } break;
      // Each step of the selection chain may be null and then skips the meetup list refresh. The
      // "Rating Adjusted" notice and the disabled apply button follow in every case.
      case 2 : {
        ((app.gameui.Label) this.target).hide();
        app.screens.RankingSortPage panel = (app.screens.RankingSortPage) ((app.avatar2.DispatchRunnable) payload).target;
        profile.ProfileEntry entry = (profile.ProfileEntry) ((app.asset.Holder) panel.selection.value).value;
        if (entry != null) {
          MeetupEntry meetupEntry = (MeetupEntry) ((app.asset.Holder) ((dialogs.UserCard) entry.screen).selection.value).value;
          if (meetupEntry != null) {
            MeetupItem item = (MeetupItem) ((app.asset.Holder) meetupEntry.owner.screen.selection.value).value;
            if (item != null) {
              ((MeetupList) ((Panel) item.view).list).refresh();
            }
          }
        }
        panel.controller.getPanel().showNotice(app.gui.column.Strings.translate("RatingAdjusted[i18n]: Rating Adjusted"));
        panel.applyButton.setState(app.ui.state.ButtonState.DISABLED);
      } break;
      // The exported count is the size of the IntArray in the payload's secondary slot. A size of
      // 12, for example, fills "{0}" in the message with 12.
      case 3 : {
        ((app.gameui.Label) this.target).hide();
        app.editor.AbstractFontRenderer.showMessageDialog(app.ui.state.MessageType.SUCCESS, app.gui.column.Strings.translate("ExportCompleted[i18n]: Export Completed"),
            app.gui.column.Strings.formatTranslated("ExportCompletedXImagesETC[i18n]: You have exported {0} images.",
            ((app.collect.IntArray) ((app.collect.Builder) payload).secondary).size));
      } break;
      // The ErrorHandler held in target is wrapped in a TaskHolder and used to refresh the view of
      // the global registry context.
      case 4 : {
        app.screens.ScreenLauncher.refreshView(new app.calendar.TaskHolder((async.ErrorHandler) this.target), app.state.GameRegistry.context, false, null);
      } break;
      // Rating is turned off before the selection is read, so it stays off whether or not a meetup
      // is selected.
      case 5 : {
        ((app.gameui.Label) this.target).hide();
        ScreenController controller = (ScreenController) ((DialogHolder) payload).owner;
        ScreenController.setRatingEnabled(controller, false);
        meetups.MeetupState state = (meetups.MeetupState) ((app.asset.Holder) controller.selection.value).value;
        // With a selected meetup state, its details are requested by meetup id under a new
        // "requesting..." label. The result goes to a MeetupResultTask of kind 1 on the UI thread;
        // the dialog closes either way.
        if (state != null) {
          app.gameui.Label progressLabel = app.gui.column.Strings.progressLabel("requesting[i18n]: requesting", new StringBuilder(), "...", false);
          meetups.MeetupClient meetupClient = ((MeetupService) state.service).client;
          ((app.network.NetworkManager) meetupClient.registry.services).meetups.details(meetupClient.meetupId).then(new meetups.MeetupResultTask(state, progressLabel, 1), threads.Threads.UI);
        }
        controller.dialog.close();
      } break;
      case 6 : {
        ((app.gameui.Label) this.target).hide();
        // The player list is opened for the single body of the chat screen's selected info.
        app.screens.ScreenLauncher.showPlayerList(new app.film.PictBase[] { ((app.view.ChatScreen) ((app.ui2.CachedDelegate) payload).delegate).selectedInfo.body }, true);
      } break;
      case 7 : {
        ((app.gameui.Label) this.target).hide();
        ((app.profile2.UserSearchScreen) ((TaskState) payload).screen).searchField.setText("");
      } break;
      case 8 : {
        ((app.gameui.Label) this.target).hide();
        app.state.GameRegistry registry = (app.state.GameRegistry) ((com.android.billingclient.api.d) payload).b;
        // The "Saved to File" notice is shown only when a registry is present.
        if (registry != null) {
          registry.context.getPanel().showNotice(app.gui.column.Strings.translate("SavedToFile[i18n]: Saved to File"));
        }
      } break;
      case 9 : {
        // The widget in target is centered using the file selector's menu.
        app.menu2.ListMenu factory = ((app.ui3.FileSelectorScreen) payload).menu;
        ((widget.Widget) this.target).placeCentered(factory);
      } break;
      case 10 : {
        // The payload's DispatchCallback target is the SyncManager whose history is flushed with
        // the EntryStore held in target.
        app.mail.SyncManager.flushHistory((app.mail.SyncManager) ((task.DispatchCallback) payload).target, (app.ids.EntryStore) this.target);
      } break;
      case 11 : {
        // The slot whose id equals target is looked up in the history and then removed from its
        // buffer.
        app.ids.EntryStore space = ((app.mail.SyncManager) payload).history;
        app.ids.SlotFactory entry = space.findById((app.ids.Value) this.target);
        space.buffer.removeValue(entry, false);
      } break;
      case 12 : {
        // The chosen canvas becomes a new palette entry. It is added under the PaletteRegistry
        // class lock, so concurrent additions to the shared list do not interleave.
        board.PaletteEntry paletteEntry = new board.PaletteEntry();
        paletteEntry.palette = (app.pixel.ExtendedCanvas) ((app.asset.Holder) payload).value;
        app.collect.ObjectList entries = PaletteRegistry.entries;
        synchronized (PaletteRegistry.class)
        {
          PaletteRegistry.entries.add(paletteEntry);
        }
        app.pixel.ExtendedCanvas chosen = (app.pixel.ExtendedCanvas) ((app.asset.Holder) payload).value;
        app.ui4.ViewStateHolder theme = new app.ui4.ViewStateHolder(chosen);
        // Three listeners are registered on the default icon resolver, one of them a board factory
        // bound to the new theme, before the theme is handed to the TaskCallback in target.
        icons.IconLinkResolver dispatcher = icons.Icons.DEFAULT;
        dispatcher.register(new board.PaletteListener(0));
        dispatcher.register(new app.ui4.ChessBoardFactory(theme));
        dispatcher.register(new board.ColorListener(0));
        ((TaskCallback) this.target).onSuccess(theme);
      } break;
      case 13 : {
        applyConfig();
      } break;
      case 14 : {
        initializeSecondary();
      } break;
      // A non-null applied locale finishes at once. A null one triggers a search for English
      // entries, but only when the repository's own index locale is English.
      case 15 : {
        app.callbacks.ResultCallback applyTask = (app.callbacks.ResultCallback) payload;
        locale.AppLocale applied = (locale.AppLocale) applyTask.payload;
        if (applied != null) {
          app.crash.Diagnostics.logDebug("Locale " + applied + " successfully applied.");
          app.callbacks.ResultCallback.showUploadSuccess(applyTask);
        } else {
          app.editor4.I18nHandler record = (app.editor4.I18nHandler) applyTask.context;
          app.cache.locale.LocalizedCache repository = ((app.admin.ActionRunner) record.owner).owner.pageListener;
          app.stats.ResourceInitializer.preloadResources();
          if (repository.index.locale.language == app.locale.Language.EN) {
            app.crash.Diagnostics.logDebug("Locale 'null' successfully applied. Looking for Language.EN matches...");
            // The loop walks every repository entry by position and keeps each whose locale is
            // English. With five entries of which two are English, matches holds those two.
            app.collect.ObjectList matches = new app.collect.ObjectList(5, true);
            int i = 0;
            while (true) {
              long position = i;
              if (position >= ((app.admin.ActionRunner) record.owner).owner.pageListener.getCount()) {
                break;
              }
              if (((app.admin.ActionRunner) record.owner).owner.pageListener.getEntry(position).localeOf().language == app.locale.Language.EN) {
                matches.add(((app.admin.ActionRunner) record.owner).owner.pageListener.getEntry(position).localeOf());
              }
              i++;
            }
            if (matches.size == 0) {
              app.crash.Diagnostics.logDebug("No matching Language.EN found, we are done!");
              app.callbacks.ResultCallback.showUploadSuccess(applyTask);
              return;
            }
            // The one-element array is a mutable upload counter shared by the single CountdownTask
            // of kind 12 that all submissions report to.
            int[] uploaded = new int[1];
            CountdownTask countdown = new CountdownTask(this, uploaded, matches, 12);
            for (int match = 0; match < matches.size; match++) {
              app.crash.Diagnostics.logDebug("Locale '" + matches.get(match) + "' found. We are uploading as well...");
              app.cache.locale.LocalizedCache repo = ((app.admin.ActionRunner) record.owner).owner.pageListener;
              locale.AppLocale locale = (locale.AppLocale) matches.get(match);
              // Each matching locale is submitted with the String held in target. This branch then
              // returns without calling showUploadSuccess itself.
              repo.submitLocale(countdown, (String) this.target, locale);
            }
            return;
          }
          app.crash.Diagnostics.logDebug("Locale 'null' successfully applied.");
          app.callbacks.ResultCallback.showUploadSuccess(applyTask);
        }
      } break;
      case 16 : {
        ((app.gameui.Label) this.target).hide();
        // Kinds 16 to 20 show fixed, untranslated notice texts.
        Services.registry.context.getPanel().showNotice("Locale ADDED");
        ((app.admin.LocaleCreateDialog) ((DialogHolder) payload).owner).dialog.close();
      } break;
      case 17 : {
        ((app.gameui.Label) this.target).hide();
        Services.registry.context.getPanel().showNotice("Locale REMOVED");
        ((app.admin.LocaleRemoveDialog) ((Wrapper) payload).content).dialog.close();
      } break;
      case 18 : {
        ((app.gameui.Label) this.target).hide();
        app.state.GameRegistry registry = Services.registry;
        if (registry != null) {
          registry.context.getPanel().showNotice("Translations Accepted");
        }
        // Acceptance and rejection of a submission batch share one path: the notice differs, then
        // the page rows are rebuilt from the action's session and id store.
        translation.SubmissionAction action = (translation.SubmissionAction) payload;
        app.cache.locale.LocaleSession session = (app.cache.locale.LocaleSession) action.session;
        app.ids.EntryStore space = (app.ids.EntryStore) action.ids;
        app.admin.ManageSubmissionsPage.populateRows((app.admin.ManageSubmissionsPage) action.page, session, space);
      } break;
      case 19 : {
        ((app.gameui.Label) this.target).hide();
        app.state.GameRegistry registry = Services.registry;
        if (registry != null) {
          registry.context.getPanel().showNotice("Translations Rejected");
        }
        translation.SubmissionAction action = (translation.SubmissionAction) payload;
        app.cache.locale.LocaleSession session = (app.cache.locale.LocaleSession) action.session;
        app.ids.EntryStore space = (app.ids.EntryStore) action.ids;
        app.admin.ManageSubmissionsPage.populateRows((app.admin.ManageSubmissionsPage) action.page, session, space);
      } break;
      case 20 : {
        ((app.gameui.Label) this.target).hide();
        app.state.GameRegistry registry = Services.registry;
        if (registry != null) {
          registry.context.getPanel().showNotice("Translation Rejected");
        }
        // A single rejected translation rebuilds the rows of the page that owns this row, using
        // the row's session and id store.
        app.view.ActionTask row = (app.view.ActionTask) payload;
        app.cache.locale.LocaleSession session = (app.cache.locale.LocaleSession) row.first;
        app.ids.EntryStore space = (app.ids.EntryStore) row.second;
        app.admin.ManageSubmissionsPage.populateRows((app.admin.ManageSubmissionsPage) row.owner, session, space);
      } break;
      case 21 : {
        ((app.gameui.Label) this.target).hide();
        app.admin.TranslatePanel panel = ((app.admin.TranslateTask) payload).panel;
        panel.translator.getPanel().showNotice(app.gui.column.Strings.translate("TranslationSubmitted[i18n]: Translation Submitted"));
        // After a successful submission the submit button is enabled again.
        panel.submitButton.setState(app.ui.state.ButtonState.ENABLED);
      } break;
      case 22 : {
        ((app.gameui.Label) this.target).hide();
        app.admin.TranslatePanel panel = ((app.admin.TranslateTask) payload).panel;
        app.ui8.TextLabel phraseLabel = panel.phraseLabel;
        app.cache.locale.LocaleSession session = panel.translationApi;
        // The phrase key's name, together with the project key and session locale, forms the
        // lookup key into the session's file cache.
        String phrase = panel.phrase.key.name();
        app.stats.ResourceInitializer.preloadResources();
        locale.AppLocale locale = session.locale;
        app.pending.PendingUser found;
        if (locale != null) {
          app.cache.locale.LocalizedCache repository = session.parent;
          app.stats.ResourceInitializer.preloadResources();
          app.pending.StampKey project = repository.index.key;
          app.pending.PendingUserKey key = new app.pending.PendingUserKey(project, locale, phrase);
          found = session.fileCache.order.get(key);
        } else {
          found = null;
        }
        // When the locale is null or no entry is cached, the label text is set to null. Otherwise
        // the cached fallback's tag is shown, and the translate button is disabled in both cases.
        app.pending.PendingSession foundText = found != null ? found.fallback : null;
        phraseLabel.setText(foundText != null ? foundText.tag : null);
        panel.translateButton.setState(app.ui.state.ButtonState.DISABLED);
      } break;
      case 23 : {
        ((app.gameui.Label) this.target).hide();
        actions.ActionRecord record = (actions.ActionRecord) payload;
        actions.ActionRecord selected = (actions.ActionRecord) ((app.asset.Holder) ((lobby.TemplatePage) ((Wrapper) record.data).content).selection.value).value;
        if (selected != null) {
          // Only a selected record of kind 25 removes its bound element from the TemplateList; the
          // dialog closes regardless of the selection.
          switch (selected.kind)
          {
            case 25 : {
              utils.Binding binding = (utils.Binding) selected.data;
              ((lobby.TemplateList) binding.owner).list.remove((widget.Element) binding.item);
            } break;
            default : break;
          }
        }
        ((lobby.TemplatePage) ((Wrapper) record.data).content).dialog.close();
      } break;
      case 24 : {
        ((app.gameui.Label) this.target).hide();
        lobby.LobbyRecord record = (lobby.LobbyRecord) payload;
        lobby.LobbyRecord selected = (lobby.LobbyRecord) ((app.asset.Holder) ((lobby.LobbyPage) ((Wrapper) record.data).content).selection.value).value;
        if (selected != null) {
          // A selected lobby record of kind 4 removes its linked element from the LobbyList; other
          // kinds leave the list unchanged before the dialog closes.
          switch (selected.kind)
          {
            case 4 : {
              lobby.ClientLink link = (lobby.ClientLink) selected.data;
              ((lobby.LobbyList) link.owner).list.remove((widget.Element) link.value);
            } break;
            default : break;
          }
        }
        ((lobby.LobbyPage) ((Wrapper) record.data).content).dialog.close();
      } break;
      case 25 : {
        ((app.gameui.Label) this.target).hide();
        lobby.LobbyRecord record = (lobby.LobbyRecord) payload;
        lobby.LobbyRecord selected = (lobby.LobbyRecord) ((app.asset.Holder) ((lobby.PlayerPage) ((Wrapper) record.data).content).selection.value).value;
        // Unlike the two branches above, any selected record removes its element from the
        // PlayerList, with no check on its kind.
        if (selected != null) {
          lobby.ClientLink link = (lobby.ClientLink) selected.data;
          ((lobby.PlayerList) link.owner).list.remove((widget.Element) link.value);
        }
        ((lobby.PlayerPage) ((Wrapper) record.data).content).dialog.close();
      } break;
      case 26 : {
        ((app.gameui.Label) this.target).hide();
        // The success dialog gets a TemplateDoneTask of kind 0 built from this runner, which runs
        // when the dialog is answered.
        app.editor.AbstractFontRenderer.showDialogWithCallback(app.ui.state.MessageType.SUCCESS, app.gui.column.Strings.translate("TemplateCreated[i18n]: Template Created"),
            app.gui.column.Strings.translate("TemplateCreatedETC[i18n]: You have successfully created a new game template."),
            new lobby.TemplateDoneTask(this, 0));
      } break;
      case 27 : {
        ((app.gameui.Label) this.target).hide();
        ((app.hud3.ToggleHandler) payload).owner.refresh();
      } break;
      case 28 : {
        controller.GameController game = ((app.boot.StatePlay) ((app.hud3.JoinTask) payload).screen.delegate).session;
        // Auto-start is read from the running flag of the current world's status.
        boolean autoStart = game.tracker.currentWorld().status.flags.isRunning();
        app.gameui.Label label = (app.gameui.Label) this.target;
        // With auto-start on and this client host and ready, the label stays visible with a
        // starting caption and the match is started with a ProgressTask of kind 21; otherwise the
        // label hides and a joined toast shows.
        if (autoStart && game.isOffline() && game.isJoined()) {
          label.text = app.gui.column.Strings.translateWithSuffix("starting[i18n]: starting", "...", new StringBuilder());
          // The label is kept, not hidden, because ProgressTask of kind 21 receives it for the
          // start step.
          game.checkReady(new ProgressTask(this, label, 21));
        } else {
          label.hide();
          app.state.GameRegistry registry = Services.registry;
          if (registry != null) {
            registry.context.getPanel().showNotice(app.gui.column.Strings.translate("SuccessfullyJoined[i18n]: Successfully Joined"));
          }
        }
      } break;
      default : {
        ((app.async.Callback) this.target).onResult((app.cache.locale.LocaleSession) payload);
      } break;
    }
  }

  @Override public final void onError(Exception error)
  {
    // Most kinds hide the label in target and show the error in a popup. The cases below that
    // differ are 4, 5, 9 to 15 and 27.
    switch (kind)
    {
      case 0 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 1 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 2 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 3 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 4 : {
        ((async.ErrorHandler) target).onError(error);
      } break;
      case 5 : {
        ((app.gameui.Label) target).hide();
        // Rating is turned off before the popup, matching the success path.
        ScreenController.setRatingEnabled((ScreenController) ((DialogHolder) payload).owner, false);
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 6 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 7 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 8 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 9 : {
        // Target is a widget here, not a label, so only the popup is shown.
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 10 : {
        // Under the manager's lock, the pending list is taken and cleared, lastUpdate is stamped
        // and loaded is set. A second failure then finds no pending handlers.
        app.collect.ObjectList pending;
        synchronized (((app.mail.SyncManager) ((task.DispatchCallback) payload).target).lock)
        {
          app.mail.SyncManager manager = (app.mail.SyncManager) ((task.DispatchCallback) payload).target;
          pending = manager.pending;
          manager.pending = null;
          manager.lastUpdate = app.time.DateTime.currentMillis();
          ((app.mail.SyncManager) ((task.DispatchCallback) payload).target).loaded = true;
        }
        // The taken handlers are notified after the lock is released, each receiving the same
        // error.
        if (pending != null) {
          for (int i = 0; i < pending.size; i++) {
            ((async.ErrorHandler) pending.get(i)).onError(error);
          }
        }
      } break;
      case 11 : {
        // With kind 11, the error goes to the shared default ErrorHandler.
        async.ErrorHandler.DEFAULT.onError(error);
      } break;
      case 12 : {
        ((TaskCallback) target).onFailure(error);
      } break;
      case 13 : {
        // A failed save is only logged; onSuccess then runs kind 13 anyway, so the pending move is
        // still handed to the AI task.
        app.crash.Diagnostics.logSevere("Chess: error saving game.", error);
        onSuccess();
      } break;
      case 14 : {
        // Failure in the secondary start-up is fatal: it is logged and rethrown as an
        // ArenaException, so this case needs no break.
        app.crash.Diagnostics.logSevere("Error initializing discovery. Cannot continue.", error);
        throw new app.error2.ArenaException("Error initializing discovery. Cannot continue.", error);
      }
      case 15 : {
        ((app.gameui.Label) ((app.callbacks.ResultCallback) payload).listener).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 16 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 17 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 18 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 19 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 20 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 21 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 22 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 23 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 24 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 25 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 26 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      case 27 : {
        ((app.gameui.Label) target).hide();
        // A null error is accepted here: the label still hides, and the popup appears only for a
        // real error.
        if (error != null) {
          app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
        }
      } break;
      case 28 : {
        ((app.gameui.Label) target).hide();
        app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
      } break;
      default : {
        ((app.async.Callback) target).onError(error);
      } break;
    }
  }
}
