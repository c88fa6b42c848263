/*
 * Parses a message template from JSON into an optional head, optional sidebar settings and a body
 * list of typed elements, writes it back to JSON, and searches the body for interactive parts.
 * parse dispatches each body entry on its "type" string to the matching element class's parser,
 * and write filters on the same strings before delegating to each element's own write. findSelect
 * and findTarget read only the body built by parse and look one level into section blocks. The
 * setters are private, so parse is the only way to fill an instance.
 */
package com.belrozo.videobox.template;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import max.JsonElement;
import max.JsonObject;
import max.JsonPrimitive;
import max.JsonArray;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;

public final class MessageTemplate {
    private static final String TAG = "IZoomMessageTemplate";
    private MessageHead head; // optional

    private SidebarSettings settings;
    /**
     * Holds top-level elements in JSON order; sections carry their own children, which findSelect
     * and findTarget inspect.
     */
    private List<TemplateElement> body;

    public MessageTemplate() {
    }

    /**
     * Returns null only for null input. "head" and "settings" are read only when they are JsonObject, and
     * "body" only when it is JsonArray; otherwise those fields stay null.
     */
    @Nullable
    public static MessageTemplate parse(@Nullable JsonObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        MessageTemplate result = new MessageTemplate();
        // A "head" that is not JsonObject is ignored, leaving head null, which write treats as
        // absent.
        if (jsonObj.has("head")) {
            JsonElement headElem = jsonObj.get("head");
            Objects.requireNonNull(headElem);
            if (headElem instanceof JsonObject) {
                result.setHead(MessageHead.parse(headElem.getAsJsonObject()));
            }
        }
        // Same rule as "head": a non-JsonObject value is ignored and settings stays null.
        if (jsonObj.has("settings")) {
            JsonElement settingsElem = jsonObj.get("settings");
            Objects.requireNonNull(settingsElem);
            if (settingsElem instanceof JsonObject) {
                result.setSettings(SidebarSettings.parse(settingsElem.getAsJsonObject()));
            }
        }
        if (jsonObj.has("body")) {
            JsonElement body = jsonObj.get("body");
            Objects.requireNonNull(body);
            // A JsonArray body always yields a list, empty if no item survives. So a null body means
            // "body" was absent or not JsonArray.
            if (body instanceof JsonArray) {
                JsonArray array = body.getAsJsonArray();
                List<TemplateElement> elementList = new ArrayList<>();
                for (int pos = 0; pos < array.size(); pos++) {
                    JsonElement item = array.get(pos);
                    Objects.requireNonNull(item);
                    // Items that are not JsonObject, lack "type", or have a non-JsonPrimitive type are dropped
                    // silently. Surviving items keep their array order.
                    if (item instanceof JsonObject) {
                        JsonObject itemObj = item.getAsJsonObject();
                        if (itemObj.has("type")) {
                            JsonElement elemType = itemObj.get("type");
                            Objects.requireNonNull(elemType);
                            if (elemType instanceof JsonPrimitive) {
                                // message, fields, select, attachments, actions, image, section
                                String blockType = elemType.getAsString();
                                Objects.requireNonNull(blockType);
                                // A null result from an element parser is dropped, so an entry can
                                // vanish even with a known type. For example a body of message,
                                // unknown and select entries yields at most three elements, the
                                // unknown one parsed as a SectionBlock.
                                switch (blockType) {
                                    case "message": {
                                        MarkdownMessage markdownMessage = MarkdownMessage.fromJson(itemObj);
                                        if (markdownMessage != null) {
                                            elementList.add(markdownMessage);
                                        }
                                    }
                                    break;
                                    case "fields": {
                                        BlockList blockList = BlockList.fromJson(itemObj);
                                        if (blockList != null) {
                                            elementList.add(blockList);
                                        }
                                    }
                                    break;
                                    case "select": {
                                        SelectBlock action = SelectBlock.parse(itemObj);
                                        if (action != null) {
                                            elementList.add(action);
                                        }
                                    }
                                    break;
                                    case "attachments": {
                                        MediaElement mediaElem = MediaElement.parse(itemObj);
                                        if (mediaElem != null) {
                                            elementList.add(mediaElem);
                                        }
                                    }
                                    break;
                                    case "actions": {
                                        ActionList actionLists = ActionList.parse(itemObj);
                                        if (actionLists != null) {
                                            elementList.add(actionLists);
                                        }
                                    }
                                    break;
                                    case "image": {
                                        EventUrl imageElement = EventUrl.fromJson(itemObj);
                                        if (imageElement != null) {
                                            elementList.add(imageElement);
                                        }
                                    }
                                    break;
                                    case "section": {
                                        SectionBlock sectionBlock = SectionBlock.parse(itemObj);
                                        if (sectionBlock != null) {
                                            elementList.add(sectionBlock);
                                        }
                                    }
                                    break;
                                    // Any other type string, such as "divider", is parsed through
                                    // TemplateElement.parseInto into a fresh SectionBlock, so
                                    // unrecognised blocks are kept as sections unless parseInto
                                    // returns null.
                                    default: {
                                        SectionBlock sectionBlock = TemplateElement.parseInto(itemObj, new SectionBlock());
                                        if (sectionBlock != null) {
                                            elementList.add(sectionBlock);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                result.setBody(elementList);
            }
        }
        return result;
    }

    private void setHead(MessageHead head) {
        this.head = head;
    }

    private void setBody(List<TemplateElement> body) {
        this.body = body;
    }

    /**
     * Serialises through write into a string; any exception, including IOException from the
     * writer, is logged under TAG and yields an empty string instead of propagating.
     */
    private String toJson() {
        try (StringWriter writer = new StringWriter();
             JsonWriter jwriter = new JsonWriter(writer)) {
            write(jwriter);
            return writer.toString();
        } catch (Exception ex) {
            ZMLog.e(TAG, ex.getMessage());
        }
        return "";
    }

    /**
     * Null when the parsed JSON had no JsonArray "body".
     */
    public final List<TemplateElement> getBody() {
        return this.body;
    }

    private void setSettings(SidebarSettings settings) {
        this.settings = settings;
    }

    /**
     * Null when "settings" was absent or not JsonObject.
     */
    @Nullable
    public final SidebarSettings getSettings() {
        return this.settings;
    }

    /**
     * Writes keys in the fixed order head, settings, body and omits each one that is null; the
     * body array keeps list order after the type filter below.
     */
    private void write(JsonWriter writer) throws IOException {
        writer.beginObject();
        if (this.head != null) {
            writer.name("head");
            this.head.write(writer);
        }
        if (this.settings != null) {
            writer.name("settings");
            this.settings.write(writer);
        }
        // An empty body list still writes "body": [], matching a parsed empty array.
        if (this.body != null) {
            writer.name("body");
            {
                writer.beginArray();
                for (TemplateElement element : body) {
                    // case "message", "fields", "section", "select", "attachments", "actions"
                    String type = element.getType();
                    // A null type throws NullPointerException and stops the whole write; toJson
                    // catches it and returns an empty string.
                    Objects.requireNonNull(type);
                    // Known type strings act as a check on the element class: an element whose
                    // type is "select" but which is not a SelectBlock is skipped by continue,
                    // while a type not listed here is always written. "image" is not listed, so
                    // EventUrl elements from parse pass through the default branch.
                    switch (type) {
                        case "message":
                            if (!(element instanceof MarkdownMessage)) {
                                continue;
                            }
                            break;
                        case "fields":
                            if (!(element instanceof BlockList)) {
                                continue;
                            }
                            break;
                        case "select":
                            if (!(element instanceof SelectBlock)) {
                                continue;
                            }
                            break;
                        case "attachments":
                            if (!(element instanceof MediaElement)) {
                                continue;
                            }
                            break;
                        case "actions":
                            if (!(element instanceof ActionList)) {
                                continue;
                            }
                            break;
                        case "section":
                            if (!(element instanceof SectionBlock)) {
                                continue;
                            }
                            break;
                        default:
                            break;
                    }
                    element.write(writer);
                }

                writer.endArray();
            }
        }
        writer.endObject();
    }

    /**
     * Finds the select block with the given id, also inside sections. Otherwise returns null.
     *
     * @param menuTag the id of the select block to look for.
     * @return the matching select block or null if it can't be found.
     */
    @Nullable
    public final SelectBlock findSelect(String menuTag) {
        // A null or empty tag returns null at once, so a select whose event id is empty can never
        // be found.
        if (TextUtils.isEmpty(menuTag)) {
            return null;
        }
        if (this.body == null || this.body.isEmpty()) {
            return null;
        }
        SelectBlock select = null;
        // Search is depth-first in body order and returns the first match: a section at index 0
        // holding a select with id "menu" is returned before a top-level select "menu" at index 2.
        // Only direct children of sections are searched; sections inside sections are not entered.
        for (TemplateElement ele : this.body) {
            if (ele instanceof SelectBlock) {
                select = (SelectBlock) ele;
                if (TextUtils.equals(select.getEventId(), menuTag)) {
                    return select;
                }
            } else if (ele instanceof SectionBlock) {
                SectionBlock sectionBlock = (SectionBlock) ele;
                List<TemplateElement> subList = sectionBlock.getElements();
                if (!ZmCollectionsUtils.isListEmpty(subList)) {
                    for (TemplateElement sectionItem : subList) {
                        if (sectionItem instanceof SelectBlock) {
                            select = (SelectBlock) sectionItem;
                            if (TextUtils.equals(select.getEventId(), menuTag)) {
                                return select;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the editable message with the given event id, or the editable field with the given key
     * in the fields block with the given event id. Otherwise returns null.
     *
     * @param eventId the event id of the message or fields block.
     * @param itemKey the key of the field inside a fields block.
     * @return the matching message or field, or null if it can't be found.
     */
    @Nullable
    public final Object findTarget(String eventId, String itemKey) {
        // itemKey is not checked here; it only matters once a fields block with the same eventId
        // is found.
        if (TextUtils.isEmpty(eventId)) {
            return null;
        }
        if (this.body == null || this.body.isEmpty()) {
            return null;
        }
        // Top-level messages and fields blocks plus every direct child of each section are
        // gathered into one list in body order. Other top-level types are left out, and section
        // children of any type are added, but only messages and fields blocks are matched below.
        List<TemplateElement> checkList = new ArrayList<>();
        for (TemplateElement ele : this.body) {
            if (ele instanceof SectionBlock) {
                SectionBlock sectionBlock = (SectionBlock) ele;
                List<TemplateElement> subList = sectionBlock.getElements();
                if (!ZmCollectionsUtils.isListEmpty(subList)) {
                    checkList.addAll(subList);
                }
            } else if (ele instanceof MarkdownMessage) {
                checkList.add(ele);
            } else if (ele instanceof BlockList) {
                checkList.add(ele);
            }
        }

        // The first match in this order wins. A message must be editable and carry eventId; a
        // fields block only needs the matching eventId, after which its first editable field whose
        // key equals itemKey is returned. TextUtils.equals counts two nulls as equal, so a null
        // itemKey matches an editable field with a null key. A matching block with no such field
        // does not end the search; later entries are still checked.
        for (TemplateElement sectionItem : checkList) {
            if (sectionItem instanceof MarkdownMessage) {
                MarkdownMessage markdownMsg = (MarkdownMessage) sectionItem;
                String value = markdownMsg.getEventId();
                if (markdownMsg.isEditable() && TextUtils.equals(eventId, value)) {
                    return markdownMsg;
                }
            } else if (sectionItem instanceof BlockList) {
                BlockList block = (BlockList) sectionItem;
                if (TextUtils.equals(block.getEventId(), eventId)) {
                    List<Block> fields = block.getBlocks();
                    if (fields != null) {
                        for (Block field : fields) {
                            String fkey = field.getKey();
                            if (field.isEditable() && TextUtils.equals(itemKey, fkey)) {
                                return field;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null when "head" was absent or not JsonObject; otherwise it is whatever MessageHead.parse
     * returned for that object.
     */
    public final MessageHead getHead() {
        return head;
    }
}
