/*
 * Replaces selected parts of values written to logs with salted hashes. It handles accounts,
 * bundles, content values, maps, JSON text, XMPP objects, attribute strings, session IDs and URLs.
 * Every path ends in hash, which reads the shared static salt, so the output depends on whether
 * salt was set before the call. The SensitiveKeyLists collections decide which keys count as
 * sensitive. JSON redaction recurses through redactJsonObject and redactJsonArray, and each nested
 * value carries the key that holds it.
 */
package max;

import org.jxmpp.jid.EntityBareJid;
import android.accounts.Account;
import android.content.ContentValues;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.HttpUrl;
import org.jxmpp.jid.Jid;
import kotlin.jvm.functions.Function1;
import org.koin.core.Koin;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.text.StringsKt;
import kotlin.collections.MapsKt;

/**
 * Util class to redact PII from logs.
 */
public final class PiiRedactor implements KoinComponent {
    /**
     * Used to report JSON that does not parse.
     */
    public static final AppLog2 log = new AppLog2(PiiRedactor.class);

    /**
     * All callers share this value, and hash reads it on every call. While it is null or empty,
     * every non-empty value hashes to the fixed text "redacted_as_no_salt".
     */
    public static String salt;

    public static final PiiRedactor instance =
        new PiiRedactor();

    /**
     * Points to the same object as instance, so either name works.
     */
    public static final PiiRedactor INSTANCE = instance;

    public static PiiRedactor getInstance() {
        return instance;
    }

    /**
     * Only the account name is hashed and the type stays readable, giving "Account {name=<hash>,
     * type=<type>}".
     */
    public final String accountToString(Account account) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Account {name=");
        stringBuilder.append(this.hash(account.name));
        stringBuilder.append(", type=");
        stringBuilder.append(account.type);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Changes the bundle in place: each value under a key in callIdKeys is replaced by the hash of
     * its string form, so the caller's bundle keeps the hashed values afterwards. A null bundle
     * gives "null".
     */
    public final String redactBundle(Bundle bundle) {
        if (bundle != null) {
            Iterable keys;
            keys = bundle.keySet();
            Intrinsics.checkNotNullExpressionValue(keys, "it.keySet()");
            Iterator iterator = keys.iterator();

            while(iterator.hasNext()) {
                Object element = iterator.next();
                String key = (String) element;
                if (SensitiveKeyLists.callIdKeys.contains(key)) {
                    // String.valueOf turns a null value into "null", which is then hashed like any
                    // other text.
                    bundle.putString(key, PiiRedactor.instance.hash(String.valueOf(bundle.get(key))));
                }
            }
        }

        return String.valueOf(bundle);
    }

    /**
     * Builds space-separated key=value pairs. Values under sensitiveKeys are hashed unless they
     * are null; a null value prints as key=null, the same as other values.
     */
    public final String redactContentValues(ContentValues contentValues) {
        if (contentValues == null) {
            return "null";
        }
        StringBuilder hashContentValue = new StringBuilder();

        for (Map.Entry<String, Object> valueEntry: contentValues.valueSet()) {
            String key = valueEntry.getKey();
            Object value = valueEntry.getValue();
            if (hashContentValue.length() > 0) {
                hashContentValue.append(" ");
            }
            if (SensitiveKeyLists.sensitiveKeys.contains(key) && value != null) {
                hashContentValue.append(key + "=" + PiiRedactor.instance.hash(value.toString()));
            } else {
                hashContentValue.append(key + "=" + value);
            }
        }
        return hashContentValue.toString();
    }

    /**
     * Hashes every value whatever its key and keeps the keys readable. The LinkedHashMap keeps the
     * order in which the input map was iterated.
     */
    public final String redactMap(HashMap<String, String> params) {
        if (params == null) {
            return "null";
        } else {
            HashMap healthcarePassedHashed = new LinkedHashMap(MapsKt.mapCapacity(params.size()));
            Iterator iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                healthcarePassedHashed.put(entry.getKey(), PiiRedactor.instance.hash(entry.getValue()));
            }

            String result = healthcarePassedHashed.toString();
            return result != null ? result : "null";
        }
    }

    /**
     * Input that does not parse as JSON is logged and gives "null" instead of its text.
     */
    public final String redactJson(String json) {
        if (json == null) {
            return "null";
        } else {
            try {
                return PiiRedactor.instance.redactJsonObject(new JSONObject(json), null).toString();
            } catch (JSONException e) {
                log.error("Invalid JSON");
                return "null";
            }
        }
    }

