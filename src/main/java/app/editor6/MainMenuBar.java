/*
 * Builds the editor's top menu bar as a DropdownMenu2 with File, Edit, Tool and Help menus, plus a
 * right-aligned status strip set as the dropdown's own child. Each item carries a translated
 * label, an optional char and, through bind, a listener and an optional Shortcut. Listeners
 * receive this bar and an integer that is their only distinguishing argument. ConfigEditorListener
 * ids 0 to 29, ActionRunner ids 0 to 10 and MultiCallback ids 18 to 24 each appear exactly once.
 * The tree is built once in the constructor, and getTarget returns its root.
 */
package app.editor6;

import app.advice.TextLabelRenderer;
import app.asset.Signature2;
import app.callback4.VisibilityUpdater;
import app.config2.AppRegistry;
import app.context.UiContext;
import app.editor4.DataLabelUpdater;
import app.editor5.ContentHolder;
import app.film.Clip;
import app.film.Film;
import app.film.PictBase;
import app.film.Toon;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.image.PngEncoder;
import app.menu2.DropdownMenu2;
import app.menu2.ItemGroup;
import app.menu2.MenuItemBase;
import app.model4.AlignedWidget;
import app.model4.InsetWidget;
import app.profile2.ViewCallback;
import app.config.ConfigReport;
import app.shortcuts.Shortcut;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.ui13.GameBase;
import app.ui3.StateMenuItem;
import app.ui8.PushButton;
import icons.IconLinkResolver;
import icons.ViewBase;
import text.markup.StringUtils;
import widget.Element;

public final class MainMenuBar extends ViewBase {

	public static final GUID SERIAL = new GUID(7);
	
	/**
	 * Assigned last, after every menu and the status strip are in place, so the field only ever
	 * refers to a finished tree.
	 */
	public final DropdownMenu2 rootMenu;
	
	public ContentHolder menuHandler;
	
	public ViewCallback menuListener;

	/** Where the pending dialog's slot is put while a dialog of the editor waits for its value. */
	public final SlotHolder dialogSlot = new SlotHolder();
	
