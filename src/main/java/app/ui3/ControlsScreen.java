/*
 * Builds a toolbar button whose icon shows one playback action. Each glyph (right arrow, check,
 * left arrow, play, pause, menu) is made twice: once as a frame sprite and once as a sprite with
 * opacity 2.0. updateState puts the chosen action's pair into the two slots nextAligned and
 * nextScaledAligned. Every layered background passed to ButtonStyle wraps those same two slots, so
 * swapping a slot's child changes every look of the button at once. The constructor ends with
 * updateState so the slots match the NEXT action.
 */
package app.ui3;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.animation.Easing;
import app.animation.VisibilityEffect;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor.BaseNode;
import app.editor2.ToolbarAction;
import app.effects.AlignedWrapper;
import app.effects.ColoredImage;
import app.effects.FixedSizeWrapper;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.ScaledImage;
import app.effects.VariantEffect;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.skin.AbstractStyleParser;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.error2.ArenaException;
import icons.IconLinkResolver;
import icons.ViewBase;
import timeline.RepeatTimeline;
import timeline.ReverseTimeline;
import timeline.WrapperTimeline;
import widget.Element;

public final class ControlsScreen extends ViewBase {
	public static final ComponentFactory FACTORY = new ComponentFactory(8);

	public final ColoredImage arrowRight;
	public final InsetWrapper checkOffset;
	public final ScaledImage arrowRightScaled;
	public final InsetWrapper checkScaledOffset;
	public final ColoredImage arrowLeft;
	public final ScaledImage arrowLeftScaled;
	public final ColoredImage play;
	public final ColoredImage pause;
	public final ScaledImage playScaled;
	public final ScaledImage pauseScaled;
	public final ColoredImage menu;
	public final ScaledImage menuScaled;
	public final AlignedWrapper nextAligned;
	public final AlignedWrapper nextScaledAligned;
	public final AlignedWrapper background;
	public final AlignedWrapper backgroundAligned;
	public final AlignedWrapper playPause;
	public final ToolbarAction toolbar;
	/**
	 * Null until the constructor's updateState call; updateState compares against it to skip calls
	 * that change nothing.
	 */
	public PlaybackAction state;
	/**
	 * Whether the frame-sprite glyph is shown; when false, only the opacity-2.0 sprite stays, in
	 * nextScaledAligned.
	 */
	public boolean active;

	@Override
	public final Element getTarget() {
		return toolbar;
	}

