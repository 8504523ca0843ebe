/*
 * Describes a box of inclusive red, green and blue index ranges over a histogram array, and lazily
 * caches the box's total histogram count and its cell count.
 */
package galvorio;

public final class ColorBox {
    
    public final int[] histogram;
    public int rMin,rMax;
    public int gMin,gMax;
    public int bMin,bMax;
    public Integer volumeCache;
    public Integer populationCache;
    public int[] averageColor;
    
    /**
     * Copies only the six bounds; the new box points at the same histogram array and starts with
     * no cached population, volume or averageColor.
     */
    public static final ColorBox copy(ColorBox source) {
        return new ColorBox(source.rMin,source.rMax, source.gMin,source.gMax, source.bMin,source.bMax, source.histogram);
    }
    
    public ColorBox(int r1, int r2, int g1, int g2, int b1, int b2, int[] histogram) {
        super();
        rMin = r1; rMax = r2;
        gMin = g1; gMax = g2;
        bMin = b1; bMax = b2;
        this.histogram = histogram;
    }
    
    public final int getPopulation() {
        // Computed once on the first call; later changes to the bounds or histogram are not
        // reflected, because nothing here clears the cache.
        if (populationCache == null) {
            int populationTmp = 0;
            for (int rr = rMin; rr <= rMax; rr++) {
                for (int gg = gMin; gg <= gMax; gg++) {
                    for (int bb = bMin; bb <= bMax; bb++) {
                        int index = Quantizer.colorIndex(rr, gg, bb);
                        populationTmp += histogram[index];
                    }
                }
            }
            populationCache = populationTmp;
        }
        return populationCache;
    }
    public final int getVolume() {
        if (volumeCache == null) {
            // Bounds are inclusive, so r 0..3, g 0..1, b 2..2 gives 4 * 2 * 1 = 8 cells.
            volumeCache = (rMax - rMin + 1) * (gMax - gMin + 1) * (bMax - bMin + 1);
        }
        return volumeCache;
    }
    
    public final String toString() {
        return "r1: "+rMin+" / r2: "+rMax+" / g1: "+gMin+" / g2: "+gMax+" / b1: "+bMin+" / b2: "+bMax;
    }
    
}
