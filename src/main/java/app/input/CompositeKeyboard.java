/*
 * Joins an optional hardware keyboard and an optional onscreen keyboard into one Keyboard. While
 * it has at least one listener it subscribes itself to both sources, so their char and key events
 * pass through the inherited forwarding to its own listeners. Layout, show and setup calls go only
 * to the onscreen source and do nothing without it.
 */
package app.input;

import app.error2.ArenaException;
import app.editor3.MultiHandler;
import app.geometry2.Size;

public final class CompositeKeyboard extends Keyboard {
    public final Keyboard hardware;
    public final Keyboard onscreen;

    public CompositeKeyboard(Keyboard hardware, Keyboard onscreen) {
        // Each source must match its role, and either may be null. A composite with both null
        // accepts listeners but never receives events.
        if (hardware != null && hardware.isOnscreen()) {
            throw new ArenaException("Hardware keyboard is an Onscreen keyboard.", 0);
        } else if (onscreen != null && !onscreen.isOnscreen()) {
            throw new ArenaException("Onscreen keyboard is a Hardware keyboard.", 0);
        } else {
            this.hardware = hardware;
            this.onscreen = onscreen;
        }
    }

    @Override
    public final void add(KeyListener key) {
        // Subscribes to the sources only when the first listener arrives. Later listeners do not
        // register the composite a second time.
        if (this.children.size == 0) {
            if (this.hardware != null) {
                this.hardware.add(this);
            }

            if (this.onscreen != null) {
                this.onscreen.add(this);
            }
        }

        super.add(key);
    }

    @Override
    public final void remove(KeyListener key) {
        super.remove(key);
        // Once the last listener has gone, it unsubscribes from both sources so they stop
        // forwarding to it.
        if (this.children.size == 0) {
            if (this.hardware != null) {
                this.hardware.remove(this);
            }

            if (this.onscreen != null) {
                this.onscreen.remove(this);
            }
        }

    }

    @Override
    public final boolean isHardware() {
        // Hardware only when a hardware source exists and itself reports hardware. Onscreen
        // presence alone decides isOnscreen.
        return this.hardware != null && this.hardware.isHardware();
    }

    @Override
    public final boolean isOnscreen() {
        return this.onscreen != null;
    }

    /**
     * Whether the onscreen source is the system's own keyboard, which the platform backs like a
     * hardware one.
     */
    public final boolean supportsSystemKeyboard() {
        return this.onscreen != null && this.onscreen.isHardware();
    }

    @Override
    public final Size getLayout() {
        // null when there is no onscreen source.
        return this.onscreen != null ? this.onscreen.getLayout() : null;
    }

    @Override
    public final void show() {
        if (this.onscreen != null) {
            this.onscreen.show();
        }

    }

    @Override
    public final void setup(MultiHandler handler) {
        if (this.onscreen != null) {
            this.onscreen.setup(handler);
        }
    }
}
