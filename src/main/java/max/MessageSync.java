/*
 * Imports a synced message list into the local mailbox store, then refreshes related state.
 * parseJson walks the JSON array inside batched transactions. Rows already known by their
 * commportal ID are updated. Unknown rows are classified as report, fax, reminder, videomail or
 * voicemail, inserted, given recipient rows or a copied audio sample, and turned into queued
 * analytics events. Only after the transaction ends are CoS values refreshed, queued events
 * tracked, the folder refreshed and a list-changed broadcast sent. The mapping helpers turn server
 * strings into the integer codes stored in rows.
 */
package max;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDoneException;

import com.cysadex.analytics.Analytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kotlin.LazyThreadSafetyMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Lazy;
import org.koin.core.component.KoinScopeComponent;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.text.StringsKt;

public abstract class MessageSync extends ProfileLoaderBase {
    public static final AppLog2 LOG = new AppLog2(MessageSync.class);

    /**
     * Optional account-specific timestamp parser. When it is null, parseJson falls back to
     * parseDate for received and reminder times.
     */
    public final SubscriberAccountSettings dateParser;

    /**
     * Both stores are taken from the context at construction and shared by every sync.
     * messageStore reads and writes message rows, and transactions brackets those writes.
     */
    public final MailboxStore messageStore;
    public final MailboxRepository transactions;

    // Lazily resolved store for the recipients of report messages.
    public final Lazy recipientLazy;

