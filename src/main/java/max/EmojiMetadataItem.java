package max;

/**
 * One emoji's entry in the metadata list (id, height, codepoints), read by EmojiMetadata.
 */
public final class EmojiMetadataItem extends BufferTable {
}
