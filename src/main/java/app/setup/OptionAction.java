/*
 * Runs one of six preset switches picked by the action number: 0 turns on the map grid, 1 enables
 * SwapHost, 2 to 4 set SwapHost.size to 100, 200 or 400, and any other number sets 800.
 */
package app.setup;

import app.editor3.SwapHost;
import app.map.MapView;
import app.tasks.PryData;

public final class OptionAction implements PryData {

	public final int action;

	public OptionAction(final int action) {
		this.action = action;
	}

	@Override
	public final void run() {
		switch (this.action) {
			case 0: {
				MapView.showGrid = true;
				break;
			}
			case 1: {
				SwapHost.enabled = true;
				break;
			}
			case 2: {
				SwapHost.size = 100;
				break;
			}
			case 3: {
				SwapHost.size = 200;
				break;
			}
			case 4: {
				SwapHost.size = 400;
				break;
			}
			default: {
				SwapHost.size = 800;
				break;
			}
		}
	}

}
