/*
 * Reports a width that depends on the slot index and the image loader; a disabled loader gives 0
 * in every slot.
 */
package app.menu;

import app.checkout.ImageLoader;
import app.state.GameRegistry;
import app.ui13.GameBase;
import app.ui2.GameMenuView;

public final class ScoreSource extends GameBase {	
	
	public final int index;
	public final ImageLoader source;
	
	public ScoreSource(ImageLoader source, int index) {
		this.index = index;
		this.source = source;
	}
	
	@Override
	public final int getWidth() {
		int w;
		switch (index) {
		case SCORE:
			w = 0;
			ImageLoader source = this.source;
			if (source.enabled) {
				boolean acc = source.isHighRes();
				// Example: with a maximum duration of 20, a low-res loader gives 70 and a high-res
				// loader gives 50.
				w = acc ? 50 : 50 + source.getMaxDuration();
			}
			break;
		default:
			// Other slots are 30 wide only while the game menu's selection is active.
			w = (this.source.enabled && ((GameMenuView) GameRegistry.context.getPanel().target).isSelectionActive() ? 30 : 0);
		}
		return w;
	}
	
	private static final int SCORE = 0;
	
}
