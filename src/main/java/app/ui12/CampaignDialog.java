package app.ui12;

/**
 * A dialog that edits a campaign's settings: its edits take effect only when they are applied,
 * as its confirming button does.
 */
public interface CampaignDialog {

	/** Takes the settings shown in the dialog over into the campaign. */
	void apply();
}
