/*
 * Holds the Mlhg and contacts repositories, the number formatter, the PpsStore and BitmapUtils for
 * an Mlhg members screen. Each of them is null-checked at construction, and MlhgMembersDao is
 * resolved lazily through Koin. The nested MlhgMembersUiModel is a value type for one member row,
 * and its equals, hashCode and toString cover all five of its fields.
 */
package max;

import android.graphics.Bitmap;

import com.cysadex.common.PhoneNumberFormatter;

import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public final class MlhgMembersViewModel extends BaseViewModel {
    public final MlhgRepository mlhgRepository;
    public final ContactsRepository contactsRepository;
    public final PhoneNumberFormatter phoneNumbers;
    public final PpsStore sipStore;
    public final BitmapUtils bitmapUtils;
    public final Lazy memberDirectory$delegate;

    public MlhgMembersViewModel(MlhgRepository mlhgRepository, ContactsRepository contactsRepository, PhoneNumberFormatter phoneNumberFormatter, PpsStore ppsStore, BitmapUtils bitmapUtils) {
        // Each check throws with the name given here. Note that phoneNumberFormatter is reported
        // as "phoneNumbers" and ppsStore as "sipStore".
        Intrinsics.checkNotNullParameter(mlhgRepository, "mlhgRepository");
        Intrinsics.checkNotNullParameter(contactsRepository, "contactsRepository");
        Intrinsics.checkNotNullParameter(phoneNumberFormatter, "phoneNumbers");
        Intrinsics.checkNotNullParameter(ppsStore, "sipStore");
        Intrinsics.checkNotNullParameter(bitmapUtils, "bitmapUtils");
        this.mlhgRepository = mlhgRepository;
        this.contactsRepository = contactsRepository;
        this.phoneNumbers = phoneNumberFormatter;
        this.sipStore = ppsStore;
        this.bitmapUtils = bitmapUtils;
        // Resolved at most once, through MlhgMembersDaoProvider, even under concurrent first access.
        this.memberDirectory$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new MlhgMembersDaoProvider(this, null, null));
    }

    public static final class MlhgMembersUiModel {
        /**
         * groupName and isLoggedIn can be changed but take part in equals and hashCode, so
         * changing either changes the model's equality and hash.
         */
        public String groupName;
        public final String memberDirectoryNumber;
        public boolean isLoggedIn;
        public final String name;
        /**
         * The only field allowed to be null; the constructor does not check it.
         */
        public final Bitmap avatar;

        public MlhgMembersUiModel(String groupName, String memberDirectoryNumber, boolean isLoggedIn, String name, Bitmap avatar) {
            Intrinsics.checkNotNullParameter(groupName, "groupName");
            Intrinsics.checkNotNullParameter(memberDirectoryNumber, "memberDirectoryNumber");
            Intrinsics.checkNotNullParameter(name, "name");
            this.groupName = groupName;
            this.memberDirectoryNumber = memberDirectoryNumber;
            this.isLoggedIn = isLoggedIn;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MlhgMembersUiModel)) {
                return false;
            }
            MlhgMembersUiModel other = (MlhgMembersUiModel) obj;
            if (!Intrinsics.areEqual(this.groupName, other.groupName)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.memberDirectoryNumber, other.memberDirectoryNumber)) {
                return false;
            }
            if (this.isLoggedIn != other.isLoggedIn) {
                return false;
            }
            if (!Intrinsics.areEqual(this.name, other.name)) {
                return false;
            }
            // areEqual handles null, so two rows with null avatars are equal when all other fields
            // match.
            if (Intrinsics.areEqual(this.avatar, other.avatar)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier hash over the fields in declaration order: groupName,
            // memberDirectoryNumber, isLoggedIn, name, avatar.
            int result = ((this.groupName.hashCode() * 31) + this.memberDirectoryNumber.hashCode()) * 31;
            boolean loggedIn = this.isLoggedIn;
            // The flag adds 1 when true and 0 when false.
            int loggedInHash = loggedIn ? 1 : 0;
            int result2 = (((result + loggedInHash) * 31) + this.name.hashCode()) * 31;
            Bitmap bitmap = this.avatar;
            // A null avatar adds 0.
            return result2 + (bitmap == null ? 0 : bitmap.hashCode());
        }

        @Override
        public String toString() {
            String groupName = this.groupName;
            String memberDirectoryNumber = this.memberDirectoryNumber;
            boolean loggedIn = this.isLoggedIn;
            String name = this.name;
            Bitmap bitmap = this.avatar;
            // Example output: MlhgMembersUiModel(groupName=Sales, memberDirectoryNumber=100,
            // isLoggedIn=true, name=Ann, avatar=null).
            StringBuilder sb = new StringBuilder().append("MlhgMembersUiModel(groupName=").append(groupName).append(", memberDirectoryNumber=").append(memberDirectoryNumber).append(", isLoggedIn=");
            sb.append(loggedIn);
            sb.append(", name=");
            sb.append(name);
            sb.append(", avatar=");
            sb.append(bitmap);
            sb.append(")");
            return sb.toString();
        }
    }
}