	public ControlsScreen(IconLinkResolver pathResolver0) {
		super(pathResolver0);
		// Set before updateState so that only the state (still null) differs, which is enough for
		// that call to fill the slots.
		active = true;
		// reads a static of the style class so that it is initialised first
		final var transition = AbstractStyleParser.linearTransition;
		final var metrics = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
		final var settings = TintSettings.createDefault();
		settings.reset();
		final var fontWrapper = ScopedStateNode.withState(metrics, settings);
		// The scale is 12 divided by the font's line height, e.g. a line height of 24 gives 0.5
		// and 8 gives 1.5.
		final var scale = 12.0f / ((FontMetrics) fontWrapper.wrapped).lineHeight();
		final var scaledFont = ScaledFont.of(fontWrapper, scale);
		// Each glyph shape is made once at 56 by 56 and shared by its frame sprite and its plain
		// sprite.
		final var arrowRightShape = Diagnostics.glyph('>', 56.0f, 56.0f);
		final var checkShape = Diagnostics.glyph('\u2713', 56.0f, 56.0f);
		final var tintState = Boolean.TRUE;
		final var sprite = AbstractFontRenderer.createFrameSprite(arrowRightShape);
		sprite.tint = tintState;
		arrowRight = sprite;
		final var value = AbstractFontRenderer.createFrameSprite(checkShape);
		value.tint = tintState;
		// The check glyph is wrapped in a top offset layer of -14, so checkOffset and
		// checkScaledOffset hold that wrapper rather than the bare sprite.
		checkOffset = AbstractFontRenderer.createTopOffsetLayer(value, -14);
		final var scaled = AbstractFontRenderer.createSprite(arrowRightShape);
		scaled.tint = tintState;
		scaled.opacity = 2.0f;
		arrowRightScaled = scaled;
		final var scaledVal = AbstractFontRenderer.createSprite(checkShape);
		scaledVal.tint = tintState;
		scaledVal.opacity = 2.0f;
		checkScaledOffset = AbstractFontRenderer.createTopOffsetLayer(scaledVal, -14);
		final var arrowLeftShape = Diagnostics.glyph('<', 56.0f, 56.0f);
		final var arrowLeftSprite = AbstractFontRenderer.createFrameSprite(arrowLeftShape);
		arrowLeftSprite.tint = tintState;
		arrowLeft = arrowLeftSprite;
		final var arrowLeftScaledSprite = AbstractFontRenderer.createSprite(arrowLeftShape);
		arrowLeftScaledSprite.tint = tintState;
		arrowLeftScaledSprite.opacity = 2.0f;
		arrowLeftScaled = arrowLeftScaledSprite;
		final var play = Diagnostics.glyph('\u23f5', 56.0f, 56.0f);
		final var pause = Diagnostics.glyph('\u23f8', 56.0f, 56.0f);
		final var playSprite = AbstractFontRenderer.createFrameSprite(play);
		playSprite.tint = tintState;
		this.play = playSprite;
		final var pauseSprite = AbstractFontRenderer.createFrameSprite(pause);
		pauseSprite.tint = tintState;
		this.pause = pauseSprite;
		final var playScaledSprite = AbstractFontRenderer.createSprite(play);
		playScaledSprite.tint = tintState;
		playScaledSprite.opacity = 2.0f;
		playScaled = playScaledSprite;
		final var pauseScaledSprite = AbstractFontRenderer.createSprite(pause);
		pauseScaledSprite.tint = tintState;
		pauseScaledSprite.opacity = 2.0f;
		pauseScaled = pauseScaledSprite;
		final var menuIcon = Diagnostics.glyph('\u2630', 56.0f, 56.0f);
		final var menuSprite = AbstractFontRenderer.createFrameSprite(menuIcon);
		menuSprite.tint = tintState;
		menu = menuSprite;
		final var menuScaledSprite = AbstractFontRenderer.createSprite(menuIcon);
		menuScaledSprite.tint = tintState;
		menuScaledSprite.opacity = 2.0f;
		menuScaled = menuScaledSprite;
		// A single spacer instance serves as both the left and the right spacer of the toolbar.
		final var spacer = new FixedSizeWrapper(0, 81, null);
		nextAligned = new AlignedWrapper(arrowRight, HorizontalFit.FILL_X, VerticalFit.FILL_Y);
		nextScaledAligned = new AlignedWrapper(arrowRightScaled, HorizontalFit.FILL_X, VerticalFit.FILL_Y);
		// Each layer group stacks the same two slots, frame slot first, under different
		// IndexedWrapper values, so every layered node follows the slot children that updateState
		// sets.
		background = AbstractFontRenderer.alignCenter(AbstractFontRenderer.createLayerGroup(
			new IndexedWrapper(-986896, nextAligned), new IndexedWrapper(-16777216, nextScaledAligned)
		));
		backgroundAligned = new AlignedWrapper(background, HorizontalFit.FILL_X, VerticalFit.FILL_Y);
		final var easing = Easing.LINEAR;
		// Both VisibilityEffects last 1000 ms with linear easing and repeat Integer.MAX_VALUE
		// times; the second is wrapped in a ReverseTimeline before repeating.
		final var normal = new VisibilityEffect();
		normal.duration = 1000L;
		normal.interpolator = easing;
		normal.index = -13619152;
		final var loop = RepeatTimeline.of(normal, Integer.MAX_VALUE);
		final var variant = new VariantEffect(new IndexedWrapper(-986896, nextAligned), loop);
		final var inverse = new VisibilityEffect();
		inverse.duration = 1000L;
		inverse.interpolator = easing;
		inverse.index = -16777216;
		final WrapperTimeline reverse = new ReverseTimeline();
		reverse.inner = inverse;
		final var timeline = RepeatTimeline.of(reverse, Integer.MAX_VALUE);
		final var scaledVariant = new VariantEffect(new IndexedWrapper(-1, nextScaledAligned), timeline);
		final var group = AbstractFontRenderer.createLayerGroup(variant, scaledVariant);
		playPause = AbstractFontRenderer.alignCenter(group);
		final var next = new IndexedWrapper(-14671840, nextAligned);
		final var returnc = new IndexedWrapper(-1, nextScaledAligned);
		final var ffc = AbstractFontRenderer.createLayerGroup(next, returnc);
		final var aligned = AbstractFontRenderer.alignCenter(ffc);
		final var next1 = new IndexedWrapper(-14671840, nextAligned);
		final var returnb = new IndexedWrapper(-10240, nextScaledAligned);
		final var aligned1 = AbstractFontRenderer.createLayerGroup(next1, returnb);
		final var aligned2 = AbstractFontRenderer.alignCenter(aligned1);
		final var next2 = new IndexedWrapper(-14671840, nextAligned);
		final var returna = new IndexedWrapper(-16777216, nextScaledAligned);
		final var ffa = AbstractFontRenderer.createLayerGroup(next2, returna);
		final var aligned0 = AbstractFontRenderer.alignCenter(ffa);
		// ButtonStyle receives seven layered nodes in order: backgroundAligned twice, aligned
		// twice, aligned2 twice, then aligned0 once. Both font arguments are the 12-unit scaled
		// font.
		toolbar = new ToolbarAction(this, new InputRenderer(new ButtonStyle(
			Insets.of(0, 0, 0, 0),
			Size.of(106, 106),
			Gapping.of(0),
			((AbstractStyleParser) Diagnostics.currentGame).createAnimationH(),
			scaledFont,
			scaledFont,
			Alignment.TEXT_B,
			-1,
			Size.ofOffset(0, 0),
			backgroundAligned,
			-1,
			Size.ofOffset(0, 0),
			backgroundAligned,
			-1,
			Size.ofOffset(0, 0),
			aligned,
			-1,
			Size.ofOffset(0, 0),
			aligned,
			-1,
			Size.ofOffset(0, 0),
			aligned2,
			-1,
			Size.ofOffset(0, 0),
			aligned2,
			-1,
			Size.ofOffset(0, 0),
			aligned0
		)), 4);
		toolbar.setLeftSpacer(spacer);
		toolbar.setRightSpacer(spacer);
		// This first call always takes effect because state is still null.
		this.updateState(PlaybackAction.NEXT, active);
	}

