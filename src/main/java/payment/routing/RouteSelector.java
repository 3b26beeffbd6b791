/*
 * Picks which backend notifier handles a transaction request. The constructor always creates the
 * default route and, depending on terminal configuration, adds the Renmera and SaferPay routes,
 * each wrapped with a RequestRelay back to the shared CompositeTransaction and appended to the
 * routes list in that order. It also fills rule lists that selectRoute searches, first match
 * first. selectRoute checks the request's data in a fixed order: omnichannel payment id, SaferPay
 * alias, SixTrxRefNum against SaferPay rules, terminal reference against card rules, then falls
 * back to the default.
 */
package payment.routing;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import app.domain.TransactionType;
import app.payment.data.Terminal;
import app.payment.data.TerminalConfig3;
import app.payment.data.TransactionData3;
import app.payment.data.TransactionRequest;
import config.TerminalSettings;

/**
 * RouteSelector: decides which route has to be used with the given Transaction
 */
public class RouteSelector {
    public final static String LOG_CLASS_NAME = RouteSelector.class.getCanonicalName();
    private TerminalNotifier defaultRoute;
    private List<CardRouteRule> cardRules = new ArrayList<CardRouteRule>();
    private List<SaferPayRouteRule> saferPayRules = new ArrayList<SaferPayRouteRule>();
    private List<AlternateRouteRule> renmeraRules = new ArrayList<>();


    /**
     * Stay null when the matching configuration is missing; selectRoute checks them before
     * returning either one.
     */
    private TerminalNotifier saferPayRoute = null;
    private TerminalNotifier renmeraRoute = null;
    private List<TerminalNotifier> routes = new ArrayList<TerminalNotifier>();

    /**
     * Logger
     */
    protected Logger logger = null;

    /**
     * The logger name is the terminal's logger name followed by this package's name minus its
     * first Terminal.PACKAGE_NAME.length() characters; substring throws if the package name is
     * shorter than that prefix.
     */
    public RouteSelector(final CompositeTransaction dispatcher, TerminalSettings settings) throws UnsupportedEncodingException {
        /* Append package name */
        this.logger = Logger.getLogger(dispatcher.getTerminal().getLoggerName() + this.getClass()
                .getPackage().getName().substring(Terminal.PACKAGE_NAME.length()));
        final String LOG_METHOD_NAME = "<constructor>";

        this.logger.entering(LOG_CLASS_NAME, LOG_METHOD_NAME);

        final TerminalConfig3 terminalConfig = dispatcher.getTerminal().getSettings();

        /* Add routes */
        this.addSixRoute(dispatcher, null);
        // The alternate route is only added when both API key and secret are set; otherwise
        // renmeraRoute stays null and selectRoute rejects ids that point to it.
        if (terminalConfig.getOmnichannelApiKey() != null && terminalConfig.getOmnichannelApiSecret() != null) {
            this.addRenmeraRoute(dispatcher, settings);
        }
        if (terminalConfig.getSaferpayTerminalId() != null && terminalConfig.getSaferpayCredentials() != null &&
            terminalConfig.getSaferpayCustomerId() != null) {
            this.addSaferPayRoute(dispatcher, null);
        }
        /* Exit */
        this.logger.exiting(LOG_CLASS_NAME, LOG_METHOD_NAME);
    }

    private void addRenmeraRoute(CompositeTransaction dispatcher, TerminalSettings settings) throws UnsupportedEncodingException {
        logger.info("Assign Renmera as Alternate Route");
        final TerminalNotifier renmera = new RenmeraTerminal(dispatcher.getTerminal(), settings);
        renmera.addListener(new RequestRelay(dispatcher));
        routes.add(renmera);
        this.renmeraRoute = renmera;

        // Read from the terminal's settings, not from the TerminalSettings argument; it must not
        // be null, and a rule is added only for CREDIT and only when CREDIT is in the set.
        final Set<TransactionType> types = dispatcher.getTerminal().getSettings().getPreferOmniChannel();
        /* Route preferred credits to Renmera */
        for (final TransactionType trxType : EnumSet.of(TransactionType.CREDIT)) {
            if (!types.contains(trxType)) {
                continue;
            }

            this.renmeraRules.add(new AlternateRouteRule(null, -1, RouteUtils.PaymentRefType.REFTYPE_PAYMENT_ID, trxType, renmera));
        }
    }

