/*
 * Computes sunrise and sunset for a moment and a place with a sunrise equation, and records
 * whether the sun is up at that moment. computeSunTimes overwrites all three public fields on each
 * call, so they describe only the most recent call.
 */
package max;

public class SunTimes {
    public static SunTimes INSTANCE;
    public long sunsetMillis;
    public long sunriseMillis;
    // 0 while the sun is up, 1 otherwise
    public int state;

    public void computeSunTimes(long time, double latitude, double longitude) {
        // days since 1 January 2000, 12:00 UTC
        float daysSince2000 = (time - 946728000000L) / 8.64E07F;
        float meanAnomaly = 0.01720197F * daysSince2000 + 6.24006F;
        double anomaly = meanAnomaly;
        double firstTerm = Math.sin(anomaly) * 0.03341960161924362 + anomaly;
        double secondTerm = Math.sin(2.0F * meanAnomaly) * 0.00034906598739326 + firstTerm;
        double eclipticLongitude = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + secondTerm + 1.796593063 + 3.141592653589793;
        double longitudeFraction = -longitude / 360.0;
        // Rounds to the nearest whole day after shifting by longitude to locate the solar transit
        // near time; for example, longitude 90 gives a longitudeFraction of -0.25 day.
        double approxTransit = Math.round(daysSince2000 - 0.0009F - longitudeFraction) + 0.0009F + longitudeFraction;
        double correctedTransit = Math.sin(anomaly) * 0.0053 + approxTransit;
        double solarTransit = Math.sin(2.0 * eclipticLongitude) * -0.0069 + correctedTransit;
        double sinLongitude = Math.sin(eclipticLongitude);
        double declination = Math.asin(Math.sin(0.4092797040939331) * sinLongitude);
        // Converts degrees to radians: 45 degrees gives about 0.785.
        double latitudeRad = 0.01745329238474369 * latitude;
        double sinAltitude = Math.sin(-0.10471975803375244);
        double sinLatitude = Math.sin(latitudeRad);
        double numerator = sinAltitude - Math.sin(declination) * sinLatitude;
        double cosLatitude = Math.cos(latitudeRad);
        // Cosine of the hour angle between transit and the moment the sun crosses the threshold
        // altitude; a value outside -1 to 1 means no crossing that day.
        double cosHourAngle = numerator / (Math.cos(declination) * cosLatitude);
        // At 1 or above the sun stays below the threshold all day, so state is 1 and both times
        // are -1.
        if (cosHourAngle >= 1.0) {
            this.state = 1;
            this.sunsetMillis = -1L;
            this.sunriseMillis = -1L;
            return;
        }
        // At -1 or below the sun stays above the threshold all day, so state is 0 and both times
        // are -1.
        if (cosHourAngle <= -1.0) {
            this.state = 0;
            this.sunsetMillis = -1L;
            this.sunriseMillis = -1L;
            return;
        }
        // Dividing by 2π turns the angle into a fraction of a day: a cosine of 0 gives acos 0 =
        // π/2, which is 0.25, or six hours either side of transit.
        double hourAngle = (float) (Math.acos(cosHourAngle) / 6.283185307179586);
        // Day counts go back to epoch milliseconds by multiplying by 86,400,000 and adding the
        // same offset used at the start.
        this.sunsetMillis = Math.round((solarTransit + hourAngle) * 8.64E07) + 946728000000L;
        this.sunriseMillis = Math.round((solarTransit - hourAngle) * 8.64E07) + 946728000000L;
        // The sun counts as up only strictly between sunrise and sunset, so a time equal to either
        // one gives state 1.
        if (this.sunriseMillis < time && this.sunsetMillis > time) {
            this.state = 0;
        } else {
            this.state = 1;
        }
    }
}
