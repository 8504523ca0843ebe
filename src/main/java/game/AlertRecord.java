/*
 * Mutable record of one alert: the actor, active and silent flags, level, text, event kind and
 * target, plus source and detail references. Two setters fill it in groups of fields. Equality
 * covers every field except source and detail, while the hash uses only the text.
 */
package game;

import actor.Actor;
import app.codec.Vec3i;
import app.objects.Descriptor;
import app.objects.Table;
import app.util.ArrayUtils;

public final class AlertRecord {

   public Actor alert;
   public boolean active;
   public boolean silent;
   public AlertLevel level;
   public String text;
   public EventKind kind;
   public Vec3i target;
   public Table source;
   public Descriptor detail;

   /**
    * Starts active and silent with every reference null. setAlert later switches silent off.
    */
   public static AlertRecord createDefault() {
      var record = new AlertRecord();
      record.alert = null;
      record.active = true;
      record.silent = true;
      record.level = null;
      record.text = null;
      record.kind = null;
      record.target = null;
      record.source = null;
      record.detail = null;
      return record;
   }

   public final void setAlertState(Actor alert, boolean active, boolean silent) {
      this.alert = alert;
      this.active = active;
      this.silent = silent;
   }

   /**
    * Always stores silent as false, so any alert set through this method is not silent.
    */
   public final void setAlert(Actor alert, boolean active) {
      this.setAlertState(alert, active, false);
   }

   public final void setLevelText(AlertLevel level, String text) {
      this.level = level;
      this.text = text;
   }

   @Override
   public final boolean equals(Object obj) {
      if(!(obj instanceof AlertRecord)) {
         return false;
      } else {
         var other = (AlertRecord)obj;
         if(!ArrayUtils.equalsNullSafe(this.alert, other.alert)) {
            return false;
         } else if(this.active != other.active) {
            return false;
         } else if(this.silent != other.silent) {
            return false;
         } else if(!ArrayUtils.equalsNullSafe(this.text, other.text)) {
            return false;
         } else if(this.level != other.level) {
            return false;
         } else if(!ArrayUtils.equalsNullSafe(this.kind, other.kind)) {
            return false;
         } else {
            return ArrayUtils.equalsNullSafe(this.target, other.target);
         }
      }
   }

   /**
    * Hashes text alone, which equals also compares, so equal records share a hash. Every record
    * with null text hashes to 0.
    */
   @Override
   public final int hashCode() {
      return this.text != null?this.text.hashCode():0;
   }
}
