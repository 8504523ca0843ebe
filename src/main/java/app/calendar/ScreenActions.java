/*
 * Callback object tied to one MainMenu that serves as its button listener, time source and save
 * action. Each method reads menu.board when called, so it always uses the milestone bound at that
 * moment. onValue opens the milestone's game link, and now returns the milliseconds left until
 * openUntil. save walks a chain of AgentInfo sources up to the official events page, refreshes
 * that page, and then opens the same game link.
 */
package app.calendar;

import app.checkout.GameFormController;
import app.codec3.Milestone;
import app.codec3.MilestoneLink;
import app.codec5.PlayKey;
import app.ranking2.RankingKey;
import app.time.DateTime;
import app.ui11.PageFactory;
import app.ui3.Saveable;
import app.ui3.TimeSource;
import app.ui8.StringListener;

public final class ScreenActions implements StringListener, TimeSource, Saveable
{
    public final MainMenu menu;

    public ScreenActions(MainMenu menu)
    {
        this.menu = menu;
    }

    @Override
    public void save()
    {
        AgentInfo menuHub = menu.gameState;
        MilestoneLink milestoneHub = menu.board;

        Milestone milestone = milestoneHub.milestone;
        RankingKey rankingKey = milestone.rankingKey;
        PlayKey roomKey = milestone.playKey;
        // Walk up to the events page, refresh it and load this milestone's game there.
        AgentInfo valueHub = ((ValueSource) menuHub.source).gameState;
        // If any link in the chain is null, save returns before refreshing the page or opening the
        // game.
        if (valueHub == null) return;
        // The casts expect this chain: a ValueSource, a ScheduleLayout holding a ChoiceView, that
        // view's form controller, the upcoming events page, then the official events page. Any
        // other type in the chain throws ClassCastException.
        ChoiceView choiceView = ((ChoiceView) ((ScheduleLayout) valueHub.source).target);
        GameFormController gameFormController = (GameFormController) choiceView.gameState.source;
        AgentInfo eventHub = (AgentInfo) gameFormController.payload;
        if (eventHub == null) return;
        UpcomingEventsPage eventsPanel = (UpcomingEventsPage) eventHub.source;
        GameFormController controller = (GameFormController) eventsPanel.eventsListener.target;
        AgentInfo agentInfo = (AgentInfo) controller.payload;
        if (agentInfo == null) return;
        OfficialEventsPage eventsPage = (OfficialEventsPage) agentInfo.source;
        eventsPage.content.refreshState();
        String gameUri = PlayKey.toUri(rankingKey, roomKey);
        PageFactory.openGameLink(gameUri);
    }

    @Override
    public long now()
    {
        MilestoneLink milestoneHub = menu.board;
        if (milestoneHub != null)
        {
            // Example: a close time of 10,000 ms with the current time at 7,500 gives 2,500; after
            // the close time the result is negative.
            return milestoneHub.milestone.openUntil.millis - DateTime.currentMillis();
        }
        else
        {
            // With no board bound there is no milestone to count down to, so zero is reported.
            return 0;
        }
    }

    @Override
    public void onValue(String s)
    {
        // Unlike now, this method does not check board for null, so it must be set before this
        // listener fires.
        MilestoneLink milestoneHub = menu.board;
        Milestone milestone = milestoneHub.milestone;
        RankingKey rankingKey = milestone.rankingKey;
        PlayKey playKey = milestone.playKey;
        String uri = PlayKey.toUri(rankingKey, playKey);
        PageFactory.openGameLink(uri);
    }
}
