package app.bits;

import app.collect.BitArray;

/**
 * The bit masks of one block of map cells, one bit a cell: background, shading, island, tiles and
 * layer. Read and written whole by ValueSerializer.
 */
public final class BitArrayBlock {
    public BitArray bg;
    public BitArray shading;
    public BitArray island;
    public BitArray tiles;
    public BitArray layer;
}
