/*
 * Turns one merged Contact into insert rows for a new device contact, inside a coroutine body.
 * invokeSuspend picks a source raw contact for each field, then passes the values to a
 * ContactWriter built over the given BatchOperation. invoke and create each build a fresh instance
 * from the same four fields; invoke runs the body at once and returns Unit. The body has no
 * suspension points, so every row is added during that one call.
 */
package max;

import com.cysadex.contacts.model.remote.RemoteEmailType;
import com.cysadex.contacts.model.remote.RemotePhoneType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: NativeContactsHelper.kt */
@DebugMetadata(c = "com.cysadex.contacts.repository.NativeContactsHelper$createContactInNativeDb$2", f = "NativeContactsHelper.kt", l = {}, m = "invokeSuspend")
public final class CreateContactInNativeDbContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    // Contact whose raw contacts supply every written value; invokeSuspend throws if it is null.
    public final Contact displayableContact;
    // Optional group giving the writer's account type and the membership group id; when null, a
    // null account type is passed and no membership row is added.
    public final ContactGroupEntity groupSource;
    // Batch handed to the ContactWriter that receives all rows.
    public final BatchOperation repository;
    // Consulted only for hasNoPhoneService; Objects.requireNonNull in invokeSuspend fails fast
    // when it is null.
    public final NativeContactsHelper nativeFilter;

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope coroutineScope2 = (CoroutineScope) coroutineScope;
        CreateContactInNativeDbContinuation createContactInNativeDbContinuation = new CreateContactInNativeDbContinuation(this.displayableContact, this.groupSource, this.repository, this.nativeFilter, (Continuation) continuation);
        createContactInNativeDbContinuation.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        RawContact primaryCandidate;
        RawContact cpCandidate;
        ContactFields givenNameData;
        ContactFields familyNameData;
        ContactFields nicknameData;
        ContactFields jobTitleData;
        ContactFields organizationData;
        ContactFields smsData;
        ContactFields chatAddressData;
        Long groupId;
        // Rethrows if the value passed in is a failure result; after that the whole body runs
        // straight through.
        ResultKt.throwOnFailure(obj);
        ContactGroupEntity contactGroupEntity = this.groupSource;
        ContactWriter contactWriter = new ContactWriter(this.displayableContact, contactGroupEntity == null ? null : contactGroupEntity.accountType, this.repository, true);
        NativeContactsHelper nativeContactsHelper = this.nativeFilter;
        Contact contact = this.displayableContact;
        ContactGroupEntity contactGroupEntity2 = this.groupSource;
        Objects.requireNonNull(nativeContactsHelper);
        Intrinsics.checkNotNullParameter(contact, "displayableContact");
        Intrinsics.checkNotNullParameter(contactWriter, "contactOp");
        // Takes the first raw contact marked primary; if none is, rawContact stays null and the
        // name, note and no-service phone flags fall back to null or false.
        Iterator<RawContact> it = contact.rawContacts.iterator();
        while (true) {
            if (!it.hasNext()) {
                primaryCandidate = null;
                break;
            }
            primaryCandidate = it.next();
            if (primaryCandidate.isPrimaryContact) {
                break;
            }
        }
        RawContact rawContact = primaryCandidate;
        Iterable<RawContact> iterable = contact.rawContacts;
        // Only raw contacts that are not native type feed the phone and email lists below; name,
        // nickname, organization, note and IM sources are picked from all raw contacts.
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : iterable) {
            if (!((RawContact) obj2).isNativeType()) {
                arrayList.add(obj2);
            }
        }
        // For each field, keep the non-native raw contacts that have a value, one per distinct value
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            if (((RawContact) next).data.workPhone != null) {
                arrayList2.add(next);
            }
        }
        // HashSet.add returns false for a value already seen, so the first raw contact per number
        // wins: workPhone values "A", "B", "A" keep the first two contacts, in list order.
        HashSet hashSet = new HashSet();
        ArrayList arrayList3 = new ArrayList();
        Iterator it3 = arrayList2.iterator();
        while (it3.hasNext()) {
            Object next2 = it3.next();
            if (hashSet.add(((RawContact) next2).data.workPhone)) {
                arrayList3.add(next2);
            }
        }
        ArrayList arrayList4 = new ArrayList();
        Iterator it4 = arrayList.iterator();
        while (it4.hasNext()) {
            Object next3 = it4.next();
            if (((RawContact) next3).data.homePhone != null) {
                arrayList4.add(next3);
            }
        }
        HashSet hashSet2 = new HashSet();
        ArrayList arrayList5 = new ArrayList();
        Iterator it5 = arrayList4.iterator();
        while (it5.hasNext()) {
            Object next4 = it5.next();
            if (hashSet2.add(((RawContact) next4).data.homePhone)) {
                arrayList5.add(next4);
            }
        }
        ArrayList arrayList6 = new ArrayList();
        Iterator it6 = arrayList.iterator();
        while (it6.hasNext()) {
            Object next5 = it6.next();
            if (((RawContact) next5).data.cellPhone != null) {
                arrayList6.add(next5);
            }
        }
        HashSet hashSet3 = new HashSet();
        ArrayList arrayList7 = new ArrayList();
        Iterator it7 = arrayList6.iterator();
        while (it7.hasNext()) {
            Object next6 = it7.next();
            if (hashSet3.add(((RawContact) next6).data.cellPhone)) {
                arrayList7.add(next6);
            }
        }
        ArrayList arrayList8 = new ArrayList();
        Iterator it8 = arrayList.iterator();
        while (it8.hasNext()) {
            Object next7 = it8.next();
            if (((RawContact) next7).data.otherPhone != null) {
                arrayList8.add(next7);
            }
        }
        HashSet hashSet4 = new HashSet();
        ArrayList arrayList9 = new ArrayList();
        Iterator it9 = arrayList8.iterator();
        while (it9.hasNext()) {
            Object next8 = it9.next();
            if (hashSet4.add(((RawContact) next8).data.otherPhone)) {
                arrayList9.add(next8);
            }
        }
        ArrayList arrayList10 = new ArrayList();
        Iterator it10 = arrayList.iterator();
        while (it10.hasNext()) {
            Object next9 = it10.next();
            if (((RawContact) next9).data.fax != null) {
                arrayList10.add(next9);
            }
        }
        HashSet hashSet5 = new HashSet();
        ArrayList arrayList11 = new ArrayList();
        Iterator it11 = arrayList10.iterator();
        while (it11.hasNext()) {
            Object next10 = it11.next();
            if (hashSet5.add(((RawContact) next10).data.fax)) {
                arrayList11.add(next10);
            }
        }
        ArrayList arrayList12 = new ArrayList();
        Iterator it12 = arrayList.iterator();
        while (it12.hasNext()) {
            Object next11 = it12.next();
            if (((RawContact) next11).data.email1 != null) {
                arrayList12.add(next11);
            }
        }
        HashSet hashSet6 = new HashSet();
        ArrayList arrayList13 = new ArrayList();
        Iterator it13 = arrayList12.iterator();
        while (it13.hasNext()) {
            Object next12 = it13.next();
            if (hashSet6.add(((RawContact) next12).data.email1)) {
                arrayList13.add(next12);
            }
        }
        ArrayList arrayList14 = new ArrayList();
        Iterator it14 = arrayList.iterator();
        while (it14.hasNext()) {
            Object next13 = it14.next();
            if (((RawContact) next13).data.email2 != null) {
                arrayList14.add(next13);
            }
        }
        HashSet hashSet7 = new HashSet();
        ArrayList arrayList15 = new ArrayList();
        Iterator it15 = arrayList14.iterator();
        while (it15.hasNext()) {
            Object next14 = it15.next();
            if (hashSet7.add(((RawContact) next14).data.email2)) {
                arrayList15.add(next14);
            }
        }
        // Given and family name both come from the primary raw contact, so a contact without one
        // gets addName(null, null).
        String str3 = (rawContact == null || (givenNameData = rawContact.data) == null) ? null : givenNameData.givenName;
        String str4 = (rawContact == null || (familyNameData = rawContact.data) == null) ? null : familyNameData.familyName;
        contactWriter.addName(str3, str4);
        // A missing group or a null group id leaves valueOf null, so no membership row is
        // written.
        if (contactGroupEntity2 == null || (groupId = contactGroupEntity2.androidGroupId) == null) {
            groupId = null;
        }
        String valueOf = groupId == null ? null : String.valueOf(groupId.longValue());
        // String.valueOf of a long is never empty, so in practice this test only rejects a null
        // id.
        boolean isEmpty = valueOf == null || valueOf.length() == 0;
        if (!isEmpty) {
            // Clearing first keeps any leftover columns in the shared values map out of the
            // membership row.
            contactWriter.values.clear();
            contactWriter.values.put("mimetype", "vnd.android.cursor.item/group_membership");
            contactWriter.values.put("data1", valueOf);
            contactWriter.insert();
        }
        // Nickname and IM come from the preferred raw contact, which may differ from the primary
        // one.
        RawContact preferredRawContact = contact.getPreferredRawContact();
        contactWriter.addNickname((preferredRawContact == null || (nicknameData = preferredRawContact.data) == null) ? null : nicknameData.nickname);
        // Job title and organization both come from the first raw contact whose isCpType holds; if
        // none does, both stay null.
        Iterator<RawContact> it16 = contact.rawContacts.iterator();
        while (true) {
            if (!it16.hasNext()) {
                cpCandidate = null;
                break;
            }
            cpCandidate = it16.next();
            if (cpCandidate.isCpType()) {
                break;
            }
        }
        RawContact rawContact2 = cpCandidate;
        contactWriter.addOrganization((rawContact2 == null || (jobTitleData = rawContact2.data) == null) ? null : jobTitleData.jobTitle, (rawContact2 == null || (organizationData = rawContact2.data) == null) ? null : organizationData.organization);
        // In both branches the integer type code on each addPhone call is paired with the
        // RemotePhoneType checked on that same call.
        if (nativeContactsHelper.hasNoPhoneService(contact)) {
            // Without phone service only empty phone entries are written
            contactWriter.addPhone(null, 1, rawContact == null ? false : ContactMapper.hasPhoneType(rawContact, RemotePhoneType.HOME));
            contactWriter.addPhone(null, 3, rawContact == null ? false : ContactMapper.hasPhoneType(rawContact, RemotePhoneType.WORK));
            contactWriter.addPhone(null, 2, rawContact == null ? false : ContactMapper.hasPhoneType(rawContact, RemotePhoneType.CELL));
            contactWriter.addPhone(null, 4, rawContact == null ? false : ContactMapper.hasPhoneType(rawContact, RemotePhoneType.FAX));
            contactWriter.addPhone(null, 7, rawContact == null ? false : ContactMapper.hasPhoneType(rawContact, RemotePhoneType.OTHER));
        } else {
            // One phone row per distinct number, flagged by whether that raw contact has the
            // matching phone type; lists are written in the order home, work, cell, fax, other.
            Iterator it17 = arrayList5.iterator();
            while (it17.hasNext()) {
                RawContact rawContact3 = (RawContact) it17.next();
                contactWriter.addPhone(rawContact3.data.homePhone, 1, ContactMapper.hasPhoneType(rawContact3, RemotePhoneType.HOME));
            }
            Iterator it18 = arrayList3.iterator();
            while (it18.hasNext()) {
                RawContact rawContact4 = (RawContact) it18.next();
                contactWriter.addPhone(rawContact4.data.workPhone, 3, ContactMapper.hasPhoneType(rawContact4, RemotePhoneType.WORK));
            }
            Iterator it19 = arrayList7.iterator();
            while (it19.hasNext()) {
                RawContact rawContact5 = (RawContact) it19.next();
                contactWriter.addPhone(rawContact5.data.cellPhone, 2, ContactMapper.hasPhoneType(rawContact5, RemotePhoneType.CELL));
            }
            Iterator it20 = arrayList11.iterator();
            while (it20.hasNext()) {
                RawContact rawContact6 = (RawContact) it20.next();
                contactWriter.addPhone(rawContact6.data.fax, 4, ContactMapper.hasPhoneType(rawContact6, RemotePhoneType.FAX));
            }
            Iterator it21 = arrayList9.iterator();
            while (it21.hasNext()) {
                RawContact rawContact7 = (RawContact) it21.next();
                contactWriter.addPhone(rawContact7.data.otherPhone, 7, ContactMapper.hasPhoneType(rawContact7, RemotePhoneType.OTHER));
            }
        }
        // The note row takes the primary raw contact's sms field.
        contactWriter.addNote((rawContact == null || (smsData = rawContact.data) == null) ? null : smsData.sms);
        contactWriter.addIm((preferredRawContact == null || (chatAddressData = preferredRawContact.data) == null) ? null : chatAddressData.chatAddress);
        // Emails follow the same one-row-per-distinct-value rule: email1 with type code 2 and
        // email2 with code 3, each flagged through hasEmailType on its own raw contact.
        Iterator it22 = arrayList13.iterator();
        while (it22.hasNext()) {
            RawContact rawContact8 = (RawContact) it22.next();
            contactWriter.addEmail(rawContact8.data.email1, 2, ContactMapper.hasEmailType(rawContact8, RemoteEmailType.EMAIL_1));
        }
        Iterator it23 = arrayList15.iterator();
        while (it23.hasNext()) {
            RawContact rawContact9 = (RawContact) it23.next();
            contactWriter.addEmail(rawContact9.data.email2, 3, ContactMapper.hasEmailType(rawContact9, RemoteEmailType.EMAIL_2));
        }
        // The photo comes from the merged contact, not from a single raw contact.
        contactWriter.addPhoto(contact.getPhoto());
        return Unit.INSTANCE;
    }

    // Arity 2 matches the Function2 signature; the four fields are set once here and only read
    // afterwards.
    public CreateContactInNativeDbContinuation(Contact contact, ContactGroupEntity contactGroupEntity, BatchOperation batchOperation, NativeContactsHelper nativeContactsHelper, Continuation<? super CreateContactInNativeDbContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.displayableContact = contact;
        this.groupSource = contactGroupEntity;
        this.repository = batchOperation;
        this.nativeFilter = nativeContactsHelper;
    }

    // Copies the four captured fields into a new instance bound to the given continuation, leaving
    // this one unchanged; obj is ignored.
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CreateContactInNativeDbContinuation(this.displayableContact, this.groupSource, this.repository, this.nativeFilter, (Continuation) continuation);
    }
}
