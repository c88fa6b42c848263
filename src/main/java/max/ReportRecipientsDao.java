/*
 * ReportRecipientsDao stores and reads the recipients recorded for a message in the
 * report_recipients table. The SELECT text is built once into static fields by the first
 * constructor call, and queryRecipients runs it with a message id. insertRecipient normalises
 * numbers through a PhoneNumberFormatter that is resolved lazily from Koin on first use. The
 * database is fetched from dbAdapter on each call rather than held.
 */
package max;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cysadex.common.PhoneNumberFormatter;

import java.util.Objects;

import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import org.koin.core.Koin;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.component.KoinComponent;
import kotlin.collections.CollectionsKt;

public final class ReportRecipientsDao implements KoinComponent {
  public static final AppLog2 log = new AppLog2(ReportRecipientsDao.class);
  public final MailboxDatabase dbAdapter;
  public static boolean queryPrepared;
  public static String reportRecipientsQuery;
  public final Lazy commonLazy;

  public ReportRecipientsDao(MailboxDatabase mailboxDatabaseAdapter) {
    Intrinsics.checkNotNullParameter(mailboxDatabaseAdapter, "dbAdapter");
    this.dbAdapter = mailboxDatabaseAdapter;
    // Synchronized lazy, so concurrent first calls share one PhoneNumberFormatter resolved through
    // CommonLazyInitializer from Koin.
    this.commonLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new CommonLazyInitializer(this, null, null));
    // Later constructors skip this block and reuse the stored query. joinToString with limit -1
    // lists every column, and the message id is left as a ? parameter.
    if (!queryPrepared) {
      StringBuilder sb = new StringBuilder("SELECT ");
      MailboxOpenHelper.Companion companion = MailboxOpenHelper.Companion;
      String sb2 = sb.append(CollectionsKt.joinToString(MailboxOpenHelper.reportRecipientsColumns, ", ", "", "", -1, "...", ColumnFormatter.TRANSFORM))
          .append(" FROM report_recipients").append(" WHERE report_recipients.message=?").toString();
      Intrinsics.checkNotNullExpressionValue(sb2, "StringBuilder().apply(builderAction).toString()");
      reportRecipientsQuery = sb2;
      queryPrepared = true;
    }
  }

  public final void insertRecipient(long messageId, String recipient, int statusCode) {
    AppLog2 log = ReportRecipientsDao.log;
    PiiRedactor.instance.hash(recipient);
    Objects.requireNonNull(log);
    ContentValues contentValues = new ContentValues(3);
    contentValues.put("message", Long.valueOf(messageId));
    contentValues.put("status", Integer.valueOf(statusCode));
    // setTransactionSuccessful runs only after the insert. If formatting or the insert throws, the
    // finally block ends the transaction without it, so nothing is committed.
    getDatabase().beginTransaction();
    try {
      // An empty recipient stores only message and status. The number columns are left out and the
      // formatter is never touched.
      boolean z10 = recipient.length() == 0;
      if (!z10) {
        contentValues.put("dial_number", ((PhoneNumberFormatter) this.commonLazy.getValue()).formatE164Static(recipient));
        contentValues.put("display_number", ((PhoneNumberFormatter) this.commonLazy.getValue()).formatForDisplay(recipient));
      }
      getDatabase().insert("report_recipients", null, contentValues);
      getDatabase().setTransactionSuccessful();
    } finally {
      getDatabase().endTransaction();
    }
  }

  public final SQLiteDatabase getDatabase() {
    return this.dbAdapter.getDatabase();
  }

  public final Cursor queryRecipients(long messageId) {
    SQLiteDatabase database = getDatabase();
    String str = reportRecipientsQuery;
    // The query is null only if no instance has been constructed. The property exception is then
    // thrown instead of running a null query.
    if (str == null) {
      Intrinsics.throwUninitializedPropertyAccessException("reportRecipientsRawQueryString");
      throw null;
    }
    // The message id is bound as its decimal string, for example 42 becomes "42".
    return database.rawQuery(str, new String[]{String.valueOf(messageId)});
  }

  @Override
  public Koin getKoin() {
    return KoinComponent.DefaultImpls.getKoin(this);
  }
}
