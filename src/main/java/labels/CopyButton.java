package labels;

import app.advice.ButtonSkin;
import app.ui8.Button;
import app.ui8.StateListenerAdapter;
import clipboard.ClipboardHelper;
import rows.CopySource;
import suppliers.TextSupplier;

/**
 * A button that copies the text of its source to the clipboard when clicked; label is the text
 * that the button shows. A source without text copies nothing.
 */
public final class CopyButton extends Button {
    public final CopySource source;

    public CopyButton(ButtonSkin skin, CopySource source, CharSequence label) {
        super(skin, label, null, null);
        this.source = source;
        source.view = this;
        this.stateListener = new StateListenerAdapter() {
            @Override
            public void onToggleOff() {
                TextSupplier content = CopyButton.this.source.content;
                if (content != null) {
                    ClipboardHelper.copy(content.get());
                }
            }
        };
    }
}
