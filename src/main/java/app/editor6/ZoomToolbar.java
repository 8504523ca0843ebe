/*
 * Builds a zoom toolbar row from a view model read from HeaderPanel, a ZoomSlider with step items
 * and a percent formatter, four preset buttons and a flexible spacer. Slider changes go to
 * ViewCallback 29, and each preset button goes to PlaybackSpeedAction with its index 0 to 3.
 * getTarget returns that row.
 */
package app.editor6;

import app.advice.CompositeLayout;
import app.advice.InputRenderer;
import app.context.UiContext;
import app.editor5.ImageEditor;
import app.gameui.GameSettingsMenu;
import app.model4.ClampedWidget;
import app.model4.PaddedWidget;
import app.profile2.ViewCallback;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ZoomToolbar extends ViewBase {

	public static final GUID SERIAL = new GUID(15);
	
	public final MapInfoView zoomModel;

	public final ZoomSlider zoomSlider;

	public ImageEditor zoomLabel;
	
	public final GameSettingsMenu content;
	
	public ZoomToolbar(IconLinkResolver args) {
		super(args);
		
		this.zoomModel = new MapInfoView((HeaderPanel) args.getIcon(HeaderPanel.sharedPool), 11);
		
		AbstractStyleParser style = (AbstractStyleParser) UiContext.currentGame;
		
		CompositeLayout sliderStyle = new CompositeLayout(style);
		ZoomSlider zoomSlider = new ZoomSlider(this, sliderStyle);
		
		PercentFormatter measureFormat = new PercentFormatter();
		// Seeds the formatter with Long.MIN_VALUE, far below the slider's limits, and with no
		// cached text, so the first value shown cannot match the seed.
		measureFormat.lastValue = Long.MIN_VALUE;
		measureFormat.cachedText = null;
		
		zoomSlider.style = measureFormat;
		zoomSlider.listener = new ViewCallback(this, 29);
		
		// Range is in percent from 5 to 1600, starting at 100%.
		zoomSlider.setMinWidth(5);
		zoomSlider.setAlignment(1600);
		zoomSlider.setClampedValue(100);
		
		// Items use amounts -1 and 1, then -1600 and 1600. Because 1600 is larger than the
		// 1595-wide span, starting from 100 it gives 1700 or -1500, past either limit.
		zoomSlider.insertItemBefore(-1, "<");
		zoomSlider.insertItemBefore(-1600, "<<");
		zoomSlider.insertItemAfter(1, ">");
		zoomSlider.insertItemAfter(1600, ">>");
		
		this.zoomSlider = zoomSlider;
		
		{
			InputRenderer renderer = style.createInputRenderer();
			
			
			// Only the 50% button reuses the renderer local; each other button gets a new renderer
			// from style.
			Button zoom050 = new Button(renderer, "50%", null, null);
			zoom050.stateListener = new PlaybackSpeedAction(this, 0);
			
			Button zoom100 = new Button(style.createInputRenderer(), "100%", null, null);
			// 100% starts highlighted, matching the slider's starting value of 100.
			zoom100.setState(ButtonState.ENABLED_HIGHLIGHTED);
			zoom100.stateListener = new PlaybackSpeedAction(this, 1);
			
			Button zoom400 = new Button(style.createInputRenderer(), "400%", null, null);
			zoom400.stateListener = new PlaybackSpeedAction(this, 2);
			
			Button zoom800 = new Button(style.createInputRenderer(), "800%", null, null);
			zoom800.stateListener = new PlaybackSpeedAction(this, 3);
			
			// The model is padded with 0 and 150, clamped with Integer.MAX_VALUE and 600, then
			// limited to 300 like the slider and the button row.
			ClampedWidget model = GameBase.limitSize(300, GameBase.clampWidth(new PaddedWidget(zoomModel, 0, 150), Integer.MAX_VALUE, 600));
			
			ClampedWidget slider = GameBase.limitSize(300, zoomSlider);
			
			ClampedWidget menu = GameBase.limitSize(300, new GameSettingsMenu("----", new Element[] {zoom050, zoom100, zoom400, zoom800}, 0));
			
			// Four children for a four-character spec; the flexible spacer is last and lines up
			// with the only dash in the string.
			this.content = new GameSettingsMenu("...-", new Element[] {model, slider, menu, GameBase.flexibleSpacer()}, 1);
		}
	}
	
	@Override
	public final Element getTarget() {
		return content;
	}
}
