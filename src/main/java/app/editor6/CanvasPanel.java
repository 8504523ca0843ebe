/*
 * Builds a panel whose root element is a StateUpdater over a palette model, a layer model and a
 * touch scroller. The scroller holds a row of three inset columns: the left handle, the right
 * handle and a vertical box with a disabled draggable slider. Each handle listener gets its own
 * SelectionBinder and RangeChangeListener with the same index. Both listeners have to be assigned
 * before the row that insets them is built, since Java rejects reading a blank final field earlier
 * in the constructor.
 */
package app.editor6;

import app.callbacks.StateUpdater;
import app.context.UiContext;
import app.editor5.ImageEditor;
import app.gameui.GameSettingsMenu;
import app.gui.column.DragPolicies;
import app.gui.column.DraggableComponent;
import app.gui.column.SelectionBinder;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.model4.LinearLayout;
import app.profile2.ViewFactory;
import app.render.OrientedScrollView;
import app.render.SliderRenderer;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class CanvasPanel extends ViewBase {

	public static final ViewFactory SERIAL = new ViewFactory(29);
	
	/**
	 * Model read from the FrameToolbar icon with argument 2; it becomes the first child of layout.
	 */
	public final MapInfoView paletteModel;
	/**
	 * Model read from the TimelineToolbar icon with argument 1; it becomes the second child of
	 * layout.
	 */
	public final MapInfoView layerModel;
	
	public ImageEditor tooltip;
	
	public final StateUpdater layout;
	
	/**
	 * Vertical box whose only child, at index 0, is the disabled draggable slider; it is the third
	 * column of the scroller row.
	 */
	public final LinearLayout tabs;
	
	public final TrackSyncAction rightListener;
	/**
	 * Routes press, drag and release to rightListener; this constructor keeps it only in this
	 * field and does not place it in the element tree.
	 */
	public final SelectionBinder rightSelection;
	
	public final TrackSyncAction leftListener;
	public final SelectionBinder leftSelection;
	
	public CanvasPanel(IconLinkResolver args) {
		super(args);
		
		MapInfoView paletteModel = new MapInfoView((FrameToolbar) args.getIcon(FrameToolbar.TOOLBAR_TAG), 2);
		this.paletteModel = paletteModel;
		
		MapInfoView viewModel = new MapInfoView((TimelineToolbar) args.getIcon(TimelineToolbar.MODEL_KEY), 1);
		this.layerModel = viewModel;
		
		{
			// Each handle is subscribed to press, drag and release on its own binder, and index 0
			// or 1 separates left from right in both the handle and its RangeChangeListener.
			this.leftListener = new TrackSyncAction(this, 0);
			
			SelectionBinder viewSelection = SelectionBinder.create();
			viewSelection.press.add(leftListener);
			viewSelection.drag.attach(leftListener);
			viewSelection.release.add(leftListener);
			viewSelection.onChange = new RangeChangeListener(this, 0);
			
			this.leftSelection = viewSelection;
		}
		
		{
			this.rightListener = new TrackSyncAction(this, 1);
			
			SelectionBinder viewSelection = SelectionBinder.create();
			viewSelection.press.add(rightListener);
			viewSelection.drag.attach(rightListener);
			viewSelection.release.add(rightListener);
			viewSelection.onChange = new RangeChangeListener(this, 1);
			
			this.rightSelection = viewSelection;
		}
		
		TouchScroller relayout;
		
		{
			// Not kept in a field, so after construction the DraggableComponent holds the only
			// reference to it.
			MapInfoView dragHelper = new MapInfoView((AudioPanel) args.getIcon(AudioPanel.STATE_KEY), 4);
			
			LinearLayout relayout2 = GameBase.verticalBox(1);
			this.tabs = relayout2;
			AbstractStyleParser style = (AbstractStyleParser) UiContext.currentGame;
			SliderRenderer styleHelper = style.createSlider();
			relayout2.addChild(new DraggableComponent(styleHelper, DragPolicies.DEFAULT, dragHelper), false);
			relayout2.getChild(0).setState(ButtonState.DISABLED);
			
			{
				AbstractStyleParser style0 = (AbstractStyleParser) UiContext.currentGame;
				// One inset width for all three columns: 28 minus the left padding of a freshly
				// created slider, so a padding of 6 gives 22 and a padding above 28 gives a
				// negative value.
				int id = 28 - style0.createSlider().padding.getLeft();
				
				AbstractStyleParser style1 = (AbstractStyleParser) UiContext.currentGame;
				OrientedScrollView model0 = Strings.createScrollView(style1, style1);
				
				// The spec string has three characters for three children; every GameSettingsMenu
				// in these files has one character per child.
				GameSettingsMenu layout3 = new GameSettingsMenu("...",
					new Element[] {GameBase.inset(id, leftListener), GameBase.inset(id, rightListener), GameBase.inset(id, relayout2)},
						1);
				
				relayout = new TouchScroller(model0, layout3);
				relayout.flagValue = Boolean.TRUE;
			}
		}
		
		// This array fixes the root's child order: palette model, layer model, then the scroller.
		this.layout = new StateUpdater(this, new Element[] {paletteModel, viewModel, relayout});
	}
	
	@Override
	public final Element getTarget() {
		return layout;
	}
}
