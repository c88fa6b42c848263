/*
 * Imports the server's call history from a JSON document into the local call-list table. parseJson
 * reads the mailbox's time zone and last-clear time, drops locally created rows, and finds the
 * latest end time already stored. It then walks four call-list arrays in the JSON, keeping only
 * entries that end after that time and start after the last clear. checkDuplicate filters answered
 * and dialed rows that describe the same call. Rows older than a year are then purged, the
 * collected rows inserted and a change broadcast sent.
 */
package max;

import kotlin.jvm.internal.Reflection;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.cysadex.common.PhoneNumberFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import kotlin.LazyThreadSafetyMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.Lazy;
import com.cysadex.engine.MailboxProvider;
import kotlin.io.CloseableKt;

public final class CallLogSync extends ProfileLoaderBase {
  /**
   * Resolved on first use through CallListDaoProvider; SYNCHRONIZED mode makes concurrent first
   * calls share one instance.
   */
  public final Lazy callListDaoLazy;
  public final Lazy dialNumberLazy;
  public final MailboxRepository settings2;

  public static final AppLog2 LOG = new AppLog2(CallLogSync.class);


  public CallLogSync(SiParameters si, boolean isMetaSubscriber) {
    // The profile name handed to the base class depends on isMetaSubscriber.
    super(isMetaSubscriber ? "Meta_Subscriber_CallLists" : "CallList", si);
    // Unlike the two lazy fields, the mailbox repository is fetched eagerly from the root scope
    // when the object is built.
    settings2 = (MailboxRepository) getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(MailboxRepository.class), null, null);

    LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
    callListDaoLazy = LazyKt.lazy(mode, new CallListDaoProvider(this, null, null));

