package max

import max.CallPolicy.CallPolicyType
import max.RingerConfigException.ErrorType
import java.util.Arrays
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds the server-side configuration for Call Forwarding.
 *
 * The server represents rules in a functional programming style that can be
 * complex and hard to read. This class keeps a simplified representation of
 * similar "if this than that" rules:
 *
 *  * a call policy type for each caller label (normal/VIP/unwanted/withheld),
 *  * the phone numbers to ring and contact groups to match callers,
 *  * do not disturb mode and forwarding.
 */
internal class CallForwardingConfig {
    @JvmField
    var profileType: ForwardingMode? = null
    @JvmField
    var forwardNumber: String? = null
    /**
     * Entry i becomes PersonalDestinationRing<i>. Every policy's ringers array must have the same
     * size.
     */
    @JvmField
    var numbers: Array<NumberEntry>? = null
    @JvmField
    var vipPolicy: CallPolicy? = null
    @JvmField
    var withheldPolicy: CallPolicy? = null
    @JvmField
    var unwantedPolicy: CallPolicy? = null
    /**
     * When null, each ringing try lasts 30000 and no DefaultRingTimeout is written.
     */
    @JvmField
    var ringTimeout: Int? = null
    /**
     * In ECM mode this and noAnswerForward require forwardNumber, because destination groups then
     * forward to PersonalDestinationForward.
     */
    @JvmField
    var busyForward = false
    @JvmField
    var noAnswerForward = false
    var profiles: Array<Profile>? = null
    @JvmField
    var activeProfile: Profile? = null

    /** The profiles the user can choose from, and the one active now. */
    fun setProfiles(profiles: Array<Profile>, activeIndex: Int) {
        this.profiles = profiles
        activeProfile = profiles[activeIndex]
    }
    /**
     * This must be set when ecmEnabled is false; buildIcmData edits it in place and returns it.
     */
    var masterNarrative: JSONObject? = null

    // Policy for callers without a label.
    @JvmField var normalPolicy: CallPolicy? = CallPolicy(CallPolicyType.RING, "normal")

    // When false, buildIcmData only updates the active profile in masterNarrative.
    var ecmEnabled = true

    /**
     * Adds an ICM_RuleSet and its ICM_ForwardingRule to icmData.
     *
     * @param ruleSetId             internal Id of the new forwarding ruleset.
     * @param forwardingRuleId      internal Id of the new forwarding rule.
     * @param destinationId         internal Id of the new destination.
     * @param personalDestinationId the id of the personal destination
     *                              to use.
     * @param icmData               the raw ICM data to modify.
     */
    private fun addForwardRuleSet(
        ruleSetId: String,
        forwardingRuleId: String,
        destinationId: String,
        personalDestinationId: String,
        icmData: JSONObject?
    ) {

        // Create the RuleSet payload
        val ruleSet = String.format(
            "{\"_CLASS\":\"ICM_RuleSet\","
                    + "\"Rules\":[{\"_\":\"RingbackRuleDefault\"},"
                    + "{\"_\":\"RejectionRuleDefault\"},"
                    + "{\"_\":\"%s\"},"
                    + "{\"_\":\"ChallengeRuleDefault\"}],"
                    + "\"Id\":{\"_\":\"%s\"}}",
            forwardingRuleId, ruleSetId
        )

        // Create the ForwardingRule payload
        val forwardingRule = String.format(
            "{\"Action\":{\"_CLASS\":\"ICM_Destination\","
                    + "\"Id\":{\"_\":\"\$Destination@%s\"},"
                    + "\"VoicemailOnBusy\":{\"_\":false},"
                    + "\"VoicemailOnNoAnswer\":{\"_\":false},"
                    + "\"ForwardingPermitted\":{\"_\":true},"
                    + "\"PersonalDestination\":{\"_\":\"%s\"}},"
                    + "\"_CLASS\":\"ICM_ForwardingRule\","
                    + "\"Id\":{\"_\":\"%s\"}}",
            destinationId, personalDestinationId, forwardingRuleId
        )

        // Add RuleSet and ForwardingRules to icmData
        appendToArray(icmData, "RuleSets", ruleSet)
        // Ids must be unique per call. Callers pass a label or "forward", giving
        // RuleSetForward@<label> or RuleSetForward@forward.
        appendToArray(icmData, "Rules", forwardingRule)
    }

    /**
     * Builds a RuleSet for ruleSetPolicy and adds an ICM_ICMIf that loads it
     * to ifs. The condition of the ICM_ICMIf matches callers in the contact
     * group tagged with serviceTag, or anonymous callers if serviceTag is null.
     *
     * @param ifs           the Ifs array to add the new ICM_ICMIf to.
     * @param ruleSetPolicy the call policy to apply.
     * @param ruleSetId     an identifier for this RuleSet.
     * @param icmData       the raw ICM data to modify.
     * @param serviceTag    the service tag of the contact group to match.
     * @param contactGroups the contact groups to search for the service tag.
     */
    private fun addIfRule(
        ifs: JSONArray, ruleSetPolicy: CallPolicy,
        ruleSetId: String, icmData: JSONObject?, serviceTag: String?,
        contactGroups: ContactGroupsSubscriber
    ) {

        // Build a RuleSet from the ruleSetPolicy and icmData.
        val realRuleSetId = buildRuleSet(ruleSetPolicy, ruleSetId, icmData)
        val condition: String
        condition = if (null != serviceTag) {
            // Search the contact groups for the service tag id.
            var groupId: String? = null
            // String.format writes a null groupId as the text null.
            val groups = contactGroups.groups
            val groupCount = groups?.length() ?: 0
            var groupIndex = 0
            // The first group carrying the tag wins, and every tag of a group is checked. Entries
            // that are not objects are skipped.
            while (null == groupId && groupIndex < groupCount) {
                val groupData = contactGroups.groups!!.optJSONObject(groupIndex)
                if (groupData != null) {
                    val serviceTagArray = groupData.optJSONArray("ServiceTags")
                    if (serviceTagArray != null) {
                        for (i in 0 until serviceTagArray.length()) {
                            val tag = serviceTagArray.optString(i)
                            if (serviceTag == tag) {
                                groupId = groupData.optString("UniqueID")
                                break
                            }
                        }
                    }
                }
                groupIndex++
            }

            // groupId stays null when no group carries the tag.
            String.format(
                "{\"_CLASS\":\"ICM_InContactGroup\",\"ContactGroupId\":{\"_\":\"%s\"}}", groupId
            )
        } else {
            "{\"_CLASS\":\"ICM_IsAnonymousCall\"}"
        }
        /*
         * Append {"_CLASS": "ICM_ICMIf", "Action": {"_CLASS":
         * "ICM_LoadRuleSet", "RuleSetId": {"_":"<rulesetid>"},
         * "Condition": <condition>}} to the previously determined
         * ifs list. <condition> will either select a serviceTag or
         * unknown callers, depending on which parameters have been
         * set.
         */
        ifs.put(
            parseJsonOrNull(
                String.format(
                    "{\"_CLASS\":\"ICM_ICMIf\",\"Action\": "
                            + "{\"_CLASS\":\"ICM_LoadRuleSet\","
                            + "\"RuleSetId\":{\"_\":\"%s\"}},"
                            + "\"Condition\":%s}",
                    realRuleSetId, condition
                )
            )
        )

        // For a normal policy, also add a voicemail variant under the "-normal" id.
        if (ruleSetPolicy.type == CallPolicyType.NORMAL) {
            // Example: for label "vip" this adds a second If with the same condition that loads
            // the voicemail rule set. Its personal destination, if the policy has one, is named
            // PersonalDestinationForward@vip-normal, which is the id applyProfileState reads for a
            // NORMAL type.
            val newSetId = "$ruleSetId-normal"
            // The policy here is the shared vipPolicy, unwantedPolicy or withheldPolicy field. Its
            // type is switched to VOICEMAIL only for the recursive call and set back to NORMAL
            // afterwards. Left switched, later reads of that field and toString would see
            // VOICEMAIL.
            ruleSetPolicy.type = CallPolicyType.VOICEMAIL
            addIfRule(ifs, ruleSetPolicy, newSetId, icmData, serviceTag, contactGroups)
            ruleSetPolicy.type = CallPolicyType.NORMAL
        }
    }

