package app.state2;

import app.convert.EventStateMachine;

/** A state other states move to; it keeps BaseState's handling of every event. */
public class TransferState extends BaseState {
    public TransferState(EventStateMachine context) {
        super(context);
    }
}
