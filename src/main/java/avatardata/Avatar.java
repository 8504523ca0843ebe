package avatardata;

/**
 * An avatar of a scenario, as the editor's avatar dialog creates it and hands it back to be
 * selected in the scenario's avatar list or in the editor that asked for it.
 */
public final class Avatar {
}
