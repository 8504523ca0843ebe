/*
 * AbstractBoxRenderer with its own TYPE token; all drawing and sizing are inherited.
 */
package app.render;

import app.counter.SyncCounter;
import app.ui12.MultiCallback;

public final class SimpleBoxRenderer extends AbstractBoxRenderer implements SyncCounter {
	public static final MultiCallback TYPE = new MultiCallback(26);
	
	public SimpleBoxRenderer(AbstractBoxFactory state) {
		super(state);
	}
}
