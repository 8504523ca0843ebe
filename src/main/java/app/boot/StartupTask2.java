/*
 * Runs one of several startup jobs, chosen by the integer mode fixed at construction and
 * dispatched from a single switch in run. Mode 5 checks the release table and publishes it to
 * shared statics. Modes 4 and 0 request HUD layout, 2 tries to unpack a sample archive into the
 * config store, 3 asks the user about submitting the log, and 1 restarts the background daemon.
 * Any other mode, including the 6 set by the time-based constructor, builds a tree of asynchronous
 * loaders for the play HUD, editor HUD, skinned widgets and sound effects, and attaches follow-up
 * tasks to those loaders. Shared state lives in statics on AppUtils, Variants and GameBase, and in
 * the resource manager returned by ConfigReport.getApp.
 */
package app.boot;

import android.content.Context;

import app.model.Feature;
import app.model.ModelEntry;

import app.collect.Config;

import app.version.ReleaseInfo;
import app.version.Variants;

import app.feature.PackZipFeature;

import app.editor.AbstractFontRenderer;

import app.avatar2.DaemonStarter;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;

import app.tasks.CallbackTask;

import app.tasks2.LoadTask;

import app.gameui.GameHudView;

import he.VariantException;

import app.model4.TransitionNode;

import app.film.PictBase;

import app.calendar.TaskHolder;

import app.crash.Diagnostics;

import app.config.ConfigReport;

import app.hud3.MenuCells;

import app.system.Platform;
import app.system.Platform2;

import app.error.ConfigError;

import app.ui10.AsyncLoadTask;
import app.ui10.BuildTask;

import app.translate.ServiceInfo2;

import o0.ChainedSet;
import o0.Errors;
import o0.ExceptionHandler;
import task.NodeGroup;

import app.ui.state.MessageType;

import app.vfs.LocationType;
import app.vfs.VfsFile;
import app.vfs.FileHandle;

import app.resource.ResourceManager;

import app.vfs.VfsDirectory;

import app.ui12.MultiCallback;

import game.assets.ModSoundEffects;

import app.ui13.GameBase;

import app.time.DateTime;

import media.discovery.CallbackDispatcher;

import app.info.AppUtils;

import app.scale.ScaleConfig;

import app.net2.AbstractFileHandle;

import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ChainedLoader;
import app.asset.Holder;
import app.asset.LoadCallbackAdapter;

/**
 * Holds no state besides mode, so two instances with the same mode run the same work when run is
 * called.
 */
public final class StartupTask2 extends NodeGroup {
	
	/**
	 * Selects the branch of run. Values 0 to 5 have their own cases, and every other value, such
	 * as 6, takes the default branch that builds the loaders.
	 */
	public final int mode;
	
	/**
	 * Uses the no-argument NodeGroup constructor, unlike the time-based constructor below.
	 */
	public StartupTask2(int mode) {
		super();
		this.mode = mode;
	}

	/**
	 * Passes time to NodeGroup and forces mode 6. Mode 6 has no case of its own, so run takes the
	 * default loader-building branch.
	 */
	public StartupTask2(long time, ConfigContext context) {
		super(time);
		this.mode = 6;
	}

