/*
 * Marker interface that adds nothing to ValueHolder and declares no members.
 */
package util.compare;

import app.ids.ValueHolder;

public interface FieldMarker extends ValueHolder
{
    
}
