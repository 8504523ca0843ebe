package app.drawing;

import app.nodes.ActionNode;

/**
 * The node that draws a label: its style, whose output and input are the transitions in and out
 * (Node's timelines).
 */
public interface Drawable extends ActionNode {
}
