/*
 * Checked exception that carries an integer error code beside its message, for callers to read
 * after catching it.
 */
package unnamed;

public class CodedException extends Exception {
    /**
     * Error code carried by this exception.
     */
    private final int errorCode;

    public CodedException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
