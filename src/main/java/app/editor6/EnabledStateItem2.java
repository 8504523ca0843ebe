/*
 * Sets a toolbar button's enabled state on every update from the FrameToolbar view's current
 * selection, with mode choosing the rule, and then lets the base controller finish the update.
 */
package app.editor6;

import app.awards.ScreenController;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.editor5.ImageEditor;
import app.frames.SpriteFrame;
import app.graphics.Clock;
import app.ui.state.ButtonState;

public final class EnabledStateItem2 extends ScreenController
{
    public final int mode;
    public final FrameToolbar host;

    public EnabledStateItem2(FrameToolbar frametoolbar, StyledPanel styledpanel, int i)
    {
        super(styledpanel);
        mode = i;
        host = frametoolbar;
    }

    @Override
    public final void update(Clock clock)
    {
        switch (mode)
        {
        case 0: // '\0'
            // Mode 0 needs exactly one selected item whose order exceeds the document's layer step
            // size.
            if (host.view.getItemCount() == 1 && host.view.getFirstItem().order > host.view.getDocument().view.layerMetadata.stepSize)
                setState(ButtonState.ENABLED);
            else
                setState(ButtonState.DISABLED);
            super.update(clock);
            break;

        case 1: // '\001'
            // Mode 1 needs two or more frames, each starting where the previous one ends. After a
            // frame at layer 4 with order 3 the next must be at layer 7; any gap or overlap breaks
            // out to the disabled state.
            if (host.view.getItemCount() >= 2)
            {
                ImageEditor imageeditor = host.view;
                int j = 1;
                while (true)
                {
                    ObjectSet objectset = imageeditor.selection;
                    ObjectList objectlist = objectset.list;
                    if (j >= objectlist.size)
                    {
                        setState(ButtonState.ENABLED);
                        super.update(clock);
                        return;
                    }
                    SpriteFrame previous = (SpriteFrame)objectlist.get(j - 1);
                    // frames must follow each other without gaps
                    if (((SpriteFrame)objectset.list.get(j)).layer != previous.layer + previous.order)
                        break;
                    j++;
                }
            }
            setState(ButtonState.DISABLED);
            super.update(clock);
            break;

        default:
            // Any other mode is enabled as soon as anything is selected.
            if (host.view.getItemCount() > 0)
                setState(ButtonState.ENABLED);
            else
                setState(ButtonState.DISABLED);
            super.update(clock);
            break;
        }
    }
}
