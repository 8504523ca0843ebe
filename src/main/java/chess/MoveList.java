/*
 * Wraps the list of Move objects that Board.updateStatus fills, giving typed access by index and a
 * comma-separated printout.
 */
package chess;

import app.collect.ObjectList;
import app.pair.ObjectCodec;

public final class MoveList {
    public static final ObjectCodec listHasher = new ObjectCodec(9);
    public ObjectList moves;

    public final Move get(int i) {
        return (Move) this.moves.get(i);
    }

    /**
     * Each entry prints through Move.toString, which shows its squares and score.
     */
    public final String toString() {
        String str = "";
        for (int i = 0; i < this.moves.size; i++) {
            if (i > 0) {
                str = str + ", ";
            }
            str = str + this.moves.get(i);
        }
        return str;
    }
}
