package vfs;

import app.vfs.ByteSource;

/**
 * The readable bytes of an opened stream: what a stream source hands out when it is opened.
 */
public interface ByteAccess extends ByteSource {
}
