package app.results;

import app.save.SaveSlotRef;

/**
 * Receives the saves that a scan of a digest store found, one per mission and without duplicate
 * ids.
 */
public interface DigestListener {

	void onResults(SaveSlotRef[] slots);
}
