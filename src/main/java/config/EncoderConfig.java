package config;

import app.encoder.ObjectEncoder;

/**
 * The configuration of an encoder: which encoder writes the values of each class.
 */
public interface EncoderConfig {

    /** Makes the encoder write the values of exactly that class; returns this configuration. */
    EncoderConfig registerEncoder(Class cls, ObjectEncoder encoder);
}
