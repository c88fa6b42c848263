/*
 * Feeds a list of name-number pairs to an Android list view, inflating one row per position with
 * the name and a display-formatted number. The formatter comes from Koin through a synchronized
 * lazy delegate and is resolved on the first getView. Every item method reads the phones list
 * passed in, which the adapter keeps by reference rather than copying.
 */
package max;

import androidx.core.content.ContextCompat;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysadex.common.PhoneNumberFormatter;
import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.ArrayList;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.Lazy;
import org.koin.core.component.KoinComponent;

/**
 * An adapter that displays two strings - a name and a number. It doesn't display the number
 * if the item says it shouldn't be shown.
 */
public final class PhoneSourceAdapter extends BaseAdapter implements KoinComponent {
    public final ArrayList<NameNumberPair> phones;
    public final LayoutInflater inflater;
    public static final AppLog2 log = new AppLog2(PhoneSourceAdapter.class);
    public final Lazy formatter$delegate;

    public PhoneSourceAdapter(Activity context, ArrayList<NameNumberPair> phones) {
        this.phones = phones;
        Object service = ContextCompat.getSystemService(context, LayoutInflater.class);
        // Throws at once if no LayoutInflater service is returned, rather than failing later at
        // the cast.
        Intrinsics.checkNotNull(service);
        this.inflater = (LayoutInflater) service;
        // SYNCHRONIZED mode means the formatter is looked up at most once, even if several threads
        // reach getValue.
        this.formatter$delegate = LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, new PhoneNumberFormatterLazy(this, null, null));

    }

    public int getCount() {
        AppLog2 appLog2 = log;
        phones.size();
        Objects.requireNonNull(appLog2);
        return this.phones.size();
    }

    public Object getItem(int position) {
        String name = this.phones.get(position).name;
        AppLog2 appLog22 = log;
        PiiRedactor.instance.hash(name);
        Objects.requireNonNull(appLog22);
        // The item is the name string alone, not the NameNumberPair.
        return name;
    }

    public long getItemId(int position) {
        Objects.requireNonNull(log);
        // Ids are just positions, so they follow an item only while the list order is unchanged.
        return (long) position;
    }

    @Override
    public org.koin.core.Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        NameNumberPair pair = this.phones.get(position);
        Intrinsics.checkNotNullExpressionValue(pair, "phones[position]");
        NameNumberPair numberPair = pair;
        String name = numberPair.name;
        String number = numberPair.number;
        AppLog2 appLog2 = log;
        PiiRedactor piiRedactor = PiiRedactor.instance;
        piiRedactor.hash(name);
        piiRedactor.hash(number);
        Objects.requireNonNull(appLog2);
        // Each call inflates a new row, and convertView is not reused.
        View view = this.inflater.inflate(R.layout.ctd_select_source_dialog_item, null);
        TextView titleView = view.findViewById(R.id.name);
        TextView timeView = view.findViewById(R.id.number);
        titleView.setText(name);
        timeView.setText(((PhoneNumberFormatter) this.formatter$delegate.getValue()).formatForDisplay(number));
        // A hidden number is still formatted and set; GONE then removes its view from the layout
        // so it takes no space.
        if (!numberPair.isVisible) {
            timeView.setVisibility(View.GONE);
        }
        return view;
    }
}
