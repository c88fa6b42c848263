/*
 * Groups constraint widgets into chains along one axis: type 0 reads horizontal group ids and type
 * 1 reads vertical ones. resolveChain picks a chain for a widget. It may be the chain the widget's
 * group id already names, the chain a helper's referenced widget belongs to, or a new chain. Two
 * chains that meet are merged. The widget's anchors are then passed to findDependents with the
 * same list and chain. findChainById is a linear lookup by id, and isChainInvalid tests the anchor
 * types at the two ends.
 */
package max;

import java.util.ArrayList;

public class ConstraintChainHelper {
    public static ConstraintChain resolveChain(ConstraintWidget root, int type, ArrayList<ConstraintChain> chains, ConstraintChain chain) {
        int parentID;
        if (type == 0) {
            parentID = root.horizontalGroup;
        } else {
            parentID = root.verticalGroup;
        }
        // If the widget already has a group and the current chain is a different one, the chain
        // with that id absorbs the current chain, which is then removed from the list. If the ids
        // match, the widget is already placed and the chain is returned unchanged.
        if (parentID != -1 && (chain == null || parentID != chain.id)) {
            for (int i = 0; i < chains.size(); i++) {
                ConstraintChain existingChain = chains.get(i);
                if (existingChain.id == parentID) {
                    if (chain != null) {
                        chain.mergeInto(type, existingChain);
                        chains.remove(chain);
                    }
                    chain = existingChain;
                    break;
                }
            }
        } else if (parentID != -1) {
            return chain;
        }
        // With no chain yet, a helper widget joins the chain of the first referenced widget that
        // has a group on this axis; otherwise a new chain is made. The chosen chain is then
        // appended to the list.
        if (chain == null) {
            if (root instanceof HelperWidget) {
                HelperWidget helper = (HelperWidget) root;
                // group id of the first referenced widget that already belongs to a group
                int childGroupId = -1;
                int widgetsCount = helper.mWidgetsCount;
                int widgetCounter = 0;
                // Scans the referenced widgets in order and stops at the first one whose group on
                // the requested axis is set. Type 0 reads only horizontal groups and type 1 only
                // vertical ones.
                while (true) {
                    if (widgetCounter >= widgetsCount) {
                        break;
                    }
                    ConstraintWidget widget = helper.mWidgets[widgetCounter];
                    if (type == 0 && (childGroupId = widget.horizontalGroup) != -1) {
                        break;
                    }
                    if (type != 1 || (childGroupId = widget.verticalGroup) == -1) {
                        widgetCounter++;
                    } else {
                        break;
                    }
                }
                if (childGroupId != -1) {
                    for (int i2 = 0; i2 < chains.size(); i2++) {
                        ConstraintChain found = chains.get(i2);
                        if (found.id == childGroupId) {
                            chain = found;
                            break;
                        }
                    }
                }
            }
            if (chain == null) {
                chain = new ConstraintChain(type);
            }
            chains.add(chain);
        }
        // The anchor walk and the group id assignment run only when addWidget reports true;
        // otherwise the chain is returned as it is.
        if (chain.addWidget(root)) {
            if (root instanceof Guideline) {
                Guideline guideline = (Guideline) root;
                int orientation;
                // A guideline's own anchor is walked with the other axis value: orientation 0
                // gives 1, and any other orientation gives 0.
                if (guideline.mOrientation == 0) {
                    orientation = 1;
                } else {
                    orientation = 0;
                }
                guideline.mAnchor.findDependents(orientation, chains, chain);
            }
            // The vertical pass also walks the baseline anchor, and both passes end with the
            // center anchor.
            if (type == 0) {
                root.horizontalGroup = chain.id;
                root.mLeft.findDependents(type, chains, chain);
                root.mRight.findDependents(type, chains, chain);
            } else {
                root.verticalGroup = chain.id;
                root.mTop.findDependents(type, chains, chain);
                root.mBaseline.findDependents(type, chains, chain);
                root.mBottom.findDependents(type, chains, chain);
            }
            root.mCenter.findDependents(type, chains, chain);
        }
        return chain;
    }

    /**
     * Returns the first chain with the given id, or null when none matches or the list is empty.
     */
    public static ConstraintChain findChainById(ArrayList<ConstraintChain> chains, int id) {
        int size = chains.size();
        for (int i = 0; i < size; i++) {
            ConstraintChain chain = chains.get(i);
            if (id == chain.id) {
                return chain;
            }
        }
        return null;
    }

    /**
     * An end counts when its type is 1 or 2, or when its type is 4 and its direction is not 2. The
     * result is true if either end counts. For example, types 3 and 4 with directions 0 and 2 give
     * false.
     */
    public static boolean isChainInvalid(int startDirection, int endDirection, int startType, int endType) {
        boolean startIsValid = startType == 1 || startType == 2 || (startType == 4 && startDirection != 2);
        boolean endIsValid = endType == 1 || endType == 2 || (endType == 4 && endDirection != 2);
        return startIsValid || endIsValid;
    }
}
