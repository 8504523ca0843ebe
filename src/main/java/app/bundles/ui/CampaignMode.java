/*
 * Selects which of three layouts CampaignPage builds for an entry.
 */
package app.bundles.ui;

public enum CampaignMode {
    VIEW, PLAY, PLAY_CAMPAIGN
}
