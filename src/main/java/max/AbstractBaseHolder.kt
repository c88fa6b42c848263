/*
 * Declares an empty internal abstract base type with no members.
 */
package max

internal abstract class AbstractBaseHolder
