package app.payload;

/**
 * A message that the protobuf encoder writes as a whole: the object encoder registered for this
 * type writes its fields.
 */
public interface Message {
}