    dialNumberLazy = LazyKt.lazy(mode, new DialNumberProvider(this, null, null));
  }

  public final CallListTable getCallListDao() {
    return (CallListTable) callListDaoLazy.getValue();
  }

  @Override
  public void parseJson(JSONObject json, JSONObject typeMap, boolean newType) {
    Intrinsics.checkNotNullParameter(json, "data");

    LOG.info("Extracting call history from JSON");

    String.valueOf(PiiRedactor.instance.redactJsonObject(json, null));

    ContentValues mailboxValues = settings2.getLatestMailboxValues();
    // Server timestamps use a day, an abbreviated English month, a two-digit year and a 1-24 hour
    // clock, and are read in the mailbox's time zone.
    SimpleDateFormat format = new SimpleDateFormat("dd MMM yy kk:mm:ss", Locale.US);
    Intrinsics.checkNotNull(mailboxValues);
    // TimeZone.getTimeZone falls back to GMT for an unknown id, so a bad value shifts times rather
    // than failing.
    TimeZone timeZone = TimeZone.getTimeZone(mailboxValues.getAsString("timezone"));
    format.setTimeZone(timeZone);

    // The mailbox must carry a last-clear time, or the null check below throws before anything is
    // deleted.
    Long lastClear = mailboxValues.getAsLong("last_call_list_clear");
    Intrinsics.checkNotNull(lastClear);
    long lastClearForMailbox = lastClear.longValue();

    // Local rows (is_server = 0) are removed before server rows are added; server rows from
    // earlier syncs stay.
    int rowsDeleted =
            getCallListDao().getDatabase()
                    .delete("call_list", "is_server = ?",
                            new String[]{"0"});
    if (rowsDeleted > 0) {
      IntLog.log("Remove ", rowsDeleted, " rows containing local call list entries", CallListTable.LOG);
    }

    // Maps each JSON list name to the stored type code; checkDuplicate treats 1 as answered and 2
    // as dialed. HashMap iteration order is unspecified, so the lists are not read in a fixed
    // order.
    HashMap callListActionMap = new HashMap();
    callListActionMap.put("AnsweredCalls", 1);
    callListActionMap.put("DialedCalls", 2);
    callListActionMap.put("MissedCalls", 3);
    callListActionMap.put("RejectedCalls", 4);
    Iterator listType = callListActionMap.keySet().iterator();

    // Rows gathered across all lists; checkDuplicate may drop a new row or remove one already
    // here.
    HashSet allEntries = new HashSet();

    // lastEntry becomes the latest datetime + duration of any stored row. For example, a row at
    // 1,000,000 lasting 30,000 gives 1,030,000. With an empty table it stays 0, so only the
    // last-clear check limits what is imported.
    long lastEntry = 0;
    Cursor cursor = getCallListDao().queryRecent(Integer.MAX_VALUE);
    if (cursor != null) {
      try {
        if (cursor.moveToFirst()) {
          int datatimeIndex = cursor.getColumnIndexOrThrow("datetime");
          int innerIndex = cursor.getColumnIndexOrThrow("duration");
          do {
            long endTime = cursor.getLong(datatimeIndex) + cursor.getLong(innerIndex);
            if (endTime > lastEntry) {
              lastEntry = endTime;
            }
          } while (cursor.moveToNext());
        }
      } catch (Throwable error) {
        try {
          // Rethrowing inside try/finally lets closeFinally close the cursor while keeping the
          // original error as the one that propagates.
          throw error;
        } finally {
          CloseableKt.closeFinally(cursor, error);
        }
      }

      // Normal-path close once every row has been read.
      CloseableKt.closeFinally(cursor, null);
    }

    int count = 0;

    // The labelled loop lets the inner loop jump to the next list name; once the names run out,
    // control falls through to the save step, whose return ends the loop.
    lists:
    while (true) {
      while (listType.hasNext()) {
        String callList = (String) listType.next();

        try {
          if (json.has(callList)) {
            JSONArray callEntries = json.getJSONObject(callList).getJSONArray("Call");
            int numCallEntries = callEntries.length();

            // An empty Call array is skipped without counting anything.
            if (numCallEntries <= 0) continue;

            int index = 0;

            while (true) {
              // count includes every entry attempted, including ones filtered out or failing to
              // parse.
              ++count;

              try {
                JSONObject callListEntryObject = callEntries.getJSONObject(index);
                TimeFormatter.Companion companion = TimeFormatter.Companion;
                // A missing Duration is treated as a zero-length call.
                String duration = callListEntryObject.optString("Duration", "00:00:00");
                Intrinsics.checkNotNullExpressionValue(duration, "callListEntryObject.optS\u2026g(\"Duration\", \"00:00:00\")");
                int durationInMillis = TimeFormatter.parseDurationMillis(duration);
                Date date = format.parse(callListEntryObject.getString("DateTime"));
                Intrinsics.checkNotNull(date);
                long startTimeInMillis = date.getTime();
                // Keeps entries ending after the newest stored row and starting after the last
                // clear. For example, with lastEntry 1,030,000, a call starting at 1,020,000
                // lasting 20,000 ends at 1,040,000 and is kept if the start also follows the clear
                // time.
                if (startTimeInMillis + (long) durationInMillis > lastEntry && startTimeInMillis > lastClearForMailbox) {
                  String directoryNumber = callListEntryObject.optString("DirectoryNumber");
                  PhoneNumberFormatter numberFormatter = (PhoneNumberFormatter) dialNumberLazy.getValue();
                  Intrinsics.checkNotNullExpressionValue(directoryNumber, "dn");
                  String e164Number = numberFormatter.normalizeToE164(directoryNumber);
                  ContentValues callEntry = new ContentValues(8);
                  // Every imported row is stored with mailbox_id 0.
                  callEntry.put("mailbox_id", 0L);
                  PhoneNumberFormatter dialNumberFormatter = (PhoneNumberFormatter) dialNumberLazy.getValue();

                  Intrinsics.checkNotNullExpressionValue(e164Number, "dn");
                  callEntry.put("dn_dial", dialNumberFormatter.formatToE164(e164Number, null));
                  String name = callListEntryObject.optString("Name");
                  callEntry.put("cp_name", name);
                  String messageId = callListEntryObject.optString("MessageUID");
                  callEntry.put("cp_message_id", messageId);
                  callEntry.put("datetime", startTimeInMillis);
                  callEntry.put("duration", durationInMillis);
                  callEntry.put("type", (Integer) callListActionMap.get(callList));
                  // Marks the row as server-sourced, so the next sync's delete of local rows keeps
                  // it.
                  callEntry.put("is_server", 1);

                  // A row is added only when checkDuplicate does not reject it; that call may also
                  // have removed an earlier matching row.
                  if (!checkDuplicate(allEntries, callEntry)) {
                    allEntries.add(callEntry);
                  }
                }
              } catch (ParseException exception) {
                // A bad date skips only this entry; the index still advances.
                LOG.errorWithThrowable("Exception parsing call list entry", exception);
              }

              // After the last entry, control jumps to the next list name.
              if (++index >= numCallEntries) continue lists;
            }
          }
        } catch (JSONException exception) {
          LOG.error("Error parsing JSON for " + callList + ": " + exception);
        }
      }

      // The cutoff is one year before now; old rows are purged before the new set is inserted.
      Calendar aYearAgo = Calendar.getInstance();
      aYearAgo.add(Calendar.YEAR, -1);
      long aYearAgoInMillis = aYearAgo.getTimeInMillis();
      getCallListDao().deleteOlderThan(aYearAgoInMillis);
      getCallListDao().insertEntries(allEntries);

      LOG.info("Call list has changed - broadcast, new entries: " + allEntries.size());

      Intent broadcast = new Intent("com.cysadex.cp.New_Horizon_Communications_1216.CALL_LIST_CHANGED");

      // The change broadcast is sent even when no new rows were collected.
      getBroadcaster().send(broadcast);

      LOG.info("Extracted call history from JSON, entries: " + count);

      return;
    }
  }

  /**
   * Decides whether a new row repeats a call already collected. Only answered (1) or dialed (2)
   * rows with a non-empty number are checked, against collected rows with the same dn_dial. Two
   * calls match when their end times are within 2 s, or when one zero-length call starts strictly
   * inside the other. A new answered row matching a dialed one is rejected (returns true). A new
   * dialed row matching an answered one removes that answered row and returns false, so the dialed
   * row is kept. Collected rows need non-null type, dn_dial, datetime and duration, or the checks
   * throw.
   */
  public final boolean checkDuplicate(HashSet<ContentValues> allEntries, ContentValues sameNumberAndSimilarTimestamp) {
    Objects.requireNonNull(LOG);

    Object source2 = sameNumberAndSimilarTimestamp.get("type");
    Integer type = (Integer) (source2 instanceof Integer ? source2 : null);
    Intrinsics.checkNotNull(type);
    int entryType = type.intValue();

    Object source3 = sameNumberAndSimilarTimestamp.get("dn_dial");
    String other = (String) (source3 instanceof String ? source3 : null);

    // Missed and rejected calls, and rows without a number, are never treated as duplicates.
    if ((entryType != 1 && entryType != 2) || other == null || other.length() == 0) {
      return false;
    }

    Object source4 = sameNumberAndSimilarTimestamp.get("datetime");
    Long startTime = (Long) (source4 instanceof Long ? source4 : null);
    Intrinsics.checkNotNull(startTime);
    long startTimeMillis = startTime.longValue();

    Object source5 = sameNumberAndSimilarTimestamp.get("duration");
    Integer durationMillis = (Integer) (source5 instanceof Integer ? source5 : null);
    Intrinsics.checkNotNull(durationMillis);
    int durationInMillis = durationMillis.intValue();

    CallEntry entry1 = new CallEntry(entryType, startTimeMillis, durationInMillis);
    entry1.toString();
    Iterator<ContentValues> iterator = allEntries.iterator();
    Intrinsics.checkNotNullExpressionValue(iterator, "existingCallLogs.iterator()");

    boolean isDuplicate = false;
    while (iterator.hasNext()) {
      Object next = iterator.next();
      Intrinsics.checkNotNullExpressionValue(next, "i.next()");
      ContentValues cv = (ContentValues) next;
      Object source6 = cv.get("dn_dial");
      String callee = (String) (source6 instanceof String ? source6 : null);
      Intrinsics.checkNotNull(callee);

      if (Intrinsics.areEqual(other, callee)) {
        Object source7 = cv.get("type");
        Integer existingTypeValue = (Integer) (source7 instanceof Integer ? source7 : null);
        Intrinsics.checkNotNull(existingTypeValue);
        int existingType = existingTypeValue.intValue();
        Object source8 = cv.get("datetime");
        Long existingStart = (Long) (source8 instanceof Long ? source8 : null);
        Intrinsics.checkNotNull(existingStart);
        long existingStartMillis = existingStart.longValue();
        Object source9 = cv.get("duration");
        Integer existingDuration = (Integer) (source9 instanceof Integer ? source9 : null);
        Intrinsics.checkNotNull(existingDuration);
        int existingDurationMillis = existingDuration.intValue();
        CallEntry entry2 = new CallEntry(existingType, existingStartMillis, existingDurationMillis);
        AppLog2 logger = LOG;
        entry2.toString();
        Objects.requireNonNull(logger);
        boolean exists = true;

        // For example, end times 1,040,000 and 1,041,500 differ by 1,500, within the 2,000 ms
        // window.
        boolean diffTS = Math.abs(entry1.endTimeMillis - entry2.endTimeMillis) <= 2000L;

        if (!diffTS && !entry2.containsStartOf(entry1) && !entry1.containsStartOf(entry2)) {
          exists = false;
        }

        if (exists) {
          Object existingCallMessageId = cv.get("cp_message_id");
          Object newCallMessageId = sameNumberAndSimilarTimestamp.get("cp_message_id");
          Objects.toString(existingCallMessageId);
          Objects.toString(newCallMessageId);

          // Only cross-type pairs act; two matching rows of the same type are both kept.
          if (entry1.type == 1 && existingType == 2) {
            logger.info("Don't log incoming call - it's a CTD duplicate");
            isDuplicate = true;
          } else if (entry1.type == 2 && existingType == 1) {
            logger.info("Delete incoming call log - it's a CTD duplicate");
            // Removing through the iterator keeps the loop valid while the set shrinks.
            iterator.remove();
          }
        }
      }
    }

    return isDuplicate;
  }

  /**
   * Immutable call summary with a type code, start, duration and derived end time, all in
   * milliseconds.
   */
  public static final class CallEntry {
    public final int durationMillis;
    public final long endTimeMillis;
    public final long startTimeMillis;
    public final int type;

    public CallEntry(int type, long startTimeInMillis, int durationInMillis) {
      this.type = type;
      this.startTimeMillis = startTimeInMillis;
      this.durationMillis = durationInMillis;
      // The end is computed in long arithmetic, since the start is a long.
      endTimeMillis = startTimeInMillis + durationInMillis;
    }

    /**
     * True only for a zero-length call starting strictly between the other call's start and end.
     * For example, a start of 1,010,000 inside 1,000,000 to 1,030,000 gives true.
     */
    public final boolean containsStartOf(CallEntry other) {
      return durationMillis == 0 && startTimeMillis > other.startTimeMillis && startTimeMillis < other.endTimeMillis;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      } else if (!(o instanceof CallEntry)) {
        return false;
      } else {
        CallEntry call = (CallEntry) o;

        // Equality uses type, start and duration; the end time follows from these and is not
        // compared.
        if (type != call.type) {
          return false;
        } else if (startTimeMillis != call.startTimeMillis) {
          return false;
        } else {
          return durationMillis == call.durationMillis;
        }
      }
    }

    @Override
    public int hashCode() {
      // Hashes the same three fields as equals, folding the long start into 32 bits by xor of its
      // halves.
      return (type * 31 + (int) (startTimeMillis ^ startTimeMillis >>> 32)) * 31 +
              durationMillis;
    }

    @Override
    public String toString() {
      return "Call(type=" + type + ", startTimeInMillis=" + startTimeMillis + ", durationInMillis=" + durationMillis + ")";
    }
  }
}
