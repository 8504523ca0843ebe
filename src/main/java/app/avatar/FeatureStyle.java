package app.avatar;

/**
 * A feature that the avatar editor's feature list offers and its preview shows on the avatar;
 * position 0 of the list stands for no feature at all.
 */
public interface FeatureStyle {
}
