package app.model;

/**
 * A model that an optional feature (an MP4 builder, a pack unzipper) installs in the resource
 * manager under the feature's type; the first one of a type serves the feature.
 */
public interface ModelEntry {
}
