package com.cysadex.network.si.responses

/**
 * One voicemail message in the server's message list. Forwarding reads that list back only for
 * its update errors, so no field of a message is read.
 */
class SIMessage
