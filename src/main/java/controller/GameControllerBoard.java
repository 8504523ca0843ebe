package controller;

import goal.Goal;
import goal.MissionGoal;

/**
 * The board of a match as its end panel reads it: the mission that the match is played for, if
 * the goal of the world being played is a mission.
 */
public final class GameControllerBoard {

    private final GameController controller;

    public GameControllerBoard (GameController controller){
        this.controller = controller;
    }

    /**
     * The mission goal of the world played now; null when the world's goal is no mission.
     */
    public MissionGoal getTarget (){
        Goal goal = this.controller.tracker.currentWorld().getState().getSnapshot();
        return goal instanceof MissionGoal ? (MissionGoal) goal : null;
    }
}