    /**
     * Parse jsonText, add the result to the array under key on icmData, and
     * return the parsed object.
     *
     * @param jsonText  JSON object literal
     * @param key       name of a JSON array to add the parsed object to.
     * @param icmData   the raw ICM data to modify.
     * @return parsed jsonObject.
     */
    private fun appendToArray(
        icmData: JSONObject?, key: String,
        jsonText: String
    ): JSONObject? {
        val parsed = parseJsonOrNull(jsonText)
        // icmData and the array under key must already exist, or this throws. The base icmData
        // holds Profiles, PersonalDestinations, RuleSets and Rules, but not DestinationGroups.
        val array = icmData!!.optJSONArray(key)!!
        array.put(parsed)
        LOG.debug({ "After adding to $key, result is ${array}" })
        return parsed
    }

    /**
     * Add the "hidden" profiles that modify the dialing of a particular
     * destination.
     *
     * @param destination the destination object (such as a destination
     *                    group) the profile dials.
     * @param suffix      suffix to use to make this profile unique.
     * @param icmData     the raw ICM data to modify.
     */
    private fun addHiddenProfile(
        destination: JSONObject?, suffix: String,
        icmData: JSONObject?
    ) {

        // Share rule id with original destination object to preserve ringer
        // settings
        LOG.debug({ "Adding hidden profile from ${PiiRedactor.instance.redactJsonObject(destination, null)}" })
        // Every hidden id is derived from the destination's Id. Example: DestinationGroup@hidden
        // with suffix "numbers" gives RuleSetHidden@DestinationGroup@hidden,
        // ForwardingRuleHidden@numbers dialing $GroupHidden@numbers, and
        // ProfileECMHidden@DestinationGroup@hidden.
        val realDestinationId = getStringByPath(destination, "Id._")
        val ruleSetId = "RuleSetHidden@$realDestinationId"
        val destinationClass = destination!!.optString("_CLASS")
        var ruleId = "ForwardingRuleDefault"
        var challengeRule: String? = "ChallengeRuleDefault"
        // A challenge rule goes straight into the challenge slot next to the default forwarding
        // rule. Example: ChallengeRuleScreen@vip gives RuleSetHidden@ChallengeRuleScreen@vip; the
        // suffix only appears in the presentation name.
        if ("ICM_ChallengeRule" == destinationClass) {
            // Allow direct reuse.
            challengeRule = realDestinationId
        } else {
            // Add a ForwardingRule to this rule set
            ruleId = "ForwardingRuleHidden@$suffix"
            val realDestinationObj = if ("ICM_DestinationGroup" == destinationClass)
                ("{\"_CLASS\":\"ICM_Group\",\"Id\":{\"_\":\"\$GroupHidden@" + suffix + "\"},"
                        + "\"DestinationGroup\":{\"_\":\"" + realDestinationId + "\"}}")
            else
                ("{\"_CLASS\":\"ICM_Destination\",\"Id\":{\"_\":\"\$DestinationHidden@" + suffix + "\"},"
                        + "\"PersonalDestination\":{\"_\":\"" + realDestinationId + "\"}}")
            appendToArray(
                icmData, "Rules",
                ("{\"_CLASS\":\"ICM_ForwardingRule\",\"Id\":{\"_\":\"" + ruleId + "\"},"
                        + "\"Action\":" + realDestinationObj
                        + "}")
            )
            challengeRule = "ChallengeRuleDefault"
        }

        // Make a Profile that calls it.
        appendToArray(
            icmData, "Profiles",
            ("{\"_CLASS\":\"ICM_Profile\",\"PresentationName\":{\"_\": \"ECM hidden:" + suffix + "\"},"
                    + "\"Id\":{\"_\":\"ProfileECMHidden@" + realDestinationId + "\"},"
                    + "\"Action\":{\"_CLASS\":\"ICM_Choose\",\"Ifs\":[],"
                    + "\"Otherwise\":{\"_CLASS\":\"ICM_LoadRuleSet\","
                    + "\"RuleSetId\":{ \"_\" : \"" + ruleSetId + "\"}}}}")
        )

        // Associate the new ruleset with that definition.
        val rulesetStr = "{\"_CLASS\":\"ICM_RuleSet\"," +
                "\"Rules\":[{\"_\":\"RingbackRuleDefault\"}," +
                "{\"_\":\"RejectionRuleDefault\"}," +
                "{\"_\":\"" + ruleId + "\"},{\"_\":\"" + challengeRule + "\"}]," +
                "\"Id\":{\"_\":\"" + ruleSetId + "\"}}"
        appendToArray(
            icmData, "RuleSets", rulesetStr
        )
    }

    private fun addVoicemailRules(icmData: JSONObject?) {
        // Checking the rule set alone is enough because its rule is added together with it. This
        // runs for every VOICEMAIL policy and for the do not disturb profile.
        if (!hasRuleSet(RULESET_VOICEMAIL, icmData)) {
            appendToArray(
                icmData, "RuleSets",
                "{\"_CLASS\":\"ICM_RuleSet\",\"Rules\":[{\"_\":\"RingbackRuleDefault\"},"
                        + "{\"_\":\"RejectionRuleDefault\"},{\"_\":\"ForwardingRuleVoicemail\"},"
                        + "{\"_\":\"ChallengeRuleDefault\"}],\"Id\":{\"_\":\"$RULESET_VOICEMAIL\"}}"
            )
            appendToArray(
                icmData, "Rules",
                ("{\"Action\":{\"_CLASS\":\"ICM_Voicemail\"},"
                        + "\"_CLASS\":\"ICM_ForwardingRule\",\"Id\":{\"_\":\"ForwardingRuleVoicemail\"}}")
            )
        }
    }

    /**
     * Build the destination group and challenge rule for ruleSetPolicy, then
     * call [buildRuleSetInternal], which modifies the Rules, RuleSets and
     * PersonalDestinations to approximate that and returns the new RuleSetId
     * for it.
     *
     * @param ruleSetPolicy the call policy to apply.
     * @param ruleSetId     an identifier for this RuleSet.
     * @param icmData       the raw ICM data to modify.
     * @return the new RuleSetId for this policy.
     */
    private fun buildRuleSet(
        ruleSetPolicy: CallPolicy,
        ruleSetId: String, icmData: JSONObject?
    ): String? {
        var ruleSetPolicy = ruleSetPolicy

        // Mix in the fallback Normal policy.
        if (ruleSetPolicy.type == CallPolicyType.NORMAL) {
            val normalPolicy = normalPolicy
            // normalPolicy is non-null here because buildIcmData throws ERROR_MISSING_NORMAL
            // before any rule set is built.
            val newPolicy = CallPolicy(normalPolicy!!.type)
            newPolicy.destination = normalPolicy.destination
            newPolicy.label = normalPolicy.label
            newPolicy.challenge = normalPolicy.challenge
            newPolicy.ringers = normalPolicy.ringers
            if (ruleSetPolicy.destination != null) newPolicy.destination = ruleSetPolicy.destination
            if (ruleSetPolicy.label != null) newPolicy.label = ruleSetPolicy.label
            // challenge has no unset state, so the label's value always wins over normalPolicy's,
            // even when it is false.
            newPolicy.challenge = ruleSetPolicy.challenge
            if (ruleSetPolicy.ringers != null) newPolicy.ringers = ruleSetPolicy.ringers
            ruleSetPolicy = newPolicy
        }

        // What to forward, if anything.
        val personalDestinationForwardId = "PersonalDestinationForward@$ruleSetId"
        val ringers = ruleSetPolicy.ringers
        var challengeRule = RULE_CHALLENGE_DEFAULT
        if (ruleSetPolicy.challenge) {
            challengeRule = "ChallengeRuleScreen@$ruleSetId"
            // Add a challenge rule that announces the caller.
            val challengeRuleObj = appendToArray(
                icmData, "Rules",
                ("{\"_CLASS\":\"ICM_ChallengeRule\",\"Id\":{\"_\":\""
                        + challengeRule + "\"},\"Action\":{\"_CLASS\":\"ICM_AnnouncedCaller\"}}")
            )
            if (ruleSetPolicy.type != CallPolicyType.RING) {
                // challengeRuleObj is an ICM_ChallengeRule, so addHiddenProfile reuses it directly
                // rather than adding a forwarding rule.
                addHiddenProfile(challengeRuleObj, ruleSetId + "1", icmData)
            }
        }
        // Without ringers no group is built, and a RING policy then uses ForwardingRuleDefault.
        val numberGroup = if (ringers == null) null else buildDestinationGroup(ruleSetId, ringers, icmData)
        if (numberGroup != null && ruleSetPolicy.type != CallPolicyType.RING) {
            // Allows ringing multiple numbers without voicemail calling into normal.
            addHiddenProfile(numberGroup, ruleSetId + "2", icmData)
        }
        return buildRuleSetInternal(
            ruleSetPolicy, ruleSetId, icmData, numberGroup,
            challengeRule, personalDestinationForwardId
        )
    }

