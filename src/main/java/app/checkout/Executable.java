/*
 * Single no-argument action; UploadTask implements it to open the upload file picker.
 */
package app.checkout;

public interface Executable {
    void execute();
}
