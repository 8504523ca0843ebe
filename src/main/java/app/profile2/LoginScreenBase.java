/*
 * Abstract ViewBase base for LoginScreen; it only passes the slot up and holds EMPTY_STYLE.
 */
package app.profile2;

import icons.ViewBase;

public abstract class LoginScreenBase extends ViewBase {

    public static final PageKey EMPTY_STYLE = new PageKey(8);

    public LoginScreenBase(Object slot) {
        super(slot);
    }
}
