/*
 * Indexed result with a message and an optional integer code. hasCode tells a real code of 0 apart
 * from having no code, which also stores 0.
 */
package max;

public final class StatusResult extends IndexedItem {
    public final String message;
    public final boolean hasCode;
    public final int code;

    public StatusResult(int index, String message) {
        super(index);
        this.message = message;
        this.hasCode = false;
        this.code = 0;
    }

    public StatusResult(int index, String message, int code) {
        super(index);
        this.hasCode = true;
        this.code = code;
        this.message = message;
    }
}
