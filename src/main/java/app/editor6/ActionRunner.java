/*
 * Runs one editor menu action, chosen by kind, against the content of the host's menuHandler. Most
 * actions cast that content to ImageEditor to reach its EditorSession. Dialog actions take a view
 * from Icons.DEFAULT, give it the session and a TaskCallbackHandler, and wrap it in a launcher.
 * The launcher's callback is a TimelineEditor with a per-action type code, and the launcher goes
 * to GameBase.screens.handlePress. Other kinds open a format, panels or a close confirmation.
 */
package app.editor6;

import app.callbacks.ScreenLauncher;
import app.editor5.AbstractContent;
import app.editor5.ContentHolder;
import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.format.FormatBase;
import app.menu2.ActionCallback;
import app.profile2.ViewCallback;
import app.tasks2.ActionTask;
import app.ui11.PageFactory;
import app.ui13.GameBase;
import app.ui8.StringListener;
import app.vfs.VfsFile;
import icons.Icons;

public final class ActionRunner implements ActionCallback, StringListener
{

    /**
     * Selects the branch in onAction. Cases 0 to 7 and 9 each return; any other value, 8 included,
     * runs the panel code after the switch.
     */
    public final int kind;
    public final MainMenuBar host;

    public ActionRunner(MainMenuBar host, int kind)
    {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onValue(String what)
    {
        // Ignores the text it receives. It calls app.screens.ScreenLauncher, not the imported
        // app.callbacks.ScreenLauncher, with the same true flag as kind 5.
        app.screens.ScreenLauncher.openDialog(((ImageEditor)this.host.menuHandler.content).getDocument(), true);
    }

    @Override
    public void onAction()
    {
        switch (this.kind)
        {
            case 0:
            {
                ImageEditor document = (ImageEditor) this.host.menuHandler.content;
                EditorSession context = document.getDocument();
                // The TimelineEditor type code differs per action (2, 3, 4 and 5 for kinds 0, 1, 2
                // and 4) and is set as the launcher's callback below.
                TimelineEditor dialog = new TimelineEditor(document, 2);
                InsertBlankFramesDialog v = (InsertBlankFramesDialog) Icons.DEFAULT.getIcon(InsertBlankFramesDialog.TYPE);
                DialogLauncher layout = new DialogLauncher(v, 0);
                // The controller is bound to the same launcher the dialog sits in, so each refers
                // to the other, and both are wired before handlePress receives the launcher.
                v.controller = new TaskCallbackHandler(layout, 4);
                v.model = context;
                layout.callback = dialog;
                GameBase.screens.handlePress(layout);
                return;
            }

            case 1:
            {
                ImageEditor document = (ImageEditor) this.host.menuHandler.content;
                EditorSession context = document.getDocument();
                TimelineEditor dialog = new TimelineEditor(document, 3);
                CutFramesDialog v = (CutFramesDialog) Icons.DEFAULT.getIcon(CutFramesDialog.TYPE);
                DialogLauncher layout = new DialogLauncher(v, 1);
                v.factory = new TaskCallbackHandler(layout, 5);
                v.project = context;
                layout.callback = dialog;
                GameBase.screens.handlePress(layout);
                return;
            }

            case 2:
            {
                ImageEditor document = (ImageEditor) this.host.menuHandler.content;
                EditorSession context = document.getDocument();
                TimelineEditor dialog = new TimelineEditor(document, 4);
                AdjustmentPage v = (AdjustmentPage) Icons.DEFAULT.getIcon(AdjustmentPage.FACTORY);
                PageFactory layout = new PageFactory(v, 28);
                v.helper = new TaskCallbackHandler(layout, 2);
                // Unlike kinds 0 and 1, the page receives the result of
                // EditorSession.POOL.copy(context) rather than the session itself.
                v.panelBuilder = (EditorSession) EditorSession.POOL.copy(context);
                layout.callback = dialog;
                GameBase.screens.handlePress(layout);
                return;
            }
            case 3:
                // Opens the content with its default format, keyed by the content's own signature;
                // this branch does not cast to ImageEditor.
                FormatBase.openDefault(this.host.menuHandler.content, this.host.menuHandler.content.getSignature());
                return;
            case 4:
                ImageEditor document3 = (ImageEditor) this.host.menuHandler.content;
                EditorSession context3 = document3.getDocument();
                TimelineEditor dialog3 = new TimelineEditor(document3, 5);
                PageFactory.showOverlay(dialog3, context3, true);
                return;

            case 5:
            {
                EditorSession v_3 = ((ImageEditor) this.host.menuHandler.content).getDocument();
                app.screens.ScreenLauncher.openDialog(v_3, true);
                return;
            }

            case 6:
            {
                EditorSession v_2 = ((ImageEditor) this.host.menuHandler.content).getDocument();
                app.screens.ScreenLauncher.openDialog(v_2, false);
                return;
            }

            case 7:
            {
                // The close confirmation gets a task wrapping this runner with code 13, with the
                // menuHandler as the source.
                ActionTask content = new ActionTask(this, 13);
                ContentHolder source = this.host.menuHandler;
                FormatBase.confirmClose(content, source);
                return;
            }
            case 9:
            {
                AbstractContent content = this.host.menuHandler.content;
                ViewCallback callback = new ViewCallback(content, 8);
                ScreenLauncher.openTextPanel(callback, content.owner.workingPath, FormatBase.resolveReference(content, content.getSignature()));
                return;
            }
        }
        ViewCallback callback;
        VfsFile owner;
        // Only reached by kinds with no case. This runner is nested in a ViewCallback with code
        // 25, which is nested in one with code 12, and the panel opens on the menuHandler's
        // working path with the flag false.
        callback = new ViewCallback(this, 25);
        owner = this.host.menuHandler.workingPath;
        ViewCallback callback2 = new ViewCallback(callback, 12);
        ScreenLauncher.openPanel(callback2, owner, false);
    }
}