    /**
     * Given a RuleSetId, return the [CallPolicyType] that
     * implements it, or null if this is not recognized.
     *
     * @return the CallPolicyType of a RuleSetId. This effectively
     * duplicates the logic used by buildRuleSetInternal to
     * build rule sets.
     */
    fun ruleSetToPolicyType(ruleSetId: String?): CallPolicyType? {
        // Exact ids are checked before prefixes. RING and FORWARD rule sets carry a "@<label>"
        // suffix, while the voicemail and reject rule sets are shared by every label. Ids such as
        // RuleSetNormal or RuleSetHidden@... give null.
        return if (RULESET_VOICEMAIL == ruleSetId) {
            CallPolicyType.VOICEMAIL
        } else if (RULESET_REJECT == ruleSetId) {
            CallPolicyType.REJECT
        } else if (ruleSetId != null && ruleSetId.startsWith(RULESET_RING)) {
            CallPolicyType.RING
        } else if (ruleSetId != null && ruleSetId.startsWith(RULESET_FORWARDING)) {
            CallPolicyType.FORWARD
        } else {
            null
        }
    }

    /**
     * Construct a new RuleSet for ruleSetPolicy and add it to icmData. A
     * ring policy rings destinationGroup, if any. A singular destination of
     * the policy is added as a PersonalDestination.
     *
     * @return the RuleSetId of the new RuleSet, or null for an unknown type.
     */
    private fun buildRuleSetInternal(
        ruleSetPolicy: CallPolicy, ruleSetId: String,
        icmData: JSONObject?, destinationGroup: JSONObject?,
        challengeRuleId: String, personalDestinationForwardId: String
    ): String? {
        // Adopt behavior to supported standard types.
        val singularDestination = ruleSetPolicy.destination
        val newRuleSetId: String?
        when (ruleSetPolicy.type) {
            CallPolicyType.RING -> {
                // This id must keep starting with RULESET_RING, or ruleSetToPolicyType no longer
                // maps it to RING. Example: label "vip" gives RuleSetRingPhones@vip.
                newRuleSetId = "RuleSetRingPhones@$ruleSetId"
                val forwardingRuleId: String
                if (destinationGroup == null) {
                    forwardingRuleId = "ForwardingRuleDefault"
                } else {
                    forwardingRuleId = "ForwardingRuleRing@$ruleSetId"
                    val groupId = getStringByPath(destinationGroup, "Id._")
                    appendToArray(
                        icmData, "Rules",
                        "{\"_CLASS\":\"ICM_ForwardingRule\",\"Id\":{\"_\":\""
                                + forwardingRuleId + "\"},\"Action\":"
                                + "{\"_CLASS\":\"ICM_Group\",\"Id\":{\"_\":\"\$Group@"
                                + ruleSetId + "\"},"
                                + "\"DestinationGroup\":{\"_\":\"" + groupId + "\"}}}"
                    )
                }
                appendToArray(
                    icmData, "RuleSets",
                    ("{\"_CLASS\":\"ICM_RuleSet\","
                            + "\"Rules\":[{\"_\":\"RingbackRuleDefault\"},"
                            + "{\"_\":\"RejectionRuleDefault\"},"
                            + "{\"_\":\"" + forwardingRuleId + "\"},"
                            + "{\"_\":\"" + challengeRuleId + "\"}],"
                            + "\"Id\":{\"_\":\"" + newRuleSetId + "\"}}")
                )
            }
            CallPolicyType.FORWARD -> {
                // This id must keep starting with RULESET_FORWARDING for ruleSetToPolicyType. For
                // "vip" this adds RuleSetForward@vip, ForwardingRuleForward@vip and
                // $Destination@vip. The target is the policy's own PersonalDestinationForward@vip
                // when it has a destination, otherwise the global PersonalDestinationForward built
                // from forwardNumber.
                newRuleSetId = "RuleSetForward@$ruleSetId"
                addForwardRuleSet(
                    newRuleSetId,
                    "ForwardingRuleForward@$ruleSetId",
                    ruleSetId,
                    if (singularDestination != null) personalDestinationForwardId else "PersonalDestinationForward",
                    icmData
                )
            }
            CallPolicyType.VOICEMAIL -> {
                addVoicemailRules(icmData)
                // All labels share this one voicemail rule set; addVoicemailRules adds it only on
                // first use.
                newRuleSetId = RULESET_VOICEMAIL
            }
            CallPolicyType.REJECT -> {
                newRuleSetId = RULESET_REJECT

                // The reject rule set is shared, add it only once.
                if (!hasRuleSet(RULESET_REJECT, icmData)) {
                    // The literal id must equal RULESET_REJECT. hasRuleSet checks for it, and
                    // buildIcmData copies Ifs loading it into the do not disturb and forward
                    // profiles.
                    appendToArray(
                        icmData,
                        "RuleSets",
                        "{\"_CLASS\":\"ICM_RuleSet\",\"Rules\":[{\"_\":\"RingbackRuleDefault\"},{\"_\":\"RejectionRuleReject\"},{\"_\":\"ForwardingRuleDefault\"},{\"_\":\"ChallengeRuleDefault\"}],\"Id\":{\"_\":\"RuleSetRejectCall\"}}"
                    )
                    appendToArray(
                        icmData,
                        "Rules",
                        "{\"Action\":{\"_CLASS\":\"ICM_RejectAnnouncement\"},\"_CLASS\":\"ICM_RejectionRule\",\"Id\":{\"_\":\"$RULE_REJECT\"}}"
                    )
                }
            }
            else -> {
                LOG.fatal("Unknown call policy type: ${ruleSetPolicy.type}")
                newRuleSetId = null
            }
        }

        // Substitute a new singular destination.
        if (singularDestination != null) {
            val directCallPolicy = buildPersonalDestination(personalDestinationForwardId, singularDestination, null)
            val personalDestinations = icmData!!.optJSONArray("PersonalDestinations")
            personalDestinations!!.put(directCallPolicy)

            // Create additional profiles for this object.
            if (ruleSetPolicy.type != CallPolicyType.FORWARD) {
                // Example: for "vip" this adds ForwardingRuleHidden@vip to $DestinationHidden@vip,
                // RuleSetHidden@PersonalDestinationForward@vip and
                // ProfileECMHidden@PersonalDestinationForward@vip.
                addHiddenProfile(directCallPolicy, ruleSetId, icmData)
            }
        }
        return newRuleSetId
    }

