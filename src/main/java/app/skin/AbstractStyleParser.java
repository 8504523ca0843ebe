/*
 * Supplies a game's skin: the widget styles, renderers and handlers its screens ask for, plus
 * static parsers that turn the skin's comma-separated strings into alignments, insets, placements,
 * fonts, transitions and sliced views. The constructor registers type providers in cache, each
 * under its own type key. The create methods look a factory up by key while holding lock, cast it
 * to the type they need and wrap it in a new widget object. Most other public methods are aliases
 * that delegate to a handful of those create methods. Concrete subclasses supply the images,
 * cursor views, fonts and sounds through the abstract getters, which getFont, viewForDirection and
 * the cursor and sound aliases read. The parsers throw ArenaException for unknown keywords, and
 * let NumberFormatException or ArrayIndexOutOfBoundsException escape for malformed numbers or too
 * few parts.
 */
package app.skin;

import app.animation.AlphaEffect;
import app.animation.BaseEffect;
import app.animation.ColorEffect;
import app.animation.DepthEffect;
import app.animation.EffectCreator;
import app.animation.Easing;
import app.animation.Interpolator;
import app.animation.ScaleEffect;

import audio.volume.AudioSource;

import app.render3.BlockHandler;
import app.drawable.Background;
import app.render3.FrameStyle;
import app.render3.BlockTypeProvider;
import app.render3.CactusTypeProvider;
import app.render3.ChestTypeProvider;
import app.render3.ContainerHandler;
import app.render3.AlignedWidgetHandler;
import app.render3.AlphaBoxHandler;
import app.render3.BlockHandlerV;
import app.render3.ClampedWidgetHandler;
import app.render3.FixedSizeLayoutHandler;
import app.render3.InsetWidgetHandler;
import app.render3.LayoutBoxHandler;
import app.render3.MarginWidgetHandler;
import app.render3.ContainerSlot;
import app.blocks.ContainerSlotHandler;
import app.render3.DoorHandler;
import app.render3.DoorTypeProvider;
import app.blocks.EntityHandler;
import app.render3.EntityTypeProvider;
import app.render3.FenceTypeProvider;
import app.render3.FluidProvider;
import app.render3.FluidTypeProvider;
import app.blocks.ItemHandler;
import app.render3.ItemTypeProvider;
import app.render3.LadderTypeProvider;
import app.render3.PistonTypeHandler;
import app.render3.PistonTypeProvider;
import app.render3.PlantHandler;
import app.render3.PlantProvider;
import app.render3.PlantTypeProvider;
import app.render3.RailTypeProvider;
import app.render3.SignTypeProvider;
import app.render3.SlabTypeProvider;
import app.blocks.SnowHandler;
import app.render3.SnowTypeProvider;
import app.blocks.StairHandler;
import app.render3.StairTypeProvider;
import app.render3.TorchTypeProvider;
import app.render3.VineTypeProvider;
import app.render3.WallTypeProvider;
import app.render3.WireTypeProvider;

import app.pixel.Canvas;
import app.pixel.ExtendedCanvas;

import app.collect.OrderedStore;

import app.color.NamedColor;

import app.crash.Diagnostics;
import app.crash.GameState;

import app.android.AnimatedCursor;

import app.effects.Box;
import app.effects.EmptyNode;
import app.effects.FivePartLayout;
import app.effects.InsetWrapper;
import app.effects.NineSliceFrame;
import app.effects.NineSliceLayout;
import app.effects.SolidRect;
import app.effects.ThreePartLayout;

import app.error2.ArenaException;


import app.font.TextLayout;
import app.font.FontMetrics;
import app.scale.ScaleConfig;
import app.scene.Scene;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;

import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry.Placement;
import app.geometry2.Size;

import app.layout2.CardinalDirection;
import app.layout2.CompassDirection;
import app.layout2.HorizontalFit;
import app.layout2.Orientation;
import app.layout2.VerticalFit;

import app.events.Startable;

import app.math.MathUtil;


import metadata.ObjectTypeProvider;

import app.layout.ButtonLayout;
import app.layout.ButtonPanelView;
import app.layout.HeaderSection;
import app.layout.OptionLayoutSpec;
import app.layout.PanelLayout2;
import app.layout.ToolbarSection;
import app.model4.GridPanel;
import app.panels.GridPanelStyle;
import app.panels.TabStyle;
import app.panels.TabView;

import app.layer.TypeProvider;

import app.ui8.PressState;

import text.markup.StringUtils;


import timeline.Timeline;

import app.ui12.MultiCallback;

import gradient.ConstantValue;

import app.render.CaptionStyle;
import app.layer.LayerAnimation;
import app.advice.ButtonStyle;
import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.IconLabel;
import app.advice.InputStyle;
import app.advice.InputStyleBase;
import app.advice.KnobNode;
import app.advice.LabelNode;
import app.advice.LabelLayout;
import app.advice.LabelWidget;
import app.advice.LabelStyle3;
import app.views.MenuView;
import app.advice.NodeGroup;
import app.views.StyledPanel;
import app.advice.TextLabel;
import app.advice.TextLabelRenderer;
import app.advice.MessageType;
import app.advice.TooltipLayout;
import app.advice.LabelSpec;
import app.advice.ViewLabel;
import app.advice.JobModus;
import app.advice.LabelSpecBase;
import app.advice.ListMenuStyle;
import app.advice.NoteStyle;
import app.advice.ChoiceStyle;
import app.advice.ParagraphStyle;
import app.metrics.ScreenMetrics;
import app.style.StyleRegistry;
import app.advice.PopupMenuStyle;

import app.render.FrameView;
import app.render.ScrollView;
import app.render.ScrollWidget;
import app.render.GridFactory;
import app.advice.ListStyle;
import app.widgets.ListView;
import app.render.PaddedBoxFactory;
import app.render.PaddedBoxRenderer;
import app.render.SliderFactory;
import app.render.SliderRenderer;
import com.badlogic.gdx.math.MathUtils;

/**
 * The running game object is itself the skin: getInstance casts Diagnostics.currentGame to this
 * class, so only a game that extends it can serve as the current skin.
 */
public abstract class AbstractStyleParser extends app.context.MultiContextBase implements Startable, app.menu2.Visitor, Scene, app.game.GameScreen, widget.EventSink, GameClient, app.GameApplication {
	/**
	 * Built once when the class loads and then shared: parseTransition returns these very objects
	 * for "popper", "linear" and "linear_fast" instead of building new ones. The two linear ones
	 * differ only in duration, 100 against 34.
	 */
	public static final ScaleEffect linearTransition = ScaleEffect.create(100L, Easing.LINEAR, 80, 80);
	public static final ScaleEffect linearFastTransition = ScaleEffect.create(34L, Easing.LINEAR, 80, 80);
	public static final ScaleEffect popperTransition = ScaleEffect.create(100L, Easing.POPPER, 80, 80);
	/** The transition a style uses when its skin names none: the linear one. */
	public static final ScaleEffect defaultTransition = linearTransition;
	/**
	 * A second name for linearTransition, the same object and not a copy, as defaultTransition is.
	 */
	public static final ScaleEffect scaleEffect = linearTransition;
	/** The font a style uses when its skin names none; unset until a skin sets one. */
	public static FontMetrics DEFAULT_FONT;
	/** The font loaded from txt_fallback.fnt when the gui font failed to load; null while the gui font is in use. */
	public static TextLayout fallbackFont;
	
	/**
	 * Registers each render type provider under the key its getType reports. Java runs the field
	 * initializers of cache and lock before this body, so both exist here even though lock is
	 * declared near the end of the class. The create methods later read their factories from this
	 * same store.
	 */
	public AbstractStyleParser() {
		registerFactory(new PlantTypeProvider());
		registerFactory(new DoorTypeProvider());
		registerFactory(new WallTypeProvider());
		registerFactory(new EntityTypeProvider());
		registerFactory(new BlockTypeProvider());
		registerFactory(new ContainerSlot());
		registerFactory(new FluidTypeProvider());
		registerFactory(new ItemTypeProvider());
		registerFactory(new VineTypeProvider());
		registerFactory(new SlabTypeProvider());
		registerFactory(new FluidProvider());
		registerFactory(new PlantProvider());
		registerFactory(new SignTypeProvider());
		registerFactory(new TorchTypeProvider());
		registerFactory(new WireTypeProvider());
		registerFactory(new PistonTypeHandler());
		registerFactory(new SnowTypeProvider());
		registerFactory(new LadderTypeProvider());
		registerFactory(new RailTypeProvider());
		registerFactory(new ObjectTypeProvider());
		registerFactory(new FenceTypeProvider());
		registerFactory(new CactusTypeProvider());
		registerFactory(new ChestTypeProvider());
		registerFactory(new PistonTypeProvider());
		registerFactory(new StairTypeProvider());
		registerFactory(new TypeProvider());
	}
	
	/**
	 * Views for the widget states, supplied by the concrete skin; getCursor hands out the hover
	 * view.
	 */
	public abstract AnimatedCursor getDefaultView();
	public abstract AnimatedCursor getPressedView();
	public abstract AnimatedCursor getFocusedView();
	public abstract AnimatedCursor getDisabledView();
	public abstract AnimatedCursor getActiveView();
	public abstract AnimatedCursor getInactiveView();
	public abstract AnimatedCursor getSelectedView();
	public abstract AnimatedCursor getHoverView();

	/**
	 * One view per facing; viewForDirection picks among these four for all eight compass
	 * directions.
	 */
	public abstract AnimatedCursor getViewNorth();
	public abstract AnimatedCursor getViewEast();
	public abstract AnimatedCursor getViewSouth();
	public abstract AnimatedCursor getViewWest();
	
