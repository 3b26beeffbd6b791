/*
 * Fans terminal calls out over a RouteSelector built on this instance. A transaction goes to the
 * one route the selector picks for its type and request, and cancel follows the last picked route.
 * Configuration, features and status come from the default route. A balance is sent to every
 * route, and the replies are merged by a ResponseAggregator held in pendingResults. Once the reply
 * count matches the number of routes, one combined result is dispatched.
 */
package payment.routing;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import app.domain.ErrorCode;
import app.domain.ShiftType;
import app.domain.TransactionType;
import app.payment.data.Amount;
import app.payment.data.LabeledList;
import app.payment.data.ReconciliationData;
import app.payment.data.Terminal;
import app.payment.data.TerminalConfig;
import app.payment.data.TerminalException;
import app.payment.data.TerminalStatus;
import app.payment.data.TransactionRequest;

import config.TerminalSettings;

public class CompositeTransaction extends TerminalNotifier {

    public static final String TAG = "o9.d";

    /**
     * Built once in the constructor; every method below reads its routes from it.
     */
    private RouteSelector routes;

    // Composite functionality
    private TerminalNotifier delegate = null;
    /**
     * Non-null only while a balance over all routes is in progress. Its presence rejects a second
     * balanceAsync and diverts dispatchBalanceCompleted into aggregation.
     */
    private ResponseAggregator pendingResults = null;

    public CompositeTransaction(Terminal owner, TerminalSettings settings) throws UnsupportedEncodingException {
        super(owner, settings);

        logger.entering(TAG, "<constructor>");

        // Setup transaction routing
        routes = new RouteSelector(this, null);

        logger.exiting(TAG, "<constructor>");
    }

    @Override
    synchronized public void setTerminalStatus(TerminalStatus status) {
        // Status is read from the default route in getTerminalStatus, so setting it on the
        // composite is rejected.
        throw new IllegalStateException("Internal Use Only");
    }

    @Override
    public void transactionAsync(TransactionType type, Amount amount) throws TerminalException {
        // The request is only handed to selectRoute to choose a route; the chosen terminal gets
        // the plain type and amount (and tip) again.
        TransactionRequest request = new TransactionRequest();
        request.setTransactionData(getTerminal().getTransactionData());
        request.setAmount(amount);

        // The chosen route is kept so that the next cancel goes to the same terminal.
        delegate = routes.selectRoute(type, request);
        delegate.transactionAsync(type, amount);
    }

    @Override
    public void transactionTipAsync(TransactionType type, Amount amount, Amount tip) throws TerminalException {
        TransactionRequest request = new TransactionRequest();
        request.setTransactionData(getTerminal().getTransactionData());
        request.setAmount(amount);
        request.setAmountTip(tip);

        delegate = routes.selectRoute(type, request);
        delegate.transactionTipAsync(type, amount, tip);
    }

    @Override
    public void balanceAsync() throws TerminalException {
        if (pendingResults != null)
            throw new TerminalException(ErrorCode.REQUEST_PENDING);

        pendingResults = new ResponseAggregator();
        // A route that fails synchronously counts as one reply here; each later
        // dispatchBalanceCompleted call on this instance counts as one more.
        for (TerminalNotifier terminal : routes.getRoutes()) {
            try {
                terminal.balanceAsync();
            } catch (TerminalException e) {
                pendingResults.addError(e);
            }
        }
        // Completes at once when every route failed synchronously, or when there are no routes (0
        // equals 0), giving an empty combined result.
        if (pendingResults.getCount() == routes.getRoutes().size()) {
            ResponseAggregator aggr = pendingResults;
            // Cleared before dispatching so that a listener starting a new balance from the
            // callback does not get REQUEST_PENDING.
            pendingResults = null;
            super.dispatchBalanceCompleted(null, aggr.buildResult(ShiftType.BALANCE, 0));
        }
    }

    @Override
    public void dispatchBalanceCompleted(TerminalException error, ReconciliationData result) {
        // Without a pending balance the call is passed on unchanged.
        if (pendingResults == null) {
            super.dispatchBalanceCompleted(error, result);
            return;
        }

        if (error == null) {
            // A success without data still counts as one reply, recorded as an empty
            // reconciliation so the count can reach the route total. With three routes, one error
            // and two results make count 3 and trigger the merged dispatch.
            if (result == null)
                pendingResults.addResult(new ReconciliationData(null, null, new ArrayList<TerminalException>()));
            else
                pendingResults.addResult(result);
        } else {
            pendingResults.addError(error);
        }
        if (pendingResults.getCount() == routes.getRoutes().size()) {
            ResponseAggregator aggr = pendingResults;
            pendingResults = null;
            // The merged result always goes out with a null error; per-route failures travel
            // inside it as its error list.
            super.dispatchBalanceCompleted(null, aggr.buildResult(ShiftType.BALANCE, 0));
        }
    }

    @Override
    public void cancel() throws TerminalException {
        // Before any transaction has picked a route, cancel goes to the default route.
        if (delegate == null)
            routes.getDefaultRoute().cancel();
        else
            delegate.cancel();
    }

    @Override
    synchronized public LabeledList getConfigData() {
        // Configuration, features and status all come from the default route only.
        return routes.getDefaultRoute().getConfigData();
    }

    @Override
    synchronized public TerminalConfig getFeatures() {
        return routes.getDefaultRoute().getFeatures();
    }

    @Override
    synchronized public TerminalStatus getTerminalStatus() {
        return routes.getDefaultRoute().getTerminalStatus();
    }

}
