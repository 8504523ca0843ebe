/*
 * Keeps a first-in, first-out queue in a ring spread over 256-slot arrays. Logical index i sits at
 * ring position (head + i) mod capacity, where capacity is the block count times 256. append adds
 * a block only when the ring is full, and pop clears the slot it frees before advancing head.
 */
package app.collect;

public final class BlockQueue {

    public final ObjectList blocks = new ObjectList(3, true);
    public final int blockSize = 256;
    public int size;
    public int head;

    public final void append(Object obj) {
        ObjectList objectList = this.blocks;
        int i_1 = objectList.size;
        int i_3 = this.blockSize;
        int capacity = i_1 * i_3;
        int i_4 = this.size;

        if (i_4 == capacity) {
            Object[] objectArr = new Object[i_3];
            if (i_4 == 0) {
                objectList.add(objectArr);
            } else {
                // full: move the slots before head into the new block placed after the tail
                int i_6 = i_1 * i_3;
                // Example: with two blocks, head 300 and size 512, the 212 slots from 300 to 511
                // move to the same offsets of a new block inserted at index 2. head becomes 556,
                // and the next append lands at ring position 300.
                int i_9 = (i_6 - this.head) % i_3;
                for (int i_10 = 0; i_10 < i_9; i_10++) {
                    int i_11 = (this.head + i_10) % i_6;
                    int i_13 = i_11 % i_3;
                    Object[] objectArr2 = (Object[]) objectList.get(i_11 / i_3);
                    objectArr[i_13] = objectArr2[i_13];
                    objectArr2[i_13] = null;
                }
                objectList.insertAt((this.head + this.size - 1) % i_6 / i_3 + 1, objectArr);
                if (this.head != 0) {
                    this.head += i_3;
                }
            }
            capacity += i_3;
        }
        int i_15 = (this.head + this.size) % capacity;
        ((Object[]) objectList.get(i_15 / i_3))[i_15 % i_3] = obj;
        this.size++;
    }

    public final Object get(int index) {
        ObjectList objectList = this.blocks;
        int i_2 = objectList.size;
        int i_3 = this.blockSize;
        int i_4 = (this.head + index) % (i_2 * i_3);
        return ((Object[]) objectList.get(i_4 / i_3))[i_4 % i_3];
    }

    /**
     * Expects size above zero, because nothing here checks for an empty queue.
     */
    public final Object pop() {
        Object obj = get(0);
        int i_1 = this.head;
        int i_2 = this.blockSize;

        ((Object[]) this.blocks.get(i_1 / i_2))[i_1 % i_2] = null;
        this.head = (i_1 + 1) % (this.blocks.size * i_2);
        this.size--;
        return obj;
    }
}
