package app.wares;

/**
 * A ware that an event offers; an event is created with the wares it offers.
 */
public final class Ware {
}
