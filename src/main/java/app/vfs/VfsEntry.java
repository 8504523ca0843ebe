/*
 * A named entry with a path, parent path, extension and directory test; entries are Comparable.
 */
package app.vfs;

public interface VfsEntry extends Comparable {

    String getParentPath();

    String getName();

    String getPath();

    String getExtension();

    boolean isDirectory2();
}
