package no.priteria.routeplanner.common.data;

/**
 * Thrown when data could not be downloaded or parsed.
 */
public class DataException extends Exception {
    /**
     * Keeps the cause, so the underlying download or parse error stays in the stack trace.
     */
    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
