package ui.widget;

import app.pixel.Canvas;
import widget.Node;

/** List of items, each holding a label and two Canvas values. */
public interface ListModel extends Node {
    void insertItem(int index, CharSequence label, Canvas content, Canvas data);

    void addItem(CharSequence label, Canvas content, Canvas data);

    void removeAt(int index);

    /** Replaces the label and both Canvas values of the item at index. */
    void setItem(int index, CharSequence label, Canvas content, Canvas data);

    int getItemCount();
}
