/*
 * One object that is both a ByteSource and a ByteSink, with commit added.
 */
package app.vfs;

public interface ByteStream extends ByteSource, ByteSink {
    void commit();
}
