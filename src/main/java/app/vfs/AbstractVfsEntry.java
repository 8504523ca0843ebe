/*
 * Sorting, extension and directory rules built on the subclass's getName, getPath and toString.
 */
package app.vfs;

public abstract class AbstractVfsEntry implements VfsEntry {

    public final int compareTo(Object other1) {
        VfsEntry other = (VfsEntry) other1;
        // A null argument gives -1, so it sorts after this entry.
        if (other == null) {
            return -1;
        }
        boolean dirOther = isDirectory2();
        boolean otherDir = other.isDirectory2();
        // Directories come first: a directory against a file gives -1, a file against a directory
        // gives 1, and two entries of the same kind compare by toString.
        return dirOther == otherDir ? toString().compareTo(other.toString()) : !dirOther ? 1 : -1;
    }

    public final String getExtension() {
        String name = getName();
        int dotIndex = name.lastIndexOf('.');
        // archive.tar.gz gives gz, a name ending in a dot gives an empty string, and a name with
        // no dot gives null.
        String ext = dotIndex >= 0 ? name.substring(dotIndex + 1) : null;
        return ext;
    }

    public boolean isDirectory2() {
        String path = getPath();
        return path.length() == 0 || path.charAt(path.length() - 1) == '/';
    }

}
