/*
 * Holds database column projections: the full conversation column list and a projection with only
 * the row id.
 */
package max;

public final class DbColumns {

    public static final String[] CONVERSATION_COLUMNS =
            { "_id", "conversation_id", "count", "text", "date", "type", "status", "edited",
                "delivery_report", "subject_id", "notifications_id", "status_joined", "group_item_subject",
                "type_id", "item_table_type", "remote_jid", "dir", "file_status", "file_size",
                "external_filename", "object_jid", "nick" };

    // Projection with only the row id column
    public static final String[] ID_COLUMNS =
            { "_id" };
}
