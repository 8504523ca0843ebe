/*
 * Draws a nine-slice frame, then over it the name of the first selected piece with a one-pixel
 * black shadow, then the base widget's content. The label is cached in the task dispatcher: first
 * holds the model, third the piece and second the label. It is rebuilt only when the selected
 * piece or its model differs from those.
 */
package app.hud3;

import app.editor3.SwapHost;
import actor.Actor;
import app.crash.Diagnostics;
import app.editor3.ProfileGraphPanel;
import app.editor3.SwapHost;
import app.effects.NineSliceLayout;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.graphics.Batch;
import app.model4.InsetWidget;
import app.model5.Model;
import app.model5.Piece;
import app.parse.TaskDispatcher;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;

/**
 * Selected-unit name display panel.
 *
 * <p>Shows the name of the currently selected unit, cached until the
 * selection or its model changes.
 */
public final class SelectedNameView extends InsetWidget {

    public final TaskDispatcher dispatcher;
    public final ScopedStateNode textBox;
    public final NineSliceLayout nameBox;

    public SelectedNameView(SwapHost model, ProfileGraphPanel eventSource,
            TaskDispatcher task) {
        super(eventSource, 13, 14, 20, 20);
        this.textBox =
                ScopedStateNode.withState(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge(), TintSettings.createDefault());
        this.dispatcher = task;
        MenuBuilder engine16 = (MenuBuilder) model.state.resource;
        this.nameBox = new NineSliceLayout(
                engine16.labelB, 0, 39, 40, 78, 0, 92, 93, 118);
    }

    @Override
    public final void render(Batch batch) {
        nameBox.drawRegionTimed(batch, 0, 0, width, height, batch.getTime());

        String label;
        TaskDispatcher task13 = dispatcher;
        SwapHost model16 = (SwapHost) task13.owner;
        Piece demo = model16.state
                .getSettings().selectionState.selection.getFirstUnit();
        // With nothing selected no text is drawn and the cache is left as it was, so reselecting
        // the same piece reuses its label.
        if (demo == null) {
            label = null;
        } else {
            if (demo != (Piece) task13.third
                    || demo.model != (Model) task13.first) {
                task13.first = demo.model;
                task13.third = demo;
                Actor player16 =
                        model16.state
                        .session.getSettings();
                String labelCache = demo.cachedName;
                // A cached name on the piece wins. Otherwise the model's display name is
                // translated only if it exists and the piece is revealed, meaning it has no
                // validator or its owner matches the session's player. Any other case falls back
                // to getLabel(false).
                if (labelCache == null) {

                    Model spec9 = demo.model;
                    boolean revealed =
                            !demo.hasValidator
                            || demo.ownership
                                    .matchesOwner(player16);
                    labelCache = revealed
                            && spec9.displayName != null
                            ? GameBase.translate(spec9.displayName)
                            : spec9.getLabel(false);
                }
                task13.second = labelCache;
            }
            label = (String) task13.second;
        }
        if (label != null) {
            ScopedStateNode renderer = textBox;
            // The black copy one pixel right and down, drawn first, becomes the shadow under the
            // white text.
            renderer.drawNatural(batch, label,
                    0xFF000000, 20 + 1, -10 + 1, 400, 40);
            renderer.drawNatural(batch, label,
                    0xFFFFFFFF, 20, -10, 400, 40);
        }

        super.render(batch);
    }
}
