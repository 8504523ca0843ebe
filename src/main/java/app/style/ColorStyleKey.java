package app.style;

/**
 * Key of a colour style of an avatar, which the avatar editor shows an avatar in beside its breed
 * and style (see app.avatar.BreedStyleKey).
 */
public interface ColorStyleKey {
}
