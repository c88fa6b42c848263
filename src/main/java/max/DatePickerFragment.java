/*
 * Fragment that shows a date selector's input view in a given theme and forwards its results to
 * the listeners kept by PickerFragment. The theme id, selector and calendar constraints come from
 * the arguments on first creation and from the saved state afterwards. Both use the same three
 * keys, which onSaveInstanceState writes back.
 */
package max;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.PickerFragment;

public final class DatePickerFragment<S> extends PickerFragment<S> {

    public int themeResId;

    public DateSelector<S> dateSelector;

    public com.google.android.material.datepicker.a calendarConstraints;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Saved state takes priority over the arguments. One of the two must be present, because
        // the reads below use the bundle without a null check.
        if (bundle == null) {
            bundle = getArguments();
        }
        this.themeResId = bundle.getInt("THEME_RES_ID_KEY");
        this.dateSelector = (DateSelector) bundle.getParcelable("DATE_SELECTOR_KEY");
        this.calendarConstraints = (com.google.android.material.datepicker.a) bundle.getParcelable("CALENDAR_CONSTRAINTS_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Cloning the inflater with a ContextThemeWrapper applies themeResId to the selector's
        // views without changing the host's theme. The callback forwards each cancel and each
        // selected value to every registered listener, in list order.
        return this.dateSelector.createInputView(layoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), this.themeResId)), viewGroup, bundle, this.calendarConstraints, new StateHandler<S>() {
            @Override
            public void onCancel() {
                for (StateHandler<S> handler : DatePickerFragment.this.listeners) {
                    handler.onCancel();
                }
            }

            @Override
            public void onValue(S s) {
                for (StateHandler<S> handler : DatePickerFragment.this.listeners) {
                    handler.onValue(s);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("THEME_RES_ID_KEY", this.themeResId);
        bundle.putParcelable("DATE_SELECTOR_KEY", this.dateSelector);
        bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", this.calendarConstraints);
    }
}
