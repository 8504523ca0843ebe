/*
 * Single-method consumer of one value, as taken by ByteSource.subscribe.
 */
package app.io;

public interface Consumer2<T> {
    void accept2(T v);
}
