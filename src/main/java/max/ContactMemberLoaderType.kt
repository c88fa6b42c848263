package max

/** Injected lazily by PresenceStatus, which calls no member of it. */
class ContactMemberLoaderType
