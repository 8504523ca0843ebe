/*
 * Builds one Button whose look comes from a ButtonStyle cut out of the builder's texture region,
 * and exposes it through a ViewportAdapter. The region is split into three equal columns, and each
 * column supplies two of the style's six frames, all wrapped with the same insets. Touch input
 * goes through a TouchInputListener built from the user resource file xui/gfx_take.mp3, and the
 * button's state listener is MenuAction(10).
 */
package app.ui3;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.atlas.ManagedRegion;
import app.animation.ScaleEffect;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.effects.Box;
import app.effects.EmptyNode;
import app.effects.InsetWrapper;
import app.font.FontMetrics;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.skin.AbstractStyleParser;
import app.scale.ScaleConfig;
import app.state.GameApp;
import app.state.GameRegistry;
import app.state.TouchInputListener;
import app.task.MenuAction;
import app.ui2.PanelBuilder;
import app.ui8.Button;
import app.vfs.VfsFile;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ImageCapturePanel extends ViewBase {
	public final Button mainView;
	public final ViewportAdapter adapter;
	public static final ComponentFactory CACHE = new ComponentFactory(13);

	public ImageCapturePanel(final IconLinkResolver resolver, final PanelBuilder builder) {
		super(resolver);
		final ScaleConfig config = builder.owner;
		// Integer division: a 90-pixel-wide region gives 30-pixel columns, while a 100-pixel one
		// gives 33 and leaves its last pixel out of every frame.
		final int regionWidth = ((ManagedRegion) config).regionWidth / 3;
		final int regionHeight = ((ManagedRegion) config).regionHeight;
		final Object defaultValue = InputRenderer.TYPE;
		final Insets insets = Insets.of(0, 0, 0, 0);
		// The extra 8 and 6 equal the sums 4 + 4 and 0 + 6 of the inset values given to each frame
		// wrapper below.
		final Size kgPadding = Size.of(regionWidth + 8, regionHeight + 6);
		final Gapping frame = Gapping.of(0);
		final VfsFile sfxFile = ConfigReport.getApp().getUserResource("xui/gfx_take.mp3", false);
		GameApp game = (GameApp) GameRegistry.game;
		TouchInputListener takeSound = new TouchInputListener(sfxFile);
		ScaleEffect transition = AbstractStyleParser.linearTransition;
		FontMetrics labelFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
		FontMetrics valueFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
		final Alignment align = Alignment.TEXT_C_VIEW_L;
		final Size minSize = Size.offset(0, 0);
		// Frames one and two use the first column, three and four the middle column at x
		// regionWidth, and five and six the last column at x 2 * regionWidth.
		InsetWrapper firstFrame = new InsetWrapper(new Box(0, 0, regionWidth, regionHeight, config), 4, 4, 0, 6);
		final Size maxSize = Size.offset(0, 0);
		InsetWrapper secondFrame = new InsetWrapper(new Box(0, 0, regionWidth, regionHeight, config), 4, 4, 0, 6);
		final Size padding = Size.offset(0, 0);
		InsetWrapper thirdFrame = new InsetWrapper(new Box(regionWidth, 0, regionWidth, regionHeight, config), 4, 4, 0, 6);
		final Size extraA = Size.offset(0, 0);
		InsetWrapper fourthFrame = new InsetWrapper(new Box(regionWidth, 0, regionWidth, regionHeight, config), 4, 4, 0, 6);
		final Size extraB = Size.offset(0, 1);
		InsetWrapper fifthFrame = new InsetWrapper(new Box(regionWidth * 2, 0, regionWidth, regionHeight, config), 4, 4, 0, 6);
		final Size itemSize = Size.offset(0, 1);
		InsetWrapper sixthFrame = new InsetWrapper(new Box(regionWidth * 2, 0, regionWidth, regionHeight, config), 4, 4, 0, 6);
		final Size renderPadding = Size.offset(0, 0);
		final EmptyNode placeholder = EmptyNode.INSTANCE;
		// Arguments run in groups of colour, offset and frame. The six frame colours are equal,
		// and the Size.offset(0, 1) values go with the fifth and sixth frames. A differing seventh
		// colour precedes renderPadding and the placeholder.
		final ButtonStyle style = new ButtonStyle(
			insets,
			kgPadding,
			frame,
			takeSound,
			labelFont,
			valueFont,
			align,
			-2565928,
			minSize,
			firstFrame,
			-2565928,
			maxSize,
			secondFrame,
			-2565928,
			padding,
			thirdFrame,
			-2565928,
			extraA,
			fourthFrame,
			-2565928,
			extraB,
			fifthFrame,
			-2565928,
			itemSize,
			sixthFrame,
			-10461088,
			renderPadding,
			placeholder
		);
		final InputRenderer renderer = new InputRenderer(style);
		this.mainView = new Button(renderer, null, null, null);
		this.mainView.stateListener = new MenuAction(10);
		// The adapter is built after mainView is assigned, because the adapter's layout and render
		// methods read view.mainView.
		this.adapter = new ViewportAdapter(this);
	}

	@Override
	public Element getTarget() {
		return this.adapter;
	}
}