	/**
	 * The skin's images; getPanelStyle returns the panel image.
	 */
	public abstract Canvas getBackgroundImage();
	public abstract Canvas getPanelImage();
	public abstract Canvas getFrameImage();
	public abstract Canvas getBorderImage();

	/**
	 * The three text sizes back getFont: "large" and "small" select the large and small metrics,
	 * and anything else gets the normal one or a scaled copy of it.
	 */
	public abstract TextLayout getFontConfig();
	public abstract FontMetrics getTextSizeLarge();
	public abstract FontMetrics getTextSizeNormal();
	public abstract FontMetrics getTextSizeSmall();

	/**
	 * Texts of the game's screens are set in the normal text size.
	 */
	@Override
	public final FontMetrics font() {
		return getTextSizeNormal();
	}

	/**
	 * Array of scroll view images; getScrollUpIcon and getScrollDownIcon read its third and fourth
	 * entries.
	 */
	public abstract Canvas[] getLayers();
	public abstract Canvas getLayer(boolean secondary);

	/** The scroll views run background, thumb, up arrow, down arrow, as popup menus read them. */
	public final Canvas getScrollUpIcon() {
		// Needs getLayers to return at least four entries; a shorter array makes both icon getters
		// throw ArrayIndexOutOfBoundsException.
		return getLayers()[2];
	}

	public final Canvas getScrollDownIcon() {
		return getLayers()[3];
	}

	public abstract boolean isEnabled();

	/**
	 * The skin's sounds; the many button-sound aliases further down all return getClickSound.
	 */
	public abstract AudioSource getClickSound();
	public abstract AudioSource getSelectSound();
	public abstract AudioSource getBackSound();

	/**
	 * Maps each provider's type key to the provider. registerFactory writes it and getFactory
	 * reads it, both while holding lock, so a registration on one thread and a lookup on another
	 * never run at the same time.
	 */
	public final OrderedStore cache = new OrderedStore(128);

	/** The screen metrics and the style registry shared by all skins. */
	public static final ScreenMetrics metrics = new ScreenMetrics();
	/**
	 * Static and not set in this class, so whatever value is assigned to it is shared by every
	 * instance.
	 */
	public static StyleRegistry registry;
	
	/**
	 * Keys the factory by its own getType, so callers never choose the key; getFactory finds it
	 * only when asked with that same key.
	 */
	public final void registerFactory(Typed factory){
		synchronized(lock){
			cache.put(factory.getType(), factory);
		}
	}

	// Looks up the factory registered under the given key.
	public final Typed getFactory(MultiCallback k) {
		// Reads the store's order field directly, holding the same lock that registerFactory
		// writes under.
		synchronized(lock){
			return (Typed) cache.order.get(k);
		}
	}

	/** Same as getFactory: the factory registered under the given type. */
	@SuppressWarnings("unchecked")
	public final <T extends Typed> T lookup(MultiCallback type) {
		// The cast to T is erased to Typed at run time, so a factory of the wrong class is not
		// caught here; the ClassCastException surfaces where the caller assigns or uses the
		// result.
		return (T) getFactory(type);
	}
	
	/**
	 * The provider found under ItemHandler.KEY is cast to ItemTypeProvider, so any other kind of
	 * factory registered under that key makes this call throw ClassCastException.
	 */
	public final ItemHandler createItemHandler() {
		Object defaults = ItemHandler.DEFAULT;
		ItemTypeProvider ref = (ItemTypeProvider) getFactory(ItemHandler.KEY);
		return new ItemHandler();
	}
	
	public final StairHandler createStairHandler() {
		Object defaults = StairHandler.DEFAULT;
		StairTypeProvider ref = (StairTypeProvider) getFactory(StairHandler.KEY);
		return new StairHandler();
	}

	/**
	 * The factory stored under ContainerHandler.TYPE is cast to PistonTypeProvider, so that key
	 * must hold one or the call throws ClassCastException; createContentModel, imageStyle and
	 * getContainerHandler all come through here.
	 */
	public final ContainerHandler createContainerHandler() {
		Object key = ContainerHandler.TYPE;
		PistonTypeProvider ref = (PistonTypeProvider) getFactory(ContainerHandler.TYPE);
		return new ContainerHandler();
	}

	/**
	 * Hands the registered GridFactory to a new FrameView; each call builds a separate view around
	 * the one factory object kept in the store.
	 */
	public final FrameView createFrameView() {
		GridFactory ref = (GridFactory) getFactory(FrameView.typeToken);
		return new FrameView(ref);
	}

	public final ScrollView createScrollView() {
		return new ScrollView((ScrollWidget) getFactory(ScrollView.typeToken));
	}

	public final ContainerSlotHandler createContainerSlotHandler() {
		Object defaults = ContainerSlotHandler.DEFAULT;
		ContainerSlot ref = (ContainerSlot) getFactory(ContainerSlotHandler.KEY);
		return new ContainerSlotHandler();
	}
	
	public final PlantHandler createPlantHandler() {
		Object defaults = PlantHandler.DEFAULT;
		// The lookup key here is InsetWidgetHandler.TYPE, and whatever is stored under it must be
		// a PlantTypeProvider or the cast throws.
		PlantTypeProvider ref = (PlantTypeProvider) getFactory(app.render3.InsetWidgetHandler.TYPE);
		return new PlantHandler();
	}
	
	public final DoorHandler createDoorHandler() {
		Object defaults = DoorHandler.DEFAULT;
		DoorTypeProvider ref = (DoorTypeProvider) getFactory(DoorHandler.KEY);
		return new DoorHandler();
	}
	
	/**
	 * Label layouts, list menus, choice styles and list renderers all read the factory stored
	 * under JobModus.POPUP_MENU, so they share one popup menu style object.
	 */
	public final LabelLayout createLabelLayout() {
		return new LabelLayout((PopupMenuStyle) getFactory(JobModus.POPUP_MENU));
	}

	public final EntityHandler createEntityHandler() {
		Object defaults = EntityHandler.DEFAULT;
		EntityTypeProvider ref = (EntityTypeProvider) getFactory(EntityHandler.KEY);
		return new EntityHandler();
	}

	public final SnowHandler createSnowHandler() {
		Object defaults = SnowHandler.DEFAULT;
		SnowTypeProvider ref = (SnowTypeProvider) getFactory(SnowHandler.KEY);
		return new SnowHandler();
	}

	public final BlockHandler createBlockHandler() {
		Object defaults = BlockHandler.DEFAULT;
		BlockTypeProvider ref = (BlockTypeProvider) getFactory(BlockHandler.KEY);
		return new BlockHandler();
	}

	/**
	 * createLabels, labelStyle and the many label aliases below all end in createLabelFactory,
	 * which builds a fresh DefaultLabelFactory around the TextLabel stored under
	 * DefaultLabelFactory.typeId.
	 */
	public final DefaultLabelFactory createLabels() {
		return createLabelFactory();
	}
	
	public final DefaultLabelFactory createLabelFactory() {
		TextLabel project2 = (TextLabel) getFactory(DefaultLabelFactory.typeId);
		return new DefaultLabelFactory(project2);
	}

	public final DefaultLabelFactory labelStyle() {
		return createLabelFactory();
	}

	public final InputRenderer createInputRenderer() {
		return new InputRenderer((ButtonStyle) getFactory(InputRenderer.TYPE));
	}

	/**
	 * The knob aliases (createKnobNode, getMessageStyle, labelFont, knobNode and others) all build
	 * a new KnobNode here, around the factory stored under KnobNode.SLOT_KEY.
	 */
	public final KnobNode createKnob() {
		Object ref = getFactory(KnobNode.SLOT_KEY);
		// ref is cast to LabelNode here, so a factory of another class under that key throws
		// ClassCastException.
		return new KnobNode((LabelNode)ref);
	}

	public final IconLabel createIconLabel() {
		return new IconLabel((ViewLabel) getFactory(IconLabel.TYPE_KEY));
	}

	public final LayerAnimation createCaptionView() {
		return new LayerAnimation((CaptionStyle) getFactory(LayerAnimation.typeToken));
	}

	/**
	 * Passes this skin itself, so the panel can reach any of the styles here instead of a single
	 * registered factory.
	 */
	public final StyledPanel createStyledPanel() {
		return new StyledPanel(this);
	}

	/**
	 * A new list view starts in the NORM render mode with owner cleared to null, which overrides
	 * whatever the ListView constructor set.
	 */
	public final ListView createListView() {
		ListView listView = new ListView((ListStyle) getFactory(ListView.KEY));
		listView.renderMode = PressState.NORM;
		listView.owner = null;
		return listView;
	}

	public final TooltipLayout createTooltipLayout() {
		return new TooltipLayout((LabelSpec) getFactory(TooltipLayout.SLOT_KEY));
	}

	public final MenuView createMenuView() {
		return new MenuView(this);
	}
	
	public final SliderRenderer createSlider() {
		return new SliderRenderer((SliderFactory) getFactory(SliderRenderer.TYPE));
	}
	
	public final ButtonPanelView createButtonPanel() {
		return new ButtonPanelView((ButtonLayout)getFactory(ButtonPanelView.TYPE));
	}
	
	/**
	 * Every padded-box alias (frame styles, backgrounds, panel styles, box renderers) funnels into
	 * this method. Each call builds a new renderer, so two callers never share one.
	 */
	public final PaddedBoxRenderer createPaddedBox() {
		return new PaddedBoxRenderer((PaddedBoxFactory) getFactory(PaddedBoxRenderer.TYPE));
	}

