package dialogs;

import app.menu2.PopupWidget;
import app.ui13.GameBase;
import app.ui8.TextLabel;

/**
 * A message that a game event brings up over the map: a title and its text, both given as
 * translation keys. build makes the popup widget that shows it.
 */
public final class Popup {
	public final String title;
	public final String text;

	public Popup(String title, String text) {
		this.title = title;
		this.text = text;
	}

	/**
	 * The popup widget with the translated title over the translated text; the text scrolls when
	 * it is longer than the popup. With closable the popup starts enabled, so a touch closes it.
	 */
	public PopupWidget build(Object resources, boolean closable) {
		PopupWidget widget = new PopupWidget(GameBase.translate(title));
		TextLabel label = GameBase.wrapLabel(GameBase.translate(text));
		widget.setContentView(GameBase.createScrollable(480, 600, 10, label));
		widget.setDisabled(!closable);
		return widget;
	}
}
