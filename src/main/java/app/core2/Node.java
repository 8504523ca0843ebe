/*
 * Roots the Node, Element, Widget, Label chain in FormatBase, adding no members.
 */
package app.core2;

import app.format.FormatBase;

public abstract class Node extends FormatBase {}
