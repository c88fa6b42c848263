/*
 * Backs a list of resolved activities so each row shows an app's icon and label. The position is
 * used both as the index into resolveInfos and as the item id. Each row is filled from the
 * matching ResolveInfo through the context's PackageManager.
 */
package max;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class AppChooserAdapter extends BaseAdapter {
    public final Context context;

    public final List<ResolveInfo> resolveInfos;

    public AppChooserAdapter(Context context, List<? extends ResolveInfo> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // The list is stored as given, not copied or null-checked, so the caller keeps ownership
        // of its contents.
        this.resolveInfos = (List<ResolveInfo>) list;
    }

    @Override
    public int getCount() {
        return this.resolveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.resolveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay stable only while the list order does not change.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ResolveInfo resolveInfo = this.resolveInfos.get(position);
        Object service = ContextCompat.getSystemService(this.context, LayoutInflater.class);
        Intrinsics.checkNotNull(service);
        LayoutInflater layoutInflater = (LayoutInflater) service;
        // A new row is inflated from choose_app_dialog on every call, and the view argument is not
        // reused.
        View inflate = layoutInflater.inflate(R.layout.choose_app_dialog, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.app_image);
        Bitmap bitmap = null;
        PackageManager packageManager = this.context.getPackageManager();
        Drawable loadIcon = resolveInfo.loadIcon(packageManager);
        if (loadIcon != null) {
            bitmap = BitmapUtils.toBitmap(loadIcon);
        }
        // The app's icon is used when it loads and converts to a bitmap. Otherwise the
        // account_other drawable is converted instead, and if that is missing too, the image gets
        // a null bitmap and stays empty.
        if (bitmap == null) {
            Context fallbackContext = this.context;
            Drawable fallback = ContextCompat.getDrawable(fallbackContext, R.drawable.account_other);
            if (fallback != null) {
                bitmap = BitmapUtils.toBitmap(fallback);
            }
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageBitmap(bitmap);
        }
        TextView textView = (TextView) inflate.findViewById(R.id.app_name);
        textView.setText(resolveInfo.loadLabel(packageManager));
        textView.setGravity(16);
        return inflate;
    }
}
