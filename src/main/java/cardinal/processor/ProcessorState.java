package cardinal.processor;

/**
 * The steps of AuthProcessor, in the order a transaction goes through them.
 */
public enum ProcessorState {
    New,
    Configured,
    InitStarted,
    InitCompleted,
    Continue,
    Validated
}
