/*
 * Holds one of several storages in data, picked by kind, and gives head and size a different
 * meaning for each storage. For the int, long and object rings, head is the physical index of
 * element 0 and size is the count, so element i sits at (head + i) mod length, and a full ring
 * doubles. For the byte and short tile grids, size is the width and head the height; reset fills
 * the short grid from pieces' order chains and isPassable reads it. Kind 6 holds 32 baseline
 * buckets that insert keeps sorted.
 */
package app.collect;

import app.arena.MapGrid;
import app.checkout.ImageLoader;
import app.codec.Altitude;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.game.model.LayerLevel;
import app.map.MapConfig;
import app.model5.Piece;
import app.overlay.Drawable;

import actor.Actor;

import game.mission.World;

import java.io.Serializable;
import java.util.Arrays;

public final class RingBuffer<T> {

    // kind 1 holds ints, 2 longs, 5 a byte grid, 6 baseline buckets, others objects
    public Serializable data;
    public final int kind;
    public int head;
    public int size;

    /**
     * Sets only kind; data stays null until assigned, and toInfo expects a String there.
     */
    public RingBuffer(char marker, int kind) {
        this.kind = kind;
    }

    /**
     * Inserts at logical position index, from 0 to size, shifting later elements one slot toward
     * the tail. Example: with length 4, head 3, size 2 and index 1, the element in slot 0 moves to
     * slot 1 and the new one goes to slot 0, giving the order slot 3, slot 0, slot 1.
     */
    public void insertAt(int index, Object object) {
        // Growing first guarantees a free slot at the tail for the shift.
        if (this.size == ((Object[])this.data).length) {
            this.grow();
        }
        int slot = (this.head + this.size) % ((Object[])this.data).length;
        int i = index;
        // shift the elements from index onward one slot toward the tail
        while (i < this.size) {
            int previous = slot - 1;
            if (previous < 0) {
                previous = ((Object[])this.data).length - 1;
            }
            Object[] items = (Object[])this.data;
            items[slot] = items[previous];
            ++i;
            slot = previous;
        }
        Object[] items = (Object[])this.data;
        items[(this.head + index) % items.length] = object;
        this.size = this.size + 1;
    }

    public void addInt(int value) {
        int[] ibuf = (int[])this.data;
        if (this.size == ibuf.length) {
            // A zero-length ring grows to 1, otherwise capacity doubles. Copying through getInt
            // unrolls the wrap so element i lands at index i, which lets head reset to 0.
            int[] iArray = new int[ibuf.length > 0 ? ibuf.length * 2 : 1];
            for (int i = 0; i < this.size; ++i) {
                iArray[i] = this.getInt(i);
            }
            this.data = iArray;
            this.head = 0;
        }
        int[] buffer = (int[])this.data;
        buffer[(this.head + this.size) % buffer.length] = value;
        this.size = this.size + 1;
    }

    public void addLong(long value) {
        long[] lbuf = (long[])this.data;
        if (this.size == lbuf.length) {
            // Same growth as addInt, for the long ring.
            long[] lArray = new long[lbuf.length > 0 ? lbuf.length * 2 : 1];
            for (int i = 0; i < this.size; ++i) {
                lArray[i] = this.getLong(i);
            }
            this.data = lArray;
            this.head = 0;
        }
        long[] buffer = (long[])this.data;
        buffer[(this.head + this.size) % buffer.length] = value;
        this.size = this.size + 1;
    }

    public RingBuffer(int capacity, int kind) {
        this.kind = kind;
        // Kinds 1 and 2 get primitive arrays; every other kind passed here gets an Object array.
        switch (kind) {
            case 1: {
                this.data = new int[capacity];
                this.size = 0;
                this.head = 0;
                return;
            }
            case 2: {
                this.data = new long[capacity];
                this.size = 0;
                this.head = 0;
                return;
            }
            default: {
                this.data = new Object[capacity];
                this.size = 0;
                this.head = 0;
                return;
            }
        }
    }

    public void addLast(Object object) {
        if (this.size == ((Object[])this.data).length) {
            this.grow();
        }
        Object[] items = (Object[])this.data;
        items[(this.head + this.size) % items.length] = object;
        this.size = this.size + 1;
    }

