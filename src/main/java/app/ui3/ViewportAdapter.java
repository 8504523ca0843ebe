/*
 * Stands in for an ImageCapturePanel's button in the scene: measuring, positioning, bounds and
 * rendering all pass straight to view.mainView. Activation registers a PaneEventListener on the
 * mouse device and a PagerListener on a touch device, and deactivation removes both and clears the
 * references. On each update while active, it resends the last cached cursor position and pointer
 * values to those listeners. The -1 values set in the constructor mean nothing has been cached
 * yet, and update skips them.
 */
package app.ui3;

import app.android.MouseHandler;
import app.android.CompositeListener;
import app.config.ConfigReport;
import app.editor.AbstractFontRenderer;
import app.gameui.GameHudView;
import app.graphics.Batch;
import app.graphics.Clock;
import app.input.MouseDevice;
import app.input.PointerTracker;
import app.input.TouchDevice;
import app.ui13.GameBase;
import app.ui6.GameSceneBase;

public final class ViewportAdapter extends GameSceneBase {
	public final ImageCapturePanel view;
	public final PointerTracker layoutRect;
	public int cursorX;
	public int cursorY;
	public final PointerTracker overlayRect;
	public int lastIndex;
	public int lastSize;
	public int lastOffset;
	public boolean lastReversed;
	public float lastScale;
	public PagerListener orientationListener;
	public PaneEventListener frameListener;
	public MouseDevice frameHost;
	public TouchDevice orientationHost;

	public ViewportAdapter(final ImageCapturePanel view) {
		layoutRect = new PointerTracker();
		cursorX = -1;
		cursorY = -1;
		overlayRect = new PointerTracker();
		lastIndex = -1;
		lastSize = -1;
		lastOffset = -1;
		lastReversed = false;
		lastScale = 0.0F;
		this.view = view;
	}

	@Override
	public void setPosition(final int startX, final int startY) {
		// Writes the button's left and top directly rather than storing a position in this
		// adapter.
		view.mainView.left = startX;
		view.mainView.top = startY;
	}

	@Override
	public int measurePreferredWidth(final int width) {
		return view.mainView.measurePreferredWidth(width);
	}

	@Override
	public int getMarginLeft() {
		return view.mainView.getMarginLeft();
	}

	@Override
	public int measurePreferredHeight(final int width) {
		return view.mainView.measurePreferredHeight(width);
	}

	@Override
	public void setActiveRecursive(final boolean active) {
		if (active) {
			// When no mouse device is returned, frameListener stays unset and update skips the
			// cursor replay.
			frameHost = AbstractFontRenderer.getConfig();
			if (frameHost != null) {
				frameListener = new PaneEventListener(this);
				((MouseHandler) frameHost).listeners.add(frameListener);
			}
			GameHudView hudView = GameBase.hudView;
			// The HUD's settings device is preferred; the app's touch entry is only looked up when
			// no HUD view exists.
			if (hudView != null) {
				orientationHost = hudView.settings;
			} else {
				orientationHost = (TouchDevice) ConfigReport.getApp().findEntry(TouchDevice.TOUCH_TYPE);
			}

			if (orientationHost != null) {
				orientationListener = new PagerListener(this, 0);
				((CompositeListener) orientationHost).listeners.add(orientationListener);
			}
			// Returning here keeps activation from falling into the removal code below.
			return;
		}

		if (frameHost != null) {
			((MouseHandler) frameHost).listeners.remove(frameListener, false);
			// Nulling both references makes a second deactivation a no-op and stops update from
			// replaying to a removed listener.
			frameHost = null;
			frameListener = null;
		}
		if (orientationHost != null) {
			((CompositeListener) orientationHost).listeners.remove(orientationListener, false);
			orientationHost = null;
			orientationListener = null;
		}
	}

	@Override
	public int getMaxWidth() {
		return view.mainView.getMaxWidth();
	}

	@Override
	public void render(final Batch batch) {
		view.mainView.render(batch);
	}

	@Override
	public void setBounds(final int source, final int itemIndex, final int endX, final int endY) {
		view.mainView.setBounds(source, itemIndex, endX, endY);
	}

	@Override
	public void update(final Clock layout) {
		final ImageCapturePanel wrapper = view;
		// wrapper.adapter is this same object, so this checks the adapter's own active state.
		if (wrapper.adapter.isActive()) {
			if (frameHost != null && cursorX >= 0) {
				frameListener.onMove(cursorX, cursorY);
			}
			if (orientationHost != null && lastIndex >= 0) {
				orientationListener.onPointer(lastOffset, lastReversed, lastScale, lastIndex, lastSize);
			}
		}
		wrapper.mainView.getClass();
	}
}
