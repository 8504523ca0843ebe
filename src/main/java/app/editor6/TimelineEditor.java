/*
 * Applies callback results to an ImageEditor timeline through pushCommand: a finished session
 * becomes a MultiEditAction, and a key event becomes a ResizeStep. The other methods add frames to
 * the timeline, or clear its selection and set a pending render. The no-argument constructor sets
 * type 6 and leaves timeline null, so timeline must be assigned before any method here runs.
 */
package app.editor6;

import app.action3.MultiEditAction;
import app.action3.ResizeStep;
import app.editor.AbstractFontRenderer;
import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.frames.SpriteFrame;
import app.ui3.KeyListener;
import balloon.Balloon;

public final class TimelineEditor implements KeyListener, ResultListener
{
    public final int type;
    public ImageEditor timeline;

    public TimelineEditor()
    {
        this.type = 6;
    }

    public TimelineEditor(ImageEditor timeline, int type)
    {
        this.type = type;
        this.timeline = timeline;
    }

    @Override
    public void onResult(EditorSession doc)
    {
        MultiEditAction cmd = new MultiEditAction(doc);
        this.timeline.pushCommand(cmd);
    }

    public void addEffect(SpriteFrame object)
    {
        this.timeline.addItem(object);
    }

    @Override
    public void onKey(int paramA, int paramB)
    {
        // Only type 0 passes false as ResizeStep's third argument; every other type, 6 included,
        // passes true. A failing push is shown in a popup and not rethrown.
        switch(this.type)
        {
            default:
            {
                try
                {
                    this.timeline.pushCommand(new ResizeStep(paramA, paramB, true));
                }
                catch (Exception error)
                {
                    AbstractFontRenderer.showThrowablePopup(error, null);
                }
                break;
            }

            case 0:
            {
                try
                {
                    this.timeline.pushCommand(new ResizeStep(paramA, paramB, false));
                }
                catch (Exception occX)
                {
                    AbstractFontRenderer.showThrowablePopup(occX, null);
                }
                break;
            }
        }
    }

    public void addEffects(SpriteFrame... effects)
    {
        ImageEditor timeline = this.timeline;
        for (int i = 0; i < effects.length; i++)
        {
            timeline.addItem(effects[i]);
        }
    }

    public void setSource(Balloon paramBalloon)
    {
        this.timeline.selection.clear();
        this.timeline.pendingRender = paramBalloon;
    }
}
