/*
 * Maps the RawContact table to and from Java objects on a Room database. The constructor prepares
 * one statement object for each kind of write. Each public method either binds its arguments into
 * one of those statements or builds a SQL string, then runs it against __db inside a callable
 * handed to RoomCoroutines. The insert and full-update writers flatten a RawContact into 35
 * columns: 14 of its own and 21 from its embedded data. Enums and dates become text through one
 * shared converter, and booleans become 0 or 1; the readers undo that row by row. Every read
 * except getDeletedContacts keeps only rows whose isDeleted is 0.
 */
package max;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.cysadex.contacts.model.remote.RemoteEmailType;
import com.cysadex.contacts.model.remote.RemotePhoneType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.Room;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Implements the RawContactDao operations. Every override takes a Continuation last and returns
 * Object, which is the Java shape of a Kotlin suspend function. The Object handed back is whatever
 * RoomCoroutines, a delegated callable or the super call returns. All fields are final and set
 * once in the constructor, so one instance serves any number of calls. The shared statement
 * objects it holds are reused across those calls.
 */
public final class RawContactRoomDao extends RawContactDao {
  /**
   * The database that every adapter and shared statement is compiled against, and on which every
   * callable begins and ends its transactions and opens its cursors. Because they all use this one
   * object, the statements run inside the transactions the callables begin on it.
   */
  public final RoomDatabase __db;

  /**
   * Batch writer for whole RawContact objects; fetchIds drives it through insertAllGetIds. Its SQL
   * uses INSERT OR IGNORE, so an element whose row would break a uniqueness constraint is skipped.
   * The rest of the batch still goes in and no exception is raised.
   */
  public final AbstractBatchWriter<RawContact> __insertAdapterOfRawContact;

  /**
   * Adapter that deletes by uid alone. Its accumulate binds only the uid, so every other field of
   * the passed RawContact is ignored. countItems drives it through countAll.
   */
  public final ElementCounter<RawContact> __deleteAdapterOfRawContact;

  /**
   * Adapter for RawContactUpdate objects, which applyUpdates drives. It rewrites 25 of the 35
   * columns of the row with the same uid. The ten columns its SQL never names keep whatever they
   * held before.
   */
  public final ElementCounter<RawContactUpdate> __partialUpdateAdapterOfRawContactUpdate;

  /**
   * Adapter that overwrites all 35 columns of the row whose uid equals the element's uid.
   * deleteItems drives it through countAll and resolves with what countAll returns.
   */
  public final ElementCounter<RawContact> __updateAdapterOfRawContact;

  /**
   * One converter instance shared by every binder and reader. Enums (connection mode, email type,
   * phone type) and Date values pass through it into text and back. Every from... result is
   * null-checked before binding, and a null becomes a bound SQL NULL.
   */
  public final ContactGroupConverter __contactGroupConverter = new ContactGroupConverter();

  /**
   * Shared statement behind deleteRawContactsForAccount. It deletes every row whose
   * contactSourceAccount equals the one bound value.
   */
  public final SharedSQLiteStatement __deleteBySourceAccountStatement;

  /**
   * Shared statement behind upsertRawContact. It changes displayContactId, isPrimaryContact and
   * isLinked of the row with one uid, and never adds a row.
   */
  public final SharedSQLiteStatement __updateLinkStatement;

  /**
   * Shared statement behind clearSyncState. It deletes every row of the table with no condition.
   */
  public final SharedSQLiteStatement __deleteAllStatement;

  /**
   * Shared statement behind resetDirtyFlags. It deletes the rows whose stored contactType text is
   * IM.
   */
  public final SharedSQLiteStatement __deleteImStatement;

  /**
   * Shared statement behind insertRawContactData. It updates dataHash, the three photo columns and
   * both timestamps of the row with one uid.
   */
  public final SharedSQLiteStatement __updatePhotoStatement;

