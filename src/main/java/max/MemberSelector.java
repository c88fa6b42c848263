/*
 * Reduces a collection of callable candidates, reached through handles, to the members that remain
 * after override resolution. Each pass takes the first unprocessed handle. It removes every
 * remaining candidate that is overridable with it or conflicts with it. It then adds to the result
 * the most specific member of that group, together with the conflicts and any group members the
 * selected member is not more specific than. Descriptors come from the supplied function, which is
 * called for each candidate on each pass. Every pass removes at least the first handle from the
 * work list, so the loop ends.
 */
package max;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil;
import kotlin.reflect.jvm.internal.impl.utils.SmartSet;

public final class MemberSelector {
    /**
     * Groups the candidates by overridability and keeps the most specific member of each group, together with the
     * members that conflict with it.
     *
     * @param <H> the handle type; descriptors are obtained through {@code descriptorByHandle}
     */
    public static final <H> Collection<H> selectMostSpecificMembers(Collection<? extends H> candidates,
            Function1<? super H, ? extends CallableDescriptor> descriptorByHandle) {
        Intrinsics.checkNotNullParameter(candidates, "<this>");
        // Zero or one candidate cannot conflict, so the input collection itself is returned
        // without copying.
        if (candidates.size() <= 1) {
            return (Collection<H>) candidates;
        }

        // A linked-list copy lets grouped items be removed through the iterator without touching
        // the caller's collection.
        List<H> candidatesToProcess = new LinkedList<>(candidates);
        // A set, so a handle added both as a conflict and as the selected member appears once.
        SmartSet<H> result = SmartSet.Companion.create();

        while (!candidatesToProcess.isEmpty()) {
            H transformedNext = CollectionsKt.first(candidatesToProcess);
            SmartSet<H> conflictedHandles = SmartSet.Companion.create();

            if (transformedNext == null) {
                throw null;
            }
            Collection<H> mostSpecific = new ArrayList<>();
            mostSpecific.add(transformedNext);


            CallableDescriptor mostSpecificDescriptor = descriptorByHandle.invoke(transformedNext);

            Iterator<H> it = candidatesToProcess.iterator();
            while (it.hasNext()) {
                H candidate = it.next();
                CallableDescriptor currentDescriptor = descriptorByHandle.invoke(candidate);

                // The first handle is matched by identity and removed, so it is never tested
                // against itself; an equal but distinct handle would still be compared.
                if (transformedNext == candidate) {
                    it.remove();
                    continue;
                }

                OverridingUtil.OverrideCompatibilityInfo.Result overridability =
                        OverridingUtil.getBothWaysOverridability(mostSpecificDescriptor, currentDescriptor);

                // Candidates that are neither overridable nor conflicting stay in the list, to
                // start or join a group in a later pass.
                if (overridability == OverridingUtil.OverrideCompatibilityInfo.Result.OVERRIDABLE) {
                    // overridable: belongs to the same group
                    mostSpecific.add(candidate);
                    it.remove();
                } else if (overridability == OverridingUtil.OverrideCompatibilityInfo.Result.CONFLICT) {
                    Intrinsics.checkNotNullExpressionValue(candidate, "it");
                    conflictedHandles.add(candidate);
                    it.remove();
                }
            }

            // For example, with candidates A, B and C, where B is overridable with A and C is
            // incompatible with A, the first pass groups A and B and selects one of them. The
            // second pass finds C alone and adds it directly.
            if (mostSpecific.size() == 1 && conflictedHandles.isEmpty()) {
                // the group holds a single member without conflicts
                H single = CollectionsKt.single(mostSpecific);
                Intrinsics.checkNotNullExpressionValue(single, "overridableGroup.single()");
                result.add(single);
            } else {
                // OverridingUtil picks the member of the group whose descriptor it judges most
                // specific.
                H selectedMostSpecific = OverridingUtil.selectMostSpecificMember(mostSpecific, (Function1<H, CallableDescriptor>) (Function1) descriptorByHandle);

                Intrinsics.checkNotNullExpressionValue(selectedMostSpecific, "selectMostSpecificMember…roup, descriptorByHandle)");
                // members of the group that the selected one is not more specific than are kept as well
                CallableDescriptor mostSpecificMemberDescriptor = descriptorByHandle.invoke(selectedMostSpecific);
                for (H member : mostSpecific) {
                    Intrinsics.checkNotNullExpressionValue(member, "it");
                    if (!OverridingUtil.isMoreSpecific(mostSpecificMemberDescriptor, descriptorByHandle.invoke(member))) {
                        conflictedHandles.add(member); // conflict
                    }
                }

                if (!conflictedHandles.isEmpty()) {
                    result.addAll(conflictedHandles);
                }

                // Added even when conflicts exist, so one pass can contribute several handles to
                // the result.
                result.add(selectedMostSpecific);
            }
        }

        return result;
    }
}
