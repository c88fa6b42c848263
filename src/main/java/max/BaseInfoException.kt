package max

/** The server refused the subscriber's base information request. */
class BaseInfoException : VVMException("Base information request failed")
