package app.avatar;

import app.codec.TypedValueSerializer;
import app.color.Filter;
import app.film.PictBase;
import app.ids.SmallInt;

/**
 * One layer of an avatar: the breed part it belongs to, its images with their mask and tint
 * colours, and the filters applied to it.
 */
public final class Layer {

    /**
     * Serializer type code for avatar layers; it must stay unique among serializers.
     */
    public static final TypedValueSerializer CODEC = new TypedValueSerializer(19);

    public SmallInt part;
    public String name;
    public boolean enabled;
    public PictBase[] images;
    public int maskColor;
    public int tintColor;
    /**
     * Null when the layer has no filters.
     */
    public Filter[] filters;
    /**
     * Whether a legacy copy of the layer follows it when it is written, for older readers.
     */
    public boolean legacyFormat;
}
