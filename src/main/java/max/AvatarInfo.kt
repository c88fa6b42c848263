package max

/** An avatar upload (flag 0x10000000): the avatar to send, with the listener that hears how it went. */
class AvatarInfo : ValueHolder2(AvatarInfo::class.java.name) {
    var avatarUrl: String? = null
}
