/*
 * When executed, turns parallel per-part lists into an AvatarAssembly and hands it, or the
 * exception that stopped it, to the ForwardingCallback held in context.primary. Entry i of flags,
 * colors, indices, extras and overlays all describe parts.get(i), so each list needs at least
 * parts.size entries. Each entry becomes one Border added through AvatarAssembly.addLayer, which
 * sorts the layers and checks their sizes.
 */
package app.avatar;

import app.asset.Holder;
import app.async.Callback;
import app.async.ResultCallback;
import app.collect.ObjectList;
import app.color.Filter;
import app.film.PictBase;
import app.relay.ForwardingCallback;

public final class AssemblyTask extends ResultCallback {

    /**
     * Supplies the result target; its primary must be a ForwardingCallback, since both execute and
     * onFailure cast it.
     */
    public final TaskCallback context;
    public final Breed                   breed;
    public final Style                   style;
    public final boolean                       flagged;
    public final ObjectList                   parts;
    public final ObjectList                   flags;
    public final ObjectList                   colors;
    public final ObjectList                   indices, extras;
    public final ObjectList                   overlays;

    public AssemblyTask(TaskCallback results, Breed breed, Style style,
            boolean flagged, ObjectList parts, ObjectList flags,
            ObjectList colors, ObjectList indices,
            ObjectList extras, ObjectList overlays) {
        super();

        context  = results;
        this.breed    = breed;
        this.style    = style;
        this.flagged = flagged;
        this.parts    = parts;
        this.flags    = flags;
        this.colors   = colors;
        this.indices  = indices;
        this.extras   = extras;
        this.overlays = overlays;
    }


    @Override
    public final void execute() {
        // Pre-cached local variables:
        final Callback target  = (ForwardingCallback) context.primary;
        final ObjectList  overlays  = this.overlays;
        final ObjectList  extras  = this.extras;
        final ObjectList  indices = this.indices;
        final ObjectList  colors  = this.colors;

        try {
            // Assemble breed:
            Breed type  = this.breed;
            Style style = this.style;
            boolean   flagged   = this.flagged;

            AvatarAssembly assembly = new AvatarAssembly();
            assembly.breed = type;
            assembly.style = style;
            assembly.flagged = flagged;
            assembly.layers = new ObjectList(16, true);

            // Process all parts:
            for (int i = 0; i < parts.size; i++) {
                // Get breed part at current index:
                BreedPart  part  = (BreedPart) parts.get(i);
                // Unboxed directly, so a null flag entry throws and is reported through onError.
                boolean          state = (Boolean) flags.get(i);
                // colors.get(i) is a list of Holders whose value is a frame picture; its size sets
                // the frame count.
                PictBase[] frames =
                        new PictBase[((ObjectList) colors.get(i)).size];

                // Extract bitmaps:
                for (int j = 0; j < frames.length; j++) {
                    Holder bitmap = (Holder) ((ObjectList) colors.get(i)).get(j);
                    frames[j] = (PictBase) bitmap.value;
                }

                // A null start or end entry reaches Border.create as -1.
                int start = indices.get(i) != null ? (Integer) indices.get(i) : -1;
                int end   = extras.get(i) != null ? (Integer) extras.get(i) : -1;
                // A null overlay entry gives a null filter array; otherwise the list is turned
                // into a Filter array.
                Filter[]
                       filters     =
                        overlays.get(i) != null ? (Filter[]) ((ObjectList) overlays.get(i)).toArray(Filter.class) :
                                null;

                // Add tile layer:
                assembly.addLayer(Border
                        .create(part, state, frames, start, end, filters));
            }

            // Reply with the new assembly built:
            target.onResult(assembly);
        }
        catch (Exception ex) {

            // Failure:
            target.onError(ex);
        }
    }


    /**
     * Forwards the error to the same ForwardingCallback that execute reports to.
     */
    @Override
    public final void onFailure(Exception error) {
        ((ForwardingCallback) context.primary).onError(error);
    }
}
