/*
 * Base for keyboards that fan each char and key event out to their registered listeners in list
 * order. Key events first update the eventBus key state, so listeners already see the new state.
 * Subclasses answer the device queries, and every keyboard reports the same TYPE tag.
 */
package app.input;

import app.collect.ObjectList;
import app.editor3.MultiHandler;
import app.geometry2.Size;
import app.model.TaggedValue;
import app.shortcuts.KeyCode;
import app.ui3.MultiListener;

public abstract class Keyboard implements KeyListener, Typed {
    public static final TaggedValue TYPE = new TaggedValue("Keyboard[i18n]: Keyboard", 5);
    public final MultiListener eventBus = new MultiListener();
    public final ObjectList children = new ObjectList(8, true);

    @Override
    public final void onChar(char chr) {
        for(int i = 0; i < this.children.size; ++i) {
            ((KeyListener)this.children.get(i)).onChar(chr);
        }

    }

    @Override
    public final void onKey(KeyCode key, boolean down) {
        this.eventBus.setKeyState(key, down);

        for(int i = 0; i < this.children.size; ++i) {
            ((KeyListener)this.children.get(i)).onKey(key, down);
        }

    }

    /**
     * CompositeKeyboard overrides add and remove to subscribe itself to its sources only while it
     * has listeners.
     */
    public void add(KeyListener key) {
        this.children.add(key);
    }

    public void remove(KeyListener key) {
        this.children.remove(key, false);
    }

    public abstract boolean isHardware();

    public abstract boolean isOnscreen();

    public abstract Size getLayout();

    public abstract void show();

    public abstract void setup(MultiHandler handler);

    @Override
    public final TaggedValue getType() {
        return TYPE;
    }
}
