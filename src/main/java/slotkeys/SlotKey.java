package slotkeys;

/**
 * The key of a slot, under which a slot holder keeps its values; keys are compared by identity.
 */
public final class SlotKey {
}
