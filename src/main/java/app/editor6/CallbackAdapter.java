/*
 * Reports how a DispatchTask ended: it hides the task's target, cast to Label, and on failure
 * shows the exception in a throwable popup. The phase is fixed at construction. Every phase
 * behaves alike on failure. On success, only phases other than 0 to 3 also post a translated RAW
 * Exported message.
 */
package app.editor6;

import app.async.ResultCallback;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.state.GameRegistry;
import app.tasks2.DispatchTask;
import app.ui13.GameBase;

public final class CallbackAdapter extends ResultCallback
{
    /**
     * Phases 0 to 3 only hide the label on success; any other value, negative ones included, also
     * shows the exported message.
     */
    public final int phase;
    public final DispatchTask owner;

    public CallbackAdapter(DispatchTask owner, int phase)
    {
        this.phase = phase;
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception error)
    {
        switch (this.phase)
        {
            case 0:
                ((Label) this.owner.target).hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                break;
            case 1:
                ((Label) this.owner.target).hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                break;
            case 2:
                ((Label) this.owner.target).hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                break;
            case 3:
                ((Label) this.owner.target).hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                break;
            default:
                ((Label) this.owner.target).hide();
                AbstractFontRenderer.showThrowablePopup(error, null);
                break;
        }
    }

    @Override
    public final void onSuccess()
    {
        switch (this.phase)
        {
            case 0:
                ((Label) this.owner.target).hide();
                return;
            case 1:
                ((Label) this.owner.target).hide();
                return;
            case 2:
                ((Label) this.owner.target).hide();
                return;
            case 3:
                ((Label) this.owner.target).hide();
                return;
            default:
                ((Label) this.owner.target).hide();
                ComponentProvider provider = GameRegistry.context;
                // GameRegistry.context may be null; then the label is still hidden, but no message
                // is shown.
                if (provider != null) {
                    provider.getPanel().showMessage(GameBase.translate("RAWExported[i18n]: RAW Exported"));
                }
                return;
        }
    }
}
