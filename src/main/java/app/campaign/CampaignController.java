package app.campaign;

/**
 * Drives a campaign screen: the comic, the mission menu and the saved games reach the screen
 * through it.
 */
public final class CampaignController {
    public final CampaignScreen screen;

    public CampaignController(CampaignScreen screen) {
        this.screen = screen;
    }
}
