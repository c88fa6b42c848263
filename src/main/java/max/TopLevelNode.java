/*
 * A leaf tree node attached to a job that records once, at construction, whether any job up its
 * parent chain reports itself as top level.
 */
package max;

import kotlinx.coroutines.JobNode;

public class TopLevelNode extends BaseNode implements TreeItem {
    public final boolean topLevel;

    public TopLevelNode(Job job) {
        super(true);
        // Stays false when the parent is not a JobNode or when no job up the chain is top level.
        boolean hasTopLevelAncestor = false;
        attachJob(job);
        TreeNode parent = getParent();
        AbstractJobNode jobNode = parent instanceof JobNode ? (JobNode) parent : null;
        if (jobNode != null) {
            BaseNode current = jobNode.getJob();
            // Walk up the parent chain until a top-level node is found
            while (true) {
                if (current.isTopLevel()) {
                    hasTopLevelAncestor = true;
                    break;
                }
                TreeNode currentParent = current.getParent();
                AbstractJobNode parentNode = currentParent instanceof JobNode ? (JobNode) currentParent : null;
                if (parentNode == null) {
                    break;
                }
                // Moves to the job of the next parent; the walk ends at the first parent that is
                // not a JobNode.
                current = parentNode.getJob();
            }
        }
        // Fixed after construction, so later changes to the chain do not update it.
        this.topLevel = hasTopLevelAncestor;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public boolean isTopLevel() {
        return this.topLevel;
    }
}
