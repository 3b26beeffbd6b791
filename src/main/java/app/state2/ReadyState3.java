package app.state2;

import app.convert.EventStateMachine;

/** Login completed with the terminal kept open (persistent state): the session is idle and runs what is pending. */
public class ReadyState3 extends ActiveState {
    public ReadyState3(EventStateMachine context) {
        super(context);
    }
}