    /**
     * Return a generated ICM data object with the call forwarding
     * configuration, including the ICM_MasterNarrative.
     *
     * @param contactGroups the list of contact groups to use to host
     * labels.
     *
     *
     * @return the ICM data serialized to a String value.
     * @throws RingerConfigException if inconsistent configurations were set on the object.
     */
    @Throws(RingerConfigException::class, JSONException::class)
    fun buildIcmData(contactGroups: ContactGroupsSubscriber): String {
        // A list of all profiles that this config can manage.

        val ProfileForward = "ProfileForward"
        val ProfileNormal = "ProfileNormal"
        val ProfileRingYourPhone = "ProfileRingYourPhone"
        val ProfileECMDoNotDisturb = "ProfileECMDoNotDisturb"
        val ProfileECMAvailable = "ProfileECMAvailable"
        val ProfileECMForwardAllCalls = "ProfileECMForwardAllCalls"
        // Validate and setup global labels.
        if (ecmEnabled) {
            // Setup global labeling for the modified call policies.
            normalPolicy?.label = "normal"
            // Labels are fixed before validation so that error keys read like "vip.ringers". The
            // labels also match the ids built below, which applyProfileState looks up by label.
            vipPolicy?.label = "vip"
            unwantedPolicy?.label = "unwanted"
            withheldPolicy?.label = "withheld"

            // Various cross-integrity checks.
            if (null == normalPolicy) {
                throw RingerConfigException(ErrorType.ERROR_MISSING_NORMAL, "normal")
            }
            validatePolicy(normalPolicy)
            validatePolicy(vipPolicy)
            validatePolicy(unwantedPolicy)
            validatePolicy(withheldPolicy)
            // Busy and no-answer forwarding and FORWARD mode all route to
            // PersonalDestinationForward, whose number is forwardNumber. The reported key prefers
            // forwardOnNoAnswer, then forwardOnBusy.
            if (forwardNumber == null && (busyForward || noAnswerForward || ForwardingMode.FORWARD == profileType)) {
                val requiresProfile = if (noAnswerForward) "forwardOnNoAnswer" else if (busyForward) "forwardOnBusy" else "profile"
                throw RingerConfigException(ErrorType.ERROR_REQUIRES_DESTINATION, requiresProfile)
            }
        } else {
            // Legacy mode
            LOG.debug("Non-ECM mode with activeProfile: $activeProfile")

            // Update master narrative while respecting active profile.
            val narrativeOverride = masterNarrative!!.getJSONObject("MasterNarrative")
            val profileIdObj = narrativeOverride.getJSONObject("ActiveProfile")
            profileIdObj.put("_", activeProfile!!.id)

            // Index of the narrative If that selects the active profile.
            val profileSetting: Int
            // These indices follow the order of the Ifs in the narrative that ECM mode builds:
            // ring your phone, forward, then the profile chosen by the mode.
            profileSetting = when (activeProfile!!.id) {
                ProfileRingYourPhone -> 0
                ProfileForward -> 1
                "DummyProfileTimebased" -> 3
                else -> 2
            }
            narrativeOverride.put("ActiveChoice", JSONArray().put(
                0, JSONObject().put("_", profileSetting)
            ))

            // Enable only the If of the active profile.
            val ifs = narrativeOverride.getJSONObject("Action").getJSONArray("Ifs")

            var length: Int = ifs.length()
            var i = 0
            // One If is set true when profileSetting is within the array. With index 3 and fewer
            // than four Ifs, every If becomes false.
            while (i < length) {
                val ringIf = ifs.optJSONObject(i)
                ringIf.getJSONObject("Condition").getJSONObject("Value").put(
                    "_",
                    i == profileSetting
                )
                if (i == profileSetting) {
                    val active: JSONObject

                    // The third If loads the active profile itself.
                    if (profileSetting == 2) {
                        active = ringIf.getJSONObject("Action")
                        active.getJSONObject("ProfileId").put("_", activeProfile!!.id)
                    }
                }
                i++
            }

            // Support activeProfile=<a forward> by forwarding to voicemail or
            // the forward destination.
            if (ProfileForward == activeProfile!!.id) {
                // The path "Rules" has no dot, so the array is read from the top level of
                // masterNarrative, not from inside MasterNarrative.
                val forwardRule = findObjectByKey(
                    masterNarrative,
                    "Rules", "ForwardingRuleForward", null
                )
                if (null != forwardRule) {
                    if (activeProfile!!.useVoicemail) {
                        forwardRule.put(
                            "Action", JSONObject().put(
                                "_CLASS",
                                "ICM_Voicemail"
                            )
                        )
                    } else {
                        // Add a default direct forward.
                        forwardRule.put(
                            "Action",
                            JSONObject().put("_CLASS", "ICM_Destination").put(
                                "PersonalDestination",
                                JSONObject().put("_", "PersonalDestinationForward")
                            ).put("VoicemailOnBusy", JSONObject().put("_", false))
                                .put("RingTimeout", JSONObject().put("_", 0))
                                .put("VoicemailOnNoAnswer", JSONObject().put("_", false))
                                .put("ForwardingPermitted", JSONObject().put("_", true))
                        )
                    }
                }
            }
            LOG.debug(
                "Using ICM narrative: "
                        + PiiRedactor.instance.redactNestedJsonByKey(
                    "MasterNarrative",
                    narrativeOverride
                ).toString(2)
            )

            // Nothing more needs configuring.
            return masterNarrative.toString()
        }

        // The profile the master narrative loads for the forwarding mode.
        val toUse = if (ForwardingMode.DND == profileType) {
            ProfileECMDoNotDisturb
        } else if (ForwardingMode.FORWARD == profileType) {
            ProfileECMForwardAllCalls
        } else {
            ProfileECMAvailable
        }
        // The three Ifs sit at indices 0, 1 and 2, and only the third is true, loading toUse. The
        // non-ECM branch and getActiveProfileId depend on this order.
        val narrative = parseJsonOrNull(
            ("{\"Action\":{\"_CLASS\":\"ICM_Choose\",\"Ifs\":[{\"Condition\":"
                    + "{\"Value\":{\"_\":false},"
                    + "\"_CLASS\":\"ICM_Value\"},"
                    + "\"Action\":{\"_CLASS\":\"ICM_LoadProfile\","
                    + "\"ProfileId\":{\"_\":\""
                    + ProfileRingYourPhone
                    + "\"}},"
                    + "\"_CLASS\":\"ICM_ICMIf\"},"
                    + "{\"Condition\":{\"Value\":{\"_\":false},"
                    + "\"_CLASS\":\"ICM_Value\"},"
                    + "\"Action\":{\"_CLASS\":\"ICM_LoadProfile\","
                    + "\"ProfileId\":{\"_\":\""
                    + ProfileForward
                    + "\"}},"
                    + "\"_CLASS\":\"ICM_ICMIf\"},"
                    + "{\"Condition\":{\"Value\":"
                    + "{\"_\":true},"
                    + "\"_CLASS\":\"ICM_Value\"},"
                    + "\"Action\":{\"_CLASS\":\"ICM_LoadProfile\","
                    + "\"ProfileId\":{\"_\":\""
                    + toUse
                    + "\"}},"
                    + "\"_CLASS\":\"ICM_ICMIf\"}],"
                    + "\"Otherwise\":"
                    + "{\"_CLASS\":\"ICM_Choose\","
                    + "\"Ifs\":[{\"Condition\":"
                    + "{\"ScheduleId\":{\"_\":\"schedulesSpecialDays\"},"
                    + "\"_CLASS\":\"ICM_InSchedule\"},"
                    + "\"Action\":{\"_CLASS\":\"ICM_LoadProfile\","
                    + "\"ProfileId\":{\"_\":\""
                    + ProfileNormal
                    + "\"}},"
                    + "\"_CLASS\":\"ICM_ICMIf\"}],"
                    + "\"Otherwise\":{\"_CLASS\":\"ICM_LoadProfile\","
                    + "\"ProfileId\":{\"_\":\""
                    + ProfileNormal
                    + "\"}}}},"
                    + "\"_CLASS\":\"ICM_MasterNarrative\","
                    + "\"Id\":{\"_\":\"\"}}")
        )

        // Put all new child objects generated below into the data structure.
        val narrativeOverride = JSONObject()
        narrativeOverride.put("MasterNarrative", narrative)
        // DefaultRingTimeout is written only when ringTimeout is set. buildDestinationGroup also
        // uses ringTimeout as each try's Duration.
        if (null != ringTimeout) {
            val defaultRingTimeout = JSONObject()
            defaultRingTimeout.put("_", ringTimeout)
            narrative!!.put("DefaultRingTimeout", defaultRingTimeout)
        }

        // Setup profiles that concern all legal ecm modes.
        val icmData =
            parseJsonOrNull(
                ("{\"Profiles\":"
                        + "[{\"Action\":{\"_CLASS\":\"ICM_LoadRuleSet\",\"RuleSetId\":{\"_\":\""
                        + RULESET_FORWARDING
                        + "\"}},\"_CLASS\":"
                        + "\"ICM_Profile\",\"Id\":{\"_\":\"ProfileForward\"},"
                        + "\"PresentationName\":{\"_\":\"Forward all calls\"}},"
                        + "{\"Action\":{\"_CLASS\":\"ICM_Choose\",\"Ifs\":[],"
                        + "\"Otherwise\":{\"_CLASS\":\"ICM_LoadRuleSet\","
                        + "\"RuleSetId\":{\"_\":\""
                        + RULESET_NORMAL
                        + "\"}}},"
                        + "\"_CLASS\":\"ICM_Profile\",\"SpeedNumber\":{\"_\":\"2\"},"
                        + "\"Id\":{\"_\":\""
                        + ProfileNormal
                        + "\"},\"PresentationName\":{\"_\":\"Normal\"}},"
                        + "{\"Action\":{\"_CLASS\":\"ICM_LoadRuleSet\",\"RuleSetId\":{\"_\":\""
                        + RULESET_RING_YOUR_PHONE
                        + "\"}},"
                        + "\"_CLASS\":\"ICM_Profile\",\"SpeedNumber\":{\"_\":\"1\"},"
                        + "\"Id\":{\"_\":\""
                        + ProfileRingYourPhone
                        + "\"},"
                        + "\"PresentationName\":{\"_\":\"Ring your phone\"}},"
                        + "{\"Action\":{\"_CLASS\":\"ICM_Choose\",\"Ifs\":["
                        + " ], "
                        + "\"Otherwise\":{\"_CLASS\":\"ICM_LoadRuleSet\","
                        + "\"RuleSetId\":{ \"_\" : \"\" }}},"
                        + "\"_CLASS\":\"ICM_Profile\","
                        + "\"Id\":{\"_\":\""
                        + ProfileECMAvailable
                        + "\"},"
                        + "\"PresentationName\":{\"_\": \"ECM Available\"}}],"
                        + "\"PersonalDestinations\":[{\"Action\":{\"Args\":"
                        + "[{\"DistinctiveRing\":{\"Value\":{\"_\":"
                        + "\"STANDARD\"},"
                        + "\"_CLASS\":\"ICM_DistinctiveRing\"},"
                        + "\"_CLASS\":\"ICM_SetRingType\"},"
                        + "{\"_CLASS\":\"ICM_SetNoCallScreening\"}],"
                        + "\"_CLASS\":\"ICM_ICMDo\"},"
                        + "\"_CLASS\":\"ICM_PersonalDestination\","
                        + "\"Number\":{\"_CLASS\":\"ICM_ThisDevice\"},"
                        + "\"Id\":{\"_\":\"PersonalDestinationDefault\"},"
                        + "\"PresentationName\":{\"_\":\"My Phone\"}}],"
                        + "\"RuleSets\" : [{\"_CLASS\":\"ICM_RuleSet\","
                        + "\"Id\":{\"_\":\""
                        + RULESET_NORMAL
                        + "\"},"
                        + "\"Rules\":[{\"_\":\"RingbackRuleDefault\"},"
                        + "{\"_\":\"RejectionRuleDefault\"},{\"_\":\"ForwardingRuleDefault\"},"
                        + "{\"_\":\"ChallengeRuleDefault\"}]},"
                        + "{\"_CLASS\":\"ICM_RuleSet\","
                        + "\"Id\":{\"_\":\""
                        + RULESET_FORWARDING
                        + "\"},"
                        + "\"Rules\":[{\"_\":\"RingbackRuleDefault\"},"
                        + "{\"_\":\"RejectionRuleDefault\"},"
                        + "{\"_\":\"ForwardingRuleForward\"},"
                        + "{\"_\":\"ChallengeRuleDefault\"}]},"
                        + "{\"_CLASS\":\"ICM_RuleSet\","
                        + "\"Id\":{\"_\":\""
                        + RULESET_RING_YOUR_PHONE
                        + "\"},"
                        + "\"Rules\":[{\"_\":\"RingbackRuleDefault\"},"
                        + "{\"_\":\"RejectionRuleDefault\"},"
                        + "{\"_\":\"ForwardingRuleDefault\"},"
                        + "{\"_\":\"ChallengeRuleDefault\"}]}],"
                        + "\"Rules\":"
                        + "[{\"Action\":{\"_CLASS\":\"ICM_RingbackDefault\"},"
                        + "\"_CLASS\":"
                        + "\"ICM_RingbackRule\",\"Id\":{\"_\":\"RingbackRuleDefault\"}},"
                        + "{\"Action\":{\"_CLASS\":\"ICM_Allow\"},\"_CLASS\":\"ICM_RejectionRule\","
                        + "\"Id\":{\"_\":\"RejectionRuleDefault\"}},"
                        + "{\"Action\":{\"_CLASS\":\"ICM_Permit\"},\"_CLASS\":\"ICM_ChallengeRule\","
                        + "\"Id\":{\"_\":\"ChallengeRuleDefault\"}},"
                        + "{\"Action\":{\"RingTimeout\":{\"_\":0},"
                        + "\"_CLASS\":\"ICM_Destination\","
                        + "\"VoicemailOnBusy\":{\"_\":true},"
                        + "\"VoicemailOnNoAnswer\":{\"_\":true},"
                        + "\"PersonalDestination\":{\"_\":\"PersonalDestinationDefault\"},"
                        + "\"ForwardingPermitted\":{\"_\":false}},"
                        + "\"_CLASS\":"
                        + "\"ICM_ForwardingRule\",\"Id\":{\"_\":\"ForwardingRuleDefault\"}},"
                        + "{\"Action\":{\"_CLASS\":\"ICM_Voicemail\"},"
                        + "\"_CLASS\":\"ICM_ForwardingRule\",\"Id\":{\"_\":\"ForwardingRuleForward\"}}]}")
            )
        val profileList = icmData!!.optJSONArray("Profiles")
        // Apply Labels.
        val ecmAvailable = findObjectByKey(
            icmData, "Profiles",
            ProfileECMAvailable, null
        )
        val ecmAvailableAction = ecmAvailable!!.optJSONObject("Action")
        val ecmAvailableIfs = ecmAvailableAction!!.optJSONArray("Ifs")
        // Ifs are appended in the order vip, unwanted, withheld. A NORMAL label appends its
        // voicemail variant right after its own If.
        if (vipPolicy != null) {
            addIfRule(ecmAvailableIfs!!, vipPolicy!!, "vip", icmData, "@EcmVipCallers=true", contactGroups)
        }
        if (unwantedPolicy != null) {
            addIfRule(ecmAvailableIfs!!, unwantedPolicy!!, "unwanted", icmData, "@EcmUnwantedCallers=true", contactGroups)
        }
        if (withheldPolicy != null) {
            addIfRule(ecmAvailableIfs!!, withheldPolicy!!, "withheld", icmData, null, contactGroups)
        }

        // Add a ruleset for the default, and add it to the otherwise section.
        var defaultRuleSet = buildRuleSet(normalPolicy!!, "normal", icmData)
        // This overwrites the placeholder RuleSetId, so callers matching no label If get the
        // normal policy's rule set.
        ecmAvailableAction.optJSONObject("Otherwise")!!
            .optJSONObject("RuleSetId")!!.put("_", defaultRuleSet)

        // Set down all the individual numbers with names taken from the schema.
        if (numbers != null) {
            val personalDestinations = icmData.optJSONArray("PersonalDestinations")
            var ringNumberCount = 0
            // The index in numbers becomes PersonalDestinationRing<i>. Ringer arrays, destination
            // group tries and applyProfileState all refer to a number by that index.
            for (number in numbers!!) {
                val ringPolicy = buildPersonalDestination(
                    "PersonalDestinationRing$ringNumberCount",
                    number.number,
                    number.name
                )
                personalDestinations!!.put(ringPolicy)
                LOG.debug({
                    "Building personal destination "
                        .plus(PiiRedactor.instance.hash(number.name))
                        .plus("@")
                        .plus(PiiRedactor.instance.hash(number.number))
                })
                ringNumberCount++
            }

            // Add a hidden destination group that rings all numbers.
            val defaultRings = BooleanArray(ringNumberCount)
            Arrays.fill(defaultRings, true)
            val hiddenGroup = buildDestinationGroup(
                "hidden", defaultRings,
                icmData
            )
            addHiddenProfile(hiddenGroup, "numbers", icmData)
        }

        // Add sections for ecm do not disturb and ecm forward all calls.
        var ecmModeIndex = 0
        while (ecmModeIndex < 2) {
            // The index is compared before the increment, so pass 0 is do not disturb and pass 1
            // is forward all calls.
            val isDO_NOT_DISTURB = 0 == ecmModeIndex++
            defaultRuleSet = if (isDO_NOT_DISTURB) {
                ("RuleSet"
                        + "Voicemail")
            } else {
                // The forward pass adds RuleSetForward@forward with ForwardingRuleForward@forward
                // and $Destination@forward, which dial the global PersonalDestinationForward.
                RULESET_FORWARDING + "@forward"
            }

            // Add a profile for this section.
            val ecmProfile = parseJsonOrNull(
                (
                        if (isDO_NOT_DISTURB) (("{\"_CLASS\":\"ICM_Profile\","
                                + "\"PresentationName\":{\"_\": \"ECM Do Not Disturb\"},"
                                + "\"Id\":{\"_\" : \""
                                + ProfileECMDoNotDisturb
                                + "\"},"
                                + "\"Action\":{\"_CLASS\":\"ICM_Choose\",\"Ifs\":[],"
                                + "\"Otherwise\":{\"_CLASS\":\"ICM_LoadRuleSet\","
                                + "\"RuleSetId\":{ \"_\" : \"")
                                + defaultRuleSet
                                + "\"}}}}")
                        else (("{\"_CLASS\":\"ICM_Profile\","
                                + "\"PresentationName\":{\"_\": \"ECM Forward All Calls\"},"
                                + "\"Id\":{\"_\" : \""
                                + ProfileECMForwardAllCalls
                                + "\"},"
                                + "\"Action\":{\"_CLASS\":\"ICM_Choose\",\"Ifs\":[],"
                                + "\"Otherwise\":{\"_CLASS\":\"ICM_LoadRuleSet\","
                                + "\"RuleSetId\":{ \"_\" : \"")
                                + defaultRuleSet
                                + "\"}}}}")
                        )
            )
            profileList!!.put(ecmProfile)

            // Create or update the rule set.
            if (isDO_NOT_DISTURB) {
                // The voicemail rule set may already exist from a VOICEMAIL label; it is added
                // only once.
                addVoicemailRules(icmData)
            } else {
                // Add the FORWARDING ruleset & associated Rule.
                addForwardRuleSet(
                    defaultRuleSet,
                    "ForwardingRuleForward@forward",
                    "forward",  // shared id of new forwarding rule and personal
                    // destination.
                    "PersonalDestinationForward", // personal destination to use
                    icmData
                )
            }
            val newSetIfs = ecmProfile!!.optJSONObject("Action")!!
                .optJSONArray("Ifs")
            // Label Ifs that load other rule sets are not copied, so in these modes those callers
            // get the mode's rule set. Copied Ifs are the same instances held by ECM Available.
            val ifCount = ecmAvailableIfs!!.length()
            var ifIndex = 0
            while (ifIndex < ifCount) {
                val ifRule = ecmAvailableIfs
                    .optJSONObject(ifIndex++)
                // Rejected callers stay rejected in this profile too.
                if ((RULESET_REJECT
                            == getStringByPath(ifRule, "Action.RuleSetId._"))
                ) {
                    newSetIfs!!.put(ifRule)
                }
            }

            // Add the forward destination, named after the busy and
            // no-answer flags.
            if (!isDO_NOT_DISTURB) {
                // Example: busyForward true and noAnswerForward false give the presentation name
                // "10OK".
                val forwardId = (if (busyForward) "1" else "0") +
                        (if (noAnswerForward) "1" else "0") + "OK"
                // With forwardNumber null this is an ICM_ThisDevice destination. It is added once,
                // in the forward pass only.
                val directCallPolicy = buildPersonalDestination(
                    "PersonalDestinationForward",
                    forwardNumber,
                    forwardId
                )
                val personalDestinations = icmData.optJSONArray(
                    "PersonalDestinations"
                )
                personalDestinations!!.put(directCallPolicy)
                LOG.debug({ "Building forward destination ${PiiRedactor.instance.hash(forwardNumber)}" })
                // This gives ProfileECMHidden@PersonalDestinationForward, which dials it through
                // ForwardingRuleHidden@forward.
                addHiddenProfile(directCallPolicy, "forward", icmData)
            }
        }

        // Compile the actual data set.
        val keys = arrayOf(
            "PersonalDestinations",
            "Rules",
            "RuleSets",
            "Profiles",
            "DestinationGroups"
        )
        // Only these arrays are copied next to MasterNarrative. DestinationGroups appears only
        // when at least one group was built.
        for (key in keys) {
            val nval = icmData.optJSONArray(key)
            if (null != nval) {
                narrativeOverride.put(key, nval)
            }
        }
        return narrativeOverride.toString()
    }