	/** The frame drawn around a framed page: a padded box. */
	public final FrameStyle frameStyle() {
		return createPaddedBox();
	}

	public final FrameStyle getFrameStyle() {
		return createPaddedBox();
	}

	/** The box drawn behind a screen's content: a padded box. */
	public final Background createBackground() {
		return createPaddedBox();
	}
	
	/**
	 * Looks up the factory stored under NodeGroup.DEFAULT_CAPACITY and casts it to LayoutParams;
	 * the rich text, link and text layout aliases all come here.
	 */
	public final NodeGroup createRichText() {
		return new NodeGroup((app.advice.LayoutParams) getFactory(NodeGroup.DEFAULT_CAPACITY));
	}

	public final ButtonPanelView createPanelView() {
		return new ButtonPanelView((ButtonLayout) getFactory(ButtonPanelView.TYPE));
	}

	public final InputStyleBase createInput() {
		return new InputStyleBase((InputStyle) getFactory(InputStyleBase.TYPE));
	}

	public final LabelWidget createLabelWidget() {
		return new LabelWidget((LabelStyle3) getFactory(LabelWidget.TYPE_KEY));
	}

	public final TextLabelRenderer createTextLabel() {
		return new TextLabelRenderer((MessageType) getFactory(TextLabelRenderer.TYPE_KEY));
	}

	public final GridPanel createGridPanel() {
		return new GridPanel((GridPanelStyle) getFactory(GridPanel.KEY));
	}

	public final TabView createTabView() {
		return new TabView((TabStyle) getFactory(TabView.KEY));
	}

	/*
	 * The ready-made styles below are the ones the screens ask the current skin for by name. The
	 * layout widgets share one stateless handler each; the rest are built by the create* methods
	 * above.
	 */

	public final AlignedWidgetHandler createAlignedWidgetStyle() {
		// Returns the handler's shared INSTANCE, so repeated calls give the identical object,
		// unlike createPaddedBox, which builds a new renderer each time.
		return AlignedWidgetHandler.INSTANCE;
	}

	public final AlphaBoxHandler createAlphaModel() {
		return AlphaBoxHandler.INSTANCE;
	}

	public final ClampedWidgetHandler createClampedWidgetStyle() {
		return ClampedWidgetHandler.INSTANCE;
	}

	public final FixedSizeLayoutHandler createB02() {
		return FixedSizeLayoutHandler.INSTANCE;
	}

	/** A toggle button is a fixed size layout. */
	public final FixedSizeLayoutHandler createLayoutStyle() {
		return createB02();
	}

	public final InsetWidgetHandler createInsetWidgetStyle() {
		return InsetWidgetHandler.INSTANCE;
	}

	/** A decorated view draws its border as an inset widget. */
	public final InsetWidgetHandler getDecoratedStyle() {
		return createInsetWidgetStyle();
	}

	public final PaddedBoxRenderer createPanelStyle() {
		return createPaddedBox();
	}

	public final LayoutBoxHandler createLayoutBoxStyle() {
		return LayoutBoxHandler.INSTANCE;
	}

	public final MarginWidgetHandler createMarginWidgetStyle() {
		return MarginWidgetHandler.INSTANCE;
	}

	/** The layer that map input controllers are laid out in: the margin widget's style. */
	@Override
	public final MarginWidgetHandler createLayer() {
		return createMarginWidgetStyle();
	}

	/** The plain layout context of a linear layout. */
	public final BlockHandlerV createSpec2() {
		// Also a shared object, BlockHandlerV.DEFAULT, returned as is on every call.
		return BlockHandlerV.DEFAULT;
	}

	/** The padded style a wrapped component is drawn in. */
	public final PaddedBoxRenderer createN2() {
		return createPaddedBox();
	}

	/** The padded box a panel is drawn in. */
	public final PaddedBoxRenderer panelStyle() {
		return createPaddedBox();
	}

	/** Each content view keeps its own handler. */
	public final ContainerHandler createContentModel() {
		// Builds a new ContainerHandler on each call through createContainerHandler, so content
		// views do not share one.
		return createContainerHandler();
	}

	public final ContainerHandler imageStyle() {
		return createContainerHandler();
	}

	public final ButtonPanelView createButtonPanelView() {
		return createButtonPanel();
	}

	/** Dialogs, popups and their icons are laid out on a button panel. */
	public final ButtonPanelView createDialogStyle() {
		return createButtonPanel();
	}

	public final ButtonPanelView getDialogIcon() {
		return createButtonPanel();
	}

	public final ButtonPanelView getPopupStyle() {
		return createButtonPanel();
	}

	/** Input fields, key fields and text areas share the input style. */
	public final InputStyleBase createInputStyle() {
		return createInput();
	}

	public final InputStyleBase createKeyFieldStyle() {
		return createInput();
	}

	public final InputStyleBase getTextAreaStyle() {
		return createInput();
	}

	public final LabelWidget getTextFieldStyle() {
		return createLabelWidget();
	}

	public final KnobNode createKnobNode() {
		return createKnob();
	}

	public final KnobNode typedLabelRenderer() {
		return createKnob();
	}

	/** Warnings are set as the small knob labels. */
	public final KnobNode getMessageStyle() {
		return createKnob();
	}

	public final DefaultLabelFactory labelRenderer() {
		return createLabelFactory();
	}

	/** A toggle button's label is laid out as a tooltip layout. */
	public final TooltipLayout toggleButtonRenderer() {
		return createTooltipLayout();
	}

	/** Links and rich text are set as rich text node groups. */
	public final NodeGroup createLinkRenderer() {
		return createRichText();
	}

	public final NodeGroup createLinkStyle() {
		return createRichText();
	}

	public final NodeGroup createRichTextRenderer() {
		return createRichText();
	}

	public final NodeGroup getRichTextStyle() {
		return createRichText();
	}

	public final DefaultLabelFactory createP0() {
		return createLabelFactory();
	}

	public final DefaultLabelFactory getLabelFactory() {
		return createLabelFactory();
	}

	public final DefaultLabelFactory labelFactory() {
		return createLabelFactory();
	}

	public final DefaultLabelFactory label() {
		return createLabelFactory();
	}

	/** Push buttons draw their label with a text label renderer. */
	public final TextLabelRenderer createTextLabelRenderer() {
		return createTextLabel();
	}

	public final TextLabelRenderer createU0() {
		return createTextLabel();
	}

	public final FrameStyle createWrapperStyle() {
		return frameStyle();
	}

	public final InputRenderer getInputRenderer() {
		return createInputRenderer();
	}

	public final InputRenderer getButtonStyle() {
		return createInputRenderer();
	}

	public final InputRenderer buttonRenderer() {
		return createInputRenderer();
	}

	/** The skin's button renderer, the input renderer of its button style. */
	public final app.advice.ButtonSkin createButtonRenderer() {
		// Gets the whole skin, as createStyledPanel and createMenuView do, rather than one
		// registered factory.
		return new app.advice.ButtonSkin(this);
	}

	/** A toggle is drawn as a slider with the skin's views. */
	public final app.advice.SliderRenderer getToggleStyle() {
		// Builds a new app.advice.SliderRenderer around this skin on each call. This is not the
		// same class as the app.render SliderRenderer that createSlider returns.
		return new app.advice.SliderRenderer(this);
	}

	/** A new drop-down of a list menu (each menu keeps its own), in the skin's popup menu style. */
	public final ListStyle getListStyle() {
		return new ListStyle(this);
	}

	public final ListStyle createListStyle() {
		return getListStyle();
	}

	public final ListStyle newMulti() {
		return getListStyle();
	}

	public final ListStyle listMenuRenderer() {
		return getListStyle();
	}

	/** A list menu drawn in the skin's popup menu style. */
	public final ListMenuStyle createListMenuStyle() {
		// Uses the same popup menu factory as createLabelLayout and createChoiceStyle.
		return new ListMenuStyle((PopupMenuStyle) getFactory(JobModus.POPUP_MENU));
	}

	/** The header of a dropdown popup. */
	public final HeaderSection createHeaderSection() {
		// Reads the OptionLayoutSpec stored under HeaderSection.HEADER_TYPE; createG0,
		// createHeaderStyle and createDropdownStyle come here.
		return new HeaderSection((OptionLayoutSpec) getFactory(HeaderSection.HEADER_TYPE));
	}

	public final HeaderSection createG0() {
		return createHeaderSection();
	}

	/** A toolbar is laid out from the panel layout registered for its rows. */
	public final ToolbarSection getToolbarSection() {
		return new ToolbarSection((PanelLayout2) getFactory(ToolbarSection.ROW_TYPE));
	}

	/**
	 * dropdownStyle builds a toolbar section, whereas createDropdownStyle builds a header section
	 * and getDropdownStyle a label layout; the three similar names give three different types.
	 */
	public final ToolbarSection dropdownStyle() {
		return getToolbarSection();
	}

	/** Notes are set in the label spec of the label factory. */
	public final NoteStyle createNoteStyle() {
		// The same entry that createLabelFactory casts to TextLabel is cast here to LabelSpecBase.
		// The factory under that key must therefore be an instance of both for both methods to
		// work; createParagraphStyle relies on the same thing.
		return new NoteStyle((LabelSpecBase) getFactory(DefaultLabelFactory.typeId));
	}

