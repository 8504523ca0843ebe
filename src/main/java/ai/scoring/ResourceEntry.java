package ai.scoring;

import stock.Resource;

/**
 * The amount of one resource that a realm holds.
 */
public final class ResourceEntry {

   public final Resource resource;
   public int amount;

   public ResourceEntry(Resource resource, int amount) {
      this.resource = resource;
      this.amount = amount;
   }
}
