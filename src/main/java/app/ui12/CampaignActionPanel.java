package app.ui12;

/**
 * The page that a campaign action listener waits on: task is the action (an AsyncAction that
 * holds the game creation view) that is submitted again once a purchase on the page is done.
 */
public final class CampaignActionPanel {
   public Object task;
}
