package max

/** What a contact detail is chosen for. */
enum class DetailPurpose { CALL, SMS, EMAIL }
