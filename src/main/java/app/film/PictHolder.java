/*
 * Lets an object expose a pict that can be read and replaced.
 */
package app.film;

public interface PictHolder
{
    void setPict(final PictBase p0);
    
    PictBase getPict();
}
