/*
 * Routes dialog button presses and cancels by `kind`, casting `screen` to the screen type that
 * kind expects. Kind 0 sends a feature or reset request for a map, shows a progress label and
 * passes a `FeatureResultCallback`. Kind 1 answers the bundle upload dialog. Kind 2 passes a
 * content page's server address to its listener. Any other kind applies the tween editor's
 * animation spec to a font picker's document. The handler holds only `kind` and `screen`. For kind
 * 0 the dialog is closed later by the callback on success, while the other kinds close their
 * dialog here.
 */
package app.bundles.ui;

import callbacks.CallbackDispatcher;
import app.dashboard.ContentPage;
import app.dashboard.StatusListener;
import app.dialogs.ButtonListener;
import app.editor6.AudioToggleAction;
import app.editor6.BalloonPropertiesPage;
import app.editor6.DialogLauncher;
import app.gameui.Label;
import app.gui.column.Strings;
import icons.ViewBase;
import app.editor5.ImageEditor;
import app.tasks2.ActionTask;
import app.modpack.SelectState;
import net.rallaro.ProxyEndpoint;
import app.editor.AbstractFontRenderer;
import app.profile2.ViewCallback;
import app.showcase.AnimationShowcaseScreen;
import app.showcase.TweenEditor;
import app.action3.TransitionStep;
import timeline.AnimationSpec;

public final class ActionHandler implements ButtonListener {
    /**
     * Chooses both the behaviour and the cast applied to `screen`. A handler built with a screen
     * of another type throws `ClassCastException` on the first press.
     */
    public final int kind;
    public final ViewBase screen;

    public ActionHandler(ViewBase owner, int kind) {
        this.kind = kind;
		this.screen = owner;
    }

    @Override
    public final void onButton(int index) {
        switch (this.kind) {
        case 0:
            FeatureChoiceScreen choice = (FeatureChoiceScreen)this.screen;
            Label progress;
            FeatureResultCallback callback;
            // Index 0 features the map and index 1 resets it to normal. Any other index does
            // nothing and shows no progress label.
            if (index == 0) {
                progress = Strings.showProgress("featuring[i18n]: featuring",
						new StringBuilder(), "...", false);
                // The callback's variant equals the pressed index, so the callback can pick the
                // matching success message and can hide this same progress label.
                callback = new FeatureResultCallback(this, progress, 0);
                choice.mapEntry.request(callback, choice.featureState.pack, SelectState.SELECT_FEATURE);
            } else if (index == 1) {
                progress = Strings.showProgress("resetting[i18n]: resetting",
						new StringBuilder(), "...", false);
                callback = new FeatureResultCallback(this, progress, 1);
                choice.mapEntry.request(callback, choice.featureState.pack, SelectState.NORMAL);
            }
            break;
        case 1:
            BundleUploadScreen upload = (BundleUploadScreen)this.screen;
            // The panel closes for both buttons. Only index 0, which is Upload in
            // `BundleUploadScreen`'s title order, starts the task.
            upload.uploadPanel.close();
            if (index == 0) {
                (new ActionTask(this, 14)).execute();
            }
            break;
        case 2:
            ContentPage page = (ContentPage)this.screen;
            if (index == 0) {
                // `page.view.close()` sits inside the `try`, so if reading the address or
                // `onSelect` throws, the popup is shown and the page stays open.
                try {
                    CallbackDispatcher dispatcher = page.refresher;
                    ProxyEndpoint selection = page.presenter.readServerAddress();
                    // The listener comes from the dispatcher target's callback. When it is null
                    // nobody is told about the selection, but the view still closes.
                    StatusListener listener = (StatusListener)((DialogLauncher)dispatcher.target).callback;
                    if (listener != null) {
                    	listener.onSelect(selection);
                    }
                    page.view.close();
                } catch(Exception e1) {
                    AbstractFontRenderer.showThrowablePopup(e1, null);
                }
            } else {
            	// Every index other than 0 takes this path, which refreshes the listener instead
            	// of passing a selection.
            	StatusListener listener = (StatusListener)((DialogLauncher)page.refresher.target).callback;
            	if (listener != null) {
                	listener.refresh();
                }
                page.view.close();
            }
            break;
        default:
            TweenEditor editor = (TweenEditor)this.screen;
            if (index == 0) {
                CallbackDispatcher updater = editor.updater;
                // The spec is read from the controller's target before the callback is checked, so
                // that target must be an `AnimationShowcaseScreen` even when nothing is applied.
                AnimationSpec spec = ((AnimationShowcaseScreen)editor.controller.target).settings;
                ViewCallback viewCallback = (ViewCallback) ((DialogLauncher) updater.target).callback;
                if (viewCallback != null) {
                	// The callback kind picks the last `TransitionStep` argument. Kind 26 gives 2,
                	// kind 27 gives 0, and any other kind gives 1. The document overlay and
                	// pending render are the same in all three cases.
                	switch (viewCallback.kind) {
                	case 26: {
                    	BalloonPropertiesPage panel = ((AudioToggleAction)viewCallback.target).owner;
                        ImageEditor picker = panel.fontPicker;
                    	picker.pushCommand(new TransitionStep(picker.getDocument().overlay, panel.fontPicker.pendingRender, spec, 2));
                    	break;
                	}
                	case 27: {
                    	BalloonPropertiesPage panel = ((AudioToggleAction)viewCallback.target).owner;
                        ImageEditor picker = panel.fontPicker;
                    	picker.pushCommand(new TransitionStep(picker.getDocument().overlay, panel.fontPicker.pendingRender, spec, 0));
                    	break;
                	}
                	default: {
                    	BalloonPropertiesPage panel = ((AudioToggleAction)viewCallback.target).owner;
                        ImageEditor picker = panel.fontPicker;
                    	picker.pushCommand(new TransitionStep(picker.getDocument().overlay, panel.fontPicker.pendingRender, spec, 1));
                    }
                	}
                }
            }
            // The frame closes for every index, including when the callback is null and nothing
            // was applied.
            editor.frame.close();
        }
    }

    @Override
    public final void onCancel() {
        // Only kind 2 reacts to a cancel. It refreshes the listener, but unlike the button path it
        // does not close `page.view`.
        switch (this.kind) {
        case 0:
        case 1:
        	break;
        case 2:
            StatusListener listener = (StatusListener)((DialogLauncher)((ContentPage)this.screen).refresher.target).callback;
        	if (listener != null) {
            	listener.refresh();
            }
            break;
        case 3:
        }
    }
}
