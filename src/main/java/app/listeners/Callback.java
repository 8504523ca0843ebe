package app.listeners;

import app.save.SaveSlot;

/**
 * Receives the save slots that a scan found, one per mission.
 */
public interface Callback {

	void onResults(SaveSlot[] slots);
}
