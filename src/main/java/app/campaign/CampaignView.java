package app.campaign;

/**
 * The view of a campaign screen: the controller that its actions go to, and the place on the
 * stage, in pixels, that the screen's popups open at (anchor, the view they are placed by).
 */
public final class CampaignView {
    public final CampaignController controller;
    public CampaignView anchor;
    public int x;
    public int y;

    public CampaignView(CampaignController controller) {
        this.controller = controller;
        this.anchor = this;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }
}
