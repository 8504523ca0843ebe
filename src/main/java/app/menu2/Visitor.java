package app.menu2;

/**
 * What a widget is attached to when it joins the screen: the skin (an
 * {@link app.skin.AbstractStyleParser}) whose styles it takes.
 */
public interface Visitor {
}
