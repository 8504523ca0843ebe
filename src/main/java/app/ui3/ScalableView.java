/*
 * Shows two size panels with a rotation button between them and turns their values into a
 * ColorStep pushed to the image editor of a bound properties page. The constructor builds both
 * SettingsPanels from the resolver's BoardScreen and points their callbacks at RunnableAdapter
 * codes 0 and 1. It also gives the button a DispatchRunnable with code 24, then stacks width
 * panel, button and height panel, in that order, in the overlay returned by getTarget.
 * applySettings reads the panels and zoom and pushes a step whose mode depends on the bound
 * action's kind. setZoom keeps the zoom field and the button text in step.
 */
package app.ui3;

import app.action2.PurchaseAction;
import app.action3.ColorStep;
import app.avatar2.DispatchRunnable;
import app.callbacks.SettingsPanel;
import app.color.ColorStop;
import app.crash.Diagnostics;
import app.editor5.ImageEditor;
import app.editor6.BalloonPropertiesPage;
import app.editor6.EnabledBinding;
import app.skin.AbstractStyleParser;
import app.ui.OverlayPanel;
import app.ui8.Button;
import balloon.Balloon;
import balloon.PageSequence;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ScalableView extends ViewBase {
	/**
	 * Type key that ViewFactory2 returns for kind 5, the kind whose create builds this view.
	 */
	public static final ComponentFactory KEY = new ComponentFactory(16);
	/**
	 * Starts at Integer.MIN_VALUE so the first setZoom with any other value updates the button;
	 * narrowed to short in applySettings, that start value becomes 0.
	 */
	public int zoom = Integer.MIN_VALUE;
	public boolean autoScale = true;
	public final SettingsPanel widthSlider;
	public final Button rotationPanel;
	public final SettingsPanel heightSlider;
	public final OverlayPanel children;
	/**
	 * Link to the presenter whose onChange action receives the settings; applySettings returns at
	 * once while this is null.
	 */
	public MultiListener binding;

	public ScalableView(IconLinkResolver res) {
		super(res);
		ComponentFactory spec = BoardScreen.FACTORY;
		// Each panel wraps the BoardScreen the resolver returns for BoardScreen.FACTORY; the
		// panel1 and action1 variables are reused for the second panel.
		SettingsPanel panel1 = new SettingsPanel((BoardScreen)res.getIcon(spec));
		widthSlider = panel1;
		RunnableAdapter action1 = new RunnableAdapter(this, 0);
		panel1.callback = action1;
		panel1 = new SettingsPanel((BoardScreen)res.getIcon(spec));
		heightSlider = panel1;
		action1 = new RunnableAdapter(this, 1);
		panel1.callback = action1;
		// The current game must be an AbstractStyleParser, since its button renderer styles the
		// rotation control and the cast throws otherwise.
		Button panelButton = new Button(((AbstractStyleParser)Diagnostics.currentGame).createButtonRenderer(), null, null, null);
		rotationPanel = panelButton;
		DispatchRunnable act = new DispatchRunnable(this, 24);
		panelButton.stateListener = act;
		OverlayPanel panel = new OverlayPanel(this, new Element[] { widthSlider, rotationPanel, heightSlider });
		children = panel;
	}

	@Override
	public final Element getTarget() {
		return children;
	}

	/**
	 * Static entry point that takes the view explicitly and exits early when no binding is set or
	 * the presenter has no onChange action.
	 */
	public static void applySettings(ScalableView view) {
		MultiListener listener = view.binding;
		if(listener == null) return;
		SettingsPanel panel = view.widthSlider;
		int width = panel.getSize();
		SettingsPanel h = view.heightSlider;
		int height = h.getSize();
		ColorStop.of(width, (short)view.zoom, height);
		PurchaseAction action = (PurchaseAction)((BasePresenter)listener.target).onChange;
		if(action == null) return;
		// The action kind picks the ColorStep mode: 16 gives 2, 17 gives 3, 18 gives 0 and any
		// other kind gives 1. Sizes are read from the owner of the action's target, which need not
		// be the view passed in.
		switch(action.kind) {
		default: {
			// Assumes the context is a BalloonPropertiesPage and the target an EnabledBinding; any
			// other type throws ClassCastException.
			BalloonPropertiesPage target = (BalloonPropertiesPage)action.context;
			ImageEditor picker = target.fontPicker;
			PageSequence pages = picker.getDocument().overlay;
			Balloon balloon = target.fontPicker.pendingRender;
			ScalableView source = ((EnabledBinding)action.target).owner;
			int sourceWidth = source.widthSlider.getSize();
			int sourceHeight = source.heightSlider.getSize();
			// Zoom is narrowed to short, so values outside -32768 to 32767 wrap; 40000, for
			// example, becomes -25536.
			ColorStop imageScale = ColorStop.of(sourceWidth, (short)source.zoom, sourceHeight);
			ColorStep step = new ColorStep(pages, balloon, imageScale, 1);
			picker.pushCommand(step);
			break;
		}
		case 16: {
			BalloonPropertiesPage target = (BalloonPropertiesPage)action.context;
			ImageEditor picker = target.fontPicker;
			PageSequence pages = picker.getDocument().overlay;
			Balloon balloon = target.fontPicker.pendingRender;
			ScalableView source = ((EnabledBinding)action.target).owner;
			int sourceWidth = source.widthSlider.getSize();
			int sourceHeight = source.heightSlider.getSize();
			ColorStop imageScale = ColorStop.of(sourceWidth, (short)source.zoom, sourceHeight);
			ColorStep step = new ColorStep(pages, balloon, imageScale, 2);
			picker.pushCommand(step);
			break;
		}
		case 17: {
			BalloonPropertiesPage target = (BalloonPropertiesPage)action.context;
			ImageEditor picker = target.fontPicker;
			PageSequence pages = picker.getDocument().overlay;
			Balloon balloon = target.fontPicker.pendingRender;
			ScalableView source = ((EnabledBinding)action.target).owner;
			int sourceWidth = source.widthSlider.getSize();
			int sourceHeight = source.heightSlider.getSize();
			ColorStop imageScale = ColorStop.of(sourceWidth, (short)source.zoom, sourceHeight);
			ColorStep step = new ColorStep(pages, balloon, imageScale, 3);
			picker.pushCommand(step);
			break;
		}
		case 18: {
			BalloonPropertiesPage target = (BalloonPropertiesPage)action.context;
			ImageEditor picker = target.fontPicker;
			PageSequence pages = picker.getDocument().overlay;
			Balloon balloon = target.fontPicker.pendingRender;
			ScalableView source = ((EnabledBinding)action.target).owner;
			int sourceWidth = source.widthSlider.getSize();
			int sourceHeight = source.heightSlider.getSize();
			ColorStop imageScale = ColorStop.of(sourceWidth, (short)source.zoom, sourceHeight);
			ColorStep step = new ColorStep(pages, balloon, imageScale, 0);
			picker.pushCommand(step);
		}
		}
	}

	/**
	 * Returns early on an unchanged value so the text is reformatted only on a real change; the
	 * button then shows ColorStop.formatDegrees of the new zoom.
	 */
	public final void setZoom(int zoom) {
		if(this.zoom == zoom) return;
		this.zoom = zoom;
		rotationPanel.setText(ColorStop.formatDegrees(zoom));
	}
}
