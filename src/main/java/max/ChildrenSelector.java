package max;

public final class ChildrenSelector<N> implements TreeTraversal.ChildrenFunction {
    public static final ChildrenSelector INSTANCE = new ChildrenSelector<>();

    @Override
    public Iterable getChildren(final Object o) {
        return ((TreeNode)o).unwrap().children();
    }
}
