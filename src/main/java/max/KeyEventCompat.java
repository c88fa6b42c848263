/*
 * Reproduces key event dispatch for activities, dialogs and other windows, and hands events
 * straight to the dispatcher on API 28 and above. Below that, an activity's action bar gets the
 * menu key first and a dialog's key listener gets the first look. The window comes next, then the
 * ViewHelper unhandled-key path, then KeyEvent.dispatch with the activity or dialog as receiver.
 * Reflective lookups are cached in static fields, and dispatchUnhandledKey keeps per-view state in
 * a view tag.
 */
package max;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

import us.zoom.androidlib.R;

public class KeyEventCompat {
    /**
     * Set after the first lookup attempt even if it failed, so a missing onMenuKeyEvent is not
     * searched for again; listenerLookupDone works the same way for the dialog field.
     */
    public static boolean methodLookupDone;
    public static Method onMenuKeyEventMethod;
    public static boolean listenerLookupDone;
    public static Field onKeyListenerField;

    public interface KeyEventDispatcher {
        boolean superDispatchKeyEvent(KeyEvent event);
    }

    // Hands the event to a view that captured its key earlier; below API 28 only.
    public static boolean dispatchUnhandledKey(View view, KeyEvent event) {
        WeakHashMap<View, ViewAnimation> viewAnimations = ViewHelper.viewAnimations;
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList<WeakReference<View>> trackedViews = ViewHelper.UnhandledKeyTracker.trackedViews;
            // The tracker lives in the view's tag, so its state lasts across calls for that view
            // and is created on first use.
            ViewHelper.UnhandledKeyTracker tracker = (ViewHelper.UnhandledKeyTracker) view.getTag(R.id.tag_unhandled_key_event_manager);
            if (tracker == null) {
                tracker = new ViewHelper.UnhandledKeyTracker();
                view.setTag(R.id.tag_unhandled_key_event_manager, tracker);
            }
            WeakReference lastEvent = tracker.lastEvent;
            // The same event object seen twice is processed only once; the repeat falls through
            // and returns false.
            if (lastEvent == null || lastEvent.get() != event) {
                tracker.lastEvent = new WeakReference<>(event);
                WeakReference reference = null;
                if (tracker.capturedKeys == null) {
                    tracker.capturedKeys = new SparseArray<>();
                }
                SparseArray<WeakReference<View>> capturedKeys = tracker.capturedKeys;
                // A key release removes the capture entry, so later presses of that key are not
                // routed to the old view.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    int indexOfKey = capturedKeys.indexOfKey(event.getKeyCode());
                    if (indexOfKey >= 0) {
                        reference = capturedKeys.valueAt(indexOfKey);
                        capturedKeys.removeAt(indexOfKey);
                    }
                }
                if (reference == null) {
                    reference = capturedKeys.get(event.getKeyCode());
                }
                if (reference != null) {
                    View receiver = (View) reference.get();
                    if (receiver != null && ViewHelper.Attachment.isAttachedToWindow(receiver)) {
                        tracker.onUnhandledKeyEvent(receiver, event);
                    }
                    // Returns true whenever a capture entry exists, even if the view was collected
                    // or detached and received nothing.
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean dispatchKeyEvent(KeyEventDispatcher target, View view, Window.Callback callback, KeyEvent event) {
        // With no dispatcher the event is reported as unhandled.
        if (target == null) {
            return false;
        }
        // On API 28 and above none of the compatibility steps below run.
        if (Build.VERSION.SDK_INT >= 28) {
            return target.superDispatchKeyEvent(event);
        }
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            // Called for every key event that reaches an activity, before any handler can consume
            // it.
            activity.onUserInteraction();
            Window window = activity.getWindow();
            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                ActionBar actionBar = activity.getActionBar();
                // Only the menu key is offered to the action bar, and only when the window has the
                // action bar feature; a true result consumes the event.
                if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    if (!methodLookupDone) {
                        try {
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", new Class[] {KeyEvent.class});
                        } catch (NoSuchMethodException e) {
                        }
                        methodLookupDone = true;
                    }
                    boolean result = false;
                    Method method = onMenuKeyEventMethod;
                    if (method != null) {
                        try {
                            // Reflection failures leave result false, so the event moves on to the
                            // window.
                            result = (Boolean) method.invoke(actionBar, event);
                        } catch (IllegalAccessException e) {
                        } catch (InvocationTargetException e) {
                        }
                    }
                    if (result) {
                        return true;
                    }
                }
            }
            if (window.superDispatchKeyEvent(event)) {
                return true;
            }
            View decorView = window.getDecorView();
            if (ViewHelper.dispatchUnhandledKeyBeforeCallback(decorView, event)) {
                return true;
            }
            return event.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
        } else if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            if (!listenerLookupDone) {
                try {
                    // The key listener sits in a private Dialog field; setAccessible lets it be
                    // read so the listener runs before the window sees the key.
                    onKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                    onKeyListenerField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                }
                listenerLookupDone = true;
            }
            DialogInterface.OnKeyListener listener = null;
            Field field = onKeyListenerField;
            if (field != null) {
                try {
                    listener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException e) {
                }
            }
            if (listener != null && listener.onKey(dialog, event.getKeyCode(), event)) {
                return true;
            }
            Window window2 = dialog.getWindow();
            if (window2.superDispatchKeyEvent(event)) {
                return true;
            }
            View decorView2 = window2.getDecorView();
            if (ViewHelper.dispatchUnhandledKeyBeforeCallback(decorView2, event)) {
                return true;
            }
            return event.dispatch(dialog, decorView2 != null ? decorView2.getKeyDispatcherState() : null, dialog);
        } else if ((view == null || !ViewHelper.dispatchUnhandledKeyBeforeCallback(view, event)) && !target.superDispatchKeyEvent(event)) {
            return false;
        } else {
            return true;
        }
    }
}
