/*
 * Maps an integer kind to a view. create builds the view for that kind and getType returns the
 * matching static key, so one ViewFactory2 instance answers both for one kind. Most kinds
 * construct a class directly, usually with the supplied resolver. Kinds 8, 9, 10, 15 and 18
 * assemble their views inline, wiring models, styled buttons, listeners and layouts before
 * returning. Kind 29 and any number outside the listed cases fall to the default branch, which
 * yields TranslatePanel and TranslatePanel.LAYOUT_FACTORY. The two switches have to list the same
 * kinds, or create and getType would disagree for a kind.
 */
package app.ui3;

import app.admin.AdminPanel;
import app.admin.BasePage;
import app.admin.InstructionsPage;
import app.admin.KeyListScreen;
import app.admin.LocaleCreateDialog;
import app.admin.LocaleRemoveDialog;
import app.admin.ManageSubmissionsPage;
import app.admin.OptionsPanelScreen;
import app.admin.TranslatePanel;
import app.admin.TranslationCenterScreen;
import app.admin.TranslationScreen;
import app.advice.ButtonStyle;
import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.LabelStyle;
import app.animation.ScaleEffect;
import app.avatar2.DecoratedView;
import app.behavior.ForwardingHandle;
import app.checkout.BaseEditor;
import app.checkout.ThemeColors;
import app.checkout.UploadTask;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor3.MultiHandler;
import app.effects.ColoredImage;
import app.effects.InsetWrapper;
import app.effects.NodeGroup;
import app.effects.SolidRect;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.gameui.GameSettingsMenu;
import app.games.OurGamesScreen;
import app.hud2.BracketedLabel;
import app.layout.PanelLayout;
import app.layout.TitleView;
import app.layout2.HorizontalAlign;
import app.layout2.VerticalAlign;
import app.model4.ContentView;
import app.model4.LayoutBox;
import app.model4.LinearLayout;
import app.pixel.Canvas;
import app.render3.InsetWidgetHandler;
import app.render3.ContainerHandler;
import app.skin.AbstractStyleParser;
import app.stats.view.DetailPanel;
import app.stats.view.HomePanel;
import app.stats.view.ModeAdapter;
import app.stats.view.StatsScreen;
import app.stats.view.StepAction;
import app.ui.MainPanel;
import app.ui.OverlayPanel;
import app.ui13.GameBase;
import app.ui2.StorageUsageTask;
import app.ui8.Button;
import app.ui8.NumericLabel;
import app.ui8.TextLabel;
import app.view2.DataPanel;
import app.view2.ListPanel;
import app.widget.LinkedWidget;
import audio.volume.AudioSource;
import game.lobby.LanGameScreen;
import game.lobby.MultiplayerScreen;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.geometry.PathBase;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.Icons;
import labels.LabelSource;
import ui.pager.LoaderScreen;
import ui.pager.PagerScreen;
import widget.Element;

public final class ViewFactory2 implements IconFactory {
	/**
	 * Chooses both the view built by create and the key returned by getType; it is fixed at
	 * construction.
	 */
	public final int kind;

