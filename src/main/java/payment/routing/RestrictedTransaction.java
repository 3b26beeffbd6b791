/*
 * Base for terminals that support only some operations. Tip transactions, startTransactionAsync,
 * balance and cancel all fail with API_FUNCTION_DISALLOWED until a subclass overrides them.
 */
package payment.routing;

import app.domain.ErrorCode;
import app.domain.TransactionType;
import app.payment.data.Amount;
import app.payment.data.Terminal;
import app.payment.data.TerminalException;
import app.payment.data.TransactionRequest;

import config.TerminalSettings;

public abstract class RestrictedTransaction extends TerminalNotifier {

    public RestrictedTransaction(Terminal owner, TerminalSettings settings) {
        super(owner, settings);
    }

    @Override
    public void transactionTipAsync(TransactionType type, Amount amount, Amount tip) throws TerminalException {
        throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
    }

    /**
     * Declared here rather than inherited, so subclasses can override it and fall back to this
     * rejection through super for types they do not handle.
     */
    public void startTransactionAsync(TransactionType type, TransactionRequest request) throws TerminalException {
        throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
    }

    @Override
    public void balanceAsync() throws TerminalException {
        throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
    }

    @Override
    public void cancel() throws TerminalException {
        throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
    }

}
