/*
 * Idle state in which only a refund is accepted. Entering it cancels any timeout and resets the
 * transaction. A refund sends the get-payment request, arms the timeout and then waits in
 * GetPaymentState.
 */
package payment.omnichannel.state;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import app.payment.data.TerminalException;
import app.renmera.omnichannel.AbstractPaymentStateMachine;

/**
 * Idle: no request is running. A refund first asks the host for the original payment.
 */
public class StartState extends OmnichannelState {

    public StartState(AbstractPaymentStateMachine machine) {
        super(machine);
    }

    @Override
    public void onEnter() {
        // Both steps run on each entry, so every route back here leaves no armed timer and no
        // leftover transaction data.
        machine.actionCancelTimeout();
        machine.actionResetTransaction();
    }

    @Override
    public void handleRefund() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
        machine.actionGetPayment();
        machine.actionArmTimeoutRequest();
        machine.setState(new GetPaymentState(machine));
    }
}
