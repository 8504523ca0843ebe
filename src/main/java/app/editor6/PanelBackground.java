/*
 * Settings-menu row that paints a background split at x = 310, then draws its children.
 */
package app.editor6;

import app.gameui.GameSettingsMenu;
import app.graphics.Batch;
import widget.Element;

public final class PanelBackground extends GameSettingsMenu
{
	public final int variant;
	
	@Override
	public void render(final Batch batch) {
		switch (this.variant) {
			case 0: {
				final int w = this.width;
				// Fills stop one unit short of the height; the right part is width minus 310, for
				// example 490 for a width of 800.
				final int n = this.height - 1;
				final float n2 = 310;
				batch.fillRect(0f, 0f, n2, (float) n, -14671840);
				batch.fillRect(n2, 0f, (float) (w - 310), (float) n, -12566464);
				break;
			}
			// Other variants also outline the left part, starting at x = 1 and 307 wide.
			default: {
				final int w2 = this.width;
				final int n3 = this.height - 1;
				final float n4 = 310;
				batch.fillRect(0f, 0f, n4, (float) n3, -14671840);
				batch.drawRect(1f, 0f, 310 - 3, (float) n3, -12566464);
				batch.fillRect(n4, 0f, (float) (w2 - 310), (float) n3, -13619152);
				break;
			}
		}
		super.render(batch);
	}
	
	public PanelBackground(final String s, final Element[] array, final int variant) {
		super(s, array, 0);
		this.variant = variant;
	}
}
