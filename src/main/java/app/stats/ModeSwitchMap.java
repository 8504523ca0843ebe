/*
 * Abstract class with no members; it declares no state or behaviour.
 */
package app.stats;

public abstract class ModeSwitchMap {
     
}
