package max;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

import java.util.List;

// Protobuf extensions that attach item lists and values to several message types.
public final class ProtoExtensions {
    /**
     * Singular int32 extension with number 151 on AttemptMessage; it reads as 0 when absent.
     */
    public static final GeneratedMessageLite.GeneratedExtension<AttemptMessage, Integer> attemptLimit = GeneratedMessageLite.newSingularGeneratedExtension(AttemptMessage.DEFAULT_INSTANCE, 0, null, null, 151, FieldType.INT32, Integer.class);
    public static final GeneratedMessageLite.GeneratedExtension<PrimaryMessage, List<ItemMessage>> primaryItems;
    public static final GeneratedMessageLite.GeneratedExtension<SecondaryMessage, List<ItemMessage>> secondaryItems;
    public static final GeneratedMessageLite.GeneratedExtension<FunctionContext, List<ItemMessage>> nestedItems;
    public static final GeneratedMessageLite.GeneratedExtension<ListQuery, List<ItemMessage>> itemsOne;
    public static final GeneratedMessageLite.GeneratedExtension<ListQuery, List<ItemMessage>> itemsTwo;
    public static final GeneratedMessageLite.GeneratedExtension<ListQuery, List<ItemMessage>> itemsThree;
    public static final GeneratedMessageLite.GeneratedExtension<ListQuery, ItemMessage.Detail.Kind> kindExtension;
    public static final GeneratedMessageLite.GeneratedExtension<ItemQuery, List<ItemMessage>> extraItems;
    public static final GeneratedMessageLite.GeneratedExtension<SettingsMessage, List<ItemMessage>> detailItems;
    public static final GeneratedMessageLite.GeneratedExtension<Page, List<ItemMessage>> summaryItems;
    public static final GeneratedMessageLite.GeneratedExtension<VideoQuery, List<ItemMessage>> tagItems;

    static {
        // Each final field is assigned exactly once in this block; the shared defaults are only
        // local shortcuts.
        PrimaryMessage primaryDefault = PrimaryMessage.DEFAULT_INSTANCE;
        ItemMessage itemDefault = ItemMessage.DEFAULT_INSTANCE;
        FieldType messageType = FieldType.MESSAGE;
        // Number 150 recurs across container types. This is allowed because an extension number
        // only has to be unique within the message it extends. None of these lists are packed.
        primaryItems = GeneratedMessageLite.newRepeatedGeneratedExtension(primaryDefault, itemDefault, null, 150, messageType, false, ItemMessage.class);
        secondaryItems = GeneratedMessageLite.newRepeatedGeneratedExtension(SecondaryMessage.DEFAULT_INSTANCE, itemDefault, null, 150, messageType, false, ItemMessage.class);
        nestedItems = GeneratedMessageLite.newRepeatedGeneratedExtension(FunctionContext.DEFAULT_INSTANCE, itemDefault, null, 150, messageType, false, ItemMessage.class);
        ListQuery listDefault = ListQuery.DEFAULT_INSTANCE;
        itemsOne = GeneratedMessageLite.newRepeatedGeneratedExtension(listDefault, itemDefault, null, 150, messageType, false, ItemMessage.class);
        // ListQuery carries four extensions, so 150, 151, 152 and 153 must stay distinct here. A
        // repeated number would make two of them collide on the wire.
        itemsTwo = GeneratedMessageLite.newRepeatedGeneratedExtension(listDefault, itemDefault, null, 152, messageType, false, ItemMessage.class);
        itemsThree = GeneratedMessageLite.newRepeatedGeneratedExtension(listDefault, itemDefault, null, 153, messageType, false, ItemMessage.class);
        ItemMessage.Detail.Kind kindDefault = ItemMessage.Detail.Kind.DEFAULT_INSTANCE;
        // Singular message extension; when it is unset, reads yield the Kind default instance
        // rather than null.
        kindExtension = GeneratedMessageLite.newSingularGeneratedExtension(listDefault, kindDefault, kindDefault, null, 151, messageType, ItemMessage.Detail.Kind.class);
        extraItems = GeneratedMessageLite.newRepeatedGeneratedExtension(ItemQuery.DEFAULT_INSTANCE, itemDefault, null, 150, messageType, false, ItemMessage.class);
        detailItems = GeneratedMessageLite.newRepeatedGeneratedExtension(SettingsMessage.DEFAULT_INSTANCE, itemDefault, null, 150, messageType, false, ItemMessage.class);
        summaryItems = GeneratedMessageLite.newRepeatedGeneratedExtension(Page.DEFAULT_INSTANCE, itemDefault, null, 150, messageType, false, ItemMessage.class);
        tagItems = GeneratedMessageLite.newRepeatedGeneratedExtension(VideoQuery.DEFAULT_INSTANCE, itemDefault, null, 150, messageType, false, ItemMessage.class);
    }
}
