/*
 * Holds the shared groundwork for fragment transitions. Subclasses supply the transition-specific
 * operations through the abstract methods, while the concrete helpers walk view trees and handle
 * transition names. gatherTransitioningViews and gatherVisibleViews collect the views to target,
 * findNamedViews maps transition names to visible views, and calculateBoundsOnScreen yields a
 * screen rectangle such as an epicenter. captureTransitionNames clears names and returns them, and
 * swapSharedElementNames renames views until the next pre-draw, when it puts the names back.
 */
package max;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import androidx.collection.ArrayMap;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;

@SuppressLint("UnknownNullness")
public abstract class FragmentTransitionHelper {
    /**
     * Adds the view and its named descendants to the list, breadth first, skipping views
     * that were already in the list.
     */
    public static void gatherTransitioningViews(List<View> views, View view) {
        // Entries before size were in the list before this call; only those are checked for
        // duplicates, and the loop below walks only the entries this call adds.
        final int size = views.size();
        if (containsView(views, view, size)) {
            return; // This view has already been found, so we can bail early.
        } else if (ViewCompat.getTransitionName(view) != null) {
            views.add(view);
        }
        // views.size() is read again on each pass, so children appended inside the loop are
        // visited in turn, giving a breadth-first walk. E.g. if 2 entries exist and the root is
        // named, the root goes at index 2 and its named children go at 3, 4 and onward.
        for (int i = size; i < views.size(); i++) {
            View viewAtIndex = views.get(i);
            if (viewAtIndex instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewAtIndex;
                final int count = viewGroup.getChildCount();
                for (int j = 0; j < count; j++) {
                    View child = viewGroup.getChildAt(j);
                    // A child without a transition name is not added, so its descendants are never
                    // reached, even when they are named.
                    if (!containsView(views, child, size) && ViewCompat.getTransitionName(child) != null) {
                        views.add(child);
                    }
                }
            }
        }
    }

