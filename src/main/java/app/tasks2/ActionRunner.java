/*
 * Applies a widget's state to a target object when reset() runs, with the branch chosen by kind.
 * Most branches read the checked flag of a SimpleToggle source and use it to show or hide a
 * PanelBackdrop, save a setting, notify a listener, set a dialog button or show a map browser
 * toolbar. Other branches handle a wall status panel, editor timing or overlay commands. Kind 3
 * works with AsyncAction kind 1, which receives this runner as its payload and reads source and
 * target back from it. The source and target fields are plain Object, so each branch casts them to
 * the types that kind expects.
 */
package app.tasks2;

import app.action3.TimingStep;
import app.action3.ToggleAction2;
import app.bundles.ui.MapBrowserScreen;
import app.client.GameSettings;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.editor6.AudioEnabledState;
import app.editor6.BalloonPropertiesPage;
import app.editor6.SettingsPanel;
import app.frames.Timeline;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui12.DialogPrompt;
import app.ui2.VisibilityListener;
import app.ui2.WallStatusPanel;
import app.ui8.SimpleToggle;
import icons.ViewBase;

public final class ActionRunner extends Diagnostics {

	/**
	 * Chooses the branch in reset(); the caller must pair it with a source and target of the types
	 * that branch casts to, or a ClassCastException follows.
	 */
	public final int kind;
	public final Object target;
	public final Object source;

	/**
	 * Same fields as the other constructor, with the parameters in a different order.
	 */
	public ActionRunner(ViewBase source, Object target, int mode) {
		super();
		this.kind = mode;
		this.source = source;
		this.target = target;
	}

	@Override
	public final void reset() {
		switch (kind) {
		case 0: {
			final SimpleToggle toggle = (SimpleToggle) source;
			final Visibility vis = toggle.checked ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE;
			((PanelBackdrop) target).setVisibility(vis);
			return;
		}
		case 1: {
			final SimpleToggle toggle = (SimpleToggle) source;
			final boolean checked = toggle.checked;
			final GameSettings s = (GameSettings) target;
			// Saving only on a real change means a toggle that already matches fullscreenAuto
			// causes no write.
			if (checked == s.fullscreenAuto) {
				return;
			}
			s.fullscreenAuto = checked;
			s.save();
			return;
		}
		case 2: {
			boolean on = ((SimpleToggle) source).checked;
			((VisibilityListener) target).onVisibilityChanged(on);
			return;
		}
		case 4: {
			final SimpleToggle toggle = (SimpleToggle) source;
			final Visibility vis = toggle.checked ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE;
			((PanelBackdrop) target).setVisibility(vis);
			return;
		}
		case 5: {
			final SimpleToggle toggle = (SimpleToggle) source;
			DialogPrompt prompt = (DialogPrompt) target;
			final ButtonState bs = toggle.checked ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.DISABLED;
			prompt.setButtonState(0, bs);
			return;
		}
		case 3: {
			WallStatusPanel wallPanel = (WallStatusPanel) source;
			final SimpleToggle view = wallPanel.view;
			// When checked, the flag is cleared now and AsyncAction kind 1 later sets it back to
			// true and announces, so the announcement happens only after the provider starts that
			// action.
			if (view.checked) {
				view.checked = false;
				ComponentProvider cp = (ComponentProvider) target;
				cp.start(new AsyncAction(this, 1));
				return;
			}
			// When unchecked, the state is announced at once with no async step.
			ComponentProvider cp = (ComponentProvider) target;
			WallStatusPanel.announceState(wallPanel, cp);
			return;
		}
		case 6: {
			final SimpleToggle toggle = (SimpleToggle) source;
			final Visibility vis = toggle.checked ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE;
			((PanelBackdrop) target).setVisibility(vis);
			return;
		}
		case 7: {
			final SimpleToggle toggle = (SimpleToggle) source;
			final Visibility vis = toggle.checked ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE;
			((PanelBackdrop) target).setVisibility(vis);
			return;
		}
		case 8: {
			final SimpleToggle toggle = (SimpleToggle) source;
			final Visibility vis = toggle.checked ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE;
			((PanelBackdrop) target).setVisibility(vis);
			return;
		}
		case 9: {
			final SettingsPanel sp = (SettingsPanel) source;
			Timeline f = sp.panel.getDocument().view;
			// With no timeline, nothing is pushed and no frame is rendered.
			if (f == null) {
				return;
			}
			TimingStep step = new TimingStep();
			// The step is pushed before elementIndex is assigned below.
			sp.panel.pushCommand(step);
			if (((AudioEnabledState) target).checked) {
				EditorSession op = sp.panel.getDocument();
				int frameCount = f.computeFrameCount();
				step.elementIndex = frameCount;
				// Example: a frame count of 12 records 12 and renders frame 12, and 0 records and
				// renders 0; a negative count is recorded but renders nothing.
				if (frameCount > 0) {
					op.view.renderFrame(frameCount);
				} else if (frameCount == 0) {
					op.view.renderFrame(0);
				}
			} else {
				// With audio off, the step records 0 and frame 0 is rendered.
				EditorSession op = sp.panel.getDocument();
				step.elementIndex = 0;
				op.view.renderFrame(0);
			}
			return;
		}
		case 10: {
			BalloonPropertiesPage ap = (BalloonPropertiesPage) source;
			ImageEditor si = ap.fontPicker;
			( si).pushCommand(new ToggleAction2(si.getDocument().overlay, ap.fontPicker.pendingRender, ((AudioEnabledState) target).checked, 0));
			return;
		}
		case 11: {
			BalloonPropertiesPage ap = (BalloonPropertiesPage) source;
			ImageEditor si = ap.fontPicker;
			( si).pushCommand(new ToggleAction2(si.getDocument().overlay, ap.fontPicker.pendingRender, ((AudioEnabledState) target).checked, 2));
			return;
		}
		// Any kind not listed above, such as 12, lands here.
		default: {
			final SimpleToggle toggle = (SimpleToggle) source;
			MapBrowserScreen scr = (MapBrowserScreen) target;
			Visibility g = toggle.checked ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE;
			scr.toolbarGroup.setVisibility(g);
			// Filters are reapplied after the toolbar group's visibility changes.
			scr.applyFilters();
			return;
		}
		}
	}

	/**
	 * Builds the same three final fields as the constructor above.
	 */
	public ActionRunner(Object target, SimpleToggle source, int kind) {
		super();
		this.target = target;
		this.source = source;
		this.kind = kind;
	}

}
