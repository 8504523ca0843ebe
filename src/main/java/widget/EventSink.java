package widget;

/**
 * What a widget tree is attached to: the style source that each widget takes its models from
 * when it is attached or moved to another owner.
 */
public interface EventSink {
}