    /**
     * Builds a new array instead of changing the input. Nested objects and arrays inherit
     * parentKey, the key that holds the outer array. Plain items are hashed only when that key,
     * lowercased, is in lowercaseSensitiveKeys.
     */
    public final JSONArray redactJsonArray(JSONArray json, String parentKey) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "json");
        JSONArray hashedArray = new JSONArray();
        int n = json.length();
        if (n > 0) {
            for(int index = 0; index < n; ++index) {
                Object item = json.get(index);
                if (item instanceof JSONObject) {
                    hashedArray.put(this.redactJsonObject((JSONObject)item, parentKey));
                } else if (item instanceof JSONArray) {
                    hashedArray.put(this.redactJsonArray((JSONArray)item, parentKey));
                } else {
                    String lowerParentKey;
                    List lowercaseSensitiveKeys = SensitiveKeyLists.lowercaseSensitiveKeys;
                    if (parentKey != null) {
                        lowerParentKey = parentKey.toLowerCase(Locale.ROOT);
                    } else {
                        lowerParentKey = null;
                    }

                    if (CollectionsKt.contains(lowercaseSensitiveKeys, lowerParentKey)) {
                        // put(index, ...) appends here, because items are added in order, so the
                        // output indexes match the input indexes.
                        hashedArray.put(index, this.hash(json.get(index).toString()));
                    } else {
                        hashedArray.put(index, item);
                    }
                }
            }
        }

        return hashedArray;
    }

    /**
     * Starts from a full copy made by reparsing the object's text, so any value not overwritten
     * below stays as it was.
     */
    public final JSONObject redactJsonObject(JSONObject jsonObject, String parentKey) {
        try {
            JSONObject hashedJsonObject = new JSONObject(String.valueOf(jsonObject));

            if (jsonObject != null) {
                Iterator iterator = jsonObject.keys();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String s = (String) iterator.next();
                        Object o = jsonObject.get(s);

                        if (o instanceof JSONObject) {

                            // An object under a key listed in keyRenames goes to
                            // redactNestedObject with the mapped key instead of plain recursion.
                            if (SensitiveKeyLists.keyRenames.keySet().contains(s)) {
                                Map keyRenames = SensitiveKeyLists.keyRenames;
                                PiiRedactor redactor = PiiRedactor.instance;
                                Object renamedKey = keyRenames.get(s);
                                Intrinsics.checkNotNull(renamedKey);
                                String key = (String) renamedKey;
                                hashedJsonObject.put(s, redactor.redactNestedObject(key, (JSONObject)o));
                            } else {
                                // The nested object's own key becomes its parentKey, so identifier
                                // keys inside it are judged against that key.
                                hashedJsonObject.put(s, this.redactJsonObject((JSONObject) o, s));
                            }
                        } else if (o instanceof JSONArray) {
                            hashedJsonObject.put(s, this.redactJsonArray((JSONArray) o, s));
                        } else {
                            boolean sensitive;
                            PiiRedactor redactor;
                            String lowerParentKey;
                            // A plain value is hashed when its lowercased key is sensitive, or
                            // when it is an identifier key and the key holding this object is
                            // sensitive. Example: if "email" were sensitive and "id" an identifier
                            // key, {"email":{"id":"7"}} would hash "7", while a top-level "id"
                            // would stay readable.
                            check: {
                                redactor = PiiRedactor.instance;
                                if (SensitiveKeyLists.lowercaseSensitiveKeys.contains(s.toLowerCase(Locale.ROOT))) {
                                    sensitive = true;
                                } else if (SensitiveKeyLists.identifierKeys.contains(s.toLowerCase(Locale.ROOT))) {
                                    List lowercaseSensitiveKeys = SensitiveKeyLists.lowercaseSensitiveKeys;
                                    if (parentKey != null) {
                                        lowerParentKey = parentKey.toLowerCase(Locale.ROOT);
                                    } else {
                                        lowerParentKey = null;
                                    }

                                    if (CollectionsKt.contains(lowercaseSensitiveKeys, lowerParentKey)) {
                                        sensitive = true;
                                        break check;
                                    }

                                    sensitive = false;
                                } else {
                                    sensitive = false;
                                }
                            }

                            // Non-sensitive plain values need no put, because the copy already
                            // holds them.
                            if (sensitive) {
                                hashedJsonObject.put(s, redactor.hash(o.toString()));
                            }
                        }
                    }
                }
            }

            return hashedJsonObject;
        } catch (Throwable thrown) {
            // A JSONException from get or put is rethrown unchecked, so callers such as redactJson
            // can still catch it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes the object at key inside hashedJsonObject itself, not from the copy, and hashes its
     * "_" field. It then puts that inner object into the reparsed copy and runs redactJsonObject
     * over the result with no parent key. getJSONObject throws when key is missing or not an
     * object, and get("_") throws when there is no "_" field.
     */
    public final JSONObject redactNestedObject(String key, JSONObject hashedJsonObject) throws JSONException {
        JSONObject copy = new JSONObject(hashedJsonObject.toString());
        JSONObject nestedJsonObject = hashedJsonObject.getJSONObject(key);
        nestedJsonObject.put("_", this.hash(nestedJsonObject.get("_").toString()));
        return this.redactJsonObject(copy.put(key, nestedJsonObject), null);
    }

    public final JSONObject redactNestedJsonByKey(String key, JSONObject hashedJsonObject) throws JSONException {
        // checkNotNull throws when key has no entry in keyRenames.
        Object renamedKey = SensitiveKeyLists.keyRenames.get(key);
        Intrinsics.checkNotNull(renamedKey);
        return this.redactNestedObject((String) renamedKey, hashedJsonObject);
    }

    /**
     * Null gives "null" and empty text stays empty. Otherwise the result is sha224Prefix of the
     * value with the salt and 10, followed by "(hash)", so equal inputs under the same salt give
     * equal output.
     */
    public final String hash(String value) {
        if ((value == null ? true : value.length() == 0)) {
            return value == null ? "null" : value;
        } else {
            String hashed;
            CharSequence currentSalt = salt;
            if ((currentSalt == null ? true : currentSalt.length() == 0)) {
                hashed = "redacted_as_no_salt";
            } else {
                hashed = Intrinsics.stringPlus(AppUtilsKt.sha224Prefix(value, String.valueOf(salt), 10), "(hash)");
            }

            return hashed;
        }
    }

    /**
     * Hashes the text of any value (a number, a JID, an address). Null gives "null".
     */
    public final String redact(Object value) {
        // Goes through hash, so a value whose text is empty stays empty.
        return this.hash(value == null ? null : value.toString());
    }

    /**
     * Values are redacted one by one and joined with commas. A null collection gives "null".
     */
    public final String redactAll(Collection<?> values) {
        // Items are separated by commas only, with no spaces or brackets, and an empty collection
        // gives "".
        if (values == null) {
            return "null";
        }
        StringBuilder joined = new StringBuilder();
        for (Object value : values) {
            if (joined.length() > 0) {
                joined.append(",");
            }
            joined.append(this.redact(value));
        }
        return joined.toString();
    }

    public final String joinHashed(Collection<String> collection) {
        // A limit of -1 turns off truncation, so every element is hashed and joined with commas;
        // null elements hash to "null".
        return collection == null ? "null" : CollectionsKt.joinToString(collection, ",", "", "", -1, "...", (Function1) (new Function1() {
            @Override
            public Object invoke(Object it) {
                return PiiRedactor.instance.hash((String) it);
            }
        }));
    }


    /**
     * The room JID is shown as is and only the connection's own user JID is hashed, giving "MUC:
     * <room>(<hash>)".
     */
    public final String describeMucRoom(MultiUserChat mucChat) {
        if (mucChat == null) return "null";
        else {
            EntityBareJid roomName = mucChat.getRoom();
            String localJid = instance.redactJid(mucChat.getXmppConnection().getUser());
            String msg = ("MUC: " + roomName) + "(" + localJid + ")";
            return (msg != null) ? msg : "null";
        }
    }

    public final String redactJid(Jid jid) {
        if (jid == null) {
            return "null";
        } else {
            String hashed = this.hash(jid.toString());
            return hashed != null ? hashed : "null";
        }
    }

    /**
     * Hides the to and from JIDs and keeps type, mode, status and priority readable. Mode and
     * status appear only when set. Every field ends with a comma, the last one too, e.g. "Presence
     * Stanza [to=<hash>,from=<hash>,type=<type>,prio=<n>,]".
     */
    public final String describePresence(Presence it) {
        StringBuilder builder = new StringBuilder();
        builder.append("Presence Stanza [");
        builder.append("to=");
        builder.append(redactJid(it.getTo()));
        builder.append(',');
        builder.append("from=");
        builder.append(redactJid(it.getFrom()));
        builder.append(",");
        builder.append("type=");
        builder.append(it.getType());
        builder.append(',');

        if (it.getMode() != null) {
            builder.append("mode=");
            builder.append(it.getMode());
            builder.append(',');
        }

        String status = it.getStatus();
        if (!(status == null ? true : status.length() == 0)) {
            builder.append("status=");

            builder.append(it.getStatus());

            builder.append(',');
        }

        builder.append("prio=");
        builder.append(it.getPriority());
        builder.append(',');
        builder.append(']');
        String description = builder.toString();
        Intrinsics.checkNotNullExpressionValue(description, "StringBuilder().apply(builderAction).toString()");
        return description;
    }

    public final String describeConnection(XMPPConnection connection) {
        if (connection == null) {
            return "null";
        }
        String description;
        // Shows the connection's class name, its hashed user JID and its connection counter, as
        // "<ClassName>[<hash>] (<counter>)".
        description = (connection).getClass().getSimpleName() + "[" + PiiRedactor.instance.redactJid(connection.getUser()) + "] (" + connection.getConnectionCounter() + ")";


        return description != null ? description : "null";
    }

    /**
     * For each key in linkKeys, finds the first key="..." in the original text and replaces every
     * copy of that exact pair in the result with key="<hash>". Later values under the same key are
     * not searched for. Example: with key href, href="abc" x="1" becomes href="<hash of abc>"
     * x="1".
     */
    public final String redactAttributes(String attributes) {
        if (attributes == null) {
            return "null";
        } else {
            String result = attributes;
            Iterator keys = SensitiveKeyLists.linkKeys.iterator();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                Matcher matcher = Pattern.compile(key + "=\"(.*?)\"").matcher(attributes);
                if (matcher.find(0)) {
                    String replacement = key + "=\"" + String.valueOf(matcher.group(1)) + "\"";
                    result = StringsKt.replace(result, replacement, (new StringBuilder()).append(key).append("=\"").append(instance.hash(matcher.group(1))).append("\"").toString(), false);
                }
            }

            return result;
        }
    }

    /**
     * Keeps a leading "session" in its original case, plus the next 8 characters and the last 4.
     * Example: "session0123456789abcdef" gives "session01234567_HIDDEN_cdef", and "abc" gives
     * "abc_HIDDEN_abc", because head and tail both cover the whole short rest. Null gives "null"
     * and empty text stays empty.
     */
    public final String redactSessionId(String sessionId) {
        if ((sessionId == null ? true : sessionId.length() == 0)) {
            return sessionId == null ? "null" : sessionId;
        } else {
            String prefix;
            boolean hasSessionPrefix = sessionId != null && StringsKt.startsWith(sessionId, "session", true);
            if (hasSessionPrefix) {
                prefix = StringsKt.take(sessionId, 7);
            } else {
                prefix = "";
            }

            String withoutPrefix = StringsKt.removePrefix(sessionId, prefix);
            String head = StringsKt.take(withoutPrefix, 8);
            int length = withoutPrefix.length();
            // The tail length is min(4, length), so the substring start never drops below 0.
            String tail = withoutPrefix.substring(length - (4 > length ? length : 4));
            return prefix + head + "_HIDDEN_" + tail;
        }
    }

    /**
     * Works on the URL's text. Candidate values come from the path segments and every query value,
     * each one is replaced wherever its text occurs in the string, and the result is parsed again.
     */
    public final HttpUrl redactUrl(HttpUrl url) {
        List<String> pathSegments = url == null ? null : url.pathSegments();
        // Path segments and query values share one list, so a path segment starting with "session"
        // is redacted like a query value.
        List queryParts = CollectionsKt.toMutableList((Collection) (pathSegments == null ? Collections.emptyList() : pathSegments));

        Collection queryParamNames;
        if (url == null) {
            queryParamNames = null;
        } else if (url.querySize() == 0) {
            queryParamNames = Collections.emptySet();
        } else {
            // names sit at the even indexes, each followed by its value
            LinkedHashSet names = new LinkedHashSet();
            for (int i = 0; i < url.querySize() * 2; i += 2) {
                names.add(url.queryParameterName(i / 2));
            }
            queryParamNames = Collections.unmodifiableSet(names);
        }
        // A null url leaves no names, so the loop below adds nothing.
        if (queryParamNames == null) {
            queryParamNames = Collections.emptyList();
        }

        for (String name : (Collection<String>) queryParamNames) {
            List values = url == null ? null : url.queryParameterValues(name);
            if (values == null) {
                values = Collections.emptyList();
            }
            ((ArrayList) queryParts).addAll(values);
        }

        String sessionIdPref = "session";
        String linePhoneNumberPref = "line";
        String objectTypePref = "{\"objectType\"";
        String CidPref = "cid";

        List sessionParams = CollectionsKt.toList(queryParts);
        Collection destination = (Collection) (new ArrayList());


        // Candidates are values starting with "session" or "line" and JSON values starting with
        // {"objectType", all ignoring case.
        for (Object element : (Iterable) sessionParams) {
            String it = (String) element;
            boolean matches = it != null && StringsKt.startsWith(it, sessionIdPref, true);
            if (matches) {
                destination.add(element);
            }
        }

        sessionParams = (List) destination;
        List lineParams = CollectionsKt.toList(queryParts);
        destination = (Collection) (new ArrayList());

        for (Object element : (Iterable) lineParams) {
            String it = (String) element;
            boolean matches = false;
            if (it != null) {
                matches = StringsKt.startsWith(it, linePhoneNumberPref, true);
            }
            if (matches) {
                destination.add(element);
            }
        }

        lineParams = (List) destination;

        List objectTypeParams = CollectionsKt.toList(queryParts);
        destination = (Collection) (new ArrayList());

        for (Object element : (Iterable) objectTypeParams) {
            String it = (String) element;
            boolean matches = false;
            if (it != null) {
                matches = StringsKt.startsWith(it, objectTypePref, true);
            }
            if (matches) {
                destination.add(element);
            }
        }

        objectTypeParams = (List) destination;
        String stringUrl = String.valueOf(url);

        for (String sessionParam : (ArrayList<String>) sessionParams) {
            // Replace swaps every exact occurrence of the value, including copies in other parts
            // of the URL.
            stringUrl = StringsKt.replace(stringUrl, sessionParam, this.redactSessionId(sessionParam), false);
        }

        for (String lineParam : (ArrayList<String>) lineParams) {
            String hashedLinePhoneNumber;
            if (lineParam != null) {
                // The first 4 characters are dropped whatever their case and replaced by a
                // lowercase "line". Example: "LINE5551234" becomes "line" followed by the hash of
                // "5551234".
                String phoneNumber = StringsKt.removePrefix(lineParam, StringsKt.take(lineParam, 4));
                hashedLinePhoneNumber = Intrinsics.stringPlus(linePhoneNumberPref, this.hash(phoneNumber));
                if (hashedLinePhoneNumber == null) {
                    hashedLinePhoneNumber = "null";
                }
            } else {
                hashedLinePhoneNumber = "null";
            }
            stringUrl = StringsKt.replace(stringUrl, lineParam, hashedLinePhoneNumber, false);
        }

        for (String objectTypeParam : (ArrayList<String>) objectTypeParams) {
            try {
                // never taken; keeps the JSONException handler valid since redactJson declares nothing
                if (false) {
                    throw (JSONException) null;
                }
                // The value is matched in its encoded form, as the request built it, and the
                // redacted JSON takes its place encoded; the rest of the URL is left as it is.
                String encodedParam = URLEncoder.encode(objectTypeParam, "UTF-8");
                String encodedJson = URLEncoder.encode(this.redactJson(objectTypeParam), "UTF-8");
                stringUrl = StringsKt.replace(stringUrl, encodedParam, encodedJson, false);
            } catch (JSONException e) {
                log.error("Invalid JSON");
            } catch (UnsupportedEncodingException e) {
                log.error("Unsupported encoding");
            }
        }

        // cid values are hashed whole, with no prefix kept, and only when the query holds a
        // parameter named exactly "cid".
        if (queryParamNames.contains(CidPref)) {
            Iterable cidValues = url == null ? null : url.queryParameterValues(CidPref);
            if (cidValues == null) {
                cidValues = (Iterable) Collections.emptyList();
            }

            for (Object element : cidValues) {
                String it = (String) element;
                if (it != null) {
                    stringUrl = StringsKt.replace(stringUrl, it, this.hash(it), false);
                }
            }
        }

        // inlined toHttpUrlOrNull
        HttpUrl redactedUrl = null;

        // With a null base, stringUrl must be an absolute URL, and a parse failure leaves
        // redactedUrl null. For a null url the text is "null", so the result is null as well.
        try {
            HttpUrl.Builder builder = new HttpUrl.Builder();
            builder.parse$okhttp(null, stringUrl);
            redactedUrl = builder.build();
        } catch (IllegalArgumentException e) {

        }

        return redactedUrl;
    }

    @Override
    public Koin getKoin() {
        // Hands off to Koin's default implementation for KoinComponent.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
