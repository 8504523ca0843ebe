package app.advice;

import app.graphics.Batch;
import app.ui8.DropdownPanel;
import widget.Widget;

/**
 * Draws scrolling vertical stripes over the owner's content area in the host tint.
 */
public final class ScanlineDecorator extends MapActions {
	public DropdownPanel owner;
	public final CellState host;

	public ScanlineDecorator(CellState host) { super(host, 2); this.host = host; }
	
	@Override
	public void handleWidget(DropdownPanel owner) {
		this.owner = owner;
	}
	@Override
	public void handleElement(Batch canvas) {
		// skip drawing while any child is active
		for (int i = 0, length = owner.children.size; i < length; i++) {
			if (owner.getChild(i).isActive()) return;
		}
		
		int ox = host.padding.left;
		// With a non-reversed layout the stripes start 2 px lower than the top padding.
		int oy = !host.layout.reversed ? host.padding.top + 2 : host.padding.top;
		int ew = owner.width -  host.padding.left - host.padding.right;
		int eh = owner.height - oy - host.padding.bottom;
		
		// stripes of width w, spaced 2*w apart, scrolling with time and clipped to the content area
		for (int w = 3, mp = (int)((canvas.getTime() / 80) % (w*2)), x = mp - w; x < ew; x += w*2) {
			int sw = Math.min(w, ew - x);
			int sx = x;
			if (x < 0) {
				// A stripe that starts left of the content area is trimmed to begin at 0.
				sw += x;
				sx = 0;
			}
			canvas.fillRect(ox + sx, oy, sw, (float) eh, host.tint);
		}
	}
	
	@Override
	public void handleNode(Widget node) {
		owner = (DropdownPanel) node;
	}
}