	public ViewFactory2(int kind) {
		this.kind = kind;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		// Every branch returns a newly constructed object. Kinds 8, 9, 13, 20, 28 and the default
		// ignore the resolver argument: they either take no resolver or use Icons.DEFAULT.
		switch(kind) {
		case 0:
			return new ControlsScreen(resolver);
		case 1:
			return new LabelPanel2(resolver);
		case 2:
			return new DimensionDialog(resolver);
		case 3:
			return new OffsetOptionsDialog(resolver);
		case 4:
			return new EnterScreen(resolver);
		case 5:
			return new ScalableView(resolver);
		case 6:
			return new SelectionScreen(resolver);
		case 7:
			return new ColorPickerPanel(resolver);
		// Builds a DataPanel from Icons.DEFAULT rather than the given resolver. Its list comes
		// from resolving ListPanel.key through that same default resolver; ListPanel.key is also
		// the key getType reports for kind 9.
		case 8: {
			Object key = DataPanel.key;
			IconLinkResolver defaultResolver = Icons.DEFAULT;
			DataPanel panel = new DataPanel(defaultResolver);
			ListPanel list = (ListPanel) defaultResolver.getIcon(ListPanel.key);
			// The resolved list is wrapped in a MainPanel, which becomes the data panel's model.
			MainPanel mainPanel = new MainPanel(list, 27);
			// The label inside the list is changed in place through list.model. Its text is
			// cleared to null, then it gets left and top alignment, padding 6 and caret position
			// 6.
			list.model.setText(null);
			panel.model = mainPanel;
			HorizontalAlign horizontalAlign = HorizontalAlign.LEFT;
			NumericLabel label = list.model;
			label.horizontalAlign = horizontalAlign;
			label.padding = 6;
			VerticalAlign verticalAlign = VerticalAlign.TOP;
			label.verticalAlign = verticalAlign;
			label.caretPos = 6;
			return panel;
		}
		// Creates the list with Icons.DEFAULT and gives it a StorageUsageTask built around that
		// same list as its model, so model and list refer to each other.
		case 9: {
			Object key = ListPanel.key;
			IconLinkResolver defaultResolver = Icons.DEFAULT;
			ListPanel list = new ListPanel(defaultResolver);
			StorageUsageTask listener = new StorageUsageTask(list);
			list.model = listener;
			return list;
		}
		// Builds a ThemeColors view whose model is one button drawn by an InputRenderer. The
		// ButtonStyle takes insets of 2 on every side, a fixed 0 by 0 size and zero gap. It then
		// takes seven groups of an int, a flexible size and a fill, whose fills run transparent,
		// transparent, blue, blue, white, white, none.
		case 10: {
			ThemeColors theme = new ThemeColors(resolver);
			Object rendererType = InputRenderer.TYPE;
			Insets insets = Insets.of(2, 2, 2, 2);
			Size size = Size.fixed(0, 0);
			Gapping gapping = Gapping.of(0);
			ScaleEffect linearTransition = AbstractStyleParser.linearTransition;
			// Audio and both text metrics come from Diagnostics.currentGame cast to
			// AbstractStyleParser, so the current game must be of that type or the cast throws
			// ClassCastException.
			AudioSource audio = ((AbstractStyleParser)Diagnostics.currentGame).getAudioSource();
			FontMetrics textMetrics = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
			FontMetrics textMetrics2 = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
			Alignment align = Alignment.TEXT_L_VIEW_L;
			Size size2 = Size.flexible(0, 0);
			SolidRect colorTransparent = ThemeColors.colorTransparent;
			Size size3 = Size.flexible(0, 0);
			Size size4 = Size.flexible(0, 0);
			SolidRect colorBlue = ThemeColors.colorBlue;
			Size size5 = Size.flexible(0, 0);
			Size size6 = Size.flexible(0, 0);
			SolidRect colorWhite = ThemeColors.colorWhite;
			Size size7 = Size.flexible(0, 0);
			Size size8 = Size.flexible(0, 0);
			SolidRect colorNone = ThemeColors.colorNone;
			ButtonStyle buttonStyle = new ButtonStyle(insets, size, gapping, audio, textMetrics, textMetrics2, align, -16777216, size2, colorTransparent, -16777216,
					size3, colorTransparent, -16777216, size4, colorBlue, -16777216, size5, colorBlue, -16777216, size6, colorWhite, -16777216, size7, colorWhite,
					-16777216, size8, colorNone);
			InputRenderer inputRenderer = new InputRenderer(buttonStyle);
			Button button = new Button(inputRenderer, null, null, null);
			theme.model = button;
			// The button reports state changes to an UploadTask bound to the theme view with code
			// 5, so the view and its button reference each other.
			button.stateListener = new UploadTask(theme, 5);
			return theme;
		}
		case 11:
			return new LoaderScreen(resolver);
		case 12:
			return new PagerScreen(resolver);
		case 13:
			return new LanGameScreen();
		case 14:
			return new MultiplayerScreen(resolver);
		// Builds the statistics screen as a column inside an OverlayPanel: a top bar with the '<'
		// button, the pager in the middle, and a bottom bar with the '>' and '×' buttons. The
		// whole column is placed inside a titled panel. The three buttons follow one recipe: a
		// fixed 48 by 48 size, zero insets and gap, alignment TEXT_C_VIEW_L, and seven glyph
		// images. The first two images are wrapped in an InsetWrapper and the last five are used
		// as they are.
		case 15: {
			StatsScreen screen = new StatsScreen(resolver);
			LinearLayout layout = new OverlayPanel(screen);
			// One glyph path feeds all seven images of this button; only the int passed to each
			// ColoredImage and the inset wrapping differ between them.
			PathBase glyphLeft = Diagnostics.glyph('<', 44.0F, 44.0F);
			Object rendererType = InputRenderer.TYPE;
			Insets insets = Insets.of(0, 0, 0, 0);
			Size size = Size.fixed(48, 48);
			Gapping gapping = Gapping.of(0);
			ScaleEffect linearTransition = AbstractStyleParser.linearTransition;
			AudioSource audio = ((AbstractStyleParser)Diagnostics.currentGame).getAudioSource();
			FontMetrics textMetrics = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
			FontMetrics textMetrics2 = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
			Alignment align = Alignment.TEXT_C_VIEW_L;
			Size size2 = Size.flexible(0, 0);
			// The first two images get a 2-unit InsetWrapper on every side, while the remaining
			// five are passed unwrapped.
			ColoredImage coloredImage = new ColoredImage(glyphLeft, -9408400);
			InsetWrapper insetWrapper = new InsetWrapper(coloredImage, 2, 2, 2, 2);
			Size size3 = Size.flexible(0, 0);
			ColoredImage coloredImage2 = new ColoredImage(glyphLeft, -9408400);
			InsetWrapper insetWrapper2 = new InsetWrapper(coloredImage2, 2, 2, 2, 2);
			Size size4 = Size.flexible(0, 0);
			ColoredImage coloredImage3 = new ColoredImage(glyphLeft, -986896);
			Size size5 = Size.flexible(0, 0);
			ColoredImage coloredImage4 = new ColoredImage(glyphLeft, -986896);
			Size size6 = Size.flexible(0, 0);
			ColoredImage coloredImage5 = new ColoredImage(glyphLeft, -1);
			Size size7 = Size.flexible(0, 0);
			ColoredImage coloredImage6 = new ColoredImage(glyphLeft, -1);
			Size size8 = Size.flexible(0, 0);
			ColoredImage coloredImage7 = new ColoredImage(glyphLeft, -16777216);
			ButtonStyle buttonStyle = new ButtonStyle(insets, size, gapping, audio, textMetrics, textMetrics2, align, 0, size2, insetWrapper, 0, size3, insetWrapper2, 0, size4, coloredImage3, 0, size5, coloredImage4, 0, size6, coloredImage5, 0, size7, coloredImage6,
					0, size8, coloredImage7);
			InputRenderer inputRenderer = new InputRenderer(buttonStyle);
			Button button = new Button(inputRenderer, null, null, null);
			// The '<' button is stored as prevButton and notifies StepAction with code 0; the '>'
			// and '×' buttons below use codes 1 and 2 on the same screen.
			screen.prevButton = button;
			button.stateListener = new StepAction(screen, 0);
			// The pager column, with spacing 10, is kept on the screen as pager. currentPage
			// starts at -1, below any valid index, before any page is set.
			LinearLayout pagerLayout = GameBase.column(10);
			screen.pager = pagerLayout;
			screen.currentPage = -1;
			PathBase glyphRight = Diagnostics.glyph('>', 44.0F, 44.0F);
			Insets insets2 = Insets.of(0, 0, 0, 0);
			Size size9 = Size.fixed(48, 48);
			Gapping gapping2 = Gapping.of(0);
			AudioSource audio2 = ((AbstractStyleParser)Diagnostics.currentGame).getAudioSource();
			FontMetrics textMetrics3 = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
			FontMetrics textMetrics4 = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
			Size size10 = Size.flexible(0, 0);
			ColoredImage coloredImage8 = new ColoredImage(glyphRight, -9408400);
			InsetWrapper insetWrapper3 = new InsetWrapper(coloredImage8, 2, 2, 2, 2);
			Size size11 = Size.flexible(0, 0);
			ColoredImage coloredImage9 = new ColoredImage(glyphRight, -9408400);
			InsetWrapper insetWrapper4 = new InsetWrapper(coloredImage9, 2, 2, 2, 2);
			Size size12 = Size.flexible(0, 0);
			ColoredImage coloredImage10 = new ColoredImage(glyphRight, -986896);
			Size size13 = Size.flexible(0, 0);
			ColoredImage coloredImage11 = new ColoredImage(glyphRight, -986896);
			Size size14 = Size.flexible(0, 0);
			ColoredImage coloredImage12 = new ColoredImage(glyphRight, -1);
			Size size15 = Size.flexible(0, 0);
			ColoredImage coloredImage13 = new ColoredImage(glyphRight, -1);
			Size size16 = Size.flexible(0, 0);
			ColoredImage coloredImage14 = new ColoredImage(glyphRight, -16777216);
			// The '>' style reuses the '<' alignment value but gets its own insets, size, gap,
			// audio and metrics objects.
			ButtonStyle buttonStyle2 = new ButtonStyle(insets2, size9, gapping2, audio2, textMetrics3, textMetrics4, align, 0, size10, insetWrapper3, 0, size11,
					insetWrapper4, 0, size12, coloredImage10, 0, size13, coloredImage11, 0, size14, coloredImage12, 0, size15, coloredImage13,
					0, size16, coloredImage14);
			InputRenderer inputRenderer2 = new InputRenderer(buttonStyle2);
			Button button2 = new Button(inputRenderer2, null, null, null);
			screen.nextButton = button2;
			button2.stateListener = new StepAction(screen, 1);
			// The '×' glyph is built at 46 rather than 44, and its first two images use a 1-unit
			// inset instead of 2.
			PathBase glyphClose = Diagnostics.glyph('×', 46.0F, 46.0F);
			Insets insets3 = Insets.of(0, 0, 0, 0);
			Size size17 = Size.fixed(48, 48);
			Gapping gapping3 = Gapping.of(0);
			AudioSource audio3 = ((AbstractStyleParser)Diagnostics.currentGame).getAudioSource();
			FontMetrics textMetrics5 = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
			FontMetrics textMetrics6 = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeNormal();
			Size size18 = Size.flexible(0, 0);
			ColoredImage coloredImage15 = new ColoredImage(glyphClose, -9408400);
			InsetWrapper insetWrapper5 = new InsetWrapper(coloredImage15, 1, 1, 1, 1);
			Size size19 = Size.flexible(0, 0);
			ColoredImage coloredImage16 = new ColoredImage(glyphClose, -9408400);
			InsetWrapper insetWrapper6 = new InsetWrapper(coloredImage16, 1, 1, 1, 1);
			Size size20 = Size.flexible(0, 0);
			ColoredImage coloredImage17 = new ColoredImage(glyphClose, -986896);
			Size size21 = Size.flexible(0, 0);
			ColoredImage coloredImage18 = new ColoredImage(glyphClose, -986896);
			Size size22 = Size.flexible(0, 0);
			ColoredImage coloredImage19 = new ColoredImage(glyphClose, -1);
			Size size23 = Size.flexible(0, 0);
			ColoredImage coloredImage20 = new ColoredImage(glyphClose, -1);
			Size size24 = Size.flexible(0, 0);
			ColoredImage coloredImage21 = new ColoredImage(glyphClose, -16777216);
			ButtonStyle buttonStyle3 = new ButtonStyle(insets3, size17, gapping3, audio3, textMetrics5, textMetrics6, align, 0, size18, insetWrapper5, 0, size19,
					insetWrapper6, 0, size20, coloredImage17, 0, size21,
					coloredImage18, 0, size22, coloredImage19, 0, size23, coloredImage20, 0,
					size24, coloredImage21);
			InputRenderer inputRenderer3 = new InputRenderer(buttonStyle3);
			Button button3 = new Button(inputRenderer3, null, null, null);
			// This button is not stored on the screen; in this method it is held only by the
			// bottom bar's element array and reports through its StepAction.
			button3.stateListener = new StepAction(screen, 2);
			// The top bar pairs the padded '<' button with a spacer. Its pattern string ".-" has
			// one character per element, just as ".-." matches the bottom bar's three elements.
			Element[] elements = new Element[] { GameBase.padded(5, button), GameBase.emptySpacer() };
			GameSettingsMenu menu = new GameSettingsMenu(".-", elements, 1);
			LinkedWidget linkedW = new LinkedWidget(553648127, menu);
			// The two bars are added with false and the decorated pager with true, so the pager is
			// the only child added with the flag set. The calls run top bar, pager, bottom bar.
			layout.addChild(linkedW, false);
			InsetWidgetHandler blockHandler = ((AbstractStyleParser)Diagnostics.currentGame).createInsetWidgetStyle();
			DecoratedView decoratedView = new DecoratedView(blockHandler, pagerLayout);
			layout.addChild(decoratedView, true);
			Element[] elements2 = new Element[] { GameBase.padded(5, button2), GameBase.emptySpacer(), GameBase.padded(5, button3) };
			GameSettingsMenu menu2 = new GameSettingsMenu(".-.", elements2, 1);
			LinkedWidget linkedW2 = new LinkedWidget(553648127, menu2);
			layout.addChild(linkedW2, false);
			Object titleType = TitleView.TYPE;
			ScaleEffect popperTransition = AbstractStyleParser.popperTransition;
			ScaleEffect transition = AbstractStyleParser.linearTransition;
			// The frame is a PanelLayout using the pop-up and linear transitions, a layer group
			// built on a solid fill, zero insets, a fixed 0 by 0 size, the default size and the
			// game's panel image.
			SolidRect backgroundColor = new SolidRect(-671088640);
			NodeGroup background = AbstractFontRenderer.createLayerGroup(backgroundColor);
			Insets insets4 = Insets.of(0, 0, 0, 0);
			Size size25 = Size.fixed(0, 0);
			Size size26 = Size.DEFAULT;
			Canvas canvas = ((AbstractStyleParser)Diagnostics.currentGame).getPanelImage();
			PanelLayout panel = new PanelLayout(popperTransition, transition, background, insets4, size25, size26, canvas);
			TitleView titleView = new TitleView(panel);
			// The ModeAdapter is stored as the screen's listener and also gives access to the
			// title layout. The whole column, wrapped in a LayoutBox with a MultiHandler, is set
			// there as its single child.
			ModeAdapter adapter = screen.listener = new ModeAdapter(screen, titleView, 0);
			Object typeId = LayoutBox.TYPE_ID;
			MultiHandler handler = new MultiHandler(20);
			LayoutBox layoutBox = new LayoutBox(layout, handler);
			adapter.layout.setSingleChild(layoutBox);
			return screen;
		}
		case 16:
			return new HomePanel(resolver);
		case 17:
			return new app.stats.view.ListPanel(resolver);
		// Builds the detail panel as a column with spacing 6 holding, in order, a 50-unit gap, the
		// title label, a 10-unit gap, the image content with weight 1, and the summary label. The
		// summary sits on a background with insets 75, 75, 25 and 0.
		case 18: {
			DetailPanel detailPanel = new DetailPanel(resolver);
			Object typeId = DefaultLabelFactory.typeId;
			Insets insets = Insets.of(0, 0, 0, 0);
			ScaleEffect linearTransition = AbstractStyleParser.linearTransition;
			FontMetrics textSizeLarge = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeLarge();
			// Tint settings start from their defaults, and only the hover colour is overridden
			// before being scoped with the large text size.
			TintSettings tintSettings = TintSettings.createDefault();
			tintSettings.setHoverColor(-16777216);
			ScopedStateNode stateLayer = ScopedStateNode.withState(textSizeLarge, tintSettings);
			app.font.Alignment align = app.font.Alignment.CENTRED;
			app.font.Alignment align1 = app.font.Alignment.POPULAR;
			app.advice.TextLabel labelStyle = new app.advice.TextLabel(insets, stateLayer, -65536, align, align1, false);
			// One DefaultLabelFactory instance is both the panel's model and, cast to LabelSource,
			// the source of the title TextLabel stored in adapter.
			DefaultLabelFactory labelPanel = new DefaultLabelFactory(labelStyle);
			detailPanel.model = labelPanel;
			DefaultLabelFactory adapter = labelPanel;
			TextLabel textLabel2 = new TextLabel((LabelSource) adapter);
			detailPanel.adapter = textLabel2;
			// The same SolidRect instance is stored as detailPanel.image and handed to the
			// ContentView placed in the column.
			SolidRect imageFill = new SolidRect(-16777216);
			detailPanel.image = imageFill;
			// The summary label uses a factory created by the current game rather than the locally
			// styled one used for the title.
			DefaultLabelFactory summaryFactory = ((AbstractStyleParser)Diagnostics.currentGame).createLabelFactory();
			TextLabel summaryLabel = new TextLabel((LabelSource) summaryFactory);
			detailPanel.summary = summaryLabel;
			LinearLayout layout = GameBase.column(6);
			detailPanel.root = layout;
			layout.addChild(GameBase.verticalGap(50), false);
			layout.addChild(textLabel2, false);
			layout.addChild(GameBase.verticalGap(10), false);
			ContainerHandler containerHandler = ((AbstractStyleParser)Diagnostics.currentGame).createContainerHandler();
			ContentView contentView = new ContentView(containerHandler, imageFill);
			layout.addChild(GameBase.weighted(1, contentView), false);
			// The summary is given its background first, and that combined element is then inset,
			// so the insets surround the background as well as the label.
			layout.addChild(GameBase.withInsets(GameBase.withBackground(-2130706433, summaryLabel), 75, 75, 25, 0), false);
			return detailPanel;
		}
		case 19:
			return new BracketedLabel(resolver);
		case 20:
			return new TranslationScreen();
		case 21:
			return new AdminPanel(resolver);
		case 22:
			return new LocaleCreateDialog(resolver);
		case 23:
			return new LocaleRemoveDialog(resolver);
		case 24:
			return new ManageSubmissionsPage(resolver);
		case 25:
			return new InstructionsPage(resolver);
		case 26:
			return new TranslationCenterScreen(resolver);
		case 27:
			return new OptionsPanelScreen(resolver);
		case 28:
			return new KeyListScreen();
		case 30:
			return new OurGamesScreen(resolver);
		// Kind 29, negative kinds and kinds above 30 all land here; getType's default returns the
		// matching TranslatePanel.LAYOUT_FACTORY.
		default:
			return new TranslatePanel();
		}
	}

