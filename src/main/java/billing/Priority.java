/*
 * Three priority levels; Event only ever uses DEFAULT.
 */
package billing;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
