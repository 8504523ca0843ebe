/*
 * Picture proxy that draws, in mode 0, the canvas cached at ruleCache[index].
 */
package game2;

import app.film.PictProxy;

public final class ControllerProxy extends PictProxy {

	public ControllerProxy(final int index) {
		super(null, new DualDispatch(index, 0));
	}
	
}
