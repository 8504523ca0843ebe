/*
 * Storage formats for picts. fromScaling maps scaling modes 0, 1 and 2 by ordinal to the three
 * non-PNG formats, so PNG is reached only by asking for it directly.
 */
package app.film;

import app.error2.ArenaException;
import app.scale.ScaleMode;

public enum PictFormat
{
    PNG, 
    INT_SMOOTH, 
    INT_SMOOTH_MIPMAP, 
    INT_PIXELY;
    
    public static PictFormat fromScaling(final ScaleMode scaling) {
        switch (scaling.ordinal()) {
            case 0: {
                return PictFormat.INT_SMOOTH;
            }
            case 1: {
                return PictFormat.INT_SMOOTH_MIPMAP;
            }
            case 2: {
                return PictFormat.INT_PIXELY;
            }
            default: {
                throw new ArenaException("Format not implemented: " + scaling, 0);
            }
        }
    }
}
