package app.view5;

import java.util.concurrent.TimeUnit;

import app.account.UserId;
import app.codec5.GameKey;
import app.ids.SlotFactory;
import app.modpack.ModInfo;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnTracker;

/** An interface that extends SlotFactory, providing control over screen components. */
public interface ScreenController extends SlotFactory {

	/** Returns the root mod information associated with the controller. */
	ModInfo getRoot();
	
	/** Sets a date-time listener. */
	void setListener(DateTime dateChangeListener);

	/** Obtains the count of items or entries managed by the controller. */
	int getCount();
	
	/** Obtains the name of the current screen or configuration. */
	String getName();
	
	/** Returns the game key identifier associated with the controller. */
	GameKey id();

	/** Returns the current model data managed by the controller. */
	TurnTracker getModel();

	/** Obtains the configuration settings for the clock. */
	ClockSettings getSettings();

	/** Returns the length of one turn, counted in the unit of getTiming(). */
	int getTurnDuration();

	/** Returns the unit that getTurnDuration() counts in. */
	TimeUnit getTiming();
	
	/** Returns a Screen object based on the provided index. */
	Screen getScreen(int index);
	
	/** Sets a label for the controller. */
	void setLabel(String label);

	/** Attaches the controller to the given layout and returns the resulting screen. */
	Screen attach(UserId layout);
	
	/** Obtains the total number of screens managed by the controller. */
	int getSize();
	
}
