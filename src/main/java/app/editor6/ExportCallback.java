/*
 * Starts an export after a file is picked. It shows an exporting progress label, then schedules a
 * DispatchTask with code 15 at standard priority on the app, passing this callback, the label and
 * the chosen files.
 */
package app.editor6;

import app.asset.Signature2;
import app.async.Priority;
import app.config.ConfigReport;
import app.editor5.AbstractContent;
import app.editor5.EditorSession;
import app.gameui.Label;
import app.gui.column.Strings;
import app.tasks2.DispatchTask;
import app.ui3.ColorsCallback;
import app.vfs.VfsFile;

public final class ExportCallback implements ColorsCallback
{
    public final Signature2 filter;
    public final EditorSession project;
    public final long startTime;
    public final float scale;
    public final AbstractContent track;

    public ExportCallback(Signature2 filter, EditorSession project, long startTime, float scale, AbstractContent track)
    {
        this.filter = filter;
        this.project = project;
        this.startTime = startTime;
        this.scale = scale;
        this.track = track;
    }

    @Override
    public final void onColors(VfsFile[] paramArrayVfsFile)
    {
        // A null array, an empty one or more than one file does nothing and shows no message.
        if (paramArrayVfsFile != null && paramArrayVfsFile.length == 1)
        {
            Label dispatchTask = Strings.showProgress("exporting[i18n]: exporting", new StringBuilder(), "...", false);
            DispatchTask exportRunner = new DispatchTask(this, dispatchTask, paramArrayVfsFile, 15);
            ConfigReport.getApp().schedule(exportRunner, Priority.STD);
        }
    }
}
