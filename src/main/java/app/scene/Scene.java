package app.scene;

/**
 * What the app currently shows, as the crash reporter holds it (Diagnostics.currentGame): the
 * style parser of the running game, which the screens cast it back to.
 */
public interface Scene extends appearance.Appearance {
}
