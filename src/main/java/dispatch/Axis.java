package dispatch;

/**
 * One entry of a table's effect list: its name, whether it is on, and the effects it uses
 * itself (parent) and falls back to (child); either effect may be null.
 */
public final class Axis {
    public Object parent;
    public Object child;
    public boolean enabled;
    public String name;
}
