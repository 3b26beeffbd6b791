/*
 * Base state machine that holds one current PaymentState and forwards each event (refund, refund
 * without get payment, response error, invalid response, response request, timeout) to the
 * matching handler of that state. The abstract getSettings and action and process methods are the
 * operations that subclasses supply, and nothing in this class calls them. The subclass must
 * assign the logger, and start() must run, before any event is sent, because every method logs and
 * dispatches with no null check. Each send method passes a TerminalException coded REQUEST_PENDING
 * or TALTEZA_WRONG_STATE back to its caller and turns any other failure into a move to FailState.
 * setState runs onExit of the old state and onEnter of the new one, and falls back to FailState if
 * either throws.
 */
package app.renmera.omnichannel;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.domain.ErrorCode;
import app.payment.data.Terminal;
import app.payment.data.TerminalException;

import payment.omnichannel.state.FailState;
import payment.omnichannel.state.StartState;

public abstract class AbstractPaymentStateMachine
{
    /**
     * Class name of the state machine.
     */
    public static final String className = "aa.a";

    /**
     * Current state.
     */
    protected PaymentState state;
    
    /**
     * Logger.
     */
    protected Logger logger = null;

    public abstract Terminal getSettings();

    public abstract void actionArmTimeoutRequest();

    public abstract void actionCancelTimeout();

    public abstract void actionResetTransaction();

    public abstract void actionErrorInvalidResponse();

    public abstract void actionErrorNotAuthorized();

    public abstract void actionErrorTimeout();

    public abstract void actionGetPayment() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException;

    public abstract void actionNotifyTransactionCompleted();

    public abstract void actionProcessResponseError();

    public abstract void processResponseErrorGetPayment() throws app.payment.data.TerminalException;

    public abstract void applyRefundResponse();

    public abstract void processResponseInvalid();

    public abstract void applyRefundResult();

    public abstract void refund() throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException, TerminalException;

