// Stand-in for the desugared-library name j$.time.ZoneId: hands on to java.time.ZoneId.
package j$.time;

public final class ZoneId {
    final java.time.ZoneId zone;

    private ZoneId(java.time.ZoneId zone) { this.zone = zone; }

    public static ZoneId systemDefault() { return new ZoneId(java.time.ZoneId.systemDefault()); }
}