    public MessageSync(String subscriberLabel,
                       SiParameters siParameters,
                       SubscriberAccountSettings subscriberAccountSettings) {
        super(subscriberLabel, siParameters);
        dateParser = subscriberAccountSettings;
        transactions = context.getCallTransfer();
        messageStore = context.getCodecRegistry();
        // SYNCHRONIZED mode makes concurrent first calls to getRecipientLookup resolve the DAO
        // only once; later calls reuse the same instance.
        recipientLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new Function0() {
            @Override
            public Object invoke() {
                KoinComponent component = MessageSync.this;
                // Resolves from this component's own scope when it has one, otherwise from the
                // Koin root scope.
                Scope requestedScope = component instanceof KoinScopeComponent ? ((KoinScopeComponent) component).getScope() : component.getKoin().getScopeRegistry().getRootScope();
                return requestedScope.get(Reflection.getOrCreateKotlinClass(ReportRecipientsDao.class), null, null);
            }
        });
    }

    public final void copyAudioAsset(long id, String file) throws IOException {
        String inputPath = "samples" + File.separator + file;
        String outputFile = "" + id + ".wav";
        String outputDir = context.getCacheDir().getPath() + File.separator + name;
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;

        try {
            File newDir = new File(outputDir);

            if (!newDir.exists() && newDir.mkdir()) {
                LOG.info("Folder created");
            } else {
                LOG.info("Folder creating failed");
            }

            in = assetManager.open(inputPath);

            File outFile = new File(outputDir, outputFile);
            out = new FileOutputStream(outFile);

            // Copies in 1024-byte chunks. read returns -1 at the end of the asset, and only the
            // bytes actually read are written.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            LOG.info("Copied asset file: " + inputPath + " " + outputFile + " " + outputDir);
        } catch (IOException e) {
            LOG.warn("Failed to copy asset file: " + inputPath + " " + outputFile + " " + outputDir + ", " + e);
            ContentValues values = new ContentValues();
            values.put("body_downloaded", 0);
            messageStore.updateMessage(id, values);
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Parses text in the pattern yyyy.MM.dd HH:mm:ss in the default time zone and returns epoch
     * milliseconds. Unparseable text is logged and yields 0, so callers get 0 rather than an
     * exception.
     */
    @SuppressLint("SimpleDateFormat")
    public final long parseDate(String isoDate) {
        long result = 0;

        // This local shadows the dateParser field; the account-specific parser is not consulted
        // here. A new formatter per call keeps calls independent of each other.
        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

        try {
            Date date = dateParser.parse(isoDate);
            Intrinsics.checkNotNull(date);
            result = date.getTime();
        } catch (ParseException e) {
            LOG.error(e.toString());
        }
        return result;
    }

    public final ReportRecipientsDao getRecipientLookup() {
        return (ReportRecipientsDao) recipientLazy.getValue();
    }

    /**
     * Maps CalledNumberType as Landline 0, Wireless 1 and Fax 2. Anything else, including the
     * empty string optString returns for a missing key, gives 3. Matching is case-sensitive, and a
     * null argument would throw from the string switch.
     */
    public final int mapNumberType(String numType) {
        int result = 3;
        switch (numType) {
            case "Landline":
                result = 0;
                break;
            case "Wireless":
                result = 1;
                break;
            case "Fax":
                result = 2;
                break;
        }
        return result;
    }

    /**
     * Delivery gives 1, Read gives 2, and anything else gives 0; areEqual is null-safe, so null
     * also gives 0. parseJson treats any nonzero result as a report message.
     */
    public final int mapReportType(String reportType) {
        int result = 0;
        if (Intrinsics.areEqual(reportType, "Delivery")) {
            result = 1;
        } else if (Intrinsics.areEqual(reportType, "Read")) {
            result = 2;
        }
        return result;
    }

    /**
     * Maps available to 1, failed to 2, tooshort to 3 and pending to 4; any other value gives 0. A
     * 0 makes parseJson skip insertTranscription for known messages, so a missing
     * TranscriptionStatus (optString gives "") adds no transcription row.
     */
    public final int mapTranscriptionStatus(String status) {
        int result;
        switch (status) {
            default:
                result = 0;
                break;
            case "available":
                result = 1;
                break;
            case "failed":
                result = 2;
                break;
            case "tooshort":
                result = 3;
                break;
            case "pending":
                result = 4;
                break;
        }
        return result;
    }

    /**
     * Maps a report recipient's Status as Delay 0, Deleted 1, Delivery 2, Nondelivery 3, Read 4
     * and Relay 5; anything else gives 6. Matching is case-sensitive, so "read" gives 6.
     */
    public final int mapRecipientStatus(String status) {
        int result = 6;
        switch (status) {
            case "Delay":
                result = 0;
                break;
            case "Delivery":
                result = 2;
                break;
            case "Deleted":
                result = 1;
                break;
            case "Nondelivery":
                result = 3;
                break;
            case "Read":
                result = 4;
                break;
            case "Relay":
                result = 5;
                break;
        }

        return result;
    }

    @Override
    public void parseJson(JSONObject data, JSONObject objectIdentity, boolean isSlowSync) throws IOException, JSONException {
        Intrinsics.checkNotNullParameter(data, "data");

        // Folder code written to new rows and passed to findOrCreateMessage and refreshFolder. It
        // is 1 by default and 2 when the object identity names the Trash folder.
        int folder = 1;

        // getJSONArray throws JSONException when "array" is missing, before any transaction
        // starts.
        JSONArray messages = data.getJSONArray("array");
        int messageCount = messages.length();

        LOG.info("Sync found " + messageCount + " messages");

        if (objectIdentity != null) {
            LOG.info("ObjectIdentity " + PiiRedactor.INSTANCE.redactJsonObject(objectIdentity, null));

            if ("Trash".equals(objectIdentity.optString("folder"))) {
                folder = 2;
            }
        }

        // Create a list of tracked events to be reported after parsing the result set.
        ArrayList<QueuedEvent> events = new ArrayList<>();

        // One ContentValues is reused for every message and cleared before each use, so no column
        // carries over from a previous message.
        ContentValues values = new ContentValues();

        try {
            transactions.beginTransaction();

            // Read once inside the transaction, narrowed from long to int, and passed to
            // updateStatus for every already-known message.
            int syncMarker = (int) transactions.getScalarLong();

            // Check to see if there are any messages to sync.
            if (messageCount > 0) {

                // Now retrieve and process all messages.
                int transactionCount = 0;

                for (int i = 0; i < messageCount; i++) {
                    JSONObject msg = messages.getJSONObject(i);

                    // Commit and restart the transaction after every batch of messages.
                    if (transactionCount++ > 30) {
                        transactions.markTransactionSuccessful();
                        transactions.endTransaction();
                        transactions.beginTransaction();
                        transactionCount = 0;
                    }

                    // getString and getBoolean throw JSONException when Id or Read is missing.
                    // That exception leaves the loop, the outer finally ends the transaction, and
                    // later messages and all queued events are skipped.
                    String tmpId = msg.getString("Id");
                    String sttStatus = msg.optString("TranscriptionStatus");
                    String sttText = msg.optString("SimpleTranscriptionText");
                    String sttRichText = msg.optString("RichTranscriptionText");
                    boolean msgHasBeenRead = msg.getBoolean("Read");
                    int sttError = mapTranscriptionStatus(sttStatus);
                    String audioFile = msg.optString("audioFile");

                    try {
                        // On the known-message path, flags and attributes on the existing row are
                        // refreshed. Only the new-row path below queues analytics events.
                        long newRowId = messageStore.findOrCreateMessage(folder, tmpId);

                        // Update the message.
                        values.clear();
                        values.put("seen", 1);
                        messageStore.updateMessage(newRowId, values);
                        messageStore.updateStatus(newRowId, syncMarker, msgHasBeenRead);

                        // Add transcription info.
                        if (sttError != 0) {
                            messageStore.insertTranscription(newRowId, sttError, sttText, sttRichText);
                        }
                        messageStore.setRead(newRowId, msgHasBeenRead);
                        messageStore.setFrom(newRowId, msg.optString("From"));
                        messageStore.setAttribute(newRowId, "text", sttText);
                        messageStore.setAttribute(newRowId, "rich_text", sttRichText);
                        messageStore.setAttribute(newRowId, "cp_contact_name", msg.optString("Name"));
                    } catch (SQLiteDoneException e) {
                        // No message row exists yet for the supplied commportal ID, so one is created.
                        String msgType = msg.optString("Type");
                        // A message with no Type but with a Pages key is treated as a fax. For
                        // example, {"Pages": 3} with no Type becomes type 2 with 3 pages, unless
                        // ReportType marks it as a report.
                        if ((msgType == null || msgType.length() == 0) && msg.has("Pages")) {
                            msgType = "fax";
                        }
                        // The email comparison ignores case. Email messages are never inserted
                        // here, so an unknown email stays absent and queues no event.
                        if (!StringsKt.equals("email", msgType, true)) {
                            values.clear();
                            values.put("mailbox_id", LoginStateKt.getMailboxId());
                            values.put("read", msgHasBeenRead);
                            values.put("text", sttText);
                            values.put("rich_text", sttRichText);
                            values.put("transcription_status", sttError);
                            values.put("commportal_id", tmpId);
                            values.put("folder", folder);

                            int reportType;
                            String reportTypeString = msg.optString("ReportType");

                            reportType = mapReportType(reportTypeString);

                            // An empty Name falls back to FriendlyName. Because optString returns
                            // "" for a missing key, a message missing both fields stores an empty
                            // name.
                            String contactname = msg.optString("Name");
                            if (contactname == null || contactname.length() == 0) {
                                contactname = msg.optString("FriendlyName");
                            }
                            values.put("cp_contact_name", contactname);

                            // Urgent and Private are required. getBoolean throws when either is
                            // missing, which aborts the whole sync as described above.
                            boolean isUrgent = msg.getBoolean("Urgent");
                            values.put("urgent", isUrgent);

                            boolean isPrivate = msg.getBoolean("Private");
                            values.put("private", isPrivate);

                            // The account-specific parser is preferred. Without one, the received
                            // time must match parseDate's pattern, or 0 is stored.
                            if (dateParser != null) {
                                String rcvDate = msg.getString("Received");
                                long timestamp = dateParser.parseTimestamp(rcvDate);
                                values.put("date", timestamp);
                            } else {
                                long timestamp = parseDate(msg.getString("Received"));
                                values.put("date", timestamp);
                            }

                            // Classification order is: a nonzero report type wins, then fax, then
                            // system, video and plain voice messages. Stored type codes are report
                            // 1, fax 2, reminder 3, videomail 4 and voicemail 0.
                            if (reportType != 0) {
                                values.put("type", 1);
                                values.put("report_type", reportType);

                                switch (reportType) {
                                    case 1:
                                        events.add(new QueuedEvent("Incoming delivery report", null));
                                        break;
                                    case 2:
                                        events.add(new QueuedEvent("Incoming read report", null));
                                        break;
                                }

                            } else if (StringsKt.equals("fax", msgType, true)) {
                                values.put("type", 2);

                                // optInt defaults to 0 when Pages is missing or not numeric.
                                int faxPages = msg.optInt("Pages", 0);
                                values.put("pages", faxPages);

                                Analytics analytics = new Analytics(1);
                                analytics.put("Pages", faxPages);
                                events.add(new QueuedEvent("Incoming fax", analytics));
                            } else {
                                String systemMessageType = msg.optString("SystemMessageType");
                                // Duration is divided by 1000 with truncation, so 45900 becomes
                                // 45, and that value is both stored and reported. getInt throws
                                // when Duration is missing.
                                int duration = msg.getInt("Duration") / 1000;
                                values.put("duration", duration);
                                Analytics analytics = new Analytics(4);
                                analytics.put("Private", isPrivate);
                                analytics.put("Urgent", isUrgent);
                                // Transcription is reported as true when either the plain or the
                                // rich transcription text is non-empty.
                                analytics.put("Transcription", !(sttText == null || sttText.length() == 0) || !(sttRichText == null || sttRichText.length() == 0));
                                analytics.put("Duration", duration);

                                if (systemMessageType != null && systemMessageType.length() != 0) {
                                    // MissedReminder is the only system message type stored. Any
                                    // other type is logged and skipped by the continue below, with
                                    // no row and no event.
                                    if (Intrinsics.areEqual("MissedReminder", systemMessageType)) {
                                        values.put("type", 3);
                                        String reminderStr = msg.optString("ReminderDatetime");
                                        Long reminderTime = null;
                                        if (reminderStr != null && reminderStr.length() != 0) {
                                            if (dateParser != null) {
                                                Intrinsics.checkNotNullExpressionValue(reminderStr, "reminderTime");
                                                reminderTime = dateParser.parseTimestamp(reminderStr);
                                            }
                                            // parseDate is used only when there is no account
                                            // parser or it produced null. parseDate returns 0, not
                                            // null, on bad text.
                                            if (reminderTime == null) {
                                                Intrinsics.checkNotNullExpressionValue(reminderStr, "reminderTime");
                                                reminderTime = parseDate(reminderStr);
                                            }
                                        }
                                        // An empty ReminderDatetime leaves reminderTime null, so
                                        // the reminder time copies the received date already put
                                        // in values; for example, an empty field with date 1000
                                        // stores 1000.
                                        if (reminderTime == null) {
                                            reminderTime = values.getAsLong("date");
                                        }
                                        values.put("reminder_time", reminderTime);
                                        events.add(new QueuedEvent("Incoming reminder", analytics));
                                    } else {
                                        // Unknown system messages are not stored.
                                        LOG.warn("Unexpected sys msg type " + systemMessageType);
                                        continue;
                                    }
                                } else if (msg.optBoolean("HasVideo", false)) {
                                    values.put("type", 4);
                                    events.add(new QueuedEvent("Incoming videomail", analytics));
                                } else {
                                    values.put("type", 0);
                                    events.add(new QueuedEvent("Incoming voicemail", analytics));
                                }
                            }


                            String calledNumberType = msg.optString("CalledNumberType");
                            // Stored as the 0 to 3 code from mapNumberType; a missing field gives
                            // 3.
                            values.put("called_number_type", mapNumberType(calledNumberType));

                            // Marks the body as present before the insert. copyAudioAsset resets
                            // body_downloaded to 0 if the copy fails.
                            if (audioFile != null && audioFile.length() != 0) {
                                values.put("body_downloaded", 1);
                                values.put("body_location", 0);
                            }

                            String from = msg.optString("From");
                            // Report messages have their recipients written together with the
                            // message in a nested transaction. Other messages are inserted
                            // directly inside the batch transaction.
                            if (reportType != 0) {
                                // Write the message and its recipients in one transaction.
                                transactions.beginTransaction();

                                try {
                                    long newRowId = messageStore.insertMessage(values, from);

                                    if (audioFile != null && audioFile.length() != 0) {
                                        copyAudioAsset(newRowId, audioFile);
                                    }

                                    // getJSONArray throws when ReportRecipients is missing. The
                                    // catch below still marks the nested transaction successful,
                                    // so the message row is kept without recipients. The same
                                    // applies when a later recipient lacks Status: recipients
                                    // inserted before it are kept.
                                    JSONArray reportRecipients = msg.getJSONArray("ReportRecipients");
                                    int count = reportRecipients.length();
                                    if (count > 0) {
                                        int idx = 0;
                                        do {
                                            JSONObject report = null;
                                            // Each entry must be a JSON object. Any other entry
                                            // leaves report null, and checkNotNull then throws a
                                            // NullPointerException, which the JSONException catch
                                            // below does not handle.
                                            Object entry = reportRecipients.get(idx);
                                            if (entry instanceof JSONObject) {
                                                report = (JSONObject) entry;
                                            }
                                            Intrinsics.checkNotNull(report);

                                            String recipient = report.optString("Address");
                                            Intrinsics.checkNotNullExpressionValue(recipient, "recipient.optString(\"Address\")");
                                            // Address takes precedence; EmailAddress is used only
                                            // when Address is empty or missing.
                                            if (recipient.length() == 0) {
                                                recipient = report.optString("EmailAddress");
                                                Intrinsics.checkNotNullExpressionValue(recipient, "recipient.optString(\"EmailAddress\")");
                                            }

                                            String statusString = report.getString("Status");
                                            Intrinsics.checkNotNullExpressionValue(statusString, "recipient.getString(\"Status\")");

                                            // Uses the lazily resolved DAO. Each recipient row is
                                            // keyed by the new message's row id and carries the
                                            // mapped status code.
                                            getRecipientLookup().insertRecipient(newRowId, recipient, mapRecipientStatus(statusString));
                                            idx++;
                                        } while (idx < count);
                                    }

                                    transactions.markTransactionSuccessful();
                                } catch (JSONException e2) {
                                    transactions.markTransactionSuccessful();
                                } finally {
                                    transactions.endTransaction();
                                }

                            } else {
                                long newRowId = messageStore.insertMessage(values, from);

                                if (audioFile != null && audioFile.length() != 0) {
                                    copyAudioAsset(newRowId, audioFile);
                                }
                            }
                        }

                    }
                }
            }

            // Reached only when no exception escaped the loop; the finally ends the transaction
            // either way.
            transactions.markTransactionSuccessful();
        } finally {
            transactions.endTransaction();
        }

        // CosSettings and AnalyticsTracker are resolved only after the database work is done. They
        // come from this component's scope when it has one, otherwise from the Koin root scope.
        boolean isScopeOwner = this instanceof KoinScopeComponent;

        // Refresh the CoS data.
        CosSettings cos = (CosSettings) (isScopeOwner ? ((KoinScopeComponent) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CosSettings.class), null, null);
        cos.refreshCosValues(context, name);
        AnalyticsTracker analytics = (AnalyticsTracker) (isScopeOwner ? ((KoinScopeComponent) this).getScope() : KoinComponent.DefaultImpls.getKoin(this).getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(AnalyticsTracker.class), null, null);
        // Events queued during parsing are sent in one call, and only after the transaction has
        // ended, so a sync that throws partway reports none of them.
        analytics.trackEvents(events);

        // Tell the message store that the folder has been refreshed.
        messageStore.refreshFolder(folder);
        // Broadcast after every parse that completes, even when the array was empty.
        Intent intent = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.MESSAGE_LIST_CHANGED");
        getBroadcaster().send(intent);
    }
}
