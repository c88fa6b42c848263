package max

/** A group contact as older app versions kept it in the IM provider: its id, name and member numbers. */
data class GroupRecord(val id: Long, val name: String, val members: List<String>)