	/**
	 * Does nothing when both the action and the flag equal the stored ones; otherwise it stores
	 * them and fills the two slots according to the action's ordinal.
	 */
	public final void updateState(PlaybackAction state0, boolean flag1) {
		if (state0 != state || flag1 != active) {
			state = state0;
			active = flag1;
			// The cases follow PlaybackAction's ordinal order, so reordering that enum changes
			// which glyph each action shows.
			switch (state0.ordinal()) {
				case 0 -> {
					// An inactive flag clears the frame slot but keeps the plain sprite; e.g.
					// ordinal 3 with false leaves nextAligned empty and playScaled in
					// nextScaledAligned.
					nextAligned.setChild(flag1 ? arrowRight : (BaseNode) null);
					nextScaledAligned.setChild(arrowRightScaled);
				}
				case 1 -> {
					nextAligned.setChild(flag1 ? checkOffset : (BaseNode) null);
					nextScaledAligned.setChild(checkScaledOffset);
				}
				case 2 -> {
					nextAligned.setChild(flag1 ? arrowLeft : (BaseNode) null);
					nextScaledAligned.setChild(arrowLeftScaled);
				}
				case 3 -> {
					nextAligned.setChild(flag1 ? play : (BaseNode) null);
					nextScaledAligned.setChild(playScaled);
				}
				case 4 -> {
					nextAligned.setChild(flag1 ? pause : (BaseNode) null);
					nextScaledAligned.setChild(pauseScaled);
				}
				case 5 -> {
					nextAligned.setChild(flag1 ? menu : (BaseNode) null);
					nextScaledAligned.setChild(menuScaled);
				}
				// Ordinals past 5 throw after state and active have already been stored.
				default -> throw new ArenaException("Type not implemented: " + state0, 0);
			}
		}
	}
}