	public MainMenuBar(IconLinkResolver args) {
		super(args);
		
		// Decided once at construction: when the running app is the graphics app, AppRegistry.GFX,
		// the Avatar Maker toggle starts in that state and the Help menu gains History, System and
		// About. A later config change does not rebuild the menu.
		boolean recommendedConfig = ConfigReport.getApp().config.appId.equals(AppRegistry.GFX);
		
		DropdownMenu2 rootMenu = new DropdownMenu2();
		
		// ItemGroup(8) is used only for this top level; every nested group in the file is
		// ItemGroup(10).
		ItemGroup rootMenuList = new ItemGroup(8);
		rootMenu.setItemModel(rootMenuList);
		
		// File-Menu
		{
			String fileMenuLabel = GameBase.translate("MenuBarFile[i18n]: File");
			MenuItemBase fileMenu = new MenuItemBase(fileMenuLabel, null);
			
			ItemGroup fileMenuList = new ItemGroup(10);
			
			{
				// The label comes from the key plus the suffix "..." with a new StringBuilder each
				// time; New, Open, Save As, Import, Settings and several Tool entries are built
				// the same way.
				String createNewFileLabel = Strings.translateWithSuffix("New[i18n]: New", "...", new StringBuilder());
				MenuItemBase createNewFile = new MenuItemBase(createNewFileLabel, null);
				// ConfigEditorListener id 4. Open uses 11, Close 20 and Exit 18; reusing any id
				// would give two items identical listener arguments.
				createNewFile.bind(new ConfigEditorListener(this, 4), null);
				
				fileMenuList.addItem(createNewFile);
			}
			
			{
				String openFileLabel = Strings.translateWithSuffix("Open[i18n]: Open", "...", new StringBuilder());
				MenuItemBase openFile = new MenuItemBase(openFileLabel, null);
				openFile.bind(new ConfigEditorListener(this, 11), null);
				
				fileMenuList.addItem(openFile);
			}
			
			{
				fileMenuList.clearItems();
			}
		
			{
				String closeFileLabel = GameBase.translate("Close[i18n]: Close");
				// In EnabledAction the integer is the item's slot index, and the false flag is
				// passed for items that stay disabled until a document allows them. Slot indices
				// run 0 to 24 across the bar (23 is Save's; Save As's 24 takes isEnabled's default
				// case, enabled while a document is open) and must not be reused.
				MenuItemBase closeFile = new EnabledAction(this, closeFileLabel, 18, false);
				// Close pairs slot 18 with listener id 20; slot numbers and listener ids are
				// separate counters.
				closeFile.bind(new ConfigEditorListener(this, 20), null);
				
				fileMenuList.addItem(closeFile);
			}
			
			{
				// One-argument form: no label, slot or flag is passed here, so whatever label and
				// slot Save shows come from EnabledAction itself.
				MenuItemBase saveFile = new EnabledAction(this);
				// Save and Save As use ActionRunner (ids 3 and 9). Save, Undo, Redo, Copy, Copy
				// Canvas and Paste are the only six items bound with a Shortcut.
				saveFile.bind(new ActionRunner(this, 3), Shortcut.SAVE_FILE);
				
				fileMenuList.addItem(saveFile);
			}
			
			{
				String saveAsFileLabel = Strings.translateWithSuffix("SaveAs[i18n]: Save As", "...", new StringBuilder());
				MenuItemBase saveAsFile = new EnabledAction(this, saveAsFileLabel, 24, false);
				saveAsFile.bind(new ActionRunner(this, 9), null);
				
				fileMenuList.addItem(saveAsFile);
			}
			
			{
				fileMenuList.clearItems();
			}
			
			{
				String importFileLabel = Strings.translateWithSuffix("Import[i18n]: Import", "...", new StringBuilder());
				// Import takes slot 0, and the Export parent and its entries take slots 1 to 11 in
				// menu order.
				MenuItemBase importFile = new EnabledAction(this, importFileLabel, 0, false);
				importFile.bind(new ActionRunner(this, 10), null);
				
				fileMenuList.addItem(importFile);
			}
			
			{
				String exportFileLabel = GameBase.translate("Export[i18n]: Export");
				// The Export parent gets no listener; it only carries exportFileList, which is
				// attached after all its children are added.
				MenuItemBase exportFile = new EnabledAction(this, exportFileLabel, 1, false);
				
				ItemGroup exportFileList = new ItemGroup(10);
				
				{
					// Each format label fills {0} with a dot plus the extension from that format's
					// header; for example, an extension abc yields Export .abc when the
					// translation keeps the placeholder.
					String exportToon = GameBase.formatTranslated("ExportX[i18n]: Export {0}", "." + Toon.HEADER.extension);
					MenuItemBase exportToonFile = new EnabledAction(this, exportToon, 2, false);
					exportToonFile.bind(new ConfigEditorListener(this, 0), null);
					
					exportFileList.addItem(exportToonFile);
				}
				
				{
					String exportClip = GameBase.formatTranslated("ExportX[i18n]: Export {0}", "." + Clip.header.extension);
					MenuItemBase exportClipFile = new EnabledAction(this, exportClip, 3, false);
					exportClipFile.bind(new ConfigEditorListener(this, 1), null);
					
					exportFileList.addItem(exportClipFile);
				}
				
				{
					String exportFilm = GameBase.formatTranslated("ExportX[i18n]: Export {0}", "." + Film.header.extension);
					MenuItemBase exportFilmFile = new EnabledAction(this, exportFilm, 4, false);
					exportFilmFile.bind(new ConfigEditorListener(this, 2), null);
					
					exportFileList.addItem(exportFilmFile);
				}
				
				{
					String exportPict = GameBase.formatTranslated("ExportX[i18n]: Export {0}", "." + PictBase.PICT_TYPE.extension);
					MenuItemBase exportPictFile = new EnabledAction(this, exportPict, 5, false);
					exportPictFile.bind(new ConfigEditorListener(this, 3), null);
					
					exportFileList.addItem(exportPictFile);
				}
				
				{
					exportFileList.clearItems();
				}
				
				{
					Signature2 pngSignature = PngEncoder.PNG_SIGNATURE;
					
					// Unlike the header-based entries, the PNG label uses the upper-cased
					// extension with no leading dot.
					String exportPng = GameBase.formatTranslated("ExportX[i18n]: Export {0}", StringUtils.toUpperString(pngSignature.extension));
					MenuItemBase exportPngFile = new EnabledAction(this, exportPng, 6, false);
					exportPngFile.bind(new ConfigEditorListener(this, 5), null);
					
					exportFileList.addItem(exportPngFile);
				}
				
				{
					Signature2 pngSignature = PngEncoder.PNG_SIGNATURE;
					
					// Same PNG label with " -- " and the translated Selected Frame text appended,
					// so the two PNG entries differ only by that suffix.
					String exportPng = GameBase.formatTranslated("ExportX[i18n]: Export {0}", StringUtils.toUpperString(pngSignature.extension)) + 
										" -- " + 
										GameBase.translate("SelectedFrame[i18n]: Selected Frame");
					MenuItemBase exportPngLastFile = new EnabledAction(this, exportPng, 7, false);
					exportPngLastFile.bind(new ConfigEditorListener(this, 6), null);
					
					exportFileList.addItem(exportPngLastFile);
				}
				
				{
					exportFileList.clearItems();
				}
				
				{
					String exportMp4MovieLabel = GameBase.translate("ExportMP4Movie[i18n]: Export MP4 (Movie)");
					MenuItemBase exportMp4MovieFile = new EnabledAction(this, exportMp4MovieLabel, 8, false);
					exportMp4MovieFile.bind(new ConfigEditorListener(this, 7), null);
					
					exportFileList.addItem(exportMp4MovieFile);
				}
				
				{
					String exportMp4MovieLabel = GameBase.translate("ExportMP4MovieWithFPS[i18n]: Export MP4 (Movie) /w FPS");
					// An EnabledAction with slot 9 but no bound listener; it only carries the
					// frame-rate submenu.
					MenuItemBase exportMp4MovieFile = new EnabledAction(this, exportMp4MovieLabel, 9, false);
					
					ItemGroup exportMp4MovieWithFPSList = new ItemGroup(10);
					
					{
						// Frame-rate entries are plain MenuItemBase items with fixed, untranslated
						// labels. Their listener ids run 8, 9, 10, 12, 13, 14, skipping 11, which
						// Open uses.
						MenuItemBase export10MP4 = new MenuItemBase("10 FPS", null);
						export10MP4.bind(new ConfigEditorListener(this, 8), null);
						
						exportMp4MovieWithFPSList.addItem(export10MP4);
					}
					
					{
						MenuItemBase export20MP4 = new MenuItemBase("20 FPS", null);
						export20MP4.bind(new ConfigEditorListener(this, 9), null);
						
						exportMp4MovieWithFPSList.addItem(export20MP4);
					}
					
					{
						MenuItemBase export24MP4 = new MenuItemBase("24 FPS", null);
						export24MP4.bind(new ConfigEditorListener(this, 10), null);
						
						exportMp4MovieWithFPSList.addItem(export24MP4);
					}
					
					{
						MenuItemBase export25MP4 = new MenuItemBase("25 FPS", null);
						export25MP4.bind(new ConfigEditorListener(this, 12), null);
						
						exportMp4MovieWithFPSList.addItem(export25MP4);
					}
					
					{
						MenuItemBase export30MP4 = new MenuItemBase("30 FPS", null);
						export30MP4.bind(new ConfigEditorListener(this, 13), null);
						
						exportMp4MovieWithFPSList.addItem(export30MP4);
					}
					
					{
						MenuItemBase export60MP4 = new MenuItemBase("60 FPS", null);
						export60MP4.bind(new ConfigEditorListener(this, 14), null);
						
						exportMp4MovieWithFPSList.addItem(export60MP4);
					}
					
					// The rate submenu is attached after all six entries are added, and the parent
					// then sits between the MP4 and GIF entries.
					exportMp4MovieFile.setGroup(exportMp4MovieWithFPSList);
					exportFileList.addItem(exportMp4MovieFile);
				}
				
				{
					String exportGifLabel = GameBase.translate("ExportGIFAnimation[i18n]: Export GIF Animation");
					MenuItemBase exportGifFile = new EnabledAction(this, exportGifLabel, 10, false);
					exportGifFile.bind(new ConfigEditorListener(this, 15), null);
					
					exportFileList.addItem(exportGifFile);
				}
				
				{
					String exportRawFileLabel = GameBase.translate("ExportRawDataInclPNG[i18n]: Export Raw Data (incl. PNG)");
					MenuItemBase exportRawFile = new EnabledAction(this, exportRawFileLabel, 11, false);
					exportRawFile.bind(new ConfigEditorListener(this, 16), null);
					
					exportFileList.addItem(exportRawFile);
				}
				
				exportFile.setGroup(exportFileList);
				
				fileMenuList.addItem(exportFile);
			}
			
			{
				fileMenuList.clearItems();
			}
			
			{
				String menuSettings = Strings.translateWithSuffix("Settings[i18n]: Settings", "...", new StringBuilder());
				// Passes a char where most items pass null. Exit, Manual and About also pass one;
				// Settings uses 0x2630.
				MenuItemBase settings = new MenuItemBase(menuSettings, (char) 0x2630);
				settings.bind(new ConfigEditorListener(this, 17), null);
				
				fileMenuList.addItem(settings);
			}
			
			{
				fileMenuList.clearItems();
			}
			
			{
				String menuExit = GameBase.translate("Exit[i18n]: Exit");
				MenuItemBase exitItem = new MenuItemBase(menuExit, (char) 0x001B /* ESC */);
				exitItem.bind(new ConfigEditorListener(this, 18), null);
				
				fileMenuList.addItem(exitItem);
			}
			
			fileMenu.setGroup(fileMenuList);
			rootMenuList.addItem(fileMenu);
		}
		
		// Edit-Menu
		{
			String editMenuLabel = GameBase.translate("MenuBarEdit[i18n]: Edit");
			MenuItemBase editMenu = new MenuItemBase(editMenuLabel, null);
			
			ItemGroup editMenuList = new ItemGroup(10);
			
			{
				String undoLabel = GameBase.translate("Undo[i18n]: Undo");
				
				// Three-argument form without the false flag; Undo, Redo, Copy and Coloring are
				// the only EnabledActions built this way. The Edit entries take slots 12 to 16 in
				// menu order.
				MenuItemBase undo = new EnabledAction(this, undoLabel, 12);
				undo.bind(new ConfigEditorListener(this, 19), Shortcut.UNDO);
				
				editMenuList.addItem(undo);
			}
			
			{
				String redoLabel = GameBase.translate("Redo[i18n]: Redo");
				
				MenuItemBase redo = new EnabledAction(this, redoLabel, 13);
				redo.bind(new ConfigEditorListener(this, 21), Shortcut.REDO);
				
				editMenuList.addItem(redo);
			}
			
			{
				editMenuList.clearItems();
			}
			
			{
				String copyLabel = GameBase.translate("Copy[i18n]: Copy");
				
				MenuItemBase copy = new EnabledAction(this, copyLabel, 14);
				copy.bind(new ConfigEditorListener(this, 22), Shortcut.COPY);
				
				editMenuList.addItem(copy);
			}
			
			{
				String copyAllLabel = GameBase.translate("Copy Canvas[i18n]: Copy Canvas");
				
				MenuItemBase copyAll = new EnabledAction(this, copyAllLabel, 15, false);
				copyAll.bind(new ConfigEditorListener(this, 23), Shortcut.COPY_ALL);
				
				editMenuList.addItem(copyAll);
			}
			
			{
				String pasteLabel = GameBase.translate("Paste[i18n]: Paste");
				
				MenuItemBase paste = new EnabledAction(this, pasteLabel, 16, false);
				paste.bind(new ConfigEditorListener(this, 24), Shortcut.PASTE);
				
				editMenuList.addItem(paste);
			}
			
			editMenu.setGroup(editMenuList);
			rootMenuList.addItem(editMenu);
		}
			
		// Tool-Menu
		{
			String toolMenuLabel = GameBase.translate("MenuBarTool[i18n]: Tool");
			MenuItemBase toolMenu = new MenuItemBase(toolMenuLabel, null);
			
			ItemGroup toolMenuList = new ItemGroup(10);
			
			{
				String imageMenuLabel = GameBase.translate("Image[i18n]: Image");
				// Image (slot 17) and Timeline (slot 19) are EnabledAction parents with no
				// listener, while their children are plain MenuItemBase items; since Close holds
				// 18, slot order does not follow menu order.
				MenuItemBase imageMenu = new EnabledAction(this, imageMenuLabel, 17, false);
				
				ItemGroup imageMenuList = new ItemGroup(10);
				
				{
					String resizeCanvasLabel = Strings.translateWithSuffix("ResizeCanvas[i18n]: Resize Canvas", "...", new StringBuilder());
					MenuItemBase resizeCanvas = new MenuItemBase(resizeCanvasLabel, null);
					// The image operations use listener ids 25 to 29 in menu order: Resize Canvas,
					// Resize Content, Offset Content, Flip Horizontally and Flip Vertically.
					resizeCanvas.bind(new ConfigEditorListener(this, 25), null);
					
					imageMenuList.addItem(resizeCanvas);
				}
				
				{
					String scaleContentLabel = Strings.translateWithSuffix("ResizeContent[i18n]: Resize Content", "...", new StringBuilder());
					MenuItemBase scaleContent = new MenuItemBase(scaleContentLabel, null);
					scaleContent.bind(new ConfigEditorListener(this, 26), null);
					
					imageMenuList.addItem(scaleContent);
				}
				
				{
					String positionContentLabel = Strings.translateWithSuffix("OffsetContent[i18n]: Offset Content", "...", new StringBuilder());
					MenuItemBase positionContent = new MenuItemBase(positionContentLabel, null);
					positionContent.bind(new ConfigEditorListener(this, 27), null);
					
					imageMenuList.addItem(positionContent);
				}
				
				{
					imageMenuList.clearItems();
				}
				
				{
					String flipHorizontalLabel = GameBase.translate("FlipHorizontally[i18n]: Flip Horizontally");
					MenuItemBase flipHorizontal = new MenuItemBase(flipHorizontalLabel, null);
					flipHorizontal.bind(new ConfigEditorListener(this, 28), null);
					
					imageMenuList.addItem(flipHorizontal);
				}
				
				{
					String flipVerticalLabel = GameBase.translate("FlipVertically[i18n]: Flip Vertically");
					MenuItemBase flipVertical = new MenuItemBase(flipVerticalLabel, null);
					flipVertical.bind(new ConfigEditorListener(this, 29), null);
					
					imageMenuList.addItem(flipVertical);
				}
				
				imageMenu.setGroup(imageMenuList);
				toolMenuList.addItem(imageMenu);
			}
			
			{
				String animationMenuLabel = GameBase.translate("Timeline[i18n]: Timeline");
				MenuItemBase animationMenu = new EnabledAction(this, animationMenuLabel, 19, false);
				
				ItemGroup animationMenuList = new ItemGroup(10);
				
				{
					String addFrame = Strings.translateWithSuffix("Insert[i18n]: Insert", "...", new StringBuilder());
					MenuItemBase addFrameFile = new MenuItemBase(addFrame, null);
					// Timeline entries use ActionRunner ids 0 and 1.
					addFrameFile.bind(new ActionRunner(this, 0), null);
					
					animationMenuList.addItem(addFrameFile);
				}
				
				{
					String removeFrame = Strings.translateWithSuffix("CutFrames[i18n]: Cut Frames", "...", new StringBuilder());
					MenuItemBase removeFrameItem = new MenuItemBase(removeFrame, null);
					removeFrameItem.bind(new ActionRunner(this, 1), null);
					
					animationMenuList.addItem(removeFrameItem);
				}
				
				animationMenu.setGroup(animationMenuList);
				toolMenuList.addItem(animationMenu);
			}
			
			{
				String coloringMenuLabel = Strings.translateWithSuffix("Coloring[i18n]: Coloring", "...", new StringBuilder());
				// Coloring (slot 20) and Optimize (slot 21) are the only Tool entries that carry a
				// slot and open no submenu.
				MenuItemBase coloringMenu = new EnabledAction(this, coloringMenuLabel, 20);
				coloringMenu.bind(new ActionRunner(this, 2), null);
				
				toolMenuList.addItem(coloringMenu);
			}
			
			{
				toolMenuList.clearItems();
			}
			
			{
				String optimizeMenuLabel = Strings.translateWithSuffix("Optimize[i18n]: Optimize", "...", new StringBuilder());
				MenuItemBase optimizeMenu = new EnabledAction(this, optimizeMenuLabel, 21, false);
				optimizeMenu.bind(new ActionRunner(this, 4), null);
				
				toolMenuList.addItem(optimizeMenu);
			}
			
			{
				String inspectMenuLabel = GameBase.translate("Inspect[i18n]: Inspect");
				// Inspect takes slot 22; its two atlas children are plain items bound to
				// ActionRunner 5 and 6.
				MenuItemBase inspectMenu = new EnabledAction(this, inspectMenuLabel, 22, false);
				
				ItemGroup inspectMenuList = new ItemGroup(10);
				
				{
					String exportTeximageLabel = Strings.translateWithSuffix("TextureAtlasWithEnhancement[i18n]: Texture Atlas with Enhancement", "...", new StringBuilder());
					MenuItemBase exportEnhancedTextureAtlas = new MenuItemBase(exportTeximageLabel, null);
					exportEnhancedTextureAtlas.bind(new ActionRunner(this, 5), null);
					
					inspectMenuList.addItem(exportEnhancedTextureAtlas);
				}
				
				{
					String exportTeximageLabel = Strings.translateWithSuffix("TextureAtlas[i18n]: Texture Atlas", "...", new StringBuilder());
					MenuItemBase exportTextureAtlas = new MenuItemBase(exportTeximageLabel, null);
					exportTextureAtlas.bind(new ActionRunner(this, 6), null);
					
					inspectMenuList.addItem(exportTextureAtlas);
				}
				
				inspectMenu.setGroup(inspectMenuList);
				toolMenuList.addItem(inspectMenu);
			}
			
			{
				String displayMenuLabel = GameBase.translate("Display[i18n]: Display");
				MenuItemBase displayMenu = new MenuItemBase(displayMenuLabel, null);
				
				ItemGroup displayMenuList = new ItemGroup(10);
				
				{
					String showCenterLineLabel = GameBase.translate("ShowCenterCrosshair[i18n]: Show Center-Crosshair");
					// Display, Utilities and Games entries are bound to MultiCallback, which is
					// given only an id and not this bar; ids 18 to 21 are used here and 22 to 24
					// in Help.
					MenuItemBase showCenterLine = new BoolSettingItem(showCenterLineLabel, null);
					showCenterLine.bind(new MultiCallback(18), null);
					
					displayMenuList.addItem(showCenterLine);
				}
				
				{
					String showMouseCrosshairLabel = GameBase.translate("ShowMouseCrosshair[i18n]: Show Mouse Crosshair");
					MenuItemBase showMouseCrosshair = new StateMenuItem(showMouseCrosshairLabel, null, 4);
					showMouseCrosshair.bind(new MultiCallback(19), null);
					
					displayMenuList.addItem(showMouseCrosshair);
				}
				
				displayMenu.setGroup(displayMenuList);
				toolMenuList.addItem(displayMenu);
			}
			
			{
				toolMenuList.clearItems();
			}
			
			{
				String utilMenuLabel = GameBase.translate("Utilities[i18n]: Utilities");
				MenuItemBase utilMenu = new MenuItemBase(utilMenuLabel, null);
				
				ItemGroup utilMenuList = new ItemGroup(10);
				
				{
					String avatarMakerLabel = Strings.translateWithSuffix("AvatarMaker[i18n]: Avatar Maker", "...", new StringBuilder());
					// The only ToggleOption in the bar, which takes a boolean where other items
					// take a char; it is bound to ActionRunner 7.
					MenuItemBase avatarMaker = new ToggleOption(avatarMakerLabel, recommendedConfig);
					avatarMaker.bind(new ActionRunner(this, 7), null);
					
					utilMenuList.addItem(avatarMaker);
				}
				
				{
					String generateFontsLabel = GameBase.translate("FontGenerator[i18n]: Font Generator");
					MenuItemBase generateFonts = new StateMenuItem(generateFontsLabel, null, 5);
					generateFonts.bind(new MultiCallback(20), null);
					
					utilMenuList.addItem(generateFonts);
				}
				
				utilMenu.setGroup(utilMenuList);
				toolMenuList.addItem(utilMenu);
			}
			
			{
				toolMenuList.clearItems();
			}
			
			{
				String gamesMenuLabel = GameBase.translate("Games[i18n]: Games");
				MenuItemBase gamesMenu = new MenuItemBase(gamesMenuLabel, null);
				
				ItemGroup gamesMenuList = new ItemGroup(10);
				
				{
					String chessLabel = GameBase.translate("Chess[i18n]: Chess");
					MenuItemBase chessMenu = new MenuItemBase(chessLabel, null);
					chessMenu.bind(new MultiCallback(21), null);
					
					gamesMenuList.addItem(chessMenu);
				}
				
				gamesMenu.setGroup(gamesMenuList);
				toolMenuList.addItem(gamesMenu);
			}
			
			toolMenu.setGroup(toolMenuList);
			rootMenuList.addItem(toolMenu);
		}
		
		// Help-Menu
		{
			// Created outside the Help block because the optional entries below add to this same
			// group after setGroup has already attached it to helpMenu.
			ItemGroup helpMenuList = new ItemGroup(10);
			
			{
				String helpMenuLabel = GameBase.translate("MenuBarHelp[i18n]: Help");
				MenuItemBase helpMenu = new MenuItemBase(helpMenuLabel, null);
				
				{
					String userManual = GameBase.translate("Manual[i18n]: Manual");
					MenuItemBase userManualFile = new MenuItemBase(userManual, (char) 0x02);
					// UserManualPage is the only listener in the file built from the config flag
					// rather than from this bar or an id.
					userManualFile.bind(new UserManualPage(recommendedConfig), null);
					
					helpMenuList.addItem(userManualFile);
				}
				
				helpMenu.setGroup(helpMenuList);
				rootMenuList.addItem(helpMenu);
			}
			
			// Without the flag, Manual is the only entry added to the Help group.
			if(recommendedConfig) {
				{
					{
						helpMenuList.clearItems();
					}
					
					{
						String latestChanges = GameBase.translate("History[i18n]: History");
						MenuItemBase latestChangesFile = new MenuItemBase(latestChanges, null);
						latestChangesFile.bind(new MultiCallback(22), null);
						
						helpMenuList.addItem(latestChangesFile);
					}
					
					{
						String systemInformation = GameBase.translate("System[i18n]: System");
						MenuItemBase systemInformationFile = new MenuItemBase(systemInformation, null);
						systemInformationFile.bind(new MultiCallback(23), null);
						
						helpMenuList.addItem(systemInformationFile);
					}
					
					{
						helpMenuList.clearItems();
					}
					
					{
						String about = GameBase.translate("About[i18n]: About");
						MenuItemBase aboutFile = new MenuItemBase(about, (char) 0x69);
						aboutFile.bind(new MultiCallback(24), null);
						
						helpMenuList.addItem(aboutFile);
					}
				}
			}
			
			{
				rootMenuList.clearItems();
			}
			
			{
				Object defaultTarget = PushButton.DEFAULT_TARGET;
				
				TextLabelRenderer renderer = ((AbstractStyleParser) UiContext.currentGame).createTextLabelRenderer();
				renderer.setBaseColor(0xFFD0D0D0);
				
				// Status-strip button labelled TEX, drawn with the renderer whose base color is
				// set just above; its listener is ActionRunner 8.
				PushButton menuButton = new PushButton(renderer, "TEX");
				menuButton.listener = new ActionRunner(this, 8);
				
				Element[] menuSelectItems = {
					menuButton,
					new ResolutionLabel(this, ((AbstractStyleParser) UiContext.currentGame).labelFactory())
				};
				
				// The button and ResolutionLabel form a two-child row, matching the two-character
				// spec, inset by 20.
				InsetWidget menuSelect = GameBase.inset(20, new GameSettingsMenu("..", menuSelectItems, 0));
				
				// Two DataLabelUpdaters, distinguished by 1 and 2, separated by an 8-unit spacer,
				// then a VisibilityUpdater that receives the inset row twice with id 1.
				Element[] configItems = {
					new DataLabelUpdater(this, ((AbstractStyleParser) UiContext.currentGame).textLabelRenderer(), 1),
					GameBase.verticalSpacer(8),
					new DataLabelUpdater(this, ((AbstractStyleParser) UiContext.currentGame).textLabelRenderer(), 2),
					new VisibilityUpdater(this, menuSelect, menuSelect, 1)
				};
				
				GameSettingsMenu config = new GameSettingsMenu("....", configItems, 0);
				// The four-child group is wrapped by fillIn with 0, 12, 1 and 0, then right-middle
				// aligned and set as the dropdown's child rather than added as a menu item.
				InsetWidget configScale = GameBase.fillIn(config, 0, 12, 1, 0);
				
				AlignedWidget versionContainer = GameBase.rightMiddle(configScale);
				
				rootMenu.setChild(versionContainer);
			}
		}
		
		this.rootMenu = rootMenu;
	}
	
	@Override
	public final Element getTarget() {
		return rootMenu;
	}
}
