/*
 * Pairs a piece model with its slot count and an allowed flag.
 */
package spawn;

import app.model5.Model;

public final class SpawnCount {
   public boolean allowed;
   public Model piece;
   public int count;
}
