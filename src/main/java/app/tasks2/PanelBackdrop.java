/*
 * Panel background whose look and input handling depend on mode5. In render(), modes 0 and 3 to 6
 * draw the same shape with a 5-pixel offset, mode 1 fills a strip at the left edge, and mode 7
 * fills from x = 0 to just past left; each then calls super.render. Mode 2 draws only through the
 * parent class, but its motion and hover handlers return true without calling the parent class, so
 * events stop there. ActionRunner shows and hides these panels from toggles.
 */
package app.tasks2;

import app.gameui.GameSettingsMenu;
import app.geometry.Shapes;
import app.graphics.Batch;
import app.input.PointerTracker;

public final class PanelBackdrop extends GameSettingsMenu {

	public final int mode5;

	public PanelBackdrop(int a, int b) {
		// The second argument to super is always 1; a is passed through unchanged.
		super(a, 1);
		this.mode5 = b;
	}

	@Override
	public void render(Batch batch) {
		switch (mode5) {
		case 0: {
			int dx = 5, dy = 5;
			// The shape starts 5 pixels left and 5 down, spanning left + 10 by height - 10.
			Shapes.drawShape(batch, -dx, dy, left + 10, height - 10, dx, 0x28000000);
			super.render(batch);
			break;
		}
		case 1:
			// The strip runs from left - 256 to left + 4, since -256 + 260 = 4.
			batch.fillRect(left - 256, 0, 260, height, 0x10FFFFFF);
			super.render(batch);
			break;
		case 3: {
			int dx = 5, dy = 5;
			Shapes.drawShape(batch, -dx, dy, left + 10, height - 10, dx, 0x28000000);
			super.render(batch);
			break;
		}
		case 4: {
			int dx = 5, dy = 5;
			Shapes.drawShape(batch, -dx, dy, left + 10, height - 10, dx, 0x28000000);
			super.render(batch);
			break;
		}
		case 5: {
			int dx = 5, dy = 5;
			Shapes.drawShape(batch, -dx, dy, left + 10, height - 10, dx, 0x28000000);
			super.render(batch);
			break;
		}
		case 6: {
			int dx = 5, dy = 5;
			Shapes.drawShape(batch, -dx, dy, left + 10, height - 10, dx, 0x28000000);
			super.render(batch);
			break;
		}
		case 7: {
			// Example: with left = 100, the strip covers x = 0 to 105.
			batch.fillRect(0, 0, left + 5, height, 0x08FFFFFF);
			super.render(batch);
			break;
		}
		default:
			super.render(batch);
			break;
		}
	}

	@Override
	public boolean dispatchMotion(int action, boolean a, float b, int c, int d, PointerTracker origin) {
		switch (mode5) {
		case 2:
			break;
		default:
			return super.dispatchMotion(action, a, b, c, d, origin);
		}
		// Only mode 2 reaches here, returning true without calling the parent handler.
		return true;
	}

	@Override
	public boolean dispatchHover(boolean enter, boolean leaving, int c, int d, PointerTracker origin) {
		switch (mode5) {
		case 2:
			break;
		default:
			return super.dispatchHover(enter, leaving, c, d, origin);
		}
		return true;
	}
	
	/**
	 * Default panel with mode 5 and first argument 16.
	 */
	public PanelBackdrop() {
		super(16, 1);
		this.mode5 = 5;
	}
}
