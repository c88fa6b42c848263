/*
 * Adds no members to DomainName and only gives that interface a further name.
 */
package max;

public interface MessageHandler extends DomainName {}
