package ai.scoring;

import app.model5.Model;

/**
 * An upgrade line of models: the primary model first, then each tier it can be upgraded to. The
 * line has a weight and a priority for each role that it serves.
 */
public final class ModelLine {

   public final Model[] models;
   /** Base score of the line. */
   public final int weight;
   /** Priority by role ordinal; a role that the line does not serve is missing or negative. */
   public final int[] priorities;

   public ModelLine(Model[] models, int weight, int[] priorities) {
      this.models = models;
      this.weight = weight;
      this.priorities = priorities;
   }

   /** The first model of the line. */
   public Model primary() {
      return models[0];
   }

   public Model get(int tier) {
      return models[tier];
   }

   public int size() {
      return models.length;
   }

   /** The tier of the model in this line, or -1. */
   public int indexOf(Model model) {
      for (int i = 0; i < models.length; i++) {
         if (models[i] == model) {
            return i;
         }
      }
      return -1;
   }

   public boolean contains(Model model) {
      return indexOf(model) >= 0;
   }

   /**
    * The line's priority for the role. For a role that the line does not serve this is 0 when
    * exact, otherwise the line's weight.
    */
   public int priority(UnitKind role, boolean exact) {
      int index = role.ordinal();
      if (index < priorities.length && priorities[index] >= 0) {
         return priorities[index];
      }
      return exact ? 0 : weight;
   }
}
