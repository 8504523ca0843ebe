package app.skin;

import app.advice.AdviceView;
import app.advice.ButtonBar;
import app.advice.InputStyle;
import app.advice.LabelSpec;
import app.advice.LabelStyle;
import app.advice.OptionBar;
import app.advice.OptionListStyle;
import app.advice.PopupMenuStyle;
import app.advice.ProgressSpec;
import app.advice.SliderResources;
import app.advice.SliderStyle;
import app.advice.TooltipParams;
import app.advice.TooltipSpec;
import app.advice.ViewSpec;
import app.android.AnimatedCursor;
import app.android.MouseHandler;
import app.collect.Config;
import app.editor.AbstractFontRenderer;
import app.effects.EmptyNode;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.TextLayout;
import app.media.MediaAsset;
import app.pixel.Bitmap;
import app.pixel.Canvas;
import app.render.CaptionStyle;
import app.render.SliderFactory;
import app.scale.ScaleConfig;
import app.theme.Theme;

import audio.volume.AudioSource;

/**
 * The skin loaded from the gui directory at boot (see ScreenLayout): the text font, the cursors,
 * the interface sounds and the images and configs of every widget, from which it builds and
 * registers the widget style factories.
 */
public final class ThemeSkin extends Theme {

	/** True when the skin's own gui font was loaded in place of the fallback. */
	public final boolean customFont;

	public final FontMetrics normalFont;
	public final FontMetrics largeFont;
	public final FontMetrics smallFont;

	public final AnimatedCursor cursorDefault;
	public final AnimatedCursor cursorWait;
	public final AnimatedCursor cursorText;
	public final AnimatedCursor cursorLink;
	public final AnimatedCursor cursorDrag;
	public final AnimatedCursor cursorHand;
	public final AnimatedCursor cursorMove;
	public final AnimatedCursor cursorSize000;
	public final AnimatedCursor cursorSize045;
	public final AnimatedCursor cursorSize090;
	public final AnimatedCursor cursorSize135;
	public final AnimatedCursor cursorInfo;
	/** The cursor shown over text inputs. */
	public final AnimatedCursor ringDisabled;

	/** The push sound, played by buttons. */
	public final AudioSource hintFont;
	/** The swap sound, played when an option or label changes. */
	public final AudioSource labelFont;
	/** The fail sound. */
	public final AudioSource failSound;

	/** The three toast images: plain, left-to-right and right-to-left. */
	public final Canvas toastView;
	public final Canvas toastViewLtr;
	public final Canvas toastViewRtl;

	public final Canvas backgroundImage;
	public final Canvas panelImage;
	public final Canvas frameImage;
	public final Canvas borderImage;
	public final Canvas[] layers;

