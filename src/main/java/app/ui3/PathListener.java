/*
 * Single-method callback that receives a path String when notified.
 */
package app.ui3;

public interface PathListener {

	void onPathChanged(String aPath);

}
