package app.signal;

/**
 * Result of the platform's age check, handed on to the activity as it is (see AgeSignalCallback).
 */
public final class AgeSignal {
}