	public ThemeSkin(
			final boolean customFont,
			final FontMetrics textFont,
			final Bitmap curCurClip,
			final Config curCurConfig,
			final Bitmap curWaitClip,
			final Config curWaitConfig,
			final Bitmap curTextClip,
			final Config curTextConfig,
			final Bitmap curLinkClip,
			final Config curLinkConfig,
			final Bitmap curDragClip,
			final Config curDragConfig,
			final Bitmap curHandClip,
			final Config curHandConfig,
			final Bitmap curMoveClip,
			final Config curMoveConfig,
			final Bitmap curSize000Clip,
			final Config curSize000Config,
			final Bitmap curSize045Clip,
			final Config curSize045Config,
			final Bitmap curSize090Clip,
			final Config curSize090Config,
			final Bitmap curSize135Clip,
			final Config curSize135Config,
			final Bitmap curInfoClip,
			final Config curInfoConfig,
			final MediaAsset sndPush,
			final MediaAsset sndSwap,
			final MediaAsset sndFail,
			final ScaleConfig box,
			final ScaleConfig car,
			final Config carConfig,
			final ScaleConfig gfxAft,
			final ScaleConfig gfxBar,
			final ScaleConfig gfxDialogClose,
			final ScaleConfig gfxDialogIcons,
			final ScaleConfig gfxDialogPanelInput,
			final ScaleConfig gfxDialogPanelPlain,
			final ScaleConfig gfxPanel,
			final ScaleConfig gfxPopup,
			final ScaleConfig gfxPopupMenu,
			final ScaleConfig gfxMenu,
			final ScaleConfig gfxMenuBar,
			final ScaleConfig gfxTitle,
			final ScaleConfig gfxTabbed,
			final ScaleConfig gfxDivider,
			final ScaleConfig gfxButton,
			final ScaleConfig gfxToggle,
			final ScaleConfig gfxChoice,
			final ScaleConfig gfxRadio,
			final ScaleConfig gfxCheckbox,
			final ScaleConfig gfxInput,
			final ScaleConfig gfxDropdown,
			final ScaleConfig gfxDropdownOption,
			final ScaleConfig gfxList,
			final ScaleConfig gfxListOption,
			final ScaleConfig gfxSlider,
			final ScaleConfig gfxAmount,
			final ScaleConfig gfxAmountButton,
			final ScaleConfig gfxBorder,
			final ScaleConfig gfxBorderTitled,
			final ScaleConfig gfxAdvice,
			final Canvas gfxAdviceTutor,
			final ScaleConfig gfxTooltip,
			final ScaleConfig gfxTooltipKnob,
			final ScaleConfig gfxBubble,
			final ScaleConfig gfxToast,
			final ScaleConfig gfxProgress,
			final ScaleConfig gfxLoader,
			final ScaleConfig gfxLoaderPanel,
			final ScaleConfig gfxLoaderPopup,
			final ScaleConfig gfxDraggable,
			final Config screenConfig,
			final Config dialogPanelInputConfig,
			final Config dialogPanelPlainConfig,
			final Config panelConfig,
			final Config columnedConfig,
			final Config popupMenuConfig,
			final Config popupPaneConfig,
			final Config menuConfig,
			final Config menuBarConfig,
			final Config viewportScrollConfig,
			final Config viewportTouchConfig,
			final Config titleConfig,
			final Config labelConfig,
			final Config labelMiniConfig,
			final Config dividerConfig,
			final Config documentConfig,
			final Config borderConfig,
			final Config borderTitledConfig,
			final Config tabbedConfig,
			final Config buttonConfig,
			final Config linkConfig,
			final Config toggleConfig,
			final Config choiceConfig,
			final Config checkboxConfig,
			final Config radioConfig,
			final Config inputLineConfig,
			final Config inputAreaConfig,
			final Config dropdownConfig,
			final Config dropdownInputConfig,
			final Config listConfig,
			final Config sliderConfig,
			final Config amountConfig,
			final Config progressConfig,
			final Config loaderPanelConfig,
			final Config loaderPopupConfig,
			final Config adviceConfig,
			final Config tooltipConfig,
			final Config tooltipKnobConfig,
			final Config bubbleConfig,
			final Config toastConfig,
			final Config draggableConfig) {
		this.customFont = customFont;
		this.normalFont = textFont;
		// Large and small keep the 3 : 2 : 1 ratio of the default skin around the normal size.
		this.largeFont = ScaledFont.of(textFont, 1.5F);
		this.smallFont = ScaledFont.of(textFont, 0.5F);

		this.cursorDefault = createCursor(curCurClip, curCurConfig);
		this.cursorWait = createCursor(curWaitClip, curWaitConfig);
		this.cursorText = createCursor(curTextClip, curTextConfig);
		this.cursorLink = createCursor(curLinkClip, curLinkConfig);
		this.cursorDrag = createCursor(curDragClip, curDragConfig);
		this.cursorHand = createCursor(curHandClip, curHandConfig);
		this.cursorMove = createCursor(curMoveClip, curMoveConfig);
		this.cursorSize000 = createCursor(curSize000Clip, curSize000Config);
		this.cursorSize045 = createCursor(curSize045Clip, curSize045Config);
		this.cursorSize090 = createCursor(curSize090Clip, curSize090Config);
		this.cursorSize135 = createCursor(curSize135Clip, curSize135Config);
		this.cursorInfo = createCursor(curInfoClip, curInfoConfig);
		this.ringDisabled = this.cursorText;

		this.hintFont = toAudio(sndPush);
		this.labelFont = toAudio(sndSwap);
		this.failSound = toAudio(sndFail);

		// The toast image is a strip of three equal pieces: plain, left-to-right, right-to-left.
		if (gfxToast != null) {
			final String view = toastConfig.getString("view", null);
			final int w = gfxToast.getWidth() / 3;
			final int h = gfxToast.getHeight();
			this.toastView = parseViewSpec(gfxToast, view, 0, 0, w, h);
			this.toastViewLtr = parseViewSpec(gfxToast, view, w, 0, w, h);
			this.toastViewRtl = parseViewSpec(gfxToast, view, w * 2, 0, w, h);
		} else {
			this.toastView = EmptyNode.INSTANCE;
			this.toastViewLtr = EmptyNode.INSTANCE;
			this.toastViewRtl = EmptyNode.INSTANCE;
		}

		this.backgroundImage = orEmpty(box);
		this.panelImage = orEmpty(gfxPanel);
		this.frameImage = orEmpty(gfxPopup);
		this.borderImage = orEmpty(gfxBorder);
		this.layers = new Canvas[] {orEmpty(gfxPanel), orEmpty(gfxPopup), orEmpty(gfxPopupMenu), orEmpty(gfxMenu)};

		// The base styles that every skin has come from the skin that the game had until now (the
		// default skin); this theme's own styles replace them where it has its own.
		if (app.crash.Diagnostics.currentGame instanceof AbstractStyleParser) {
			AbstractStyleParser base = (AbstractStyleParser) app.crash.Diagnostics.currentGame;
			synchronized (base.lock) {
				for (int i = 0; i < base.cache.list.size; i++) {
					Object key = base.cache.list.get(i);
					if (!this.cache.order.contains(key)) {
						this.registerFactory((Typed) base.cache.order.get(key));
					}
				}
			}
		}
		// The style factories read the fields above, so they are built last.
		this.registerFactory(LabelSpec.fromAttributes(this, toggleConfig, gfxToggle));
		this.registerFactory(SliderFactory.create(this, draggableConfig, gfxDraggable));
		this.registerFactory(CaptionStyle.fromConfig(this, titleConfig, gfxTitle));
		this.registerFactory(SliderStyle.create(this, sliderConfig, gfxSlider));
		this.registerFactory(TooltipSpec.create(this, tooltipConfig, gfxTooltip));
		this.registerFactory(TooltipParams.fromStyle(this, tooltipKnobConfig, gfxTooltip, gfxTooltipKnob));
		this.registerFactory(ProgressSpec.create(this, progressConfig, gfxProgress));
		this.registerFactory(OptionListStyle.fromAttributes(this, listConfig, gfxList, gfxListOption));
		this.registerFactory(ViewSpec.create(this, borderTitledConfig, gfxBorderTitled));
		// the option bar's style, as the knob groups (MenuBar) read it
		this.registerFactory(new app.advice.AgentInfo(OptionBar.create(this, choiceConfig, gfxChoice)));
		this.registerFactory(LabelStyle.create(this, labelConfig, gfxDialogIcons, box));
		// the titled columns (ColumnEntry's TextRenderer), framed with the border's image
		this.registerFactory(app.render.TextFactory.create(this, columnedConfig, gfxBorder));
		// the dialogs' panel (ButtonPanelView): the plain panel, its close button and its icons
		this.registerFactory(app.layout.ButtonLayout.create(this, dialogPanelPlainConfig, gfxDialogPanelPlain, gfxDialogIcons, gfxDialogClose));
		// the links (TextLabelRenderer)
		this.registerFactory(app.advice.MessageType.create(this, linkConfig));
		// the loading popup's label (ImageWidget)
		this.registerFactory(app.advice.LabelStyle2.create(this, loaderPopupConfig, gfxLoader, gfxLoaderPopup));
		this.registerFactory(createProgressStyle(labelConfig));
		this.registerFactory(AdviceView.create(this, adviceConfig, gfxAdvice, gfxAdviceTutor));
		this.registerFactory(ButtonBar.create(this, amountConfig, gfxAmount, gfxAmountButton));
		this.registerFactory(InputStyle.create(this, inputLineConfig, gfxInput));
		// the text fields (LabelWidget), as the input area sets them
		this.registerFactory(app.advice.LabelStyle3.create(this, inputAreaConfig, gfxInput));
		// buttons in the theme's font and frames (gfx_button: its seven states)
		this.registerFactory(app.advice.ButtonStyle.fromStyleSheet(this, buttonConfig, gfxButton));
		this.registerFactory(createToggleSprites(checkboxConfig, gfxCheckbox));
		// list menus: the popup and its options, the drop-down button's frames, the layers' scroll views
		this.registerFactory(PopupMenuStyle.fromAttributes(this, popupMenuConfig, this.layers, gfxPopupMenu, gfxDropdown));
		// text buttons (TextLabelRenderer): the link cursor and the normal font, grey, blue when
		// highlighted, orange when pushed, grey when disabled
		this.registerFactory(new app.advice.MessageType(app.geometry.Insets.of(0, 0, 0, 0), getCursor(), this.normalFont,
				0xff808080, 0xff808080, 0xff009fdb, 0xff009fdb, 0xfff26522, 0xfff26522, 0xff808080,
				app.font.Alignment.POPULAR, app.font.Alignment.POPULAR));
	}

