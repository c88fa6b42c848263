package max

import com.cysadex.network.si.responses.SIBodyVoicemailToForward
import com.cysadex.network.si.responses.SIDeleteCPContacts
import com.cysadex.network.si.responses.SIMultiLineHuntGroupList
import com.cysadex.network.si.responses.SIMultiLineHuntGroupMemberList
import com.cysadex.network.si.responses.SIMessage
import com.cysadex.network.si.responses.SIResponseAdditionalIdentityList
import com.cysadex.network.si.responses.SIResponseBgBaseInformation
import com.cysadex.network.si.responses.SIResponseCPContacts
import com.cysadex.network.si.responses.SIResponseEmergencyLocationList
import com.cysadex.network.si.responses.SIResponseOffSwitchBGContacts
import com.cysadex.network.si.responses.SIResponseOnSwitchBGContacts
import org.koin.core.component.KoinComponent

/**
 * A wrapper for all service interface request addresses.
 * This will define the request address and type of service result for each SI response.
 *
 * When [requestFilter] is null it should not be used.
 *
 * The default version is used when no version number is provided.
 */
sealed class ServiceRequest<T>(val apiName: String,
                               val requestFilter: String? = null,
                               val version: String? = "use latest version possible") {

    /**
     * Defaults to true. Subclasses override it when the latest version depends on the session.
     */
    open val usesLatestVersion = true

    /**
     * Additional identities list request, using the given version as both filter and version.
     */
    sealed class VersionedRequest<U>(s: String) : ServiceRequest<U>("Meta_Subscriber_AdditionalIdentitiesList", s, s) {
        /**
         * Each object passes its version string as both the filter and the version.
         */
        object AdditionalIdentities9520Request : VersionedRequest<SIResponseAdditionalIdentityList>("9.5.20")
        object AdditionalIdentities9630Request : VersionedRequest<SIResponseAdditionalIdentityList>("9.6.30")
    }

    /**
     * The filter and the version are both pinned to 9.6.30.
     */
    object AdditionalIdentityBaseInfoRequest : ServiceRequest<SuspendedBoolean>("Meta_SubscriberAdditionalIdentity_BaseInformation", "9.6.30", "9.6.30")

    object ContactsRequest : ServiceRequest<SIResponseCPContacts>("Contacts")
    /**
     * Shares the "Contacts" API name with ContactsRequest and differs only in result type.
     */
    object DeleteContactsRequest : ServiceRequest<SIDeleteCPContacts>("Contacts")
    object VoicemailToForwardRequest : ServiceRequest<SIBodyVoicemailToForward>("Meta_Subscriber_MetaSphere_MessageToSend")
    object VoicemailMessagesRequest : ServiceRequest<List<SIMessage>>("Meta_Subscriber_MetaSphere_VoicemailMessages")
    object GroupMembershipsRequest : ServiceRequest<SIMultiLineHuntGroupList>("Meta_Subscriber_GroupMembershipsList")
    object MlhgMembersRequest : ServiceRequest<SIMultiLineHuntGroupMemberList>("Meta_MLHG_MembersList")
    internal object EmergencyLocationsRequest : ServiceRequest<SIResponseEmergencyLocationList>("Msph_BusinessGroup_EmergencyLocations")
    object BgBaseInformationRequest : ServiceRequest<SIResponseBgBaseInformation>("Msph_BusinessGroup_BaseInformation")

    /**
     * Only bgLine users use the latest version; others use the specific version.
     */
    internal class BgNamedShortCodesRequest(session: SessionParser) : ServiceRequest<SIResponseOffSwitchBGContacts>("Meta_BusinessGroup_DialingPlan_NamedShortCodesList", version = "9.5.30"), KoinComponent {
        /**
         * Putting the constant first means a null userType gives false instead of throwing.
         */
        override val usesLatestVersion = "bgLine" == session.userType
    }

    /**
     * Only bgLine users use the latest version; others use the specific version.
     */
    internal class BgChildrenListRequest(session: SessionParser) : ServiceRequest<SIResponseOnSwitchBGContacts>("Msph_BusinessGroup_ChildrenList_Subscriber_AllFragments", version = "7.4"), KoinComponent {
        override val usesLatestVersion = "bgLine" == session.userType
    }
}