	/** A note shown as a text button (a setting's explanation) is drawn by the skin's text button renderer. */
	public final app.advice.ScrollingTextRenderer getNoteStyle() {
		// Unlike createNoteStyle, returns a renderer built around the whole skin rather than
		// around one registered factory.
		return new app.advice.ScrollingTextRenderer(this);
	}

	/** Paragraphs (text blocks) are set in the label spec of the label factory, as notes are. */
	public final ParagraphStyle createParagraphStyle() {
		return new ParagraphStyle((LabelSpecBase) getFactory(DefaultLabelFactory.typeId));
	}

	/** A choice menu drawn in the skin's popup menu style, as list menus are. */
	public final ChoiceStyle createChoiceStyle() {
		return new ChoiceStyle((PopupMenuStyle) getFactory(JobModus.POPUP_MENU));
	}

	/** Small labels (deadlines, titles) are set in the label spec of the label factory. */
	public final app.style.LabelStyle createSmallStyle() {
		// Uses a different key, app.style.LabelStyle.DEFAULT, from the one the note and paragraph
		// styles read.
		return new app.style.LabelStyle((LabelSpecBase) getFactory(app.style.LabelStyle.DEFAULT));
	}

	/** Plain labels are set with the label factory. */
	public final DefaultLabelFactory getLabelStyle() {
		return createLabelFactory();
	}

	/** Screen texts are set in the normal text size, small texts in the small one. */
	public final FontMetrics getTextFont() {
		return getTextSizeNormal();
	}

	public final FontMetrics defaultPaint() {
		return getTextSizeNormal();
	}

	/**
	 * getSmallStyle returns font metrics, while createSmallStyle returns a label style.
	 */
	public final FontMetrics getSmallStyle() {
		return getTextSizeSmall();
	}

	/** The sound a button plays when pressed: the skin's click sound. */
	public final AudioSource getAnimationH() {
		return getClickSound();
	}

	public final AudioSource createAnimationH() {
		return getClickSound();
	}

	/**
	 * defaultFont and defaultSkin, despite their names, return the click sound like the aliases
	 * around them.
	 */
	public final AudioSource defaultFont() {
		return getClickSound();
	}

	public final AudioSource defaultSkin() {
		return getClickSound();
	}

	public final AudioSource getAnimationI() {
		return getClickSound();
	}

	public final AudioSource getAudioSource() {
		return getClickSound();
	}

	public final AudioSource getButtonBackground() {
		return getClickSound();
	}

	public final AudioSource getPalette() {
		return getClickSound();
	}

	/** The cursor over a clickable label: the skin's hover (link) cursor. */
	public final AnimatedCursor getCursor() {
		return getHoverView();
	}

	public final AnimatedCursor getViewS() {
		return getViewSouth();
	}

	/** A panel's text is drawn on the skin's panel image. */
	public final Canvas getPanelStyle() {
		return getPanelImage();
	}

	/** Labels, captions and plain texts are set with the label factory. */
	public final DefaultLabelFactory createLabelStyle() {
		return createLabelFactory();
	}

	/** Plain labels set in the knob font (warnings, dialogs' captions). */
	public final KnobNode labelFont() {
		return createKnob();
	}

	public final DefaultLabelFactory createTextStyle() {
		return createLabelFactory();
	}

	public final DefaultLabelFactory createAltLabelFactory() {
		return createLabelFactory();
	}

	public final DefaultLabelFactory createBarStyle() {
		return createLabelFactory();
	}

	/** Buttons are drawn with the input renderer. */
	public final InputRenderer createButtonStyle() {
		return createInputRenderer();
	}

	public final InputRenderer buttonStyle() {
		return createInputRenderer();
	}

	public final LabelLayout getLabelLayout() {
		return createLabelLayout();
	}

	/** Popups, windows, dialogs and panel frames are laid out on a button panel. */
	public final ButtonPanelView popupStyle() {
		return createButtonPanel();
	}

	public final ButtonPanelView createPopupStyle() {
		return createButtonPanel();
	}

	public final ButtonPanelView windowStyle() {
		return createButtonPanel();
	}

	public final ButtonPanelView dialogStyle() {
		return createButtonPanel();
	}

	public final ButtonPanelView getPanelFrame() {
		return createButtonPanel();
	}

	/** Panel and box backgrounds are padded boxes. */
	public final PaddedBoxRenderer createPanelRenderer() {
		return createPaddedBox();
	}

	public final PaddedBoxRenderer getPaddedBoxRenderer() {
		return createPaddedBox();
	}

	public final PaddedBoxRenderer createPanelBackground() {
		return createPaddedBox();
	}

	public final PaddedBoxRenderer getBoxRenderer() {
		return createPaddedBox();
	}

	public final PaddedBoxRenderer createBoxBackground() {
		return createPaddedBox();
	}

	public final PaddedBoxRenderer createPaddedBoxRenderer() {
		return createPaddedBox();
	}

	/** Text layouts are rich text node groups. */
	public final NodeGroup createTextLayout() {
		return createRichText();
	}

	/** Text, image-button and entry fields are drawn with the label widget style. */
	public final LabelWidget createFieldStyle() {
		return createLabelWidget();
	}

	public final LabelWidget getFieldStyle() {
		return createLabelWidget();
	}

	public final LabelWidget createImageButtonStyle() {
		return createLabelWidget();
	}

	public final LabelWidget createTextFieldStyle() {
		return createLabelWidget();
	}

	public final LabelWidget textFieldStyle() {
		return createLabelWidget();
	}

	public final LabelWidget createTextInputRenderer() {
		return createLabelWidget();
	}

	public final LabelWidget createEntryStyle() {
		return createLabelWidget();
	}

	public final InputStyleBase createTextAreaRenderer() {
		return createInput();
	}

	public final TextLabelRenderer createPushButtonStyle() {
		return createTextLabel();
	}

	public final ToolbarSection createToolbarSection() {
		return getToolbarSection();
	}

	public final HeaderSection createHeaderStyle() {
		return createHeaderSection();
	}

	public final LayoutBoxHandler boxStyle() {
		return createLayoutBoxStyle();
	}

	public final FrameView createR2() {
		return createFrameView();
	}

	public final InputStyleBase createEditorStyle() {
		return createInput();
	}

	/** The style of an on/off toggle: the slider sprites of the skin. */
	public final app.advice.SliderRenderer createToggleStyle() {
		// Builds the same kind of object as getToggleStyle, but as a separate new instance on each
		// call.
		return new app.advice.SliderRenderer(this);
	}

	public final LabelWidget createNumberFieldStyle() {
		return createLabelWidget();
	}

	public final DefaultLabelFactory createHintStyle() {
		return createLabelFactory();
	}

	public final SliderRenderer createScrollRenderer() {
		return createSlider();
	}

	public final HeaderSection createDropdownStyle() {
		return createHeaderSection();
	}

	public final ButtonPanelView createWindowStyle() {
		return createButtonPanel();
	}

	public final ButtonPanelView getWindowStyle() {
		return createButtonPanel();
	}

	public final ButtonPanelView getPanelView() {
		return createButtonPanel();
	}

	public final ButtonPanelView dialogSkin() {
		return createButtonPanel();
	}

	public final ButtonPanelView popupRenderer() {
		return createButtonPanel();
	}

	public final LabelLayout getListLayout() {
		return createLabelLayout();
	}

	/**
	 * Returns a label layout around the popup menu style, the same as getLabelLayout and
	 * getListLayout.
	 */
	public final LabelLayout getDropdownStyle() {
		return createLabelLayout();
	}

	/** The renderer of a list control's rows, in the skin's popup menu style. */
	public final styles.SAXBuilderFactory createListRenderer() {
		return new styles.SAXBuilderFactory((PopupMenuStyle) getFactory(JobModus.POPUP_MENU));
	}

	public final LabelWidget getInputWidget() {
		return createLabelWidget();
	}

	public final LabelWidget getLabelWidget() {
		return createLabelWidget();
	}

	public final LabelWidget getInputStyle() {
		return createLabelWidget();
	}

	public final LabelWidget getSpinnerStyle() {
		return createLabelWidget();
	}

	public final LabelWidget inputStyle() {
		return createLabelWidget();
	}

	public final InputStyleBase terminalStyle() {
		return createInput();
	}

	public final InputStyleBase inputFieldStyle() {
		return createInput();
	}

	public final PaddedBoxRenderer getPanelBox() {
		return createPaddedBox();
	}

	public final DefaultLabelFactory tagStyle() {
		return createLabelFactory();
	}

	public final DefaultLabelFactory getTypedLabelStyle() {
		return createLabelFactory();
	}

	public final DefaultLabelFactory typedLabelStyle() {
		return createLabelFactory();
	}

	public final DefaultLabelFactory getTextStyle() {
		return createLabelFactory();
	}

	public final InputRenderer iconButtonStyle() {
		return createInputRenderer();
	}

	public final TextLabelRenderer getTextRenderer() {
		return createTextLabel();
	}

	/** A text label's renderer is the label factory that lays out and draws its text. */
	public final DefaultLabelFactory textLabelRenderer() {
		return createLabelFactory();
	}

	public final KnobNode knobNode() {
		return createKnob();
	}

	public final NodeGroup richLayout() {
		return createRichText();
	}

	public final FrameStyle iconFrameStyle() {
		return frameStyle();
	}

	public final ContainerHandler getContainerHandler() {
		return createContainerHandler();
	}

	public final BlockHandler getBlockHandler() {
		return createBlockHandler();
	}

	public final AlphaBoxHandler getBackgroundHandler() {
		return createAlphaModel();
	}

