package app.checkout;

import app.view2.ItemFactory;
import icons.ViewBase;

/**
 * Common base for editors, sharing tool type 7.
 */
public abstract class BaseEditor extends ViewBase {
   public static final ItemFactory toolType = new ItemFactory(7);

   /** The upload task of the form that the editor is shown with, so the editor can reach the form. */
   public UploadTask form;

   public BaseEditor(Object owner) {
      super(owner);
   }
}
