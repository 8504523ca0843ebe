/*
 * Carries one of four changes selected by kind, with a single integer value. Kind 0 deletes the
 * balloon at that overlay index after detaching any balloons parented to it, and kind 1 removes
 * the layer at that index. Kind 2 sets the movie depth, and at Integer.MAX_VALUE also resets the
 * base offsets of the view and its preview. Any other kind sets the layer manager's step size. The
 * first two constructors fix kinds 0 and 1, and the third takes the kind and value directly.
 */
package app.action3;

import app.collect.ObjectList;
import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.RefCountedTimeline;
import balloon.Balloon;
import balloon.PageSequence;

public final class RemoveAction extends Action {
    public final int kind;
    public final int value;

    @Override
    public void apply(EditorSession session, TimelineEditor editor) {
        int n;

        switch (kind) {
            case 0: {
                PageSequence overlay = session.overlay;
                int index = this.value;
                // The balloon is fetched before the list changes so it can be matched by identity
                // and paused afterwards.
                Balloon removed = (Balloon) overlay.pages.get(index);

                // Detach every balloon whose parent is the one being removed
                ObjectList list;
                int i = 0;
                // Each pass re-reads overlay.pages and clears the parent of every other balloon
                // that points at the one being removed.
                while (true) {
                    list = overlay.pages;
                    if (i >= list.size) {
                        break;
                    }
                    Balloon other = (Balloon) list.get(i);
                    if (removed != other) {
                        Balloon parent = other.parent;
                        if (parent == removed && parent != null) {
                            other.parent = null;
                            other.invalidate();
                        }
                    }
                    i++;
                }
                // Removal happens only after all children are detached.
                list.removeIndex(index);

                n = overlay.depth;

                // pause is called once per level of overlay depth, matching the run calls made
                // when BalloonEditAction creates a balloon.
                for (int j = 0; j < n; ++j) {
                    removed.pause();
                }

                break;
            }
            case 1: {
                LayerManager layers = session.view.layerMetadata;
                Layer layer = layers.getLayer(this.value);
                layers.removeLayer(layer);
                break;
            }
            case 2: {

                Movie movie = session.view;
                int depth = this.value;

                n = Integer.MAX_VALUE;
                movie.setDepth(depth);

                // Only a depth of Integer.MAX_VALUE resets the offsets; the preview may be null
                // and is then skipped.
                if (depth == n) {
                    Movie view = session.view;
                    view.baseOffset = 0;
                    RefCountedTimeline preview = view.preview;
                    if (preview != null) {
                        preview.baseOffset = 0;
                    }
                }
                break;
            }
            default:

            {
                session.view.layerMetadata.setStepSize(value);
                break;
            }
         }
      }

    public RemoveAction(PageSequence overlay, Balloon p) {
        super("DeleteBalloon[i18n]: Delete Balloon");
        this.value = overlay.indexOf(p);
        kind = 0;
       }

    public RemoveAction(Layer i) {
        super("DeleteLayer[i18n]: Delete Layer");
        this.kind = 1;
        this.value = i.getIndex();
    }

    /**
     * Kind 3 is labelled Step and every other kind Loops; apply treats 2 as a depth and any kind
     * from 3 up as a step size.
     */
    public RemoveAction(int n, int kind) {
        super(kind == 3 ? "Step[i18n]: Step" : "Loops[i18n]: Loops");
        this.kind = kind;
        this.value = n;
    }

}
