package app.callbacks;

/**
 * What a channel's replies are read with: the payload is the deserializer, null until one is set.
 */
public final class ResultHolder {
    public Object payload;
}
