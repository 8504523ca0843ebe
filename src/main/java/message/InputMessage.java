package message;

import codec2.ActorInput;
import sync.Message;

/**
 * A message of a STATE alter that carries one input of the head world to the clients.
 */
public final class InputMessage extends Message {
	/** The input sent. */
	public ActorInput input;
}
