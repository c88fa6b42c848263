package max

/**
 * Ignores the node and checks whether RegisteredContacts.registry contains the declaration's
 * keyOf.
 */
class RegisteredContactFilter(val declaration: DeclarationDescriptorWithCopy) :
    (TreeNode) -> Boolean {
    override fun invoke(node: TreeNode): Boolean {
        return RegisteredContacts.registry.containsKey(declaration.keyOf)
    }
}
