package protobuf;

/** Protobuf field-level annotation. */
public @interface Protobuf {}
