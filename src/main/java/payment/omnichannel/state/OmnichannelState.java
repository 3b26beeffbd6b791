/*
 * Holds the machine that every Omnichannel state calls into, and gives each event a default. The
 * response, timeout and refund-without-payment handlers throw IllegalStateException; handleRefund
 * throws TerminalException; onEnter and onExit do nothing. Subclasses override only the events
 * they expect. sendRefund is the shared step that sends the refund, which GetPaymentState uses on
 * both of its paths.
 */
package payment.omnichannel.state;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import app.domain.ErrorCode;
import app.payment.data.TerminalException;
import app.renmera.omnichannel.AbstractPaymentStateMachine;
import app.renmera.omnichannel.PaymentState;

/**
 * Base of the Omnichannel states. An event a state does not handle throws IllegalStateException,
 * which moves the machine to FailState; a refund while one is running is refused with
 * REQUEST_PENDING and leaves the state as it is.
 */
public abstract class OmnichannelState implements PaymentState {

    protected final AbstractPaymentStateMachine machine;

    public OmnichannelState(AbstractPaymentStateMachine machine) {
        // Refusing a null machine here lets every handler call machine without checking it first.
        if (machine == null)
            throw new IllegalArgumentException("machine is null");
        this.machine = machine;
    }

    @Override
    public void handleTimeout() throws TerminalException {
        throw new IllegalStateException(toString());
    }

    @Override
    public void handleResponseRequest() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
        throw new IllegalStateException(toString());
    }

    @Override
    public void handleResponseError() throws TerminalException {
        throw new IllegalStateException(toString());
    }

    @Override
    public void handleResponseInvalid() throws TerminalException {
        throw new IllegalStateException(toString());
    }

    @Override
    public void handleRefundWithoutGetPayment() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
        throw new IllegalStateException(toString());
    }

    @Override
    public void handleRefund() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
        // StartState overrides this method. GetPaymentState, RefundState and FailState do not, so
        // in those states a new refund is turned away and the current state is kept.
        throw new TerminalException(ErrorCode.REQUEST_PENDING);
    }

    @Override
    public void onEnter() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
    }

    @Override
    public void onExit() {
    }

    /**
     * Sends the refund and waits for its answer in RefundState.
     */
    protected void sendRefund() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException {
        // The refund is sent first, then the timeout is armed, and only then is RefundState set,
        // so the refund's answer is handled there.
        machine.refund();
        machine.actionArmTimeoutRequest();
        machine.setState(new RefundState(machine));
    }

    @Override
    public String toString() {
        // This canonical class name, for example payment.omnichannel.state.RefundState, becomes
        // the message of each IllegalStateException thrown above.
        return getClass().getCanonicalName();
    }
}
