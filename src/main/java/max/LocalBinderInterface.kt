package max

/** The AppService binder as its clients cast it: the binder interface that hands out the service objects. */
typealias LocalBinderInterface = RemoteServiceInterface2
