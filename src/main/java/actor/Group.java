package actor;

import app.color.ArgbSource;
import app.ids.IntCode;
import app.objects.DispatchSerializer;
import util.compare.FieldMarker;

/**
 * An alliance as the scenario defines it: its id, name, description and label, and the tint its
 * members are marked with. The running game holds one {@link Board} per alliance in play.
 */
public final class Group implements FieldMarker, ArgbSource {

    public static final DispatchSerializer CODEC = new DispatchSerializer(3);

    public final IntCode id;
    public String name;
    public String description;
    public String label;
    public int tint;
    /** Where this group stands in its scenario; set when the scenario's groups are read. */
    public GroupOrigin origin;

    public Group(IntCode id) {
        this.id = id;
    }

    public static Group create(IntCode id, String name, String description, String label, int tint) {
        Group obj = new Group(id);
        obj.name = name;
        obj.description = description;
        obj.label = label;
        obj.tint = tint;
        return obj;
    }

    @Override
    public final int argb() {
        return this.tint;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof Group && this.id.value == ((Group) other).id.value;
    }

    @Override
    public int hashCode() {
        return this.id.value;
    }

    @Override
    public String toString() {
        return this.name != null ? this.name : this.label;
    }

    @Override
    public Object getValue() {
        return this.id;
    }
}
