/*
 * Defines the schema of ItemTable once, at class load: its columns with their constraints, plus
 * two indexes on the same table. The static block fills itemTable, remoteJidIndex and
 * remoteIdIndex, and ErrorCondition gives fixed numbers for error states.
 */
package com.cysadex.im;

import android.provider.BaseColumns;

import max.ColumnDefinition;
import max.IdColumn;
import max.IntegerLiteralNode;
import max.QrCodeParser;
import max.ParameterHolder;
import max.TableDefinition;
import max.TextColumn;

public final class ItemContract implements BaseColumns {
    public static final ItemContract INSTANCE = new ItemContract();

    public static final TableDefinition itemTable;

    public static final QrCodeParser remoteJidIndex;

    public static final QrCodeParser remoteIdIndex;

    static {
        TableDefinition table = new TableDefinition("ItemTable");
        // _id matches BaseColumns._ID, the column Android cursor adapters expect for row identity.
        table.addColumn(new IdColumn("_id"));
        ColumnDefinition remoteJid = new TextColumn("remote_jid");
        // Flagged not null and not case-sensitive, the same pair of settings conversation_id gets
        // below.
        remoteJid.notNull = true;
        remoteJid.caseSensitive = false;
        table.addColumn(remoteJid);
        table.addColumn(new TextColumn("text"));
        ColumnDefinition direction = new IntegerLiteralNode("dir");
        direction.notNull = true;
        table.addColumn(direction);
        table.addColumn(new IntegerLiteralNode("date"));
        // From here the integer columns pass a second argument, 0 except for acked, which gets 1;
        // dir and date pass none.
        table.addColumn(new IntegerLiteralNode("type", 0));
        table.addColumn(new IntegerLiteralNode("acked", 1));
        table.addColumn(new IntegerLiteralNode("delivery_state", 0));
        table.addColumn(new IntegerLiteralNode("delivery_report", 0));
        table.addColumn(new TextColumn("remote_id"));
        table.addColumn(new IntegerLiteralNode("edited", 0));
        ColumnDefinition conversationId = new TextColumn("conversation_id");
        conversationId.notNull = true;
        conversationId.caseSensitive = false;
        table.addColumn(conversationId);
        table.addColumn(new IntegerLiteralNode("deleted", 0));
        table.addColumn(new TextColumn("native_uri"));
        table.addColumn(new TextColumn("nick"));
        itemTable = table;

        QrCodeParser jidIndex = new QrCodeParser("RemoteJIDIndex", "ItemTable");
        jidIndex.addColumn(new ParameterHolder("remote_jid"));
        remoteJidIndex = jidIndex;

        QrCodeParser idIndex = new QrCodeParser("RemoteIDIndex", "ItemTable");
        // Flagged with uniqueOrMirrored and keyed on remote_id then remote_jid, so the index
        // covers the pair rather than remote_id alone.
        idIndex.uniqueOrMirrored = true;
        idIndex.addColumn(new ParameterHolder("remote_id"));
        idIndex.addColumn(new ParameterHolder("remote_jid"));
        remoteIdIndex = idIndex;
    }

    public enum ErrorCondition {
        NONE(0),
        ERROR(1),
        BAD_REQUEST(2),
        JID_MALFORMED(3),
        NOT_ACCEPTABLE(4),
        REMOTE_SERVER_TIMEOUT(5),
        INTERNAL_SERVER_ERROR(6);

        /**
         * Each code currently equals the constant's ordinal, 0 to 6, but because it is explicit it
         * stays fixed if the constants are reordered.
         */
        public final int code;

        ErrorCondition(int code) {
            this.code = code;
        }
    }
}
