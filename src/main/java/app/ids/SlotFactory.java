package app.ids;

/**
 * Implementations expose an identifying Value used by EntryStore.findById.
 */
public interface SlotFactory {

    Value id();

} // interface SlotFactory
