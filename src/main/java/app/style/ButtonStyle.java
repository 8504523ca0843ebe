package app.style;

import app.menu2.StyledModel;

/**
 * The look of a button or menu button as a view: a base style with a styled model, whose colour
 * can be set. Panel styles and the views of menu buttons are such looks.
 */
public interface ButtonStyle extends StyleBase, StyledModel {

    void setColor(int color);
}
