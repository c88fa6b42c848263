/*
 * Pairs a text label with a ChatParticipant value, both read-only.
 */
package max

class LabelledValue(val label: String, val kind: ChatParticipant)