	/**
	 * The style of progress labels ("loading...", ImageWidget): the label config's padding and
	 * colour in the normal font, no transitions, no images, no size limits.
	 */
	private app.advice.LabelStyle2 createProgressStyle(final Config config) {
		final app.advice.LabelStyle2 style = new app.advice.LabelStyle2();
		style.transitionIn = style.transitionOut = timeline.Timeline.EMPTY;
		style.padding = parseInsets(config.getString("padding", null));
		style.gapping = app.geometry.Gapping.of(0);
		style.minimum = app.geometry2.Size.of(0, 0);
		style.maximum = app.geometry2.Size.UNSET;
		style.font = this.normalFont;
		style.fontColor = parseIntOrDefault(config.getString("font_color", null));
		style.justifyX = app.font.Alignment.CENTRED;
		style.justifyY = app.font.Alignment.CENTRED;
		style.indication = style.background = style.focusState = EmptyNode.INSTANCE;
		return style;
	}

	/**
	 * The sprites of the toggle switch (app.advice.SliderRenderer, as SimpleToggle draws it): the
	 * checkbox image holds 14 frames side by side, in the order of SliderResources' arguments; the
	 * switch plays the swap sound.
	 */
	private SliderResources createToggleSprites(final Config config, final ScaleConfig image) {
		final app.atlas.ManagedRegion region = (app.atlas.ManagedRegion) image;
		final int w = region.regionWidth / 14;
		final Canvas[] f = new Canvas[14];
		for (int i = 0; i < f.length; i++) {
			f[i] = parseViewSpec(image, config.getString("view", null), w * i, 0, w, region.regionHeight);
		}
		return new SliderResources(this.labelFont, f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10],
				f[11], f[12], f[13]);
	}

	/**
	 * A cursor from its image and config (hotspot_x, hotspot_y); null when the platform has no
	 * mouse cursors and nothing was loaded.
	 */
	private static AnimatedCursor createCursor(Bitmap clip, Config config) {
		final Object device = AbstractFontRenderer.getConfig();
		if ((clip == null) || !(device instanceof MouseHandler)) {
			return null;
		}
		final int x = (config != null) ? config.getInt(0, "hotspot_x") : 0;
		final int y = (config != null) ? config.getInt(0, "hotspot_y") : 0;
		return ((MouseHandler) device).loadCursor(clip, x, y);
	}

	private static Canvas orEmpty(Canvas image) {
		return (image != null) ? image : EmptyNode.INSTANCE;
	}

	private static AudioSource toAudio(MediaAsset sound) {
		// a loaded clip plays as it is; another skin sound through its play
		return (sound instanceof AudioSource) ? (AudioSource) sound : (sound != null) ? new SkinSound(sound) : AudioSource.SILENT;
	}

	/** Same as getStyledFont. */
	public final FontMetrics resolveFont(String textSize, String textStyle) {
		return getStyledFont(textSize, textStyle);
	}

	@Override
	public final void run() {
		this.normalFont.run();
		this.largeFont.run();
		this.smallFont.run();
	}

	@Override
	public final void pause() {
		this.normalFont.pause();
		this.largeFont.pause();
		this.smallFont.pause();
	}

	@Override
	public final AnimatedCursor getDefaultView() {
		return this.cursorDefault;
	}

	@Override
	public final AnimatedCursor getPressedView() {
		return this.cursorDrag;
	}

	@Override
	public final AnimatedCursor getFocusedView() {
		return this.cursorText;
	}

	@Override
	public final AnimatedCursor getDisabledView() {
		return this.cursorWait;
	}

	@Override
	public final AnimatedCursor getActiveView() {
		return this.cursorHand;
	}

	@Override
	public final AnimatedCursor getInactiveView() {
		return this.cursorInfo;
	}

	@Override
	public final AnimatedCursor getSelectedView() {
		return this.cursorMove;
	}

	@Override
	public final AnimatedCursor getHoverView() {
		return this.cursorLink;
	}

	@Override
	public final AnimatedCursor getViewNorth() {
		return this.cursorSize090;
	}

	@Override
	public final AnimatedCursor getViewEast() {
		return this.cursorSize000;
	}

	@Override
	public final AnimatedCursor getViewSouth() {
		return this.cursorSize045;
	}

	@Override
	public final AnimatedCursor getViewWest() {
		return this.cursorSize135;
	}

	@Override
	public final Canvas getBackgroundImage() {
		return this.backgroundImage;
	}

	@Override
	public final Canvas getPanelImage() {
		return this.panelImage;
	}

	@Override
	public final Canvas getFrameImage() {
		return this.frameImage;
	}

	@Override
	public final Canvas getBorderImage() {
		return this.borderImage;
	}

	@Override
	public final TextLayout getFontConfig() {
		return (this.normalFont instanceof TextLayout) ? (TextLayout) this.normalFont : null;
	}

	@Override
	public final FontMetrics getTextSizeLarge() {
		return this.largeFont;
	}

	@Override
	public final FontMetrics getTextSizeNormal() {
		return this.normalFont;
	}

	@Override
	public final FontMetrics getTextSizeSmall() {
		return this.smallFont;
	}

	@Override
	public final Canvas[] getLayers() {
		return this.layers;
	}

	@Override
	public final Canvas getLayer(boolean secondary) {
		return secondary ? this.frameImage : this.panelImage;
	}

	@Override
	public final boolean isEnabled() {
		return this.customFont;
	}

	@Override
	public final AudioSource getClickSound() {
		return this.hintFont;
	}

	@Override
	public final AudioSource getSelectSound() {
		return this.labelFont;
	}

	@Override
	public final AudioSource getBackSound() {
		return this.failSound;
	}

	/**
	 * A skin sound as an audio source: play starts the sound, stop ends the last instance played.
	 */
	private static final class SkinSound implements AudioSource {
		private final MediaAsset sound;
		private long playing = -1L;
		private float volume = 1.0F;

		SkinSound(MediaAsset sound) {
			this.sound = sound;
			if (sound instanceof media.Sound) {
				this.volume = ((media.Sound) sound).volume;
			}
		}

		@Override
		public void play() {
			this.sound.play();
			this.playing = (this.sound instanceof media.Sound) ? ((media.Sound) this.sound).playing : -1L;
		}

		@Override
		public void stop() {
			if ((this.playing != -1L) && (this.sound instanceof media.Sound)) {
				com.badlogic.gdx.audio.Sound clip = ((media.Sound) this.sound).clip;
				if (clip != null) {
					clip.stop(this.playing);
				}
			}
			this.playing = -1L;
		}

		@Override
		public void run() {
			play();
		}

		@Override
		public void pause() {
			stop();
		}

		@Override
		public float getVolume() {
			return this.volume;
		}

		@Override
		public void setVolume(float volume) {
			this.volume = volume;
			if (this.sound instanceof media.Sound) {
				((media.Sound) this.sound).volume = volume;
			}
		}
	}
}
