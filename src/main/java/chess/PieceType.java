/*
 * Lists the six piece kinds, each with a one-letter symbol, a translation key for display and a
 * flag. Board and Move test these by ordinal, king 0 through pawn 5, so the declaration order must
 * stay fixed.
 */
package chess;

import locale.AppLocale;
import app.i18n.ActiveBundle;

public enum PieceType {
    KING('k', "King[i18n]: King", false),
    QUEEN('q', "Queen[i18n]: Queen", true),
    ROOK('r', "Rook[i18n]: Rook", true),
    BISHOP('b', "Bishop[i18n]: Bishop", true),
    KNIGHT('n', "Knight[i18n]: Knight", true),
    PAWN('p', "Pawn[i18n]: Pawn", false);
    
    public final char symbol;
    public static final PieceType[] ALL = values();
    public final String label;
    public final boolean sliding;

    private PieceType(char c, String str, boolean z) {
        this.symbol = c;
        this.label = str;
        this.sliding = z;
    }

    /**
     * The label is translated for the current locale on each call.
     */
    public final String toString() {
        AppLocale locale = AppLocale.current();
        return ActiveBundle.instance.translate(this.label, locale);
    }
}
