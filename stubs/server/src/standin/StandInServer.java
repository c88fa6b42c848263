// Stand-in for the app's HTTP servers (account server with session, data.js/action.js/events.js, provisioning XML, provider directory and branding, one-time codes, in-house analytics), on loopback; and, for a call moved to the app, its SIP proxy (UDP 127.0.0.1:5060).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    static final String SERVER_VERSION = "9.6.30";
    static final SecureRandom RANDOM = new SecureRandom();
    static final Pattern SESSION_PATH = Pattern.compile("/session([A-Za-z0-9]+)/(.*)");
    static final Pattern EVENTS_PATH = Pattern.compile("line[^/]*(?:/call([^/]+))?/events\\.js");
    static final Pattern SENTINEL_PATH = Pattern.compile("sentinel-sip/v1/users/sip:[^/]+/(uplift-prepare|uplift-execute|call-transfer/attended)");

    static final class Account {
        final String number, name;
        String password;
        int failedLogins;
        /** Update errors of writes sent with returnerrorsnow=false, told on the next read. */
        final List<Object> pendingErrors = new ArrayList<>();
        final Map<String, Map<String, Object>> objects = new LinkedHashMap<>();
        final List<Map<String, Object>> voicemails = new ArrayList<>();
        final List<Map<String, Object>> contacts = new ArrayList<>();
        final Map<String, List<Map<String, Object>>> callLists = new LinkedHashMap<>();
        final Map<String, Long> timestamps = new HashMap<>();

        Account(String number, String name, String password) {
            this.number = number;
            this.name = name;
            this.password = password;
            for (String list : new String[]{"AnsweredCalls", "DialedCalls", "MissedCalls", "RejectedCalls"}) {
                callLists.put(list, new ArrayList<>());
            }
        }
    }

    static final class Session {
        final String id;
        final Account account;
        final Map<String, Long> delivered = new HashMap<>();

        Session(String id, Account account) {
            this.id = id;
            this.account = account;
        }
    }

    static final class Call {
        final String id, from, to;
        String state = "ringing";
        long start = System.currentTimeMillis(), answered;
        final Deque<String> ctdEvents = new ArrayDeque<>(List.of("CallingPhoneRinging", "CallingPhoneAnswered", "CalledPhoneRinging", "CalledPhoneAnswered"));
        String endCause;
        /** Where an uplift of the call to a meeting stands: null, "prepared" or "executed". */
        String uplift;

        Call(String id, String from, String to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    static final class HuntGroup {
        final String name, department;
        final Map<String, Boolean> loggedIn = new LinkedHashMap<>();

        HuntGroup(String name, String department) {
            this.name = name;
            this.department = department;
        }
    }

    final Object lock = new Object();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final Map<String, HuntGroup> huntGroups = new LinkedHashMap<>();
    final List<Map<String, Object>> providers = new ArrayList<>();
    final Map<String, byte[]> audio = new HashMap<>();
    final Map<String, String[]> otpCodes = new HashMap<>();
    final Map<String, Integer> uploadedLogs = new LinkedHashMap<>();
    final List<Object> analyticsEvents = new ArrayList<>();
    final Map<String, Object> defaults;
    int port;
    int nextId = 1;
    /** The SIP proxy of the PPS data (127.0.0.1:5060) as far as a call moved to the app goes: where the SIP client last registered from (REGISTER datagrams of stubs/pjsip). */
    DatagramSocket sip;
    SocketAddress sipClient;

    @SuppressWarnings("unchecked")
    StandInServer(Map<String, Object> seed, int port) {
        this.port = port;
        defaults = (Map<String, Object>) seed.get("serviceObjects");
        for (Object o : (List<Object>) seed.get("accounts")) {
            Map<String, Object> a = (Map<String, Object>) o;
            Account account = new Account((String) a.get("number"), (String) a.get("name"), (String) a.get("password"));
            for (Map.Entry<String, Object> e : defaults.entrySet()) {
                account.objects.put(e.getKey(), (Map<String, Object>) substitute(e.getValue(), a));
            }
            // an account's own fields of a service object (its class of service's trash, its business group's size) over the defaults
            ((Map<String, Map<String, Object>>) a.getOrDefault("serviceObjects", Map.of())).forEach((k, v) -> account.objects.get(k).putAll(v));
            accounts.put(account.number, account);
        }
        for (Object o : (List<Object>) seed.get("huntGroups")) {
            Map<String, Object> g = (Map<String, Object>) o;
            HuntGroup group = new HuntGroup((String) g.get("name"), (String) g.get("department"));
            for (Object member : (List<Object>) g.get("members")) {
                group.loggedIn.put((String) member, true);
            }
            huntGroups.put(group.name, group);
        }
        for (Object o : (List<Object>) seed.get("providers")) {
            Map<String, Object> p = new LinkedHashMap<>((Map<String, Object>) o);
            p.put("revision", 1L);
            providers.add(p);
        }
        for (Object o : (List<Object>) seed.get("voicemails")) {
            Map<String, Object> v = (Map<String, Object>) o;
            Account from = accounts.get((String) v.get("from"));
            deliverVoicemail(accounts.get((String) v.get("to")), from.number, from.name,
                    tone(((Number) v.get("durationMs")).intValue()), ((Number) v.get("durationMs")).intValue());
        }
        for (Object o : (List<Object>) seed.getOrDefault("faxesAndVideomails", List.of())) {
            Map<String, Object> v = (Map<String, Object>) o;
            Account from = accounts.get((String) v.get("from"));
            Map<String, Object> m = deliverFaxOrVideomail(accounts.get((String) v.get("to")), from.number, from.name, (String) v.get("type"));
            if (v.containsKey("folder")) m.put("folder", v.get("folder"));
        }
    }

    /** Replaces ${field} in seed strings with the account's own seed values. */
    @SuppressWarnings("unchecked")
    static Object substitute(Object value, Map<String, Object> account) {
        if (value instanceof String) {
            String s = (String) value;
            for (Map.Entry<String, Object> e : account.entrySet()) {
                s = s.replace("${" + e.getKey() + "}", String.valueOf(e.getValue()));
            }
            return s;
        }
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            ((Map<String, Object>) value).forEach((k, v) -> copy.put(k, substitute(v, account)));
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            ((List<Object>) value).forEach(v -> copy.add(substitute(v, account)));
            return copy;
        }
        return value;
    }

    String newId() {
        return Integer.toString(nextId++) + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
    }

    /** Marks a subscription as changed for an account and wakes the long polls. */
    void raise(Account account, String subscription) {
        long now = System.currentTimeMillis();
        long last = account.timestamps.getOrDefault(subscription, 0L);
        account.timestamps.put(subscription, Math.max(now, last + 1));
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class Reply {
        int status = 200;
        String type = "application/json";
        byte[] body = new byte[0];
        final Map<String, String> headers = new HashMap<>();

        Reply text(int status, String type, String text) {
            this.status = status;
            this.type = type;
            this.body = text.getBytes(StandardCharsets.UTF_8);
            return this;
        }

        Reply json(int status, Object value) {
            return text(status, "application/json", Json.write(value));
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        Reply reply = new Reply();
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            route(method, path, rawQuery == null ? "" : rawQuery, body, exchange, reply);
        } catch (RuntimeException e) {
            log("error handling " + method + " " + path + ": " + e);
            reply.text(500, "text/plain", "error=" + e.getClass().getSimpleName());
        }
        log(method + " " + path + (rawQuery == null ? "" : "?" + redact(rawQuery)) + " -> " + reply.status);
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    static String redact(String query) {
        return query.replaceAll("(Password|Encrypted)=[^&]*", "$1=***");
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
        System.out.flush();
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String field : raw.split("&")) {
            if (field.isEmpty()) continue;
            int eq = field.indexOf('=');
            String name = eq < 0 ? field : field.substring(0, eq);
            String value = eq < 0 ? "" : field.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    void route(String method, String path, String rawQuery, byte[] body, HttpExchange exchange, Reply reply) {
        Map<String, String> query = parseForm(rawQuery);
        synchronized (lock) {
            if (path.endsWith("/login")) {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                form.putAll(query);
                login(form, reply);
            } else if (path.endsWith("/validatePat")) {
                String number = tokens.get(query.get("Encrypted"));
                if (number != null && number.equals(query.get("DirectoryNumber"))) reply.text(200, "text/plain", "valid=true");
                else reply.text(403, "text/plain", "error=expiredToken");
            } else if (path.endsWith("/code") && method.equals("POST")) {
                otpRequest(path, reply);
            } else if (path.endsWith("/impi") && method.equals("PUT")) {
                otpValidate(path, body, exchange.getRequestHeaders().getFirst("X-SAS-HTTP-Branch-ID"), reply);
            } else if (path.endsWith("/pps")) {
                pps(query, reply);
            } else if (path.endsWith("/serviceproviders")) {
                reply.json(200, Map.of("serviceProviders", providers));
            } else if (path.endsWith("/branding") || path.endsWith("/poll")) {
                branding(path.endsWith("/poll"), query.get("id"), reply);
            } else if (path.endsWith("/resetPassword")) {
                passwordReset(parseForm(new String(body, StandardCharsets.UTF_8)), reply);
            } else if (path.endsWith("/line/logupload")) {
                logUpload(query.get("filename"), body, reply);
            } else if (path.endsWith("/analytics") && method.equals("POST")) {
                analytics(body, reply);
            } else {
                Matcher m = SESSION_PATH.matcher(path);
                if (!m.find()) {
                    reply.text(404, "text/plain", "error=noSuchObject");
                    return;
                }
                Session session = sessions.get(m.group(1));
                if (session == null) {
                    reply.text(404, "text/plain", "error=sessionExpired");
                    return;
                }
                sessionRoute(session, method, m.group(2), rawQuery, query, body, reply);
            }
        }
    }

    void sessionRoute(Session session, String method, String rest, String rawQuery, Map<String, String> query, byte[] body, Reply reply) {
        Account account = session.account;
        Matcher events = EVENTS_PATH.matcher(rest);
        if (rest.equals("data.js") || rest.equals("data")) {
            if (method.equals("POST")) postData(account, new String(body, StandardCharsets.UTF_8), !"false".equals(query.get("returnerrorsnow")), reply);
            else getData(account, rawQuery, reply);
        } else if (rest.equals("line/action.js")) {
            action(account, query.get("request"), reply);
        } else if (events.matches()) {
            poll(session, events.group(1), query, reply);
        } else if (rest.equals("voicemail.wav") || rest.equals("videomessage.mp4") || rest.equals("fax.pdf")) {
            if (method.equals("POST")) {
                byte[] file = firstMultipartPart(body);
                audio.put(account.number + "/" + query.get("filename"), file);
                reply.json(200, Map.of("filename", query.get("filename"), "size", file.length));
            } else {
                Map<String, Object> message = findMessage(account, query.get("id"));
                byte[] data = message == null ? null : audio.get((String) message.get("audioKey"));
                if (data == null) reply.text(404, "text/plain", "error=noSuchObject");
                else {
                    reply.type = "audio/wav";
                    reply.body = data;
                }
            }
        } else if (SENTINEL_PATH.matcher(rest).matches() && method.equals("POST")) {
            Matcher sentinel = SENTINEL_PATH.matcher(rest);
            sentinel.matches();
            sentinel(account, sentinel.group(1), new String(body, StandardCharsets.UTF_8), reply);
        } else if (rest.equals("token")) {
            String token = newId() + newId();
            tokens.put(token, account.number);
            reply.json(200, Map.of("token", Map.of("Encrypted", token)));
        } else if (rest.equals("logout")) {
            sessions.remove(session.id);
            reply.text(200, "text/plain", "loggedOut=true");
        } else {
            reply.text(404, "text/plain", "error=noSuchObject");
        }
    }

    // ---------------------------------------------------------------- login

    void login(Map<String, String> form, Reply reply) {
        Account account;
        if (form.containsKey("Encrypted")) {
            account = accounts.get(tokens.get(form.get("Encrypted")));
            if (account == null) {
                reply.text(403, "text/plain", "error=expiredToken");
                return;
            }
        } else {
            account = accounts.get(form.get("DirectoryNumber"));
            if (account == null) {
                reply.text(403, "text/plain", "error=authenticationFailed");
                return;
            }
            if (account.failedLogins >= 5) {
                reply.text(403, "text/plain", "error=retryLimitExceeded");
                return;
            }
            if (!account.password.equals(form.get("Password"))) {
                account.failedLogins++;
                reply.text(403, "text/plain", "error=authenticationFailed");
                return;
            }
        }
        account.failedLogins = 0;
        Session session = new Session(newId(), account);
        sessions.put(session.id, session);
        reply.headers.put("Set-Cookie", "session=" + session.id + "; Path=/");
        reply.text(200, "text/plain", "sessionId=" + session.id + "\nserverVersion=" + SERVER_VERSION + "\ndirectoryNumber=" + account.number);
    }

    // ---------------------------------------------------------------- service objects

    /** The data parameter is last in every request the app builds and may itself hold '?', '&' and '='. */
    void getData(Account account, String rawQuery, Reply reply) {
        int at = rawQuery.startsWith("data=") ? 0 : rawQuery.indexOf("&data=") + 1;
        String names = at <= 0 && !rawQuery.startsWith("data=") ? "" : URLDecoder.decode(rawQuery.substring(at + 5), StandardCharsets.UTF_8);
        List<Object> out = new ArrayList<>();
        for (String item : names.split(",")) {
            if (item.isEmpty()) continue;
            int q = item.indexOf('?');
            String name = q < 0 ? item : item.substring(0, q);
            Map<String, String> identity = q < 0 ? new LinkedHashMap<>() : parseForm(item.substring(q + 1));
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("dataType", name);
            Object data = read(account, name, identity);
            if (data == null) entry.put("updateErrors", List.of(Map.of("type", "noSuchObject")));
            else entry.put("data", data);
            if (!identity.isEmpty()) entry.put("objectIdentity", identity);
            if (out.isEmpty() && !account.pendingErrors.isEmpty()) {
                entry.put("updateErrors", new ArrayList<>(account.pendingErrors));
                account.pendingErrors.clear();
            }
            out.add(entry);
        }
        reply.json(200, Map.of("data", out));
    }

    Object read(Account account, String name, Map<String, String> identity) {
        switch (name) {
            case "Meta_Subscriber_MetaSphere_VoicemailMessages":
            case "SubscriberAllMessages": {
                String folder = identity.getOrDefault("folder", "Inbox");
                List<Object> array = new ArrayList<>();
                for (Map<String, Object> m : account.voicemails) {
                    if (folder.equals(m.get("folder"))) {
                        Map<String, Object> copy = new LinkedHashMap<>(m);
                        copy.remove("folder");
                        copy.remove("audioKey");
                        array.add(copy);
                    }
                }
                // The newer client reads this object as a bare list; SubscriberAllMessages keeps "array".
                return name.equals("SubscriberAllMessages") ? Map.of("array", array) : array;
            }
            case "SubscriberVMMessageCounts": {
                long unread = account.voicemails.stream().filter(m -> "Inbox".equals(m.get("folder")) && !(Boolean) m.get("Read")).count();
                long read = account.voicemails.stream().filter(m -> "Inbox".equals(m.get("folder")) && (Boolean) m.get("Read")).count();
                return Map.of("New", unread, "Saved", read);
            }
            case "Contacts":
                return Map.of("Contact", account.contacts);
            case "Meta_Subscriber_CallLists":
            case "CallList": {
                Map<String, Object> lists = new LinkedHashMap<>();
                account.callLists.forEach((k, v) -> lists.put(k, Map.of("Call", v)));
                return lists;
            }
            case "Meta_Subscriber_GroupMembershipsList": {
                List<Object> groups = new ArrayList<>();
                for (HuntGroup g : huntGroups.values()) {
                    if (!g.loggedIn.containsKey(account.number)) continue;
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("GroupType", "MLHG");
                    group.put("Name", g.name);
                    group.put("Department", g.department);
                    group.put("LoggedIn", g.loggedIn.get(account.number));
                    group.put("LoginLogoutSupported", true);
                    group.put("NumberOfMembers", g.loggedIn.size());
                    group.put("NumberOfLoggedInMembers", g.loggedIn.values().stream().filter(b -> b).count());
                    groups.add(group);
                }
                return Map.of("Group", groups);
            }
            case "Meta_MLHG_MembersList": {
                HuntGroup g = huntGroups.get(identity.get("mlhg"));
                if (g == null) return null;
                List<Object> members = new ArrayList<>();
                g.loggedIn.forEach((number, in) -> {
                    Account a = accounts.get(number);
                    Map<String, Object> member = new LinkedHashMap<>();
                    member.put("MemberDirectoryNumber", number);
                    member.put("LoginLogoutSupported", true);
                    member.put("LoggedIn", in);
                    member.put("SubscriberType", "Individual");
                    member.put("IntercomDialingCode", number.substring(number.length() - 4));
                    member.put("Name", a == null ? null : a.name);
                    member.put("Department", g.department);
                    members.add(member);
                });
                return Map.of("Member", members);
            }
            case "Msph_BusinessGroup_ChildrenList_Subscriber_AllFragments": {
                List<Object> subscribers = new ArrayList<>();
                for (Account a : accounts.values()) {
                    Map<String, Object> s = new LinkedHashMap<>();
                    s.put("DirectoryNumber", a.number);
                    s.put("IntercomDialingCode", a.number.substring(a.number.length() - 4));
                    s.put("Name", a.name);
                    s.put("SubscriberUID", "uid-" + a.number);
                    subscribers.add(s);
                }
                return Map.of("Subscriber", subscribers);
            }
            case "Msph_BusinessGroup_BaseInformation": {
                Object list = account.objects.getOrDefault("Msph_BusinessGroup_EmergencyLocations", Map.of()).get("EmergencyLocation");
                return Map.of("HasEmergencyLocations", list instanceof List && !((List<?>) list).isEmpty());
            }
            default:
                return account.objects.get(name);
        }
    }

    @SuppressWarnings("unchecked")
    void postData(Account account, String body, boolean errorsNow, Reply reply) {
        Map<String, Object> request = (Map<String, Object>) Json.parse(body);
        List<Object> out = new ArrayList<>();
        boolean failed = false;
        for (Object o : (List<Object>) request.get("data")) {
            Map<String, Object> item = (Map<String, Object>) o;
            String dataType = (String) item.get("dataType");
            int q = dataType.indexOf('?');
            String name = q < 0 ? dataType : dataType.substring(0, q);
            Map<String, String> identity = q < 0 ? new LinkedHashMap<>() : parseForm(dataType.substring(q + 1));
            Object objectIdentity = item.get("objectIdentity");
            if (objectIdentity instanceof Map) ((Map<String, Object>) objectIdentity).forEach((k, v) -> { if (v != null) identity.put(k, v.toString()); });
            Map<String, Object> data = item.get("data") instanceof Map ? (Map<String, Object>) item.get("data") : new LinkedHashMap<>();
            List<Object> errors = write(account, name, identity, data);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("dataType", name);
            if (errors.isEmpty()) {
                Object now = read(account, name, identity);
                if (now != null) result.put("data", now);
            } else if (errorsNow) {
                failed = true;
                result.put("updateErrors", errors);
            } else {
                account.pendingErrors.addAll(errors);
            }
            out.add(result);
        }
        reply.json(failed ? 400 : 200, Map.of("data", out));
    }

    @SuppressWarnings("unchecked")
    List<Object> write(Account account, String name, Map<String, String> identity, Map<String, Object> data) {
        switch (name) {
            case "Contacts": {
                List<Object> given = (List<Object>) data.getOrDefault("Contact", List.of());
                boolean delete = "delete".equals(data.get("_Action"));
                for (Object c : given) {
                    Map<String, Object> contact = new LinkedHashMap<>((Map<String, Object>) c);
                    Object uid = contact.get("UID");
                    account.contacts.removeIf(existing -> uid != null && uid.equals(existing.get("UID")));
                    if (!delete) {
                        if (uid == null) contact.put("UID", "c" + newId());
                        account.contacts.add(contact);
                    }
                }
                raise(account, "Contacts");
                return List.of();
            }
            case "Meta_MLHG_MembersList": {
                HuntGroup g = huntGroups.get(identity.get("mlhg"));
                if (g == null) return List.of(Map.of("type", "noSuchObject", "field", "mlhg"));
                for (Object m : (List<Object>) data.getOrDefault("Member", List.of())) {
                    Map<String, Object> member = (Map<String, Object>) m;
                    String number = (String) member.get("MemberDirectoryNumber");
                    if (g.loggedIn.containsKey(number) && member.get("LoggedIn") instanceof Boolean) {
                        g.loggedIn.put(number, (Boolean) member.get("LoggedIn"));
                    }
                }
                for (String number : g.loggedIn.keySet()) {
                    if (accounts.containsKey(number)) raise(accounts.get(number), "Meta_Subscriber_GroupMembershipsList");
                }
                return List.of();
            }
            case "Meta_Subscriber_MetaSphere_AllMessagesToMarkAsRead":
            case "Meta_Subscriber_MetaSphere_AllMessagesToMarkAsUnread":
            case "Meta_Subscriber_MetaSphere_AllMessagesToDelete":
            case "Meta_Subscriber_MetaSphere_AllMessagesToUndelete": {
                Set<String> ids = new HashSet<>();
                for (String key : new String[]{"Id", "Ids", "MessageId", "MessageIds"}) {
                    Object v = data.get(key);
                    if (v instanceof List) ((List<Object>) v).forEach(x -> ids.add(String.valueOf(x)));
                    else if (v != null) ids.add(String.valueOf(v));
                }
                String folder = identity.getOrDefault("folder", name.endsWith("Undelete") ? "Trash" : "Inbox");
                for (Map<String, Object> m : account.voicemails) {
                    if (!folder.equals(m.get("folder")) || !(ids.isEmpty() || ids.contains(m.get("Id")))) continue;
                    if (name.endsWith("MarkAsRead")) m.put("Read", true);
                    else if (name.endsWith("MarkAsUnread")) m.put("Read", false);
                    else if (name.endsWith("Undelete")) m.put("folder", "Inbox");
                    else m.put("folder", "Trash");
                }
                if (name.endsWith("ToDelete")) account.voicemails.removeIf(m -> "Trash".equals(m.get("folder")) && "Trash".equals(folder));
                raise(account, "SubscriberVMMessageCounts");
                return List.of();
            }
            case "Meta_Subscriber_MetaSphere_MessageToSend": {
                Map<String, Object> original = findMessage(account, (String) data.get("MessageId"));
                String fileName = (String) data.get("AudioFileName");
                byte[] sound = fileName != null ? audio.get(account.number + "/" + fileName) : original == null ? null : audio.get((String) original.get("audioKey"));
                if (sound == null) return List.of(Map.of("type", "noSuchObject", "field", "MessageId"));
                int duration = original == null ? sound.length / 16 : ((Number) original.get("Duration")).intValue();
                for (Object n : (List<Object>) data.getOrDefault("DestinationNumbers", List.of())) {
                    Account to = accounts.get(String.valueOf(n));
                    if (to == null) return List.of(Map.of("type", "invalidValue", "field", "DestinationNumbers", "resultDetail", "Unknown number " + n));
                    Map<String, Object> m = deliverVoicemail(to, account.number, account.name, sound, duration);
                    m.put("Urgent", Boolean.TRUE.equals(data.get("Urgent")));
                    m.put("Private", Boolean.TRUE.equals(data.get("Private")));
                }
                return List.of();
            }
            case "Meta_Subscriber_MetaSphere_MessageSecurity": {
                Object old = data.containsKey("OldPIN") ? ((Map<String, Object>) data.get("OldPIN")).get("_") : data.get("OldPassword");
                if (!account.password.equals(old)) return List.of(Map.of("type", "inconsistentValue", "field", "OldPassword", "resultDetail", "Old password is wrong"));
                Object next = data.containsKey("PIN") ? ((Map<String, Object>) data.get("PIN")).get("_") : data.get("Password");
                if (next != null) account.password = String.valueOf(next);
                if (data.get("SecurityAddress") != null) account.objects.computeIfAbsent(name, k -> new LinkedHashMap<>()).put("SecurityAddress", data.get("SecurityAddress"));
                return List.of();
            }
            case "Msph_Subscriber_CollaborationSettings": {
                // Signing up for web collaboration gives the account its meeting id and a sign-in token
                Map<String, Object> stored = account.objects.computeIfAbsent(name, k -> new LinkedHashMap<>());
                stored.putAll(data);
                stored.putIfAbsent("WebCollabID", account.number);
                stored.putIfAbsent("Token", newId());
                return List.of();
            }
            default: {
                Map<String, Object> stored = account.objects.computeIfAbsent(name, k -> new LinkedHashMap<>());
                stored.putAll(data);
                raise(account, name.equals("Meta_SubscriberDevice_MetaSphere_ICM") ? "ICMDeviceConfig" : name);
                return List.of();
            }
        }
    }

    /** The account of a number as the app sends it: national, or E.164 with or without '+' (NANP country code 1). */
    Account accountOf(String number) {
        return accounts.get(number.replaceFirst("^\\+?1(\\d{10})$", "$1"));
    }

    Map<String, Object> findMessage(Account account, String id) {
        for (Map<String, Object> m : account.voicemails) {
            if (m.get("Id").equals(id)) return m;
        }
        return null;
    }

    Map<String, Object> deliverVoicemail(Account to, String fromNumber, String fromName, byte[] sound, int durationMs) {
        String id = "m" + newId();
        audio.put("vm/" + id, sound);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", id);
        m.put("Read", false);
        m.put("From", fromNumber);
        m.put("Name", fromName);
        m.put("Type", "Voicemail");
        m.put("Urgent", false);
        m.put("Private", false);
        m.put("Received", new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date()));
        m.put("Duration", durationMs);
        m.put("CalledNumberType", "Landline");
        m.put("folder", "Inbox");
        m.put("audioKey", "vm/" + id);
        to.voicemails.add(m);
        raise(to, "SubscriberVMMessageCounts");
        return m;
    }

    /**
     * A fax (a one-page PDF naming its sender, served as fax.pdf) or a videomail (HasVideo, an MP4
     * file-type box served as videomessage.mp4) in the inbox, beside the voicemails; or a delivery
     * report (ReportType, no body) of a message to the sender, delivered to them, in the trash.
     */
    Map<String, Object> deliverFaxOrVideomail(Account to, String fromNumber, String fromName, String type) {
        boolean fax = type.equals("Fax");
        boolean report = type.equals("DeliveryReport");
        Map<String, Object> m = deliverVoicemail(to, fromNumber, fromName, fax ? pdf("Fax from " + fromNumber) : report ? new byte[0] : MP4_FTYP, 2000);
        if (fax) {
            m.put("Type", "Fax");
            m.put("Pages", 1);
        } else if (report) {
            m.put("ReportType", "Delivery");
            m.put("ReportRecipients", List.of(Map.of("Address", fromNumber, "Status", "Delivery")));
            m.put("folder", "Trash");
        } else {
            m.put("HasVideo", true);
        }
        return m;
    }

    static final byte[] MP4_FTYP = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};

    /** A one-page PDF showing one line of text, with its cross-reference table. */
    static byte[] pdf(String text) {
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            null,
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        String stream = "BT /F1 24 Tf 72 700 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        objects[3] = "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream";
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A short 8 kHz sine tone as G.711 mu-law bytes, the form the app fetches voicemail audio in (it writes its own WAV header). */
    static byte[] tone(int durationMs) {
        int samples = 8 * durationMs;
        byte[] out = new byte[samples];
        for (int i = 0; i < samples; i++) out[i] = muLaw((int) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        return out;
    }

    /** G.711 mu-law encoding of one 16-bit sample. */
    static byte muLaw(int sample) {
        int sign = sample < 0 ? 0x80 : 0;
        int magnitude = Math.min(Math.abs(sample), 32635) + 0x84;
        int exponent = 7;
        while (exponent > 0 && (magnitude & (0x4000 >> (7 - exponent))) == 0) exponent--;
        return (byte) ~(sign | (exponent << 4) | ((magnitude >> (exponent + 3)) & 0x0f));
    }

    /** The content of the first part of a multipart body, or the body itself when it is not multipart. */
    static byte[] firstMultipartPart(byte[] body) {
        String head = new String(body, 0, Math.min(body.length, 200), StandardCharsets.ISO_8859_1);
        if (!head.startsWith("--")) return body;
        String boundary = head.substring(0, head.indexOf("\r\n"));
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int start = all.indexOf("\r\n\r\n") + 4;
        int end = all.indexOf("\r\n" + boundary, start);
        return Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }

    void logUpload(String filename, byte[] body, Reply reply) {
        uploadedLogs.put(filename == null ? "log" + newId() : filename, body.length);
        log("log upload " + filename + " (" + body.length + " bytes)");
        reply.text(200, "text/plain", "uploaded=" + body.length);
    }

    /** The in-house analytics upload: {"environment":{...},"events":[{"name":..,"params":{..}},..]}; each event is kept and logged. */
    @SuppressWarnings("unchecked")
    void analytics(byte[] body, Reply reply) {
        for (Object o : (List<Object>) ((Map<String, Object>) Json.parse(new String(body, StandardCharsets.UTF_8))).get("events")) {
            Map<String, Object> event = (Map<String, Object>) o;
            analyticsEvents.add(event);
            log("analytics event " + event.get("name") + " " + Json.write(event.getOrDefault("params", Map.of())));
        }
        reply.text(200, "text/plain", "");
    }

    // ---------------------------------------------------------------- calls and long poll

    void action(Account account, String requestJson, Reply reply) {
        @SuppressWarnings("unchecked")
        Map<String, Object> request = (Map<String, Object>) Json.parse(requestJson);
        String type = (String) request.get("objectType");
        Map<String, Object> out = new LinkedHashMap<>();
        switch (type) {
            case "MakeCall": {
                String called = (String) request.get("calledDirectoryNumber");
                if (called == null || !called.matches("\\+?[0-9*#]+")) {
                    reply.json(200, errorValue("invalidCalledNumber"));
                    return;
                }
                Call call = new Call(newId(), account.number, called);
                calls.put(call.id, call);
                currentCallsChanged(call);
                out.put("objectType", "MakeCallResponse");
                out.put("callingDevice", Map.of("callID", call.id, "deviceID", account.number));
                break;
            }
            case "EndCall": {
                @SuppressWarnings("unchecked")
                Call call = calls.get((String) ((Map<String, Object>) request.get("connectionToBeCleared")).get("callID"));
                if (call == null || call.endCause != null) {
                    reply.json(200, errorValue("noSuchCall"));
                    return;
                }
                endCall(call, "normal");
                out.put("objectType", "EndCallResponse");
                break;
            }
            case "SingleStepTransferCall": {
                @SuppressWarnings("unchecked")
                Call call = calls.get((String) ((Map<String, Object>) request.get("activeCall")).get("callID"));
                String target = (String) request.get("transferredTo");
                if (call == null || call.endCause != null) {
                    reply.json(200, errorValue("noSuchCall"));
                    return;
                }
                if (target == null || !target.matches("\\+?[0-9*#]+")) {
                    reply.json(200, errorValue("invalidCalledNumber"));
                    return;
                }
                endCall(call, "pathReplacement");
                if (accountOf(target) == account && sipClient != null) {
                    // A pull to the account's own device: the registered SIP client is rung by the call's other party,
                    // with the Alert-Info the app asked for (info=X-MSW-client-jumpto;id=...), which it answers itself
                    @SuppressWarnings("unchecked")
                    Object alertInfo = ((Map<String, Map<String, Map<String, Object>>>) request.get("extensions")).get("privateData").get("private").get("targetAlertInfo");
                    // This INVITE is a bare request line with no SIP version and a single
                    // Alert-Info header, and nothing waits for a reply; an INVITE from a SIP proxy
                    // also carries Via, From, To, Call-ID, CSeq and Contact headers and usually an
                    // SDP offer.
                    byte[] invite = ("INVITE sip:" + remoteOf(call, account) + "@127.0.0.1\r\nAlert-Info: " + alertInfo + "\r\n").getBytes(StandardCharsets.UTF_8);
                    try {
                        sip.send(new DatagramPacket(invite, invite.length, sipClient));
                    } catch (IOException e) {
                        log("INVITE to the SIP client failed: " + e);
                    }
                } else {
                    Call moved = new Call(newId(), call.from, target);
                    calls.put(moved.id, moved);
                    currentCallsChanged(moved);
                }
                out.put("objectType", "SingleStepTransferCallResponse");
                break;
            }
            default:
                reply.json(200, errorValue("serviceNotSupported"));
                return;
        }
        reply.json(200, out);
    }

    /** The other party of an active call of the account, or null when the account is not on it. */
    static String remoteOf(Call call, Account account) {
        if (call.from.equals(account.number)) return call.to;
        return call.to.equals(account.number) ? call.from : null;
    }

    /**
     * Call control under the user's SIP address, body {"correlator","grCorrelator"} (a call's
     * correlator is its id, sent as mobilityCorrelator): uplift-prepare and uplift-execute move the
     * grCorrelator call to the meeting, in that order; call-transfer/attended joins the remote
     * party of the account's other active call to that of the grCorrelator call and drops the
     * account from both.
     */
    @SuppressWarnings("unchecked")
    void sentinel(Account account, String action, String requestJson, Reply reply) {
        Map<String, Object> request = (Map<String, Object>) Json.parse(requestJson.isEmpty() ? "{}" : requestJson);
        Call call = calls.get((String) request.get("grCorrelator"));
        if (call == null || call.endCause != null || remoteOf(call, account) == null) {
            reply.text(404, "text/plain", "error=noSuchCall");
            return;
        }
        switch (action) {
            case "uplift-prepare":
                call.uplift = "prepared";
                break;
            case "uplift-execute":
                if (!"prepared".equals(call.uplift)) {
                    reply.text(409, "text/plain", "error=upliftNotPrepared");
                    return;
                }
                call.uplift = "executed";
                currentCallsChanged(call);
                break;
            default: {
                Call held = null;
                for (Call c : calls.values()) {
                    if (c != call && c.endCause == null && remoteOf(c, account) != null) held = c;
                }
                if (held == null) {
                    reply.text(409, "text/plain", "error=noCallToTransfer");
                    return;
                }
                endCall(held, "pathReplacement");
                endCall(call, "pathReplacement");
                Call joined = new Call(newId(), remoteOf(held, account), remoteOf(call, account));
                calls.put(joined.id, joined);
                currentCallsChanged(joined);
            }
        }
        reply.json(200, Map.of("correlator", call.id, "action", action));
    }

    static Map<String, Object> errorValue(String operation) {
        return Map.of("objectType", "ErrorValue", "operation", operation);
    }

    void endCall(Call call, String cause) {
        call.endCause = cause;
        call.ctdEvents.clear();
        call.ctdEvents.add("CallEnded");
        String when = new SimpleDateFormat("dd MMM yy kk:mm:ss", Locale.US).format(new Date(call.start));
        long seconds = call.answered == 0 ? 0 : (System.currentTimeMillis() - call.answered) / 1000;
        String duration = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        Account from = accounts.get(call.from), to = accounts.get(call.to);
        if (from != null) {
            from.callLists.get("DialedCalls").add(callEntry(call.to, to == null ? "" : to.name, when, duration));
            raise(from, "Meta_Subscriber_CallLists");
        }
        if (to != null) {
            to.callLists.get(call.answered == 0 ? "MissedCalls" : "AnsweredCalls").add(callEntry(call.from, from == null ? "" : from.name, when, duration));
            raise(to, "Meta_Subscriber_CallLists");
        }
        currentCallsChanged(call);
    }

    static Map<String, Object> callEntry(String number, String name, String when, String duration) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("DirectoryNumber", number);
        e.put("Name", name);
        e.put("DateTime", when);
        e.put("Duration", duration);
        return e;
    }

    void currentCallsChanged(Call call) {
        for (String number : new String[]{call.from, call.to}) {
            if (accounts.containsKey(number)) raise(accounts.get(number), "CurrentCalls");
        }
    }

    List<Object> currentCalls(Account account) {
        List<Object> list = new ArrayList<>();
        for (Call call : calls.values()) {
            if (call.endCause != null || !(call.from.equals(account.number) || call.to.equals(account.number))) continue;
            Account other = accounts.get(call.from.equals(account.number) ? call.to : call.from);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("callID", call.id);
            c.put("callState", call.state);
            c.put("callType", "normal");
            // the call's other party, as the account sees it
            c.put("callerNumber", call.from.equals(account.number) ? call.to : call.from);
            c.put("callerName", other != null ? other.name : "");
            c.put("mobilityCorrelator", call.id);
            if (other == null) c.put("remoteNumber", call.to);
            list.add(c);
        }
        return list;
    }

    /** Holds the request until a subscribed object changes or the timeout (milliseconds, at most a minute) passes. */
    void poll(Session session, String callId, Map<String, String> query, Reply reply) {
        long timeout = Math.min(60000L, Math.max(0L, Long.parseLong(query.getOrDefault("timeout", "0"))));
        long deadline = System.currentTimeMillis() + timeout;
        List<Object> events = new ArrayList<>();
        try {
            while (true) {
                if (callId != null) {
                    Call call = calls.get(callId);
                    if (call == null) {
                        reply.json(200, Map.of("errors", List.of(Map.of("type", "noSuchObject"))));
                        return;
                    }
                    String next = call.ctdEvents.poll();
                    if (next != null) {
                        if (next.equals("CalledPhoneAnswered")) {
                            call.state = "connected";
                            call.answered = System.currentTimeMillis();
                            currentCallsChanged(call);
                        }
                        Map<String, Object> event = new LinkedHashMap<>();
                        event.put("eventType", next);
                        event.put("data", call.endCause == null ? Map.of() : Map.of("cause", call.endCause));
                        events.add(event);
                    }
                } else {
                    boolean reset = query.containsKey("reset");
                    for (String subscription : query.getOrDefault("events", "").split(",")) {
                        if (subscription.isEmpty()) continue;
                        long ts = session.account.timestamps.getOrDefault(subscription, 1L);
                        Long seen = session.delivered.get(subscription);
                        if (!reset && seen != null && seen >= ts) continue;
                        session.delivered.put(subscription, ts);
                        Map<String, Object> event = new LinkedHashMap<>();
                        event.put("subscription", subscription);
                        if (query.containsKey("timestamps")) event.put("timestamp", ts);
                        if (subscription.equals("CurrentCalls")) event.put("data", Map.of("calls", currentCalls(session.account)));
                        else {
                            Object data = read(session.account, subscription, new HashMap<>());
                            if (data != null) event.put("data", data);
                        }
                        events.add(event);
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (!events.isEmpty() || left <= 0 || !sessions.containsKey(session.id)) break;
                lock.wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        reply.json(200, Map.of("events", events));
    }

    // ---------------------------------------------------------------- provisioning, directory, codes

    void pps(Map<String, String> query, Reply reply) {
        Account account = accounts.get(query.get("DirectoryNumber"));
        String reason = null;
        if (account == null) reason = query.containsKey("DirectoryNumber") ? "AuthFailed" : "MissingUsername";
        // With no password to hand the app sends its stored auth token, the password it logged in with, as Encrypted
        else if (query.containsKey("Encrypted") ? !account.number.equals(tokens.get(query.get("Encrypted"))) && !account.password.equals(query.get("Encrypted"))
                : !account.password.equals(query.get("Password"))) reason = "AuthFailed";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        if (reason != null) {
            xml.append("<phoneConfig configRetrievalSucceeded=\"false\"><reason>").append(reason).append("</reason></phoneConfig>\n");
        } else {
            String codecs = "<codecListAudio><codec priority=\"1\">G711u</codec><codec priority=\"2\">G711a</codec><codec priority=\"3\">G722</codec></codecListAudio>"
                    + "<codecListVideo><codec priority=\"1\">h264_unified</codec></codecListVideo>";
            xml.append("<phoneConfig configRetrievalSucceeded=\"true\">\n")
               .append(" <provisioning><refreshTimeValue>24:00:00</refreshTimeValue><refreshURL>http://127.0.0.1:").append(port).append("/pps</refreshURL></provisioning>\n")
               .append(" <network><domain>127.0.0.1</domain><outboundProxy>127.0.0.1:5060</outboundProxy><username>").append(account.number)
               .append("</username><authUsername>").append(account.number).append("</authUsername><sipPassword>").append(escapeXml(account.password))
               .append("</sipPassword><sipTransport>UDP</sipTransport><regRefresh>600</regRefresh><addSecurityXHeaders>false</addSecurityXHeaders></network>\n")
               .append(" <media><codecListWifi>").append(codecs).append("</codecListWifi><codecListCell>").append(codecs)
               .append("</codecListCell><enableAudioSRTP>false</enableAudioSRTP><enableMetaQR>false</enableMetaQR></media>\n")
               .append(" <user><callServices><allowCellVoip>true</allowCellVoip><coLocatedClient>false</coLocatedClient><numbersRequiringLocationInfo>911</numbersRequiringLocationInfo>")
               .append("<sendDeclineOnCallRejection>true</sendDeclineOnCallRejection><displayCallRedirection>true</displayCallRedirection><useLatestRedirection>true</useLatestRedirection></callServices>")
               .append("<imServices><imProvisioningMethod>CommPortal</imProvisioningMethod><imDomain>127.0.0.1</imDomain><imEnforceDomain>true</imEnforceDomain><autoProvBgIm>true</autoProvBgIm></imServices>")
               .append("<ucIntegration><meetingSettings><meetingPasswordRequiredByDefault>false</meetingPasswordRequiredByDefault></meetingSettings>")
               // a CRM service: the in-call overlay's CRM row and the in-call screen's CRM button open its search for the call's party
               .append("<crmService id=\"1\"><name>Loopback CRM</name><url>http://127.0.0.1:").append(port)
               .append("/crm?name={SEARCH_VALUE}&amp;number={SEARCH_NUMBER_ONLY}</url></crmService></ucIntegration></user>\n")
               .append(" <analytics><sendSasAnalytics>false</sendSasAnalytics></analytics>\n</phoneConfig>\n");
        }
        reply.text(200, "text/xml", xml.toString());
    }

    static String escapeXml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    void branding(boolean poll, String id, Reply reply) {
        for (Map<String, Object> p : providers) {
            if (!p.get("id").equals(id)) continue;
            if (poll) {
                reply.json(200, Map.of("id", id, "revision", p.get("revision")));
                return;
            }
            String base = "http://127.0.0.1:" + port;
            Map<String, Object> settings = new LinkedHashMap<>();
            settings.put("BRAND_NAME", p.get("name"));
            settings.put("BRAND_NAME_LONG", p.get("name"));
            settings.put("BRAND_DOMAIN", "localhost");
            settings.put("CP_URL", base);
            settings.put("PPS_URL", base + "/pps");
            settings.put("OTP_URL", base + "/otp");
            settings.put("IM_DOMAIN", "127.0.0.1");
            settings.put("IM_HOST", "127.0.0.1");
            settings.put("IM_PORT", 5222);
            reply.json(200, Map.of("id", id, "name", p.get("name"), "region", p.get("region"), "revision", p.get("revision"), "settings", settings));
            return;
        }
        reply.json(404, Map.of("errors", List.of(Map.of("type", "noSuchObject", "field", "id"))));
    }

    /** A forgotten password: the reset mail it would send to the account's security e-mail is written to the log. */
    void passwordReset(Map<String, String> form, Reply reply) {
        String email = form.get("EmailAddress");
        Account account = null;
        if (email == null) account = accountOf(form.getOrDefault("DirectoryNumber", ""));
        else for (Account a : accounts.values()) {
            if (email.equalsIgnoreCase(String.valueOf(a.objects.getOrDefault("Msph_Subscriber_BaseInformation", Map.of()).get("SecurityEmail")))) account = a;
        }
        if (account == null) {
            reply.text(403, "text/plain", "error=authenticationFailed");
            return;
        }
        Object to = account.objects.getOrDefault("Msph_Subscriber_BaseInformation", Map.of()).get("SecurityEmail");
        log("password reset mail for " + account.number + " to " + (to == null ? "its security e-mail" : to));
        reply.text(200, "text/plain", "");
    }

    void otpRequest(String path, Reply reply) {
        String[] parts = path.split("/");
        String user = parts[parts.length - 2];
        if (accountOf(user) == null) {
            reply.text(404, "text/plain", "unknown user");
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String branch = "b" + newId();
        otpCodes.put(branch, new String[]{user, code});
        log("one-time code for " + user + ": " + code + " (branch " + branch + ")");
        reply.headers.put("X-SAS-HTTP-Branch-ID", branch);
        reply.text(200, "text/plain", "");
    }

    @SuppressWarnings("unchecked")
    void otpValidate(String path, byte[] body, String branch, Reply reply) {
        String[] parts = path.split("/");
        String user = parts[parts.length - 2];
        String[] sent = branch == null ? null : otpCodes.get(branch);
        Map<String, Object> request = (Map<String, Object>) Json.parse(new String(body, StandardCharsets.UTF_8));
        if (sent == null || !sent[0].equals(user)) {
            reply.text(404, "text/plain", "no code was sent");
        } else if (!sent[1].equals(request.get("code"))) {
            reply.text(403, "text/plain", "wrong code");
        } else {
            otpCodes.remove(branch);
            Account account = accountOf(user);
            reply.json(200, Map.of("id", account.number, "password", account.password, "domain", String.valueOf(request.get("domain"))));
        }
    }

    // ---------------------------------------------------------------- JSON

    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != text.length()) throw new IllegalArgumentException("trailing JSON at " + p.i);
            return v;
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return map; }
                while (true) {
                    ws();
                    String key = string();
                    ws();
                    i++; // ':'
                    map.put(key, value());
                    ws();
                    if (s.charAt(i++) == '}') return map;
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return list; }
                while (true) {
                    list.add(value());
                    ws();
                    if (s.charAt(i++) == ']') return list;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
            return num.matches("-?\\d+") ? (Object) Long.parseLong(num) : (Object) Double.parseDouble(num);
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        static void write(Object v, StringBuilder b) {
            if (v == null || v instanceof Boolean || v instanceof Number) {
                b.append(v);
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof Collection) {
                b.append('[');
                boolean first = true;
                for (Object o : (Collection<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }

    /** Keeps where the SIP client registers from. */
    void registrar() {
        byte[] buffer = new byte[512];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                sip.receive(packet);
            } catch (IOException e) {
                return;
            }
            if (new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).startsWith("REGISTER")) {
                synchronized (lock) {
                    sipClient = packet.getSocketAddress();
                }
            }
        }
    }

    // ---------------------------------------------------------------- start

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        String seedFile = args.length > 1 ? args[1] : "stubs/server/accounts.json";
        Map<String, Object> seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        StandInServer state = new StandInServer(seed, port);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", state::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        state.sip = new DatagramSocket(new InetSocketAddress("127.0.0.1", 5060));
        Thread registrar = new Thread(state::registrar, "sip-registrar");
        registrar.setDaemon(true);
        registrar.start();
        log("listening on http://127.0.0.1:" + port + " with accounts " + state.accounts.keySet());
    }
}
