/*
 * Every callback from the four listener interfaces, whatever its argument, does the same thing: it
 * asks the avatar editor panel's preview to update. Edits, completions, value changes and
 * refreshes therefore all redraw the same preview.
 */
package app.avatar2;

import app.checkout.CompletionListener;

import controls.EditListener;

import app.ui3.ValueCallback;

import ui.widget.Refreshable;

public final class ReloadListener implements EditListener, CompletionListener, ValueCallback, Refreshable {
    public final AvatarEditorPanel screen;

    public ReloadListener(final AvatarEditorPanel screen) {
        this.screen = screen;
    }

    @Override
    public void onComplete() {
        screen.preview.update();
    }

    public void onUpdate() {
        screen.preview.update();
    }

    @Override
    public void onValueChanged(final int unused) {
        screen.preview.update();
    }

    @Override
    public void refresh() {
        screen.preview.update();
    }
}
