package max

/**
 * Holds the app's one IM system and the repository of the IM account. Its class is also the lock
 * under which ChatPreferences resolves the IM flags.
 */
object ContactRepositoryFactory {
    private var imSystem: ImLoginController? = null

    @JvmField
    val contactRepository = ContactRepository()

    /** The IM system, created on first use. */
    @JvmStatic
    @Synchronized
    fun getImSystem(): ImLoginController = imSystem ?: ImLoginController().also { imSystem = it }

    /** This factory, for callers that reach it as an instance. */
    @JvmField
    val instance: ContactRepositoryFactory = this

    fun getContactRepository(): ContactRepository = contactRepository

    /** The IM system once it has been created, else null. */
    @Synchronized
    fun current(): ImLoginController? = imSystem

    fun imLoginController(): ImLoginController = getImSystem()

    fun get(): ImLoginController = getImSystem()

    fun repository(): ImLoginController = getImSystem()
}
