package app.bridge;

/**
 * One end of a bridge connection: the type that Channel and ChannelBinding share. Nothing calls a
 * member on it.
 */
public interface Endpoint
{
}
