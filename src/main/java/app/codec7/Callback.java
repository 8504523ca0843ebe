package app.codec7;

/**
 * The lock of a game configuration: while a configuration carries one, it is locked. It holds no
 * data of its own; its codec writes only whether it is present.
 */
public final class Callback {
}
