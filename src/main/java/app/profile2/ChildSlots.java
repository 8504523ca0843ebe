package app.profile2;

/**
 * Slot through which a screen hands on its results. The screens read the object the slot passes
 * them to under three names, value, content and host; all three hold that same object.
 */
public abstract class ChildSlots extends app.async.Completion<Object> {
   public final Object value;
   public final Object content;
   public final Object host;

   protected ChildSlots(Object target) {
      this.value = target;
      this.content = target;
      this.host = target;
   }
}
