package protobuf;

import config.EncoderConfig;
import app.json.MapEntryEncoder;

/** Configuration for the Protobuf encoder. */
public
abstract
class ProtobufEncoderConfig
implements EncoderConfig
{
	/**
	 * Shared MapEntryEncoder built with 2, unlike ProtobufDataEncoder's MAP_ENCODER built with 1.
	 */
	public static final MapEntryEncoder encoder = new MapEntryEncoder(2);
}