    private void addSaferPayRoute(CompositeTransaction dispatcher, TerminalSettings settings) {

        logger.info("Assign SaferPay as Alternate Route");
        final TerminalNotifier saferpay = new SaferpayClient(dispatcher.getTerminal(), settings);
        saferpay.addListener(new RequestRelay(dispatcher));
        routes.add(saferpay);
        // The REFTYPE_SAFERPAY rule is added first with a null type, so findSaferPayRoute returns
        // SaferPay for such references whatever the transaction type.
        this.saferPayRoute = saferpay;

        /* Route all Safer Pay Specific IDs to the Safer Pay Backend */
        this.saferPayRules.add(new SaferPayRouteRule(
                null, -1, SixTrxRefNum.SixRefType.REFTYPE_SAFERPAY, null, saferpay));

        // For each of CREDIT, PURCHASE_RESERVATION and CANCEL_RESERVATION found in this set, two
        // rules are added, one for REF_NUM and one for COMBINED references.
        final Set<TransactionType> types = dispatcher.getTerminal().getSettings().getPreferOmniChannel();
        /* Route preferred transaction types to SaferPay */
        for (TransactionType txType :
                EnumSet.of(TransactionType.CREDIT, TransactionType.PURCHASE_RESERVATION,
                        TransactionType.CANCEL_RESERVATION)
        ) {
            if (!types.contains(txType)) {
                continue;
            }
            this.saferPayRules.add(new SaferPayRouteRule(
                    null, -1, SixTrxRefNum.SixRefType.REFTYPE_REF_NUM, txType, saferpay));
            this.saferPayRules.add(new SaferPayRouteRule(
                    null, -1, SixTrxRefNum.SixRefType.REFTYPE_COMBINED, txType, saferpay));
        }
    }

    private void addSixRoute(CompositeTransaction dispatcher, TerminalSettings settings) {
        logger.info("Assign TalteZa Route as Default Route");
        // Created unconditionally, so after construction getDefaultRoute never returns null and
        // selectRoute always has a fallback.
        this.defaultRoute = new TerminalSession(dispatcher.getTerminal(), settings);
        this.defaultRoute.addListener(new RequestRelay(dispatcher));
        routes.add(this.defaultRoute);
    }

    /**
     * Finds an applicable card rule, else return null
     */
    protected TerminalNotifier findCardRoute(final TransactionReference trxRef) {
        for (final CardRouteRule rule : this.cardRules) {
            if (!rule.matches(trxRef)) {
                continue;
            }
            return rule.getRoute();
        }
        return null; /* No Rule matched */
    }

    /**
     * Finds an appropriate SaferPay rule, else return null
     */
    protected TerminalNotifier findSaferPayRoute(SixTrxRefNum saferPayId, TransactionType txType) {
        // First match in insertion order wins; a null txType makes SaferPayRouteRule.matches skip
        // the type check, so a REF_NUM reference with null type matches the first REF_NUM rule for
        // any preferred type.
        for (final SaferPayRouteRule rule : this.saferPayRules) {
            if (!rule.matches(saferPayId, txType)) {
                continue;
            }
            return rule.getBackend();
        }
        return null; /* No Rule matched */
    }

    public List<TerminalNotifier> getRoutes() {
        // Returns the internal list itself, so callers see and can change the selector's routes.
        return this.routes;
    }

    public TerminalNotifier getDefaultRoute() {
        return defaultRoute;
    }

    public TerminalNotifier selectRoute(TransactionType transactionType, final TransactionRequest trx) {
        final TransactionData3 msg = trx.getTransactionData();

        // A request without transaction data goes straight to the default route.
        if (msg != null) {


            if (msg.getOmnichannelPaymentId() != null) {

                // parseRenmeraHost throws for ids shorter than two characters, and that exception
                // is not caught here. An id such as "9001" selects Renmera, while "0901" falls
                // through to the checks below.
                final String renmeraHost = RouteUtils.parseRenmeraHost(msg.getOmnichannelPaymentId());

                if (renmeraHost != null && renmeraHost.equals("Renmera")) {

                    // A Renmera id without merchant id, or with no Renmera route configured, is
                    // rejected rather than sent to another backend.
                    if (msg.getOmnichannelMerchantId() == null || this.renmeraRoute == null) {
                        throw new IllegalArgumentException("Invalid Renmera host parameters");
                    }
                    return this.renmeraRoute;

                }
            }

            // An alias alone picks SaferPay when that route exists; otherwise the request
            // continues to the reference checks.
            if (msg.getSaferpayAlias() != null && this.saferPayRoute != null) {
                return this.saferPayRoute;
            }

            if (msg.getSixTrxRefNum() != null) {
                // A malformed reference makes the SixTrxRefNum constructor throw, which ends
                // selection instead of falling back to the default.
                final SixTrxRefNum saferPayRef = new SixTrxRefNum(msg.getSixTrxRefNum());
                TerminalNotifier backend = this.findSaferPayRoute(saferPayRef, transactionType);
                if (backend != null) {
                    return backend;
                }
            }

            if (msg.getTrmTransRef() != null) {
                final TransactionReference trmRef = new TransactionReference(msg.getTrmTransRef());
                TerminalNotifier backend = this.findCardRoute(trmRef);
                if (backend != null) {
                    return backend;
                }
            }
        }
        return this.defaultRoute;
    }
}
