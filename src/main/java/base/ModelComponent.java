package base;

/**
 * Base of the parts that a model definition is built from, such as its power pole; each part is
 * read and written with the model (see TypeCodec).
 */
public abstract class ModelComponent {

    /** The model that this part belongs to. */
    public Object delegate;
}
