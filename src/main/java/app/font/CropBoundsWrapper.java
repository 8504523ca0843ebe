package app.font;

import gradient.ValueMapper;

/** forwards to the delegate with the last four arguments replaced by fixed bounds */
public final class CropBoundsWrapper implements ValueMapper {

    public ValueMapper delegate;
    public int cropX, cropY, cropWidth, cropHeight;

    @Override
    public final int apply(float width, float height, float width1, float height1, float width2, float height2) {
        // The three incoming size pairs are discarded; only the first two arguments pass through
        // with the stored crop bounds.
        return delegate.apply(width, height, cropX, cropY, cropWidth, cropHeight);
    }

}