    /**
     * Delivers the refund event to the current state, so start() must already have set a state.
     */
    public void sendRefund() throws TerminalException {
        logger.entering(className,
                        "eventRefund");
        try {
            this.state.handleRefund();
        } catch (TerminalException e) {
            // These two codes go back to the caller unchanged and leave the current state in
            // place; any other TerminalException is logged and replaced by a move to FailState.
            if ((e.getResultCode() == ErrorCode.REQUEST_PENDING) || (e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)) {
                throw e;
            }
            logger.log(Level.WARNING,
                       "Sending event eventRefund failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            // Returning here skips the exiting record, so a failed event logs entering with no
            // matching exiting.
            setState(new FailState(this));
            return;
        } catch (Throwable e) {
            logger.log(Level.WARNING,
                       "Sending event eventRefund failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            setState(new FailState(this));
            return;
        }
        logger.exiting(className,
                       "eventRefund");
    }

    /**
     * Same dispatch and failure rules as sendRefund, for the state's
     * handleRefundWithoutGetPayment; OmnichannelStateMachine.processResponseErrorGetPayment fires
     * this event.
     */
    public void sendRefundWithoutGetPayment() throws TerminalException {
        logger.entering(className,
                        "eventRefundWithoutGetPayment");
        try {
            this.state.handleRefundWithoutGetPayment();
        } catch (TerminalException e) {
            if ((e.getResultCode() == ErrorCode.REQUEST_PENDING) || (e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)) {
                throw e;
            }
            logger.log(Level.WARNING,
                       "Sending event eventRefundWithoutGetPayment failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            setState(new FailState(this));
            return;
        } catch (Throwable e) {
            logger.log(Level.WARNING,
                       "Sending event eventRefundWithoutGetPayment failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            setState(new FailState(this));
            return;
        }
        logger.exiting(className,
                       "eventRefundWithoutGetPayment");
    }

    /**
     * handleResponseError declares only TerminalException, so the Throwable branch here catches
     * only runtime errors and errors.
     */
    public void sendResponseError() throws TerminalException {
        logger.entering(className,
                        "eventResponseError");
        try {
            this.state.handleResponseError();
        } catch (TerminalException e) {
            if ((e.getResultCode() == ErrorCode.REQUEST_PENDING) || (e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)) {
                throw e;
            }
            logger.log(Level.WARNING,
                       "Sending event eventResponseError failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            setState(new FailState(this));
            return;
        } catch (Throwable e) {
            logger.log(Level.WARNING,
                       "Sending event eventResponseError failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            setState(new FailState(this));
            return;
        }
        logger.exiting(className,
                       "eventResponseError");
    }

    /**
     * Same pattern for an invalid host response; only the two pass-through codes reach the caller.
     */
    public void sendResponseInvalid() throws TerminalException {
        logger.entering(className,
                        "eventResponseInvalid");
        try {
            this.state.handleResponseInvalid();
        } catch (TerminalException e) {
            if ((e.getResultCode() == ErrorCode.REQUEST_PENDING) || (e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)) {
                throw e;
            }
            logger.log(Level.WARNING,
                       "Sending event eventResponseInvalid failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            setState(new FailState(this));
            return;
        } catch (Throwable e) {
            logger.log(Level.WARNING,
                       "Sending event eventResponseInvalid failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            setState(new FailState(this));
            return;
        }
        logger.exiting(className,
                       "eventResponseInvalid");
    }

    /**
     * handleResponseRequest declares the same checked exceptions as handleRefund, and all of them
     * except the two pass-through codes end in FailState.
     */
    public void sendResponseRequest() throws TerminalException {
        logger.entering(className,
                        "eventResponseRequest");
        try {
            this.state.handleResponseRequest();
        } catch (TerminalException e) {
            if ((e.getResultCode() == ErrorCode.REQUEST_PENDING) || (e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)) {
                throw e;
            }
            logger.log(Level.WARNING,
                       "Sending event eventResponseRequest failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            setState(new FailState(this));
            return;
        } catch (Throwable e) {
            logger.log(Level.WARNING,
                       "Sending event eventResponseRequest failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            setState(new FailState(this));
            return;
        }
        logger.exiting(className,
                       "eventResponseRequest");
    }

    /**
     * OmnichannelStateMachine.onTaskTimeout calls this and catches the two codes rethrown here, so
     * a timeout from the timer never escapes with an exception.
     */
    public void sendTimeout() throws TerminalException {
        logger.entering(className,
                        "eventTimeout");
        try {
            this.state.handleTimeout();
        } catch (TerminalException e) {
            if ((e.getResultCode() == ErrorCode.REQUEST_PENDING) || (e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)) {
                throw e;
            }
            logger.log(Level.WARNING,
                       "Sending event eventTimeout failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            setState(new FailState(this));
            return;
        } catch (Throwable e) {
            logger.log(Level.WARNING,
                       "Sending event eventTimeout failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            setState(new FailState(this));
            return;
        }
        logger.exiting(className,
                       "eventTimeout");
    }

    /**
     * Leaves the current state and enters the given one.
     *
     * @param state the new state
     */
    public void setState(PaymentState state)
    {
        // At FINEST the entering record carries the new state as its parameter; at coarser levels
        // it carries none.
        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(className,
                            "setState",
                            state);
        } else {
            logger.entering(className,
                            "setState");
        }
        
        // A null state is rejected before the old state is left, so the current state stays as it
        // was.
        if (state == null) {
            throw new IllegalArgumentException("state is null");
        }

        // The field is null before the first transition, right after start() clears it, and on the
        // recovery path below; onExit is skipped in those cases.
        if (this.state != null) {
            try {
                this.state.onExit();
            } catch (Throwable e) {
                logger.log(Level.WARNING,
                           "Exit state failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                           e);
                // Clearing the field first makes the recursive call skip onExit of the state that
                // just failed, so the same exit is not retried, and the requested state is never
                // entered.
                this.state = null;
                setState(new FailState(this));
                return;
            }
        }
        // The field is set before onEnter runs, so a setState call made from inside onEnter leaves
        // this new state through its onExit.
        this.state = state;
        try {
            this.state.onEnter();
        } catch (Throwable e) {
            logger.log(Level.WARNING,
                       "Enter state failed on state " + this.state.getClass().getName() + " with no Fail-State set",
                       e);
            // At this point this.state is still the state whose onEnter failed, so the recursive
            // call runs its onExit before it enters FailState; if that onExit throws, the branch
            // above takes over.
            setState(new FailState(this));
        }

        // Reached after a recovery from a failed onEnter too, but not after the onExit recovery,
        // which returns early.
        logger.exiting(className,
                       "setState");
    }

    /**
     * Start the state machine.
     */
    public void start()
    {
        logger.entering(className,
                        "start");
        // Clearing the state first makes setState skip onExit of whatever state was active, so a
        // restart drops that state with no exit handling.
        state = null;
        setState(new StartState(this));
        logger.exiting(className,
                       "start");
    }
}
