package app.nodes;

import app.menu2.ModelSource;
import app.menu2.ViewOwner;
import widget.EventSink;
import timeline.Timeline;

/**
 * Interface for objects that have connectors and trigger events.
 */
public interface Node extends EventSink, ModelSource, ViewOwner {

	/**
	 * Returns the node's data input or trigger input.
	 */
	Timeline input();

	/**
	 * Returns the node's data output or trigger output.
	 */
	Timeline output();

}
