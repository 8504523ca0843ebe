/*
 * Abstract menu entry holding a translated label, colour, icon index and visibility fixed at
 * construction. It also carries mutable selection, tooltip and update-time state. Subclasses
 * supply execute, which acts on a MenuItemRow.
 */
package app.menu;

import app.ui13.GameBase;

public abstract class MenuItem extends menu.MenuEntry {
	
	public final String label;
	public final int color, iconIndex;
	public final boolean visible;
	
	public boolean selected = false;
	
	public String tooltip = null;
	public long lastUpdated = 0L;
	
	public MenuItem(String label, int color, int iconIndex, boolean visible) {
		this.label = GameBase.translate(label);
		this.color = color;
		this.iconIndex = iconIndex;
		this.visible = visible;
	}
	
	public abstract void execute(MenuItemRow slots);
	
	public String getLabel() {return null;}
	
	public String getSubtitle() {return null;}
	
}
