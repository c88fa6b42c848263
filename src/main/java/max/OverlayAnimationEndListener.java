/*
 * Finishes collapsing the in-call overlay once its animation ends. It hides the expanded panels,
 * labels and buttons, shows the handle at full opacity and runs the given callback. It then clears
 * the collapsing flag, counts the animation as done and applies any hide request or meeting status
 * that arrived during the animation. Finally it lays out the window again. Each view is a property
 * that may not be set yet. The first unset one throws UninitializedPropertyAccessException and
 * stops every step after it, while the earlier steps stay applied.
 */
package max;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class OverlayAnimationEndListener extends AnimatorListenerAdapter {
    public final OverlayController overlayHost;
    public final Function0<Unit> onHiddenCallback;

    public OverlayAnimationEndListener(OverlayController overlayHost, Function0<Unit> onHiddenCallback) {
        super();
        this.overlayHost = overlayHost;
        this.onHiddenCallback = onHiddenCallback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        AppLog2 log = LogTags.log;
        boolean hideAfterAnimation = overlayHost.hideAfterAnimation;
        Objects.requireNonNull(log);
        // Views are checked one at a time in this fixed order. If buttonShowAll is unset, for
        // example, the slide-to-add layout, help text and divider are already hidden when the
        // exception is thrown.
        View view = overlayHost.overlaySlideToAddLayout;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("overlaySlideToAddLayout");
            throw null;
        } else {
            // GONE rather than INVISIBLE, so these views also give up their layout space.
            view.setVisibility(View.GONE);
            view = overlayHost.overlaySlideToAddHelpText;
            if (view != null) {
                view.setVisibility(View.GONE);
                view = overlayHost.overlayFavouritesDividerBelow;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    view = overlayHost.buttonShowAll;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        overlayHost.getViewAllContactsRow().container.setVisibility(View.GONE);
                        // getRowLabels must return an ArrayList of TextViews, because any other
                        // list type fails this cast with ClassCastException.
                        ArrayList labels = (ArrayList) overlayHost.getRowLabels();
                        Iterator iterator = labels.iterator();

                        while (iterator.hasNext()) {
                            TextView label = (TextView) iterator.next();
                            label.setVisibility(View.GONE);
                        }

                        view = overlayHost.overlayHandle;
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                            FrameLayout handle = overlayHost.overlayHandle;
                            if (handle != null) {
                                // The alpha is reset to 1 so the handle is fully opaque whatever
                                // alpha it had before.
                                handle.setAlpha(1.0F);
                                view = overlayHost.overlayContent;
                                if (view != null) {
                                    view.setVisibility(View.GONE);
                                    view = overlayHost.overlayBarContent;
                                    if (view != null) {
                                        view.setVisibility(View.GONE);
                                        Function0 callback = onHiddenCallback;
                                        // The callback runs after the content and the bar are
                                        // hidden, but while animatingCollapse is still true and
                                        // before the counter drops.
                                        callback.invoke();
                                        overlayHost.animatingCollapse = false;
                                        AtomicInteger pending = overlayHost.pendingAnimations;
                                        // The counter drops by one for this finished animation.
                                        pending.decrementAndGet();
                                        view = overlayHost.overlayFavoritesList;
                                        // If overlayFavoritesList or its placeholder is unset, the
                                        // callback has already run and the counter has already
                                        // dropped. The deferred hide, the meeting status and the
                                        // layout update are then skipped.
                                        if (view != null) {
                                            view.setVisibility(View.GONE);
                                            view = overlayHost.overlayFavoritesPlaceholder;
                                            if (view != null) {
                                                view.setVisibility(View.GONE);
                                                OverlayController host = overlayHost;
                                                if (host.hideAfterAnimation) {
                                                    // The flag is cleared before hiding, so each request
                                                    // leads to exactly one hide here.
                                                    host.hideAfterAnimation = false;
                                                    host.hideMinimizedInCallOverlay();
                                                }
                                                // So is a meeting status that came meanwhile (OverlayController.onMeetingStatusChanged).
                                                UpliftStatus status = host.pendingMeetingStatus;
                                                if (status != null) {
                                                    // The stored status is cleared before it is
                                                    // replayed, so this listener replays it only once.
                                                    host.pendingMeetingStatus = null;
                                                    host.onMeetingStatusChanged(status);
                                                }

                                                // The window layout is refreshed last, after all the
                                                // visibility and flag changes above.
                                                overlayHost.updateWindowLayout(false);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesPlaceholder");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("overlayFavoritesList");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("overlayBarContent");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("overlayContent");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("overlayHandle");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonShowAll");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("overlayFavouritesDividerBelow");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("overlaySlideToAddHelpText");
                throw null;
            }
        }
    }
}
