package app.campaign;

import game.mission.Mission;

/**
 * The last mission of a campaign, with the title and description that the campaign shows for it.
 */
public final class CampaignFinale {
    public final String title;
    public final String description;
    public final Mission mission;

    public CampaignFinale(String title, String description, Mission mission) {
        this.title = title;
        this.description = description;
        this.mission = mission;
    }
}
