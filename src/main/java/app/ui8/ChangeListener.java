/*
 * Callback with one method, onChange, that receives an int position and an int size.
 */
package app.ui8;

public interface ChangeListener {



    void onChange(int pos, int size);


}
