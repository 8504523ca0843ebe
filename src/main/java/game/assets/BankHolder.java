/*
 * Holds a shared default Bank, built once when the class initializes, with three keys all set to
 * GfxBase.ZERO_KEY and capacity 0.
 */
package game.assets;

import app.ids.IntCode;
import game.sfx.GfxBase;

public abstract class BankHolder {
    public static Bank defaultBank;

    static {
        defaultBank = new DefaultBank( new IntCode[]{ GfxBase.ZERO_KEY, GfxBase.ZERO_KEY, GfxBase.ZERO_KEY }, 0 );
    }
}