  public RawContactRoomDao(final RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass gives the SQL through createQuery and a bind method that fills one
    // element's values. If the writer reuses the compiled statement across elements, SQLite keeps
    // the previous element's bindings until they are overwritten. That is why every branch below
    // binds something at its index, NULL included, rather than skipping it.
    this.__insertAdapterOfRawContact = new AbstractBatchWriter<RawContact>(__db) {
      @Override
      public String createQuery() {
        // Names the 35 columns in the order bind fills them: 1 is uid, 2 to 14 are the
        // RawContact's own fields, and 15 to 35 are the embedded data. nullif(?, 0) makes a uid of
        // 0 arrive in the column as NULL, while any other value is stored as given. For example,
        // uid 0 is stored as NULL and uid 42 as 42.
        return "INSERT OR IGNORE INTO `RawContact` (`uid`,`serverUid`,`displayContactId`,`contactGroupId`,`nativeContactRawId`,`contactType`,`dataHash`,`contactSourceAccount`,`isAdditionalNumber`,`isLargeBGContact`,`isLinked`,`isPrimaryContact`,`updatedFromServer`,`lastUpdated`,`directoryNumber`,`givenName`,`familyName`,`chatAddress`,`sms`,`preferredEmail`,`email1`,`email2`,`otherPhone`,`fax`,`cellPhone`,`workPhone`,`homePhone`,`preferredPhone`,`organization`,`jobTitle`,`nickname`,`isDeleted`,`photo`,`photoHash`,`isPhotoResolved`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RawContact value) {
        // uid is a primitive long, so it is always bound as a number. The nullif in the SQL is the
        // only place where 0 is treated specially.
        stmt.bindLong(1, value.uid);
        // A Java null becomes SQL NULL, not the text null and not an empty string. The readers
        // test isNull and turn NULL back into Java null, so nullable strings round-trip unchanged.
        if (value.serverUid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverUid);
        }
        if (value.displayContactId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.displayContactId);
        }
        if (value.contactGroupId == null) {
          stmt.bindNull(4);
        } else {
          // contactGroupId is a boxed Long. The null check must come first, because bindLong takes
          // a primitive and unboxing a null Long throws NullPointerException. nativeContactRawId
          // below is handled the same way.
          stmt.bindLong(4, value.contactGroupId);
        }
        if (value.nativeContactRawId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.nativeContactRawId);
        }
        // contactType is stored as the converter's text form. That stored text is what the queries
        // compare with the literals CP and IM, so the converter's output decides which rows those
        // queries see.
        final String _tmp = __contactGroupConverter.fromConnectionMode(value.contactType);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.dataHash == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.dataHash);
        }
        if (value.contactSourceAccount == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.contactSourceAccount);
        }
        // Each boolean is stored as 1 for true and 0 for false. The readers map any nonzero
        // integer back to true, so a column holding 2 would also read as true.
        final int _tmp_1 = value.isAdditionalNumber ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2 = value.isLargeBGContact ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3 = value.isLinked ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4 = value.isPrimaryContact ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        // Both dates are stored as the converter's text, not as numbers. getContacts compares
        // lastUpdated with updatedFromServer as stored values, so that comparison follows the
        // ordering of this text.
        final String _tmp_5 = __contactGroupConverter.fromDate(value.updatedFromServer);
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6 = __contactGroupConverter.fromDate(value.lastUpdated);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        // Columns 15 to 35 come from the embedded ContactFields. A non-null data object binds all
        // 21 of them from its fields, and a null one takes the else branch and binds NULL at each
        // index.
        final ContactFields _tmpData = value.data;
        if (_tmpData != null) {
          if (_tmpData.directoryNumber == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpData.directoryNumber);
          }
          if (_tmpData.givenName == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpData.givenName);
          }
          if (_tmpData.familyName == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpData.familyName);
          }
          if (_tmpData.chatAddress == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpData.chatAddress);
          }
          if (_tmpData.sms == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpData.sms);
          }
          // preferredEmail is an enum and goes through the converter like contactType; a null
          // result is stored as NULL.
          final String _tmp_7 = __contactGroupConverter.fromEmailType(_tmpData.preferredEmail);
          if (_tmp_7 == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmp_7);
          }
          if (_tmpData.email1 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpData.email1);
          }
          if (_tmpData.email2 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpData.email2);
          }
          if (_tmpData.otherPhone == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpData.otherPhone);
          }
          if (_tmpData.fax == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpData.fax);
          }
          if (_tmpData.cellPhone == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpData.cellPhone);
          }
          if (_tmpData.workPhone == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpData.workPhone);
          }
          if (_tmpData.homePhone == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpData.homePhone);
          }
          // preferredPhone follows the same rule as preferredEmail: it is stored as converter
          // text, or as NULL when the converter gives null.
          final String _tmp_8 = __contactGroupConverter.fromPhoneType(_tmpData.preferredPhone);
          if (_tmp_8 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmp_8);
          }
          if (_tmpData.organization == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpData.organization);
          }
          if (_tmpData.jobTitle == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpData.jobTitle);
          }
          if (_tmpData.nickname == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpData.nickname);
          }
          // isDeleted lives inside the embedded data, so it is written as 0 or 1 only when data is
          // present. That column is the one every read query in this class filters on.
          final int _tmp_9 = _tmpData.isDeleted ? 1 : 0;
          stmt.bindLong(32, _tmp_9);
          // The photo bytes are written as a BLOB with bindBlob and read back with getBlob. A null
          // array is stored as NULL.
          if (_tmpData.photo == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindBlob(33, _tmpData.photo);
          }
          if (_tmpData.photoHash == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpData.photoHash);
          }
          // isPhotoResolved is the last embedded column, at index 35, and is stored as 0 or 1 like
          // the other flags.
          final int _tmp_10 = _tmpData.isPhotoResolved ? 1 : 0;
          stmt.bindLong(35, _tmp_10);
        } else {
          // Binds NULL at 15 to 34 in five groups of four, then at 35 alone: 20 plus 1 gives the
          // 21 embedded columns. Such a row has isDeleted NULL. In SQL, NULL = 0 and NULL = 1 are
          // both unknown, so no read query in this class returns a row written with null data.
          NullBindings.bindNulls(stmt, 15, 16, 17, 18);
          NullBindings.bindNulls(stmt, 19, 20, 21, 22);
          NullBindings.bindNulls(stmt, 23, 24, 25, 26);
          NullBindings.bindNulls(stmt, 27, 28, 29, 30);
          NullBindings.bindNulls(stmt, 31, 32, 33, 34);
          stmt.bindNull(35);
        }
      }
    };
    // Delete adapter: createQuery gives the keyed DELETE, and accumulate binds the key of each
    // element that countAll is given.
    this.__deleteAdapterOfRawContact = new ElementCounter<RawContact>(__db) {
      @Override
      public String createQuery() {
        // Only uid decides which row goes. An element whose uid matches no row deletes nothing and
        // raises no error.
        return "DELETE FROM `RawContact` WHERE `uid` = ?";
      }

      @Override
      public void accumulate(SupportSQLiteStatement stmt, RawContact value) {
        stmt.bindLong(1, value.uid);
      }
    };
    // Each accumulate call fills 26 placeholders: 25 SET values, followed by the uid again for the
    // WHERE clause.
    this.__partialUpdateAdapterOfRawContactUpdate = new ElementCounter<RawContactUpdate>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint violation and backs out that
        // statement's own changes. The ten columns left out are displayContactId, contactGroupId,
        // nativeContactRawId, contactSourceAccount, isLinked, isPrimaryContact, isDeleted, photo,
        // photoHash and isPhotoResolved. Link, deletion and photo state therefore survive a
        // partial update.
        return "UPDATE OR ABORT `RawContact` SET `uid` = ?,`serverUid` = ?,`contactType` = ?,`isAdditionalNumber` = ?,`isLargeBGContact` = ?,`dataHash` = ?,`updatedFromServer` = ?,`lastUpdated` = ?,`directoryNumber` = ?,`givenName` = ?,`familyName` = ?,`chatAddress` = ?,`sms` = ?,`preferredEmail` = ?,`email1` = ?,`email2` = ?,`otherPhone` = ?,`fax` = ?,`cellPhone` = ?,`workPhone` = ?,`homePhone` = ?,`preferredPhone` = ?,`organization` = ?,`jobTitle` = ?,`nickname` = ? WHERE `uid` = ?";
      }

      @Override
      public void accumulate(SupportSQLiteStatement stmt, RawContactUpdate value) {
        // Index 1 sets uid to the element's own uid, and index 26 selects the row by that same
        // value, so the row keeps its key. Binding a different value at one of the two would give
        // a matched row a new uid.
        stmt.bindLong(1, value.uid);
        if (value.serverUid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverUid);
        }
        final String _tmp = __contactGroupConverter.fromConnectionMode(value.contactType);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // From here the indices follow the SET list, not the column order used by the insert:
        // isAdditionalNumber is 4, isLargeBGContact is 5, then dataHash is 6 and the two dates are
        // 7 and 8. Reordering the SQL means moving these binds with it.
        final int _tmp_1 = value.isAdditionalNumber ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2 = value.isLargeBGContact ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        if (value.dataHash == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.dataHash);
        }
        final String _tmp_3 = __contactGroupConverter.fromDate(value.updatedFromServer);
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final String _tmp_4 = __contactGroupConverter.fromDate(value.lastUpdated);
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        // The update's embedded object carries only the 17 text and enum fields from
        // directoryNumber to nickname, which are bound at 9 to 25.
        final ContactDetailsUpdate _tmpD = value.data;
        if (_tmpD != null) {
          if (_tmpD.directoryNumber == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpD.directoryNumber);
          }
          if (_tmpD.givenName == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpD.givenName);
          }
          if (_tmpD.familyName == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpD.familyName);
          }
          if (_tmpD.chatAddress == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpD.chatAddress);
          }
          if (_tmpD.sms == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpD.sms);
          }
          final String _tmp_5 = __contactGroupConverter.fromEmailType(_tmpD.preferredEmail);
          if (_tmp_5 == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmp_5);
          }
          if (_tmpD.email1 == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpD.email1);
          }
          if (_tmpD.email2 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpD.email2);
          }
          if (_tmpD.otherPhone == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpD.otherPhone);
          }
          if (_tmpD.fax == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpD.fax);
          }
          if (_tmpD.cellPhone == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpD.cellPhone);
          }
          if (_tmpD.workPhone == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpD.workPhone);
          }
          if (_tmpD.homePhone == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpD.homePhone);
          }
          final String _tmp_6 = __contactGroupConverter.fromPhoneType(_tmpD.preferredPhone);
          if (_tmp_6 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmp_6);
          }
          if (_tmpD.organization == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpD.organization);
          }
          if (_tmpD.jobTitle == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpD.jobTitle);
          }
          if (_tmpD.nickname == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpD.nickname);
          }
        } else {
          // With no details object, positions 9 to 24 get NULL in four groups of four and 25 gets
          // NULL alone, 17 in all. All 17 detail columns of the row are cleared, not left as they
          // were.
          NullBindings.bindNulls(stmt, 9, 10, 11, 12);
          NullBindings.bindNulls(stmt, 13, 14, 15, 16);
          NullBindings.bindNulls(stmt, 17, 18, 19, 20);
          NullBindings.bindNulls(stmt, 21, 22, 23, 24);
          stmt.bindNull(25);
        }
        stmt.bindLong(26, value.uid);
      }
    };
    // Full-row update adapter. Its bind body uses the same indices 1 to 35 as the insert adapter,
    // plus 36 for the WHERE key. A column added to one adapter must be added to the other at the
    // same position.
    this.__updateAdapterOfRawContact = new ElementCounter<RawContact>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, uid included. For the matched row, uid is rewritten with the value it
        // already holds.
        return "UPDATE OR ABORT `RawContact` SET `uid` = ?,`serverUid` = ?,`displayContactId` = ?,`contactGroupId` = ?,`nativeContactRawId` = ?,`contactType` = ?,`dataHash` = ?,`contactSourceAccount` = ?,`isAdditionalNumber` = ?,`isLargeBGContact` = ?,`isLinked` = ?,`isPrimaryContact` = ?,`updatedFromServer` = ?,`lastUpdated` = ?,`directoryNumber` = ?,`givenName` = ?,`familyName` = ?,`chatAddress` = ?,`sms` = ?,`preferredEmail` = ?,`email1` = ?,`email2` = ?,`otherPhone` = ?,`fax` = ?,`cellPhone` = ?,`workPhone` = ?,`homePhone` = ?,`preferredPhone` = ?,`organization` = ?,`jobTitle` = ?,`nickname` = ?,`isDeleted` = ?,`photo` = ?,`photoHash` = ?,`isPhotoResolved` = ? WHERE `uid` = ?";
      }

      @Override
      public void accumulate(SupportSQLiteStatement stmt, RawContact value) {
        stmt.bindLong(1, value.uid);
        if (value.serverUid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverUid);
        }
        if (value.displayContactId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.displayContactId);
        }
        if (value.contactGroupId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.contactGroupId);
        }
        if (value.nativeContactRawId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.nativeContactRawId);
        }
        final String _tmp = __contactGroupConverter.fromConnectionMode(value.contactType);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.dataHash == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.dataHash);
        }
        if (value.contactSourceAccount == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.contactSourceAccount);
        }
        final int _tmp_1 = value.isAdditionalNumber ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2 = value.isLargeBGContact ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3 = value.isLinked ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4 = value.isPrimaryContact ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final String _tmp_5 = __contactGroupConverter.fromDate(value.updatedFromServer);
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_5);
        }
        final String _tmp_6 = __contactGroupConverter.fromDate(value.lastUpdated);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        // Same embedded-field binding as in the insert adapter. A null data here overwrites all 21
        // embedded columns of an existing row with NULL, isDeleted included, so that row then
        // drops out of every isDeleted-filtered query in this class.
        final ContactFields data = value.data;
        if (data != null) {
          if (data.directoryNumber == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, data.directoryNumber);
          }
          if (data.givenName == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, data.givenName);
          }
          if (data.familyName == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, data.familyName);
          }
          if (data.chatAddress == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, data.chatAddress);
          }
          if (data.sms == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, data.sms);
          }
          final String _tmp_7 = __contactGroupConverter.fromEmailType(data.preferredEmail);
          if (_tmp_7 == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmp_7);
          }
          if (data.email1 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, data.email1);
          }
          if (data.email2 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, data.email2);
          }
          if (data.otherPhone == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, data.otherPhone);
          }
          if (data.fax == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, data.fax);
          }
          if (data.cellPhone == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, data.cellPhone);
          }
          if (data.workPhone == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, data.workPhone);
          }
          if (data.homePhone == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, data.homePhone);
          }
          final String _tmp_8 = __contactGroupConverter.fromPhoneType(data.preferredPhone);
          if (_tmp_8 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmp_8);
          }
          if (data.organization == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, data.organization);
          }
          if (data.jobTitle == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, data.jobTitle);
          }
          if (data.nickname == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, data.nickname);
          }
          final int _tmp_9 = data.isDeleted ? 1 : 0;
          stmt.bindLong(32, _tmp_9);
          if (data.photo == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindBlob(33, data.photo);
          }
          if (data.photoHash == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, data.photoHash);
          }
          final int _tmp_10 = data.isPhotoResolved ? 1 : 0;
          stmt.bindLong(35, _tmp_10);
        } else {
          NullBindings.bindNulls(stmt, 15, 16, 17, 18);
          NullBindings.bindNulls(stmt, 19, 20, 21, 22);
          NullBindings.bindNulls(stmt, 23, 24, 25, 26);
          NullBindings.bindNulls(stmt, 27, 28, 29, 30);
          NullBindings.bindNulls(stmt, 31, 32, 33, 34);
          stmt.bindNull(35);
        }
        // Index 36 is the key the UPDATE matches on. If no row has that uid, nothing changes.
        stmt.bindLong(36, value.uid);
      }
    };
    // Each shared statement is reused between calls. A caller acquires it, binds, executes and
    // then releases it; acquiring without releasing keeps later callers from reusing the same
    // compiled statement.
    this.__deleteBySourceAccountStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RawContact WHERE contactSourceAccount = ?";
        return _query;
      }
    };
    this.__updateLinkStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The line breaks in the text are only whitespace in the SQL. No other column is touched,
        // so lastUpdated and updatedFromServer keep their values and a link change does not affect
        // which rows getContacts selects.
        final String _query = "UPDATE RawContact SET\n        displayContactId = ?,\n        isPrimaryContact = ?,\n        isLinked = ?\n        WHERE uid = ?";
        return _query;
      }
    };
    new AtomicBoolean(false);
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RawContact";
        return _query;
      }
    };
    this.__deleteImStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS acts like = for non-NULL values but returns false rather than NULL when contactType
        // is NULL. Rows with no type stay in place.
        final String _query = "DELETE FROM RawContact WHERE contactType IS 'IM'";
        return _query;
      }
    };
    this.__updatePhotoStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There are seven placeholders, in order: dataHash, photo, photoHash, isPhotoResolved,
        // lastUpdated, updatedFromServer, and then the uid for WHERE. insertRawContactData binds
        // at exactly these positions.
        final String _query = "UPDATE RawContact SET\n        dataHash = ?,\n        photo = ?,\n        photoHash = ?,\n        isPhotoResolved = ?,\n        lastUpdated = ?,\n        updatedFromServer = ?\n        WHERE uid = ?\n    ";
        return _query;
      }
    };
  }

  /**
   * Updates the link fields of the row with this uid and resolves with the number of rows changed.
   * An unknown uid changes nothing and resolves with 0, because this path never inserts.
   */
  @Override
  public Object upsertRawContact(final String displayContactId, final boolean isPrimaryContact,
      final boolean isLinked, final long uid, final Continuation<? super Integer> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        // The shared statement is taken before binding. The finally block below gives it back once
        // the transaction has begun, whether or not the update throws, so the next caller can
        // reuse it.
        final SupportSQLiteStatement _stmt = __updateLinkStatement.acquire();
        int _argIndex = 1;
        if (displayContactId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, displayContactId);
        }
        // Each index is assigned explicitly and must match the placeholder order of the shared
        // SQL: 1 is displayContactId, 2 is isPrimaryContact, 3 is isLinked and 4 is uid.
        _argIndex = 2;
        // true binds 1 and false binds 0, the same flag encoding the adapters use.
        final int _tmp = isPrimaryContact ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        final int _tmp_1 = isLinked ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, uid);
        // Binding finishes before __db.assertNotSuspendingTransaction() and __db.beginTransaction() are called. If getCount throws, __db.setTransactionSuccessful()
        // is skipped, and the finally block still runs __db.endTransaction() and the flag check.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns how many rows the UPDATE changed; with uid as the only
          // condition, that is 0 for an unknown uid. The int is boxed into the Integer that the
          // continuation receives.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __updateLinkStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Applies a list of partial updates and resolves with Unit. The value countAll returns is
   * dropped, so a caller cannot tell how many uids matched.
   */
  @Override
  public Object applyUpdates(final List<RawContactUpdate> updates,
      final Continuation<? super Unit> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // All updates in the list run between __db.beginTransaction() and __db.setTransactionSuccessful(). If one throws, __db.setTransactionSuccessful() is
        // skipped for the whole batch and only the finally call __db.endTransaction() runs.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
          __partialUpdateAdapterOfRawContactUpdate.countAll(updates);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Hands the whole write to UpdateRawContactCallable, passing this DAO and the value. The raw
   * Continuation cast only lines the argument up with the generic signature of
   * executeInTransactionCoroutine, and the callable's result is what the caller receives.
   */
  @Override
  public Object updateItem(RawContact value, Continuation<? super Integer> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new UpdateRawContactCallable(this, value), (Continuation) $completion);
  }

  /**
   * Deletes each listed contact's row by uid through the delete adapter, inside one transaction,
   * and resolves with the value countAll returns for the list.
   */
  @Override
  public Object countItems(List<? extends RawContact> list,
      Continuation<? super Integer> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
          // _result starts at 0 and is added to once. If countAll throws, setTransactionSuccessful
          // is never reached, so every delete already made for this list is rolled back together.
          int _result = 0;
          _result += __deleteAdapterOfRawContact.countAll(list);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Hands the insert of one contact to InsertRawContactCallable, passing this DAO and the value.
   * The Long it resolves with is that callable's result.
   */
  @Override
  public Object insertItem(RawContact value, Continuation<? super Long> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new InsertRawContactCallable(this, value), (Continuation) $completion);
  }

  /**
   * Inserts the whole list through the OR IGNORE writer in one transaction and resolves with the
   * list that insertAllGetIds returns.
   */
  @Override
  public Object fetchIds(List<? extends RawContact> list,
      Continuation<? super List<Long>> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the rows already added in this call, so the list is stored entirely or not at all. A row
        // skipped by OR IGNORE does not throw and does not roll the others back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertAdapterOfRawContact.insertAllGetIds(list);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Overrides the inherited syncMissingIds only to call it again through super, with the same list
   * and continuation.
   */
  @Override
  public Object syncMissingIds(List<? extends RawContact> list,
      Continuation<? super List<Long>> $completion) {
    // The anonymous Function1 is built and invoked at once with $completion. The call therefore
    // behaves like a direct super call, and its return value, either a result or a suspension
    // marker, is passed straight back.
    return new Function1() {
      @Override
      public Object invoke(Object __cont) {
        // The work is done by the inherited RemoteIdSource.syncMissingIds. Room's withTransaction
        // (room-ktx) is not on the classpath, so its DAO calls run without an enclosing
        // transaction.
        return RawContactRoomDao.super.syncMissingIds(list, (Continuation) __cont);
      }
    }.invoke($completion);
  }

  /**
   * Hands the delete of one contact to DeleteRawContactCallable, passing this DAO and the value.
   */
  @Override
  public Object deleteItem(RawContact value, Continuation<? super Integer> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new DeleteRawContactCallable(this, value), (Continuation) $completion);
  }

  /**
   * Writes every field of each listed contact over the row with the same uid, using the
   * full-update adapter, in one transaction. It resolves with the value countAll returns.
   */
  @Override
  public Object deleteItems(List<? extends RawContact> list,
      Continuation<? super Integer> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
          int _result = 0;
          _result += __updateAdapterOfRawContact.countAll(list);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Empties the RawContact table in one transaction and resolves with Unit. The number of deleted
   * rows is not reported.
   */
  @Override
  public Object clearSyncState(final Continuation<? super Unit> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // This path pairs a catch that rethrows with a trailing block, instead of using finally. A
        // change to one exit must be mirrored in the other, or one of the two paths would leave
        // the transaction open or the statement unreleased.
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        final Unit _result;
        try {
          // With no WHERE clause, SQLite deletes every row; the count executeUpdateDelete returns
          // is ignored.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          _result = Unit.INSTANCE;
        } catch (Throwable e) {
          __db.endTransaction();
          __deleteAllStatement.release(_stmt);
          throw e;
        }
        // This runs only when getCount and __db.setTransactionSuccessful() both returned normally. The catch above has
        // already handled the exceptional exit, so __db.endTransaction() runs exactly once either way.
        __db.endTransaction();
        __deleteAllStatement.release(_stmt);
        return _result;
      }
    }, $completion);
  }

  /**
   * Deletes, in one transaction, each row whose contactType is stored as IM, then resolves with
   * Unit. Rows of any other type are kept.
   */
  @Override
  public Object resetDirtyFlags(final Continuation<? super Unit> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final SupportSQLiteStatement _stmt = __deleteImStatement.acquire();
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        final Unit _result;
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          _result = Unit.INSTANCE;
        } catch (Throwable e) {
          __db.endTransaction();
          // The failure path mirrors clearSyncState: __db.endTransaction(), then c(_stmt), then rethrow, with
          // the a flag left as it is.
          __deleteImStatement.release(_stmt);
          throw e;
        }
        __db.endTransaction();
        __deleteImStatement.release(_stmt);
        return _result;
      }
    }, $completion);
  }

  /**
   * Deletes the rows whose chatAddress is in the given list, in one transaction. The SQL is
   * rebuilt on every call because the number of placeholders follows the list size, which is why
   * no shared statement is used here.
   */
  @Override
  public Object deleteRawContactsByKeys(final List<String> chatAddresses,
      final Continuation<? super Unit> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM RawContact WHERE chatAddress IN (");
        final int _inputSize = chatAddresses.size();
        // For three addresses the text becomes DELETE FROM RawContact WHERE chatAddress IN
        // (?,?,?). An empty list gives IN (), which SQLite accepts and which matches no row. A
        // very long list can exceed SQLite's limit on bound parameters and fail when compiled.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Binding starts at 1 and follows list order. A null element is bound as NULL, and since
        // chatAddress IN (NULL) is never true, it deletes nothing.
        for (String _item : chatAddresses) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // The SQL is built and bound before __db.assertNotSuspendingTransaction() and __db.beginTransaction(), and the result of getCount is
        // discarded. The method reports completion only, not how many rows went.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Same shape as deleteRawContactsByKeys, but keyed on nativeContactRawId with Long values. For
   * ids [7, null, 9] the SQL has three placeholders: rows with native id 7 or 9 are deleted, and
   * the null matches nothing.
   */
  @Override
  public Object deleteRawContactsByIds(final List<Long> ids,
      final Continuation<? super Unit> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM RawContact WHERE nativeContactRawId IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled from this call's own text. Its placeholder count equals
        // ids.size(), which the binding loop below fills one for one.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes all rows of one source account in a single transaction and resolves with Unit. The
   * number of rows removed is not returned.
   */
  @Override
  public Object deleteRawContactsForAccount(final String accountId,
      final Continuation<? super Unit> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The account is bound after the statement is taken, and a null account deletes nothing. A
        // failure rethrows after __db.endTransaction() and c(_stmt), as in clearSyncState.
        final SupportSQLiteStatement _stmt = __deleteBySourceAccountStatement.acquire();
        int _argIndex = 1;
        if (accountId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, accountId);
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        final Unit _result;
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          _result = Unit.INSTANCE;
        } catch (Throwable e) {
          __db.endTransaction();
          __deleteBySourceAccountStatement.release(_stmt);
          throw e;
        }
        __db.endTransaction();
        __deleteBySourceAccountStatement.release(_stmt);
        return _result;
      }
    }, $completion);
  }

  /**
   * Reads the rows marked deleted that have a serverUid and contactType CP, turning each into a
   * full RawContact. Rows that never got a serverUid are left out even when marked deleted.
   */
  @Override
  public Object getDeletedContacts(final Continuation<? super List<RawContact>> $completion) {
    // All three conditions must hold. For example, a row with isDeleted 1, a serverUid and type IM
    // is skipped, and so is a CP row marked deleted whose serverUid is NULL. isDeleted = 1 matches
    // only the stored integer 1.
    final String _sql = "SELECT * FROM RawContact\n        WHERE isDeleted = 1 \n        AND serverUid IS NOT NULL\n        AND contactType IS 'CP'";
    // The query is taken from Room's pool with 0 arguments because the SQL has no placeholders. It
    // is released in the callable's finally, after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // Passes false where the write methods pass true, and a CancellationSignal created anew for
    // each call. The callable below only reads and begins no transaction of its own.
    return RoomCoroutines.executeInTransaction(__db, false, _cancellationSignal, new Callable<List<RawContact>>() {
      @Override
      public List<RawContact> call() {
        // DBUtil.query runs the pooled query on __db and returns a cursor over all matching rows,
        // which the finally block closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once by name before the loop. getColumnIndexOrThrow
          // throws when a name is absent, so a table missing any of these 35 columns fails before
          // any row is read.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfServerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUid");
          final int _cursorIndexOfDisplayContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContactId");
          final int _cursorIndexOfContactGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactGroupId");
          final int _cursorIndexOfNativeContactRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeContactRawId");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "dataHash");
          final int _cursorIndexOfContactSourceAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "contactSourceAccount");
          final int _cursorIndexOfIsAdditionalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdditionalNumber");
          final int _cursorIndexOfIsLargeBGContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isLargeBGContact");
          final int _cursorIndexOfIsLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinked");
          final int _cursorIndexOfIsPrimaryContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryContact");
          final int _cursorIndexOfUpdatedFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedFromServer");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final int _cursorIndexOfDirectoryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "directoryNumber");
          final int _cursorIndexOfGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "givenName");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChatAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAddress");
          final int _cursorIndexOfSms = CursorUtil.getColumnIndexOrThrow(_cursor, "sms");
          final int _cursorIndexOfPreferredEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredEmail");
          final int _cursorIndexOfEmail1 = CursorUtil.getColumnIndexOrThrow(_cursor, "email1");
          final int _cursorIndexOfEmail2 = CursorUtil.getColumnIndexOrThrow(_cursor, "email2");
          final int _cursorIndexOfOtherPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "otherPhone");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
          final int _cursorIndexOfWorkPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "workPhone");
          final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
          final int _cursorIndexOfPreferredPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredPhone");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfPhotoHash = CursorUtil.getColumnIndexOrThrow(_cursor, "photoHash");
          final int _cursorIndexOfIsPhotoResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isPhotoResolved");
          // The list is sized from getCount, the number of rows in the cursor, so filling it does
          // not need to grow it.
          final List<RawContact> _result = new ArrayList<RawContact>(_cursor.getCount());
          // moveToNext walks rows in the order SQLite returns them. The query has no ORDER BY, so
          // that order is not fixed.
          while (_cursor.moveToNext()) {
            final RawContact _item;
            final long _tmpUid;
            // uid is read with getLong and no NULL check because the Java field is a primitive
            // long.
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpServerUid;
            if (_cursor.isNull(_cursorIndexOfServerUid)) {
              _tmpServerUid = null;
            } else {
              _tmpServerUid = _cursor.getString(_cursorIndexOfServerUid);
            }
            final String _tmpDisplayContactId;
            if (_cursor.isNull(_cursorIndexOfDisplayContactId)) {
              _tmpDisplayContactId = null;
            } else {
              _tmpDisplayContactId = _cursor.getString(_cursorIndexOfDisplayContactId);
            }
            final Long _tmpContactGroupId;
            if (_cursor.isNull(_cursorIndexOfContactGroupId)) {
              _tmpContactGroupId = null;
            } else {
              _tmpContactGroupId = _cursor.getLong(_cursorIndexOfContactGroupId);
            }
            final Long _tmpNativeContactRawId;
            if (_cursor.isNull(_cursorIndexOfNativeContactRawId)) {
              _tmpNativeContactRawId = null;
            } else {
              _tmpNativeContactRawId = _cursor.getLong(_cursorIndexOfNativeContactRawId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContactType);
            }
            final ConnectionMode _tmpContactType;
            // The stored text becomes a ConnectionMode again through the same converter that wrote
            // it. A NULL column reaches the converter as a null string.
            _tmpContactType = __contactGroupConverter.toConnectionMode(_tmp);
            final String _tmpDataHash;
            if (_cursor.isNull(_cursorIndexOfDataHash)) {
              _tmpDataHash = null;
            } else {
              _tmpDataHash = _cursor.getString(_cursorIndexOfDataHash);
            }
            final String _tmpContactSourceAccount;
            if (_cursor.isNull(_cursorIndexOfContactSourceAccount)) {
              _tmpContactSourceAccount = null;
            } else {
              _tmpContactSourceAccount = _cursor.getString(_cursorIndexOfContactSourceAccount);
            }
            final boolean _tmpIsAdditionalNumber;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdditionalNumber);
            // The flag reads as true for any nonzero value: 1 and 5 both give true, and only 0
            // gives false.
            _tmpIsAdditionalNumber = _tmp_1 != 0;
            final boolean _tmpIsLargeBGContact;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLargeBGContact);
            _tmpIsLargeBGContact = _tmp_2 != 0;
            final boolean _tmpIsLinked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLinked);
            _tmpIsLinked = _tmp_3 != 0;
            final boolean _tmpIsPrimaryContact;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryContact);
            _tmpIsPrimaryContact = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUpdatedFromServer)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfUpdatedFromServer);
            }
            final Date _tmpUpdatedFromServer;
            // The stored date text becomes a Date through the converter. A NULL column reaches it
            // as null.
            _tmpUpdatedFromServer = __contactGroupConverter.toDate(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfLastUpdated);
            }
            final Date _tmpLastUpdated;
            _tmpLastUpdated = __contactGroupConverter.toDate(_tmp_6);
            final ContactFields _tmpData;
            // data is set to null only when all 21 embedded columns, from directoryNumber to
            // isPhotoResolved, are NULL at once. One non-NULL value, such as a lone nickname, is
            // enough to build a ContactFields with the rest null. This is the inverse of the
            // writers, which bind NULL at all 21 when data is null.
            if (_cursor.isNull(_cursorIndexOfDirectoryNumber) && _cursor.isNull(_cursorIndexOfGivenName) && _cursor.isNull(_cursorIndexOfFamilyName) && _cursor.isNull(_cursorIndexOfChatAddress) && _cursor.isNull(_cursorIndexOfSms) && _cursor.isNull(_cursorIndexOfPreferredEmail) && _cursor.isNull(_cursorIndexOfEmail1) && _cursor.isNull(_cursorIndexOfEmail2) && _cursor.isNull(_cursorIndexOfOtherPhone) && _cursor.isNull(_cursorIndexOfFax) && _cursor.isNull(_cursorIndexOfCellPhone) && _cursor.isNull(_cursorIndexOfWorkPhone) && _cursor.isNull(_cursorIndexOfHomePhone) && _cursor.isNull(_cursorIndexOfPreferredPhone) && _cursor.isNull(_cursorIndexOfOrganization) && _cursor.isNull(_cursorIndexOfJobTitle) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfPhotoHash) && _cursor.isNull(_cursorIndexOfIsPhotoResolved)) {
              _tmpData = null;
            } else {
              final String _tmpDirectoryNumber;
              if (_cursor.isNull(_cursorIndexOfDirectoryNumber)) {
                _tmpDirectoryNumber = null;
              } else {
                _tmpDirectoryNumber = _cursor.getString(_cursorIndexOfDirectoryNumber);
              }
              final String _tmpGivenName;
              if (_cursor.isNull(_cursorIndexOfGivenName)) {
                _tmpGivenName = null;
              } else {
                _tmpGivenName = _cursor.getString(_cursorIndexOfGivenName);
              }
              final String _tmpFamilyName;
              if (_cursor.isNull(_cursorIndexOfFamilyName)) {
                _tmpFamilyName = null;
              } else {
                _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
              }
              final String _tmpChatAddress;
              if (_cursor.isNull(_cursorIndexOfChatAddress)) {
                _tmpChatAddress = null;
              } else {
                _tmpChatAddress = _cursor.getString(_cursorIndexOfChatAddress);
              }
              final String _tmpSms;
              if (_cursor.isNull(_cursorIndexOfSms)) {
                _tmpSms = null;
              } else {
                _tmpSms = _cursor.getString(_cursorIndexOfSms);
              }
              final RemoteEmailType _tmpPreferredEmail;
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfPreferredEmail)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfPreferredEmail);
              }
              _tmpPreferredEmail = __contactGroupConverter.toEmailType(_tmp_7);
              final String _tmpEmail1;
              if (_cursor.isNull(_cursorIndexOfEmail1)) {
                _tmpEmail1 = null;
              } else {
                _tmpEmail1 = _cursor.getString(_cursorIndexOfEmail1);
              }
              final String _tmpEmail2;
              if (_cursor.isNull(_cursorIndexOfEmail2)) {
                _tmpEmail2 = null;
              } else {
                _tmpEmail2 = _cursor.getString(_cursorIndexOfEmail2);
              }
              final String _tmpOtherPhone;
              if (_cursor.isNull(_cursorIndexOfOtherPhone)) {
                _tmpOtherPhone = null;
              } else {
                _tmpOtherPhone = _cursor.getString(_cursorIndexOfOtherPhone);
              }
              final String _tmpFax;
              if (_cursor.isNull(_cursorIndexOfFax)) {
                _tmpFax = null;
              } else {
                _tmpFax = _cursor.getString(_cursorIndexOfFax);
              }
              final String _tmpCellPhone;
              if (_cursor.isNull(_cursorIndexOfCellPhone)) {
                _tmpCellPhone = null;
              } else {
                _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
              }
              final String _tmpWorkPhone;
              if (_cursor.isNull(_cursorIndexOfWorkPhone)) {
                _tmpWorkPhone = null;
              } else {
                _tmpWorkPhone = _cursor.getString(_cursorIndexOfWorkPhone);
              }
              final String _tmpHomePhone;
              if (_cursor.isNull(_cursorIndexOfHomePhone)) {
                _tmpHomePhone = null;
              } else {
                _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
              }
              final RemotePhoneType _tmpPreferredPhone;
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfPreferredPhone)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfPreferredPhone);
              }
              _tmpPreferredPhone = __contactGroupConverter.toPhoneType(_tmp_8);
              final String _tmpOrganization;
              if (_cursor.isNull(_cursorIndexOfOrganization)) {
                _tmpOrganization = null;
              } else {
                _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
              }
              final String _tmpJobTitle;
              if (_cursor.isNull(_cursorIndexOfJobTitle)) {
                _tmpJobTitle = null;
              } else {
                _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
              }
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              final boolean _tmpIsDeleted;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_9 != 0;
              // The isDeleted passed here is a value the query has already required to be 1, so
              // every ContactFields this method builds reads as deleted.
              _tmpData = new ContactFields(_tmpDirectoryNumber,_tmpGivenName,_tmpFamilyName,_tmpChatAddress,_tmpSms,_tmpPreferredEmail,_tmpEmail1,_tmpEmail2,_tmpOtherPhone,_tmpFax,_tmpCellPhone,_tmpWorkPhone,_tmpHomePhone,_tmpPreferredPhone,_tmpOrganization,_tmpJobTitle,_tmpNickname,_tmpIsDeleted);
              if (_cursor.isNull(_cursorIndexOfPhoto)) {
                _tmpData.photo = null;
              } else {
                _tmpData.photo = _cursor.getBlob(_cursorIndexOfPhoto);
              }
              if (_cursor.isNull(_cursorIndexOfPhotoHash)) {
                _tmpData.photoHash = null;
              } else {
                _tmpData.photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
              }
              final boolean _tmpIsPhotoResolved;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsPhotoResolved);
              _tmpIsPhotoResolved = _tmp_10 != 0;
              _tmpData.isPhotoResolved = _tmpIsPhotoResolved;
            }
            // Only 15 values go into the constructor. The embedded values, the photo included,
            // travel inside _tmpData, which is null for an all-NULL row.
            _item = new RawContact(_tmpUid,_tmpServerUid,_tmpDisplayContactId,_tmpContactGroupId,_tmpNativeContactRawId,_tmpContactType,_tmpData,_tmpDataHash,_tmpContactSourceAccount,_tmpIsAdditionalNumber,_tmpIsLargeBGContact,_tmpIsLinked,_tmpIsPrimaryContact,_tmpUpdatedFromServer,_tmpLastUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query happen in finally, so a conversion
          // that throws partway through still frees both. The query object must not be used after
          // release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /** The rows getContacts selects: the changes to post. */
  @Override
  public Object getDirtyContacts(final Continuation<? super List<RawContact>> $completion) {
    // Each call runs getContacts afresh with its own query and cursor; nothing is cached between
    // the two methods.
    return getContacts($completion);
  }

  /**
   * Reads the non-deleted CP rows that count as changed locally, as full RawContact objects. A row
   * counts as changed when it has neither updatedFromServer nor serverUid, or when its lastUpdated
   * is later than its updatedFromServer.
   */
  @Override
  public Object getContacts(final Continuation<? super List<RawContact>> $completion) {
    // A row with updatedFromServer NULL and serverUid NULL is selected. One with updatedFromServer
    // NULL but a serverUid is not, because comparing with NULL is unknown. When both dates are
    // set, the row is selected only if lastUpdated sorts after updatedFromServer, and a NULL
    // lastUpdated never passes that second test.
    final String _sql = "SELECT * FROM RawContact\n        WHERE ((updatedFromServer IS NULL AND serverUid IS NULL) OR lastUpdated > updatedFromServer)\n        AND contactType IS 'CP'\n        AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCoroutines.executeInTransaction(__db, false, _cancellationSignal, new Callable<List<RawContact>>() {
      @Override
      public List<RawContact> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfServerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUid");
          final int _cursorIndexOfDisplayContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContactId");
          final int _cursorIndexOfContactGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactGroupId");
          final int _cursorIndexOfNativeContactRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeContactRawId");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "dataHash");
          final int _cursorIndexOfContactSourceAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "contactSourceAccount");
          final int _cursorIndexOfIsAdditionalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdditionalNumber");
          final int _cursorIndexOfIsLargeBGContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isLargeBGContact");
          final int _cursorIndexOfIsLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinked");
          final int _cursorIndexOfIsPrimaryContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryContact");
          final int _cursorIndexOfUpdatedFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedFromServer");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final int _cursorIndexOfDirectoryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "directoryNumber");
          final int _cursorIndexOfGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "givenName");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChatAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAddress");
          final int _cursorIndexOfSms = CursorUtil.getColumnIndexOrThrow(_cursor, "sms");
          final int _cursorIndexOfPreferredEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredEmail");
          final int _cursorIndexOfEmail1 = CursorUtil.getColumnIndexOrThrow(_cursor, "email1");
          final int _cursorIndexOfEmail2 = CursorUtil.getColumnIndexOrThrow(_cursor, "email2");
          final int _cursorIndexOfOtherPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "otherPhone");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
          final int _cursorIndexOfWorkPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "workPhone");
          final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
          final int _cursorIndexOfPreferredPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredPhone");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfPhotoHash = CursorUtil.getColumnIndexOrThrow(_cursor, "photoHash");
          final int _cursorIndexOfIsPhotoResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isPhotoResolved");
          // As in getDeletedContacts, the list is sized from the row count before the loop fills
          // it.
          final List<RawContact> _result = new ArrayList<RawContact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RawContact _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpServerUid;
            if (_cursor.isNull(_cursorIndexOfServerUid)) {
              _tmpServerUid = null;
            } else {
              _tmpServerUid = _cursor.getString(_cursorIndexOfServerUid);
            }
            final String _tmpDisplayContactId;
            if (_cursor.isNull(_cursorIndexOfDisplayContactId)) {
              _tmpDisplayContactId = null;
            } else {
              _tmpDisplayContactId = _cursor.getString(_cursorIndexOfDisplayContactId);
            }
            final Long _tmpContactGroupId;
            if (_cursor.isNull(_cursorIndexOfContactGroupId)) {
              _tmpContactGroupId = null;
            } else {
              _tmpContactGroupId = _cursor.getLong(_cursorIndexOfContactGroupId);
            }
            final Long _tmpNativeContactRawId;
            if (_cursor.isNull(_cursorIndexOfNativeContactRawId)) {
              _tmpNativeContactRawId = null;
            } else {
              _tmpNativeContactRawId = _cursor.getLong(_cursorIndexOfNativeContactRawId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContactType);
            }
            final ConnectionMode _tmpContactType;
            _tmpContactType = __contactGroupConverter.toConnectionMode(_tmp);
            final String _tmpDataHash;
            if (_cursor.isNull(_cursorIndexOfDataHash)) {
              _tmpDataHash = null;
            } else {
              _tmpDataHash = _cursor.getString(_cursorIndexOfDataHash);
            }
            final String _tmpContactSourceAccount;
            if (_cursor.isNull(_cursorIndexOfContactSourceAccount)) {
              _tmpContactSourceAccount = null;
            } else {
              _tmpContactSourceAccount = _cursor.getString(_cursorIndexOfContactSourceAccount);
            }
            final boolean _tmpIsAdditionalNumber;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdditionalNumber);
            _tmpIsAdditionalNumber = _tmp_1 != 0;
            final boolean _tmpIsLargeBGContact;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLargeBGContact);
            _tmpIsLargeBGContact = _tmp_2 != 0;
            final boolean _tmpIsLinked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLinked);
            _tmpIsLinked = _tmp_3 != 0;
            final boolean _tmpIsPrimaryContact;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryContact);
            _tmpIsPrimaryContact = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUpdatedFromServer)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfUpdatedFromServer);
            }
            final Date _tmpUpdatedFromServer;
            // updatedFromServer is both a filter column in this query and a returned value, so
            // callers receive the same timestamp the filter compared against.
            _tmpUpdatedFromServer = __contactGroupConverter.toDate(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfLastUpdated);
            }
            final Date _tmpLastUpdated;
            _tmpLastUpdated = __contactGroupConverter.toDate(_tmp_6);
            final ContactFields _tmpData;
            // This is the same all-NULL rule as in getDeletedContacts: data is null only when all 21
            // embedded columns are NULL. Since writers always bind isDeleted as 0 or 1 for
            // non-null data, such rows always come back with data.
            if (_cursor.isNull(_cursorIndexOfDirectoryNumber) && _cursor.isNull(_cursorIndexOfGivenName) && _cursor.isNull(_cursorIndexOfFamilyName) && _cursor.isNull(_cursorIndexOfChatAddress) && _cursor.isNull(_cursorIndexOfSms) && _cursor.isNull(_cursorIndexOfPreferredEmail) && _cursor.isNull(_cursorIndexOfEmail1) && _cursor.isNull(_cursorIndexOfEmail2) && _cursor.isNull(_cursorIndexOfOtherPhone) && _cursor.isNull(_cursorIndexOfFax) && _cursor.isNull(_cursorIndexOfCellPhone) && _cursor.isNull(_cursorIndexOfWorkPhone) && _cursor.isNull(_cursorIndexOfHomePhone) && _cursor.isNull(_cursorIndexOfPreferredPhone) && _cursor.isNull(_cursorIndexOfOrganization) && _cursor.isNull(_cursorIndexOfJobTitle) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfPhotoHash) && _cursor.isNull(_cursorIndexOfIsPhotoResolved)) {
              _tmpData = null;
            } else {
              final String _tmpDirectoryNumber;
              if (_cursor.isNull(_cursorIndexOfDirectoryNumber)) {
                _tmpDirectoryNumber = null;
              } else {
                _tmpDirectoryNumber = _cursor.getString(_cursorIndexOfDirectoryNumber);
              }
              final String _tmpGivenName;
              if (_cursor.isNull(_cursorIndexOfGivenName)) {
                _tmpGivenName = null;
              } else {
                _tmpGivenName = _cursor.getString(_cursorIndexOfGivenName);
              }
              final String _tmpFamilyName;
              if (_cursor.isNull(_cursorIndexOfFamilyName)) {
                _tmpFamilyName = null;
              } else {
                _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
              }
              final String _tmpChatAddress;
              if (_cursor.isNull(_cursorIndexOfChatAddress)) {
                _tmpChatAddress = null;
              } else {
                _tmpChatAddress = _cursor.getString(_cursorIndexOfChatAddress);
              }
              final String _tmpSms;
              if (_cursor.isNull(_cursorIndexOfSms)) {
                _tmpSms = null;
              } else {
                _tmpSms = _cursor.getString(_cursorIndexOfSms);
              }
              final RemoteEmailType _tmpPreferredEmail;
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfPreferredEmail)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfPreferredEmail);
              }
              _tmpPreferredEmail = __contactGroupConverter.toEmailType(_tmp_7);
              final String _tmpEmail1;
              if (_cursor.isNull(_cursorIndexOfEmail1)) {
                _tmpEmail1 = null;
              } else {
                _tmpEmail1 = _cursor.getString(_cursorIndexOfEmail1);
              }
              final String _tmpEmail2;
              if (_cursor.isNull(_cursorIndexOfEmail2)) {
                _tmpEmail2 = null;
              } else {
                _tmpEmail2 = _cursor.getString(_cursorIndexOfEmail2);
              }
              final String _tmpOtherPhone;
              if (_cursor.isNull(_cursorIndexOfOtherPhone)) {
                _tmpOtherPhone = null;
              } else {
                _tmpOtherPhone = _cursor.getString(_cursorIndexOfOtherPhone);
              }
              final String _tmpFax;
              if (_cursor.isNull(_cursorIndexOfFax)) {
                _tmpFax = null;
              } else {
                _tmpFax = _cursor.getString(_cursorIndexOfFax);
              }
              final String _tmpCellPhone;
              if (_cursor.isNull(_cursorIndexOfCellPhone)) {
                _tmpCellPhone = null;
              } else {
                _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
              }
              final String _tmpWorkPhone;
              if (_cursor.isNull(_cursorIndexOfWorkPhone)) {
                _tmpWorkPhone = null;
              } else {
                _tmpWorkPhone = _cursor.getString(_cursorIndexOfWorkPhone);
              }
              final String _tmpHomePhone;
              if (_cursor.isNull(_cursorIndexOfHomePhone)) {
                _tmpHomePhone = null;
              } else {
                _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
              }
              final RemotePhoneType _tmpPreferredPhone;
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfPreferredPhone)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfPreferredPhone);
              }
              _tmpPreferredPhone = __contactGroupConverter.toPhoneType(_tmp_8);
              final String _tmpOrganization;
              if (_cursor.isNull(_cursorIndexOfOrganization)) {
                _tmpOrganization = null;
              } else {
                _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
              }
              final String _tmpJobTitle;
              if (_cursor.isNull(_cursorIndexOfJobTitle)) {
                _tmpJobTitle = null;
              } else {
                _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
              }
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              final boolean _tmpIsDeleted;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
              // isDeleted always reads false here, because the query admits only rows where it is
              // 0.
              _tmpIsDeleted = _tmp_9 != 0;
              // As in getDeletedContacts, the three photo fields are set after construction because
              // ContactFields' constructor does not take them.
              _tmpData = new ContactFields(_tmpDirectoryNumber,_tmpGivenName,_tmpFamilyName,_tmpChatAddress,_tmpSms,_tmpPreferredEmail,_tmpEmail1,_tmpEmail2,_tmpOtherPhone,_tmpFax,_tmpCellPhone,_tmpWorkPhone,_tmpHomePhone,_tmpPreferredPhone,_tmpOrganization,_tmpJobTitle,_tmpNickname,_tmpIsDeleted);
              if (_cursor.isNull(_cursorIndexOfPhoto)) {
                _tmpData.photo = null;
              } else {
                _tmpData.photo = _cursor.getBlob(_cursorIndexOfPhoto);
              }
              if (_cursor.isNull(_cursorIndexOfPhotoHash)) {
                _tmpData.photoHash = null;
              } else {
                _tmpData.photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
              }
              final boolean _tmpIsPhotoResolved;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsPhotoResolved);
              _tmpIsPhotoResolved = _tmp_10 != 0;
              _tmpData.isPhotoResolved = _tmpIsPhotoResolved;
            }
            // The constructor order is the same as in getDeletedContacts, with data before dataHash.
            // Keep every reader in step with RawContact's constructor.
            _item = new RawContact(_tmpUid,_tmpServerUid,_tmpDisplayContactId,_tmpContactGroupId,_tmpNativeContactRawId,_tmpContactType,_tmpData,_tmpDataHash,_tmpContactSourceAccount,_tmpIsAdditionalNumber,_tmpIsLargeBGContact,_tmpIsLinked,_tmpIsPrimaryContact,_tmpUpdatedFromServer,_tmpLastUpdated);
            _result.add(_item);
          }
          // The list is empty, never null, when nothing matches.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Reads every non-deleted row of any type into the flat SimplifiedRawContact, which has no
   * embedded data object and no timestamps.
   */
  @Override
  public Object getRawContacts(final Continuation<? super List<SimplifiedRawContact>> $completion) {
    // There is no type or account condition: CP rows, IM rows and rows of any other type all come
    // back when isDeleted is 0.
    final String _sql = "SELECT * FROM RawContact WHERE isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCoroutines.executeInTransaction(__db, false, _cancellationSignal, new Callable<List<SimplifiedRawContact>>() {
      @Override
      public List<SimplifiedRawContact> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfServerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUid");
          final int _cursorIndexOfDisplayContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContactId");
          final int _cursorIndexOfContactGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactGroupId");
          final int _cursorIndexOfNativeContactRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeContactRawId");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "dataHash");
          final int _cursorIndexOfContactSourceAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "contactSourceAccount");
          final int _cursorIndexOfIsAdditionalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdditionalNumber");
          final int _cursorIndexOfIsLargeBGContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isLargeBGContact");
          final int _cursorIndexOfIsLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinked");
          final int _cursorIndexOfIsPrimaryContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryContact");
          // Unlike the RawContact readers, no index is taken for updatedFromServer or lastUpdated,
          // because SimplifiedRawContact has nowhere to hold them. The 33 names looked up here are
          // all the other columns.
          final int _cursorIndexOfDirectoryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "directoryNumber");
          final int _cursorIndexOfGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "givenName");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChatAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAddress");
          final int _cursorIndexOfSms = CursorUtil.getColumnIndexOrThrow(_cursor, "sms");
          final int _cursorIndexOfPreferredEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredEmail");
          final int _cursorIndexOfEmail1 = CursorUtil.getColumnIndexOrThrow(_cursor, "email1");
          final int _cursorIndexOfEmail2 = CursorUtil.getColumnIndexOrThrow(_cursor, "email2");
          final int _cursorIndexOfOtherPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "otherPhone");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
          final int _cursorIndexOfWorkPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "workPhone");
          final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
          final int _cursorIndexOfPreferredPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredPhone");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfPhotoHash = CursorUtil.getColumnIndexOrThrow(_cursor, "photoHash");
          final int _cursorIndexOfIsPhotoResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isPhotoResolved");
          final List<SimplifiedRawContact> _result = new ArrayList<SimplifiedRawContact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SimplifiedRawContact _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpServerUid;
            if (_cursor.isNull(_cursorIndexOfServerUid)) {
              _tmpServerUid = null;
            } else {
              _tmpServerUid = _cursor.getString(_cursorIndexOfServerUid);
            }
            final String _tmpDisplayContactId;
            if (_cursor.isNull(_cursorIndexOfDisplayContactId)) {
              _tmpDisplayContactId = null;
            } else {
              _tmpDisplayContactId = _cursor.getString(_cursorIndexOfDisplayContactId);
            }
            final Long _tmpContactGroupId;
            if (_cursor.isNull(_cursorIndexOfContactGroupId)) {
              _tmpContactGroupId = null;
            } else {
              _tmpContactGroupId = _cursor.getLong(_cursorIndexOfContactGroupId);
            }
            final Long _tmpNativeContactRawId;
            if (_cursor.isNull(_cursorIndexOfNativeContactRawId)) {
              _tmpNativeContactRawId = null;
            } else {
              _tmpNativeContactRawId = _cursor.getLong(_cursorIndexOfNativeContactRawId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContactType);
            }
            final ConnectionMode _tmpContactType;
            _tmpContactType = __contactGroupConverter.toConnectionMode(_tmp);
            final String _tmpDataHash;
            if (_cursor.isNull(_cursorIndexOfDataHash)) {
              _tmpDataHash = null;
            } else {
              _tmpDataHash = _cursor.getString(_cursorIndexOfDataHash);
            }
            final String _tmpContactSourceAccount;
            if (_cursor.isNull(_cursorIndexOfContactSourceAccount)) {
              _tmpContactSourceAccount = null;
            } else {
              _tmpContactSourceAccount = _cursor.getString(_cursorIndexOfContactSourceAccount);
            }
            final boolean _tmpIsAdditionalNumber;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdditionalNumber);
            _tmpIsAdditionalNumber = _tmp_1 != 0;
            final boolean _tmpIsLargeBGContact;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLargeBGContact);
            _tmpIsLargeBGContact = _tmp_2 != 0;
            final boolean _tmpIsLinked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLinked);
            _tmpIsLinked = _tmp_3 != 0;
            final boolean _tmpIsPrimaryContact;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryContact);
            _tmpIsPrimaryContact = _tmp_4 != 0;
            // Embedded columns are read one by one with no all-NULL test, because the flat object
            // always exists; each NULL simply becomes a null field.
            final String _tmpDirectoryNumber;
            if (_cursor.isNull(_cursorIndexOfDirectoryNumber)) {
              _tmpDirectoryNumber = null;
            } else {
              _tmpDirectoryNumber = _cursor.getString(_cursorIndexOfDirectoryNumber);
            }
            final String _tmpGivenName;
            if (_cursor.isNull(_cursorIndexOfGivenName)) {
              _tmpGivenName = null;
            } else {
              _tmpGivenName = _cursor.getString(_cursorIndexOfGivenName);
            }
            final String _tmpFamilyName;
            if (_cursor.isNull(_cursorIndexOfFamilyName)) {
              _tmpFamilyName = null;
            } else {
              _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
            }
            final String _tmpChatAddress;
            if (_cursor.isNull(_cursorIndexOfChatAddress)) {
              _tmpChatAddress = null;
            } else {
              _tmpChatAddress = _cursor.getString(_cursorIndexOfChatAddress);
            }
            final String _tmpSms;
            if (_cursor.isNull(_cursorIndexOfSms)) {
              _tmpSms = null;
            } else {
              _tmpSms = _cursor.getString(_cursorIndexOfSms);
            }
            final RemoteEmailType _tmpPreferredEmail;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPreferredEmail)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPreferredEmail);
            }
            _tmpPreferredEmail = __contactGroupConverter.toEmailType(_tmp_5);
            final String _tmpEmail1;
            if (_cursor.isNull(_cursorIndexOfEmail1)) {
              _tmpEmail1 = null;
            } else {
              _tmpEmail1 = _cursor.getString(_cursorIndexOfEmail1);
            }
            final String _tmpEmail2;
            if (_cursor.isNull(_cursorIndexOfEmail2)) {
              _tmpEmail2 = null;
            } else {
              _tmpEmail2 = _cursor.getString(_cursorIndexOfEmail2);
            }
            final String _tmpOtherPhone;
            if (_cursor.isNull(_cursorIndexOfOtherPhone)) {
              _tmpOtherPhone = null;
            } else {
              _tmpOtherPhone = _cursor.getString(_cursorIndexOfOtherPhone);
            }
            final String _tmpFax;
            if (_cursor.isNull(_cursorIndexOfFax)) {
              _tmpFax = null;
            } else {
              _tmpFax = _cursor.getString(_cursorIndexOfFax);
            }
            final String _tmpCellPhone;
            if (_cursor.isNull(_cursorIndexOfCellPhone)) {
              _tmpCellPhone = null;
            } else {
              _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
            }
            final String _tmpWorkPhone;
            if (_cursor.isNull(_cursorIndexOfWorkPhone)) {
              _tmpWorkPhone = null;
            } else {
              _tmpWorkPhone = _cursor.getString(_cursorIndexOfWorkPhone);
            }
            final String _tmpHomePhone;
            if (_cursor.isNull(_cursorIndexOfHomePhone)) {
              _tmpHomePhone = null;
            } else {
              _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
            }
            final RemotePhoneType _tmpPreferredPhone;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPreferredPhone)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPreferredPhone);
            }
            _tmpPreferredPhone = __contactGroupConverter.toPhoneType(_tmp_6);
            final String _tmpOrganization;
            if (_cursor.isNull(_cursorIndexOfOrganization)) {
              _tmpOrganization = null;
            } else {
              _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            // isDeleted is read even though the WHERE clause admits only 0, so it is false for
            // every row this query returns.
            _tmpIsDeleted = _tmp_7 != 0;
            // SimplifiedRawContact's constructor order differs from the column order:
            // nativeContactRawId and chatAddress come third and fourth, ahead of displayContactId
            // and contactGroupId. Keep these arguments in the constructor's own order when adding
            // a field.
            _item = new SimplifiedRawContact(_tmpUid,_tmpServerUid,_tmpNativeContactRawId,_tmpChatAddress,_tmpDisplayContactId,_tmpContactGroupId,_tmpContactType,_tmpDataHash,_tmpContactSourceAccount,_tmpIsAdditionalNumber,_tmpIsLargeBGContact,_tmpIsLinked,_tmpIsPrimaryContact,_tmpDirectoryNumber,_tmpGivenName,_tmpFamilyName,_tmpSms,_tmpPreferredEmail,_tmpEmail1,_tmpEmail2,_tmpOtherPhone,_tmpFax,_tmpCellPhone,_tmpWorkPhone,_tmpHomePhone,_tmpPreferredPhone,_tmpOrganization,_tmpJobTitle,_tmpNickname,_tmpIsDeleted);
            // Three values are set after construction under other field names: photo goes into
            // thumbnail, photoHash into thumbnailUrl, and isPhotoResolved into isStarred.
            if (_cursor.isNull(_cursorIndexOfPhoto)) {
              _item.thumbnail = null;
            } else {
              _item.thumbnail = _cursor.getBlob(_cursorIndexOfPhoto);
            }
            if (_cursor.isNull(_cursorIndexOfPhotoHash)) {
              _item.thumbnailUrl = null;
            } else {
              _item.thumbnailUrl = _cursor.getString(_cursorIndexOfPhotoHash);
            }
            final boolean _tmpIsPhotoResolved;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsPhotoResolved);
            _tmpIsPhotoResolved = _tmp_8 != 0;
            // The flag is read with getInt, so isStarred is true for any nonzero isPhotoResolved.
            _item.isStarred = _tmpIsPhotoResolved;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Same flat read as getRawContacts, limited to rows whose contactType is one of the given modes.
   * Unlike the other list reads, the SQL is built and bound when this method is called, not inside
   * the callable, so the types list is read before the query runs.
   */
  @Override
  public Object getRawContactsForTypes(final List<? extends ConnectionMode> types,
      final Continuation<? super List<SimplifiedRawContact>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM RawContact WHERE contactType IN (");
    final int _inputSize = types.size();
    // For two modes the text ends IN (?,?) AND isDeleted = 0. An empty list gives IN (), which
    // matches nothing, so the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND isDeleted = 0");
    final String _sql = _stringBuilder.toString();
    // There are no fixed placeholders, only one per mode, so the argument count equals the list
    // size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (ConnectionMode _item : types) {
      // Each mode is turned into the same text the writers store. A mode that converts to null is
      // bound as NULL and matches no row, because contactType IN (NULL) is never true.
      final String _tmp = __contactGroupConverter.fromConnectionMode(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCoroutines.executeInTransaction(__db, false, _cancellationSignal, new Callable<List<SimplifiedRawContact>>() {
      @Override
      public List<SimplifiedRawContact> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfServerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUid");
          final int _cursorIndexOfDisplayContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContactId");
          final int _cursorIndexOfContactGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactGroupId");
          final int _cursorIndexOfNativeContactRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeContactRawId");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "dataHash");
          final int _cursorIndexOfContactSourceAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "contactSourceAccount");
          final int _cursorIndexOfIsAdditionalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdditionalNumber");
          final int _cursorIndexOfIsLargeBGContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isLargeBGContact");
          final int _cursorIndexOfIsLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinked");
          final int _cursorIndexOfIsPrimaryContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryContact");
          final int _cursorIndexOfDirectoryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "directoryNumber");
          final int _cursorIndexOfGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "givenName");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChatAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAddress");
          final int _cursorIndexOfSms = CursorUtil.getColumnIndexOrThrow(_cursor, "sms");
          final int _cursorIndexOfPreferredEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredEmail");
          final int _cursorIndexOfEmail1 = CursorUtil.getColumnIndexOrThrow(_cursor, "email1");
          final int _cursorIndexOfEmail2 = CursorUtil.getColumnIndexOrThrow(_cursor, "email2");
          final int _cursorIndexOfOtherPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "otherPhone");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
          final int _cursorIndexOfWorkPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "workPhone");
          final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
          final int _cursorIndexOfPreferredPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredPhone");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfPhotoHash = CursorUtil.getColumnIndexOrThrow(_cursor, "photoHash");
          final int _cursorIndexOfIsPhotoResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isPhotoResolved");
          final List<SimplifiedRawContact> _result = new ArrayList<SimplifiedRawContact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SimplifiedRawContact _item_1;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpServerUid;
            if (_cursor.isNull(_cursorIndexOfServerUid)) {
              _tmpServerUid = null;
            } else {
              _tmpServerUid = _cursor.getString(_cursorIndexOfServerUid);
            }
            final String _tmpDisplayContactId;
            if (_cursor.isNull(_cursorIndexOfDisplayContactId)) {
              _tmpDisplayContactId = null;
            } else {
              _tmpDisplayContactId = _cursor.getString(_cursorIndexOfDisplayContactId);
            }
            final Long _tmpContactGroupId;
            if (_cursor.isNull(_cursorIndexOfContactGroupId)) {
              _tmpContactGroupId = null;
            } else {
              _tmpContactGroupId = _cursor.getLong(_cursorIndexOfContactGroupId);
            }
            final Long _tmpNativeContactRawId;
            if (_cursor.isNull(_cursorIndexOfNativeContactRawId)) {
              _tmpNativeContactRawId = null;
            } else {
              _tmpNativeContactRawId = _cursor.getLong(_cursorIndexOfNativeContactRawId);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfContactType);
            }
            final ConnectionMode _tmpContactType;
            _tmpContactType = __contactGroupConverter.toConnectionMode(_tmp_1);
            final String _tmpDataHash;
            if (_cursor.isNull(_cursorIndexOfDataHash)) {
              _tmpDataHash = null;
            } else {
              _tmpDataHash = _cursor.getString(_cursorIndexOfDataHash);
            }
            final String _tmpContactSourceAccount;
            if (_cursor.isNull(_cursorIndexOfContactSourceAccount)) {
              _tmpContactSourceAccount = null;
            } else {
              _tmpContactSourceAccount = _cursor.getString(_cursorIndexOfContactSourceAccount);
            }
            final boolean _tmpIsAdditionalNumber;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsAdditionalNumber);
            _tmpIsAdditionalNumber = _tmp_2 != 0;
            final boolean _tmpIsLargeBGContact;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLargeBGContact);
            _tmpIsLargeBGContact = _tmp_3 != 0;
            final boolean _tmpIsLinked;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLinked);
            _tmpIsLinked = _tmp_4 != 0;
            final boolean _tmpIsPrimaryContact;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPrimaryContact);
            _tmpIsPrimaryContact = _tmp_5 != 0;
            final String _tmpDirectoryNumber;
            if (_cursor.isNull(_cursorIndexOfDirectoryNumber)) {
              _tmpDirectoryNumber = null;
            } else {
              _tmpDirectoryNumber = _cursor.getString(_cursorIndexOfDirectoryNumber);
            }
            final String _tmpGivenName;
            if (_cursor.isNull(_cursorIndexOfGivenName)) {
              _tmpGivenName = null;
            } else {
              _tmpGivenName = _cursor.getString(_cursorIndexOfGivenName);
            }
            final String _tmpFamilyName;
            if (_cursor.isNull(_cursorIndexOfFamilyName)) {
              _tmpFamilyName = null;
            } else {
              _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
            }
            final String _tmpChatAddress;
            if (_cursor.isNull(_cursorIndexOfChatAddress)) {
              _tmpChatAddress = null;
            } else {
              _tmpChatAddress = _cursor.getString(_cursorIndexOfChatAddress);
            }
            final String _tmpSms;
            if (_cursor.isNull(_cursorIndexOfSms)) {
              _tmpSms = null;
            } else {
              _tmpSms = _cursor.getString(_cursorIndexOfSms);
            }
            final RemoteEmailType _tmpPreferredEmail;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPreferredEmail)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPreferredEmail);
            }
            _tmpPreferredEmail = __contactGroupConverter.toEmailType(_tmp_6);
            final String _tmpEmail1;
            if (_cursor.isNull(_cursorIndexOfEmail1)) {
              _tmpEmail1 = null;
            } else {
              _tmpEmail1 = _cursor.getString(_cursorIndexOfEmail1);
            }
            final String _tmpEmail2;
            if (_cursor.isNull(_cursorIndexOfEmail2)) {
              _tmpEmail2 = null;
            } else {
              _tmpEmail2 = _cursor.getString(_cursorIndexOfEmail2);
            }
            final String _tmpOtherPhone;
            if (_cursor.isNull(_cursorIndexOfOtherPhone)) {
              _tmpOtherPhone = null;
            } else {
              _tmpOtherPhone = _cursor.getString(_cursorIndexOfOtherPhone);
            }
            final String _tmpFax;
            if (_cursor.isNull(_cursorIndexOfFax)) {
              _tmpFax = null;
            } else {
              _tmpFax = _cursor.getString(_cursorIndexOfFax);
            }
            final String _tmpCellPhone;
            if (_cursor.isNull(_cursorIndexOfCellPhone)) {
              _tmpCellPhone = null;
            } else {
              _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
            }
            final String _tmpWorkPhone;
            if (_cursor.isNull(_cursorIndexOfWorkPhone)) {
              _tmpWorkPhone = null;
            } else {
              _tmpWorkPhone = _cursor.getString(_cursorIndexOfWorkPhone);
            }
            final String _tmpHomePhone;
            if (_cursor.isNull(_cursorIndexOfHomePhone)) {
              _tmpHomePhone = null;
            } else {
              _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
            }
            final RemotePhoneType _tmpPreferredPhone;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfPreferredPhone)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfPreferredPhone);
            }
            _tmpPreferredPhone = __contactGroupConverter.toPhoneType(_tmp_7);
            final String _tmpOrganization;
            if (_cursor.isNull(_cursorIndexOfOrganization)) {
              _tmpOrganization = null;
            } else {
              _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final boolean _tmpIsDeleted;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_8 != 0;
            // Same constructor order and the same three post-construction fields as in
            // getRawContacts.
            _item_1 = new SimplifiedRawContact(_tmpUid,_tmpServerUid,_tmpNativeContactRawId,_tmpChatAddress,_tmpDisplayContactId,_tmpContactGroupId,_tmpContactType,_tmpDataHash,_tmpContactSourceAccount,_tmpIsAdditionalNumber,_tmpIsLargeBGContact,_tmpIsLinked,_tmpIsPrimaryContact,_tmpDirectoryNumber,_tmpGivenName,_tmpFamilyName,_tmpSms,_tmpPreferredEmail,_tmpEmail1,_tmpEmail2,_tmpOtherPhone,_tmpFax,_tmpCellPhone,_tmpWorkPhone,_tmpHomePhone,_tmpPreferredPhone,_tmpOrganization,_tmpJobTitle,_tmpNickname,_tmpIsDeleted);
            if (_cursor.isNull(_cursorIndexOfPhoto)) {
              _item_1.thumbnail = null;
            } else {
              _item_1.thumbnail = _cursor.getBlob(_cursorIndexOfPhoto);
            }
            if (_cursor.isNull(_cursorIndexOfPhotoHash)) {
              _item_1.thumbnailUrl = null;
            } else {
              _item_1.thumbnailUrl = _cursor.getString(_cursorIndexOfPhotoHash);
            }
            final boolean _tmpIsPhotoResolved;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsPhotoResolved);
            _tmpIsPhotoResolved = _tmp_9 != 0;
            _item_1.isStarred = _tmpIsPhotoResolved;
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Finds the non-deleted IM row with this chatAddress and resolves with it as a full RawContact,
   * or with null when no row matches.
   */
  @Override
  public Object getRawContactByKey(final String chatAddress,
      final Continuation<? super RawContact> $completion) {
    // This query compares contactType with =, while resetDirtyFlags uses IS. For the literal IM
    // both select the same rows, since neither matches a NULL type.
    final String _sql = "SELECT * FROM RawContact\n        WHERE chatAddress = ? AND contactType = 'IM' AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null chatAddress is bound as NULL, and chatAddress = NULL is never true, so the result is
    // then null without any error.
    if (chatAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatAddress);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCoroutines.executeInTransaction(__db, false, _cancellationSignal, new Callable<RawContact>() {
      @Override
      public RawContact call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfServerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUid");
          final int _cursorIndexOfDisplayContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContactId");
          final int _cursorIndexOfContactGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactGroupId");
          final int _cursorIndexOfNativeContactRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeContactRawId");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "dataHash");
          final int _cursorIndexOfContactSourceAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "contactSourceAccount");
          final int _cursorIndexOfIsAdditionalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdditionalNumber");
          final int _cursorIndexOfIsLargeBGContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isLargeBGContact");
          final int _cursorIndexOfIsLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinked");
          final int _cursorIndexOfIsPrimaryContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryContact");
          final int _cursorIndexOfUpdatedFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedFromServer");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final int _cursorIndexOfDirectoryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "directoryNumber");
          final int _cursorIndexOfGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "givenName");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChatAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAddress");
          final int _cursorIndexOfSms = CursorUtil.getColumnIndexOrThrow(_cursor, "sms");
          final int _cursorIndexOfPreferredEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredEmail");
          final int _cursorIndexOfEmail1 = CursorUtil.getColumnIndexOrThrow(_cursor, "email1");
          final int _cursorIndexOfEmail2 = CursorUtil.getColumnIndexOrThrow(_cursor, "email2");
          final int _cursorIndexOfOtherPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "otherPhone");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
          final int _cursorIndexOfWorkPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "workPhone");
          final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
          final int _cursorIndexOfPreferredPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredPhone");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfPhotoHash = CursorUtil.getColumnIndexOrThrow(_cursor, "photoHash");
          final int _cursorIndexOfIsPhotoResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isPhotoResolved");
          final RawContact _result;
          // Only the first row is turned into a result. If several IM rows share the address,
          // which one comes first is up to SQLite, since the query has no ORDER BY.
          if (_cursor.moveToFirst()) {
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpServerUid;
            if (_cursor.isNull(_cursorIndexOfServerUid)) {
              _tmpServerUid = null;
            } else {
              _tmpServerUid = _cursor.getString(_cursorIndexOfServerUid);
            }
            final String _tmpDisplayContactId;
            if (_cursor.isNull(_cursorIndexOfDisplayContactId)) {
              _tmpDisplayContactId = null;
            } else {
              _tmpDisplayContactId = _cursor.getString(_cursorIndexOfDisplayContactId);
            }
            final Long _tmpContactGroupId;
            if (_cursor.isNull(_cursorIndexOfContactGroupId)) {
              _tmpContactGroupId = null;
            } else {
              _tmpContactGroupId = _cursor.getLong(_cursorIndexOfContactGroupId);
            }
            final Long _tmpNativeContactRawId;
            if (_cursor.isNull(_cursorIndexOfNativeContactRawId)) {
              _tmpNativeContactRawId = null;
            } else {
              _tmpNativeContactRawId = _cursor.getLong(_cursorIndexOfNativeContactRawId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContactType);
            }
            final ConnectionMode _tmpContactType;
            _tmpContactType = __contactGroupConverter.toConnectionMode(_tmp);
            final String _tmpDataHash;
            if (_cursor.isNull(_cursorIndexOfDataHash)) {
              _tmpDataHash = null;
            } else {
              _tmpDataHash = _cursor.getString(_cursorIndexOfDataHash);
            }
            final String _tmpContactSourceAccount;
            if (_cursor.isNull(_cursorIndexOfContactSourceAccount)) {
              _tmpContactSourceAccount = null;
            } else {
              _tmpContactSourceAccount = _cursor.getString(_cursorIndexOfContactSourceAccount);
            }
            final boolean _tmpIsAdditionalNumber;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdditionalNumber);
            _tmpIsAdditionalNumber = _tmp_1 != 0;
            final boolean _tmpIsLargeBGContact;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLargeBGContact);
            _tmpIsLargeBGContact = _tmp_2 != 0;
            final boolean _tmpIsLinked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLinked);
            _tmpIsLinked = _tmp_3 != 0;
            final boolean _tmpIsPrimaryContact;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryContact);
            _tmpIsPrimaryContact = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUpdatedFromServer)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfUpdatedFromServer);
            }
            final Date _tmpUpdatedFromServer;
            _tmpUpdatedFromServer = __contactGroupConverter.toDate(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfLastUpdated);
            }
            final Date _tmpLastUpdated;
            _tmpLastUpdated = __contactGroupConverter.toDate(_tmp_6);
            final ContactFields _tmpData;
            // Same all-NULL rule for data as in the list readers. A found IM row with any embedded
            // value set gets a ContactFields.
            if (_cursor.isNull(_cursorIndexOfDirectoryNumber) && _cursor.isNull(_cursorIndexOfGivenName) && _cursor.isNull(_cursorIndexOfFamilyName) && _cursor.isNull(_cursorIndexOfChatAddress) && _cursor.isNull(_cursorIndexOfSms) && _cursor.isNull(_cursorIndexOfPreferredEmail) && _cursor.isNull(_cursorIndexOfEmail1) && _cursor.isNull(_cursorIndexOfEmail2) && _cursor.isNull(_cursorIndexOfOtherPhone) && _cursor.isNull(_cursorIndexOfFax) && _cursor.isNull(_cursorIndexOfCellPhone) && _cursor.isNull(_cursorIndexOfWorkPhone) && _cursor.isNull(_cursorIndexOfHomePhone) && _cursor.isNull(_cursorIndexOfPreferredPhone) && _cursor.isNull(_cursorIndexOfOrganization) && _cursor.isNull(_cursorIndexOfJobTitle) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfPhotoHash) && _cursor.isNull(_cursorIndexOfIsPhotoResolved)) {
              _tmpData = null;
            } else {
              final String _tmpDirectoryNumber;
              if (_cursor.isNull(_cursorIndexOfDirectoryNumber)) {
                _tmpDirectoryNumber = null;
              } else {
                _tmpDirectoryNumber = _cursor.getString(_cursorIndexOfDirectoryNumber);
              }
              final String _tmpGivenName;
              if (_cursor.isNull(_cursorIndexOfGivenName)) {
                _tmpGivenName = null;
              } else {
                _tmpGivenName = _cursor.getString(_cursorIndexOfGivenName);
              }
              final String _tmpFamilyName;
              if (_cursor.isNull(_cursorIndexOfFamilyName)) {
                _tmpFamilyName = null;
              } else {
                _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
              }
              final String _tmpChatAddress;
              if (_cursor.isNull(_cursorIndexOfChatAddress)) {
                _tmpChatAddress = null;
              } else {
                _tmpChatAddress = _cursor.getString(_cursorIndexOfChatAddress);
              }
              final String _tmpSms;
              if (_cursor.isNull(_cursorIndexOfSms)) {
                _tmpSms = null;
              } else {
                _tmpSms = _cursor.getString(_cursorIndexOfSms);
              }
              final RemoteEmailType _tmpPreferredEmail;
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfPreferredEmail)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfPreferredEmail);
              }
              _tmpPreferredEmail = __contactGroupConverter.toEmailType(_tmp_7);
              final String _tmpEmail1;
              if (_cursor.isNull(_cursorIndexOfEmail1)) {
                _tmpEmail1 = null;
              } else {
                _tmpEmail1 = _cursor.getString(_cursorIndexOfEmail1);
              }
              final String _tmpEmail2;
              if (_cursor.isNull(_cursorIndexOfEmail2)) {
                _tmpEmail2 = null;
              } else {
                _tmpEmail2 = _cursor.getString(_cursorIndexOfEmail2);
              }
              final String _tmpOtherPhone;
              if (_cursor.isNull(_cursorIndexOfOtherPhone)) {
                _tmpOtherPhone = null;
              } else {
                _tmpOtherPhone = _cursor.getString(_cursorIndexOfOtherPhone);
              }
              final String _tmpFax;
              if (_cursor.isNull(_cursorIndexOfFax)) {
                _tmpFax = null;
              } else {
                _tmpFax = _cursor.getString(_cursorIndexOfFax);
              }
              final String _tmpCellPhone;
              if (_cursor.isNull(_cursorIndexOfCellPhone)) {
                _tmpCellPhone = null;
              } else {
                _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
              }
              final String _tmpWorkPhone;
              if (_cursor.isNull(_cursorIndexOfWorkPhone)) {
                _tmpWorkPhone = null;
              } else {
                _tmpWorkPhone = _cursor.getString(_cursorIndexOfWorkPhone);
              }
              final String _tmpHomePhone;
              if (_cursor.isNull(_cursorIndexOfHomePhone)) {
                _tmpHomePhone = null;
              } else {
                _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
              }
              final RemotePhoneType _tmpPreferredPhone;
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfPreferredPhone)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfPreferredPhone);
              }
              _tmpPreferredPhone = __contactGroupConverter.toPhoneType(_tmp_8);
              final String _tmpOrganization;
              if (_cursor.isNull(_cursorIndexOfOrganization)) {
                _tmpOrganization = null;
              } else {
                _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
              }
              final String _tmpJobTitle;
              if (_cursor.isNull(_cursorIndexOfJobTitle)) {
                _tmpJobTitle = null;
              } else {
                _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
              }
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              final boolean _tmpIsDeleted;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_9 != 0;
              _tmpData = new ContactFields(_tmpDirectoryNumber,_tmpGivenName,_tmpFamilyName,_tmpChatAddress,_tmpSms,_tmpPreferredEmail,_tmpEmail1,_tmpEmail2,_tmpOtherPhone,_tmpFax,_tmpCellPhone,_tmpWorkPhone,_tmpHomePhone,_tmpPreferredPhone,_tmpOrganization,_tmpJobTitle,_tmpNickname,_tmpIsDeleted);
              if (_cursor.isNull(_cursorIndexOfPhoto)) {
                _tmpData.photo = null;
              } else {
                _tmpData.photo = _cursor.getBlob(_cursorIndexOfPhoto);
              }
              if (_cursor.isNull(_cursorIndexOfPhotoHash)) {
                _tmpData.photoHash = null;
              } else {
                _tmpData.photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
              }
              final boolean _tmpIsPhotoResolved;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsPhotoResolved);
              _tmpIsPhotoResolved = _tmp_10 != 0;
              _tmpData.isPhotoResolved = _tmpIsPhotoResolved;
            }
            _result = new RawContact(_tmpUid,_tmpServerUid,_tmpDisplayContactId,_tmpContactGroupId,_tmpNativeContactRawId,_tmpContactType,_tmpData,_tmpDataHash,_tmpContactSourceAccount,_tmpIsAdditionalNumber,_tmpIsLargeBGContact,_tmpIsLinked,_tmpIsPrimaryContact,_tmpUpdatedFromServer,_tmpLastUpdated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Lists the non-deleted rows of one source account, of every contact type, as full RawContact
   * objects.
   */
  @Override
  public Object getContactsByAccount(final String accountID,
      final Continuation<? super List<RawContact>> $completion) {
    final String _sql = "SELECT * FROM RawContact\n        WHERE contactSourceAccount = ?\n        AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null accountID binds NULL and yields an empty list, since contactSourceAccount = NULL
    // never holds. Rows whose account is NULL therefore cannot be fetched through this method.
    if (accountID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountID);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCoroutines.executeInTransaction(__db, false, _cancellationSignal, new Callable<List<RawContact>>() {
      @Override
      public List<RawContact> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfServerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUid");
          final int _cursorIndexOfDisplayContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContactId");
          final int _cursorIndexOfContactGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactGroupId");
          final int _cursorIndexOfNativeContactRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeContactRawId");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "dataHash");
          final int _cursorIndexOfContactSourceAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "contactSourceAccount");
          final int _cursorIndexOfIsAdditionalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdditionalNumber");
          final int _cursorIndexOfIsLargeBGContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isLargeBGContact");
          final int _cursorIndexOfIsLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinked");
          final int _cursorIndexOfIsPrimaryContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryContact");
          final int _cursorIndexOfUpdatedFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedFromServer");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final int _cursorIndexOfDirectoryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "directoryNumber");
          final int _cursorIndexOfGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "givenName");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChatAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAddress");
          final int _cursorIndexOfSms = CursorUtil.getColumnIndexOrThrow(_cursor, "sms");
          final int _cursorIndexOfPreferredEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredEmail");
          final int _cursorIndexOfEmail1 = CursorUtil.getColumnIndexOrThrow(_cursor, "email1");
          final int _cursorIndexOfEmail2 = CursorUtil.getColumnIndexOrThrow(_cursor, "email2");
          final int _cursorIndexOfOtherPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "otherPhone");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
          final int _cursorIndexOfWorkPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "workPhone");
          final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
          final int _cursorIndexOfPreferredPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredPhone");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfPhotoHash = CursorUtil.getColumnIndexOrThrow(_cursor, "photoHash");
          final int _cursorIndexOfIsPhotoResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isPhotoResolved");
          final List<RawContact> _result = new ArrayList<RawContact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RawContact _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpServerUid;
            if (_cursor.isNull(_cursorIndexOfServerUid)) {
              _tmpServerUid = null;
            } else {
              _tmpServerUid = _cursor.getString(_cursorIndexOfServerUid);
            }
            final String _tmpDisplayContactId;
            if (_cursor.isNull(_cursorIndexOfDisplayContactId)) {
              _tmpDisplayContactId = null;
            } else {
              _tmpDisplayContactId = _cursor.getString(_cursorIndexOfDisplayContactId);
            }
            final Long _tmpContactGroupId;
            if (_cursor.isNull(_cursorIndexOfContactGroupId)) {
              _tmpContactGroupId = null;
            } else {
              _tmpContactGroupId = _cursor.getLong(_cursorIndexOfContactGroupId);
            }
            final Long _tmpNativeContactRawId;
            if (_cursor.isNull(_cursorIndexOfNativeContactRawId)) {
              _tmpNativeContactRawId = null;
            } else {
              _tmpNativeContactRawId = _cursor.getLong(_cursorIndexOfNativeContactRawId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContactType);
            }
            final ConnectionMode _tmpContactType;
            _tmpContactType = __contactGroupConverter.toConnectionMode(_tmp);
            final String _tmpDataHash;
            if (_cursor.isNull(_cursorIndexOfDataHash)) {
              _tmpDataHash = null;
            } else {
              _tmpDataHash = _cursor.getString(_cursorIndexOfDataHash);
            }
            final String _tmpContactSourceAccount;
            if (_cursor.isNull(_cursorIndexOfContactSourceAccount)) {
              _tmpContactSourceAccount = null;
            } else {
              _tmpContactSourceAccount = _cursor.getString(_cursorIndexOfContactSourceAccount);
            }
            final boolean _tmpIsAdditionalNumber;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdditionalNumber);
            _tmpIsAdditionalNumber = _tmp_1 != 0;
            final boolean _tmpIsLargeBGContact;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLargeBGContact);
            _tmpIsLargeBGContact = _tmp_2 != 0;
            final boolean _tmpIsLinked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLinked);
            _tmpIsLinked = _tmp_3 != 0;
            final boolean _tmpIsPrimaryContact;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryContact);
            _tmpIsPrimaryContact = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUpdatedFromServer)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfUpdatedFromServer);
            }
            final Date _tmpUpdatedFromServer;
            _tmpUpdatedFromServer = __contactGroupConverter.toDate(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfLastUpdated);
            }
            final Date _tmpLastUpdated;
            _tmpLastUpdated = __contactGroupConverter.toDate(_tmp_6);
            final ContactFields _tmpData;
            // IM rows are included here too, and the same all-NULL test decides whether each row
            // gets a data object.
            if (_cursor.isNull(_cursorIndexOfDirectoryNumber) && _cursor.isNull(_cursorIndexOfGivenName) && _cursor.isNull(_cursorIndexOfFamilyName) && _cursor.isNull(_cursorIndexOfChatAddress) && _cursor.isNull(_cursorIndexOfSms) && _cursor.isNull(_cursorIndexOfPreferredEmail) && _cursor.isNull(_cursorIndexOfEmail1) && _cursor.isNull(_cursorIndexOfEmail2) && _cursor.isNull(_cursorIndexOfOtherPhone) && _cursor.isNull(_cursorIndexOfFax) && _cursor.isNull(_cursorIndexOfCellPhone) && _cursor.isNull(_cursorIndexOfWorkPhone) && _cursor.isNull(_cursorIndexOfHomePhone) && _cursor.isNull(_cursorIndexOfPreferredPhone) && _cursor.isNull(_cursorIndexOfOrganization) && _cursor.isNull(_cursorIndexOfJobTitle) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfPhotoHash) && _cursor.isNull(_cursorIndexOfIsPhotoResolved)) {
              _tmpData = null;
            } else {
              final String _tmpDirectoryNumber;
              if (_cursor.isNull(_cursorIndexOfDirectoryNumber)) {
                _tmpDirectoryNumber = null;
              } else {
                _tmpDirectoryNumber = _cursor.getString(_cursorIndexOfDirectoryNumber);
              }
              final String _tmpGivenName;
              if (_cursor.isNull(_cursorIndexOfGivenName)) {
                _tmpGivenName = null;
              } else {
                _tmpGivenName = _cursor.getString(_cursorIndexOfGivenName);
              }
              final String _tmpFamilyName;
              if (_cursor.isNull(_cursorIndexOfFamilyName)) {
                _tmpFamilyName = null;
              } else {
                _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
              }
              final String _tmpChatAddress;
              if (_cursor.isNull(_cursorIndexOfChatAddress)) {
                _tmpChatAddress = null;
              } else {
                _tmpChatAddress = _cursor.getString(_cursorIndexOfChatAddress);
              }
              final String _tmpSms;
              if (_cursor.isNull(_cursorIndexOfSms)) {
                _tmpSms = null;
              } else {
                _tmpSms = _cursor.getString(_cursorIndexOfSms);
              }
              final RemoteEmailType _tmpPreferredEmail;
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfPreferredEmail)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfPreferredEmail);
              }
              _tmpPreferredEmail = __contactGroupConverter.toEmailType(_tmp_7);
              final String _tmpEmail1;
              if (_cursor.isNull(_cursorIndexOfEmail1)) {
                _tmpEmail1 = null;
              } else {
                _tmpEmail1 = _cursor.getString(_cursorIndexOfEmail1);
              }
              final String _tmpEmail2;
              if (_cursor.isNull(_cursorIndexOfEmail2)) {
                _tmpEmail2 = null;
              } else {
                _tmpEmail2 = _cursor.getString(_cursorIndexOfEmail2);
              }
              final String _tmpOtherPhone;
              if (_cursor.isNull(_cursorIndexOfOtherPhone)) {
                _tmpOtherPhone = null;
              } else {
                _tmpOtherPhone = _cursor.getString(_cursorIndexOfOtherPhone);
              }
              final String _tmpFax;
              if (_cursor.isNull(_cursorIndexOfFax)) {
                _tmpFax = null;
              } else {
                _tmpFax = _cursor.getString(_cursorIndexOfFax);
              }
              final String _tmpCellPhone;
              if (_cursor.isNull(_cursorIndexOfCellPhone)) {
                _tmpCellPhone = null;
              } else {
                _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
              }
              final String _tmpWorkPhone;
              if (_cursor.isNull(_cursorIndexOfWorkPhone)) {
                _tmpWorkPhone = null;
              } else {
                _tmpWorkPhone = _cursor.getString(_cursorIndexOfWorkPhone);
              }
              final String _tmpHomePhone;
              if (_cursor.isNull(_cursorIndexOfHomePhone)) {
                _tmpHomePhone = null;
              } else {
                _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
              }
              final RemotePhoneType _tmpPreferredPhone;
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfPreferredPhone)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfPreferredPhone);
              }
              _tmpPreferredPhone = __contactGroupConverter.toPhoneType(_tmp_8);
              final String _tmpOrganization;
              if (_cursor.isNull(_cursorIndexOfOrganization)) {
                _tmpOrganization = null;
              } else {
                _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
              }
              final String _tmpJobTitle;
              if (_cursor.isNull(_cursorIndexOfJobTitle)) {
                _tmpJobTitle = null;
              } else {
                _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
              }
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              final boolean _tmpIsDeleted;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_9 != 0;
              _tmpData = new ContactFields(_tmpDirectoryNumber,_tmpGivenName,_tmpFamilyName,_tmpChatAddress,_tmpSms,_tmpPreferredEmail,_tmpEmail1,_tmpEmail2,_tmpOtherPhone,_tmpFax,_tmpCellPhone,_tmpWorkPhone,_tmpHomePhone,_tmpPreferredPhone,_tmpOrganization,_tmpJobTitle,_tmpNickname,_tmpIsDeleted);
              if (_cursor.isNull(_cursorIndexOfPhoto)) {
                _tmpData.photo = null;
              } else {
                _tmpData.photo = _cursor.getBlob(_cursorIndexOfPhoto);
              }
              if (_cursor.isNull(_cursorIndexOfPhotoHash)) {
                _tmpData.photoHash = null;
              } else {
                _tmpData.photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
              }
              final boolean _tmpIsPhotoResolved;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsPhotoResolved);
              _tmpIsPhotoResolved = _tmp_10 != 0;
              _tmpData.isPhotoResolved = _tmpIsPhotoResolved;
            }
            _item = new RawContact(_tmpUid,_tmpServerUid,_tmpDisplayContactId,_tmpContactGroupId,_tmpNativeContactRawId,_tmpContactType,_tmpData,_tmpDataHash,_tmpContactSourceAccount,_tmpIsAdditionalNumber,_tmpIsLargeBGContact,_tmpIsLinked,_tmpIsPrimaryContact,_tmpUpdatedFromServer,_tmpLastUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Matches the name argument against displayContactId, not against givenName, familyName or
   * nickname. It lists every non-deleted row that carries that id.
   */
  @Override
  public Object getContactsByName(final String name,
      final Continuation<? super List<RawContact>> $completion) {
    final String _sql = "SELECT * FROM RawContact\n        WHERE displayContactId = ?\n        AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL and so matches no row, not even rows whose displayContactId is NULL.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCoroutines.executeInTransaction(__db, false, _cancellationSignal, new Callable<List<RawContact>>() {
      @Override
      public List<RawContact> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfServerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUid");
          final int _cursorIndexOfDisplayContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContactId");
          final int _cursorIndexOfContactGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactGroupId");
          final int _cursorIndexOfNativeContactRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeContactRawId");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "dataHash");
          final int _cursorIndexOfContactSourceAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "contactSourceAccount");
          final int _cursorIndexOfIsAdditionalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdditionalNumber");
          final int _cursorIndexOfIsLargeBGContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isLargeBGContact");
          final int _cursorIndexOfIsLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinked");
          final int _cursorIndexOfIsPrimaryContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryContact");
          final int _cursorIndexOfUpdatedFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedFromServer");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final int _cursorIndexOfDirectoryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "directoryNumber");
          final int _cursorIndexOfGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "givenName");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChatAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAddress");
          final int _cursorIndexOfSms = CursorUtil.getColumnIndexOrThrow(_cursor, "sms");
          final int _cursorIndexOfPreferredEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredEmail");
          final int _cursorIndexOfEmail1 = CursorUtil.getColumnIndexOrThrow(_cursor, "email1");
          final int _cursorIndexOfEmail2 = CursorUtil.getColumnIndexOrThrow(_cursor, "email2");
          final int _cursorIndexOfOtherPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "otherPhone");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
          final int _cursorIndexOfWorkPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "workPhone");
          final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
          final int _cursorIndexOfPreferredPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredPhone");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfPhotoHash = CursorUtil.getColumnIndexOrThrow(_cursor, "photoHash");
          final int _cursorIndexOfIsPhotoResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isPhotoResolved");
          final List<RawContact> _result = new ArrayList<RawContact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RawContact _item;
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpServerUid;
            if (_cursor.isNull(_cursorIndexOfServerUid)) {
              _tmpServerUid = null;
            } else {
              _tmpServerUid = _cursor.getString(_cursorIndexOfServerUid);
            }
            final String _tmpDisplayContactId;
            if (_cursor.isNull(_cursorIndexOfDisplayContactId)) {
              _tmpDisplayContactId = null;
            } else {
              _tmpDisplayContactId = _cursor.getString(_cursorIndexOfDisplayContactId);
            }
            final Long _tmpContactGroupId;
            if (_cursor.isNull(_cursorIndexOfContactGroupId)) {
              _tmpContactGroupId = null;
            } else {
              _tmpContactGroupId = _cursor.getLong(_cursorIndexOfContactGroupId);
            }
            final Long _tmpNativeContactRawId;
            if (_cursor.isNull(_cursorIndexOfNativeContactRawId)) {
              _tmpNativeContactRawId = null;
            } else {
              _tmpNativeContactRawId = _cursor.getLong(_cursorIndexOfNativeContactRawId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContactType);
            }
            final ConnectionMode _tmpContactType;
            _tmpContactType = __contactGroupConverter.toConnectionMode(_tmp);
            final String _tmpDataHash;
            if (_cursor.isNull(_cursorIndexOfDataHash)) {
              _tmpDataHash = null;
            } else {
              _tmpDataHash = _cursor.getString(_cursorIndexOfDataHash);
            }
            final String _tmpContactSourceAccount;
            if (_cursor.isNull(_cursorIndexOfContactSourceAccount)) {
              _tmpContactSourceAccount = null;
            } else {
              _tmpContactSourceAccount = _cursor.getString(_cursorIndexOfContactSourceAccount);
            }
            final boolean _tmpIsAdditionalNumber;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdditionalNumber);
            _tmpIsAdditionalNumber = _tmp_1 != 0;
            final boolean _tmpIsLargeBGContact;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLargeBGContact);
            _tmpIsLargeBGContact = _tmp_2 != 0;
            final boolean _tmpIsLinked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLinked);
            _tmpIsLinked = _tmp_3 != 0;
            final boolean _tmpIsPrimaryContact;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryContact);
            _tmpIsPrimaryContact = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUpdatedFromServer)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfUpdatedFromServer);
            }
            final Date _tmpUpdatedFromServer;
            _tmpUpdatedFromServer = __contactGroupConverter.toDate(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfLastUpdated);
            }
            final Date _tmpLastUpdated;
            _tmpLastUpdated = __contactGroupConverter.toDate(_tmp_6);
            final ContactFields _tmpData;
            if (_cursor.isNull(_cursorIndexOfDirectoryNumber) && _cursor.isNull(_cursorIndexOfGivenName) && _cursor.isNull(_cursorIndexOfFamilyName) && _cursor.isNull(_cursorIndexOfChatAddress) && _cursor.isNull(_cursorIndexOfSms) && _cursor.isNull(_cursorIndexOfPreferredEmail) && _cursor.isNull(_cursorIndexOfEmail1) && _cursor.isNull(_cursorIndexOfEmail2) && _cursor.isNull(_cursorIndexOfOtherPhone) && _cursor.isNull(_cursorIndexOfFax) && _cursor.isNull(_cursorIndexOfCellPhone) && _cursor.isNull(_cursorIndexOfWorkPhone) && _cursor.isNull(_cursorIndexOfHomePhone) && _cursor.isNull(_cursorIndexOfPreferredPhone) && _cursor.isNull(_cursorIndexOfOrganization) && _cursor.isNull(_cursorIndexOfJobTitle) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfPhotoHash) && _cursor.isNull(_cursorIndexOfIsPhotoResolved)) {
              _tmpData = null;
            } else {
              final String _tmpDirectoryNumber;
              if (_cursor.isNull(_cursorIndexOfDirectoryNumber)) {
                _tmpDirectoryNumber = null;
              } else {
                _tmpDirectoryNumber = _cursor.getString(_cursorIndexOfDirectoryNumber);
              }
              final String _tmpGivenName;
              if (_cursor.isNull(_cursorIndexOfGivenName)) {
                _tmpGivenName = null;
              } else {
                _tmpGivenName = _cursor.getString(_cursorIndexOfGivenName);
              }
              final String _tmpFamilyName;
              if (_cursor.isNull(_cursorIndexOfFamilyName)) {
                _tmpFamilyName = null;
              } else {
                _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
              }
              final String _tmpChatAddress;
              if (_cursor.isNull(_cursorIndexOfChatAddress)) {
                _tmpChatAddress = null;
              } else {
                _tmpChatAddress = _cursor.getString(_cursorIndexOfChatAddress);
              }
              final String _tmpSms;
              if (_cursor.isNull(_cursorIndexOfSms)) {
                _tmpSms = null;
              } else {
                _tmpSms = _cursor.getString(_cursorIndexOfSms);
              }
              final RemoteEmailType _tmpPreferredEmail;
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfPreferredEmail)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfPreferredEmail);
              }
              _tmpPreferredEmail = __contactGroupConverter.toEmailType(_tmp_7);
              final String _tmpEmail1;
              if (_cursor.isNull(_cursorIndexOfEmail1)) {
                _tmpEmail1 = null;
              } else {
                _tmpEmail1 = _cursor.getString(_cursorIndexOfEmail1);
              }
              final String _tmpEmail2;
              if (_cursor.isNull(_cursorIndexOfEmail2)) {
                _tmpEmail2 = null;
              } else {
                _tmpEmail2 = _cursor.getString(_cursorIndexOfEmail2);
              }
              final String _tmpOtherPhone;
              if (_cursor.isNull(_cursorIndexOfOtherPhone)) {
                _tmpOtherPhone = null;
              } else {
                _tmpOtherPhone = _cursor.getString(_cursorIndexOfOtherPhone);
              }
              final String _tmpFax;
              if (_cursor.isNull(_cursorIndexOfFax)) {
                _tmpFax = null;
              } else {
                _tmpFax = _cursor.getString(_cursorIndexOfFax);
              }
              final String _tmpCellPhone;
              if (_cursor.isNull(_cursorIndexOfCellPhone)) {
                _tmpCellPhone = null;
              } else {
                _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
              }
              final String _tmpWorkPhone;
              if (_cursor.isNull(_cursorIndexOfWorkPhone)) {
                _tmpWorkPhone = null;
              } else {
                _tmpWorkPhone = _cursor.getString(_cursorIndexOfWorkPhone);
              }
              final String _tmpHomePhone;
              if (_cursor.isNull(_cursorIndexOfHomePhone)) {
                _tmpHomePhone = null;
              } else {
                _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
              }
              final RemotePhoneType _tmpPreferredPhone;
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfPreferredPhone)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfPreferredPhone);
              }
              _tmpPreferredPhone = __contactGroupConverter.toPhoneType(_tmp_8);
              final String _tmpOrganization;
              if (_cursor.isNull(_cursorIndexOfOrganization)) {
                _tmpOrganization = null;
              } else {
                _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
              }
              final String _tmpJobTitle;
              if (_cursor.isNull(_cursorIndexOfJobTitle)) {
                _tmpJobTitle = null;
              } else {
                _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
              }
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              final boolean _tmpIsDeleted;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_9 != 0;
              _tmpData = new ContactFields(_tmpDirectoryNumber,_tmpGivenName,_tmpFamilyName,_tmpChatAddress,_tmpSms,_tmpPreferredEmail,_tmpEmail1,_tmpEmail2,_tmpOtherPhone,_tmpFax,_tmpCellPhone,_tmpWorkPhone,_tmpHomePhone,_tmpPreferredPhone,_tmpOrganization,_tmpJobTitle,_tmpNickname,_tmpIsDeleted);
              if (_cursor.isNull(_cursorIndexOfPhoto)) {
                _tmpData.photo = null;
              } else {
                _tmpData.photo = _cursor.getBlob(_cursorIndexOfPhoto);
              }
              if (_cursor.isNull(_cursorIndexOfPhotoHash)) {
                _tmpData.photoHash = null;
              } else {
                _tmpData.photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
              }
              final boolean _tmpIsPhotoResolved;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsPhotoResolved);
              _tmpIsPhotoResolved = _tmp_10 != 0;
              _tmpData.isPhotoResolved = _tmpIsPhotoResolved;
            }
            _item = new RawContact(_tmpUid,_tmpServerUid,_tmpDisplayContactId,_tmpContactGroupId,_tmpNativeContactRawId,_tmpContactType,_tmpData,_tmpDataHash,_tmpContactSourceAccount,_tmpIsAdditionalNumber,_tmpIsLargeBGContact,_tmpIsLinked,_tmpIsPrimaryContact,_tmpUpdatedFromServer,_tmpLastUpdated);
            _result.add(_item);
          }
          // Rows come back in SQLite's order. Every row that upsertRawContact gave this
          // displayContactId appears, each as its own RawContact.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /** A chat address belongs to the IM raw contact that getRawContactByKey finds. */
  @Override
  public Object getRawContactByAddress(final String address, final Continuation $completion) {
    // Resolves with the same single IM row, or null, that getRawContactByKey gives. Rows of other
    // types that carry this address are not found.
    return getRawContactByKey(address, $completion);
  }

  /** getContactsByName's query is the one by displayContactId. */
  @Override
  public Object getRawContactsByDisplayId(final String displayContactId, final Continuation $completion) {
    // Resolves with a list, possibly empty but never null, of every non-deleted row sharing this
    // id.
    return getContactsByName(displayContactId, $completion);
  }

  /** getContactById looks the row up by its uid. */
  @Override
  public Object getRawContactByRawId(final long uid, final Continuation $completion) {
    // getContactById also requires isDeleted = 0, so a row marked deleted gives null here even
    // though its uid exists.
    return getContactById(uid, $completion);
  }

  /**
   * Looks up one row by uid, skipping it if marked deleted, and resolves with a full RawContact or
   * null. The ldapId argument is what gets bound as the uid.
   */
  @Override
  public Object getContactById(final long ldapId,
      final Continuation<? super RawContact> $completion) {
    final String _sql = "SELECT * FROM RawContact WHERE uid = ? AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long is bound directly, with no null case. A value of 0 matches only a row whose uid
    // column actually holds 0.
    _statement.bindLong(_argIndex, ldapId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCoroutines.executeInTransaction(__db, false, _cancellationSignal, new Callable<RawContact>() {
      @Override
      public RawContact call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfServerUid = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUid");
          final int _cursorIndexOfDisplayContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContactId");
          final int _cursorIndexOfContactGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "contactGroupId");
          final int _cursorIndexOfNativeContactRawId = CursorUtil.getColumnIndexOrThrow(_cursor, "nativeContactRawId");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfDataHash = CursorUtil.getColumnIndexOrThrow(_cursor, "dataHash");
          final int _cursorIndexOfContactSourceAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "contactSourceAccount");
          final int _cursorIndexOfIsAdditionalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdditionalNumber");
          final int _cursorIndexOfIsLargeBGContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isLargeBGContact");
          final int _cursorIndexOfIsLinked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLinked");
          final int _cursorIndexOfIsPrimaryContact = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimaryContact");
          final int _cursorIndexOfUpdatedFromServer = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedFromServer");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final int _cursorIndexOfDirectoryNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "directoryNumber");
          final int _cursorIndexOfGivenName = CursorUtil.getColumnIndexOrThrow(_cursor, "givenName");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChatAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "chatAddress");
          final int _cursorIndexOfSms = CursorUtil.getColumnIndexOrThrow(_cursor, "sms");
          final int _cursorIndexOfPreferredEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredEmail");
          final int _cursorIndexOfEmail1 = CursorUtil.getColumnIndexOrThrow(_cursor, "email1");
          final int _cursorIndexOfEmail2 = CursorUtil.getColumnIndexOrThrow(_cursor, "email2");
          final int _cursorIndexOfOtherPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "otherPhone");
          final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
          final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
          final int _cursorIndexOfWorkPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "workPhone");
          final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "homePhone");
          final int _cursorIndexOfPreferredPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredPhone");
          final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jobTitle");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfPhotoHash = CursorUtil.getColumnIndexOrThrow(_cursor, "photoHash");
          final int _cursorIndexOfIsPhotoResolved = CursorUtil.getColumnIndexOrThrow(_cursor, "isPhotoResolved");
          final RawContact _result;
          // moveToFirst is enough because the WHERE clause selects by uid; any further row with
          // the same uid would be ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpUid;
            _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            final String _tmpServerUid;
            if (_cursor.isNull(_cursorIndexOfServerUid)) {
              _tmpServerUid = null;
            } else {
              _tmpServerUid = _cursor.getString(_cursorIndexOfServerUid);
            }
            final String _tmpDisplayContactId;
            if (_cursor.isNull(_cursorIndexOfDisplayContactId)) {
              _tmpDisplayContactId = null;
            } else {
              _tmpDisplayContactId = _cursor.getString(_cursorIndexOfDisplayContactId);
            }
            final Long _tmpContactGroupId;
            if (_cursor.isNull(_cursorIndexOfContactGroupId)) {
              _tmpContactGroupId = null;
            } else {
              _tmpContactGroupId = _cursor.getLong(_cursorIndexOfContactGroupId);
            }
            final Long _tmpNativeContactRawId;
            if (_cursor.isNull(_cursorIndexOfNativeContactRawId)) {
              _tmpNativeContactRawId = null;
            } else {
              _tmpNativeContactRawId = _cursor.getLong(_cursorIndexOfNativeContactRawId);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContactType);
            }
            final ConnectionMode _tmpContactType;
            _tmpContactType = __contactGroupConverter.toConnectionMode(_tmp);
            final String _tmpDataHash;
            if (_cursor.isNull(_cursorIndexOfDataHash)) {
              _tmpDataHash = null;
            } else {
              _tmpDataHash = _cursor.getString(_cursorIndexOfDataHash);
            }
            final String _tmpContactSourceAccount;
            if (_cursor.isNull(_cursorIndexOfContactSourceAccount)) {
              _tmpContactSourceAccount = null;
            } else {
              _tmpContactSourceAccount = _cursor.getString(_cursorIndexOfContactSourceAccount);
            }
            final boolean _tmpIsAdditionalNumber;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdditionalNumber);
            _tmpIsAdditionalNumber = _tmp_1 != 0;
            final boolean _tmpIsLargeBGContact;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLargeBGContact);
            _tmpIsLargeBGContact = _tmp_2 != 0;
            final boolean _tmpIsLinked;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLinked);
            _tmpIsLinked = _tmp_3 != 0;
            final boolean _tmpIsPrimaryContact;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPrimaryContact);
            _tmpIsPrimaryContact = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUpdatedFromServer)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfUpdatedFromServer);
            }
            final Date _tmpUpdatedFromServer;
            _tmpUpdatedFromServer = __contactGroupConverter.toDate(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfLastUpdated);
            }
            final Date _tmpLastUpdated;
            _tmpLastUpdated = __contactGroupConverter.toDate(_tmp_6);
            final ContactFields _tmpData;
            if (_cursor.isNull(_cursorIndexOfDirectoryNumber) && _cursor.isNull(_cursorIndexOfGivenName) && _cursor.isNull(_cursorIndexOfFamilyName) && _cursor.isNull(_cursorIndexOfChatAddress) && _cursor.isNull(_cursorIndexOfSms) && _cursor.isNull(_cursorIndexOfPreferredEmail) && _cursor.isNull(_cursorIndexOfEmail1) && _cursor.isNull(_cursorIndexOfEmail2) && _cursor.isNull(_cursorIndexOfOtherPhone) && _cursor.isNull(_cursorIndexOfFax) && _cursor.isNull(_cursorIndexOfCellPhone) && _cursor.isNull(_cursorIndexOfWorkPhone) && _cursor.isNull(_cursorIndexOfHomePhone) && _cursor.isNull(_cursorIndexOfPreferredPhone) && _cursor.isNull(_cursorIndexOfOrganization) && _cursor.isNull(_cursorIndexOfJobTitle) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfPhoto) && _cursor.isNull(_cursorIndexOfPhotoHash) && _cursor.isNull(_cursorIndexOfIsPhotoResolved)) {
              _tmpData = null;
            } else {
              final String _tmpDirectoryNumber;
              if (_cursor.isNull(_cursorIndexOfDirectoryNumber)) {
                _tmpDirectoryNumber = null;
              } else {
                _tmpDirectoryNumber = _cursor.getString(_cursorIndexOfDirectoryNumber);
              }
              final String _tmpGivenName;
              if (_cursor.isNull(_cursorIndexOfGivenName)) {
                _tmpGivenName = null;
              } else {
                _tmpGivenName = _cursor.getString(_cursorIndexOfGivenName);
              }
              final String _tmpFamilyName;
              if (_cursor.isNull(_cursorIndexOfFamilyName)) {
                _tmpFamilyName = null;
              } else {
                _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
              }
              final String _tmpChatAddress;
              if (_cursor.isNull(_cursorIndexOfChatAddress)) {
                _tmpChatAddress = null;
              } else {
                _tmpChatAddress = _cursor.getString(_cursorIndexOfChatAddress);
              }
              final String _tmpSms;
              if (_cursor.isNull(_cursorIndexOfSms)) {
                _tmpSms = null;
              } else {
                _tmpSms = _cursor.getString(_cursorIndexOfSms);
              }
              final RemoteEmailType _tmpPreferredEmail;
              final String _tmp_7;
              if (_cursor.isNull(_cursorIndexOfPreferredEmail)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getString(_cursorIndexOfPreferredEmail);
              }
              _tmpPreferredEmail = __contactGroupConverter.toEmailType(_tmp_7);
              final String _tmpEmail1;
              if (_cursor.isNull(_cursorIndexOfEmail1)) {
                _tmpEmail1 = null;
              } else {
                _tmpEmail1 = _cursor.getString(_cursorIndexOfEmail1);
              }
              final String _tmpEmail2;
              if (_cursor.isNull(_cursorIndexOfEmail2)) {
                _tmpEmail2 = null;
              } else {
                _tmpEmail2 = _cursor.getString(_cursorIndexOfEmail2);
              }
              final String _tmpOtherPhone;
              if (_cursor.isNull(_cursorIndexOfOtherPhone)) {
                _tmpOtherPhone = null;
              } else {
                _tmpOtherPhone = _cursor.getString(_cursorIndexOfOtherPhone);
              }
              final String _tmpFax;
              if (_cursor.isNull(_cursorIndexOfFax)) {
                _tmpFax = null;
              } else {
                _tmpFax = _cursor.getString(_cursorIndexOfFax);
              }
              final String _tmpCellPhone;
              if (_cursor.isNull(_cursorIndexOfCellPhone)) {
                _tmpCellPhone = null;
              } else {
                _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
              }
              final String _tmpWorkPhone;
              if (_cursor.isNull(_cursorIndexOfWorkPhone)) {
                _tmpWorkPhone = null;
              } else {
                _tmpWorkPhone = _cursor.getString(_cursorIndexOfWorkPhone);
              }
              final String _tmpHomePhone;
              if (_cursor.isNull(_cursorIndexOfHomePhone)) {
                _tmpHomePhone = null;
              } else {
                _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
              }
              final RemotePhoneType _tmpPreferredPhone;
              final String _tmp_8;
              if (_cursor.isNull(_cursorIndexOfPreferredPhone)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getString(_cursorIndexOfPreferredPhone);
              }
              _tmpPreferredPhone = __contactGroupConverter.toPhoneType(_tmp_8);
              final String _tmpOrganization;
              if (_cursor.isNull(_cursorIndexOfOrganization)) {
                _tmpOrganization = null;
              } else {
                _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
              }
              final String _tmpJobTitle;
              if (_cursor.isNull(_cursorIndexOfJobTitle)) {
                _tmpJobTitle = null;
              } else {
                _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
              }
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              final boolean _tmpIsDeleted;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
              _tmpIsDeleted = _tmp_9 != 0;
              _tmpData = new ContactFields(_tmpDirectoryNumber,_tmpGivenName,_tmpFamilyName,_tmpChatAddress,_tmpSms,_tmpPreferredEmail,_tmpEmail1,_tmpEmail2,_tmpOtherPhone,_tmpFax,_tmpCellPhone,_tmpWorkPhone,_tmpHomePhone,_tmpPreferredPhone,_tmpOrganization,_tmpJobTitle,_tmpNickname,_tmpIsDeleted);
              if (_cursor.isNull(_cursorIndexOfPhoto)) {
                _tmpData.photo = null;
              } else {
                _tmpData.photo = _cursor.getBlob(_cursorIndexOfPhoto);
              }
              if (_cursor.isNull(_cursorIndexOfPhotoHash)) {
                _tmpData.photoHash = null;
              } else {
                _tmpData.photoHash = _cursor.getString(_cursorIndexOfPhotoHash);
              }
              final boolean _tmpIsPhotoResolved;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfIsPhotoResolved);
              _tmpIsPhotoResolved = _tmp_10 != 0;
              _tmpData.isPhotoResolved = _tmpIsPhotoResolved;
            }
            _result = new RawContact(_tmpUid,_tmpServerUid,_tmpDisplayContactId,_tmpContactGroupId,_tmpNativeContactRawId,_tmpContactType,_tmpData,_tmpDataHash,_tmpContactSourceAccount,_tmpIsAdditionalNumber,_tmpIsLargeBGContact,_tmpIsLinked,_tmpIsPrimaryContact,_tmpUpdatedFromServer,_tmpLastUpdated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Resolves with the displayContactId of each non-deleted row of the account, one entry per row.
   * There is no DISTINCT, so rows sharing an id repeat it, and rows with a NULL id give null
   * entries.
   */
  @Override
  public Object getContactKeys(final String accountID,
      final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT displayContactId\n        FROM RawContact \n        WHERE contactSourceAccount = ? AND isDeleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountID);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCoroutines.executeInTransaction(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // The query selects a single column, so index 0 is used without a name lookup.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Takes native raw ids and resolves with the uids of the non-deleted rows whose
   * nativeContactRawId is in the list. For ids [10, 11], where rows with uid 3 and uid 4 both have
   * native id 10 and none has 11, the result is [3, 4] in SQLite's order. Input order and length
   * are not kept.
   */
  @Override
  public Object filterContactIds(final List<Long> ids,
      final Continuation<? super List<Long>> $completion) {
    // The builder from StringConcat.concat starts with the SELECT text, and the placeholders and
    // the closing condition are appended to it. Apart from the selected column, this follows the
    // same IN pattern as the other list queries, including the empty-list case that matches
    // nothing.
    final StringBuilder _stringBuilder = StringConcat.concat("SELECT uid", "\n", "        FROM RawContact ", "\n", "        WHERE nativeContactRawId IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND isDeleted = 0");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null id binds NULL and adds no uid to the result.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCoroutines.executeInTransaction(__db, false, _cancellationSignal, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _item_1;
            if (_cursor.isNull(0)) {
              _item_1 = null;
            } else {
              _item_1 = _cursor.getLong(0);
            }
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Runs an UPDATE on the row with this uid. It writes dataHash, photo, photoHash and
   * isPhotoResolved, sets lastUpdated to fetchTime and updatedFromServer to the given date, and
   * resolves with the number of rows changed, which is 0 when the uid is unknown.
   */
  @Override
  public Object insertRawContactData(final long uid, final String dataHash, final byte[] photo,
      final String photoHash, final boolean isPhotoResolved, final Date fetchTime,
      final Date updatedFromServer, final Continuation<? super Integer> $completion) {
    return RoomCoroutines.executeInTransactionCoroutine(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() {
        final SupportSQLiteStatement _stmt = __updatePhotoStatement.acquire();
        int _argIndex = 1;
        if (dataHash == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, dataHash);
        }
        _argIndex = 2;
        if (photo == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindBlob(_argIndex, photo);
        }
        _argIndex = 3;
        if (photoHash == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, photoHash);
        }
        _argIndex = 4;
        final int _tmp = isPhotoResolved ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 5;
        // fetchTime is written into lastUpdated. If fetchTime and updatedFromServer convert to the
        // same text, the lastUpdated > updatedFromServer test in getContacts is false for this
        // row. If fetchTime sorts later, the row is selected there.
        final String _tmp_1 = __contactGroupConverter.fromDate(fetchTime);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 6;
        final String _tmp_2 = __contactGroupConverter.fromDate(updatedFromServer);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_2);
        }
        _argIndex = 7;
        // The uid goes last, at index 7, matching the WHERE placeholder of the shared SQL.
        _stmt.bindLong(_argIndex, uid);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
          // The count covers the rows changed by this one UPDATE, and the transaction commits only
          // after it returns. The finally block then gives the shared statement back whether or
          // not the update succeeded.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __updatePhotoStatement.release(_stmt);
        }
      }
    }, $completion);
  }
}
