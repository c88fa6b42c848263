/*
 * Sealed rules, each pairing a human-readable description with an isApplicable check on which
 * receiver parameters a CallableDescriptor has.
 */
package max

internal sealed class ValidationRule(override val description: String) : DescriptionProvider {
    object MemberOrExtensionRule : ValidationRule("must be a member or an extension function") {
        override fun isApplicable(descriptor: CallableDescriptor) =
            descriptor.run { dispatchReceiverParameter != null || extensionReceiverParameter != null }
    }

    object MemberFunctionRule : ValidationRule("must be a member function") {
        override fun isApplicable(descriptor: CallableDescriptor) =
            descriptor.dispatchReceiverParameter != null
    }
}
