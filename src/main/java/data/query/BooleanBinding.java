/*
 * Query element holding one boolean, fixed when it is constructed.
 */
package data.query;

public final class BooleanBinding implements QueryElement {
    public final boolean enabled;
    public BooleanBinding(boolean condition) {this.enabled = condition;}
}
