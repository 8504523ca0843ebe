package app.profile2;

/**
 * Slot through which a screen hands on its results. The screens read the object the slot passes
 * them to under three names, value, content and host; all three hold that same object.
 */
public class ChildSlots extends app.async.Completion<Object> {
   public final Object value;
   public final Object content;
   public final Object host;
   /** Which of the target's events the slot links back to it (e.g. 17: a candidates list's). */
   public final int code;

   protected ChildSlots(Object target) {
      this(target, 0);
   }

   public ChildSlots(Object target, int code) {
      this.value = target;
      this.content = target;
      this.host = target;
      this.code = code;
   }
}
