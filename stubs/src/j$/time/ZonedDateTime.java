// Stand-in for the desugared-library name j$.time.ZonedDateTime: hands on to java.time; o(zone)
// is the zone change at the same instant and gives the java.time value the domain model holds.
package j$.time;

public final class ZonedDateTime {
    private final java.time.ZonedDateTime value;

    private ZonedDateTime(java.time.ZonedDateTime value) { this.value = value; }

    public static ZonedDateTime parse(CharSequence text) { return new ZonedDateTime(java.time.ZonedDateTime.parse(text)); }

    public java.time.ZonedDateTime o(ZoneId zone) { return value.withZoneSameInstant(zone.zone); }
}