	/**
	 * Returns the app.advice slider through getToggleStyle, whereas createScrollRenderer returns
	 * the app.render one through createSlider.
	 */
	public final app.advice.SliderRenderer createSliderRenderer() {
		return getToggleStyle();
	}

	/** Plain texts are set in the normal text size, small ones in the small size. */
	public final FontMetrics fontMetrics() {
		return getTextSizeNormal();
	}

	public final FontMetrics regularFont() {
		return getTextSizeNormal();
	}

	public final FontMetrics getSmallFont() {
		return getTextSizeSmall();
	}

	/**
	 * Guards cache in registerFactory and getFactory. Being an instance field initializer, it is
	 * set before the constructor body runs, even though it is declared this far down.
	 */
	public final Object lock = new Object();

	// First part picks the text side (T/B, L, R), second part the view side.
	public final static Alignment parseAlign(String Align) {
		// Null or empty gives TEXT_L_VIEW_L, the same result as "L,L".
		if ((Align == null) || "".equals(Align)) {
			return Alignment.TEXT_L_VIEW_L;
		}
		// Only the first letter of each part counts and case is ignored, so "left,center" works
		// like "L,C". In the result, the first part's letter names the VIEW side and the second
		// part's letter the TEXT side: "R,C" gives TEXT_C_VIEW_R.
		final String[] parts = Align.split(",");
		// An empty first part, as in ",L", makes charAt throw StringIndexOutOfBoundsException
		// before any case is tried.
		return switch (parts[0].charAt(0)) {
			// T and B decide from the first part alone and never read a second part; T yields
			// TEXT_B and B yields TEXT_T.
			case 'T','t' -> Alignment.TEXT_B;
			// L and R need a second part. "L" alone, or "L," (split drops the trailing empty
			// part), throws ArrayIndexOutOfBoundsException.
			case 'L','l' -> switch (parts[1].charAt(0)) {
				case 'L','l' -> Alignment.TEXT_L_VIEW_L;
				case 'R','r' -> Alignment.TEXT_R_VIEW_L;
				case 'C','c' -> Alignment.TEXT_C_VIEW_L;
				default -> throw new ArenaException("Align no implemented: " + Align, 0);
			};
			case 'R','r' -> switch (parts[1].charAt(0)) {
				case 'L','l' -> Alignment.TEXT_L_VIEW_R;
				case 'R','r' -> Alignment.TEXT_R_VIEW_R;
				case 'C','c' -> Alignment.TEXT_C_VIEW_R;
				default -> throw new ArenaException("Align no implemented: " + Align, 0);
			};
			case 'B','b' -> Alignment.TEXT_T;
			default -> throw new ArenaException("Align no implemented: " + Align, 0);
		};
	}

	public final static app.font.Alignment parseJustify(String justify) {
		// Null or empty falls back to POPULAR, the same as "P". The codes must match the whole
		// string, ignoring case only, so a surrounding space or a longer word such as "popular"
		// reaches the ArenaException.
		if ((justify == null) || "".equals(justify)) {
			return app.font.Alignment.POPULAR;
		} else if ("P".equalsIgnoreCase(justify)) {
			return app.font.Alignment.POPULAR;
		} else if ("PO".equalsIgnoreCase(justify)) {
			return app.font.Alignment.POPULAR_OPPOSITE;
		} else if ("N".equalsIgnoreCase(justify)) {
			return app.font.Alignment.NATURAL;
		} else if ("NO".equalsIgnoreCase(justify)) {
			return app.font.Alignment.NATURAL_OPPOSITE;
		} else if ("C".equalsIgnoreCase(justify)) {
			return app.font.Alignment.CENTRED;
		} else {
			throw new ArenaException("Unknown justify: " + justify, 0);
		}
	}

	public final static Gapping parseCount(String count) {
		// Null or empty means a gap of 0. Otherwise the whole string must be a plain integer, so
		// "4 " or "4px" throws NumberFormatException.
		if ((count == null) || "".equals(count)) {
			return Gapping.of(0);
		}
		return Gapping.of(Integer.parseInt(count));
	}

	/**
	 * Any exception from NamedColor.parseColor is caught and replaced by 0xFFFFFFFF, so a misspelt
	 * color in a skin shows as that value instead of stopping the parse. The text style,
	 * transition and view parsers read their color parts through this method.
	 */
	public static int parseIntOrDefault(String color) {
		try{
			return NamedColor.parseColor(color);
		}catch(Exception exc){
			return 0xFFFFFFFF;
		}
	}

	public final static Size parseOffset(String text) {
		if ((text == null) || "".equals(text)) {
			return Size.ofOffset(0, 0);
		}
		// Expects "x,y": "3,-4" gives x 3 and y -4. Parts after the second are ignored, a single
		// part throws ArrayIndexOutOfBoundsException, and spaces around a number make parseInt
		// throw.
		final String[] parse = text.split(",");
		final int x = Integer.parseInt(parse[0]);
		final int y = Integer.parseInt(parse[1]);
		return Size.ofOffset(x, y);
	}

	public static final Size parsePoint(String text) {
		if ((text == null) || "".equals(text)) {
			return Size.ofPoint(0, 0);
		}
		// Same "x,y" rule and the same failures as parseOffset, but the pair goes to Size.ofPoint;
		// null or empty gives the point (0, 0).
		final String[] parse = text.split(",");
		final int x = Integer.parseInt(parse[0]);
		final int y = Integer.parseInt(parse[1]);
		return Size.ofPoint(x, y);
	}

	public static final Size parseSizeOrMax(String text) {
		// Stays UNSET for null or empty text.
		Size size = Size.UNSET;
		if ((text != null) && !"".equals(text)) {
			final String[] dimension = text.split(",");
			int width = Integer.parseInt(dimension[0]);
			int height = Integer.parseInt(dimension[1]);
			
			// A pair where both numbers equal Integer.MAX_VALUE counts as no size and stays UNSET.
			// A single maximum, as in "2147483647,40", still builds a Size.
			if(width != Integer.MAX_VALUE || height != Integer.MAX_VALUE) {
				size = new Size(width, height);
			}
		}
		return size;
	}

	public final static TintSettings parseTextStyle(String text) {

		// Null, empty and "plain" all return null, which getStyledFont takes to mean the font is
		// used untouched.
		if ((text != null) && !"".equals(text)) {
			// Only the first part picks the effect, ignoring case; later parts are options for
			// some effects and ignored by the others. Each branch starts from
			// TintSettings.createDefault() and sets only the fields of its own effect.
			final String[] parts = text.split(",");
			if ("plain".equalsIgnoreCase(parts[0])) {
				return null;
			} else if ("shadow".equalsIgnoreCase(parts[0])) {
				TintSettings tintSettings = TintSettings.createDefault();
				tintSettings.angleColor = ConstantValue.of(0x80000000);
				// 2.3561945 is 3π/4 as a float, in radians like the MathUtils.PI used by the
				// engrave and emboss branches.
				tintSettings.angle = 2.3561945F;
				tintSettings.locked = true;
				return tintSettings;

			} else if ("bold".equalsIgnoreCase(parts[0])) {
				TintSettings tintSettings = TintSettings.createDefault();
				tintSettings.visible = true;
				return tintSettings;
			} else if ("outline".equalsIgnoreCase(parts[0])) {
				// The optional second part is read through parseIntOrDefault, so an unreadable
				// color becomes 0xFFFFFFFF rather than the black used when no second part is
				// given.
				if (parts.length >= 2) {
					TintSettings tintSettings = TintSettings.createDefault();
					tintSettings.setHoverColor(parseIntOrDefault(parts[1]));
					return tintSettings;
				}
				TintSettings tintSettings = TintSettings.createDefault();
				// outline default to black
				tintSettings.setHoverColor(0xFF000000);
				return tintSettings;
			} else if ("engrave".equalsIgnoreCase(parts[0])) {
				// Engrave and emboss require a second part. Boolean.parseBoolean treats it as true
				// only for "true" in any case, so "yes", "1" or a typo takes the unlocked branch,
				// and a missing part throws ArrayIndexOutOfBoundsException.
				final boolean locked = Boolean.parseBoolean(parts[1]);
				if (locked) {
					final TintSettings tintSettings = TintSettings.createDefault();
					// setForMode gets true for a locked engrave; a locked emboss passes false.
					tintSettings.setForMode(true);
					return tintSettings;
				} else {
					final TintSettings tintSettings = TintSettings.createDefault();
					// Unlocked engrave uses 0x80FFFFFF at angle π; unlocked emboss below differs
					// only in its color, 0xE0000000.
					tintSettings.angleColor = ConstantValue.of(0x80FFFFFF);
					tintSettings.angle = MathUtils.PI;
					tintSettings.locked = false;
					return tintSettings;
				}
			} else if ("emboss".equalsIgnoreCase(parts[0])) {
				final boolean locked = Boolean.parseBoolean(parts[1]);
				if (locked) {
					final TintSettings tintSettings = TintSettings.createDefault();
					tintSettings.setForMode(false);
					return tintSettings;
				} else {
					final TintSettings tintSettings = TintSettings.createDefault();
					tintSettings.angleColor = ConstantValue.of(0xE0000000);
					tintSettings.angle = MathUtils.PI;
					tintSettings.locked = false;
					return tintSettings;
				}
			} else if ("glow".equalsIgnoreCase(parts[0])) {
				// The optional color goes through parseIntOrDefault. Without it the active color
				// is 0xFFFFFFFF, which is also what an unreadable color gives.
				if (parts.length >= 2) {
					TintSettings tintSettings = TintSettings.createDefault();
					tintSettings.activeColor = ConstantValue.of(parseIntOrDefault(parts[1]));
					return tintSettings;
				}
				TintSettings tintSettings = TintSettings.createDefault();
				tintSettings.activeColor = ConstantValue.of(0xFFFFFFFF);
				return tintSettings;
			} else {
				// Names the unknown first part as written, keeping its case.
				throw new ArenaException("Unknown style: " + parts[0], 0);
			}
		}
		return null;
	}

