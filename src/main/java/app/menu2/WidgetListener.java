/*
 * Callback interface; DialogBase calls refresh after dismiss hides the dialog.
 */
package app.menu2;

public interface WidgetListener {
    
    void refresh();
    
    void setIndex(int index);
    
}
