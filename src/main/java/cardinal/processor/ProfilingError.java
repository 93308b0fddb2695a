package cardinal.processor;

/**
 * An SDK error or event for the log and the caller: its number and text.
 */
public class ProfilingError {

    public final int errorCode;
    public final String errorDescription;

    public ProfilingError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    @Override
    public String toString() {
        return errorCode + " - " + errorDescription;
    }
}
