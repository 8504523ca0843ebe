/*
 * Callback with one method that receives a single string.
 */
package app.callbacks;

public interface TextCallback {

	void onText(String T);
}
