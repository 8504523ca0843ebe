/*
 * Plain record of public, mutable fields with no checks; toString returns label, so an item with
 * no label prints as null.
 */
package app.images;

import contact.Contact;
import app.time.DateTime;
import app.ui7.ItemKind;
import app.ui7.ObjectCodec;

public final class NamedItem {
    public static final ObjectCodec DEFAULT_STYLE = new ObjectCodec(26);


    public String label;

    public String path;
    
    public String description;
    
    public DateTime handle;
    
    public Contact owner;
    
    public ItemKind parent;

    @Override
    public final String toString() {
        return label;
    }


}
