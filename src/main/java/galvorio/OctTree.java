/*
 * Merges an octree of color nodes until it has at most maxColors leaves, then gives each leaf a
 * palette slot holding its average color. reducibleNodes keeps one list of inner nodes per depth.
 * reduce folds whole child sets into their parent, deepest list first, adjusting the shared
 * leafCount until it fits. collectColors runs that reduction before its depth-first walk, which
 * numbers leaves in child order 0..7.
 */
package galvorio;

import app.math.MathUtil;
import app.collect.ObjectList;
import app.crash.Diagnostics;

public final class OctTree {
    
    public final int maxColors;
    public int leafCount = 0;
    public final int nodeLimit;
    
    public final ObjectList[] reducibleNodes;
    public final OctNode root;
    
    public OctTree(int maxColors) {
        super();
        this.maxColors = maxColors;
        int minimum_colors = maxColors * 2;
        int[] table = MathUtil.TABLE;
        int default_limit = 512;
        // nodeLimit is the larger of 512 and twice maxColors, so 300 colors give 600.
        this.nodeLimit = (default_limit) >= minimum_colors ? default_limit : minimum_colors;
        // There are six lists because reduce reads indices 4 down to 0 and adds each detached
        // child to the list at index + 1, so index 5 only receives nodes.
        this.reducibleNodes = new ObjectList[6];
        for (int idx = 0; idx < 6; idx++) {
            this.reducibleNodes[idx] = new ObjectList();
        }
        this.root = new OctNode();
    }
    
    public final int collectColors(OctNode node, int[] palette, int paletteIndex) {
        // merge nodes while there are more leaves than allowed colors
        if (leafCount > maxColors) {
            // This test runs on every recursive call; after a reduction that succeeds, it is false
            // for the rest of the walk.
            reduce(maxColors);
        }
        if (node.isLeaf) {
            // A leaf must have a nonzero pixelCount; a redSum of 300 over 3 pixels gives red 100.
            // The returned value is the next free palette slot.
            int r = 0xFF000000 | (node.redSum / node.pixelCount) << 16;
            int g = (node.greenSum / node.pixelCount) << 8;
            int b = (node.blueSum / node.pixelCount);
            palette[paletteIndex] = r | g | b;
            node.paletteIndex = paletteIndex;
            return paletteIndex + 1;
        } else {
            // inner node: assign palette entries to the leaves below it
            for (int i = 0; i < 8; i++) {

                if (node.children[i] != null) {
                    // This ends up holding the first slot of the last non-null child's subtree.
                    node.paletteIndex = paletteIndex;
                    paletteIndex = collectColors(node.children[i], palette, paletteIndex);
                }
            }
            return paletteIndex;
        }
    }
    
    public final void reduce(int numberofColors) {
        
        for (int idx = 4; idx >= 0; idx--) {
            if (reducibleNodes[idx] != null && reducibleNodes[idx].size > 0) {
                ObjectList set = reducibleNodes[idx];
                for (int node_idx = 0; node_idx < set.size; node_idx++) {
                    OctNode node = (OctNode) set.get(node_idx);
                    // After a merge, childCount is 0, so a node that has already been folded is
                    // skipped if the lists are walked again.
                    if (node.childCount > 0) {
                        for (int octIndex = 0; octIndex < 8; octIndex++) {
                            OctNode curChild = node.children[octIndex];
                            if (curChild != null) {
                                // A non-leaf child is still merged; only a debug message marks it.
                                if (!curChild.isLeaf) Diagnostics.logDebug("RGBPaletteOctTree/not a leaf!");
                                node.redSum += curChild.redSum;
                                node.greenSum += curChild.greenSum; 
                                node.blueSum += curChild.blueSum;
                                node.pixelCount += curChild.pixelCount;
                                node.children[octIndex] = null;
                                node.childCount--;
                                leafCount--;
                                
                                reducibleNodes[idx + 1].insert(curChild, false);
                            }
                        }
                        node.isLeaf = true;
                        // Three merged children remove three leaves and the parent adds one back,
                        // a net drop of two.
                        leafCount++;
                        // The method stops as soon as the count fits, so later nodes in the same
                        // list keep their children.
                        if (leafCount <= numberofColors) {
                            return;
                        }
                    }
                }
            }
        }
        Diagnostics.logDebug("RGBPaletteOctTree/Unable to reduce the OctTree");
    }
    
    
}
