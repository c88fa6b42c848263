package max;

/**
 * A DomainName that also supplies a ResponseValue.
 */
public interface ResponseSource extends DomainName {
    ResponseValue getResponse();
}
