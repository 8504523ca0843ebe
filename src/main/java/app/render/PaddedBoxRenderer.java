/*
 * Adds only its TYPE token and extra interfaces to AbstractBoxRenderer, which does all the drawing
 * and sizing from the factory's canvas.
 */
package app.render;

import app.counter.SyncCounter;
import app.drawable.Background;
import app.layoutstyles.PanelStyle;
import app.render3.FrameStyle;
import app.ui12.MultiCallback;

public final class PaddedBoxRenderer extends AbstractBoxRenderer implements SyncCounter, Background, FrameStyle, PanelStyle, app.callback5.FinalPairPredicate, input.Styles {
	public static final MultiCallback TYPE = new MultiCallback(26);
	
	public PaddedBoxRenderer(AbstractBoxFactory state) {
		super(state);
	}
}
