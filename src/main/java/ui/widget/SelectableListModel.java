package ui.widget;

/** List model with a selected index. */
public interface SelectableListModel extends ListModel {
    void setSelectedIndex(int index);

    int getSelectedIndex();
}
