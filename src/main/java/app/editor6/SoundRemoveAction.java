/*
 * Runs one of two actions for an AudioPanel's sound, chosen by a. A value of 0 asks for
 * confirmation before removal; any other value opens a panel on the track's clip file.
 */
package app.editor6;

import app.callbacks.ScreenLauncher;
import app.editor.AbstractFontRenderer;
import app.media.AudioFormat;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.vfs.VfsFile;
import app.profile2.ViewCallback;

public final class SoundRemoveAction
    implements MenuAction
{
    public final int a;
    public final AudioPanel b;

    public SoundRemoveAction(AudioPanel audiopanel, int i)
    {
        a = i;
        b = audiopanel;
    }

    @Override
    public final void invoke()
    {
        if (a == 0)
        {
            // The user's answer is delivered to ViewCallback(this, 13), with Remove and Cancel as
            // the two choices.
            AbstractFontRenderer.showDialog(MessageType.INQUIRY, GameBase.translate("RemoveSound[i18n]: Remove Sound"), GameBase.translate("RemoveSoundConfirmETC[i18n]: Do you really want to remove the sound?"), new ViewCallback(this, 13), new CharSequence[] {
                GameBase.translate("Remove[i18n]: Remove"), GameBase.translate("Cancel[i18n]: Cancel")
            });
            return;
        } else
        {
            // Results of the opened panel come back through ViewCallback(this, 14), separate from
            // the dialog's callback.
            ViewCallback viewcallback = new ViewCallback(this, 14);
            VfsFile vfsfile = b.track.clip.file;
            AudioFormat audioformat = AudioFormat.ANY;
            com.android.billingclient.api.d d1 = new com.android.billingclient.api.d(24, viewcallback, audioformat, false);
            ScreenLauncher.openPanelFlagged(d1, vfsfile, false);
            return;
        }
    }
}
