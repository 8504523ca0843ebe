/*
 * Key listener whose behavior is fixed by mode. In mode 0, target is a GameHudView, and typed
 * characters and key events go to it together with the keyboard's event bus. In other modes onChar
 * does nothing and only key releases matter: each registered shortcut whose key and modifiers
 * match runs. The special key instead toggles state on a GdxApplication target and reports the
 * change in the log and, when a context exists, as an on-screen message.
 */
package app.ui6;

import app.crash.Diagnostics;
import app.gameui.GameHudView;
import app.input.CompositeKeyboard;
import app.input.KeyListener;
import app.input.Keyboard;
import app.daemon.ComponentProvider;
import app.shortcuts.KeyCode;
import app.shortcuts.Shortcut;
import app.shortcuts.ShortcutRegistry;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.android.GdxApplication;
import app.android.SafeAreaInsets;
import app.animation.ScaleEffect;

/**
 * Mode 0 forwards key input to the game HUD. Other modes, when {@code down} is false, run the
 * matching shortcuts; for the key with ordinal 103 Alt toggles window-insets emulation and
 * Alt+Shift toggles forced touch mode.
 */
public final class TouchInsetsToggle implements KeyListener {

    public final CompositeKeyboard input;
    public final Object target;
    public final int mode;

    private final void handleChar(char c) {
        return;
    }

    @Override
    public final void onChar(char c) {
        switch (mode) {
            case 0: {
                Keyboard keyboard = input;
                ((GameHudView) target).dispatchKeyTyped(keyboard.eventBus, c);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onKey(KeyCode keyCode, boolean down) {
        Object target = this.target;
        switch (mode) {
            case 0: {
                Keyboard keyboard = input;
                ((GameHudView) target).dispatchEvent(keyboard.eventBus, keyCode, down);
                return;
            }
            default:
                // Key presses are ignored outside mode 0, and only releases act.
                if (!down) {
                    int ordinal = keyCode.ordinal();
                    int i = 0;
                    Keyboard keyboard = input;
                    // Every other key goes through the shortcut loop and returns at its end, so
                    // the toggle code below runs only for this key.
                    if (ordinal != 103) {
                        ShortcutRegistry registry = ShortcutRegistry.INSTANCE;
                        while (true) {
                            // The loop doesn't stop at a match, so every shortcut with the same
                            // key and modifiers runs, in registry order.
                            if (i >= registry.shortcuts.size) {
                                return;
                            }
                            Shortcut shortcut = (Shortcut) registry.shortcuts.get(i);
                            boolean alt = shortcut.alt;
                            boolean ctrl = shortcut.ctrl;
                            boolean shift = shortcut.shift;
                            KeyCode key = shortcut.key;
                            // Without a keyboard, only shortcuts with no modifiers can match. With
                            // one, each modifier must equal the bus state exactly, so Ctrl+S
                            // doesn't fire a plain S shortcut.
                            if (keyboard == null ? keyCode == key && !shift && !ctrl && !alt
                                    : keyCode == key && shift == keyboard.eventBus.isShiftDown() && ctrl == keyboard.eventBus.isCtrlDown() && alt == keyboard.eventBus.isAltDown()) {
                                shortcut.execute();
                            }
                            i++;
                        }
                    }
                    // input must be non-null on this path, since its event bus is read directly.
                    boolean altDown = keyboard.eventBus.isAltDown();
                    String message = null;
                    // Without Alt, message stays null and nothing is shown.
                    if (altDown) {
                        boolean shiftDown = keyboard.eventBus.isShiftDown();
                        GdxApplication application = (GdxApplication) target;
                        if (shiftDown) {
                            // paused acts as the forced-touch flag here. Both branches reset the
                            // cursor, and enabling also applies the current game's view cursor
                            // when a game exists.
                            if (application.paused) {
                                application.paused = false;
                                Diagnostics.logInfo("Touch Mode: disabled.");
                                application.resetCursor();
                                message = "Touch Disabled";
                            } else {
                                application.resetCursor();
                                ScaleEffect host = AbstractStyleParser.linearTransition;
                                AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
                                if (game != null) {
                                    application.applyCursor(game.getViewS());
                                }
                                application.paused = true;
                                Diagnostics.logInfo("Touch Mode: force-enabled!");
                                message = "Touch Force-Enabled";
                            }
                        } else if (application.pendingTask != null) {
                            application.pendingTask = null;
                            Diagnostics.logInfo("Window Insets: disabled.");
                            message = "Insets Disabled";
                        } else {
                            application.pendingTask = new SafeAreaInsets(1);
                            Diagnostics.logInfo("Window Insets: enabled (" + application.insets + ").");
                            message = "Insets Enabled";
                        }
                    }

                    if (message != null) {
                        // The message is shown only when GameRegistry.context is set; otherwise
                        // the change is only logged.
                        ComponentProvider daemon = GameRegistry.context;
                        if (daemon != null) {
                            daemon.getPanel().showMessage(message);
                        }
                    }
                }
                return;
        }
    }
    public TouchInsetsToggle(Object target, CompositeKeyboard input, int mode) {
        this.mode = mode;
        this.target = target;
        this.input = input;
    }
}