    /**
     * Kind 6: 32 buckets, each an ImageLoader built from the same config and layer. size and head
     * keep their default 0 here and are read by insert as the baseline origin and the bucket
     * height.
     */
    public RingBuffer(MapConfig mapConfig, LayerLevel layerLevel) {
        this.kind = 6;
        this.data = new ImageLoader[32];
        for (int i = 0; i < 32; ++i) {
            ((ImageLoader[])this.data)[i] = new ImageLoader(mapConfig, layerLevel);
        }
    }

    public void addFirst(Object object) {
        if (this.size == ((Object[])this.data).length) {
            this.grow();
        }
        Object[] items = (Object[])this.data;
        // Steps head back one; adding the length before the modulo keeps it from going negative at
        // 0.
        this.head = (this.head + items.length - 1) % items.length;
        items[this.head] = object;
        this.size = this.size + 1;
    }

    /**
     * Kind 5 byte grid with size as the width and head as the height, stored row by row at y times
     * width plus x.
     */
    public RingBuffer(MapGrid mapGrid) {
        this.kind = 5;
        this.size = mapGrid.width;
        this.head = mapGrid.height;
        this.data = new byte[this.size * this.head];
    }

    /**
     * Adds amount to the 3 by 3 cells centred on the piece's tile, clipped to the grid edges. The
     * byte sums wrap on overflow, because compound assignment narrows the result to byte.
     */
    public void accumulateRows(Piece piece, int amount) {
        int limit;
        Vec3i vec3i = piece.placed.position;
        int x = vec3i.xTile();
        int y = vec3i.yTile();
        int minX = x - 1;
        minX = minX <= 0 ? 0 : minX;
        int minY = y - 1;
        minY = minY <= 0 ? 0 : minY;
        int maxX = x + 1;
        maxX = maxX > (limit = this.size - 1) ? limit : maxX;
        int maxY = y + 1;
        maxY = maxY > (limit = this.head - 1) ? limit : maxY;
        int width = this.size;
        int row = minY;
        while (row <= maxY) {
            int rowStart = row * width;
            int column = minX;
            while (column <= maxX) {
                ((byte[])this.data)[rowStart + column] += amount;
                ++column;
            }
            ++row;
        }
    }

    /**
     * Copies size, head and data, cast to String, into a new record's a, b and c, so data must
     * hold a String.
     */
    public com.android.billingclient.api.g_2 toInfo() {
        com.android.billingclient.api.g_2 g_2Var = new com.android.billingclient.api.g_2();
        g_2Var.a = this.size;
        g_2Var.b = this.head;
        g_2Var.c = (String)this.data;
        return g_2Var;
    }

    /**
     * Adds amount to the short-grid cells under one order position. It only does so for colliding
     * pieces that are level or descending, and only for modus indexes 0 to 4 and 10 to 25.
     */
    public void accumulateShorts(Piece piece, RouteState message, int amount) {
        if (message == null) {
            return;
        }
        if (!piece.movement.collides) {
            return;
        }
        if (piece.spec.alt != Altitude.LVL && !piece.movement.descend) {
            return;
        }
        switch (message.modus.index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25: {
                break;
            }
            default: {
                return;
            }
        }
        int limit;
        // Pieces with a size tier below 8 mark just their own tile; larger ones mark the 3 by 3
        // block around it.
        int reach = piece.spec.sizeTier < 8 ? 0 : 1;
        Vec3i vec3i = message.position;
        int minX = vec3i.xTile() - reach;
        minX = minX <= 0 ? 0 : minX;
        int minY = vec3i.yTile() - reach;
        minY = minY <= 0 ? 0 : minY;
        int maxX = vec3i.xTile() + reach;
        maxX = maxX > (limit = this.size - 1) ? limit : maxX;
        int maxY = vec3i.yTile() + reach;
        maxY = maxY > (limit = this.head - 1) ? limit : maxY;
        int row = minY;
        while (row <= maxY) {
            int rowStart = this.size * row;
            int column = minX;
            while (column <= maxX) {
                ((short[])this.data)[rowStart + column] += amount;
                ++column;
            }
            ++row;
        }
    }

