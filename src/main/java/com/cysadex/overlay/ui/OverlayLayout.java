package com.cysadex.overlay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import max.NativeTelephony;
import max.OverlayController;
import org.koin.java.KoinJavaComponent;

/**
 * Root view of the in-call overlay. Back and touches outside the overlay window collapse the
 * overlay through its controller.
 */
public class OverlayLayout extends FrameLayout {
    public OverlayController overlayMaster;
    public RecyclerView recyclerView;
    /** The favourite's avatar being dragged, null while none is. */
    public View draggedView;
    public String draggedNumber;
    public float dragStartX;
    public float dragStartY;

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

    /** Starts dragging a favourite's avatar from the given screen point; it follows the finger. */
    public void startDrag(View avatar, String phoneNumber, float rawX, float rawY) {
        this.draggedView = avatar;
        this.draggedNumber = phoneNumber;
        this.dragStartX = rawX;
        this.dragStartY = rawY;
    }

    /**
     * Drops the dragged avatar. Dropped on the slide-to-add area, the favourite's number is called
     * and so joins the call; anywhere else nothing happens. The avatar slides back either way.
     */
    public void endDrag() {
        View avatar = this.draggedView;
        if (avatar == null) {
            return;
        }
        this.draggedView = null;
        View target = overlayMaster == null ? null : overlayMaster.overlaySlideToAddLayout;
        if (target != null && target.getVisibility() == View.VISIBLE && draggedNumber != null
                && !draggedNumber.isEmpty()) {
            Rect avatarRect = new Rect();
            Rect targetRect = new Rect();
            avatar.getGlobalVisibleRect(avatarRect);
            target.getGlobalVisibleRect(targetRect);
            if (targetRect.contains(avatarRect.centerX(), avatarRect.centerY())) {
                KoinJavaComponent.<NativeTelephony>get(NativeTelephony.class).placeCall(getContext(), draggedNumber, null, null);
            }
        }
        avatar.animate().translationX(0f).translationY(0f).setDuration(200L).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View avatar = this.draggedView;
        if (avatar != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            avatar.setTranslationX(event.getRawX() - dragStartX);
            avatar.setTranslationY(event.getRawY() - dragStartY);
        }
        boolean handled = super.dispatchTouchEvent(event);
        // The finger lifted: a drag the avatar's listener left going (a tap, its click) ends here
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            endDrag();
        }
        return handled;
    }
}
