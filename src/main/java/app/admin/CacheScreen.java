/*
 * Admin screen whose content is a vertical box made at construction; getTarget returns that same
 * box each time.
 */
package app.admin;

import app.model4.LinearLayout;
import app.task.MultiComparator;
import app.ui13.GameBase;
import icons.Icons;
import widget.Element;

public final class CacheScreen extends BaseScreen {
	
	public static final MultiComparator SIZE = new MultiComparator(9);
	
	public final LinearLayout cache;
	
	public CacheScreen() {
		super(Icons.DEFAULT);
		this.cache = GameBase.verticalBox(512);
	}
	
	@Override
	public final Element getTarget() {
		return cache;
	}

}
