package app.designer;

/**
 * The view that a designer panel shows: it stands for the designer dialog (its screen), through
 * which a designed model is opened in the match's HUD.
 */
public final class DesignerView {

	public final DesignerDialog screen;

	public DesignerView(DesignerDialog screen) {
		this.screen = screen;
	}
}
