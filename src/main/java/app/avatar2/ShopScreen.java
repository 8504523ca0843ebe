package app.avatar2;

/**
 * The avatar shop screen as its controllers see it: the frame it is shown in, whose binder holds
 * the view binder with the shop's active controller.
 */
public final class ShopScreen {

    /** The frame the shop screen is shown in. */
    public static final class Frame {
        public Object binder;
    }

    public final Frame parent = new Frame();
}