	public static final Timeline parseTransition(String Skin) {
		// Null or empty gives Timeline.EMPTY, not one of the shared static transitions.
		if ((Skin == null) || "".equals(Skin)) {
			return Timeline.EMPTY;
		}
		// The first part names the effect. The second, when present, is a duration in seconds,
		// turned into milliseconds by multiplying by 1000 and rounding: "0.25" gives 250 and
		// "1.0004" gives 1000. Without it each effect lasts 1000 ms. String.split drops trailing
		// empty parts, so "alpha," counts as a single part.
		final String[] parts = Skin.split(",");
		if ("color".equalsIgnoreCase(parts[0])) {
			// "color,0.5,red" reads its color through parseIntOrDefault. With only a duration the
			// color is 0xFF000000, and with no duration either it also lasts 1000 ms.
			if (parts.length >= 3) {
				double millis = Double.parseDouble(parts[1]) * 1000d;
				int[] table = MathUtil.TABLE;
				long parseLong = Math.round(millis);
				Interpolator interpolator = BaseEffect.DEFAULT_INTERPOLATOR;
				int parseIntOrDefault = parseIntOrDefault(parts[2]);
				ColorEffect createColorEffect = new ColorEffect();
				createColorEffect.duration = parseLong;
				createColorEffect.interpolator = interpolator;
				createColorEffect.color = parseIntOrDefault;
				return createColorEffect;
			} else if (parts.length >= 2) {
				double millis = Double.parseDouble(parts[1]) * 1000d;
				int[] table = MathUtil.TABLE;
				long parseLong = Math.round(millis);
				ColorEffect createColorEffect = new ColorEffect();
				createColorEffect.duration = parseLong;
				createColorEffect.interpolator = BaseEffect.DEFAULT_INTERPOLATOR;
				createColorEffect.color = 0xFF000000;
				return createColorEffect;
			} else {
				ColorEffect createColorEffect = new ColorEffect();
				createColorEffect.duration = 1000L;
				createColorEffect.interpolator = BaseEffect.DEFAULT_INTERPOLATOR;
				createColorEffect.color = 0xFF000000;
				return createColorEffect;
			}
		} else if ("alpha".equalsIgnoreCase(parts[0])) {
			if (parts.length >= 2) {
				double millis = Double.parseDouble(parts[1]) * 1000d;
				int[] table = MathUtil.TABLE;
				long parseLong = Math.round(millis);
				AlphaEffect createAlphaEffect = new AlphaEffect();
				createAlphaEffect.duration = parseLong;
				createAlphaEffect.interpolator = BaseEffect.DEFAULT_INTERPOLATOR;
				// The target alpha is fixed at 0, and any part after the duration is ignored.
				createAlphaEffect.alpha = 0;
				return createAlphaEffect;
			} else {
				AlphaEffect createAlphaEffect = new AlphaEffect();
				createAlphaEffect.duration = 1000L;
				createAlphaEffect.interpolator = BaseEffect.DEFAULT_INTERPOLATOR;
				createAlphaEffect.alpha = 0;
				return createAlphaEffect;
			}
		} else if ("expand".equalsIgnoreCase(parts[0])) {
			if (parts.length >= 3) {
				double millis = Double.parseDouble(parts[1]) * 1000d;
				int[] table = MathUtil.TABLE;
				long parseLong = Math.round(millis);
				Interpolator interpolator = BaseEffect.DEFAULT_INTERPOLATOR;
				// The third part is a float multiplied by 100 before MathUtil.toFixedPoint, and
				// that one result is used for both scale arguments: "expand,0.5,1.5" gives 500 ms
				// and toFixedPoint(150.0f) twice. Without a third part both arguments are 0.
				int parseIntOrDefault = MathUtil.toFixedPoint(Float.parseFloat(parts[2]) * 100f);
				return ScaleEffect.create(parseLong, interpolator, parseIntOrDefault, parseIntOrDefault);
			} else if (parts.length >= 2) {
				double millis = Double.parseDouble(parts[1]) * 1000d;
				int[] table = MathUtil.TABLE;
				long parseLong = Math.round(millis);
				EffectCreator creator = ScaleEffect.CREATOR;
				return ScaleEffect.create(parseLong, BaseEffect.DEFAULT_INTERPOLATOR, 0, 0);
			} else {
				EffectCreator creator = ScaleEffect.CREATOR;
				return ScaleEffect.create(1000L, BaseEffect.DEFAULT_INTERPOLATOR, 0, 0);
			}
		} else if ("flying".equalsIgnoreCase(parts[0])) {
			// The direction part is read before the duration. Only its first letter counts,
			// ignoring case, so "flying,0.3,north" flies NORTH, and any other letter throws
			// ArenaException even when the duration is fine.
			final CardinalDirection fade;
			if (parts.length >= 3) {
				fade = switch (parts[2].charAt(0)) {
					case 'N', 'n' -> CardinalDirection.NORTH;
					case 'E', 'e' -> CardinalDirection.EAST;
					case 'S', 's' -> CardinalDirection.SOUTH;
					case 'W', 'w' -> CardinalDirection.WEST;
					default -> throw new ArenaException("Direction not implemented: " + parts[2], 0);
				};
			} else {
				// fade stays null only when there are fewer than three parts. The branches below
				// then use DepthEffect.DEFAULT_DIRECTION instead, so fade is not read while null.
				fade = null;
			}
			if (parts.length >= 3) {
				double millis = Double.parseDouble(parts[1]) * 1000d;
				int[] table = MathUtil.TABLE;
				long fadeDuration = Math.round(millis);
				Interpolator interpolator = BaseEffect.DEFAULT_INTERPOLATOR;
				EffectCreator creator = DepthEffect.CREATOR;
				// The direction reaches DepthEffect as its degrees value, not as the enum.
				return DepthEffect.create(fadeDuration, interpolator, fade.degrees);
			} else if (parts.length >= 2) {
				double millis = Double.parseDouble(parts[1]) * 1000d;
				int[] table = MathUtil.TABLE;
				long fadeDuration = Math.round(millis);
				int degrees = DepthEffect.DEFAULT_DIRECTION.degrees;
				return DepthEffect.create(fadeDuration, BaseEffect.DEFAULT_INTERPOLATOR, degrees);
			} else {
				int degrees = DepthEffect.DEFAULT_DIRECTION.degrees;
				return DepthEffect.create(1000L, BaseEffect.DEFAULT_INTERPOLATOR, degrees);
			}
		} else if ("popper".equalsIgnoreCase(parts[0])) {
			// These three return the shared static instances declared at the top, so no new object
			// is created and no further parts are read.
			return popperTransition;
		} else if ("linear".equalsIgnoreCase(parts[0])) {
			return linearTransition;
		} else if ("linear_fast".equalsIgnoreCase(parts[0])) {
			return linearFastTransition;
		} else {
			throw new ArenaException("Unknown transition: " + parts[0], 0);
		}
	}
	
	/**
	 * The cast throws ClassCastException when the running game is not a skin, and a null current
	 * game is returned as null.
	 */
	public final static AbstractStyleParser getInstance() {
		return (AbstractStyleParser) Diagnostics.currentGame;
	}

	/** The fallback font that stands in for the gui font, or null while the gui font loaded. */
	public static TextLayout getFallbackFont() {
		return fallbackFont;
	}

	public final FontMetrics getFont(final String textSize) {
		// "large" and "small" must match the whole string, ignoring case. The cap- prefix is
		// case-sensitive, so "Cap-1.2" falls through to the normal size, as null does.
		if ((textSize != null) && "large".equalsIgnoreCase(textSize)) {
			return getTextSizeLarge();
		} else if ((textSize != null) && "small".equalsIgnoreCase(textSize)) {
			return getTextSizeSmall();
		} else if ((textSize != null) && textSize.startsWith("cap-")) {
			// Everything after "cap-" must parse as a float: "cap-1.5" gives
			// ScaledFont.ofWidth(normal, 1.5f), while "cap-" or "cap-big" throws
			// NumberFormatException.
			final String capSizeString = textSize.substring(4);
			// convert string to float
			final float capSize = Float.parseFloat(capSizeString);
			return ScaledFont.ofWidth(getTextSizeNormal(), capSize);
		}
		return getTextSizeNormal();
	}

	public final FontMetrics getStyledFont(String textSize, String textStyle) {
		// Size and style are parsed independently: "small" with "shadow" wraps the small font in
		// the shadow tint through ScopedStateNode.withState. A null, empty or "plain" style
		// returns the sized font itself, and an unknown style throws ArenaException after the size
		// is already resolved.
		FontMetrics textSize3 = getFont(textSize);
		TintSettings style = parseTextStyle(textStyle);
		return style == null ? textSize3 : ScopedStateNode.withState(textSize3, style);
	}

	/** Same as getStyledFont. */
	public final FontMetrics parseTextSizeStyled(String textSize, String textStyle) {
		return getStyledFont(textSize, textStyle);
	}

