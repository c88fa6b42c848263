package com.cysadex.overlay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import max.OverlayController;

/**
 * Root view of the in-call overlay. Back and touches outside the overlay window collapse the
 * overlay through its controller.
 */
public class OverlayLayout extends FrameLayout {
    public OverlayController overlayMaster;
    public RecyclerView recyclerView;

    public OverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlayMaster(OverlayController overlayMaster) {
        this.overlayMaster = overlayMaster;
    }

    /** The favourites list, whose avatars are dragged across this layout. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && overlayMaster != null && overlayMaster.expanded) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                overlayMaster.dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE && overlayMaster != null) {
            overlayMaster.dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
