package app.common;

/**
 * An entry of a menu or a tool bar: its Command is asked whether the entry may be used and runs
 * when it is chosen.
 */
public interface ActionItem {
}
