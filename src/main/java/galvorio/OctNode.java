/*
 * Node of a color octree: up to eight children, channel sums, pixel count and palette index.
 */
package galvorio;

public final class OctNode {
    
    public final OctNode[] children = new OctNode[8];
    public boolean isLeaf;
    public int redSum;
    public int greenSum;
    public int blueSum;
    public int pixelCount;
    public int paletteIndex;
    public int childCount;
}
