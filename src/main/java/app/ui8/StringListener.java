/*
 * Callback that is handed a string value through onValue.
 */
package app.ui8;

public interface StringListener {
    void onValue(String str);
}
