package max;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Works out the large icon of a call notification: the contact's photo scaled to the notification
 * icon size, or, without a photo, a round tile showing the first letter of the contact's name.
 */
public final class ChronometerBuilder {
    public final Bitmap largeIcon;

    public ChronometerBuilder(Context context, Bitmap photo, String contactName) {
        Resources res = context.getResources();
        int width = Math.max(1, res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width));
        int height = Math.max(1, res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height));
        if (photo != null) {
            largeIcon = Bitmap.createScaledBitmap(photo, width, height, true);
            return;
        }
        Bitmap tile = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        String name = contactName == null ? "" : contactName.trim();
        if (!name.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(height / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            String letter = name.substring(0, 1).toUpperCase();
            canvas.drawText(letter, width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        largeIcon = tile;
    }
}
