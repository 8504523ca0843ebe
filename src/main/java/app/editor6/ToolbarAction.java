/*
 * Maps a toolbar menu choice, held in a, to one editor command, which is pushed through the
 * FrameToolbar view's pushCommand.
 */
package app.editor6;

import app.action3.MultiEditAction;
import app.action3.ShapeArrangeAction;
import app.action3.TimelineStep;
import app.editor5.ImageEditor;
import app.frames.Layer;
import app.frames.SpriteFrame;

public final class ToolbarAction
    implements MenuAction
{
    public final int a;
    public final FrameToolbar b;

    public ToolbarAction(FrameToolbar frametoolbar, int i)
    {
        a = i;
        b = frametoolbar;
    }

    @Override
    public final void invoke()
    {
        int i = a;
        if (i != 0)
        {
            if (i != 1)
            {
                // Any value other than 0 or 1 builds a MultiEditAction over the document's view
                // and every item from getAllItems.
                FrameToolbar frametoolbar = b;
                ImageEditor imageeditor = frametoolbar.view;
                imageeditor.pushCommand(new MultiEditAction(imageeditor.getDocument().view, frametoolbar.view.getAllItems()));
            } else
            {
                FrameToolbar frametoolbar1 = b;
                // Value 1 passes the layer found by findHitItem and all items to
                // ShapeArrangeAction, with 1 as its first argument.
                Layer layer = frametoolbar1.view.findHitItem();
                SpriteFrame aspriteframe[] = frametoolbar1.view.getAllItems();
                frametoolbar1.view.pushCommand(new ShapeArrangeAction(1, layer, aspriteframe));
            }
        } else
        {
            FrameToolbar frametoolbar2 = b;
            // Value 0 uses only the first item together with the hit layer.
            SpriteFrame spriteframe = frametoolbar2.view.getFirstItem();
            Layer layer1 = frametoolbar2.view.findHitItem();
            frametoolbar2.view.pushCommand(new TimelineStep(layer1, spriteframe));
        }
    }
}