	@Override
	public final AbstractFontRenderer getType() {
		// Returns the static key for the same kind numbers that create handles, usually a field of
		// the class built there. For example, kind 5 pairs a ScalableView with ScalableView.KEY,
		// and kind 8 a DataPanel with DataPanel.key.
		switch(kind) {
		case 0:
			return ControlsScreen.FACTORY;
		case 1:
			return LabelPanel2.typeKey;
		case 2:
			return DimensionDialog.typeKey;
		case 3:
			return OffsetOptionsDialog.SPEC;
		case 4:
			return EnterScreen.TYPE_ID;
		case 5:
			return ScalableView.KEY;
		case 6:
			return SelectionScreen.FACTORY;
		case 7:
			return ColorPickerPanel.typeKey;
		case 8:
			return DataPanel.key;
		case 9:
			return ListPanel.key;
		case 10:
			// Kind 10 creates a ThemeColors view, yet its key is taken from BaseEditor.
			return BaseEditor.toolType;
		case 11:
			return LoaderScreen.DEFAULT_SIZE;
		case 12:
			return PagerScreen.PAGE_ROW_SIZE;
		case 13:
			return LanGameScreen.sceneKey;
		case 14:
			return MultiplayerScreen.sceneKey;
		case 15:
			return StatsScreen.SPACING;
		case 16:
			return HomePanel.LAYOUT_SPEC;
		case 17:
			return app.stats.view.ListPanel.SPEC;
		case 18:
			return DetailPanel.SPEC;
		case 19:
			return BracketedLabel.SIZE_OPTIONS;
		case 20:
			return TranslationScreen.FACTORY;
		case 21:
			return AdminPanel.PAGE_KEY;
		case 22:
			return LocaleCreateDialog.FORM_KEY;
		case 23:
			return LocaleRemoveDialog.REMOVE_KEY;
		case 24:
			// Kind 24 creates a ManageSubmissionsPage, and its key is read from BasePage.
			return BasePage.BACKGROUND;
		case 25:
			return InstructionsPage.BACKGROUND;
		case 26:
			return TranslationCenterScreen.PROVIDER_KIND;
		case 27:
			return OptionsPanelScreen.PROVIDER_KIND;
		case 28:
			return KeyListScreen.SORT_ORDER;
		case 30:
			return OurGamesScreen.boxid;
		default:
			return TranslatePanel.LAYOUT_FACTORY;
		}
	}
}
