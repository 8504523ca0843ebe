package app.server;

/**
 * Takes the inputs of the players for the turns to come.
 */
public interface InputSink {
}
