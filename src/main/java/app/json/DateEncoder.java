package app.json;

import app.encoder.ValueEncoder;
import app.encoder.ValueEncoderContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes a Date as an ISO 8601 string in UTC with milliseconds, as 2024-05-01T12:30:00.000Z.
 */
public final class DateEncoder implements ValueEncoder<Date> {

    @Override
    public final void encode(Date value, ValueEncoderContext context) throws IOException {
        // A new format each time, because SimpleDateFormat is not safe to share between threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        context.add(format.format(value));
    }
}
