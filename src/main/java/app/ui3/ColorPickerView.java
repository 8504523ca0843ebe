package app.ui3;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.Button;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The confirm bar below a colour picker's fields; the owner enables the button once there is
 * something to apply the colour to, and sets what it does.
 */
public final class ColorPickerView extends ViewBase {
	public final ColorPickerPanel picker;
	public final Button confirmButton;
	public final LinearLayout content = GameBase.verticalBox(2);

	public ColorPickerView(IconLinkResolver resolver, ColorPickerPanel picker) {
		super(resolver);
		this.picker = picker;
		this.confirmButton = new Button(GameBase.translate("OK[i18n]: OK"));
		this.content.addChild(GameBase.rightTop(this.confirmButton), false);
	}

	@Override
	public Element getTarget() {
		return this.content;
	}
}
