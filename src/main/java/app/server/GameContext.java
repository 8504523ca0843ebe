/*
 * Holds a rule controller together with player slots, stored in an OrderedStore keyed by each
 * slot's info.key. getEntry reads a slot by position and size counts the slots.
 */
package app.server;

import app.collect.OrderedStore;
import game2.PlayerSlot;
import app.codec4.TypeCodec;
import app.view5.ScreenController;

public final class GameContext
{
    public static final TypeCodec cache;
    public OrderedStore entries;
    public ScreenController rules;

    public static GameContext create(ScreenController rules, PlayerSlot... entries)
    {
        GameContext ctx = new GameContext();
        // Capacity is the slot count, or 16 when no array is given; slots are put in array order.
        ctx.entries = new OrderedStore(entries != null ? entries.length : 16, 0.1F);
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                ctx.entries.put(entries[i].info.key, entries[i]);
            }
        }
        ctx.rules = rules;
        return ctx;
    }

    public PlayerSlot getEntry(int index)
    {
        return (PlayerSlot) entries.getValue(index);
    }

    public int size()
    {
        return entries.list.size;
    }

    static
    {
        cache = new TypeCodec(24);
    }
}