    /**
     * Find the object with name under keyName.
     *
     * @param icmData the raw ICM data to search.
     * @param key     dotted path of the array that name will be
     *                searched for in.
     * @param name    the object to search for in the keyed list of
     * keys.
     * @param keyName key to find the name of objects in. Defaults to
     * "Id" if null is passed.
     * @return the JSONObject if it is found. Otherwise null.
     */
    fun findObjectByKey(
        icmData: JSONObject?, key: String,
        name: String, keyName: String?
    ): JSONObject? {
        val nameToUse = keyName ?: "Id"
        val array = getJsonArrayByPath(icmData, key)

        // If there is no array to search, return null.
        if (null != array) {
            var count = 0
            val length = array.length()
            while (count < length) {
                val entry = array.optJSONObject(count)
                // The first entry whose "<keyName>._" equals name is returned. applyProfileState
                // passes keyName "PersonalDestination" to match tries inside a destination group.
                if (name == getStringByPath(entry, nameToUse + "._")) return entry
                count++
            }
        }
        return null
    }

    /**
     * Return a PersonalDestination ICM object with a CLASS of
     * ICM_ThisDevice or ICM_TelephoneNumber, depending on if a number is
     * supplied.
     *
     * The generated object is assigned internal name id and, if given,
     * presentation name presentationName.
     *
     * @param id               internal id of the personal destination
     * @param number           the telephone number (will be "normalized" server-side)
     * @param presentationName the optional presentation name.
     * @return the new object.
     */
    private fun buildPersonalDestination(
        id: String,
        number: String?,
        presentationName: String?
    ): JSONObject? {
        // With no number, the destination is ICM_ThisDevice and has no Number field.
        var type = "ICM_ThisDevice"
        var numberInfo = ""
        if (null != number) {
            type = "ICM_TelephoneNumber"

            // Set the number for explicit forwarding destinations.
            numberInfo = ",\"Number\":{\"_\":\"" + number + "\"}"
        }

        // number and presentationName are spliced in as-is, so a double quote in either makes
        // parsing fail and null is returned. The unquoted _ key is accepted by the org.json
        // parser.
        return parseJsonOrNull(
            "{" + (if (presentationName != null) "\"PresentationName\":{ _ : \"" + presentationName + "\"}," else "") +
                    "\"_CLASS\":\"ICM_PersonalDestination\",\"Id\":{\"_\":\"" + id + "\"}," +
                    "\"Action\":{\"_CLASS\":\"ICM_ICMDo\",\"Id\":{\"_\":\"\$Do" + id + "\"}," +
                    "\"Args\":[{\"_CLASS\":\"ICM_SetNoCallScreening\",\"Id\":{\"_\":\"\$SetNoCallScreening" + id + "\"}}]}," +
                    "\"Number\":{\"Id\":{\"_\":\"\$TelephoneNumber" + id + "\"},\"_CLASS\":\"" + type + "\"" +
                    numberInfo + "}}"
        )
    }

