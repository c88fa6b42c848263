/*
 * Serves an instant-message archive stored in SQLite as a ContentProvider, with attachment files
 * kept under the app's files folder. Each URI is matched by one shared UriMatcher whose codes are
 * ImUriType ordinals. That type gives the table name and MIME type, and buildSelection turns the
 * URI's path segments into a WHERE fragment that is ANDed with the caller's selection. Each
 * database read or write is followed by helper.release() in a finally block. Deletes cascade: item
 * deletes first remove each item's attachment, attachment deletes for an IM remove the stored
 * files, and items of type 0 and 5 are blanked rather than removed.
 */
package com.cysadex.im

import max.MessageLogger3
import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import max.AppLog2
import max.GroupChatRepository
import max.ImConnectionManager
import max.ImDatabaseHelper
import max.ImHelper
import max.MessageLogger
import max.PiiRedactor
import java.io.File
import java.io.IOException
import java.io.OutputStream

/**
 * Class offering access to the IM archive.
 */
class IMProvider : ContentProvider() {
    /**
     * Assigned in onCreate, so using it before the provider is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var helper: ImDatabaseHelper

    override fun onCreate(): Boolean {
        helper = ImDatabaseHelper(context!!)
        return true
    }

    /**
     * Only "clearDatabase" does anything: it resets the tables and logs any SQLiteException
     * instead of rethrowing it. Every path returns null, so callers can't tell success from
     * failure or from an unknown method.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if ("clearDatabase" == method) {
            ImDatabaseHelper.log.info("Clear IM database")
            val db = helper.writableDatabase
            try {
                helper.resetTables(db)
            } catch (ex: SQLiteException) {
                ImDatabaseHelper.log.errorWithThrowable("Error resetting DB", ex)
            } finally {
                // Runs even when resetTables throws, pairing the release with the writableDatabase
                // fetch above.
                helper.release()
            }
        } else {
            log.error("Method '$method' is not defined by the ContentProvider")
        }
        return null
    }

    /**
     * An unmatched URI (code -1), code 0 or a type with no table name throws
     * IllegalArgumentException, which query, update, delete and the delete helpers catch and log.
     */
    private fun getTableName(uri: Uri): String {
        val uriType = getUriTypeFromCode(uriMatcher.match(uri))
        val tableName = uriType?.tableName
        if (tableName != null) {
            return tableName
        } else {
            throw IllegalArgumentException("Uri not recognised $uri")
        }
    }

