package sdk.mobile.app.launcher;

/**
 * The callback given to AuthProcessor.init; the processor reports through it as a
 * SessionHandler.InitListener.
 */
public interface ResultCallback {
}