    /**
     * Lines such as the following parsed by:
     *
     * <pre>
     * ...
     * "MasterNarrative": {
     * ...
     * "Action": {
     * "Ifs": [
     * {
     * "Condition": {
     * "Value": {
     * "_": true
     * },
     * "_CLASS": "ICM_Value"
     * },
     * "Action": {
     * "ProfileId": {
     * "_": "ProfileForward"
     * },
     * "_CLASS": "ICM_LoadProfile"
     * },
     * "_CLASS": "ICM_ICMIf"
     * }
     * ],
     * "Otherwise": {
     * ... }
     * }},</pre>
     *
     *
     * @param icmData the raw ICM data to read.
     * @return ProfileId of the first If whose condition is true.
     */
    fun getActiveProfileId(icmData: JSONObject?): String? {

        // Check choice logic against each possible state.
        val ifsArray = getJsonArrayByPath(icmData, "MasterNarrative.Action.Ifs")

        // Find the set condition.
        var ifEntry: JSONObject?
        var count = 0
        // The Ifs array must exist. The first true If decides; null is returned when none is true.
        val length = ifsArray!!.length()
        while (count < length) {
            ifEntry = ifsArray.optJSONObject(count)
            // getJsonObjectByPath drops the last segment, so this yields the Value object, and "_"
            // is read from it. A missing path counts as false.
            val ifValue: Boolean = getJsonObjectByPath(
                ifEntry,
                "Condition.Value._"
            )?.optBoolean(
                "_"
            ) ?: false
            if (ifValue) {
                LOG.debug({ "Checking condition objects" })
                // As above, this yields the ProfileId object itself. Passing the path "_" below,
                // which has no dot, reads "_" straight from it.
                val profileId: JSONObject? = getJsonObjectByPath(
                    ifEntry,
                    "Action.ProfileId._"
                )
                return if (profileId != null) {
                    getStringByPath(profileId, "_")
                } else null
            }
            count++
        }
        return null
    }

