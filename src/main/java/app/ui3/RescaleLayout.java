package app.ui3;

import app.model4.BaseGroup;

/**
 * Group whose children are all KeyButtons placed on a fixed grid of cells.
 */
public final class RescaleLayout extends BaseGroup {

	public RescaleLayout(int capacity){
		super(capacity);
	}

	@Override
	public final void layoutChildren(int totalWidth, int totalHeight){
		this.width = totalWidth;
		this.height = totalHeight;
		// Every child is cast to KeyButton, so any other child type throws here.
		for(int i = 0;i < this.children.count;i++){
			KeyButton button = (KeyButton) this.getChild(i);
			// key positions and sizes are given on a grid of 20 columns and 8 rows
			this.moveChild(button, button.key.pressX * totalWidth / 20, button.key.pressY * totalHeight / 8, button.key.flags * totalWidth / 20, button.key.count * totalHeight / 8);
		}
	}

}
