package payment.omnichannel.state;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import app.payment.data.TerminalException;
import app.renmera.omnichannel.AbstractPaymentStateMachine;

/**
 * Waits for the get-payment answer. The refund follows with the payment details, or without them
 * when the host answers with an error.
 */
public class GetPaymentState extends OmnichannelState {

    public GetPaymentState(AbstractPaymentStateMachine machine) {
        super(machine);
    }

    @Override
    public void handleResponseRequest() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
        machine.applyRefundResponse();
        sendRefund();
    }

    /**
     * The action feeds eventRefundWithoutGetPayment back into the machine, which sends the refund.
     */
    @Override
    public void handleResponseError() throws TerminalException {
        machine.processResponseErrorGetPayment();
    }

    @Override
    public void handleRefundWithoutGetPayment() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
        sendRefund();
    }

    @Override
    public void handleResponseInvalid() {
        machine.processResponseInvalid();
        machine.setState(new StartState(machine));
    }

    @Override
    public void handleTimeout() {
        machine.actionErrorTimeout();
        machine.setState(new StartState(machine));
    }
}
