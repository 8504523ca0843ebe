/*
 * Base for controls that drive a ControlsScreen's playback mode. setMode stores the mode and
 * passes it, together with the screen's active flag, to updateState. The constructor sets the
 * initial mode, NEXT by default, only after super has set target. It then wires the toolbar's
 * state listener through an EventHandler with code 25 and enables the control.
 */
package app.ui3;

import app.avatar2.DispatchRunnable;
import app.editor3.EventHandler;
import app.ui.state.ButtonState;
import icons.ForwardingView;

public abstract class ModeController extends ForwardingView {

	public PlaybackAction mode;
	public Callback callback;
	/** Action run when the control is clicked. */
	public ClickHandler binder;

	public final void setMode(PlaybackAction newmode) {
		
		mode = newmode;
		
		((ControlsScreen) target).updateState(mode, ((ControlsScreen) target).active);
	}
	
	public ModeController(ControlsScreen p) {
		
		this(p, PlaybackAction.NEXT);
	}
	
	public ModeController(ControlsScreen p, PlaybackAction initmode) {
		
		super(p);

		setMode(initmode);
		
		EventHandler a = new EventHandler(this, 25);
		
		((ControlsScreen) target).toolbar.stateListener =
				new DispatchRunnable(a, 21);
		
		onStateChanged(ButtonState.ENABLED);
	}
}
