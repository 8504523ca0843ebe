package app.media;

/**
 * Available audio content formats.
 */
public enum AudioFormat {
    ANY,
    MP3,
    WAV;

}
