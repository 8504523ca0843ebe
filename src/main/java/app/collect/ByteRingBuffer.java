package app.collect;

import app.failure.MathException;
import app.math.IntMath;

/** Ring buffer of bytes stored in blocks whose size is a power of two. */
public final class ByteRingBuffer {

    /** Blocks of memory segments, each a power of two in length. */
    public final ObjectList blocks;

    /** Number of bytes in each block. */
    public final int blockSize;

    /** Number to right shift a location by to get the block index. */
    public final int blockShift;

    /** Number to mask a location by to get the offset within the block. */
    public final int blockMask;

    /** Number of items in the ring buffer. */
    public int count;

    /** Capacity of the ring buffer: number of blocks times the block size. */
    public int capacity;

    /** Location of the head of the ring buffer, in bytes. */
    public int head;

    /**
     * Creates an empty ring buffer.
     *
     * @param param requested size, used to pick the block size
     */
    public ByteRingBuffer(final int param) {
        // Block size defaults to 32 bytes; requests below 32 keep this minimum.
        int size = 32;
        if (param >= 32) {
            // Requests of 57344 or more are capped at a block size of 32768.
            if (param >= 57344) {
                size = 32768;
            } else if (param >= 8192) {
                size = (param - 8192) / 2 + 8192;
            } else {
                size = param;
            }
        }

        final int[] table = IntMath.TABLE;
        // The power-of-two search below cannot handle a negative size, so it is rejected first.
        if (size < 0) {
            throw new MathException("Input \"a\" cannot be negative " + size + ".", 0);
        }

        // Smallest shift whose power of two holds the block size.
        int shift = 0;
        // The power doubles until it overflows to a non-positive int, which ends the loop; only
        // sizes no larger than the last positive power of two get a shift.
        for (int power = 1; power > 0; power *= 2) {
            if (size <= power) {
                // A size of 1 gives shift 0, so the block size is 1 and the mask is 0.
                this.blockShift = shift <= 0 ? 0 : shift;
                this.blockSize = IntMath.pow(2, this.blockShift);
                this.blockMask = this.blockSize - 0x1;

                // Expected number of blocks for the provided parameter, plus two.
                final int expectedNumBlocks = param >> this.blockShift;
                this.blocks = new ObjectList(expectedNumBlocks + 0x2, true);

                // The buffer starts with no blocks, so capacity is 0 until the first put allocates
                // one.
                this.count = 0x0;
                this.capacity = 0x0;
                this.head = 0x0;
                return;
            }
            shift++;
        }
        throw new MathException("Cannot determine power of 2 value shift for " + size + ".", 0);
    }

    /**
     * Adds a new element at the tail of this ring buffer.
     *
     * @param item item to add
     */
    public void put(final byte item) {
        int sz = this.capacity;

        // Capacity only grows here, one block per call, and only when every slot is in use.
        if (this.count == sz) {
            // Full: allocate one more block.
            final byte[] newBlock = new byte[this.blockSize];
            // With no elements there is nothing to move, so the first block is appended.
            if (this.count == 0x0) {
                this.blocks.add(newBlock);
            } else {
                // Copy the elements from the head to the end of its block into the new block,
                // which is inserted after the block holding the last element; the head then
                // moves into the new block.
                final int cs = sz - this.head & this.blockMask;
                for (int i = 0x0; i < cs; i++) {
                    // The copied bytes keep their offset within the block, so the new block
                    // mirrors the head's block from the head onward.
                    final int srcIndex = (this.head + i) % sz;
                    final int offset = srcIndex & this.blockMask;
                    newBlock[offset] = ((byte[]) this.blocks.get(srcIndex >> this.blockShift))[offset];
                }

                // The new block goes right after the block holding the last element, which is the
                // block just before the head's block, so the bytes stay in ring order.
                this.blocks.insert(((this.head + this.count - 0x1) % sz >> this.blockShift) + 0x1, newBlock);

                // With head 0 the data runs straight to the end and the new block follows it.
                // Otherwise the head's block has moved one block further along.
                if (this.head != 0x0) {
                    this.head += this.blockSize;
                }
            }

            // Update the metadata
            this.capacity = this.blocks.size * this.blockSize;
            // The tail index below must wrap at the new capacity, so the local copy is grown as
            // well.
            sz += this.blockSize;
        }

        // The tail is the slot just past the last element, wrapped around the ring.
        final int tail = (this.head + this.count) % sz;
        final byte[] block = (byte[]) this.blocks.items[tail >> this.blockShift];
        block[tail & this.blockMask] = item;
        ++this.count;
    }

    /**
     * Byte at the provided index {@code idx}.
     *
     * @param idx an index from the head of the buffer.
     *
     * @return the byte at the provided index
     */
    public byte get(final int idx) {
        // Calling this on an empty buffer divides by zero, because capacity is 0 until the first
        // put. The index is not checked against count.
        int loc = this.head + idx;
        loc %= this.capacity;

        byte[] block = (byte[]) this.blocks.items[loc >> this.blockShift];
        return block[this.blockMask & loc];
    }
}
