package app.net;

/**
 * The way the players of a scenario take part in it; the scenario panel is refreshed for one
 * mode, and Modes.DEFAULT is the one the setup starts with.
 */
public interface Mode {
}
