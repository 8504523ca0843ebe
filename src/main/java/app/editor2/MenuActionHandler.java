/*
 * Runs one scenario-editor menu command per handler instance. The constructor stores a fixed
 * action id and the owning editor, and onAction switches on that id. Most branches read the
 * editor's palette (its map, game data and context), then open a window on rootPanel, flip a
 * palette flag, run a map maintenance step, or build and show the localized modding guide.
 * Branches that need user input pass a new callback, built from this same handler with another id,
 * to a dialog or to the editor's confirmDiscard, so the actual work runs later in that callback.
 * Ids not matched by cases 0 to 26 fall through to the default export-file panel.
 */
package app.editor2;

import static text.markup.MarkupFormatter.code;
import static text.markup.MarkupFormatter.literal;
import static strings.Texts.join;
import static app.editor.AbstractFontRenderer.appendRestrictions;
import static app.ui13.GameBase.rootPanel;
import static app.ui13.GameBase.translate;
import static app.ui13.GameBase.formatTranslated;

import app.avatar2.ActionHandler;
import game.assets.AssetBank;
import app.ui8.OrientedBox;
import app.gameui.GameSettingsMenu;
import app.callbacks.ScreenLauncher;
import app.callbacks.SettingsPanel;
import client.MapList;
import client.MapSelectionListener;
import app.platform.PlatformServices;
import app.collect.IntArray;
import app.collect.ObjectList;
import context.ClientContext;
import core.Globals;
import dialogs.PopupAction;
import app.ui12.PrequelSequelDialog;
import app.backend2.ActionDispatcher;
import app.effects.FixedSizeWrapper;
import app.error.FatalError;
import app.editor.AbstractFontRenderer;
import text.markup.MarkupFormatter;
import game.Scenario;
import app.editor4.I18nHandler;
import app.boot.StateEdit;
import locale.AppLocale;
import app.info.AppUtils;
import layout.Container2;
import app.model4.FixedSizeLayout;
import app.model4.Spacer;
import contact.LocalizedText;
import contact.EntryList;
import app.parse.ScenarioLoader;
import app.parse.TaskDispatcher;
import app.i18n.Localizer;
import app.modpack.PackLocator;
import markup.TextBuilder;
import app.menu2.ActionCallback;
import app.model5.Model;
import packs.PackEntry;
import pools.Pools;
import preview.ModelPreview;
import ui.ClientProvider;
import app.config2.AppRegistry;
import app.game.model.ActionKind;
import app.game.model.LayerLevel;
import game.assets.Deck;
import game.assets.Campaign;
import app.release.ReleaseInfoWriter;
import app.release.SoftwareInfo;
import app.editor7.MapValidatedBundle;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.tasks2.ActionTask;
import app.codec.TileType;
import app.ui13.GameBase;
import sizes.Sizes;
import app.bundles.ui.BundleUploadScreen;
import app.checkout.UploadTask;
import app.vfs.VfsFile;
import widget.Element;
import widget.AbstractContainer;
import app.ui8.Button;
import app.ui8.ListMenu;
import app.ui8.TextLabel;

/**
 * Menu callback that runs one editor action, chosen by actionId. Nested dialogs pass this same
 * handler on with another id (e.g. ActionHandler(this, 25)), so a confirmation can lead back into
 * onAction() under a different case.
 */
public final class MenuActionHandler implements ActionCallback {
	/**
	 * Set once at construction and final, so a handler instance always runs the same branch.
	 * Values 0 to 26 each have their own case; every other value, negative ones included, runs the
	 * default branch.
	 */
	public final int actionId;
	/**
	 * Editor whose palette every branch reads. It is also the target of confirmDiscard and
	 * ScenarioEditor.save in the branches that call them.
	 */
	public final ScenarioEditor owner;
	
	/**
	 * Stores both arguments as given, with no checks, so a null owner only fails later when
	 * onAction dereferences it.
	 */
	public
	MenuActionHandler(final ScenarioEditor owner, final int maId) {
		this.actionId = maId;
		this.owner = owner;
	}
	
