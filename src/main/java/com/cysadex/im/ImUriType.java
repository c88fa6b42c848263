/*
 * Maps each content URI path pattern to the MIME type returned for it and to the table or view
 * that serves it. In the UriMatcher convention, * stands for any one path segment and # for a
 * numeric one. MIME types beginning vnd.android.cursor.dir name a set of rows, and
 * vnd.android.cursor.item a single row. NONE has empty strings in all three fields.
 */
package com.cysadex.im;

public enum ImUriType {
    NONE("", "", ""),
    IM("im", "vnd.android.cursor.dir/contacthistoryitem", "ItemTable"),
    IM_CONTACT("im/*", "vnd.android.cursor.dir/contacthistoryitem", "ItemTable"),
    /**
     * For example, "im/x/42" fits this pattern and "im/x" fits IM_CONTACT; a path whose last
     * segment is non-numeric, such as "im/x/abc", fits neither.
     */
    IM_CONTACT_ITEM("im/*/#", "vnd.android.cursor.item/contacthistoryitem", "ItemTable"),
    /**
     * The conversation patterns reuse ItemTable but carry their own MIME subtype, so the same rows
     * can be told apart by how they were requested.
     */
    IM_FOR_CONVERSATION("conversation", "vnd.android.cursor.dir/contacthistoryconversationitem", "ItemTable"),
    IM_CONTACT_FOR_CONVERSATION("conversation/*", "vnd.android.cursor.dir/contacthistoryconversationitem", "ItemTable"),
    IM_CONTACT_ITEM_FOR_CONVERSATION("conversation/*/#", "vnd.android.cursor.item/contacthistoryconversationitem", "ItemTable"),
    CHAT("chat", "vnd.android.cursor.dir/contacthistorychat", "ConversationListView"),
    ROSTER("roster", "vnd.android.cursor.dir/imroster", "Roster"),
    /**
     * A numeric segment such as "roster/7" fits both this pattern and ROSTER_JID, because * also
     * accepts digits; which one wins is decided where the patterns are registered.
     */
    ROSTER_ID("roster/#", "vnd.android.cursor.item/imroster", "Roster"),
    ROSTER_JID("roster/*", "vnd.android.cursor.item/imroster", "Roster"),
    SMPP("imsmpp", "vnd.android.cursor.dir/im_smpp_map", "ItemMapTable"),
    SMPP_CONTACT("imsmpp/*", "vnd.android.cursor.dir/im_smpp_map", "ItemMapTable"),
    SMPP_CONTACT_ITEM("imsmpp/*/#", "vnd.android.cursor.item/im_smpp_map", "ItemMapTable"),
    FRAGMENT("imfragment", "vnd.android.cursor.dir/im_fragment_map", "ItemFragmentTable"),
    FRAGMENT_CONTACT("imfragment/*", "vnd.android.cursor.dir/im_fragment_map", "ItemFragmentTable"),
    FRAGMENT_CONTACT_ID("imfragment/*/#", "vnd.android.cursor.item/im_fragment_map", "ItemFragmentTable"),
    ATTACHMENT("attachment", "vnd.android.cursor.dir/attachment", "AttachmentTable"),
    ATTACHMENT_ID("attachment/#", "vnd.android.cursor.item/attachment", "AttachmentTable"),
    /**
     * Lists the attachments of one numbered IM, which is why it has a dir MIME type despite the
     * numeric segment.
     */
    ATTACHMENT_FOR_IM("attachment/im/#", "vnd.android.cursor.dir/attachment", "AttachmentTable"),
    UNACKED_ITEM_COUNT_VIEW_ALL("unackeditemcountview", "vnd.android.cursor.dir/unackeditemcountview", "UnackedItemCount"),
    LATEST_ITEM_VIEW_ALL("latestitemview", "vnd.android.cursor.dir/latestitemview", "LatestItemView"),

    GROUP_CHAT("groupchat", "vnd.android.cursor.dir/groupchat",
            "GroupChatTable"),
    GROUP_CHAT_JID("groupchat/*", "vnd.android.cursor.dir/groupchat",
            "GroupChatTable"),
    GROUP_CHAT_ALL_PARTICIPANTS("participants", "vnd.android.cursor.dir/participants",
            "ParticipantsTable"),
    GROUP_CHAT_PARTICIPANTS("participants/*", "vnd.android.cursor.dir/participants",
            "ParticipantsTable"),
    /**
     * Two free segments address one row by two keys together; this is the only participants
     * pattern with an item MIME type.
     */
    GROUP_CHAT_PARTICIPANT_JID("participants/*/*", "vnd.android.cursor.item/participants",
            "ParticipantsTable"),
    GROUP_CHAT_PARTICIPANTS_VIEW_ONE_PARTICIPANT("participantsview/*/*", "vnd.android.cursor.dir/participantsview",
            "ParticipantsView"),
    GROUP_CHAT_PARTICIPANTS_VIEW("participantsview/*", "vnd.android.cursor.dir/participantsview",
            "ParticipantsView"),
    GROUP_CHAT_PARTICIPANTS_VIEW_ALL("participantsview", "vnd.android.cursor.dir/participantsview",
            "ParticipantsView"),
    GROUP_CHAT_CONVERSATION_VIEW("conversationview/*", "vnd.android.cursor.dir/conversationview",
            "ConversationView"),
    GROUP_CHAT_CONVERSATION_VIEW_ALL("conversationview", "vnd.android.cursor.dir/conversationview",
            "ConversationView"),
    GROUP_CHAT_ALL_ITEMS("groupchatitems", "vnd.android.cursor.dir/groupchatitems",
            "GroupItemTable"),
    GROUP_CHAT_ITEMS("groupchatitems/*", "vnd.android.cursor.dir/groupchatitems",
            "GroupItemTable"),

    GROUP_CONTACTS_ALL("groupcontacts", "vnd.android.cursor.dir/groupcontacts",
            "GroupContactTable"),
    GROUP_CONTACTS_BY_ID("groupcontacts/*", "vnd.android.cursor.dir/groupcontacts",
            "GroupContactTable"),

    GROUP_CONTACT_MEMBERS("groupcontactmembers", "vnd.android.cursor.dir/groupcontactmembers",
            "GroupContactMemberTable"),
    GROUP_CONTACT_MEMBERS_BY_ID("groupcontactmembers/*", "vnd.android.cursor.dir/groupcontactmembers",
            "GroupContactMemberTable"),
    GROUP_CONTACT_MEMBERS_BY_JID("groupcontactmembersbyjid/*", "vnd.android.cursor.dir/groupcontactmembers",
            "GroupContactMemberTable");

    public final String uriPattern;
    public final String mimeType;
    /**
     * Names the table or view behind the URI; several constants share one, and six of them resolve
     * to ItemTable.
     */
    public final String tableName;

    ImUriType(String uriPattern, String mimeType, String tableName) {
        this.uriPattern = uriPattern;
        this.mimeType = mimeType;
        this.tableName = tableName;
    }
}
