package construct;

/**
 * What the skin hands a screen to build the frames of its inset widgets with (see
 * AbstractStyleParser.createWidgetBuilder and InsetWidget's styler).
 */
public interface WidgetBuilder {
}
