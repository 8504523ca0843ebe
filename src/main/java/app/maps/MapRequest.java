package app.maps;

import app.vfs.VfsFile;

/**
 * A request to submit a map: either an existing map (info) or a new one made from a spec, with the
 * file it is saved to; kind tells which editor made it.
 */
public final class MapRequest {
    public final MapInfo info;
    public final MapSpec spec;
    public final VfsFile file;
    public final int kind;

    public MapRequest(MapInfo info, VfsFile file) {
        this.info = info;
        this.spec = null;
        this.file = file;
        this.kind = 0;
    }

    public MapRequest(MapSpec spec, VfsFile file, int kind) {
        this.info = null;
        this.spec = spec;
        this.file = file;
        this.kind = kind;
    }
}