	@Override
	public final void run() {
		// Every case ends in break, so exactly one branch runs per call.
		switch (mode) {
		case 5 : {

				// Set before the release list is checked, so it stays assigned even when the check
				// throws a VariantException.
				AppUtils.domainSuffix = "com";
				
				// the released variants, checked to be strictly increasing in number and date
				ReleaseInfo[] releases = {
						ReleaseInfo.of(1, DateTime.ofDate(2020, 9, 18)),
						ReleaseInfo.of(2, DateTime.ofDate(2023, 12, 24)), ReleaseInfo.of(3, DateTime.ofDate(2023, 12, 29)),
						ReleaseInfo.of(4, DateTime.ofDate(2024, 1, 4)), ReleaseInfo.of(5, DateTime.ofDate(2024, 1, 12)),
						ReleaseInfo.of(6, DateTime.ofDate(2024, 7, 26)),
						ReleaseInfo.of(7, DateTime.ofDate(2024, 12, 6)), ReleaseInfo.of(8, DateTime.ofDate(2025, 4, 17)),
						ReleaseInfo.of(9, DateTime.ofDate(2025, 7, 5)), ReleaseInfo.of(10, DateTime.ofDate(2025, 8, 7)),
						ReleaseInfo.of(11, DateTime.ofDate(2025, 11, 16)), ReleaseInfo.of(12, DateTime.ofDate(2025, 12, 19)),
						ReleaseInfo.of(13, DateTime.ofDate(2026, 3, 15)), ReleaseInfo.of(14, DateTime.ofDate(2026, 6, 3)),
						ReleaseInfo.of(15, DateTime.ofDate(2026, 6, 27))};
				Variants variants = new Variants(0);
				// Starts below any real code so that the first entry is never rejected for its
				// number. The i > 0 test below also skips the comparison for the first entry.
				int lastNumber = Integer.MIN_VALUE;
				DateTime lastDate = null;
				// Walks the array once, keeping the previous code and date. For entries 1 and then
				// 2 with a later date, both checks pass and entry 2 becomes the new reference.
				for (int i = 0; i < releases.length; i++) {
					ReleaseInfo release = releases[i];
					// A null slot aborts the whole setup before anything is published to Variants.
					if (release == null) {
						throw new VariantException("Variant is 'null'.", 0);
					}
					// Because i > 0 is tested first, lastDate is never read while it is still
					// null. The code must rise strictly and the date must be strictly later: codes
					// 4 then 4 fail on the number, and two entries on the same day fail because
					// !isBefore is true for equal dates.
					if (i > 0 && (lastNumber >= release.code || !lastDate.isBefore(release.releaseDate))) {
						throw new VariantException("Variant not increasing.", 0);
					}
					lastNumber = release.code;
					lastDate = release.releaseDate;
				}
				// Assigned only after the whole array passes, so this branch never publishes an
				// unchecked table to Variants.instance.
				variants.variants = releases;
				Variants.instance = variants;
				// The loop proved that codes ascend, so the last element is the newest release,
				// code 15 in this table.
				AppUtils.releaseInfo = releases[releases.length - 1];
			}
			break;
			
		case 4 : {
				// make sure the main panels are laid out
				GameHudView hud = GameBase.hudView;
				// The HUD may not exist yet, and then this branch does nothing. The renderer
				// itself is not checked, so it must be set whenever hudView is.
				if (hud != null) {
					TransitionNode node = hud.renderer;
					// Only an existing outgoing child is laid out; a renderer with nothing
					// outgoing is left alone.
					if (node.getOutgoingChild() != null) {
						node.getOutgoingChild().requestLayout();
					}
				}
			}
			break;
			
		case 2 : {	
				try {
					// unpack the sample mod into the configuration store
					VfsFile sampleFile = ConfigReport.getApp().getUserResource("mod/sample.zip", true);
	
					// Resolved up front, but the directory is only touched when the archive
					// exists.
					AbstractFileHandle sampleFileDirectory = ConfigReport.getApp().createResource(LocationType.STORE_CONF, "mod/sample/");
					// When the archive is missing, nothing is created or deleted and the branch
					// ends quietly.
					if (((AbstractFileHandle) sampleFile).exists()) {
						if (sampleFileDirectory.exists()) {
							// An existing folder is deleted and then created again before the
							// unpack step.
							sampleFileDirectory.delete();
						}
						sampleFileDirectory.create();
						Feature feature = PackZipFeature.PACK_ZIP;
						ResourceManager manager = ConfigReport.getApp();
						ModelEntry model;
						// The model lookup holds manager.modelLock, the same lock other code uses
						// around the model list.
						synchronized (manager.modelLock) {
							model = manager.findFirstModel(feature);
						}
						// the unpacking step always fails here and is reported below
						if (model == null) {
							throw null;
						}
						throw new ClassCastException();
					}
	
				} catch (Exception e) {
					// Any exception from resolving, deleting, creating or the lookup ends up here.
					// It is logged with the archive path as the format argument, so run still
					// returns normally.
					Diagnostics.logTraceArgs("mod/sample.zip", "Error unpacking {0}.", e);
				}
			}
			break;

		// Shows the dialog without waiting for an answer. The choice goes to the MultiCallback,
		// with the option labels in the order Submit, then Cancel.
		case 3 : {			
				// ask if you want to share error log with developer
				AbstractFontRenderer.showDialogNoResult(
						MessageType.INQUIRY,
						GameBase.translate("ErrorReporter[i18n]: Error Reporter"),
						GameBase.translate("ErrorReporterETC[i18n]: Do you want to submit the application's log output to the developer to look at and fix bugs?"),
						new MultiCallback(3), 
						new CharSequence[]{GameBase.translate("Submit[i18n]: Submit"), GameBase.translate("Cancel[i18n]: Cancel")});

			}
			break;
			
		case 1 : {
			// restart the daemon so it runs the latest version
			ExceptionHandler exceptionHandler = Errors.handler;
			// Stopping and starting are separate steps. Each step fetches the manager and checks
			// isConnected on its own, so a failed stop is reported through the handler but does
			// not block the start attempt.
			ResourceManager manager = ConfigReport.getApp();
			if (manager.isConnected()) {
				DaemonStarter starter = manager.connectivity;
				try {
					// The casts assume DaemonStarter holds a Context and a Class. A mismatch
					// throws ClassCastException, which the catch below reports as a stop error.
					ExecAndroidLibGDXDaemonViaAlarm.cancel((Context) starter.context, (Class) starter.owner);
				} catch (Exception e) {
					exceptionHandler.handle(new ConfigError(e, "Error stopping daemon.", null));
				}
			}

			manager = ConfigReport.getApp();
			if (manager.isConnected()) {
				DaemonStarter starter = manager.connectivity;
				try {
					// Schedules the daemon again with the stored delay. This runs after the
					// cancel, so the cancel does not remove the new registration.
					ExecAndroidLibGDXDaemonViaAlarm.create((Context) starter.context, (Class) starter.owner, starter.delay);
				} catch (Exception e) {
					exceptionHandler.handle(new ConfigError(e, "Error starting daemon.", null));
				}
			}
			
			// Logged in every case, even when the manager is not connected or when either step
			// failed.
			Diagnostics.logInfo("Daemon updated to latest version.");
		}
		break;
		
		case 0:
			// Unlike mode 4, hudView is not checked for null, so this mode needs the HUD to exist
			// already.
			GameBase.hudView.requestLayout();
			break;
			
		default : {
				// Root of the tree. The play HUD, editor HUD and sound loaders are children of
				// menuLoader, and each widget skin takes a ChainedSet from menuLoader.
				AsyncLoader loader = AsyncLoader.create();
				ChainedLoader menuLoader = loader.spawnChild(1);
				
				// the play HUD graphics
				ChainedLoader cellLoader = menuLoader.spawnChild(1);
				// Each newLoad(null) registers one load on cellLoader, and the returned Holder is
				// filled when that load finishes. Film files go through PictBase.load and png
				// files through ConfigReport.loadAsyncWithDefaults.
				Holder hudMisc = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_misc.film"));
				Holder hudMiscAlone = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_misc_alone.film"));
				Holder hudMain = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_main.film"));
				Holder hudMainLower = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_main_lower.film"));
				Holder hudMini = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_mini.film"));
				Holder hudMiniOnOff = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_mini_onoff.film"));
				Holder hudMiniScale = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_mini_scale.film"));
				Holder hudMiniScaleButtons = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_mini_scale_buttons.png"));
				Holder hudMenu = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_menu.film"));
				Holder hudMenuPanel = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_menu_panel.film"));
				Holder hudMenuExtra = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_menu_extra.film"));
				Holder hudMenuTimed = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_menu_timed.film"));
				Holder hudMenuTimedBar = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_menu_timed_bar.png"));
				Holder hudHint = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_hint.png"));
				Holder hudPace = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_pace.film"));
				Holder hudKnobGrand = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_knob_grand.png"));
				Holder hudKnobGrandBg = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_knob_grand_bg.film"));
				Holder hudKnobTimer = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_knob_timer.png"));
				Holder hudKnobTimerBg = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_knob_timer_bg.film"));
				Holder hudKnobInput = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_knob_input.png"));
				Holder hudKnobInputIcon = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_knob_input_icon.png"));
				Holder hudKnobInputIconSpeed = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_knob_input_icon_speed.png"));
				Holder hudKnobInputIconTimed = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_knob_input_icon_timed.png"));
				Holder hudKnobGroup = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_knob_group.png"));
				Holder hudKnobGroupBg = PictBase.load(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_hud_knob_group_bg.film"));
				Holder playInput = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_input.png"));
				Holder playInputIcon = ConfigReport.loadAsyncWithDefaults(cellLoader.newLoad(null), ConfigReport.getPath("scn_play_input_icon.png"));
				// MenuCells takes the 27 holders by position. Adding or reordering a graphic means
				// changing this argument list and the constructor together.
				cellLoader.setCallNext(new MenuCells(
					hudMisc,
					hudMiscAlone,
					hudMain,
					hudMainLower,
					hudMini,
					hudMiniOnOff,
					hudMiniScale,
					hudMiniScaleButtons,
					hudMenu,
					hudMenuPanel,
					hudMenuExtra,
					hudMenuTimed,
					hudMenuTimedBar,
					hudHint,
					hudPace,
					hudKnobGrand,
					hudKnobGrandBg,
					hudKnobTimer,
					hudKnobTimerBg,
					hudKnobInput,
					hudKnobInputIcon,
					hudKnobInputIconSpeed,
					hudKnobInputIconTimed,
					hudKnobGroup,
					hudKnobGroupBg,
					playInput,
					playInputIcon
				));
				// A separate child whose only job is to run StartupTask(1) as its next step; it
				// registers no loads of its own.
				menuLoader.spawnChild(1).setCallNext(new StartupTask(1));
				
				// the edit HUD graphics (desktop only)
				ChainedLoader editorLoader = menuLoader.spawnChild(1);
				ServiceInfo2 systemInfo = ConfigReport.getApp().getServiceInfo();
				Holder hudMenuEdit;
				Holder hudMenuEditPart;
				Holder hudMenuIcon;
				// A null service info counts as an unknown platform, so the editor graphics are
				// loaded only on a known desktop.
				if ((systemInfo != null ? systemInfo.platform : Platform.UNKNOWN).type == Platform2.DESKTOP) {
					hudMenuEdit = ConfigReport.loadAsyncWithDefaults(editorLoader.newLoad(null), 
							ConfigReport.getApp().getUserResource("scn_edit_hud_menu.png", false));
					hudMenuEditPart = ConfigReport.loadAsyncWithDefaults(editorLoader.newLoad(null), 
							ConfigReport.getApp().getUserResource("scn_edit_hud_part.png", false));
					hudMenuIcon = ConfigReport.loadAsyncWithDefaults(editorLoader.newLoad(null), 
							ConfigReport.getApp().getUserResource("scn_edit_hud_icon.png", false));
				} else {
					// Other platforms get empty holders and register no loads, so LoadTask always
					// receives three holders, all empty when not on desktop.
					hudMenuEdit = new Holder(null);
					hudMenuEditPart = new Holder(null);
					hudMenuIcon = new Holder(null);
				}
				editorLoader.setCallNext(new LoadTask(
						hudMenuEdit,
						hudMenuEditPart,
						hudMenuIcon
				));
	
				// config button
				ChainedSet buttonSet = menuLoader.addSet();
				// Every skin section resolves the same xui_custom/ user folder and casts it to
				// VfsDirectory to reach its files.
				VfsFile buttonSkinDir = ConfigReport.getApp().getUserResource("xui_custom/", false);
				// Each skin uses its own AsyncLoader. The set taken from menuLoader reaches this
				// loader only through the task passed to setCallDone.
				AsyncLoader buttonSkinLoader = AsyncLoader.create();
				ProgressCallback buttonSkinImages = buttonSkinLoader.newLoad(null);
				Holder buttonImage = new Holder(null);
				// The image does not come from a Holder-returning helper. A CallbackDispatcher
				// joins the progress callback from newLoad to the empty buttonImage holder,
				// passing 16, and submitBatch loads the file with the default scale mode and the
				// active task.
				ConfigReport.getApp().submitBatch(
						new CallbackDispatcher(buttonSkinImages, buttonImage, 16),
								((VfsDirectory) buttonSkinDir).resolve("gfx_button.png"),
								ScaleConfig.DEFAULT_MODE, 
								ConfigReport.getApp().activeTask, 
								true
								);
				// The config loads next to the image on the same loader, so LoadTask gets
				// both together.
				Holder buttonConfig = Config.loadAsync(buttonSkinLoader.newLoad(null), ((VfsDirectory) buttonSkinDir).resolve("gfx_button.cnf"));
				// The final int picks the target of the task. The LoadTask calls here use 0 for
				// the button, 1 for the button image and 2 for the dialog, and each value is
				// distinct within that task class.
				buttonSkinLoader.setCallDone(new app.ui10.LoadTask(
						buttonSet,
						buttonImage,
						buttonConfig,
						0
				));
	
				// config button image
				ChainedSet imageSet = menuLoader.addSet();
				VfsFile imageSkinDir = ConfigReport.getApp().getUserResource("xui_custom/", false);
				AsyncLoader imageSkinLoader = AsyncLoader.create();
				ProgressCallback imageSkinImages = imageSkinLoader.newLoad(null);
				Holder imageImage = new Holder(null);
				ConfigReport.getApp().submitBatch(
						new CallbackDispatcher(imageSkinImages, imageImage, 16),
								((VfsDirectory) imageSkinDir).resolve("gfx_button_image.png"),
								ScaleConfig.DEFAULT_MODE, 
								ConfigReport.getApp().activeTask, 
								true
								);
				// Same layout as the button: the image and the config are registered on one loader
				// that feeds a single LoadTask.
				Holder imageConfig = Config.loadAsync(imageSkinLoader.newLoad(null), ((VfsDirectory) imageSkinDir).resolve("gfx_button_image.cnf"));
				imageSkinLoader.setCallDone(new app.ui10.LoadTask(
						imageSet,
						imageImage,
						imageConfig,
						1
				));
				
				// actor button
				ChainedSet actorSet = menuLoader.addSet();
				VfsFile actorSkinDir = ConfigReport.getApp().getUserResource("xui_custom/", false);
				AsyncLoader actorSkinLoader = AsyncLoader.create();
				ProgressCallback actorSkinImages = actorSkinLoader.newLoad(null);
				Holder actorImage = new Holder(null);
				ConfigReport.getApp().submitBatch(
								new CallbackDispatcher(actorSkinImages, actorImage, 16),
										((VfsDirectory) actorSkinDir).resolve("gfx_button_actor.png"),
										ScaleConfig.DEFAULT_MODE, 
										ConfigReport.getApp().activeTask, 
										true
										);
				// BuildTask gets only the image. Its indexes here are 0 for actor, 2 for panel, 3
				// for title and 1 for label.
				actorSkinLoader.setCallDone(new BuildTask(
						actorSet,
						actorImage,
						0
				));
	
				// config dropdown
				ChainedSet dropdownSet = menuLoader.addSet();
				VfsFile dropdownSkinDir = ConfigReport.getApp().getUserResource("xui_custom/", false);
				AsyncLoader dropdownSkinLoader = AsyncLoader.create();
				ProgressCallback dropdownSkinImages = dropdownSkinLoader.newLoad(null);
				Holder dropdownImage = new Holder(null);
				ConfigReport.getApp().submitBatch(
						new CallbackDispatcher(dropdownSkinImages, dropdownImage, 16),
								((VfsDirectory) dropdownSkinDir).resolve("gfx_dropdown.png"),
								ScaleConfig.DEFAULT_MODE, 
								ConfigReport.getApp().activeTask, 
								true
								);
				// A second image load on the same loader, so the main image, the option image and
				// the config all feed the one AsyncLoadTask below.
				ProgressCallback dropdownOptionSkinImages = dropdownSkinLoader.newLoad(null);
				Holder dropdownOptionImage = new Holder(null);
				ConfigReport.getApp().submitBatch(
						new CallbackDispatcher(dropdownOptionSkinImages, dropdownOptionImage, 16),
								((VfsDirectory) dropdownSkinDir).resolve("gfx_dropdown_option.png"),
								ScaleConfig.DEFAULT_MODE, 
								ConfigReport.getApp().activeTask, 
								true
								);
				Holder dropdownConfig = Config.loadAsync(dropdownSkinLoader.newLoad(null), ((VfsDirectory) dropdownSkinDir).resolve("gfx_dropdown.cnf"));
				// AsyncLoadTask receives two images and the config. Its index is 0 here and 1 for
				// the menu skin.
				dropdownSkinLoader.setCallDone(new AsyncLoadTask(
						dropdownSet,
						dropdownImage,
						dropdownOptionImage,
						dropdownConfig,
						0
				));
	
				// config panel
				ChainedSet panelSet = menuLoader.addSet();
				VfsFile panelSkinDir = ConfigReport.getApp().getUserResource("xui_custom/", false);
				AsyncLoader panelSkinLoader = AsyncLoader.create();
				ProgressCallback panelSkinImages = panelSkinLoader.newLoad(null);
				Holder panelImage = new Holder(null);
				ConfigReport.getApp().submitBatch(
						new CallbackDispatcher(panelSkinImages, panelImage, 16),
								((VfsDirectory) panelSkinDir).resolve("gfx_panel_actor.png"),
								ScaleConfig.DEFAULT_MODE, 
								ConfigReport.getApp().activeTask, 
								true
								);
				panelSkinLoader.setCallDone(new BuildTask(
						panelSet,
						panelImage,
						2
				));				
				// config title
				ChainedSet titleSet = menuLoader.addSet();
				VfsFile titleSkinDir = ConfigReport.getApp().getUserResource("xui_custom/", false);
				AsyncLoader titleSkinLoader = AsyncLoader.create();
				// Title and label load only a .cnf file, so their BuildTask receives a config
				// holder rather than an image.
				Holder titleConfig = Config.loadAsync(titleSkinLoader.newLoad(null), ((VfsDirectory) titleSkinDir).resolve("gfx_title.cnf"));
				titleSkinLoader.setCallDone(new BuildTask(
						titleSet,
						titleConfig,
						3
				));

				// config label
				ChainedSet labelSet = menuLoader.addSet();
				VfsFile labelSkinDir = ConfigReport.getApp().getUserResource("xui_custom/", false);
				AsyncLoader labelSkinLoader = AsyncLoader.create();
				Holder labelConfig = Config.loadAsync(labelSkinLoader.newLoad(null), ((VfsDirectory) labelSkinDir).resolve("gfx_label.cnf"));
				labelSkinLoader.setCallDone(new BuildTask(
						labelSet,
						labelConfig,
						1
				));
				
				// config menu
				ChainedSet menuSet = menuLoader.addSet();
				VfsFile menuSkinDir = ConfigReport.getApp().getUserResource("xui_custom/", false);
				AsyncLoader menuSkinLoader = AsyncLoader.create();
				ProgressCallback menuSkinImages = menuSkinLoader.newLoad(null);
				Holder menuImage = new Holder(null);
				ConfigReport.getApp().submitBatch(
						new CallbackDispatcher(menuSkinImages, menuImage, 16),
								((VfsDirectory) menuSkinDir).resolve("gfx_menu.png"),
								ScaleConfig.DEFAULT_MODE, 
								ConfigReport.getApp().activeTask, 
								true
								);
				// Mirrors the dropdown: a main image, an option image and a config, all on one
				// loader.
				ProgressCallback menuOptionSkinImages = menuSkinLoader.newLoad(null);
				Holder menuOptionImage = new Holder(null);
				ConfigReport.getApp().submitBatch(
						new CallbackDispatcher(menuOptionSkinImages, menuOptionImage, 16),
								((VfsDirectory) menuSkinDir).resolve("gfx_menu_option.png"),
								ScaleConfig.DEFAULT_MODE, 
								ConfigReport.getApp().activeTask, 
								true
								);
				Holder menuConfig = Config.loadAsync(menuSkinLoader.newLoad(null), ((VfsDirectory) menuSkinDir).resolve("gfx_menu.cnf"));
				menuSkinLoader.setCallDone(new AsyncLoadTask(
						menuSet,
						menuImage,
						menuOptionImage,
						menuConfig,
						1
				));
	
				// config dialog
				ChainedSet dialogSet = menuLoader.addSet();
				VfsFile dialogSkinDir = ConfigReport.getApp().getUserResource("xui_custom/", false);
				AsyncLoader dialogSkinLoader = AsyncLoader.create();
				Holder dialogImage;
				
				VfsDirectory buttonFilmFile = ((VfsDirectory) dialogSkinDir).resolve("gfx_dialog.film");
				// Only a VfsFile is tested for existence. A result that is not a VfsFile keeps its
				// non-null value and takes the film path.
				if (buttonFilmFile instanceof VfsFile) {
					try {
						if (!((VfsFile) buttonFilmFile).exists()) {
							buttonFilmFile = null;
						}
					} catch (Exception e) {
						// A failing existence check is logged as a warning and treated as a
						// missing film, so the png fallback is used.
						Diagnostics.logWarnException("Error checking if file exists.", e);
						buttonFilmFile = null;
					}
				}
				// Both paths register exactly one image callback, so LoadTask receives one
				// dialog image either way.
				if (buttonFilmFile != null) {
					// use film as dialog image
					dialogImage = PictBase.load(dialogSkinLoader.newLoad(null), buttonFilmFile);
				}
				else {
					// use as an image
					ProgressCallback dialogSkinImages = dialogSkinLoader.newLoad(null);
					dialogImage = new Holder(null);
					ConfigReport.getApp().submitBatch(
							new CallbackDispatcher(dialogSkinImages, dialogImage, 16),
											((VfsDirectory) dialogSkinDir).resolve("gfx_dialog.png"),
											ScaleConfig.DEFAULT_MODE, 
											ConfigReport.getApp().activeTask, 
											true);
				}				
				
				// The config is registered on the same loader after the image, whichever path
				// loaded the image.
				Holder dialogConfig = Config.loadAsync(dialogSkinLoader.newLoad(null), ((VfsDirectory) dialogSkinDir).resolve("gfx_dialog.cnf"));
				dialogSkinLoader.setCallDone(new app.ui10.LoadTask(
						dialogSet,
						dialogImage,
						dialogConfig,
						2
				));
								
				// config dialog outcome
				ChainedSet dialogOutcomeSet = menuLoader.addSet();
				VfsFile dialogOutcomeSkinDir = ConfigReport.getApp().getUserResource("xui_custom/", false);
				AsyncLoader dialogOutcomeSkinLoader = AsyncLoader.create();
				// The config and both outcome films share one loader, and StoreTask also receives
				// the skin folder itself.
				Holder dialogOutcomeConfig = Config.loadAsync(dialogOutcomeSkinLoader.newLoad(null), ((VfsDirectory) dialogOutcomeSkinDir).resolve("gfx_dialog_outcome.cnf"));
				Holder dialogOutcomeSuccess = PictBase.load(dialogOutcomeSkinLoader.newLoad(null), ((VfsDirectory) dialogOutcomeSkinDir).resolve("gfx_dialog_outcome_success.film"));
				Holder dialogOutcomeFailure = PictBase.load(dialogOutcomeSkinLoader.newLoad(null), ((VfsDirectory) dialogOutcomeSkinDir).resolve("gfx_dialog_outcome_failure.film"));
				dialogOutcomeSkinLoader.setCallDone(new StoreTask(
						dialogOutcomeSet,
						dialogOutcomeSkinDir,
						dialogOutcomeSuccess,
						dialogOutcomeFailure,
						dialogOutcomeConfig
				));
	
				// config finished
				ChainedSet finishedSet = menuLoader.addSet();
				VfsFile finishedSkinDir = ConfigReport.getApp().getUserResource("xui_custom/", false);
				AsyncLoader finishedSkinLoader = AsyncLoader.create();
				// Read once up front; it decides whether a second image load is registered on this
				// loader.
				boolean optionalDownloadAvailable = ConfigReport.getApp().getServiceInfo().hasOptionalDownload();
				ProgressCallback finishedSkinImages = finishedSkinLoader.newLoad(null);
				Holder finishedImage = new Holder(null);
				ConfigReport.getApp().submitBatch(
						new CallbackDispatcher(finishedSkinImages, finishedImage, 16),
									((VfsDirectory) finishedSkinDir).resolve("gfx_dialog_finished.png"),
										ScaleConfig.DEFAULT_MODE, 
										ConfigReport.getApp().activeTask, 
										true);
				Holder finishedOptionalImage;
				if (optionalDownloadAvailable) {
					finishedOptionalImage = new Holder(null);
					// This optional load passes null where the other submitBatch calls pass the
					// active task.
					ConfigReport.getApp().submitBatch(
							new CallbackDispatcher(finishedSkinLoader.newLoad(null), finishedOptionalImage, 16),
											((VfsDirectory) finishedSkinDir).resolve("gfx_dialog_finished_optional.png"),
												ScaleConfig.DEFAULT_MODE,  
												null,
												true);
				} else {
					// Without the optional download no load is added, and CallbackTask gets an
					// empty holder.
					finishedOptionalImage = new Holder(null);
				}
				finishedSkinLoader.setCallDone(new CallbackTask(
						finishedSet,
						finishedImage,
						finishedOptionalImage,
						finishedSkinDir
				));
				
				// sound effects
				ChainedLoader soundLoader = menuLoader.spawnChild(1000);
				// Sound loading has its own child of menuLoader, created with 1000, and this child
				// created with 95 sits under it.
				ChainedLoader soundEffectLoader = soundLoader.spawnChild(95);
				// The TaskHolder wraps a load registered on soundEffectLoader together with both
				// loaders. It is then passed to the load that soundLoader registers for
				// ModSoundEffects.create.
				TaskHolder sfxHolder = new TaskHolder(soundEffectLoader.newLoad(null), soundEffectLoader, soundLoader, 16, false);
				ModSoundEffects.create(soundLoader.newLoad(sfxHolder));
			
				
				// Set after every child and set of menuLoader has been registered, to run
				// StartupTask(0) as the next step of menuLoader.
				menuLoader.setCallNext(new StartupTask(0));
				
				// completion callback for the whole loader
				loader.setCallDone(new LoadCallbackAdapter());
			}
		}
	}
	
}
