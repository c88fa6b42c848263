/*
 * Represents one hunt group as shown to the user, with every field fixed at construction except
 * the enabled toggle. mergeServerGroups is the only shown place that builds instances from server
 * data, and it returns a new list rather than changing the local one. Equality and hashing cover
 * all eight fields, enabled included, so flipping enabled on an object held in a hash-based set or
 * map leaves it filed under its old hash.
 */
package max;

import com.cysadex.network.si.responses.SIMultiLineHuntGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class HuntGroup {
	public final String name;
	public final String groupType;
	public final String department;
	public final boolean loggedIn;
	public final boolean loginLogoutSupported;
	public final int memberCount;
	public final int loggedInMemberCount;
	public boolean enabled;

	public HuntGroup(String name, String groupType, String department, boolean isLoggedIn, boolean isLoginLogoutSupported, int numberOfMembers, int numberOfLoggedInMembers, boolean isEnabled) {
		// Each of the three strings must be non-null; a null one throws at once, naming the
		// parameter.
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(groupType, "groupType");
		Intrinsics.checkNotNullParameter(department, "department");
		this.name = name;
		this.groupType = groupType;
		this.department = department;
		this.loggedIn = isLoggedIn;
		this.loginLogoutSupported = isLoginLogoutSupported;
		this.memberCount = numberOfMembers;
		this.loggedInMemberCount = numberOfLoggedInMembers;
		this.enabled = isEnabled;
	}

	// Keeps only the server's MLHG groups; each one takes over the enabled flag of the local group
	// with the same name, and is enabled when no such local group exists.
	public static final List<HuntGroup> mergeServerGroups(List<HuntGroup> localGroups, List<SIMultiLineHuntGroup> serverGroups) {
		Intrinsics.checkNotNullParameter(localGroups, "localGroups");
		Intrinsics.checkNotNullParameter(serverGroups, "serverGroups");
		// Step one: the group type must equal "MLHG" exactly, case included; a null type is simply
		// dropped rather than failing.
		ArrayList mlhgGroups = new ArrayList<>();
		Iterator<SIMultiLineHuntGroup> iterator = serverGroups.iterator();
		while (iterator.hasNext()) {
			Object next;
			Object element = next = iterator.next();
			SIMultiLineHuntGroup serverGroup = (SIMultiLineHuntGroup) next;
			if (Intrinsics.areEqual(serverGroup.getGroupType(), "MLHG")) {
				mlhgGroups.add(element);
			}
		}
		// Sized to the filtered count, since every kept group yields exactly one result.
		ArrayList<HuntGroup> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mlhgGroups, 10));
		for (SIMultiLineHuntGroup group : (ArrayList<SIMultiLineHuntGroup>) mlhgGroups) {
			// Linear scan for the first local group with the same name, so if local names repeat,
			// the earliest one supplies the flag.
			Iterator<HuntGroup> localIterator = localGroups.iterator();
			Object match;
			while (true) {
				if (!localIterator.hasNext()) {
					match = null;
					break;
				}
				match = localIterator.next();
				HuntGroup candidate = (HuntGroup) match;
				if (Intrinsics.areEqual(candidate.name, group.getName())) {
					break;
				}
			}
			HuntGroup local = (HuntGroup) match;
			// Example: the server sends MLHG groups Sales and Support, and the local list holds
			// Sales disabled; the result is Sales disabled and Support enabled.
			boolean enabled = local == null ? true : local.enabled;
			String name = group.getName();
			String groupType = group.getGroupType();
			String department = group.getDepartment();
			Boolean loggedIn = group.isLoggedIn();
			// The server's loggedIn, loginLogoutSupported and logged-in member count must be
			// present; any null one throws and aborts the whole merge, with no partial list
			// returned.
			Intrinsics.checkNotNull(loggedIn);
			boolean isLoggedIn = loggedIn;
			Boolean loginLogoutSupported = group.isLoginLogoutSupported();
			Intrinsics.checkNotNull(loginLogoutSupported);
			boolean isLoginLogoutSupported = loginLogoutSupported;
			int numberOfMembers = group.getNumberOfMembers();
			Integer loggedInMembers = group.getNumberOfLoggedInMembers();
			Intrinsics.checkNotNull(loggedInMembers);
			int numberOfLoggedInMembers = loggedInMembers;
			result.add(new HuntGroup(name, groupType, department, isLoggedIn, isLoginLogoutSupported, numberOfMembers, numberOfLoggedInMembers, enabled));
		}
		return result;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof HuntGroup)) {
			return false;
		}
		HuntGroup that = (HuntGroup) other;
		// Fields are compared in declaration order, and the first difference returns false.
		if (!Intrinsics.areEqual(this.name, that.name)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.groupType, that.groupType)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.department, that.department)) {
			return false;
		}
		if (this.loggedIn != that.loggedIn) {
			return false;
		}
		if (this.loginLogoutSupported != that.loginLogoutSupported) {
			return false;
		}
		if (this.memberCount != that.memberCount) {
			return false;
		}
		if (this.loggedInMemberCount != that.loggedInMemberCount) {
			return false;
		}
		if (this.enabled != that.enabled) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier scheme over the fields in declaration order; each boolean adds 1
		// or 0, and enabled is added last without a final multiply.
		int result = this.name.hashCode() * 31;
		int withGroupType = HashCodes.accumulate(groupType, result, 31);
		int withDepartment = HashCodes.accumulate(department, withGroupType, 31);
		int loggedIn = this.loggedIn ? 1 : 0;
		int withLoggedIn = (withDepartment + (loggedIn != 0 ? 1 : loggedIn)) * 31;
		int loginLogoutSupported = this.loginLogoutSupported ? 1 : 0;
		int withCounts = (((withLoggedIn + (loginLogoutSupported != 0 ? 1 : loginLogoutSupported)) * 31 + memberCount) * 31 + loggedInMemberCount) * 31;
		int enabled = this.enabled ? 1 : 0;
		return withCounts + (enabled == 0 ? enabled : 1);
	}

	@Override
	public String toString() {
		String name = this.name;
		String groupType = this.groupType;
		String department = this.department;
		boolean loggedIn = this.loggedIn;
		boolean loginLogoutSupported = this.loginLogoutSupported;
		int memberCount = this.memberCount;
		int loggedInMemberCount = this.loggedInMemberCount;
		boolean enabled = this.enabled;
		// Labels the object Mlhg and uses the constructor's parameter names, not the field names.
		return new StringBuilder().append("Mlhg(name=").append(name).append(", groupType=").append(groupType).append(", department=").append(department).append(", isLoggedIn=").append(loggedIn)
				.append(", isLoginLogoutSupported=").append(loginLogoutSupported).append(", numberOfMembers=").append(memberCount)
				.append(", numberOfLoggedInMembers=").append(loggedInMemberCount).append(", isEnabled=").append(enabled).append(")").toString();
	}
}
