/*
 * Dropdown-based overlay that ignores motion events while any pointer is down. It runs its
 * animations on the first event that reports zero pointers, and its motion handler returns
 * nothing.
 */
package app.ui3;

import app.input.PointerTracker;
import app.layout.HeaderSection;
import app.menu2.DropdownMenu;
import widget.Element;

public final class ReleaseButton extends DropdownMenu {

	public ReleaseButton(HeaderSection header, Element content){
		super(header, content);
	}

	@Override
	public final void dispatchMotion(int pointer, boolean pressed, float pressure, int x, int y, PointerTracker tracker){
		// react once no pointer is down any more
		if(tracker.pointerCount == 0){
			this.runAnimations();
		}else{
			;
		}
	}

}
