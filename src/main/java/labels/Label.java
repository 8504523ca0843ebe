package labels;

import app.advice.DefaultLabelFactory;
import app.advice.StyleSpec;
import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.ui8.TextLabel;

/**
 * A plain text label in the given font: no padding, left and top aligned as the popular
 * alignment gives it, drawn white so that a tint around it colours it.
 */
public class Label extends TextLabel {

    public Label(FontMetrics font) {
        this(font, null);
    }

    public Label(FontMetrics font, CharSequence text) {
        super(new DefaultLabelFactory(new StyleSpec(Insets.of(0, 0, 0, 0), font, -1, Alignment.POPULAR, Alignment.POPULAR, false)), text);
    }
}