    /**
     * Returns a selection that matches all the specified items, or null if no items could be matched.
     */
    private fun buildSelection(matchCode: Int, uri: Uri, selection: String?): String? {
        // The result is "(<uri clause>)" or "(<uri clause>) AND (<selection>)". For example, a
        // type-9 URI ending in 42 with selection "deleted = 0" gives "(_id = 42) AND (deleted =
        // 0)". Path values are escaped, while the caller's selection is inserted as given.
        val sb = StringBuilder("(")
        val uriType = getUriTypeFromCode(matchCode)
        if (uriType != null) {
            val escape = DatabaseUtils::appendEscapedSQLString

            // Branches follow the position of the URI type within ImUriType
            when (uriType.ordinal) {
                // These types take no filter from the path, and "1=1" keeps the parenthesised AND
                // shape valid when a caller selection follows.
                0, 1, 4, 7, 8, 11, 14, 17, 20, 21, 22, 24, 29, 31, 32, 34, 36 ->
                    sb.append("1=1")

                // The last segment is the jid, so .../x@y becomes remote_jid = 'x@y'.
                2, 12, 15 -> {
                    sb.append("remote_jid")
                    sb.append(" = ")
                    escape(sb, uri.lastPathSegment)
                }

                // The second-to-last segment is the jid and the last is the row id. For example,
                // .../x@y/7 gives "remote_jid = 'x@y') AND (_id = 7", and the outer parentheses
                // added around the builder close the pair.
                3, 13, 16 -> {
                    val segments = uri.pathSegments
                    sb.append("remote_jid")
                    sb.append(" = ")
                    escape(sb, segments[segments.size - 2])
                    sb.append(") AND (")
                    sb.append("_id")
                    sb.append(" = ")
                    appendIdValue(sb, uri.lastPathSegment)
                }

                // The last segment may hold several comma-separated conversation ids, which
                // appendInClause turns into an IN list.
                5 -> {
                    sb.append("conversation_id")
                    appendInClause(sb, uri.lastPathSegment!!)
                }

                // Same two-segment layout as above, but the second-to-last segment is a comma list
                // matched with IN.
                6 -> {
                    val segments = uri.pathSegments
                    sb.append("conversation_id")
                    appendInClause(sb, segments[segments.size - 2])
                    sb.append(") AND (")
                    sb.append("_id")
                    sb.append(" = ")
                    appendIdValue(sb, uri.lastPathSegment)
                }

                // appendIdValue keeps numeric ids unquoted, so "_id = 42" compares as a number.
                9, 18 -> {
                    sb.append("_id")
                    sb.append(" = ")
                    appendIdValue(sb, uri.lastPathSegment)
                }

                10 -> {
                    sb.append("user")
                    sb.append(" = ")
                    escape(sb, uri.lastPathSegment)
                }

                19 -> {
                    sb.append("item_id")
                    sb.append(" = ")
                    escape(sb, uri.lastPathSegment)
                }

                23, 25, 28, 33 -> {
                    sb.append("group_chat_id")
                    sb.append(" = ")
                    escape(sb, uri.lastPathSegment)
                }

                // The second-to-last segment is the group chat id and the last is the member's
                // bare-jid id, both escaped as strings.
                26, 27 -> {
                    val segments = uri.pathSegments
                    sb.append("group_chat_id")
                    sb.append(" = ")
                    escape(sb, segments[segments.size - 2])
                    sb.append(") AND (")
                    sb.append("remote_bare_jid_id")
                    sb.append(" = ")
                    escape(sb, uri.lastPathSegment)
                }

                30 -> {
                    sb.append("conversation_id")
                    appendInClause(sb, uri.lastPathSegment!!)
                }

                35 -> {
                    sb.append("_id")
                    sb.append(" = ")
                    escape(sb, uri.lastPathSegment)
                }

                37 -> {
                    sb.append("group_contact_id")
                    sb.append(" = ")
                    escape(sb, uri.lastPathSegment)
                }

                38 -> {
                    sb.append("jid")
                    sb.append(" = ")
                    escape(sb, uri.lastPathSegment)
                }
            }

            // The caller's selectionArgs are not touched here; they still bind to any ?
            // placeholders in the caller's selection.
            if (selection != null) {
                sb.append(") AND (")
                sb.append(selection)
                sb.append(")")
            } else {
                sb.append(")")
            }
            return sb.toString()
        }
        // Returned only for codes with no ImUriType. query turns this into an empty selection,
        // while update and delete skip the database entirely.
        return null
    }

    /**
     * For example, "42" appends 42 and "abc" appends 'abc'. A null value leaves id null, so the
     * builder appends the text null.
     */
    private fun appendIdValue(builder: StringBuilder, value: String?) {
        // Numeric ids are appended as they are; anything else is escaped
        val id = value?.toLongOrNull()
        if (value == null || id != null) {
            builder.append(id)
        } else {
            DatabaseUtils.appendEscapedSQLString(builder, value)
        }
    }

    /**
     * For example, "a,b" produces " IN ('a','b')", with each part escaped separately.
     */
    private fun appendInClause(builder: StringBuilder, value: String) {
        // Search for match in any of the joined values
        builder.append(" IN (")
        val parts = TextUtils.split(value, ",")
        var first = true
        for (part: String? in parts) {
            if (!first) {
                builder.append(",")
            }
            DatabaseUtils.appendEscapedSQLString(builder, part)
            first = false
        }
        builder.append(")")
    }

