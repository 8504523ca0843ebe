package app.ids;

/**
 * An entry of a keyed list (see app.collect.KeyedList) that tells the key its map holds it under;
 * the key may change with the entry's content, so callers re-read it before they re-key the entry.
 */
public interface Keyed {
    Object getKey();
}
