/*
 * Joins Clock's timing and BatchApi's drawing operations in one type.
 */
package app.graphics;

public interface Batch extends Clock, BatchApi {
}
