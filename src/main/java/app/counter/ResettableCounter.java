/*
 * Names Counter under another type without adding any members of its own.
 */
package app.counter;

public interface ResettableCounter extends Counter {
}