    /**
     * Shifting right by 10 turns each coordinate into a tile index, so x 5000 becomes tile 4.
     * Points outside the grid count as passable, and a cell is blocked once its sum reaches 4.
     */
    public boolean isPassable(int x, int y) {
        x >>= 10;
        y >>= 10;
        if (x >= 0 && y >= 0 && x < this.size && y < this.head) {
            return ((short[])this.data)[y * this.size + x] < 4;
        }
        return true;
    }

    /**
     * Drops the first element: kind 0 also clears the object slot, kind 1 treats data as an int
     * ring, and every other kind treats it as a long ring. There is no empty check, so size must
     * be above zero.
     */
    public void removeFirst() {
        switch (this.kind) {
            case 0: {
                Object[] items = (Object[])this.data;
                int first = this.head;
                items[first] = null;
                this.head = (first + 1) % items.length;
                this.size = this.size - 1;
                return;
            }
            case 1: {
                this.head = (this.head + 1) % ((int[])this.data).length;
                this.size = this.size - 1;
                return;
            }
            default: {
                this.head = (this.head + 1) % ((long[])this.data).length;
                this.size = this.size - 1;
                return;
            }
        }
    }

    public boolean isNotEmpty() {
        return this.size > 0;
    }

    /**
     * Clears the tail slot of the object ring; size must be above zero.
     */
    public void removeLast() {
        int last = --this.size;
        Object[] items = (Object[])this.data;
        items[(this.head + last) % items.length] = null;
    }

    public void clear() {
        Arrays.fill((Object[])this.data, null);
        this.size = 0;
        this.head = 0;
    }

    /**
     * Rebuilds the short grid for the world's dimensions, reallocating only when the width or
     * height changed and otherwise zeroing it. Each active piece with movement then adds its size
     * tier at every order in its chain, walking from the current order back through the previous
     * ones.
     */
    public void reset(World world, Actor actor) {
        MapGrid mapGrid = world.grid;
        int width = mapGrid.width;
        if (this.size == width && this.head == mapGrid.height) {
            Arrays.fill((short[])this.data, (short) 0);
        } else {
            this.size = width;
            this.data = new short[width * (this.head = mapGrid.height)];
        }
        int i = actor.buffs.size - 1;
        while (i >= 0) {
            Piece piece = actor.getBuff(i);
            if (piece.active) {
                RouteState message = piece.hasMovement ? piece.orders.currentOrder : null;
                while (message != null) {
                    this.accumulateShorts(piece, message, piece.spec.sizeTier);
                    message = message.previous;
                }
            }
            --i;
        }
    }

    public void grow() {
        Object[] objectArray = (Object[])this.data;
        // Same doubling and unrolling as addInt, for object rings; every object insert calls it
        // when size equals length.
        Object[] objectArray3 = new Object[objectArray.length > 0 ? objectArray.length * 2 : 1];
        int i = 0;
        while (i < this.size) {
            objectArray3[i] = this.getObject(i);
            ++i;
        }
        this.data = objectArray3;
        this.head = 0;
    }

    public int getInt(int index) {
        return ((int[])this.data)[(this.head + index) % ((int[])this.data).length];
    }

    public long getLong(int index) {
        return ((long[])this.data)[(this.head + index) % ((long[])this.data).length];
    }

    public Object getObject(int index) {
        return ((Object[])this.data)[(this.head + index) % ((Object[])this.data).length];
    }

    @SuppressWarnings("unchecked")
    public T pop() {
        T object = (T)this.getObject(0);
        this.removeFirst();
        return object;
    }

    /**
     * Picks a bucket as (baseline - size) / head, clamped to 0..31, so size 100, head 50 and
     * baseline 275 give bucket 3. It then scans back from the end past entries with a larger
     * baseline, so equal baselines keep their arrival order.
     */
    public void insert(Drawable drawable) {
        int bucket = (drawable.getBaseline() - this.size) / this.head;
        ImageLoader imageLoader = bucket < 0 ? ((ImageLoader[])this.data)[0] : (bucket >= 32 ? ((ImageLoader[])this.data)[31] : ((ImageLoader[])this.data)[bucket]);
        int baseline = drawable.getBaseline();
        ObjectList objectList = (ObjectList)imageLoader.source;
        int index = objectList.size;
        // keep each bucket sorted by baseline
        while (index > 0 && baseline < ((Drawable)objectList.items[index - 1]).getBaseline()) {
            --index;
        }
        objectList.insertAt(index, drawable);
    }
}
