package max;

/**
 * The parts of a sticky notification worked out from a state: title, ticker text, small icon and
 * an optional large icon. Bit 0x8 of mask means no large icon was given (largeIcon is null).
 */
public final class NotificationContent {
    public final String title;
    public final String tickerText;
    public final int iconResource;
    public final Integer largeIcon;

    public NotificationContent(String title, String tickerText, int iconResource, Integer largeIcon, int mask) {
        this.title = title;
        this.tickerText = tickerText;
        this.iconResource = iconResource;
        this.largeIcon = (mask & 8) != 0 ? null : largeIcon;
    }
}