    /**
     * Checks whether a particular view is among the first {@code reasonEnd} views of the list.
     *
     * @param views the complete list of views
     * @param view the view to search for
     * @param reasonEnd the number of leading items to search
     * @return true if view is in that part of the list or false otherwise.
     */
    public static boolean containsView(List<View> views, View view, int reasonEnd) {
        // Compares references in a linear scan over the first reasonEnd entries; a reasonEnd of 0
        // returns false.
        for (int i = 0; i < reasonEnd; i++) {
            if (views.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }
    public abstract boolean canHandle(Object transition);
    public abstract Object cloneTransition(Object transition);

    public abstract Object wrapTransitionInSet(Object transition);

    public abstract void setSharedElementTargets(Object transition, ArrayList<View> sharedViews, ArrayList<View> sharedTargetViews);

    public abstract void addTargets(Object transition, ArrayList<View> views);

    public abstract void setTargetsOnView(Object transition, View view, ArrayList<View> views);

    public abstract void addTarget(Object transition, View view);

    public abstract void removeTarget(Object transition, View view);

    public abstract void replaceTargets(Object transition, ArrayList<View> oldTargets, ArrayList<View> newTargets);

    public abstract void scheduleHideFragmentView(Object exitTransition, View exitingView, ArrayList<View> exitingViews);

    public abstract void scheduleNestedTransition(Object outTransition, Object inTransition, ArrayList<View> sharedElementsIn, Object nonExistentView,
            ArrayList<View> enteringViews, Object overallTransition, ArrayList<View> sharedElementsOut);

    public abstract Object mergeTransitionsTogether(Object transition1, Object transition2, Object transition3);

    public abstract Object mergeTransitionsInSequence(Object exitTransition, Object enterTransition, Object sharedElementTransition);

    public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object transition);

    public abstract void setEpicenterView(Object transition, View epicenter);

    public abstract void setEpicenter(Object transition, Rect epicenter);

    public void gatherVisibleViews(ArrayList<View> views, View view) {
        // An invisible or gone view hides its whole subtree. A group flagged as a transition group
        // is added whole instead of being split into its children.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup.isTransitionGroup()) {
                    views.add(viewGroup);
                } else {
                    final int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = viewGroup.getChildAt(i);
                        gatherVisibleViews(views, child);
                    }
                }
            } else {
                views.add(view);
            }
        }
    }

    public void findNamedViews(Map<String, View> namedViews, View view) {
        // Invisible subtrees are skipped. Views are visited depth-first, so a later view with the
        // same transition name replaces an earlier one in the map.
        if (view.getVisibility() == View.VISIBLE) {
            String transitionName = ViewCompat.getTransitionName(view);
            if (transitionName != null) {
                namedViews.put(transitionName, view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                final int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = viewGroup.getChildAt(i);
                    findNamedViews(namedViews, child);
                }
            }
        }
    }

    public void calculateBoundsOnScreen(View view, Rect epicenter) {
        if (!ViewCompat.isLaidOut(view)) {
            return; // Not laid out yet, so there are no bounds to compute.
        }
        // Starts from the view's own size and then climbs the parents. At each level it applies
        // that view's matrix and moves by its position, and for parents it first undoes their
        // scroll. E.g. a 100x50 view at (10,20), inside an untransformed parent at (0,0) scrolled
        // 5 down, gives (10,15,110,65) before the screen offset.
        final RectF epicenterF = new RectF();
        epicenterF.set(0, 0, view.getWidth(), view.getHeight());
        Matrix matrix = view.getMatrix();
        matrix.mapRect(epicenterF);
        epicenterF.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            epicenterF.offset(-parentView.getScrollX(), -parentView.getScrollY());
            matrix = parentView.getMatrix();
            matrix.mapRect(epicenterF);
            epicenterF.offset(parentView.getLeft(), parentView.getTop());
            parent = parentView.getParent();
        }
        // The loop ends at the root, so adding the root's on-screen location turns window
        // coordinates into screen coordinates; each edge is then rounded to the nearest pixel.
        int[] screenLocation = new int[2];
        view.getRootView().getLocationOnScreen(screenLocation);
        epicenterF.offset(screenLocation[0], screenLocation[1]);
        epicenter.set(Math.round(epicenterF.left), Math.round(epicenterF.top),
                Math.round(epicenterF.right), Math.round(epicenterF.bottom));
    }

    /**
     * Stores the views' transition names and clears the transition names from the
     * views.
     *
     * @param views The views to have their transition names removed.
     */
    public ArrayList<String> captureTransitionNames(ArrayList<View> views) {
        // Names keep the order of views, with null where a view had none, so a caller can restore
        // them by index.
        final ArrayList<String> names = new ArrayList<>();
        final int numViews = views.size();
        for (int i = 0; i < numViews; i++) {
            View view = views.get(i);
            names.add(ViewCompat.getTransitionName(view));
            ViewCompat.setTransitionName(view, null);
        }
        return names;
    }

    public void runTransitionAfter(Fragment fragment, Object fragmentTransition, CancellationHelper cancellationHelper,
            final Runnable runnable) {
        // The default ignores the fragment, the transition and the cancellation helper, and runs
        // the action at once on the calling thread.
        runnable.run();
    }

    public void swapSharedElementNames(View nonExistentView,
            final ArrayList<View> epicenters,
            final ArrayList<View> sharedElementsIn,
            final ArrayList<String> transitionNames,
            Map<String, String> renamedViews) {
        // The count comes from sharedElementsIn, so epicenters and transitionNames must hold at
        // least this many entries. renamedViews must be an ArrayMap.
        final int epicenterSize = sharedElementsIn.size();
        // Saved so the pre-draw listener can give each epicenter back its original name.
        final ArrayList<String> originalInNames = new ArrayList<>();

        for (int i = 0; i < epicenterSize; i++) {
            View view = epicenters.get(i);
            String inName = ViewCompat.getTransitionName(view);
            originalInNames.add(inName);
            if (inName != null) {
                ViewCompat.setTransitionName(view, null);
                // renamedViews maps an incoming name to the name to find in transitionNames, and
                // the first match gives the epicenter's name to the shared element at that index.
                // E.g. an epicenter named "a", with a->b and transitionNames [x, b], gives
                // sharedElementsIn[1] the name "a".
                String outName = (String) ((ArrayMap) renamedViews).getOrDefault(inName, null);
                for (int j = 0; j < epicenterSize; j++) {
                    String inNameToFind = transitionNames.get(j);
                    if (outName.equals(inNameToFind)) {
                        ViewCompat.setTransitionName(sharedElementsIn.get(j), inName);
                        break;
                    }
                }
            }
        }

        // The swap lasts only until the next draw of nonExistentView. Then each shared element
        // gets its name back from transitionNames, and each epicenter gets its saved name back.
        OneShotPreDrawListener.add(nonExistentView, new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < epicenterSize; i++) {
                    ViewCompat.setTransitionName(sharedElementsIn.get(i), transitionNames.get(i));
                    ViewCompat.setTransitionName(epicenters.get(i), originalInNames.get(i));
                }
            }
        });
    }
}
