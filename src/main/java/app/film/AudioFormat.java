/*
 * Declares the two audio encodings, MP3 and WAV, as enum constants.
 */
package app.film;

public enum AudioFormat {
    MP3,
    WAV;

    private AudioFormat() {
    }
}