	public final static Orientation parseOrientation(String orientation) {
		// Null or empty means vertical.
		if ((orientation == null) || "".equals(orientation)) {
			return Orientation.VERTICAL;
		}

		// Only the first letter counts, so "vertical" and "v" match alike, and an unknown letter
		// throws ArenaException.
		return switch (orientation.charAt(0)) {
			case 'V', 'v' -> Orientation.VERTICAL;
			case 'H', 'h' -> Orientation.HORIZONTAL;
			default -> throw new ArenaException("Orientation no implemented: " + orientation, 0);
		};
	}

	public static final Insets parseInsets(String text) {
		// Null or empty gives zero insets on all four sides.
		if ((text == null) || "".equals(text)) {
			return Insets.of(0, 0, 0, 0);
		} else {
			final String[] parse = text.split(",");
			// Four or more parts are read in text order as left, top, right, bottom and handed to
			// Insets.of as left, right, top, bottom. Parts past the fourth are ignored.
			if (parse.length >= 4) {
				int left = Integer.parseInt(parse[0]);
				int top = Integer.parseInt(parse[1]);
				int right = Integer.parseInt(parse[2]);
				int bottom = Integer.parseInt(parse[3]);
				return Insets.of(left, right, top, bottom);
			} else if (parse.length >= 2) {
				int parseInt = Integer.parseInt(parse[0]);
				return Insets.of(parseInt, parseInt, parseInt, parseInt);
			} else {
				return Insets.of(0, 0, 0, 0);
			}
		}
	}

	public static final Placement parsePlacement(String text) {
		// Null or empty centers the item both ways with no offset.
		if ((text == null) || "".equals(text)) {
			return Placement.of(HorizontalFit.CENTER, VerticalFit.MIDDLE, 0, 0);
		} else {
			// All four parts are needed: horizontal letter, vertical letter, x and y, as in
			// "L,T,4,-2". Fewer parts throw ArrayIndexOutOfBoundsException.
			final String[] parse = text.split(",");
			// The horizontal letters are C, L, R and F for fill, and the vertical ones B, T, M and
			// F. Each is case-insensitive and judged by its first letter only.
			HorizontalFit hfit = switch (parse[0].charAt(0)) {
				case 'C', 'c' -> HorizontalFit.CENTER;
				case 'L', 'l' -> HorizontalFit.LEFT;
				case 'R', 'r' -> HorizontalFit.RIGHT;
				case 'F', 'f' -> HorizontalFit.FILL_X;
				default -> throw new ArenaException("Placement no implemented: " + parse[0], 0);
			};

			VerticalFit vfit = switch (parse[1].charAt(0)) {
				case 'B', 'b' -> VerticalFit.BOTTOM;
				case 'T', 't' -> VerticalFit.TOP;
				case 'M', 'm' -> VerticalFit.MIDDLE;
				case 'F', 'f' -> VerticalFit.FILL_Y;
				default -> throw new ArenaException("Placement no implemented: " + parse[1], 0);
			};

			int x = Integer.parseInt(parse[2]);
			int y = Integer.parseInt(parse[3]);
			return Placement.of(hfit, vfit, x, y);
		}
	}

	// Two groups of four facings share the same view.
	public final AnimatedCursor viewForDirection(CompassDirection direction) {
		// The mapping follows CompassDirection's declaration order: ordinals 0 to 3 and 4 to 7
		// each map to north, east, south and west in turn, so reordering its constants changes
		// which view each facing gets. A null direction throws NullPointerException before the
		// switch.
		return switch (direction.ordinal()) {
			case 0, 4 -> getViewNorth();
			case 1, 5 -> getViewEast();
			case 2, 6 -> getViewSouth();
			case 3, 7 -> getViewWest();
			default -> throw new ArenaException("Direction not implemented: " + direction, 0);
		};
	}
	
	public static final Canvas applyInsets(final Canvas nineSlice, String c) {
		// Null insets return the canvas itself, without a wrapper.
		if (c == null) return nineSlice;
		// The first four parts are read as left, top, right, bottom, as in "2,2,3,3", and passed
		// on in that order, unlike parseInsets. Fewer parts throw ArrayIndexOutOfBoundsException
		// and a non-number throws NumberFormatException.
		final String[] parts = StringUtils.splitLiteral(c, ",");
		final int left = Integer.valueOf(parts[0]);
		final int top = Integer.valueOf(parts[1]);
		final int right = Integer.valueOf(parts[2]);
		final int bottom = Integer.valueOf(parts[3]);
		return new InsetWrapper(nineSlice, left, top, right, bottom);
	}

	/**
	 * Uses the view's full area as the region, so the cuts in the style string are measured from
	 * the view's own corner. A null view or style gives the empty node, and an empty style string
	 * reaches parseViewSpec, which also returns it.
	 */
	public static final Canvas parseView(ExtendedCanvas view, String style) {
		if(view != null && style != null) {
			return parseViewSpec(view, style, 0, 0, view.getWidth(), view.getHeight());
		}else {
			return EmptyNode.INSTANCE;
		}
	}
	
