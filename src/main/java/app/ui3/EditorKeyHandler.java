/*
 * Key-capture dropdown that assigns the next pressed key to the IconPanel held as its handler's
 * target. Escape clears the assignment. Any other key replaces it only when it is of the same
 * kind, modifier or not, as the current key. In both cases the panel listener's mark is updated
 * and animations run, and the dropdown paints a filled backdrop behind its contents.
 */
package app.ui3;

import s1.AbstractCanvas;
import app.editor3.EventHandler;
import app.graphics.Batch;
import app.layout.HeaderSection;
import app.menu2.DropdownMenu;
import app.shortcuts.KeyCode;
import app.shortcuts.ModifierKey;

public final class EditorKeyHandler extends DropdownMenu {
    public final EventHandler handler;

    public EditorKeyHandler(EventHandler handler, HeaderSection section) {
        super(section, null);
        this.handler = handler;
    }

    @Override
    public final boolean dispatchEvent(MultiListener source, KeyCode key, boolean handled) {
        if (!handled) {
            KeyCode escape = KeyCode.ESCAPE;
            EventHandler handler = this.handler;
            if (key != escape) {
                // only accept a key of the same kind (modifier or not) as the current one
                boolean currentIsModifier = ModifierKey.fromKey(((IconPanel) handler.target).primaryImage) != null;
                boolean keyIsModifier = ModifierKey.fromKey(key) != null;
                if (currentIsModifier == keyIsModifier) {
                    IconPanel panel = (IconPanel) handler.target;
                    // The icon is rebuilt only when the key actually changes, but the mark and
                    // animations update either way.
                    if (key != panel.primaryImage) {
                        panel.primaryImage = key;
                        panel.updateIcon();
                    }
                    panel.listener.updateMark(key);
                    this.runAnimations();
                }
            } else {
                // escape clears the assigned key
                IconPanel panel = (IconPanel) handler.target;
                if (panel.primaryImage != null) {
                    panel.primaryImage = null;
                    panel.updateIcon();
                }
                ((IconPanel) handler.target).listener.updateMark(null);
                this.runAnimations();
            }
        }

        // Reports every event as consumed, including ones that arrived already handled.
        return true;
    }

    @Override
    public final void render(Batch batch) {
        float width = this.width;
        float height = this.height;
        ((AbstractCanvas) batch).fillRect(0.0f, 0.0f, width, height, 1610612736);
        super.render(batch);
    }
}