    /**
     * Build a single ICM DestinationGroup object that rings the enabled
     * numbers, and add it to the DestinationGroups of icmData.
     *
     * @param id       Group id to be created.
     * @param ringer   Set of Destinations. True Destinations will be enabled, false will be
     * disabled.
     * @param icmData  the raw ICM data to modify.
     * @return the new DestinationGroup object, or null if it could not be
     * parsed.
     */
    private fun buildDestinationGroup(
        id: String, ringer: BooleanArray,
        icmData: JSONObject?
    ): JSONObject? {
        val destinationGroupId = "DestinationGroup@$id"
        // OnBusy and OnNoAnswer forward to PersonalDestinationForward when the global flag is set,
        // otherwise they go to voicemail. The same flags apply to every group.
        val textOnBusy = buildBusyDestination(busyForward, "OnBusy", id)
        val textOnNoAnswer = buildBusyDestination(noAnswerForward, "OnNoAnswer", id)
        val destinationGroup = parseJsonOrNull(
            (
                    ("{\"_CLASS\":\"ICM_DestinationGroup\",\"Pattern\":{\"_CLASS\":\"ICM_Pattern\","
                            + "\"Pattern\":{\"Args\":[],\"_CLASS\":\"ICM_Par\"},"
                            + "\"CommitType\":{\"Value\":{\"_\":\"explicit\"},"
                            + "\"_CLASS\":\"ICM_DestinationCommitType\"}},"
                            + "\"Id\":{\"_\":\"")
                            + destinationGroupId
                            + "\"},"
                            + "\"OnBusy\":"
                            + textOnBusy
                            + ","
                            + "\"OnNoAnswer\":"
                            + textOnNoAnswer
                    ) + "}"
        )

        // Find the destination list that encodes this object.
        val pattern = destinationGroup!!.optJSONObject("Pattern")!!.optJSONObject("Pattern")
        val args = pattern!!.optJSONArray("Args")!!
        // Example: ringer [true, false, true] adds ICM_ICMTry entries for PersonalDestinationRing0
        // and PersonalDestinationRing2, all starting together under ICM_Par.
        for (i in ringer.indices) {
            if (ringer[i]) {
                var ringDuration: Int? = ringTimeout
                // Each try lasts 30000 unless ringTimeout is set.
                if (null == ringDuration) {
                    ringDuration = 30000
                }
                args.put(
                    parseJsonOrNull(
                        ("{\"_CLASS\":\"ICM_ICMTry\",\"Duration\":"
                                + "{\"_\" : "
                                + ringDuration
                                + "},\"StartDelay\":{\"_\":0},"
                                + "\"PersonalDestination\":{\"_\":\"PersonalDestinationRing"
                                + i
                                + "\"},"
                                + "\"ForwardingPermitted\":{\"_\":false}}")
                    )
                )
            }
        }

        // Get the target object. The array may not exist yet, so add a
        // new one if necessary.
        var destinationGroups = icmData!!.optJSONArray("DestinationGroups")
        // DestinationGroups is not in the base icmData, so the first group creates the array.
        if (destinationGroups == null) {
            destinationGroups = JSONArray()
            try {
                icmData.put("DestinationGroups", destinationGroups)
            } catch (e: JSONException) {
                // Unreachable for a non-null key.
            }
        }
        destinationGroups.put(destinationGroup)
        return destinationGroup
    }

    /**
     * Return if the ruleset already exists.
     *
     * @param icmData the raw ICM data to search.
     */
    private fun hasRuleSet(ruleSetId: String, icmData: JSONObject?): Boolean {
        val ruleSets = icmData!!.optJSONArray("RuleSets")
        var hasSet = false
        if (ruleSets != null) {
            var index = 0
            // The scan stops at the first match, and entries that are not objects are skipped.
            while (!hasSet && index < ruleSets.length()) {
                val ruleSet = ruleSets.optJSONObject(index)
                if (ruleSet != null) {
                    hasSet = ruleSetId == getStringByPath(ruleSet, "Id._")
                }
                index++
            }
        }
        return hasSet
    }

    /**
     * Does json have a ServiceTags array whose first value is serviceTag?
     *
     * @param json        object that may have the ServiceTags array in it.
     * @param serviceTag  the tag to compare.
     */
    fun hasServiceTag(json: JSONObject?, serviceTag: String?): Boolean {
        if (null != json) {
            val tags = json.optJSONArray("ServiceTags")
            if (null != tags) {
                // Only the first tag is compared, unlike addIfRule, which scans every tag.
                return serviceTag == tags.optString(0)
            }
        }
        return false
    }

    private fun parseJsonOrNull(jsonText: String): JSONObject? {
        var parseObj: JSONObject? = null
        try {
            // Parse errors are logged, not thrown, so callers get null. Most callers dereference
            // the result with !!.
            parseObj = JSONObject(jsonText)
        } catch (jsonError: JSONException) {
            LOG.errorWithThrowable("Error in JSON", jsonError)
        }
        return parseObj
    }

    private fun buildBusyDestination(condition: Boolean, name: String, id: String): String {
        return if (condition) {
            ("{\"_CLASS\":\"ICM_Destination\","
                    + "\"Id\":{\"_\":\"\$Destination"
                    + name
                    + "@" + id
                    + "\"},"
                    + "\"VoicemailOnBusy\":{\"_\":false},"
                    + "\"VoicemailOnNoAnswer\":{\"_\":false},"
                    + "\"ForwardingPermitted\":{\"_\":false},"
                    + "\"PersonalDestination\":{\"_\":\"PersonalDestinationForward\"}}")
        } else {
            "{\"_CLASS\":\"ICM_Voicemail\"}"
        }
    }

