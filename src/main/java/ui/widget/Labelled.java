package ui.widget;

import widget.Node;

/** An element that shows text. */
public interface Labelled extends Node {
    CharSequence getText();

    int getWidth();

    int getHeight();
}
