package app.state2;

import app.convert.EventStateMachine;

/** Login completed after the system information step: the session is idle and runs what is pending. */
public class PendingState extends ActiveState {
    public PendingState(EventStateMachine context) {
        super(context);
    }
}
