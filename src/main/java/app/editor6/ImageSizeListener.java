/*
 * Handles index clicks from a small dialog's list menus and turns the two chosen list positions
 * into a timeline command. mode picks the owner dialog and the command kind. Mode 0 reads from an
 * InsertBlankFramesDialog and pushes kind 6. Any other mode reads from a CutFramesDialog and
 * pushes kind 7. Both branches then close the menu.
 */
package app.editor6;

import app.menu2.IndexedClickListener;
import app.ui8.ListMenu;
import app.action3.TimelineStep;
import icons.ViewBase;

public final class ImageSizeListener implements IndexedClickListener {
    public final int mode;
    public final ViewBase owner;
    public final ListMenu source;
    public final int step;
    public final ListMenu target;
    public final app.menu2.ListMenu callback;

    public ImageSizeListener(ViewBase arg1, ListMenu arg2, int arg3, ListMenu arg4, app.menu2.ListMenu arg5, int arg6) {
        super();
        this.mode = arg6;
        this.owner = arg1;
        this.source = arg2;
        this.step = arg3;
        this.target = arg4;
        this.callback = arg5;
    }

    @Override
    public void onClick() {
        // onClick does nothing in either branch.
        switch(this.mode) {
            case 0: {
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onIndexClick(int val) {
        switch(this.mode) {
            case 0: {
                if(val == 0) {
                    // Frame positions are list indexes scaled by step. For example, with step 5,
                    // source index 2 and target index 4, from is 10 and to is 20.
                    int from = this.source.selectedIndex * this.step;
                    int to = this.target.selectedIndex * this.step;
                    // The owner and its controller target must have the cast types, or a
                    // ClassCastException is thrown. A null callback skips the push without
                    // failing.
                    TimelineEditor editor = (TimelineEditor) ((DialogLauncher)((InsertBlankFramesDialog)this.owner).controller.target).callback;
                    if(editor != null) {
                        TimelineStep timelineStep = new TimelineStep(from, to, 6);
                        editor.timeline.pushCommand(timelineStep);
                    }
                }

                // The menu closes for every index, even when val is not 0 and no command was
                // pushed.
                this.callback.close();
                return;
            }
            default: {
                if(val == 0) {
                    int from = this.source.selectedIndex * this.step;
                    int to = this.target.selectedIndex * this.step;
                    // Same path as mode 0, but it reads the editor through the CutFramesDialog's
                    // factory field and uses command kind 7.
                    TimelineEditor editor = (TimelineEditor) ((DialogLauncher)((CutFramesDialog)this.owner).factory.target).callback;
                    if(editor != null) {
                        TimelineStep timelineStep = new TimelineStep(from, to, 7);
                        editor.timeline.pushCommand(timelineStep);
                    }
                }

                this.callback.close();
                return;
            }
        }
    }

    private void reset() {
    }

    private void flush() {
    }
}
