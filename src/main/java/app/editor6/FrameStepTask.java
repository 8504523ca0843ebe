package app.editor6;

import app.editor5.ImageEditor;
import app.frames.Movie;
import app.math.MathUtil;
import app.ui13.GameBase;
import icons.Icons;
import widget.AbstractContainer;

/**
 * Callback of the timeline bar's buttons, chosen by mode: 0 steps the playhead one step forward,
 * 3 one step back (wrapping around the movie's frames), 1 opens the layer dialog for a new layer
 * and 2 the balloon dialog for a new balloon, both centred on the root container.
 */
public final class FrameStepTask implements Callback
{
    public final TimelineToolbar owner;
    public final int mode;

    public FrameStepTask(TimelineToolbar owner, int mode)
    {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void invoke()
    {
        ImageEditor document = owner.document;
        switch (mode)
        {
            case 1:
            {
                // No layer: the dialog makes a new one.
                LayerMenu menu = (LayerMenu) Icons.DEFAULT.getIcon(LayerMenu.layout);
                menu.document = document;
                menu.layer = null;
                AbstractContainer container = GameBase.rootContainer;
                menu.showAt(container, container.width / 2, container.height / 2);
                return;
            }
            case 2:
            {
                // No balloon: the dialog creates one.
                BalloonEditorPanel panel = (BalloonEditorPanel) Icons.DEFAULT.getIcon(BalloonEditorPanel.SIZE);
                panel.editorView = document;
                panel.balloon = null;
                AbstractContainer root = GameBase.root;
                panel.drawTo(root, root.width / 2, root.height / 2);
                return;
            }
            default:
            {
                Movie movie = document.getDocument().view;
                if (movie != null)
                {
                    long step = movie.layerMetadata.stepSize;
                    int frameCount = movie.getFrameCount();
                    // Wraps modulo the frame count, at least 1 so an empty movie never divides by
                    // zero.
                    document.position = MathUtil.modLong(document.position + (mode == 0 ? step : -step), 1 >= frameCount ? 1 : frameCount);
                }
            }
        }
    }
}
