/*
 * Ordered list of LocalizedText entries built from varargs, with access to the first one.
 */
package contact;

import app.codec.TypedValueSerializer;
import app.collect.ObjectList;

public final class EntryList {
    public final static TypedValueSerializer TYPE_ID = new TypedValueSerializer(11);

    public ObjectList entries;

    public final LocalizedText first() {
        return entries.size >= 1 ? ((LocalizedText) entries.get(0)) : null;
    }

    public static EntryList of(LocalizedText... texts) {
        EntryList entryList = new EntryList();
        ObjectList buffer = new ObjectList(texts.length, true);
        buffer.addAll(texts, texts.length);
        entryList.entries = buffer;
        return entryList;
    }

    /**
     * False when the list is empty or its first element is null.
     */
    public final boolean hasEntry() {
        LocalizedText entry = first();
        return entry != null;
    }
}
