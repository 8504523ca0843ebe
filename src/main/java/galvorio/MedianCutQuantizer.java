/*
 * Builds a palette of up to 256 colors from a bitmap. Qualifying pixels are reduced to 5 bits per
 * channel and counted in a histogram. One ColorBox around all of them is handed to subdivide,
 * first with a target of about three quarters of the requested count and then, after re-sorting,
 * with the full count. Each final box's population-weighted center, scaled back to 8 bits, becomes
 * an opaque ARGB palette entry. When no pixel qualifies, a two-color white and black palette is
 * used instead.
 */
package galvorio;

import app.math.MathUtil;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.pixel.Bitmap;
import app.util.ArrayUtils;

public final class MedianCutQuantizer extends Quantizer {
    

    public static final int FPD_THRESHOLD = 125;
    public static final int COMPONENT_THRESHOLD = 250;
    
    public int[] palette;
    
    public MedianCutQuantizer() {
        super();
    }
    
    public static final MedianCutQuantizer quantize(Bitmap source, int colorCount) {
        MedianCutQuantizer output = new MedianCutQuantizer();
        // The palette size is forced into 2..256, so the range test further down always passes and
        // only the number of kept pixels decides.
        int maxColorIndex = MathUtil.clamp(colorCount, 2, 256);
        byte[] pixels = source.getBytes();
        // There is one slot per pixel, and the loop reads four bytes per pixel in alpha, red,
        // green, blue order, so getBytes must hold at least width * height * 4 bytes.
        int[][] pixelArray = new int[source.getWidth5()*source.getHeight5()][];
        int count = 0;
        for (int idx = 0; idx < pixelArray.length * 4; idx += 4) {
            int a = pixels[idx] & 0xFF; int r = pixels[idx + 1] & 0xFF; int g = pixels[idx + 2] & 0xFF; int b = pixels[idx + 3] & 0xFF;
            // Pixels with alpha below 125 are dropped, and so are pixels whose red, green and blue
            // all exceed 250.
            if (a >= FPD_THRESHOLD)    {
                boolean opaque = (r > COMPONENT_THRESHOLD && g > COMPONENT_THRESHOLD && b > COMPONENT_THRESHOLD);
                if (!opaque) { pixelArray[count] = new int[]{r,g,b}; count++; }
            }
        }
        // Trims the array to the count kept pixels.
        pixelArray = (int[][]) (count < 0 ? null : ArrayUtils.copyOfRange(pixelArray, 0, count, pixelArray.getClass().getComponentType()));
        VectorPath cmap = null;
        if (pixelArray.length != 0 && maxColorIndex >= 2 && maxColorIndex <= 256) {
            // Shifting an 8-bit component right by 3 leaves 0..31, and 32 * 32 * 32 = 32768 cells
            // cover every such triple.
            int[] histogram = new int[32768];
            for (int[] pixel : pixelArray) {
                int index = colorIndex(pixel[0] >> 3, pixel[1] >> 3, pixel[2] >> 3);
                histogram[index]++;
            }
            int rMinTmp = +1000000;
            int gMinTmp = +1000000;
            int bMinTmp = +1000000;
            int rMaxTmp = 0;
            int gMaxTmp = 0;
            int bMaxTmp = 0;
            for (int[] pixel : pixelArray) {
                int rValue = pixel[0] >> 3;
                int gValue = pixel[1] >> 3;
                int bValue = pixel[2] >> 3;
                // Each value is checked against both the minimum and the maximum, so the first
                // pixel sets both bounds.
                if (rValue < rMinTmp) {
                    rMinTmp = rValue;
                }
                if (rValue > rMaxTmp) {
                    rMaxTmp = rValue;
                }
                if (gValue < gMinTmp) {
                    gMinTmp = gValue;
                }
                if (gValue > gMaxTmp) {
                    gMaxTmp = gValue;
                }
                if (bValue < bMinTmp) {
                    bMinTmp = bValue;
                }
                if (bValue > bMaxTmp) {
                    bMaxTmp = bValue;
                }
            }
            // The first box is the tightest one that holds every kept pixel, in 5-bit units.
            ColorBox initialBox = new ColorBox(rMinTmp, rMaxTmp, gMinTmp, gMaxTmp, bMinTmp, bMaxTmp, histogram);
            ObjectList pq = new ObjectList(maxColorIndex, true);
            pq.add(initialBox);
            
            // For 16 colors the first pass aims at round(12.0) = 12 boxes; the second pass runs
            // only if fewer than 16 boxes exist and aims at 16.
            int target = MathUtil.round(0.75f * maxColorIndex);
            subdivide(pq, PRIMARY_ORDER, target, histogram);
            pq.sort(SECONDARY_ORDER);
            if (maxColorIndex > pq.size) {
                subdivide(pq, SECONDARY_ORDER, maxColorIndex, histogram);
            }
            pq.resize(pq.size);
            // Kind 0 takes the default constructor branch, giving an empty list that here holds
            // ColorBox objects only.
            cmap = new VectorPath(0, (byte) 0);
            for (int idx = 0; idx < pq.size; idx++) {
                ColorBox vbox = (ColorBox) pq.get(idx);
                cmap.segments.add(vbox); 
            }
        }
        int[] quantColors;
        if (cmap != null) {
            quantColors = new int[cmap.segments.size];
            for (int idx = 0; idx < quantColors.length; idx++) {
                ColorBox vbox = (ColorBox) cmap.segments.get(idx);
                // The average is stored on the box, so it is computed at most once per box.
                if (vbox.averageColor == null) {

                    int rWeightedSum = 0;
                    int gWeightedSum = 0;
                    int bWeightedSum = 0;
                    int totalPopulation = 0;

                    for (int rr = vbox.rMin; rr <= vbox.rMax; rr++) {
                        for (int gg = vbox.gMin; gg <= vbox.gMax; gg++) {
                            for (int bb = vbox.bMin; bb <= vbox.bMax; bb++) {
                                int index = colorIndex(rr, gg, bb);
                                int population = vbox.histogram[index];

                                totalPopulation += population;
                                // Each 5-bit bin counts at its center scaled to 8 bits, (rr + 0.5)
                                // * 8; bin 3 with 2 pixels adds 3.5 * 2 * 8 = 56, and the compound
                                // assignment truncates the double back to int.
                                rWeightedSum += ((rr + 0.5) * population) * 8;
                                gWeightedSum += ((gg + 0.5) * population) * 8;
                                bWeightedSum += ((bb + 0.5) * population) * 8;
                            }
                        }
                    }
                    // If every pixel sits in bin 3, the average is 56 / 2 = 28, and the largest
                    // possible value is 31.5 * 8 = 252. An empty box falls back to its center, so
                    // r 2..5 gives (2 + 5 + 1) * 8 / 2 = 32.
                    if (totalPopulation > 0) {
                        vbox.averageColor = new int[] {
                            rWeightedSum / totalPopulation,
                            gWeightedSum / totalPopulation,
                            bWeightedSum / totalPopulation
                        };
                    } 
                    else {
                        // empty box: use its center
                        vbox.averageColor = new int[] 
                            {
                                (vbox.rMin + vbox.rMax + 1) * 8 / 2,
                                (vbox.gMin + vbox.gMax + 1) * 8 / 2,
                                (vbox.bMin + vbox.bMax + 1) * 8 / 2,
                            };
                    }
                }
                // Packs alpha 0xFF with red in bits 16-23, green in bits 8-15 and blue in bits
                // 0-7; no masking is applied, so this relies on each component staying within
                // 0..255.
                int ALPHA_FILTER_MASK = 0xFF << 24;
                int G_BIT_SHIFT = 8, R_BIT_SHIFT = 16;
                int int0 = vbox.averageColor[0], int1 = vbox.averageColor[1], int2 = vbox.averageColor[2];
                quantColors[idx] = 
                    ALPHA_FILTER_MASK 
                    | ((int0 << R_BIT_SHIFT)) 
                    | ((int1 << G_BIT_SHIFT)) 
                    |  (int2);
            }
            output.palette = quantColors;
            return output;
        }
        else {
            // Reached only when no pixel passed the alpha and near-white filters; the two-entry
            // palette is white, then black.
            String msg = ("ColorThief: error obtaining color table, i.e. 'null' for "
                + source.getWidth5() + "x" + source.getHeight5() + " and " + maxColorIndex + " colors.");
            Diagnostics.logDebug(msg);
            output.palette = new int[]{0xFFFFFFFF,0xFF000000};
            return output;
        }
    }
    
    
    @Override
    public final int getPaletteSize() {
        // palette is set only by quantize; on an instance made with the public constructor alone,
        // it is null.
        return palette.length;
    }
    @Override
    public final int getPaletteColor(int index) {
        return palette[index];}
    @Override
    public final int getColor(int idx) {
        return colorAt(idx);}
    @Override
    public final int getColorForIndex(int idx) {
        return colorAt(idx);
    }
    
}
