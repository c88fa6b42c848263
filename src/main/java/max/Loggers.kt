package max

/** The logger of class [T], as `getLogger<Foo>()` in a companion object. */
inline fun <reified T : Any> getLogger(): AppLog2 = AppLog2(T::class.java)
