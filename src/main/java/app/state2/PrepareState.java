package app.state2;

import app.convert.EventStateMachine;

/** Reached once a reply is handled: the session is idle again and runs what is pending. */
public class PrepareState extends ActiveState {
    public PrepareState(EventStateMachine context) {
        super(context);
    }
}
