package app.clock;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.cell.CellClickListener;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * One cell of a FeatureListView: a row with the feature's text and, for root access only, a
 * badge. The listener hears when the cell is clicked.
 */
public final class FeatureCell extends ViewBase {

	/** Key that a resolver builds a feature cell for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new FeatureCell(resolver);
		}
	}.getType();

	/** Told when the cell is clicked. */
	public CellClickListener listener;

	/** The feature's text. */
	public final TextLabel label;

	/** Marks the cell for root access; its owner shows or hides it. */
	public final TextLabel badge;

	public final LinearLayout row;

	public FeatureCell(IconLinkResolver resolver) {
		super(resolver);
		this.label = new TextLabel();
		this.badge = new TextLabel(GameBase.translate("Root[i18n]: Root"));
		this.row = GameBase.horizontalBox(2);
		this.row.addChild(this.label, true);
		this.row.addChild(this.badge, false);
	}

	@Override
	public final Element getTarget() {
		return this.row;
	}

	/** Shown on its own, the cell sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget target, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.row);
		target.placeCentered(popup);
	}
}
