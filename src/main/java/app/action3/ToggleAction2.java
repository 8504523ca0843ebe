/*
 * Sets one boolean setting on a balloon or a layer, chosen by kind. BOLD writes naturalAlign,
 * CROP_LINE writes oval, DASHED_LINE writes enabled, FONT writes bold and then reruns balloon
 * layout, and SLIDE writes visible. INVERT_LAYER and any unknown kind write the layer's
 * deferRefresh flag and refresh its timeline view. DASHED_LINE and FONT invalidate the balloon
 * only when the value actually changes. Every balloon kind points the timeline editor at the
 * balloon when one is given.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import balloon.Balloon;
import balloon.PageSequence;

public final class ToggleAction2 extends Action {
    public static final int BOLD = 0;
    public static final int CROP_LINE = 1;
    public static final int DASHED_LINE = 2;
    public static final int FONT = 3;
    public static final int SLIDE = 4;
    public static final int INVERT_LAYER = 5;

    /**
     * Overlay index of the balloon, or the layer's index for the layer constructor.
     */
    public final int balloonIndex;
    public final int kind;
    public final boolean enabled;

    @Override
    public void apply(EditorSession u, TimelineEditor c) {
        switch(kind) {
            case BOLD: {
                Balloon i = u.overlay.getPage(this.balloonIndex);
                i.naturalAlign = this.enabled;

                if (c != null) {
                    c.setSource(i);
                }
                break;
            }
            case CROP_LINE: {
                Balloon i = u.overlay.getPage(this.balloonIndex);
                i.oval = this.enabled;

                if (c != null) {
                    c.setSource(i);
                }
                break;
            }
            case DASHED_LINE: {
                Balloon i = u.overlay.getPage(this.balloonIndex);
                // invalidate runs only when the flag actually changes.
                if (this.enabled != i.enabled) {
                    i.enabled = this.enabled;
                    i.invalidate();
                }

                if (c != null) {
                    c.setSource(i);
                }
                break;
            }
            case FONT: {
                Balloon i = u.overlay.getPage(this.balloonIndex);
                if (this.enabled != i.bold) {
                    i.bold = this.enabled;
                    i.invalidate();
                }
                // Layout runs even when the flag is unchanged; it only grows the box around its
                // current centre.
                BalloonEditAction.layout(i);
                if (c != null) {
                    c.setSource(i);
                }
                break;
            }
            case SLIDE: {
                Balloon i = u.overlay.getPage(this.balloonIndex);
                i.visible = this.enabled;

                if (c != null) {
                    c.setSource(i);
                }
                break;
            }
            case INVERT_LAYER:
            default: {
                LayerManager lr = u.view.layerMetadata;
                // The stored index is read as a layer index in this branch.
                Layer i = lr.getLayer(balloonIndex);
                i.deferRefresh = this.enabled;

                // The refresh goes through the layer's manager once the flag is set.
                i.manager.timeline.refreshView();
                break;
            }
        }
    }

    public ToggleAction2(PageSequence overlay, Balloon p, boolean enabled, int kind) {
        // BOLD and any kind without its own label are labelled Bold.
        super(kind == CROP_LINE ? "Crop[i18n]: Crop" : kind == DASHED_LINE ? "Dashed[i18n]: Dashed" : kind == FONT ? "Font[i18n]: Font" : kind == SLIDE ? "Slide[i18n]: Slide" : "Bold[i18n]: Bold");
        this.kind = kind;
        this.balloonIndex = overlay.indexOf(p);
        this.enabled = enabled;
    }

    /**
     * The layer form always uses INVERT_LAYER.
     */
    public ToggleAction2(Layer i, boolean enabled) {
        super("Layer[i18n]: Layer");
        this.kind = INVERT_LAYER;
        this.balloonIndex = i.getIndex();
        this.enabled = enabled;
    }


 }
