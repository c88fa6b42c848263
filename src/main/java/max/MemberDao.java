/*
 * Room data-access object for the mlhg_members table. Inserts, which replace on conflict, and
 * deletes run as batches, each inside one explicit database transaction that is wrapped in a
 * Callable and handed to RoomCoroutines with the caller's continuation. Reads select one group's
 * members ordered by directory number, either once through a suspending call or as a flow tied to
 * the mlhg_members table; both map each cursor row into a MlhgMember by column name. The
 * constructor builds the insert and delete statement adapters, whose bind positions must match the
 * column order in their SQL.
 */
package max;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.Room;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MemberDao extends MlhgMembersDao {
   /**
    * Database that every statement and transaction here runs against.
    */
   public final RoomDatabase database;
   /**
    * Writes whole MlhgMember rows with INSERT OR REPLACE.
    */
   public final EntityInsertionAdapter<MlhgMember> insertAdapter;
   /**
    * Deletes rows matched by group name and directory number only.
    */
   public final EntityDeletionOrUpdateAdapter<MlhgMember> deleteAdapter;

   @Override
   public Object insertMembers(final List<MlhgMember> members, Continuation<? super Unit> completion) {
      return RoomCoroutines.executeInTransactionCoroutine(this.database, true, (Callable)(new Callable() {
         @Override
         public Object call() {
            RoomDatabase db = MemberDao.this.database;
            // Room check that fails if this runs inside a suspending transaction, made before a
            // blocking transaction is opened.
            db.assertNotSuspendingTransaction();
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back, so none of the list is written and a partial batch is never kept.
            db.beginTransaction();

            try {
               // A member that clashes with an existing row on a unique key replaces that row
               // rather than failing the batch.
               MemberDao.this.insertAdapter.insert(members);
               MemberDao.this.database.setTransactionSuccessful();
            } finally {
               MemberDao.this.database.endTransaction();
            }

            return Unit.INSTANCE;
         }
      }), completion);
   }

   @Override
   public Object deleteMembers(final List<MlhgMember> members, Continuation<? super Unit> completion) {
      return RoomCoroutines.executeInTransactionCoroutine(this.database, true, (Callable)(new Callable() {
         @Override
         public Object call() {
            RoomDatabase db = MemberDao.this.database;
            db.assertNotSuspendingTransaction();
            db.beginTransaction();

            try {
               // Each member becomes one DELETE keyed by its group name and directory number;
               // members with no matching row change nothing.
               MemberDao.this.deleteAdapter.handleMultiple(members);
               MemberDao.this.database.setTransactionSuccessful();
            } finally {
               MemberDao.this.database.endTransaction();
            }

            return Unit.INSTANCE;
         }
      }), completion);
   }

   @Override
   public SuspendFlow<List<MlhgMember>> observeMembers(String groupName) {
      // Acquired from Room's query pool with one argument slot; the same bound query is reused by
      // every run of the flow's Callable.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mlhg_members WHERE group_name=?\n        ORDER BY member_directory_number ASC", 1);
      query.bindString(1, groupName);
      // The flow is tied to mlhg_members, the only table the query reads.
      return RoomCoroutines.createFlow(this.database, false, new String[]{"mlhg_members"}, (Callable)(new Callable() {
         @Override
         public Object call() {
            // Runs the query directly on the database each time call() is invoked, without a
            // cancellation signal.
            Cursor cursor = DBUtil.query(MemberDao.this.database, query, false, (CancellationSignal)null);

            List list;
            try {
               // Column positions are looked up by name once per run; a missing column throws
               // IllegalArgumentException before any row is read.
               int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
               int memberNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "member_directory_number");
               int loginLogoutIndex = CursorUtil.getColumnIndexOrThrow(cursor, "login_logout_supported");
               int loggedInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "logged_in");
               int subscriberTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscriber_type");
               int intercomCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "intercom_dialing_Code");
               int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int departmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "department");
               // Sized to the row count so the list does not grow while it fills.
               List result = (List)(new ArrayList(cursor.getCount()));

               // The cursor starts before the first row, so for an empty result the loop never
               // runs and the list stays empty.
               while(cursor.moveToNext()) {
                  String groupNameValue;
                  // Text columns are checked for NULL first, so a NULL value stays null in the
                  // member instead of going through getString.
                  if (cursor.isNull(groupNameIndex)) {
                     groupNameValue = null;
                  } else {
                     groupNameValue = cursor.getString(groupNameIndex);
                  }

                  String memberDirectoryNumber;
                  if (cursor.isNull(memberNumberIndex)) {
                     memberDirectoryNumber = null;
                  } else {
                     memberDirectoryNumber = cursor.getString(memberNumberIndex);
                  }

                  boolean loginLogoutSupported;
                  // Booleans are stored as integers; any nonzero value reads as true, so 1 gives
                  // true and 0 gives false.
                  if (cursor.getInt(loginLogoutIndex) != 0) {
                     loginLogoutSupported = true;
                  } else {
                     loginLogoutSupported = false;
                  }

                  boolean loggedIn;
                  if (cursor.getInt(loggedInIndex) != 0) {
                     loggedIn = true;
                  } else {
                     loggedIn = false;
                  }

                  String subscriberType;
                  if (cursor.isNull(subscriberTypeIndex)) {
                     subscriberType = null;
                  } else {
                     subscriberType = cursor.getString(subscriberTypeIndex);
                  }

                  String intercomDialingCode;
                  if (cursor.isNull(intercomCodeIndex)) {
                     intercomDialingCode = null;
                  } else {
                     intercomDialingCode = cursor.getString(intercomCodeIndex);
                  }

                  String name;
                  if (cursor.isNull(nameIndex)) {
                     name = null;
                  } else {
                     name = cursor.getString(nameIndex);
                  }

                  String department;
                  if (cursor.isNull(departmentIndex)) {
                     department = null;
                  } else {
                     department = cursor.getString(departmentIndex);
                  }

                  // Arguments follow the table's column order, the same order the insert adapter
                  // binds.
                  MlhgMember member = new MlhgMember(groupNameValue, memberDirectoryNumber, loginLogoutSupported, loggedIn, subscriberType, intercomDialingCode, name, department);
                  result.add(member);
               }

               list = result;
            } finally {
               // The cursor is closed even when reading a row throws.
               cursor.close();
            }

            return list;
         }

         // The pooled query is released only when this Callable is finalized, because each run of
         // the flow reuses the bound query.
         @Override
         public void finalize() {
            query.release();
         }
      }));
   }

   @Override
   public Object getMembers(String groupName, Continuation<? super List<MlhgMember>> completion) {
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mlhg_members WHERE group_name=?\n        ORDER BY member_directory_number ASC", 1);
      // A null group name is bound as SQL NULL; since group_name = NULL is never true in SQL, the
      // result is then an empty list.
      if (groupName == null) {
         query.bindNull(1);
      } else {
         query.bindString(1, groupName);
      }

      final CancellationSignal cancellationSignal = new CancellationSignal();
      return RoomCoroutines.executeInTransaction(this.database, false, cancellationSignal, (Callable)(new Callable() {
         @Override
         public Object call() {
            Cursor cursor = DBUtil.query(MemberDao.this.database, query, false, (CancellationSignal)null);

            List list;
            try {
               int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_name");
               int memberNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "member_directory_number");
               int loginLogoutIndex = CursorUtil.getColumnIndexOrThrow(cursor, "login_logout_supported");
               int loggedInIndex = CursorUtil.getColumnIndexOrThrow(cursor, "logged_in");
               int subscriberTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscriber_type");
               int intercomCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "intercom_dialing_Code");
               int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
               int departmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "department");
               List result = (List)(new ArrayList(cursor.getCount()));

               while(cursor.moveToNext()) {
                  String groupNameValue;
                  if (cursor.isNull(groupNameIndex)) {
                     groupNameValue = null;
                  } else {
                     groupNameValue = cursor.getString(groupNameIndex);
                  }

                  String memberDirectoryNumber;
                  if (cursor.isNull(memberNumberIndex)) {
                     memberDirectoryNumber = null;
                  } else {
                     memberDirectoryNumber = cursor.getString(memberNumberIndex);
                  }

                  boolean loginLogoutSupported;
                  if (cursor.getInt(loginLogoutIndex) != 0) {
                     loginLogoutSupported = true;
                  } else {
                     loginLogoutSupported = false;
                  }

                  boolean loggedIn;
                  if (cursor.getInt(loggedInIndex) != 0) {
                     loggedIn = true;
                  } else {
                     loggedIn = false;
                  }

                  String subscriberType;
                  if (cursor.isNull(subscriberTypeIndex)) {
                     subscriberType = null;
                  } else {
                     subscriberType = cursor.getString(subscriberTypeIndex);
                  }

                  String intercomDialingCode;
                  if (cursor.isNull(intercomCodeIndex)) {
                     intercomDialingCode = null;
                  } else {
                     intercomDialingCode = cursor.getString(intercomCodeIndex);
                  }

                  String name;
                  if (cursor.isNull(nameIndex)) {
                     name = null;
                  } else {
                     name = cursor.getString(nameIndex);
                  }

                  String department;
                  if (cursor.isNull(departmentIndex)) {
                     department = null;
                  } else {
                     department = cursor.getString(departmentIndex);
                  }

                  MlhgMember member = new MlhgMember(groupNameValue, memberDirectoryNumber, loginLogoutSupported, loggedIn, subscriberType, intercomDialingCode, name, department);
                  result.add(member);
               }

               list = result;
            } finally {
               cursor.close();
               // This query runs only once, so it goes back to the pool as soon as the rows are
               // read, whether or not the mapping succeeded.
               query.release();
            }

            return list;
         }
      }), completion);
   }

   /**
    * Both adapters are built against the same database as the queries.
    */
   public MemberDao(RoomDatabase db) {
      this.database = db;
      this.insertAdapter = new EntityInsertionAdapter(db) {
         @Override
         public void bind(SupportSQLiteStatement statement, Object o) {
            MlhgMember value = (MlhgMember) o;
            // Positions 1 to 8 follow the column list of the INSERT in createQuery; each nullable
            // text field binds NULL when it is null.
            if (value.groupName == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.groupName);
            }

            if (value.memberDirectoryNumber == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.memberDirectoryNumber);
            }

            // Booleans become 1 or 0, the values the read side maps back with a nonzero test.
            statement.bindLong(3, (long)(value.isLoginLogoutSupported?1:0));
            statement.bindLong(4, (long)(value.isLoggedIn?1:0));
            if (value.subscriberType == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, value.subscriberType);
            }

            if (value.intercomDialingCode == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, value.intercomDialingCode);
            }

            if (value.name == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, value.name);
            }

            if (value.department == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, value.department);
            }

         }

         @Override
         public String createQuery() {
            // OR REPLACE makes re-inserting a known member overwrite its row instead of failing.
            return "INSERT OR REPLACE INTO `mlhg_members` (`group_name`,`member_directory_number`,`login_logout_supported`,`logged_in`,`subscriber_type`,`intercom_dialing_Code`,`name`,`department`) VALUES (?,?,?,?,?,?,?,?)";
         }
      };
      this.deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
         @Override
         public void bind(SupportSQLiteStatement statement, Object o) {
            // Only the two key fields are bound; the member's other fields do not affect which row
            // is deleted.
            MlhgMember value = (MlhgMember) o;
            if (value.groupName == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value.groupName);
            }

            if (value.memberDirectoryNumber == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, value.memberDirectoryNumber);
            }

         }

         @Override
         public String createQuery() {
            // A member with a null group name or number binds NULL, and = NULL never matches, so
            // such a row is not deleted.
            return "DELETE FROM `mlhg_members` WHERE `group_name` = ? AND `member_directory_number` = ?";
         }
      };
   }
}
