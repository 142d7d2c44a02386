/*
 * Holds the GMT time zone that LogClient uses for its Date header.
 */
package app.verify.device;

import java.util.TimeZone;

public class TimeZoneHolder {

    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

}
