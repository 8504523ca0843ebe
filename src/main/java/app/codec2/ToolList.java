/*
 * Keeps a list of IntCode sound ids and looks them up as effects. fromInts fills the list with one
 * code per int, contains tests a GroupSfx value against each entry with equals, and collect
 * resolves each code through the EffectManager's resolver, keeping only the sounds that are found.
 */
package app.codec2;

import app.collect.ObjectList;

import game.assets.EffectManager;
import assets.ResolveMode;
import game.assets.Resolver;

import app.ids.IntCode;

import game.sfx.GroupSfx;
import game.sfx.SfxHandle;

import app.util.ArrayUtils;

import music.Acoustic;

public final class ToolList {
    public ObjectList items;

    public final boolean contains(GroupSfx sfx) {
        for (int i = 0; i < this.items.size; i++) {
            // A null sfx.val throws NullPointerException here rather than returning false.
            if (sfx.val.equals(this.items.get(i))) {
                return true;
            }
        }
        return false;
    }

    public static ToolList fromInts(int[] values) {
        ToolList result = new ToolList();
        result.items = new ObjectList(values.length, true);
        for (int value : values) {
            result.items.add(IntCode.valueOf(value));
        }
        return result;
    }
    
    public static final TypedCodec EMPTY = new TypedCodec(0);

    public final Acoustic[] collect(EffectManager effects) {
        Object[] result = new Object[this.items.size];
        int index = 0;
        for (int index2 = 0; index2 < this.items.size; index2++) {
            Resolver resolver = effects.resolver;
            // The resolver is shared with the EffectManager, so its mode is reset before every
            // lookup.
            resolver.mode = ResolveMode.DEFAULT;
            SfxHandle sound = resolver.findSound((IntCode) this.items.get(index2));
            if (sound != null) {
                if (index == result.length) {
                    // Grow by 1.75x, keeping at least 8 slots
                    Object[] items = new Object[Math.max(8, (int) (((float) index) * 1.75f))];
                    System.arraycopy(result, 0, items, 0, Math.min(index, items.length));
                    result = items;
                }
                result[index] = sound;
                index++;
            }
        }
        // Only the resolved sounds are kept; five codes with two unresolved give an array of
        // three.
        return ArrayUtils.copyOfRange(result, 0, index, Acoustic.class);
    }
}
