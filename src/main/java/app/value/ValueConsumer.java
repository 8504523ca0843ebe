package app.value;

/**
 * Takes a value once it is ready.
 */
public interface ValueConsumer {

    void accept(Object value);

}
