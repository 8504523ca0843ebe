package app.encoder;

import java.lang.annotation.Annotation;
import java.util.Map;

/**
 * Names one field of an encoded object, together with the annotations that configure it for a
 * format (e.g. the protobuf tag), keyed by annotation type.
 */
public final class FieldDescriptor {
    public final String name;
    public final Map<Class<? extends Annotation>, ? extends Annotation> properties;

    public FieldDescriptor(String name, Map<Class<? extends Annotation>, ? extends Annotation> properties) {
        this.name = name;
        this.properties = properties;
    }

    @Override
    public String toString() {
        return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
    }
}