    /**
     * Set policyType on ruleSetPolicy and read its destination, ringers and
     * challenge back from the objects in icmData built for its label.
     *
     * @param icmData        the raw ICM data to read.
     * @param policyType     the type to set.
     * @param ruleSetPolicy  the policy to update.
     */
    fun applyProfileState(
        icmData: JSONObject?,
        policyType: CallPolicyType?, ruleSetPolicy: CallPolicy?
    ) {

        // The type is set even when policyType is null.
        ruleSetPolicy!!.type = policyType
        // For NORMAL the objects are looked up under "<label>-normal", the id addIfRule gives the
        // voicemail variant. Example: "vip-normal" looks for
        // PersonalDestinationForward@vip-normal.
        val id = ruleSetPolicy.label + if (policyType == CallPolicyType.NORMAL) "-normal" else ""

        // Get a destination to use in reconstructing
        val personalDestinationRef = findObjectByKey(icmData, "PersonalDestinations", "PersonalDestinationForward@$id", null)
        if (personalDestinationRef != null) {
            // "Number.Number._" reads the number nested inside the Number object built by
            // buildPersonalDestination.
            ruleSetPolicy.destination = getStringByPath(
                personalDestinationRef, "Number.Number._"
            )
        }

        // Use the destination group to reconstruct ringer.
        val destinationGroup = findObjectByKey(
            icmData, "DestinationGroups", "DestinationGroup@$id", null
        )
        if (destinationGroup != null) {
            // numbers must be set when a group is found. Ringer i is true when the group has a try
            // on PersonalDestinationRing<i>; the loop order does not matter.
            ruleSetPolicy.ringers = BooleanArray(numbers!!.size)
            for (i in ruleSetPolicy.ringers!!.indices.reversed()) {
                val ringSearch = "PersonalDestinationRing$i"
                ruleSetPolicy.ringers!![i] = null != findObjectByKey(
                    destinationGroup, "Pattern.Pattern.Args", ringSearch, "PersonalDestination"
                )
            }
        }

        // Only some flags need to be read back in.
        val challensRule = findObjectByKey(
            icmData, "Rules",
            "ChallengeRuleScreen@$id", null
        )
        // challenge is only turned on here, never reset, so an existing true is kept.
        if (null != challensRule) {
            ruleSetPolicy.challenge = true
        }
        LOG.debug({ "Built policy for $policyType: $ruleSetPolicy" })
    }

    override fun toString(): String {
        val text = StringBuilder()
        // Numbers, names and the forward number are hashed before being appended.
        if (ecmEnabled) {
            text.append("Profile ")
            text.append(profileType)
            if (forwardNumber != null) {
                text.append(", Global forward number ")
                text.append(PiiRedactor.instance.hash(forwardNumber))
            }
            text.append(", Normal: ")
            text.append(normalPolicy)
            if (vipPolicy != null) {
                text.append(", VIP: ")
                text.append(vipPolicy)
            }
            if (unwantedPolicy != null) {
                text.append(", Unwanted: ")
                text.append(unwantedPolicy)
            }
            if (withheldPolicy != null) {
                text.append(", Withheld: ")
                text.append(withheldPolicy)
            }
            val numberList = numbers
            if (numberList != null) {
                for (i in numberList.indices) {
                    val number = numbers!![i]
                    text.append(", Number ")
                    text.append(i)
                    text.append(": ")
                    text.append(PiiRedactor.instance.hash(number.name))
                    text.append(" ")
                    text.append(PiiRedactor.instance.hash(number.number))
                }
            }
        } else {
            text.append("Active Profile ")
            text.append(activeProfile)
            text.append(", Profiles ")
            text.append(Arrays.toString(profiles))
        }
        return text.toString()
    }

    /**
     * Check a policy for consistency with the numbers and the global forward
     * number. A policy without a type is not checked.
     */
    @Throws(RingerConfigException::class)
    private fun validatePolicy(ruleSetPolicy: CallPolicy?) {
        if (ruleSetPolicy?.type != null) {
            // The normal policy can't fall back on itself.
            if (ruleSetPolicy.type == CallPolicyType.NORMAL && ruleSetPolicy == normalPolicy) {
                throw RingerConfigException(ErrorType.ERROR_INVALID_TYPE, ruleSetPolicy.label + ".type")
            }
            // A missing numbers array counts as zero numbers. Example: with 3 numbers, ringers of
            // size 2 give ERROR_INVALID_RINGERS, and [false, false, false] gives
            // ERROR_MISSING_RINGER. With 0 numbers, an empty ringers array also gives
            // ERROR_MISSING_RINGER.
            val numberCount = numbers?.size ?: 0
            val ringers = ruleSetPolicy.ringers
            if (ringers != null) {
                if (ringers.size != numberCount) {
                    throw RingerConfigException(ErrorType.ERROR_INVALID_RINGERS, ruleSetPolicy.label + ".ringers")
                }
                var anyRinger = false
                var i = 0
                while (!anyRinger && i < ringers.size) {
                    anyRinger = anyRinger or ringers[i]
                    i++
                }
                if (!anyRinger) {
                    throw RingerConfigException(ErrorType.ERROR_MISSING_RINGER, ruleSetPolicy.label + ".ringers")
                }
            }
            // A FORWARD policy needs its own destination or the global forwardNumber.
            if (ruleSetPolicy.type == CallPolicyType.FORWARD && forwardNumber == null && ruleSetPolicy.destination == null) {
                throw RingerConfigException(ErrorType.ERROR_MISSING_DESTINATION, ruleSetPolicy.label + ".destination")
            }
        }
    }

    companion object {
        /** This class's log.  */
        val LOG = AppLog2(CallForwardingConfig::class.java)

        private const val RULESET_VOICEMAIL = "RuleSetVoicemail"
        private const val RULESET_REJECT = "RuleSetRejectCall"
        private const val RULESET_RING = "RuleSetRingPhones"
        private const val RULESET_FORWARDING = "RuleSetForward"
        private const val RULESET_NORMAL = "RuleSetNormal"
        private const val RULESET_RING_YOUR_PHONE = "RuleSetRingYourPhone"
        private const val RULE_REJECT = "RejectionRuleReject"
        private const val RULE_CHALLENGE_DEFAULT = "ChallengeRuleDefault"

        /**
         * Return the array at the dotted path string, or null if any part of
         * the path is absent.
         */
        fun getJsonArrayByPath(callForwarding: JSONObject?, string: String): JSONArray? {
            val object1 = getJsonObjectByPath(callForwarding, string)
            // The final segment names the array. With no dot, the array is read from
            // callForwarding itself.
            return object1?.optJSONArray(
                string.substring(
                    string.lastIndexOf('.') + 1
                )
            )
        }

        fun getStringByPath(callForwarding: JSONObject?, string: String): String? {
            val object1 = getJsonObjectByPath(callForwarding, string)
            // A missing path gives null; a missing final key gives the default passed to
            // optString.
            return object1?.optString(string.substring(string.lastIndexOf('.') + 1), "")
        }

        /**
         * Follow all but the last key of the dotted path from callForwarding.
         * Return null if any object is absent along the way.
         */
        fun getJsonObjectByPath(callForwarding: JSONObject?, path: String): JSONObject? {
            var callForwarding: JSONObject? = callForwarding
            val keys = path.split("\\.".toRegex()).toTypedArray()
            var depth = 0
            val finalDepth = keys.size - 1
            // Example: "Pattern.Pattern.Args" follows Pattern twice and stops before Args. A path
            // with a single key returns the input unchanged.
            while (depth < finalDepth) {
                if (callForwarding != null) {
                    // Once a step is missing, the result stays null for the rest of the path.
                    callForwarding = callForwarding.optJSONObject(keys[depth])
                }
                depth++
            }
            return callForwarding
        }
    }
}
