/*
 * Handles the two actions of a balloon panel, chosen by kind. Kind 0 asks in a confirmation dialog
 * whether to remove the balloon. Any other kind opens the balloon editor panel on the panel's
 * selected balloon. The editor panel is a single instance fetched from Icons.DEFAULT, so opening
 * sets its editor and balloon, and reset clears them.
 */
package app.editor6;

import app.profile2.ViewCallback;
import app.editor5.ImageEditor;
import app.editor.AbstractFontRenderer;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import balloon.Balloon;
import icons.Icons;
import widget.AbstractContainer;

public final class BalloonAction implements PanelAction {
    public final int kind;
    public final BalloonPanel context;

    @Override
    public final void invoke() {
        switch(this.kind) {
        case 0:
            // This only shows the dialog. The answer goes to the ViewCallback built with this
            // action and 15, and the button labels are passed in Remove, Cancel order.
            AbstractFontRenderer.showDialogNoResult(MessageType.INQUIRY,
            	GameBase.translate("RemoveBalloon[i18n]: Remove Balloon"),
            	GameBase.translate("RemoveBalloonConfirmETC[i18n]: Do you really want to remove the balloon?"),
        	    new ViewCallback(this, 15),
        	    new CharSequence[] {
        	        GameBase.translate("Remove[i18n]: Remove"),
        	    	GameBase.translate("Cancel[i18n]: Cancel")
        	    });
            break;
        default:
            BalloonPanel endpoint = this.context;
            ImageEditor editor = endpoint.editor;
            Balloon balloon = endpoint.selectedClip;

            // The same panel object is reused on every open, so both fields must be set before
            // drawing, or it keeps the values from the previous open.
            BalloonEditorPanel panel = (BalloonEditorPanel) Icons.DEFAULT.getIcon(BalloonEditorPanel.SIZE);
            panel.editorView = editor;
            panel.balloon = balloon;

            AbstractContainer root = GameBase.root;
            panel.drawTo(root, root.width / 2, root.height / 2);
            break;
        }

    }

    /**
     * Clears the balloon and editor that the shared balloon editor panel holds, so a newly opened
     * file does not edit a balloon of the one before.
     */
    public static void reset() {
        BalloonEditorPanel panel = (BalloonEditorPanel) Icons.DEFAULT.getIcon(BalloonEditorPanel.SIZE);
        panel.editorView = null;
        panel.balloon = null;
    }

    public BalloonAction(BalloonPanel context, int kind) {
        this.kind = kind;
        this.context = context;
    }
}
