// Stand-in for the bottom navigation library: a row of items (icon and title); a tap selects one and tells the listener.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysadex.cp.New_Horizon_Communications_1216.R;

import java.util.ArrayList;

import max.BottomNavigationItem;

public class AHBottomNavigation extends FrameLayout {
    /**
     * Only two title states exist in this stub, while the library offers more, such as
     * ALWAYS_HIDE.
     */
    public enum TitleState { SHOW_WHEN_ACTIVE, ALWAYS_SHOW }

    /** Told when an item is tapped or selected; wasSelected when it already was the selected one. */
    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    /** The items, in the order shown. */
    public final ArrayList<BottomNavigationItem> items = new ArrayList<>();
    public LinearLayout itemContainer;
    private OnTabSelectedListener listener;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private int accentColor = Color.BLUE;
    private int inactiveColor = Color.GRAY;
    private int notificationBackgroundColor = Color.RED;
    private int currentItem = -1;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleState(TitleState state) {
        titleState = state;
        refresh();
    }

    public void setNotificationBackgroundColor(int color) {
        // The colour is only stored here, since this stub draws no notification badges, unlike the
        // library, which paints its badges with it.
        notificationBackgroundColor = color;
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }

    public int getInactiveColor() {
        return inactiveColor;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void addItem(BottomNavigationItem item) {
        items.add(item);
        int position = items.size() - 1;
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        Drawable drawable = item.getDrawable(context);
        if (drawable != null) {
            icon.setImageDrawable(drawable.mutate());
        }
        view.addView(icon);
        TextView title = new TextView(context);
        title.setId(R.id.bottom_navigation_item_title);
        title.setText(item.getTitle(context));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.addView(title);
        view.setOnClickListener(v -> setCurrentItem(position, true));
        itemContainer.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (currentItem < 0 || position == 0) {
            currentItem = 0; // a new item list starts on its first item, as its pager does
        }
        refresh();
    }

    /** Selects the item at position, telling the listener when useCallback. */
    public void setCurrentItem(int position, boolean useCallback) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        boolean wasSelected = position == currentItem;
        if (useCallback && listener != null && !listener.onTabSelected(position, wasSelected)) {
            return;
        }
        currentItem = position;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View view = itemContainer.getChildAt(i);
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;
            view.setSelected(selected);
            ((ImageView) ((LinearLayout) view).getChildAt(0)).setImageTintList(ColorStateList.valueOf(color));
            TextView title = view.findViewById(R.id.bottom_navigation_item_title);
            title.setTextColor(color);
            title.setVisibility(titleState == TitleState.ALWAYS_SHOW || selected ? View.VISIBLE : View.GONE);
        }
    }
}
