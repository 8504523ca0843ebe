package app.players;

import app.profile2.ProfileConsumer;

/**
 * Told when a player is picked, as in a list of players or on a profile badge (ProfileBinder
 * hands the picked user's id to accept).
 */
public interface PlayerListener extends ProfileConsumer {
}
