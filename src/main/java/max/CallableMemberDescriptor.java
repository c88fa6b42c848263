/*
 * Describes a callable member that can be copied with a new owner, modality, visibility and kind,
 * and that tracks the members it overrides. The nested Kind enum tells a declaration apart from
 * fake overrides, delegation and synthesized members.
 */
package max;

import java.util.Collection;

public interface CallableMemberDescriptor extends TypeDescriptor, MailboxSource {
    void addOverriddenDescriptors(Collection<? extends CallableMemberDescriptor> overriddenDescriptors);

    Kind getKind();

    CallableMemberDescriptor copy(ImageConfigBase newOwner, MemberModality modality, MemberVisibility visibility, Kind kind, boolean copyOverrides);

    @Override
    Collection<? extends CallableMemberDescriptor> getOverriddenDescriptors();

    CallableMemberDescriptor unwrap();

    public enum Kind {
        DECLARATION,
        FAKE_OVERRIDE,
        DELEGATION,
        SYNTHESIZED;

        public boolean isReal() {
            // Only FAKE_OVERRIDE counts as not real; DECLARATION, DELEGATION and SYNTHESIZED all
            // return true.
            return this != FAKE_OVERRIDE;
        }
    }
}
