/*
 * Converts the Date to an Instant and prints it in UTC with English day and month names, so the
 * result does not depend on the default zone or locale. The formatter is immutable, so one
 * instance is shared across threads.
 */
package app.web;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/**
 * formats dates as HTTP wants them (RFC 1123, GMT)
 */
public class HttpDate {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter
            .ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
            .withZone(ZoneOffset.UTC);

    public static String format(Date date) {
        return FORMAT.format(date.toInstant());
    }
}