    /**
     * For attachment-id URIs the MIME type is stored per row, so the provider queries itself
     * through the resolver and reads mime_type from the first row. Other types use their
     * ImUriType's fixed mimeType, and unmatched URIs give null.
     */
    override fun getType(uri: Uri): String? {
        val matchCode = uriMatcher.match(uri)
        var result: String? = null
        val uriType = getUriTypeFromCode(matchCode)
        if (uriType === ImUriType.ATTACHMENT_ID) {
            val contentResolver = context!!.contentResolver
            val c = contentResolver.query(uri, null, null, null, null)
            if (c != null) {
                c.use { c ->
                    if (c.moveToFirst()) {
                        val id =
                            c.getInt(c.getColumnIndexOrThrow("_id"))
                        val imId =
                            c.getInt(c.getColumnIndexOrThrow("item_id"))
                        val filename = c.getString(
                            c.getColumnIndexOrThrow(
                                "external_filename"
                            )
                        )
                        result =
                            c.getString(c.getColumnIndexOrThrow("mime_type"))
                        log.info("getType $uri attachment $id im $imId filename $filename type $result")
                        // Extra rows only cause a log line; the first row's mime_type is still
                        // returned.
                        if (c.count > 1) {
                            log.info("getType - there are ${c.count} records for uri $uri")
                        }
                    }
                }
            }
        } else {
            result = if (uriType != null) uriType.mimeType else null
        }
        log.info("Type is $result")
        return result
    }

    /**
     * Maps a matcher code back to an ImUriType by ordinal. Ordinal 0 is never registered, and
     * NO_MATCH (-1) also falls outside 1 until size, so both give null.
     */
    private fun getUriTypeFromCode(matchCode: Int): ImUriType? {
        val uriType: ImUriType?
        val types = ImUriType.values()
        if (matchCode > 0 && matchCode < types.size) {
            uriType = types[matchCode]
        } else {
            uriType = null
        }
        return uriType
    }

    override fun query(
        uri: Uri,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        // An unmatched URI gets an empty selection here, but getTableName below throws and the
        // error is logged, so the method returns null.
        val matchCode = uriMatcher.match(uri)
        val processedSelection = buildSelection(matchCode, uri, selection) ?: ""
        var cursor: Cursor? = null
        val db = helper.readableDatabase
        try {
            val tableName = getTableName(uri)
            cursor =
                db.query(tableName, projection, processedSelection, selectionArgs, null, null, sortOrder)
            // Reading the count runs the query inside this try block
            cursor?.count
            // Registers the query URI so observers are called when notifyChanged later reports
            // this URI.
            if (cursor != null) {
                cursor.setNotificationUri(context!!.contentResolver, uri)
            }
        } catch (ex: SQLiteException) {
            log.errorWithThrowable("Error accessing DB", ex)
        } catch (ex: IllegalArgumentException) {
            log.errorWithThrowable("Error using DB", ex)
        } catch (ex: IllegalStateException) {
            log.errorWithThrowable("Error using DB", ex)
        } finally {
            // The release happens before the cursor is returned, which is why the count above is
            // read first.
            helper.release()
        }
        return cursor
    }

