package client;

/**
 * What a game screen shows over the map while a game is displayed (its HUD, with the game's
 * chat); a world without one is not shown on this device.
 */
public interface Overlay {
}
