package com.cysadex.network

import com.cysadex.network.si.responses.SIMultiLineHuntGroupList
import com.cysadex.network.si.responses.SIMultiLineHuntGroupMemberList
import com.cysadex.network.si.responses.SIObjectIdentity
import com.cysadex.network.si.responses.SIResponseAllSIObjects
import max.ServiceRequest

/** Reads the members of one hunt group; queryParams select the group ("mlhg=<name>"). */
class GetServiceIndicationHuntGroupMembers(
    private val queryParams: List<String>?,
    private val request: ServiceRequest<SIMultiLineHuntGroupMemberList>,
    private val commPortalService: CommPortalService,
    private val returnErrors: Boolean
) : CommPortalService.RequestBuilder<SIResponseAllSIObjects<SIMultiLineHuntGroupMemberList>> {
    override suspend fun send() = commPortalService.getServiceIndication(request, queryParams, returnErrors)
}

/** Reads the hunt groups the user belongs to; [string] is an optional query parameter. */
class GetServiceIndicationHuntGroups(
    private val string: String?,
    private val request: ServiceRequest<SIMultiLineHuntGroupList>,
    private val commPortalService: CommPortalService,
    private val returnErrors: Boolean
) : CommPortalService.RequestBuilder<SIResponseAllSIObjects<SIMultiLineHuntGroupList>> {
    override suspend fun send() = commPortalService.getServiceIndication(request, string?.let { listOf(it) }, returnErrors)
}

/** Writes the member list of the hunt group that [identity] names. */
class PostServiceIndicationHuntGroupMembers(
    private val commPortalService: CommPortalService,
    private val request: ServiceRequest<*>,
    private val memberList: SIMultiLineHuntGroupMemberList,
    private val identity: SIObjectIdentity?,
    private val returnErrors: Boolean
) : CommPortalService.RequestBuilder<Nothing?> {
    override suspend fun send() = commPortalService.postServiceIndication(request, memberList, identity, returnErrors)
}
