package app.calendar;

/**
 * Link from a view of the calendar screens back to the object it belongs to; kind tells which
 * link it is (6 the add-event button of a schedule screen, 7 a settings screen's form, 9 a
 * template editor, 12 a template form's edit button, 21 and 23 the rows of a schedule layout).
 * Code that holds only the view follows source to reach its owner. An EventHandler is such a
 * link too (the events page's header and its payload): its target is the source.
 */
public class AgentInfo
{
    public final int kind;

    /**
     * The object this link leads back to.
     */
    public final Object source;

    /**
     * The binding of the zone that the linked view shows (a ZoneBinding): a saved template's zone
     * is handed to its view through it.
     */
    public Object binding;

    public AgentInfo(Object source, int kind)
    {
        this.kind = kind;
        this.source = source;
    }
}
