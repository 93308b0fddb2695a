package cardinal.processor;

/**
 * Which step of AuthProcessor may follow which: configure comes first and may be repeated at any
 * step but during a challenge; init may start again; a challenge continues only after setup has
 * completed or the previous one was validated.
 */
public class StateMachine {

    public static boolean isValidTransition(ProcessorState from, ProcessorState to) {
        if (from == null) {
            return false;
        }
        switch (to) {
            case Configured:
                return from != ProcessorState.Continue;
            case InitStarted:
                return from == ProcessorState.Configured || from == ProcessorState.InitStarted
                        || from == ProcessorState.InitCompleted || from == ProcessorState.Validated;
            case InitCompleted:
                return from == ProcessorState.InitStarted;
            case Continue:
                return from == ProcessorState.InitCompleted || from == ProcessorState.Validated;
            case Validated:
                return from == ProcessorState.Continue;
            default:
                return false;
        }
    }
}
