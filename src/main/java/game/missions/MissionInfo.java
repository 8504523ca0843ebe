package game.missions;

/**
 * The listing entry of a mission in a campaign folder, handed to the mission editor; the editor
 * gets null to create a new mission.
 */
public final class MissionInfo {
}
