package app.games;

import app.effects.SolidRect;
import app.geometry.Insets;
import app.geometry2.Size;
import app.gui.column.ComponentWrapper;
import app.model4.LinearLayout;
import app.render.PaddedBoxFactory;
import app.render.PaddedBoxRenderer;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.TextLabel;
import widget.Element;

/**
 * The row that shows one game of the catalog: its icon on a button, then its title above a
 * description, all over a background colour that starts transparent.
 */
public final class SoftwareItemView extends ComponentWrapper {
    public final Button button;
    public final TextLabel title;
    public final TextLabel description;
    private final SolidRect background;

    public SoftwareItemView() {
        this(new SolidRect(0), new Button(), new TextLabel(), new TextLabel());
    }

    private SoftwareItemView(SolidRect background, Button button, TextLabel title, TextLabel description) {
        super(new PaddedBoxRenderer(new PaddedBoxFactory(Insets.of(0, 0, 0, 0), Size.of(0, 0), background)),
                row(button, title, description), 1);
        this.background = background;
        this.button = button;
        this.title = title;
        this.description = description;
    }

    /**
     * The button on the left; title and description stacked in the rest of the row.
     */
    private static Element row(Button button, TextLabel title, TextLabel description) {
        LinearLayout text = GameBase.verticalBox(2);
        text.addChild(title, false);
        text.addChild(description, false);
        LinearLayout row = GameBase.horizontalBox(2);
        row.addChild(button, false);
        row.addChild(text, true);
        return row;
    }

    /**
     * Fills the row behind its content with the given ARGB colour.
     */
    public final void setBackgroundColor(int color) {
        this.background.color = color;
    }
}
