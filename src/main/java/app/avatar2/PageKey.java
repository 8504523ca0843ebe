package app.avatar2;

/**
 * Extra of a settings callback task: the dispatcher that the updated picture is handed to.
 */
public final class PageKey {
    public Object dispatcher;
}