	public static final Canvas parseViewSpec(ExtendedCanvas view, String style, int offset, int height, int width, int depth) {
		// A null view, a null style and an empty style all give EmptyNode.INSTANCE.
		if (view == null || style == null || "".equals(style)) {
			return EmptyNode.INSTANCE;
		} else if (style.startsWith("movie") || style.startsWith("anime")) {
			return GameState.loadAnimation((ScaleConfig) view, style);
		} else {
			// From here the first part names the kind, ignoring case. offset is added to every
			// horizontal coordinate read from the string and height to every vertical one, so the
			// numbers are relative to the region's corner; width and depth give the region's
			// extent.
			final String[] parts = style.split(",");
			if ("blank".equalsIgnoreCase(parts[0])) {
				return EmptyNode.INSTANCE;
			} else if ("color".equalsIgnoreCase(parts[0])) {
				// Needs a second part or throws ArrayIndexOutOfBoundsException; an unreadable
				// color becomes 0xFFFFFFFF through parseIntOrDefault.
				int color2 = parseIntOrDefault(parts[1]);
				return new SolidRect(color2);
			} else if ("image".equalsIgnoreCase(parts[0])) {
				if (parts.length == 1) {
					// A bare "image" over the view's whole area returns the view itself with no
					// wrapper; any smaller region is wrapped in a Box.
					if(offset == 0 && height == 0 && width == view.getWidth() && depth == view.getHeight()) {
						return view;
					}
					return new Box(offset, height, width, depth, view);
				}
				// With coordinates, all four are needed. In a region whose corner is (16, 0),
				// "image,2,3,10,12" gives Box(18, 3, 10, 12); two to four parts throw
				// ArrayIndexOutOfBoundsException.
				int texleft = Integer.parseInt(parts[1]);
				int textop = Integer.parseInt(parts[2]);
				int texwidth = Integer.parseInt(parts[3]);
				int texdepth = Integer.parseInt(parts[4]);
				return new Box(offset + texleft, height + textop, texwidth, texdepth, view);

			} else if ("patch3H".equalsIgnoreCase(parts[0])) {
				// The part count, not the content, selects the form. Eight parts give four x
				// edges, two y edges and a fill flag, and seven drop the flag. Six and five take
				// four x edges over the region's full height, with and without the flag. Four and
				// three take two inner edges between the region's left and right. A sixth part
				// such as "1" is still read as a flag, and parseBoolean makes it false.
				if (parts.length >= 8) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					int dy1 = Integer.parseInt(parts[5]);
					int dy2 = Integer.parseInt(parts[6]);
					boolean useFill = Boolean.parseBoolean(parts[7]);
					// patch3H passes 0 as the last argument and patch3V passes 1; both build the
					// same ThreePartLayout type.
					return new ThreePartLayout(view, offset + dx1, offset + dx2, offset + dx3, offset + dx4, height + dy1, height + dy2, useFill,
							0);

				} else if (parts.length >= 7) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					int dy1 = Integer.parseInt(parts[5]);
					int dy2 = Integer.parseInt(parts[6]);
					boolean useFill = false;
					return new ThreePartLayout(view, offset + dx1, offset + dx2, offset + dx3, offset + dx4, height + dy1, height + dy2, useFill,
							0);

				} else if (parts.length >= 6) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					boolean useFill = Boolean.parseBoolean(parts[5]);
					return new ThreePartLayout(view, offset + dx1, offset + dx2, offset + dx3, offset + dx4, height, height + depth, useFill,
							0);
				} else if (parts.length >= 5) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					boolean useFill = false;
					return new ThreePartLayout(view, offset + dx1, offset + dx2, offset + dx3, offset + dx4, height, height + depth, useFill,
							0);
				} else if (parts.length >= 4) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					boolean useFill = Boolean.parseBoolean(parts[3]);
					return new ThreePartLayout(view, offset, offset + dx1, offset + dx2, offset + width, height, height + depth, useFill,
							0);
				} else {
					// Fewer than three parts end here and throw ArrayIndexOutOfBoundsException. In
					// a region at offset 0 with width 30, "patch3H,8,22" gives edges 0, 8, 22 and
					// 30, so the slices are 8, 14 and 8 wide.
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					boolean useFill = false;
					return new ThreePartLayout(view, offset, offset + dx1, offset + dx2, offset + width, height, height + depth, useFill,
							0);
				}
			} else if ("patch3V".equalsIgnoreCase(parts[0])) {
				if (parts.length >= 8) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					int dy1 = Integer.parseInt(parts[5]);
					int dy2 = Integer.parseInt(parts[6]);
					boolean useFill = Boolean.parseBoolean(parts[7]);
					// In the long forms the first two numbers get offset added and the rest get
					// height, so dx3 and dx4 are vertical here, not horizontal as in patch3H.
					return new ThreePartLayout(view, offset + dx1, offset + dx2, height + dx3, height + dx4, height + dy1, height + dy2, useFill,
							1);

				} else if (parts.length >= 7) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					int dy1 = Integer.parseInt(parts[5]);
					int dy2 = Integer.parseInt(parts[6]);
					boolean useFill = false;
					return new ThreePartLayout(view, offset + dx1, offset + dx2, height + dx3, height + dx4, height + dy1, height + dy2, useFill,
							1);
				} else if (parts.length >= 6) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					boolean useFill = Boolean.parseBoolean(parts[5]);
					// The six- and five-part forms span the region's full width and take all four
					// numbers as vertical edges.
					return new ThreePartLayout(view, offset, offset + width, height + dx1, height + dx2, height + dx3, height + dx4, useFill,
							1);
				} else if (parts.length >= 5) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					boolean useFill = false;
					return new ThreePartLayout(view, offset, offset + width, height + dx1, height + dx2, height + dx3, height + dx4, useFill,
							1);
				} else if (parts.length >= 4) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					boolean useFill = Boolean.parseBoolean(parts[3]);
					// The short forms take two inner vertical edges between the region's top and
					// bottom: with height 0 and depth 25, "patch3V,5,20" gives 0, 5, 20 and 25.
					return new ThreePartLayout(view, offset, offset + width, height, height + dx1, height + dx2, height + depth, useFill,
							1);
				} else {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					boolean useFill = false;
					return new ThreePartLayout(view, offset, offset + width, height, height + dx1, height + dx2, height + depth, useFill,
							1);
				}

			} else if ("patch5H".equalsIgnoreCase(parts[0])) {
				// Eight or seven parts give six x edges over the full height, with the flag only
				// at eight. Six and five give four inner edges between the region's left and
				// right, with the flag only at six.
				if (parts.length >= 8) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					int dx5 = Integer.parseInt(parts[5]);
					int dx6 = Integer.parseInt(parts[6]);
					boolean useFill = Boolean.parseBoolean(parts[7]);
					return new FivePartLayout(view, offset + dx1, offset + dx2, offset + dx3, offset + dx4, offset + dx5, offset + dx6, height,
							height + depth, useFill,
							0);

				} else if (parts.length >= 7) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					int dx5 = Integer.parseInt(parts[5]);
					int dx6 = Integer.parseInt(parts[6]);
					boolean useFill = false;
					return new FivePartLayout(view, offset + dx1, offset + dx2, offset + dx3, offset + dx4, offset + dx5, offset + dx6, height,
							height + depth, useFill,
							0);
				} else if (parts.length >= 6) {
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					boolean useFill = Boolean.parseBoolean(parts[5]);
					return new FivePartLayout(view, offset, offset + dx1, offset + dx2, offset + dx3, offset + dx4, offset + width, height,
							height + depth, useFill,
							0);
				} else {
					// Five parts are the least; fewer throw ArrayIndexOutOfBoundsException. Over a
					// region at offset 0 with width 100, "patch5H,10,30,70,90" gives edges 0, 10,
					// 30, 70, 90 and 100, so five slices 10, 20, 40, 20 and 10 wide.
					int dx1 = Integer.parseInt(parts[1]);
					int dx2 = Integer.parseInt(parts[2]);
					int dx3 = Integer.parseInt(parts[3]);
					int dx4 = Integer.parseInt(parts[4]);
					boolean useFill = false;
					return new FivePartLayout(view, offset, offset + dx1, offset + dx2, offset + dx3, offset + dx4, offset + width, height,
							height + depth, useFill,
							0);
				}

			} else if ("patch5V".equalsIgnoreCase(parts[0])) {
				// The four inner vertical edges are read before the count is checked, so patch5V
				// needs at least five parts. A sixth part is the fill flag and anything after it
				// is ignored.
				int dx1 = Integer.parseInt(parts[1]);
				int dx2 = Integer.parseInt(parts[2]);
				int dx3 = Integer.parseInt(parts[3]);
				int dx4 = Integer.parseInt(parts[4]);
				if (parts.length >= 6) {
					boolean useFill = Boolean.parseBoolean(parts[5]);
					return new FivePartLayout(view, offset, offset + width, height, height + dx1, height + dx2, height + dx3, height + dx4,
							height + depth, useFill,
							1);

				} else {
					boolean useFill = false;
					return new FivePartLayout(view, offset, offset + width, height, height + dx1, height + dx2, height + dx3, height + dx4,
							height + depth, useFill,
							1);
				}

			} else if ("patch9".equalsIgnoreCase(parts[0])) {
				// Four numbers are read before the count is checked, so fewer than five parts
				// throw for every form.
				int dx1 = Integer.parseInt(parts[1]);
				int dx2 = Integer.parseInt(parts[2]);
				int dx3 = Integer.parseInt(parts[3]);
				int dx4 = Integer.parseInt(parts[4]);
				// Eleven parts give four x edges, four y edges, then the down and fill flags; ten
				// drop the fill flag, and nine call the constructor without flags. An eight-part
				// string falls to the seven-part form, which reads parts 5 and 6 as flags and
				// ignores part 7.
				if (parts.length >= 11) {
					int dx2Off = Integer.parseInt(parts[1]);
					int dx1Off = Integer.parseInt(parts[2]);
					int ltBy = Integer.parseInt(parts[3]);
					int rtBy = Integer.parseInt(parts[4]);
					int ltRy = Integer.parseInt(parts[5]);
					int rtRy = Integer.parseInt(parts[6]);
					int ltTy = Integer.parseInt(parts[7]);
					int rtTy = Integer.parseInt(parts[8]);
					boolean useDown = Boolean.parseBoolean(parts[9]);
					boolean useFill = Boolean.parseBoolean(parts[10]);
					return new NineSliceLayout(view, offset + dx2Off, offset + dx1Off, offset + ltBy, offset + rtBy, height + ltRy, height + rtRy,
							height + ltTy, height + rtTy, useDown, useFill);
				} else if (parts.length >= 10) {
					int dx2Off = Integer.parseInt(parts[1]);
					int dx1Off = Integer.parseInt(parts[2]);
					int ltBy = Integer.parseInt(parts[3]);
					int rtBy = Integer.parseInt(parts[4]);
					int ltRy = Integer.parseInt(parts[5]);
					int rtRy = Integer.parseInt(parts[6]);
					int ltTy = Integer.parseInt(parts[7]);
					int rtTy = Integer.parseInt(parts[8]);
					boolean useDown = Boolean.parseBoolean(parts[9]);
					boolean useFill = false;
					return new NineSliceLayout(view, offset + dx2Off, offset + dx1Off, offset + ltBy, offset + rtBy, height + ltRy, height + rtRy,
							height + ltTy, height + rtTy, useDown, useFill);
				} else if (parts.length >= 9) {
					int dx2Off = Integer.parseInt(parts[1]);
					int dx1Off = Integer.parseInt(parts[2]);
					int ltBy = Integer.parseInt(parts[3]);
					int rtBy = Integer.parseInt(parts[4]);
					int ltRy = Integer.parseInt(parts[5]);
					int rtRy = Integer.parseInt(parts[6]);
					int ltTy = Integer.parseInt(parts[7]);
					int rtTy = Integer.parseInt(parts[8]);
					return new NineSliceLayout(view, offset + dx2Off, offset + dx1Off, offset + ltBy, offset + rtBy, height + ltRy, height + rtRy,
							height + ltTy, height + rtTy);
				} else if (parts.length >= 7) {
					// Seven or eight parts add down and fill flags after the four inner edges; six
					// parts add only the down flag and pass false for fill.
					boolean useDown = Boolean.parseBoolean(parts[5]);
					boolean useFill = Boolean.parseBoolean(parts[6]);
					return new NineSliceLayout(view, offset, offset + dx1, offset + dx2, offset + width, height, height + dx3, height + dx4,
							height + depth, useDown, useFill);
				} else if (parts.length >= 6) {
					boolean useDown = Boolean.parseBoolean(parts[5]);
					return new NineSliceLayout(view, offset, offset + dx1, offset + dx2, offset + width, height, height + dx3, height + dx4,
							height + depth, useDown, false);
				} else {
					// The short form cuts the region with two inner x edges and two inner y edges.
					// With the region at (0, 0) and 48 by 48 in size, "patch9,8,40,8,40" gives x
					// edges 0, 8, 40, 48 and y edges 0, 8, 40, 48.
					return new NineSliceLayout(view, offset, offset + dx1, offset + dx2, offset + width, height, height + dx3, height + dx4,
							height + depth);
				}
			} else if ("patch9B".equalsIgnoreCase(parts[0])) {
				// The frame form takes the same four inner edges as a short patch9, plus an
				// optional down flag that defaults to false; fewer than five parts throw.
				int dx1 = Integer.parseInt(parts[1]);
				int dx2 = Integer.parseInt(parts[2]);
				int dx3 = Integer.parseInt(parts[3]);
				int dx4 = Integer.parseInt(parts[4]);
				if (parts.length >= 6) {
					boolean useDown = Boolean.parseBoolean(parts[5]);
					return new NineSliceFrame(view, offset, offset + dx1, offset + dx2, offset + width, height, height + dx3, height + dx4,
							height + depth, useDown);
				} else {
					return new NineSliceFrame(view, offset, offset + dx1, offset + dx2, offset + width, height, height + dx3, height + dx4,
							height + depth, false);
				}
			} else {
				// An unknown kind throws with the first part as written.
				throw new ArenaException("Unknown view: " + parts[0], 0);
			}
		}
	}
}
