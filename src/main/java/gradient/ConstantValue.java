package gradient;

/**
 * Mapper that ignores position and layout and always yields the same integer.
 */
public final class ConstantValue implements ValueMapper {
    /**
     * Value to be returned for every input.
     */
    public int value;

    /**
     * Constant value returning 0 for all inputs, no matter the position.
     */
    public static final ConstantValue ZERO = of(0);

    /**
     * Constant value returning -1, opaque white, which leaves a tinted colour unchanged; the root
     * style resolves to it.
     */
    public static final ConstantValue DEFAULT = of(-1);

    /**
     * Creates a new {@link ConstantValue} from the {@code value}.
     */
    public static ConstantValue of (int value) {
        final ConstantValue constantValue = new ConstantValue();
        constantValue.value = value;
        return constantValue;
    }

    /**
     * Every argument is ignored, so the result is the same for any position or layout size.
     */
    @Override
    public final int apply (float x, float y, float layoutX, float layoutY, float layoutWidth,
                                 float layoutHeight) {
        return value;
    }
}