	/**
	 * Does its work synchronously up to the point where a dialog, panel or confirmDiscard takes
	 * over. Nothing is returned; results reach the user only through the windows opened here.
	 */
	@Override
	public final void
	onAction() {
		// Each of these locals is assigned by only one or two cases. No value carries over between
		// calls, because every call starts with a fresh frame.
		PackEntry outConn;
		Scenario scenario;
		ListMenu selector;
		OptionsDialog dialog;
		Container2 vPanel;
		Button saveAs;
		AppLocale gfx;
		VfsFile saveFile;
		
		// Every branch goes through this alias. getPalette() is called again at each use rather
		// than cached, so each read sees whatever palette the editor returns at that moment.
		final ScenarioEditor editor = owner;
		// Used only by case 11, so that both pre-release checks and the prune call act on the same
		// map object.
		Campaign snapshot;
		switch (actionId) {
		case 0: {
			// Created first but attached as popup.callback only at the end of this case, after
			// both lists have been filled.
			final ActionHandler prequelSeq = new ActionHandler(this, 24);
			final ClientContext context = Globals.context;
			// The assets, current id and existing links are read once from the current map. Both
			// list listeners below receive this same assets object.
			final AssetBank assets = editor.getPalette().map.mapState.level;
			final PackLocator currentId = editor.getPalette().map.getPack();
			final PackLocator prequel = editor.getPalette().map.stage.source.info.primary;
			final PackLocator sequel = editor.getPalette().map.stage.source.info.secondary;
			// The cast assumes the shared pool returns a PrequelSequelDialog for this view type;
			// any other type throws ClassCastException.
			final PrequelSequelDialog picker = (PrequelSequelDialog) Pools.shared.obtain(PrequelSequelDialog.VIEW_TYPE);
			final ScreenLauncher popup = new ScreenLauncher(picker, 10);
			// The launcher wraps the picker, and the picker's own callback points back at that
			// launcher with id 12, so the picker can act on the popup that shows it.
			picker.callback = new PopupAction(popup, 12);
			picker.provider = context;
			// The existing links are set before the lists are rebuilt, so the dialog opens showing
			// the current prequel and sequel.
			picker.setPrequel(prequel);
			picker.setSequel(sequel);
			final MapList maps = context.maps;
			// A capacity of maps.size() covers the worst case, where every map qualifies, so adds
			// never exceed it.
			final IntArray indices = new IntArray(maps.size());
			final ListMenu prequels = picker.resetList;
			// Both lists are emptied before refilling, which discards any items the obtained
			// picker already holds.
			prequels.clearAll();
			final ListMenu sequels = picker.sequelList;
			sequels.clearAll();
			// only other maps that are available can be linked, indices maps list rows back to the map list
			for (int i = 0; i < maps.size(); i++) {
				final Deck deck = maps.get(i).pack;
				// Example: with 4 maps, the current map at index 1 and map 3 unavailable, rows are
				// added for maps 0 and 2, indices becomes [0, 2], and row 1 resolves to map 2.
				// equals is called on currentId, so the current pack id must not be null.
				if (!currentId.equals(deck.id()) && deck.isAvailable()) {
					final String name = translate(deck.settings.name);
					// The same name goes into both lists in the same order, so the single indices
					// array serves both.
					prequels.addItem(name, null, null);
					sequels.addItem(name, null, null);
					indices.add(i);
				}
			}
			prequels.listener = new MapSelectionListener(picker, prequels, maps, indices, assets);
			// A list is disabled when no other available map exists, for example when only the
			// current map is loaded.
			prequels.setState(prequels.getItemCount() > 0 ? ButtonState.ENABLED : ButtonState.DISABLED);
			sequels.listener = new MapSelectionListener(picker, sequels, maps, indices, assets);
			sequels.setState(sequels.getItemCount() > 0 ? ButtonState.ENABLED : ButtonState.DISABLED);
			popup.callback = prequelSeq;
			// The callback is set before the popup is handed to the root panel, so it is in place
			// from the moment the popup is shown.
			rootPanel.handlePress(popup);
			break;
		}
		case 1:
			// Cases 1 to 3 each open a MusicEditorFrame on one of three slots of the map's source
			// info (first, second, third). Only the slot passed differs.
			rootPanel.placeCentered(new MusicEditorFrame(editor.getPalette(), editor.getPalette().map.stage.source.info.first));
			break;
		case 2:
			rootPanel.placeCentered(new MusicEditorFrame(editor.getPalette(), editor.getPalette().map.stage.source.info.second));
			break;
		case 3:
			rootPanel.placeCentered(new MusicEditorFrame(editor.getPalette(), editor.getPalette().map.stage.source.info.third));
			break;
		case 4:
			// Toggle: running this action twice restores the original value. Nothing else is
			// refreshed here.
			editor.getPalette().enabled = (!editor.getPalette().enabled);
			break;
		case 5:
			// Same toggle pattern for restricted, independent of enabled.
			editor.getPalette().restricted = (!editor.getPalette().restricted);
			break;
		case 6:
			// Cases 6 to 8 reuse MusicEditorFrame but pass reserves, fleets or depots from the
			// palette's game data state instead of the source info slots.
			rootPanel.placeCentered(new MusicEditorFrame(editor.getPalette(), editor.getPalette().getGameData().state.reserves));
			break;
		case 7:
			rootPanel.placeCentered(new MusicEditorFrame(editor.getPalette(), editor.getPalette().getGameData().state.fleets));
			break;
		case 8:
			rootPanel.placeCentered(new MusicEditorFrame(editor.getPalette(), editor.getPalette().getGameData().state.depots));
			break;
		case 9:
			rootPanel.placeCentered(new SimulatorWindow(editor.getPalette()));
			break;
		case 10:
			// Shows a warning only. The callback carries id 25, and per the class javadoc pattern,
			// confirming continues in case 25, which asks confirmDiscard before running ActionTask
			// 7. The first button label is built with join and a "!" suffix; the second is the
			// translated cancel label.
			AbstractFontRenderer.showDialog(MessageType.WARNING, translate("SideEffects[i18n]: Side Effects"), translate("SideEffectsCrashesRemovalContentETC[i18n]: Removing content can lead to side effects, errors and potential crashes due to inconsistencies. Please make a backup copy and also test your removals carefully before proceeding with map modding."), new ActionHandler(this, 25), new CharSequence[] {join("Understood[i18n]: Understood", "!", new StringBuilder()), translate("Cancel[i18n]: Cancel")});
			break;
		case 11:
			try {
				snapshot = editor.getPalette().map;
				// Thrown deliberately inside the try so the catch below shows its message through
				// showThrowablePopup, and the success dialog is skipped.
				if (!snapshot.isPreRelease()) throw new FatalError("RemovalOnlyPossibleBeforeMapReleaseETC[i18n]: Removal is only possible before the map has been release for backwards-compatibility.", null, 0);
				// Prunes against the scenario of the same map that was just checked, with the flag
				// set to true.
				if (snapshot.isPreRelease()) snapshot.mapState.pruneUnusedFx(snapshot.info.scenario, snapshot, true);
				// Reached only when pruneUnusedFx returns without throwing.
				AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, translate("UnusedAssetsRemoved[i18n]: Unused Assets Removed"), translate("UnusedAssetsRemovedETC[i18n]: Unused assets such as graphics and sound FX have been removed."));
			} catch (final Exception e) {
				// Any exception from the check or the prune, FatalError included, ends here and is
				// not rethrown. The popup gets a null second argument.
				AbstractFontRenderer.showThrowablePopup(e, null);
			}
			break;
		case 12:
			// Opens a text panel for "export.csv" in the parent of the "pack" cloud storage
			// folder. The panel's callback carries id 26, the id whose case saves the editor.
			ScreenLauncher.openTextPanel(new ActionHandler(this, 26), ClientProvider.getUserProvider().storage.getCloudStorage("pack").getParent(), "export.csv");
			break;
		case 13: {
			final AbstractContainer root = rootPanel;
			final MapValidatedBundle state = editor.getPalette();
			final String title = translate("ExportModels[i18n]: Export Models");
			// The dialog is 340 by 220 with a null last argument. All content goes into vPanel and
			// is set on the dialog only at the end.
			dialog = new OptionsDialog(state, title, 340, 220, null);
			vPanel = Sizes.createContainer(16);
			// This scenario both supplies the rows and is passed to the export task below, so the
			// selector and the task see the same model list.
			scenario = state.map.info.scenario;
			// Rows are added in model index order, so row i is model i. The export action
			// depends on this when it turns the selection into a model.
			selector = new ListMenu(scenario.getModelCount());
			selector.enableSelection();
			for (int i = 0; i < scenario.getModelCount(); i++) {
				final Model model = scenario.getModel(i);
				final String name = model.getLabel(false);
				// Each row carries an 80 by 80 preview of its model. The same preview object is
				// passed as both visual arguments of addItem.
				final FixedSizeWrapper preview = new FixedSizeWrapper(80, 80, new ModelPreview(state, model));
				selector.addItem(name, preview, preview);
			}
			// The selector is added with true; every other child is added with false.
			vPanel.add(selector, true);
			final Spacer noteIndent = GameBase.horizontalSpacer(6);
			final String note = translate("ExportModelsFirstFrameETC[i18n]: For animated models, only the first frame of each animation will be exported.");
			// In every GameSettingsMenu built in this class, the pattern string has one character
			// per element: ".-" here with two, ".-." below with three, and "." in case 16 with
			// one.
			vPanel.add(new GameSettingsMenu(".-", new Element[] {noteIndent, GameBase.expand(GameBase.tinted(-2130706433, new TextLabel(note)))}, 0), false);
			vPanel.add(GameBase.verticalGap(5), false);
			vPanel.add(new OrientedBox(0), false);
			// The button is bound to selector, so it acts on whichever row is selected. Its label
			// is built with join and a "..." suffix.
			saveAs = new ListButton(join("SaveAs[i18n]: Save As", "...", new StringBuilder()), selector, 1);
			// The task receives the same scenario, selector and palette used to build the rows,
			// which lets it treat a selected row index as a model index.
			saveAs.stateListener = new UiActionTask(scenario, selector, state);
			final Spacer captionIndent = GameBase.horizontalSpacer(6);
			final String caption = join("ExportImage[i18n]: Export Image", ":", new StringBuilder());
			// One row holds an indent, a stretching caption label, and the save button fixed at
			// width 140.
			vPanel.add(new GameSettingsMenu(".-.", new Element[] {captionIndent, GameBase.expand(GameBase.tinted(-2130706433, new TextLabel(caption))), new FixedSizeLayout(saveAs, 140, 0)}, 0), false);
			dialog.setContent(vPanel, true);
			// Placed only after setContent, so the dialog appears with its full layout.
			root.placeCentered(dialog);
			break;
		}
		case 14:
			// A pre-release map needs confirmation first, handled by id 27. Otherwise the map is
			// reactivated and reloaded right away.
			if (editor.getPalette().map.isPreRelease()) AbstractFontRenderer.showDialog(MessageType.INQUIRY, translate("RemoveCampaign[i18n]: Remove Campaign"), translate("RemoveCampaignConfirmETC[i18n]: Do you really want to remove the campaign? All data will be lost!"), new ActionHandler(this, 27), new CharSequence[] {translate("Remove[i18n]: Remove"), translate("Cancel[i18n]: Cancel")});
			else {
				// The map is reactivated before the reload, so the reload runs on a map that is
				// already active.
				editor.getPalette().map.setActive(true);
				editor.getPalette().reload();
				final MapValidatedBundle state = editor.getPalette();
				// The choice and unit selection are cleared after the reload, so no selection made
				// before the reload stays in place.
				state.choiceType = null;
				state.choiceIndex = 0;
				state.selectedUnit = null;
			}
			break;
		case 15:
			// The cast requires editor.delegate to be a StateEdit. The upload starts only when
			// verifyMap returns true; on false, this code shows no message.
			if (((StateEdit) editor.delegate).verifyMap()) {
				final ClientContext context = Globals.context;
				// The pack entry combines the loader singleton, the palette's context and
				// Deck.copyOf of the current map with false.
				outConn = new PackEntry(ScenarioLoader.getInstance(), editor.getPalette().context, Deck.copyOf(editor.getPalette().map, false));
				// Every field the screen uses is assigned on the pooled instance before drawTo.
				final BundleUploadScreen screen = (BundleUploadScreen) Pools.shared.obtain(BundleUploadScreen.UPLOAD_KEY);
				screen.mapService = context;
				screen.bundleRef = outConn;
				screen.uploadSteps = editor.getPalette().map.units;
				// Drawn at the centre of the root panel. Integer division truncates, so a width of
				// 1025 gives x = 512.
				screen.drawTo(rootPanel, rootPanel.width / 2, rootPanel.height / 2);
			}
			break;
		case 16:
			// Opens the settings panel with a null first argument and a one-element menu.
			SettingsPanel.open(null, Globals.context, new GameSettingsMenu(".", new Element[] {new OrientedBox()}, 1));
			break;
		// confirmDiscard receives a method reference, so ActionTask.run executes only if
		// confirmDiscard invokes it. This case uses task id 2.
		case 17:
			// Cases 17, 21, 23, 24 and 25 all go through confirmConfirm-style handling in
			// confirmDiscard first. The ActionTask id picks what runs afterwards.
			editor.confirmDiscard(new ActionTask(this, 2)::run);
			break;
		case 18:
			// Only the success message comes from here. When verifyMap returns false, the case
			// ends without a dialog.
			if (((StateEdit) editor.delegate).verifyMap()) AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS, translate("BundleVerified[i18n]: Bundle Verified"), translate("BundleVerifiedGoodETC[i18n]: The bundle was successfully verified and no errors have been found."));
			break;
		case 19:
			// formatTranslated puts "bundle.config" into the {0} slot. The dispatcher receives two
			// follow-up callbacks, UploadTask id 29 and ActionTask id 3, plus the map, 24 and
			// false. The buttons are Continue and Cancel.
			AbstractFontRenderer.showDialog(MessageType.INQUIRY, translate("BundleUpdater[i18n]: Bundle Updater"), formatTranslated("BundleUpdaterInformationETC[i18n]: To update the bundle internals, select the {WINK}{BOLD}{0}{/BOLD}{/WINK} file.\n\n{LINE}COMMENT{/LINE}: running the updater will (a) add new and (b) update existing elements  in your map. Refer to the modding guide for more information.", "bundle.config"), new TaskDispatcher(editor.getPalette().context, new UploadTask(this, 29), new ActionTask(this, 3), editor.getPalette().map, 24, false), new String[] {translate("Continue[i18n]: Continue"), translate("Cancel[i18n]: Cancel")});
			break;
		case 20:
			// The provider must be a PlatformServices, or the cast throws ClassCastException. The
			// panel opens on the "pack-files" storage and reports to an I18nHandler with id 2.
			ScreenLauncher.openDisabledPanel(new ActionDispatcher(9, Globals.context, new I18nHandler(this, 2), false), ((PlatformServices) Globals.context.provider).storage.getCloudStorage("pack-files"));
			break;
		case 21:
			// Same confirm-first flow as case 17, but with task id 5. Cases 23, 24 and 25 below
			// use ids 4, 6 and 7.
			editor.confirmDiscard(new ActionTask(this, 5)::run);
			break;
		case 22:
			// The guide is rebuilt each time it is opened and localised for the current locale.
			final String title = translate("ModdingGuide[i18n]: Modding Guide");
			// The locale is captured once and passed to every localize call in the guide, so all
			// sections are built in one locale even if the current locale changes during the
			// build.
			gfx = AppLocale.getCurrent();
			// These settings supply the api name for the intro, the license link entries, the
			// community URL, and the further-information section at the end.
			final ReleaseInfoWriter game = AppUtils.gameSettings;
			final TextBuilder doc = TextBuilder.create();
			final Localizer localizer = Localizer.INSTANCE;
			// Level-1 headings open the major parts of the guide and level-2 headings their
			// subsections, in the order they are appended.
			doc.appendHeading(1, localizer.localize("ModdingGuide[i18n]: Modding Guide", gfx));
			doc.appendText(localizer.localizeWith(gfx, "GameManualINFModdingIntroductionETC[i18n]: Welcome to the modding instructions for {0}. This document describes the general guidelines on how to create modded maps and more.", translate(game.info.apiName)));
			doc.appendText(localizer.localize("GameManualINFModdingVideoIntroETC[i18n]: In order to get started with modding, you might want to watch our {BOLD}introductory video{/BOLD} on how to create modded maps. It explains all the basics to go from start to finish.", gfx));
			final SoftwareInfo info = game.info;
			final EntryList links = info.license;
			// One link item per license entry; an empty entry list gives an empty list.
			final int linkCount = links.entries.size;
			final String[] linkItems = new String[linkCount];
			for (int i = 0; i < linkCount; i++) {
				// Each entry must be a LocalizedText, or the cast throws ClassCastException. The
				// link target is the entry's defaultText, and the visible text is its key
				// localized for gfx.
				final LocalizedText entry = (LocalizedText) links.entries.get(i);
				linkItems[i] = MarkupFormatter.link(entry.defaultText, localizer.localize(entry.key, gfx));
			}
			doc.appendList(1, linkItems, 0);
			doc.appendText(localizer.localizeWith(gfx, "GameManualINFModdingQuestionsETC[i18n]: If you have questions about modding, please contact us via the {LINK:{0}}forums{/LINK}.", info.getCommunityUrl()));
			doc.appendHeading(2, localizer.localize("ImageFormats[i18n]: Image Formats", gfx));
			doc.appendText(localizer.localize("ImageFormatsOverviewETC[i18n]: The game supports the following image formats unless noted otherwise. There might be additional formats that work also but are not supported on all platforms.", gfx));
			// Nine format descriptions are appended in this fixed order, each localized for the
			// same locale.
			doc.appendList(1, new String[] {
					localizer.localize("ImageFormatPNGETC[i18n]: {CODE}PNG{/CODE}: lossless image format that does supports full alpha-transparency. This is the preferred format for static images.", gfx),
					localizer.localize("ImageFormatGIFETC[i18n]: {CODE}GIF{/CODE}: lossy image format that supports on/off transparency and a maximum of 256 colors. Animated GIFs are not supported, i.e. just the first frame is shown.", gfx),
					localizer.localize("ImageFormatJPGETC[i18n]: {CODE}JPG{/CODE} (or JPEG): lossy image format that does not support transparency.", gfx),
					localizer.localize("ImageFormatPictETC[i18n]: {CODE}*.pict{/CODE}: internally used format for static images.", gfx),
					localizer.localize("ImageFormatFilmETC[i18n]: {CODE}*.film{/CODE}: internally used format for animated images.", gfx),
					localizer.localize("ImageFormatClipETC[i18n]: {CODE}*.clip{/CODE}: internally used format for movies with sound.", gfx),
					localizer.localize("ImageFormatToonETC[i18n]: {CODE}*.toon{/CODE}: internally used format for animated comic slides.", gfx),
					localizer.localize("ImageFormatWorkETC[i18n]: {CODE}*.work{/CODE}: internally used format when editing animations.", gfx),
					localizer.localize("ImageFormatMP4ETC[i18n]: {CODE}MP4{/CODE}: a common video format.", gfx)
			}, 0);
			doc.appendText(localizer.localize("ImageFormatsConversionBestETC[i18n]: The application converts most image formats to an internal format. In the end it doesn't matter what format you use as long as it suits your needs. For best practices use {CODE}PNG{/CODE} for static images and our internal {CODE}*.film{/CODE} format for animations.", gfx));
			doc.appendText(localizer.localizeWith(gfx, "ImageFormatsComparisonETC[i18n]: For details regarding the various image formats see \"How-To Geek\"'s article {LINK:{0}}What's the Difference Between JPG, PNG, and GIF?{/LINK}.", "http://www.howtogeek.com/howto/30941/whats-the-difference-between-jpg-png-and-gif/"));
			doc.appendHeading(2, localizer.localize("AnimatedImages[i18n]: Animated Images", gfx));
			// The builder starts with a link-opening marker and join receives the closing marker,
			// so the app name looked up below is placed between them before being inserted as {0}.
			final StringBuilder builder = new StringBuilder("{LINK:https://www.animator.example}");
			doc.appendText(localizer.localizeWith(gfx, "AnimatedImagesOverviewETC[i18n]: Animations are implemented via our {0} utility. Animations can then be exported to various formats as listed above. Alternatively, you can manually define animated images using a {CODE}PNG{/CODE} image and instructions as follows.", join(AppRegistry.APPS.findEntry(AppRegistry.GFX).apiName, "{/LINK}", builder)));
			// literal escapes the braces of this format reference before it is shown as monospace text.
			doc.appendMono(literal("# line breaks added for clarity\nmovie {r}x [: {t0}-{t1} ({xs},{ys})=>({xt},{yt})\n                         {ws}x{hs}[=>{wt}x{ht}]\n              [{argb} [{sat} [0x{opt}]]]\n           ]* : end@{te}\n\n{r} : number of repetitions. 'x' for infinite\n{t0} : start time in ms of frame (inclusive)\n{t1} : end time in ms of frame (exclusive)\n{xs} : texture source-x\n{ys} : texture source-y\n{xt} : screen target-x\n{yt} : screen target-y\n{ws} : texture source width\n{ht} : texture source height\n{wt} : screen target width (if scaled)\n{hs} : screen target height (if scaled)\n{arbg} : coloring in HEX-ARGB (if given)\n{sat} : saturation in HEX 00-ff (if given)\n{opt} : misc. optional HEX bits 00-ff (if given)\n{te} : duration of animation in ms"));
			doc.appendHeading(2, localizer.localize("SoundAndMusicFormats[i18n]: Sound & Music Formats", gfx));
			doc.appendText(localizer.localize("SoundAndMusicFormatsETC[i18n]: The following sound and music formats are supported.", gfx));
			doc.appendList(1, new String[] {
					localizer.localize("SoundAndMusicFormatWAVETC[i18n]: {CODE}WAV{/CODE}: for short sound effects that are 5 seconds or less in duration.", gfx),
					localizer.localize("SoundAndMusicFormatMP3ETC[i18n]: {CODE}MP3{/CODE}: suitable for music or audio files that are longer in duration.", gfx)
			}, 0);
			doc.appendHeading(2, localizer.localize("Copyrights[i18n]: Copyrights", gfx));
			doc.appendText(localizer.localize("CopyrightsNobleMasterETC[i18n]: All assets {BOLD}provided by us{/BOLD}, including but not limited to (a) images, (b) models, (c) texts, (d) sound effects and (e) music are under copyright by Example Studio LLC (unless noted otherwise). We give you permission to create mods for any of our games or applications using the provided assets.", gfx));
			doc.appendText(localizer.localize("CopyrightNobleMasterMoreETC[i18n]: You are also free to use imagery and texts for blog articles, videos (e.g. YouTube, Twitch.tv), fan pages, fan forums and such if those are related to any of our products. You are {BOLD}not allowed{/BOLD} to sell our assets.", gfx));
			doc.appendHeading(2, localizer.localize("GameManualINFModdingUpload[i18n]: Map Uploads", gfx));
			doc.appendText(localizer.localize("GameManualINFModdingUploadETC[i18n]: Once your map is ready, feel free to upload it to the server for others to play. Maps that have been uploaded to the server and are LIVE for other players to play can be updated at any time. However note, due to backwards compatibility, some things cannot be removed or changed.", gfx));
			doc.appendList(1, new String[] {
					localizer.localize("GameManualINFModdingUploadNewETC[i18n]: {LINE}New Map{/LINE}: If you upload a new map, make sure the version is set to {BOLD}1.0.0{/BOLD}.", gfx),
					localizer.localize("GameManualINFModdingUploadUpdateETC[i18n]: {LINE}Update{/LINE}: When uploading an updated map, set the version to anything larger than the previous version, e.g. {BOLD}1.0.1{/BOLD}. For map updates, we also recommend that you apply the latest template to your map, so it has the latest balancing and map objects.", gfx)
			}, 0);
			doc.appendHeading(1, localizer.localize("Instructions[i18n]: Instructions", gfx));
			doc.appendText(localizer.localize("InstructionsModdingETC[i18n]: Below is a description of miscellaneous aspects while modding custom maps and scenarios.", gfx));
			doc.appendHeading(2, localizer.localize("EditingGameModes[i18n]: Game Modes", gfx));
			doc.appendText(localizer.localize("EditingGameModesETC[i18n]: Game modes have to be setup as follows to properly functions:", gfx));
			doc.appendList(1, new String[] {
					localizer.localize("EditingGoalSupremacyModeETC[i18n]: {LINE}Supremacy{/LINE}: Each playable factions needs to have a commander defined.", gfx),
					localizer.localize("EditingGoalAnnihilationModeETC[i18n]: {LINE}Annihilation{/LINE}: Nothing to configure.", gfx),
					localizer.localize("EditingGoalAnnihilationModePlusETC[i18n]: {LINE}Annihilation+{/LINE}: Nothing to configure.", gfx),
					localizer.localize("EditingGoalEnforcerModeETC[i18n]: {LINE}Enforcer{/LINE}: Mark at least 1+ objects for destruction for each faction.", gfx),
					localizer.localize("EditingGoalSurvivalModeETC[i18n]: {LINE}Survival{/LINE}: Mark at least 1+ objects for destruction for the defending factions. Requires a time limit also.", gfx),
					localizer.localize("EditingGoalCaptureTheFlagModeETC[i18n]: {LINE}Capture the Flag{/LINE}: Define flag sources and flag drop off locations.", gfx),
					localizer.localize("EditingGoalKingOfTheHillModeETC[i18n]: {LINE}King of the Hill{/LINE}: Define the object to capture and hold, e.g. the commando post.", gfx),
					localizer.localize("EditingGoalBattleRoyaleModeETC[i18n]: {LINE}Battle Royale{/LINE}: Define a time limit.", gfx),
					localizer.localize("EditingGoalEscortModeETC[i18n]: {LINE}Escort{/LINE}: Mark 1+ convoy objects and 1+ targets to move towards", gfx),
					localizer.localize("EditingGoalRescueModeETC[i18n]: {LINE}Rescue{/LINE}: Use the \"Prison Transport\" and place 1+ units to be rescued inside. The units to be rescued needs to have manually switched the owner to be different from the owner of the transport. 1+ target locations need to be defined also. Note that it's possible to defined multiple prison transports or use another unit similar in function to the prison transport (e.g a custom design).", gfx),
					localizer.localize("EditingGoalArenaBattleModeETC[i18n]: {LINE}Arena Battle{/LINE}: Define a time limit.", gfx),
					localizer.localize("EditingGoalBuilderModeETC[i18n]: {LINE}Builder{/LINE}: Define the object to be built.", gfx)
			}, 0);
			doc.appendHeading(2, localizer.localize("EditingMapGenerator[i18n]: Map Generator", gfx));
			doc.appendText(localizer.localize("EditingMapGeneratorETC[i18n]: The map generator allows creating randomly generated maps.", gfx));
			doc.appendList(1, new String[] {
					localizer.localize("EditingMapGeneratorBlocksETC[i18n]: {LINE}Blocks{/LINE}: A randomly generated map is stitched together from player-defined blocks. A block has a size, e.g. 40x40 tiles. The number of blocks available can be limited.", gfx),
					localizer.localize("EditingMapGeneratorBlockPlacingETC[i18n]: {LINE}Placing{/LINE}: Blocks are randomly picked and placed on a blank map just filled with water. The placing ends if (a) no more blocks for placing are available or (b) the map is full.", gfx),
					localizer.localize("EditingMapGeneratorBlockPlacingPriorityETC[i18n]: {LINE}Placing Priority{/LINE}: Blocks with troops and structures are always placed. Other blocks are placed if enough space is still available on the map.", gfx),
					localizer.localize("EditingMapGeneratorSmoothingETC[i18n]: {LINE}Smoothing{/LINE}: Once placing of blocks is finished, the edged of the placed blocks are smoothened.", gfx),
					localizer.localize("EditingMapGeneratorCleanupETC[i18n]: {LINE}Cleanup{/LINE}: Elements that enter an invalid state, e.g. ships on land, will be removed.", gfx)
			}, 0);
			doc.appendHeading(2, localizer.localize("EditingTriggers[i18n]: Triggers", gfx));
			doc.appendText(localizer.localize("EditingTriggersETC[i18n]: Triggers for custom events consist of the following parts:", gfx));
			doc.appendList(1, new String[] {
					localizer.localize("EditingTriggerNameETC[i18n]: {LINE}Name{/LINE}: A name to identify the trigger. Only used in the editor.", gfx),
					localizer.localize("EditingTriggerRepetitionETC[i18n]: {LINE}Repetition{/LINE}: If the trigger repeats. Option to define how often and the time interval.", gfx),
					localizer.localize("EditingTriggerConditionETC[i18n]: {LINE}Condition{/LINE}: Under which conditions a trigger is activated. All the defined conditions have to be true for the trigger to become active. Conditions including time elapsed, object destroyed, target reached amongst others.", gfx),
					localizer.localize("EditingTriggerEffectETC[i18n]: {LINE}Effect{/LINE}: What happens if a trigger is activated. This includes converting objects, spawning troops, eliminating a faction, distributing assets amongst others.", gfx)
			}, 0);
			doc.appendHeading(1, localizer.localize("EditingCustomModding[i18n]: Custom Modding", gfx));
			doc.appendText(localizer.localize("EditingCustomModdingIntroETC[i18n]: For an introduction to advanced modding, i.e. creating custom troops and other map objects, please have a look at the above {BOLD}video link{/BOLD} for advanced modding of custom units. It gives an example and basic intro how to get started.", gfx));
			doc.appendHeading(2, localizer.localize("EditingJSONFormat[i18n]: JSON Format", gfx));
			doc.appendText(localizer.localizeWith(gfx, "EditingJSONFormatETC[i18n]: All the configuration text files are in {CODE}*.hjson{/CODE} ({LINK:{0}}Human JSON{/LINK}) format. Please follow that format when making changes. If no suitable {CODE}*.hjson{/CODE} editor can be found, alternatively, the configuration files can be parsed as {CODE}*.yaml{/CODE} (or potentially {CODE}*.json5{/CODE}) instead.", "https://hjson.github.io/"));
			doc.appendText(localizer.localize("EditingCustomModdingJSONFormatETC[i18n]: Parameters are defined as follows.", gfx));
			doc.appendMono(localizer.localize("EditingCustomModdingJSONFormatKeyValueETC[i18n]: <key>: <value>", gfx));
			doc.appendText(localizer.localize("EditingCustomModdingJSONFormatExtraETC[i18n]: For values, if {CODE}<value>{/CODE} is empty a dot '{CODE}.{/CODE}' is to be entered. The {CODE}<value>{/CODE} field cannot be blank, otherwise it's not a valid {CODE}*.hjson{/CODE} file!", gfx));
			doc.appendText(localizer.localize("EditingCustomModdingExampleETC[i18n]: For an example modification, such as custom map elements, structures, troops including graphics and sound FX have a look at the \"custom\" folder inside the game for details.", gfx));
			doc.appendHeading(2, localizer.localize("EditingObjectFormat[i18n]: Object Format", gfx));
			doc.appendText(localizer.localize("EditingObjectFormatETC[i18n]: Map objects are generally defined as follows.", gfx));
			// The object skeleton is appended as is, with no localization and no literal call.
			doc.appendMono("# Name of the Object\n{ id: <id>\n  # Specifications\n  spec: {\n    ...\n  }\n  # Visual Assets\n  view: {\n    ...\n  }\n  # Audio Assets\n  hear: {\n    ...\n  }\n}");
			doc.appendText(localizer.localize("EditingObjectFormatElementsETC[i18n]: The following elements are available for each object.", gfx));
			doc.appendList(1, new String[] {
					localizer.localize("EditingObjectFormatElementIDETC[i18n]: {CODE}<id>{/CODE}: A unique ID for the object. If multiple objects share the same ID, only the last one parsed will appear in the game.", gfx),
					localizer.localize("EditingObjectFormatElementSpecETC[i18n]: {CODE}spec{/CODE}: Contains the specifications on how the object behaves.", gfx),
					localizer.localize("EditingObjectFormatElementViewETC[i18n]: {CODE}view{/CODE}: Contains the visuals used for rendering it.", gfx),
					localizer.localize("EditingObjectFormatElementHearETC[i18n]: {CODE}hear{/CODE}: Optional audio assets used for sound effects of the object.", gfx)
			}, 0);
			// Built before the spec heading but appended only after the component list. The full
			// TileType count is an upper bound on capacity, since types without a description are
			// skipped.
			final ObjectList<String> boxes = new ObjectList<String>(TileType.ALL.length, true);
			for (final TileType box : TileType.ALL)
				if (box.description != null) boxes.add(code(box.symbol + "") + ": " + localizer.localize(box.description, gfx));
			doc.appendHeading(2, localizer.localize("EditingObjectFormatCodeSpec[i18n]: Object Format: {CODE}spec{/CODE}", gfx));
			doc.appendText(localizer.localize("EditingObjectFormatCodeSpecETC[i18n]: The {CODE}spec{/CODE} part of an object definition, consists of the following components. If a component is missing, it means the functionality is {LINE}not{/LINE} available.", gfx));
			doc.appendList(1, new String[] {
					localizer.localize("EditingObjectFormatCodeSpecCompPosETC[i18n]: {CODE}comp-pos{/CODE}: Describes how the object is placed on the map. This component is required.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompLayETC[i18n]: {CODE}comp-lay{/CODE}: A structure that is placed on the tiles of the map, e.g. a factory.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompGenETC[i18n]: {CODE}comp-gen{/CODE}: Information about how the object can be built, upgraded or removed.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompGenForgeETC[i18n]: {CODE}comp-gen-forge{/CODE}: A map object that can produce movable objects, e.g. a tank factory.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompMovETC[i18n]: {CODE}comp-mov{/CODE}: An object that can move, e.g. a tank.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompMovMountETC[i18n]: {CODE}comp-mov-mount{/CODE}: A host for a movable object, e.g. an aircraft carrier.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompOwnETC[i18n]: {CODE}comp-own{/CODE}: If the object can have an owner. Only owned objects such as a tank can be controlled by the player that owns it.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompJobETC[i18n]: {CODE}comp-job{/CODE}: Objects that execute a job, e.g. a builder robot.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompVolETC[i18n]: {CODE}comp-vol{/CODE}: A store for materials on the map, e.g. a mining vehicle store for raw Thaurium.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompVolCraftETC[i18n]: {CODE}comp-vol-craft{/CODE}: A power producer or converter of materials from one form to another, e.g. a refinery.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompVolPowerETC[i18n]: {CODE}comp-vol-power{/CODE}: Describes a power connector, e.g. a power pole or factory connecting to power.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompHitETC[i18n]: {CODE}comp-hit{/CODE}: Hit damage parameters.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompAmoETC[i18n]: {CODE}comp-amo{/CODE}: Represents ammunition.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompAmoFightETC[i18n]: {CODE}comp-amo-fight{/CODE}: Describes a weapons system.", gfx),
					localizer.localize("EditingObjectFormatCodeSpecCompTmpETC[i18n]: {CODE}comp-tmp{/CODE}: A timer with information about how long an object can stay on the map.", gfx)
			}, 0);
			doc.appendText(localizer.localize("EditingObjectFormatCodeSpecBoxTypesETC[i18n]: For {CODE}comp-lay{/CODE}, the following {CODE}box{/CODE}-types are available.", gfx));
			// The array is sized exactly to boxes.size, so toArray fills every slot.
			final String[] boxItems = new String[boxes.size];
			boxes.toArray(boxItems);
			doc.appendList(1, boxItems, 0);
			// Only layers that are not selectable are listed, in LayerLevel.ALL order, which the
			// guide text presents as bottom to top.
			final ObjectList<String> layers = new ObjectList<String>(LayerLevel.ALL.length, true);
			for (final LayerLevel layer : LayerLevel.ALL)
				if (!layer.selectable) layers.add(code(layer.internalName) + ": " + localizer.localize(layer.label, gfx));
			final ObjectList<String> motifs = new ObjectList<String>(ActionKind.VALUES.length, true);
			// Every action kind is listed, with no filter. The cost fills the plural pattern: cost
			// 32 gives "32 images", cost 1 gives "1 image".
			for (final ActionKind motif : ActionKind.VALUES)
				motifs.add(code(motif.label) + ": " + localizer.localizeWith(gfx, "XImagesETC[i18n]: {0,plural,one{# image}other{# images}}.", motif.cost));
			doc.appendHeading(2, localizer.localize("EditingObjectFormatCodeView[i18n]: Object Format: {CODE}view{/CODE}", gfx));
			doc.appendText(localizer.localize("EditingObjectFormatCodeViewETC[i18n]: The {CODE}view{/CODE} part of an object definition describes the various ways on how a component is rendered in the user interface and the map.", gfx));
			doc.appendList(1, new String[] {
					localizer.localize("EditingObjectFormatCodeViewIconETC[i18n]: {CODE}icon{/CODE}: How the object is displayed in the graphical user interface, e.g. how it is rendered in the buttons.", gfx),
					localizer.localize("EditingObjectFormatCodeMarkIconETC[i18n]: {CODE}mark{/CODE}: How the object is rendered when the map is zoomed out.", gfx),
					localizer.localize("EditingObjectFormatCodeRendRendETC[i18n]: {CODE}rend{/CODE}: How the object is rendered on the map. Each object usually has several parts that are rendered after each other following the render rules given. E.g. a tank body is rendered separately from the turret.", gfx)
			}, 0);
			doc.appendText(localizer.localize("EditingObjectFormatCodeRendLevelsETC[i18n]: For {CODE}rend{/CODE}, the following z-levels are available. The level defines when an image is rendered in the pseudo 3D-engine. The following lists all elements ordered from bottom to top.", gfx));
			// Same exact-size toArray step as for the box types, here for the filtered layers.
			final String[] layerItems = new String[layers.size];
			layers.toArray(layerItems);
			doc.appendList(1, layerItems, 0);
			doc.appendText(localizer.localize("EditingObjectFormatCodeRendMotifsETC[i18n]: For {CODE}rend{/CODE}, the following rending aspects are available. Each aspect defines how many images are needed for rendering. For e.g. {CODE}Dir{/CODE}, {CODE}32{/CODE} images are required for all {CODE}32{/CODE} directions. {CODE}D2Q{/CODE} only requires {CODE}16{/CODE} images for the directions.", gfx));
			// Same exact-size toArray step for the action kinds.
			final String[] motifItems = new String[motifs.size];
			motifs.toArray(motifItems);
			doc.appendList(1, motifItems, 0);
			doc.appendHeading(2, localizer.localize("EditingObjectFormatCodeHear[i18n]: Object Format: {CODE}hear{/CODE}", gfx));
			doc.appendText(localizer.localize("EditingObjectFormatCodeHearETC[i18n]: The {CODE}hear{/CODE} part of an object definition describes sound effects played.", gfx));
			doc.appendList(1, new String[] {
					localizer.localize("EditingObjectFormatCodeHearPlayETC[i18n]: {CODE}play-*{/CODE}: Sound effects that are only played once, e.g. when an object got selected.", gfx),
					localizer.localize("EditingObjectFormatCodeHearLoopETC[i18n]: {CODE}loop-*{/CODE}: Looping sound effects that play e.g. when an object is moving.", gfx)
			}, 0);
			doc.appendHeading(1, localizer.localize("Miscellaneous[i18n]: Miscellaneous", gfx));
			doc.appendText(localizer.localize("MiscellaneousModdingETC[i18n]: Please consider the following also while modding.", gfx));
			doc.appendHeading(2, localizer.localize("Restrictions[i18n]: Restrictions", gfx));
			// Appends the restrictions section through the method statically imported from
			// AbstractFontRenderer. addFurtherInformation then adds the closing part using the
			// same locale and settings.
			appendRestrictions(doc, gfx);
			AbstractFontRenderer.addFurtherInformation(doc, gfx, game);
			// Fully qualified because the simple name ScreenLauncher is already bound to the
			// app.callbacks import. The finished document is shown under a title produced by
			// translate, not by the localizer.
			app.screens.ScreenLauncher.showMessage(title, doc);
			break;
		case 23:
			editor.confirmDiscard(new ActionTask(this, 4)::run);
			break;
		case 24:
			editor.confirmDiscard(new ActionTask(this, 6)::run);
			break;
		case 25:
			editor.confirmDiscard(new ActionTask(this, 7)::run);
			break;
		case 26:
			// Saves the owner editor through the static save method; case 12 passes id 26 as its
			// panel callback.
			ScenarioEditor.save(editor);
			break;
		default:
			// Any id not handled above, such as 30 or -1, lands here.
			final I18nHandler exportHandler = new I18nHandler(this, 5);
			// The provider must be a PlatformServices, or the cast throws ClassCastException.
			saveFile = ((PlatformServices) Globals.context.provider).storage.getCloudStorage("pack");
			final PackLocator mapId = editor.getPalette().map.getPack();
			// The loader derives the file name from the current pack id. The panel's result goes
			// to an I18nHandler with id 5.
			ScreenLauncher.openTextPanel(exportHandler, saveFile, ScenarioLoader.getInstance().fileName(mapId));
			break;
		}
	}
}
