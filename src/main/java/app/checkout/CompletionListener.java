/*
 * Single-method callback that UploadTask.handleResult calls after it places an uploaded image.
 */
package app.checkout;

public interface CompletionListener {
   void onComplete();
}
