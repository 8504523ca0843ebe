package app.io;

/**
 * Constants of the tagged stream that TaggedWriter writes and FlowControlReader reads. TaggedWriter
 * reads {@link #value} in its static block so that this holder is initialized first.
 */
final class IoConstants {
    /**
     * Version of the tagged stream format.
     */
    public static final int value = 1;
}
