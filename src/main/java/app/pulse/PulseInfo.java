package app.pulse;

/**
 * What a client sends about itself when it joins a hosted game: its join record (JoinData), as
 * the LAN server reads it.
 */
public final class PulseInfo extends pulse.JoinDetails {
}