    /**
     * For an unrecognised URI, id stays 0 and the returned URI ends in /0. SQLiteDatabase.insert
     * returns -1 on failure, and that value is appended as it is. Observers are notified whether
     * or not a row was inserted.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        var result: Uri?
        var id: Long = 0

        try {
            val tableName = getTableName(uri)
            id = helper.writableDatabase.insert(tableName, null, values)
        } catch (ex: IllegalArgumentException) {
            // Uri not recognised; an id of 0 is returned
        } finally {
            helper.release()
        }

        result = ContentUris.withAppendedId(uri, id)
        notifyChanged(uri)
        return result
    }

    /**
     * count stays 0 when the URI has no type or the update throws, so no change is reported then.
     * The returned value is the number of rows the database changed.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String?>?): Int {
        var count = 0
        var result = 0
        val matchCode = uriMatcher.match(uri)
        val processedSelection = buildSelection(matchCode, uri, selection)
        if (processedSelection != null) {
            val db = helper.writableDatabase
            try {
                val tableName = getTableName(uri)
                count = db.update(tableName, values, processedSelection, selectionArgs)
            } catch (ex: SQLiteException) {
                log.errorWithThrowable("Error accessing DB", ex)
            } catch (ex: IllegalArgumentException) {
                log.errorWithThrowable("Error using DB", ex)
            } finally {
                helper.release()
            }
        }

        if (count > 0) { // Notify data set changed if any rows were updated
            notifyChanged(uri)
        }
        result = count
        return result
    }

    /**
     * Returns only primaryCount, the rows deleted from the target table. Sub-item, file and marked
     * counts only feed the notification test and the log line.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        val matchCode = uriMatcher.match(uri)
        val uriType = getUriTypeFromCode(matchCode)

        var totalDeletionCount = 0
        var subItemCount = 0
        var attachmentCount = 0
        var markedCount = 0
        var primaryCount = 0
        val processedSelection = buildSelection(matchCode, uri, selection)
        if (processedSelection != null) {
            try {
                val tableName = getTableName(uri)
                // Attachments of each selected item are deleted first, while the items can still
                // be found by the same selection.
                if ("ItemTable" == tableName) {
                    subItemCount = deleteSubItems(uri, processedSelection, selectionArgs)
                } else if ("AttachmentTable" == tableName &&
                    uriType === ImUriType.ATTACHMENT_FOR_IM
                ) {
                    // Delete the attached files when deleting the attachments for an IM
                    attachmentCount = deleteAttachmentFiles(uri, processedSelection, selectionArgs)
                }

                // If any path segment is a group chat jid, items are deleted outright instead of
                // being blanked.
                val isGroupChatDelete = uri.pathSegments.any({
                    GroupChatRepository.isGroupChatJid(
                        it
                    )
                }
                )
                val db = helper.writableDatabase
                if (isGroupChatDelete || tableName != "ItemTable") {
                    // Group chats and other tables are deleted as normal
                    primaryCount = db.delete(tableName, processedSelection, selectionArgs)
                } else {
                    // Delete everything except items of type 0 and 5
                    primaryCount = db.delete(
                        tableName,
                        "($processedSelection) AND (type <> 0 AND type <> 5)",
                        selectionArgs
                    )

                    // Items of type 0 and 5 are marked as deleted and blanked instead
                    val values = ContentValues(2)
                    // Marked rows stay in the table with deleted = 1 and empty text rather than
                    // being removed.
                    values.put("deleted", 1)
                    values.put("text", "")
                    // The "deleted = 0" condition skips rows that are already marked, so repeated
                    // deletes don't count them again. For example, deleting a conversation whose
                    // items have types 0, 2 and 5 removes the type-2 row and marks the other two.
                    markedCount = db.update(
                        tableName,
                        values,
                        "($processedSelection) AND ((type = 0 OR type = 5) AND deleted = 0)",
                        selectionArgs
                    )
                }
            } catch (ex: SQLiteException) {
                log.errorWithThrowable("Error accessing DB", ex)
            } catch (ex: IllegalArgumentException) {
                log.errorWithThrowable("Error using DB", ex)
            } finally {
                helper.release()
            }
        }

        // Notify data set changed if any rows/files were deleted
        totalDeletionCount = subItemCount + attachmentCount + primaryCount + markedCount
        // A delete that only marks rows or removes files still notifies observers, even though the
        // returned primaryCount may be 0.
        if (totalDeletionCount > 0) {
            notifyChanged(uri)
            val logMessage = StringBuilder()
            if (subItemCount > 0) {
                logMessage.append(subItemCount).append(" subitems ")
            }
            if (attachmentCount > 0) {
                logMessage.append(attachmentCount).append(" files ")
            }
            if (primaryCount > 0) {
                logMessage.append(primaryCount).append(" items ")
            }
            if (markedCount > 0) {
                logMessage.append(markedCount).append(" marked items ")
            }
            logMessage.append("for ")
            // The URI is hashed so that jids in its path are not written to the log as they are.
            logMessage.append(PiiRedactor.instance.hash(uri.toString()))
            log.info("Deleted $logMessage")
        }
        return primaryCount
    }

    /**
     * Wraps the whole batch in one transaction. super.applyBatch applies each operation through
     * this provider's insert, update and delete. If any operation throws, setTransactionSuccessful
     * is skipped and endTransaction rolls the batch back.
     */
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            val result = super.applyBatch(operations)
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
            helper.release()
        }
    }

    /**
     * Always notifies the changed URI, chat, the participants view and the conversation view. For
     * example, .../conversation/5 starts with the conversation URI, so the unacked item count view
     * is notified as well.
     */
    private fun notifyChanged(uri: Uri) {
        val contentResolver = context!!.contentResolver
        contentResolver.notifyChange(uri, null)
        // If the conversations table changed, also notify the unacked item count view
        if (uri.toString().startsWith(conversationUri.toString())) {
            contentResolver.notifyChange(unackedItemCountViewUri, null)
        }
        contentResolver.notifyChange(chatUri, null)

        // Notify any matching views
        contentResolver.notifyChange(participantsViewUri, null)
        contentResolver.notifyChange(conversationViewUri, null)
    }

    /**
     * The file path comes from the URI's first and last segments, so .../attachment/12 opens
     * <filesDir>/attachment/12. "r", "w" and "+" in the mode are ORed into the flags, so "rw"
     * opens for reading and writing. A null context makes filePath!! throw.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val filePath = getAttachmentFilePath(context, uri)
        val file = File(filePath!!)
        var fileMode = 0
        if (mode.contains("w")) {
            fileMode = fileMode or ParcelFileDescriptor.MODE_WRITE_ONLY
            // The file is created here because MODE_CREATE is not among the flags, so
            // ParcelFileDescriptor.open needs the file to exist.
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    // Ignored; opening the file below fails if it is missing
                }
            }
        }
        if (mode.contains("r")) {
            fileMode = fileMode or ParcelFileDescriptor.MODE_READ_ONLY
        }
        if (mode.contains("+")) {
            fileMode = fileMode or ParcelFileDescriptor.MODE_APPEND
        }
        return ParcelFileDescriptor.open(file, fileMode)
    }


    /**
     * Selects the _id of each matching attachment row, maps it to attachment/<id>, and deletes the
     * file at that row's path. The rows themselves are deleted afterwards by delete(). The count
     * grows even when File.delete returns false.
     */
    private fun deleteAttachmentFiles(
        uri: Uri,
        processedSelection: String,
        selectionArgs: Array<String?>?
    ): Int {
        var attachmentCount = 0
        val db = helper.readableDatabase
        try {
            val tableName = getTableName(uri)
            val c = db.query(
                tableName, arrayOf("_id"), processedSelection, selectionArgs,
                null, null, null
            )
            if (c != null) {
                while (c.moveToNext()) {
                    val attachmentId = c.getLong(0)
                    // This local shadows the companion's attachmentUri. The right-hand side still
                    // refers to the companion constant, because the local is not in scope until
                    // its declaration ends.
                    val attachmentUri = ContentUris.withAppendedId(attachmentUri, attachmentId)
                    // Delete the attached file
                    val filename =
                        getAttachmentFilePath(context, attachmentUri)
                    File(filename!!).delete()
                    attachmentCount++
                }
                c.close()
            }
        } catch (ex: SQLiteException) {
            log.errorWithThrowable("Error accessing DB", ex)
        } catch (ex: IllegalArgumentException) {
            log.errorWithThrowable("Error using DB", ex)
        } finally {
            helper.release()
        }
        return attachmentCount
    }

    /**
     * For each matching item id, calls deleteAttachment through the content resolver. The return
     * value counts items visited, not attachments actually deleted.
     */
    private fun deleteSubItems(
        uri: Uri,
        processedSelection: String,
        selectionArgs: Array<String?>?
    ): Int {
        var subItemCount = 0
        try {
            val tableName = getTableName(uri)
            val db = helper.readableDatabase
            val c = db.query(
                tableName, arrayOf("_id"), processedSelection, selectionArgs,
                null, null, null
            )
            if (c != null) {
                val cr = context!!.contentResolver
                while (c.moveToNext()) {
                    val id = c.getLong(0)
                    deleteAttachment(cr, id)
                    subItemCount++
                }
                c.close()
            }
        } catch (ex: SQLiteException) {
            log.errorWithThrowable("Error accessing DB", ex)
        } catch (ex: IllegalArgumentException) {
            log.errorWithThrowable("Error using DB", ex)
        } finally {
            helper.release()
        }
        return subItemCount
    }

    /**
     * Holds the public URI constants, all built on this provider's authority, plus the shared
     * matcher and the attachment helpers.
     */
    companion object {
        private val log = AppLog2(IMProvider::class.java)

        @JvmField
        val imUri: Uri = buildUri("/im")
        @JvmField
        val conversationUri: Uri = buildUri("/conversation")
        @JvmField
        val chatUri: Uri = buildUri("/chat")
        @JvmField
        val rosterUri: Uri = buildUri("/roster")
        @JvmField
        val imSmppUri: Uri = buildUri("/imsmpp")
        @JvmField
        val imFragmentUri: Uri = buildUri("/imfragment")
        @JvmField
        val attachmentUri: Uri = buildUri("/attachment")

        /**
         * URI for the attachment row associated with an IM.  It should be followed by the _id of the IM row to which the attachment is
         * linked.
         */
        @JvmField
        val attachmentForImUri: Uri = buildUri("/attachment/im")

        @JvmField
        val unackedItemCountViewUri: Uri = buildUri("/unackeditemcountview")
        @JvmField
        val groupChatUri: Uri = buildUri("/groupchat")
        @JvmField
        val participantsUri: Uri = buildUri("/participants")
        @JvmField
        val participantsViewUri: Uri = buildUri("/participantsview")
        @JvmField
        val conversationViewUri: Uri = buildUri("/conversationview")

        @JvmField
        val groupChatItemsUri: Uri = buildUri("/groupchatitems")
        @JvmField
        val groupContactsUri: Uri = buildUri("/groupcontacts")
        @JvmField
        val groupContactMembersUri: Uri = buildUri("/groupcontactmembers")
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

        /**
         * Registers each ImUriType pattern with its ordinal as the match code, skipping ordinal 0
         * so that getUriTypeFromCode can treat 0 as "no type".
         */
        init {
            // Setup Uri matcher for this content provider
            for (uriType in ImUriType.values()) {
                if (uriType.ordinal > 0) {
                    uriMatcher
                        .addURI("com.cysadex.cp.New_Horizon_Communications_1216.im", uriType.uriPattern, uriType.ordinal)
                }
            }
        }

        /**
         * Fill in an attachment for the given item, with content from the given URI (this is the URI of the file that we want to save as the attachment).
         */
        fun fillAttachmentFile(context: Context, resolver: ContentResolver, uri: Uri, itemId: Long) {
            // Get MIME type from the content resolver if possible; otherwise guess based on file extension
            val mimeType =
                MediaType.getMimeTypeForUri(uri, context.contentResolver) ?: "application/octet-stream"

            // The name is read before deleteAttachment, since the source URI may itself point at
            // an attachment row of this provider.
            val externalName = getFileName(resolver, uri)

            // Removes any attachment already stored for the item so that the new row replaces it.
            deleteAttachment(resolver, itemId)

            // The 1 is only an initial capacity; four values are stored.
            val values = ContentValues(1)
            values.put("item_id", itemId)

            val size = ImConnectionManager.getFileSize(context, uri)
            values.put("external_filename", externalName)

            values.put("mime_type", mimeType)
            values.put("file_size", size)

            // The insert returns attachment/<newId>. openOutputStream on that URI reaches openFile
            // with "w", which creates <filesDir>/attachment/<newId>. A null insert result makes
            // attachment!! throw.
            val attachment = resolver.insert(attachmentUri, values)
            MessageLogger3.log("Storing attachment with type: ", mimeType, log)
            var output: OutputStream?
            try {
                output = resolver.openOutputStream(attachment!!, "w")
            } catch (ex: IOException) {
                log.errorWithThrowable("fillAttachmentFile failed to copy file", ex)
                return
            }
            try {
                // use closes both streams. A copy failure is only logged, leaving the new row and
                // any partly written file in place.
                output.use { out ->
                    resolver.openInputStream(uri).use { input ->
                        // Copy the contents from input to output
                        ImHelper.copyStream(input!!, out!!)
                    }
                }
            } catch (ex: IOException) {
                log.errorWithThrowable("fillAttachmentFile failed to copy file", ex)
            }
        }

        /**
         * Returns the full path of the attachment file for the given uri.
         */
        fun getAttachmentFilePath(context: Context?, uri: Uri): String? {
            // Uses the first path segment as a folder under filesDir and the last as the file
            // name, ignoring middle segments. For example, .../attachment/12 maps to
            // <filesDir>/attachment/12. mkdirs creates the folder as a side effect, and a null
            // context returns null.
            var filePath: String? = null

            if (context != null) {
                val segments = uri.pathSegments

                // Locations on the phone starts with files folder for the application
                val parentFile = File(context.filesDir, segments[0])

                parentFile.mkdirs()

                val fullPath = File(parentFile, segments[segments.size - 1])
                filePath = fullPath.absolutePath
            }
            return filePath
        }

        /**
         * The URI comes from ImHelper.getImMessageUri with the item id, and the delete goes
         * through the resolver with no extra selection.
         */
        fun deleteAttachment(contentResolver: ContentResolver, imId: Long) {
            val attachmentUri = ImHelper.getImMessageUri(imId)
            contentResolver.delete(attachmentUri!!, null, null)
        }

        /**
         * Get the filename of a file to be attached.
         * Makes assumptions based on different Uri types.
         *
         * @param resolver - the contentResolver to query for the filename of the file.
         * @param attachment - the uri of the file to be attached.
         */
        fun getFileName(resolver: ContentResolver, attachment: Uri): String {
            // Default to column DATA if we haven't been given one.
            var columnName = MediaStore.MediaColumns.DATA
            // Default to selection criteria being null.
            var projection: Array<String>? = null
            // For content URIs, the name is looked up first in external_filename (for this
            // provider's attachment URIs) or in DATA (for any other URI), and then in
            // DISPLAY_NAME. Non-content URIs, and lookups that find nothing, fall back to the last
            // path segment.
            var name: String? = null
            val scheme = attachment.scheme
            if (scheme == ContentResolver.SCHEME_CONTENT) {
                if (attachment.toString().startsWith(attachmentForImUri.toString()) ||
                    attachment.toString().startsWith(attachmentUri.toString())
                ) {
                    columnName = "external_filename"
                    // This projection is reused for the DISPLAY_NAME fallback below, so that
                    // lookup only runs against the external_filename column.
                    projection = arrayOf("external_filename")
                }
                name = queryStringColumn(resolver, attachment, projection, columnName)
                if (name == null) {
                    columnName = OpenableColumns.DISPLAY_NAME
                    name = queryStringColumn(resolver, attachment, projection, columnName)
                }
            }

            if (name == null) {
                name = attachment.lastPathSegment
                MessageLogger3.log("Filename from last path segment: ", name, log)
            }
            // Extract just the filename, discarding any paths
            name = name!!.substring(name.lastIndexOf('/') + 1)

            MessageLogger3.log("Return filename: ", name, log)
            return name
        }

        /**
         * Query a String column from the file manager provider and return it.
         */
        private fun queryStringColumn(
            resolver: ContentResolver, attachment: Uri, projection: Array<String>?, columnName: String
        ): String? {
            // Any exception from the query, such as a SecurityException from another provider, is
            // logged and treated as "no name".
            try {
                resolver.query(attachment, projection, null, null, null)
                    ?.use { cursor ->
                        val columnIndex = cursor.getColumnIndex(columnName)
                        // getColumnIndex gives -1 when the column is absent, and moveToFirst fails
                        // on an empty cursor; either way null is returned.
                        if ((columnIndex != -1) && (cursor.moveToFirst())) {
                            val columnValue = cursor.getString(columnIndex)
                            if (columnValue != null) {
                                // Extract just the filename, discarding any paths
                                val filename = File(columnValue).name
                                log.info("Filename from $columnName: $filename")
                                return filename
                            }
                        }
                    }
            } catch (e: Exception) {
                log.warn("Problem querying uri $e")
            }
            return null
        }

        private fun buildUri(matcher: String): Uri {
            return Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.cysadex.cp.New_Horizon_Communications_1216.im").path(matcher)
                .build()
        }
    }
}
