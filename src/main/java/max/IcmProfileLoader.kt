/*
 * Turns a subscriber-device JSON document into a new CallForwardingConfig, taking one of two
 * branches based on the active profile id. The ECM branch reads the profile type, the forward and
 * ring destinations, a CallPolicy per caller category (normal, withheld, vip, unwanted) and the
 * ring timeout. The ICM branch builds an ordered profile list and picks an active index. Both
 * branches then fill any still-null policy with a default. When ECM is enabled, the config goes to
 * CallSettingsManager and ProfileNotifier, and a CALL_MANAGER_CHANGED intent is broadcast at the
 * end either way.
 */
package max

import android.content.Intent

import com.cysadex.cp.New_Horizon_Communications_1216.R

import max.CallPolicy.CallPolicyType
import max.ForwardingMode as ProfileType

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.get

/**
 * contactGroups must have its groups loaded before parseJson meets an ICM_InContactGroup
 * condition, because groups is dereferenced with !! there.
 */
class IcmProfileLoader(
    settings: SiParameters,
    private val contactGroups: ContactGroupsSubscriber
) : ProfileLoaderBase("Meta_SubscriberDevice_MetaSphere_ICM", settings) {

    /**
     * The other and last parameters are not read here. Each call builds a new config from scratch,
     * so nothing carries over between calls.
     */
    override fun parseJson(data: JSONObject, other: JSONObject?, last: Boolean) {
        log.debug(PiiRedactor.instance.redactJsonObject(data, null).toString())
        val callForwardingConfig = CallForwardingConfig()
        val context = this.context
        // The ECM branch is chosen only for these three exact ids. An active id of
        // ProfileECMAdvanced, a null id or any other value falls through to the ICM branch.
        val ecmActiveId = callForwardingConfig.getActiveProfileId(data)
        if ("ProfileECMAvailable" == ecmActiveId
            || "ProfileECMDoNotDisturb" == ecmActiveId
            || "ProfileECMForwardAllCalls" == ecmActiveId
        ) {
            callForwardingConfig.ecmEnabled = true
            val ecmActiveId2 = callForwardingConfig.getActiveProfileId(data)
            // ProfileECMDoNotDisturb maps to DND and ProfileECMForwardAllCalls maps to FORWARD.
            // The remaining ECM id, ProfileECMAvailable, maps to DEFAULT.
            callForwardingConfig.profileType =
                if ("ProfileECMDoNotDisturb" == ecmActiveId2) ProfileType.DND else if ("ProfileECMForwardAllCalls" == ecmActiveId2) ProfileType.FORWARD else ProfileType.DEFAULT

            // Now parse the forwarding number for Forward All.
            val jsonObject: JSONObject? =
                callForwardingConfig.findObjectByKey(
                    data,
                    "PersonalDestinations",
                    "PersonalDestinationForward",
                    null
                )
            if (jsonObject != null) {
                // With no forward destination, or no number inside it, forwardNumber and both
                // forward flags are left unset.
                val destinationNumber = CallForwardingConfig.getStringByPath(jsonObject, "Number.Number._")
                if (destinationNumber != null) {
                    PiiRedactor.instance.hash(destinationNumber)
                    callForwardingConfig.forwardNumber = destinationNumber
                    // The presentation name must exist and hold at least two characters, or this
                    // throws. Its first two characters are flags, so "10" sets busyForward true
                    // and noAnswerForward false.
                    val presentationName =
                        CallForwardingConfig.getStringByPath(jsonObject, "PresentationName._")!!
                    callForwardingConfig.busyForward = presentationName[0] == '1'
                    callForwardingConfig.noAnswerForward = presentationName[1] == '1'
                }
            }

            // Now parse the forwarding numbers from the rings.
            val numberEntryList: MutableList<NumberEntry> = ArrayList()
            var counter = 0
            var jsonObject3: JSONObject? = null
            // Probes PersonalDestinationRing with index 0, 1, 2 and so on, and stops at the first
            // index not found. A gap in the sequence therefore hides every later ring. On exit,
            // counter equals the number of rings found.
            do {
                jsonObject3 = callForwardingConfig.findObjectByKey(
                    data,
                    "PersonalDestinations",
                    IndexedNameHelper.appendIndex("PersonalDestinationRing", counter),
                    null
                )
                if (jsonObject3 != null) {
                    val number = CallForwardingConfig.getStringByPath(jsonObject3, "Number.Number._")
                    val presentationName =
                        CallForwardingConfig.getStringByPath(jsonObject3, "PresentationName._")
                    counter++

                    // Add it to the list even if the number is null
                    numberEntryList.add(NumberEntry(presentationName, number))
                    // counter was already incremented, so ring numbers in this log start at 1.
                    CallForwardingConfig.LOG.debug(
                        "Ring {}, Presentation Name {}, number {}",
                        counter,
                        PiiRedactor.instance.hash(presentationName),
                        PiiRedactor.instance.hash(number)
                    )
                }
            } while (jsonObject3 != null)
            // numbers keeps whatever value it had when no ring was found; it is not replaced by an
            // empty array.
            if (counter > 0) {
                callForwardingConfig.numbers = numberEntryList.toTypedArray()
            }
            // Available is processed before Advanced, so Advanced conditions see the policies
            // Available already stored. They are then applied as NORMAL through the groupPolicy
            // check below.
            val ecmProfileNames = arrayOf("ProfileECMAvailable", "ProfileECMAdvanced")
            for (ecmProfileName in ecmProfileNames) {
                val jsonObject4: JSONObject? =
                    callForwardingConfig.findObjectByKey(data, "Profiles", ecmProfileName, null)
                if (jsonObject4 != null) {
                    CallForwardingConfig.LOG.debug("Parsing ECM Profile {}", ecmProfileName)
                    // So we have found a valid profile, parse the rules in the profile, and set the value for the policy.
                    val ifArray: JSONArray =
                        CallForwardingConfig.getJsonArrayByPath(jsonObject4, "Action.Ifs")!!
                    val ifCount: Int = ifArray.length()
                    if (ifCount > 0) {
                        for (ifCondition in 0 until ifCount) {
                            val callCriteria: JSONObject? = ifArray.optJSONObject(ifCondition)
                            // Depending upon the call criteria type, these are set as specific properties in the
                            // call manager. If the condition isn't specified, the default condition is normal.
                            val criteriaType =
                                CallForwardingConfig.getStringByPath(callCriteria, "Condition._CLASS")
                            val ruleSetId =
                                CallForwardingConfig.getStringByPath(callCriteria, "Action.RuleSetId._")
                            val callPolicyType = callForwardingConfig.ruleSetToPolicyType(ruleSetId)
                            // groupPolicy keeps the category's previous policy, which is non-null
                            // when an earlier condition or profile already filled that category.
                            // Any later duplicate is then applied as NORMAL instead of its rule
                            // set's type.
                            var groupPolicy: CallPolicy? = null
                            val currentPolicy = CallPolicy()
                            // For example, when Available sets withheldPolicy and Advanced has
                            // another anonymous condition, the Advanced policy replaces the field.
                            // It is applied with NORMAL because groupPolicy holds the earlier one.
                            if ("ICM_IsAnonymousCall" == criteriaType) {
                                groupPolicy = callForwardingConfig.withheldPolicy
                                callForwardingConfig.withheldPolicy = currentPolicy
                                currentPolicy.label = "withheld"
                            } else if ("ICM_InContactGroup" == criteriaType) {
                                val groupId =
                                    CallForwardingConfig.getStringByPath(callCriteria, "Condition.ContactGroupId._")
                                // Throws if the contact groups were never loaded.
                                val groups: JSONArray = contactGroups.groups!!
                                val groupCount = groups.length()
                                var selectedGroup: JSONObject? = null
                                if (groupCount > 0) {
                                    for (group in 0 until groupCount) {
                                        val candidate = contactGroups.groups!!.optJSONObject(group)
                                        // A null groupId never equals a string, so a condition
                                        // without a ContactGroupId matches no group.
                                        if (candidate != null && groupId == candidate.optString("UniqueID")) {
                                            selectedGroup = candidate
                                            break
                                        }
                                    }
                                }
                                // If no group matches, or the group has neither service tag,
                                // currentPolicy is stored in no field and keeps no label, yet it
                                // is still passed to applyProfileState below.
                                if (selectedGroup != null) {
                                    if (callForwardingConfig.hasServiceTag(
                                            selectedGroup,
                                            "@EcmVipCallers=true"
                                        )
                                    ) {
                                        groupPolicy = callForwardingConfig.vipPolicy
                                        callForwardingConfig.vipPolicy = currentPolicy
                                        currentPolicy.label = "vip"
                                    } else if (callForwardingConfig.hasServiceTag(
                                            selectedGroup,
                                            "@EcmUnwantedCallers=true"
                                        )
                                    ) {
                                        groupPolicy = callForwardingConfig.unwantedPolicy
                                        callForwardingConfig.unwantedPolicy = currentPolicy
                                        currentPolicy.label = "unwanted"
                                    }
                                }
                            } else {
                                // Plain conditions always overwrite normalPolicy and leave
                                // groupPolicy null, so they always use their own rule set's type.
                                currentPolicy.label = "normal"
                                callForwardingConfig.normalPolicy = currentPolicy
                            }
                            callForwardingConfig.applyProfileState(
                                data,
                                if (groupPolicy != null) CallPolicyType.NORMAL else callPolicyType,
                                currentPolicy
                            )
                        }
                    }
                    // The Otherwise rule is applied only for the Available profile. It targets
                    // normalPolicy, which is still null here unless a plain condition set it.
                    if ("ProfileECMAdvanced" != ecmProfileName) {
                        val ruleSetId =
                            CallForwardingConfig.getStringByPath(jsonObject4, "Action.Otherwise.RuleSetId._")
                        callForwardingConfig.applyProfileState(
                            data,
                            callForwardingConfig.ruleSetToPolicyType(ruleSetId),
                            callForwardingConfig.normalPolicy
                        )
                    }
                }
            }

            // Get ring timeout and save it
            val timeoutVal: JSONObject? =
                CallForwardingConfig.getJsonObjectByPath(data, "MasterNarrative.DefaultRingTimeout._")
            val timeoutVal2: String = "MasterNarrative.DefaultRingTimeout._"
            // With this path, the first dot is at index 15 and the second at 34, so substring(35)
            // gives the key "_". optInt returns 0 when that key is absent, and ringTimeout stays
            // null when the object itself is not found.
            val secondDot: Int = timeoutVal2.indexOf('.', timeoutVal2.indexOf('.') + 1)
            callForwardingConfig.ringTimeout =
                timeoutVal?.optInt(timeoutVal2.substring(secondDot + 1))
        } else {
            // This is ICM
            var dummyProfile = "DummyProfileTimebased"
            callForwardingConfig.ecmEnabled = false
            // The whole document is kept as masterNarrative, which the debug log below reads back.
            callForwardingConfig.masterNarrative = data
            for (key in data.keys()) {
                CallForwardingConfig.LOG.debug(key.toString())
            }
            // Without an active id, the time-based pseudo profile counts as active.
            val activeProfileId = callForwardingConfig.getActiveProfileId(data)
            if (activeProfileId != null) {
                dummyProfile = activeProfileId
            }
            // A missing MasterNarrative throws JSONException here. It is only logged, so parsing
            // continues.
            try {
                CallForwardingConfig.LOG.debug(
                    PiiRedactor.instance.redactNestedJsonByKey(
                        "MasterNarrative",
                        callForwardingConfig.masterNarrative!!.getJSONObject("MasterNarrative")
                    ).toString(2)
                )
            } catch (e: JSONException) {
                CallForwardingConfig.LOG.errorWithThrowable("Oops", e)
            }

            // Get the forwarding number
            var forwardNumber: String? = null
            // A missing intermediate key throws and is logged. forwardNumber then stays null, so
            // no forward entry is added to the list.
            try {
                val jsonObject5: JSONObject? =
                    callForwardingConfig.findObjectByKey(
                        data,
                        "PersonalDestinations",
                        "PersonalDestinationForward",
                        null
                    )
                if (jsonObject5 == null) {
                    forwardNumber = null
                } else {
                    forwardNumber =
                        jsonObject5.getJSONObject("Number").getJSONObject("Number").getString("_")
                    CallForwardingConfig.LOG.debug("forwardNumber {}", PiiRedactor.instance.hash(forwardNumber))
                }
            } catch (e: Exception) {
                CallForwardingConfig.LOG.errorWithThrowable("Couldn't parse personaldestinations", e)
            }

            // Now find the list of profiles
            val profilesJsonArray: JSONArray = CallForwardingConfig.getJsonArrayByPath(data, "Profiles")!!
            val numProfiles: Int = profilesJsonArray.length()

            // Reserve space for the time based profile, and also for the fwd profile if it exists
            val numAdditionalProfiles = if (forwardNumber != null) 2 else 1
            var activeIndex: Int = numProfiles + numAdditionalProfiles - 1
            val profileList: MutableList<Profile> = ArrayList()
            if (numProfiles > 0) {
                for (profileNum in 0 until numProfiles) {
                    // A profile that fails to parse is skipped, so profileList can be shorter than
                    // numProfiles.
                    try {
                        val profile: Profile = Profile.fromJson(context, profilesJsonArray.getJSONObject(profileNum))
                        profileList.add(profile)
                        CallForwardingConfig.LOG.debug(profile.toString())
                        if (dummyProfile == profile.profileId) {
                            // The index is a position in profileList, not in the JSON array, which
                            // keeps it valid after earlier profiles were skipped.
                            activeIndex = profileList.size - 1
                            data.getJSONObject("MasterNarrative")
                                .getJSONArray("ActiveChoice")
                                .getJSONObject(0)
                                .getInt("_")
                        }
                    } catch (e: JSONException) {
                        CallForwardingConfig.LOG.errorWithThrowable("Failed to parse ICM Profile", e)
                    }
                }
            }
            // A matched index is always below numProfiles, so reaching this check means no profile
            // matched. The default is then recomputed from the real list size. For example, with 3
            // profiles, 1 failing and no forward number, the start value 3 becomes 2+1-1=2, which
            // is again the time-based entry.
            if (activeIndex >= numProfiles) {
                activeIndex = profileList.size + numAdditionalProfiles - 1
            }
            if (forwardNumber != null) {
                profileList.add(
                    Profile(
                        "ProfileForward",
                        context.getString(
                            R.string.icm_forward_to,
                            *arrayOf<Any?>(forwardNumber)
                        )
                    )
                )
            }
            profileList.add(
                Profile(
                    "DummyProfileTimebased",
                    context.getString(R.string.icm_time_based)
                )
            )
            val profiles = profileList.toTypedArray()
            // When the server's own ProfileForward profile is active and its rule does not forward
            // to voicemail, the active index moves to size-2. That slot just precedes the
            // time-based entry and is the added forward entry when a forward number was found.
            if ("ProfileForward" == profiles[activeIndex].profileId) {
                try {
                    val jsonObject6: JSONObject? = callForwardingConfig.findObjectByKey(
                        data,
                        "Rules",
                        "ForwardingRuleForward",
                        null
                    )
                    if (jsonObject6 != null) {
                        CallForwardingConfig.LOG.debug(jsonObject6.toString(2))
                        if ("ICM_Voicemail" != jsonObject6.getJSONObject("Action").getString("_CLASS")) {
                            activeIndex = profiles.size - 2
                        }
                    }
                } catch (e: JSONException) {
                    CallForwardingConfig.LOG.errorWithThrowable("Failed parsing rules", e)
                }
            }
            // Only the ICM branch publishes the config through CallForwardingConfigHolder.
            callForwardingConfig.setProfiles(profiles, activeIndex)
            CallForwardingConfigHolder.config = callForwardingConfig
        }
        // Set some defaults
        if (callForwardingConfig.normalPolicy == null) {
            CallForwardingConfig.LOG.debug("No normal policy found set Ring for Normal calls")
            callForwardingConfig.normalPolicy = CallPolicy(CallPolicyType.RING, "normal")
        }
        if (callForwardingConfig.withheldPolicy == null) {
            CallForwardingConfig.LOG.debug("No withheld policy found set Normal for Withheld calls")
            callForwardingConfig.withheldPolicy = CallPolicy(CallPolicyType.NORMAL, "withheld")
        }
        if (callForwardingConfig.vipPolicy == null) {
            CallForwardingConfig.LOG.debug("No vip policy found set Ring for vip calls")
            callForwardingConfig.vipPolicy = CallPolicy(CallPolicyType.RING, "vip")
        }
        if (callForwardingConfig.unwantedPolicy == null) {
            CallForwardingConfig.LOG.debug("No unwanted policy found set reject for unwanted")
            callForwardingConfig.unwantedPolicy = CallPolicy(CallPolicyType.REJECT, "unwanted")
        }
        log.debug("profile {}", callForwardingConfig)
        // ecmEnabled is read while holding the config object's monitor.
        val ecmEnabled = synchronized(callForwardingConfig) { callForwardingConfig.ecmEnabled }
        if (ecmEnabled) {
            CallSettingsManager.INSTANCE.updateSettings(callForwardingConfig)
            // profileType was set in the ECM branch, so the !! holds there. valueOf throws
            // IllegalArgumentException if ProfileNotifier.Profile has no constant with the same
            // name.
            get<ProfileNotifier>().postProfile(
                label, ProfileNotifier.Profile.valueOf(callForwardingConfig.profileType!!.name)
            )
        }
        // The broadcast is sent for both the ECM and ICM branches.
        val intent = Intent("com.cysadex.cp.New_Horizon_Communications_1216.CALL_MANAGER_CHANGED")
        broadcaster.send(intent)
    }

    companion object {
        private val log = AppLog2(IcmProfileLoader::class.java)
    }
}
