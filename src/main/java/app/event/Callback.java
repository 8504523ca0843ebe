package app.event;

/**
 * Told which option of a dialog was chosen. As the dialog's {@link app.gameui.Callback} it gets
 * the chosen option's index as progress; the completion that follows needs nothing more.
 */
public interface Callback extends app.gameui.Callback {

   void onOptionSelected(int option);

   @Override
   default void onProgress(int progress) {
      onOptionSelected(progress);
   }

   @Override
   default void onDone() {
   }
}
