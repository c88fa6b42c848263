/*
 * Collects notification settings in mutable fields and a backing Notification, then build turns
 * them into a platform Notification through NotificationBuildHelper. Setters return this for
 * chaining. Text setters cut input to 5120 characters, and flag setters change notification.flags
 * bit by bit. A style attached with setStyle is applied to the helper before building and adds its
 * extras afterwards.
 */
package max;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Objects;

import us.zoom.androidlib.R;

public class NotificationBuilder {

    public CharSequence contentTitle;

    public CharSequence contentText;

    public PendingIntent contentIntent;

    public PendingIntent fullScreenIntent;

    public Bitmap largeIcon;

    public int number;

    public boolean useChronometer;

    public NotificationStyle style;

    public int progressMax;

    public int progress;

    public boolean progressIndeterminate;

    public String groupKey;

    public String sortKey;

    public Bundle extras;

    public ArrayList<NotificationAction> actions = new ArrayList<>();

    public ArrayList<NotificationPerson> persons = new ArrayList<>();

    public ArrayList<NotificationAction> invisibleActions = new ArrayList<>();

    public boolean showWhen = true;

    public boolean localOnly = false;

    public int color = 0;

    public int visibility = 0;

    public Notification notification;

    public Context context;

    public String channelId;

    public int priority;

    @Deprecated
    public ArrayList<String> people;

    public boolean allowSystemActions;

    /**
     * A new notification gets the current time as when, an audioStreamType of -1, priority 0 and
     * system actions allowed.
     */
    public NotificationBuilder(Context context, String channelId) {
        Notification notification = new Notification();
        this.notification = notification;
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
        this.notification.audioStreamType = -1;
        this.priority = 0;
        this.people = new ArrayList<>();
        this.allowSystemActions = true;
    }

    public static CharSequence truncateText(CharSequence charSequence) {
        // Null passes through, and longer text keeps its first 5120 characters. For example, 6000
        // characters become 5120, while 100 stay as they are.
        return charSequence == null ? charSequence : charSequence.length() > 5120 ? charSequence.subSequence(0, 5120) : charSequence;
    }

    public NotificationBuilder addAction(int i, CharSequence charSequence, PendingIntent pendingIntent) {
        this.actions.add(new NotificationAction(i, charSequence, pendingIntent));
        return this;
    }

    public Notification build() {
        int i = Build.VERSION.SDK_INT;
        NotificationBuildHelper helper = new NotificationBuildHelper(this);
        NotificationStyle style = helper.builder.style;
        if (style != null) {
            // The style changes the helper before the platform builder produces the notification.
            style.apply(helper);
        }
        Notification build;
        if (i >= 26) {
            build = helper.platformBuilder.build();
        } else if (i >= 24) {
            build = helper.platformBuilder.build();
        } else {
            // Below API 24, the helper's extras are copied onto the platform builder explicitly;
            // on newer versions this step is skipped.
            helper.platformBuilder.setExtras(helper.extras);
            build = helper.platformBuilder.build();
        }
        Objects.requireNonNull(helper.builder);
        if (style != null) {
            Objects.requireNonNull(helper.builder.style);
        }
        Bundle bundle;
        // Style extras are added to the built notification's bundle, and only when that bundle
        // exists.
        if (!(style == null || (bundle = build.extras) == null)) {
            style.addExtras(bundle);
        }
        return build;
    }

    public NotificationBuilder setContentText(CharSequence charSequence) {
        this.contentText = truncateText(charSequence);
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence charSequence) {
        this.contentTitle = truncateText(charSequence);
        return this;
    }

    public NotificationBuilder setDefaults(int i) {
        Notification notification = this.notification;
        notification.defaults = i;
        // Android's DEFAULT_LIGHTS value 4 also turns on FLAG_SHOW_LIGHTS, value 1.
        if ((i & 4) != 0) {
            notification.flags |= 1;
        }
        return this;
    }

    /**
     * Sets or clears the given bits and leaves the others alone. For example, flags 0b0101 with i
     * 0b0100 and z false gives 0b0001.
     */
    public final void setFlag(int i, boolean z) {
        if (z) {
            Notification notification = this.notification;
            notification.flags = i | notification.flags;
            return;
        }
        Notification notification2 = this.notification;
        notification2.flags = (~i) & notification2.flags;
    }

    public NotificationBuilder setFullScreenIntent(PendingIntent pendingIntent, boolean z) {
        this.fullScreenIntent = pendingIntent;
        // 128 is Notification.FLAG_HIGH_PRIORITY, which z sets or clears.
        setFlag(128, z);
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap bitmap) {
        // Only below API 27 is an oversized bitmap scaled down to the compat maximum, keeping its
        // aspect ratio. A null bitmap, or any bitmap on a newer version, is stored as is.
        if (!(bitmap == null || Build.VERSION.SDK_INT >= 27)) {
            Resources resources = this.context.getResources();
            int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
            int dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
            if (bitmap.getWidth() > dimensionPixelSize || bitmap.getHeight() > dimensionPixelSize2) {
                // The smaller ratio is used so both sides fit, and Math.max(1, …) avoids dividing
                // by zero. For example, 256×128 with limits 64×64 gives min(0.25, 0.5)=0.25 and a
                // 64×32 result.
                double min = Math.min(((double) dimensionPixelSize) / ((double) Math.max(1, bitmap.getWidth())), ((double) dimensionPixelSize2) / ((double) Math.max(1, bitmap.getHeight())));
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(((double) bitmap.getWidth()) * min), (int) Math.ceil(((double) bitmap.getHeight()) * min), true);
            }
        }
        this.largeIcon = bitmap;
        return this;
    }

    public NotificationBuilder setStyle(NotificationStyle style) {
        // Only a different style is attached, and the style's builder is pointed back here. The
        // nested call returns at once because this.style already matches.
        if (this.style != style) {
            this.style = style;
            if (style.builder != this) {
                style.builder = this;
                setStyle(style);
            }
        }
        return this;
    }

    public NotificationBuilder setTicker(CharSequence charSequence) {
        // Ticker text is truncated the same way as the title and text.
        this.notification.tickerText = truncateText(charSequence);
        return this;
    }
}
