package app.hud3;

/**
 * The selector of the team that a player joins with. The join hint layout only asks whether the
 * screen has one: with a selector and no pending join, the hint points at it first.
 */
public class TeamSelector {
}
