/*
 * Once a session result arrives, opens a text panel in the project's working path. The panel is
 * named from a reference resolved from the project and filter, and gets an ExportCallback that
 * carries the export settings.
 */
package app.editor6;

import app.asset.Signature2;
import app.callbacks.ScreenLauncher;
import app.editor5.AbstractContent;
import app.editor5.EditorSession;
import app.format.FormatBase;
import app.ui3.ColorsCallback;

public final class ExportAction implements ResultListener
{
    public final Signature2 filter;
    public final AbstractContent project;
    public final float speed;
    public final long offset;

    public ExportAction(AbstractContent project, Signature2 filter, float speed, long offset) {
        this.project = project;
        this.filter = filter;
        this.speed = speed;
        this.offset = offset;
    }

    @Override
    public final void onResult(EditorSession session)
    {
        Signature2 filter;
        AbstractContent project;
        // The order differs from the fields: offset becomes the callback's startTime and speed
        // becomes its scale.
        ColorsCallback callback = new ExportCallback((filter = this.filter), session, this.offset, this.speed, (project = this.project));
        ScreenLauncher.openTextPanel(callback, project.owner.workingPath, FormatBase.resolveReference(project, filter));
    }
}
