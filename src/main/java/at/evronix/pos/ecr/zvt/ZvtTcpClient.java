/*
 * Offers purchase, registration and end-of-day on a terminal reached over TCP. Each builds a
 * command with MessageBuilder, runs it through a TcpConnection, and tags the returned parser with
 * a transaction type and language. The most recent parser is kept in the response field: register
 * writes it and registerWithConfig reads it back. When forceRegistration is set, purchase and
 * close batch first run a registration, and a failure there is logged and ignored. The constructor
 * stores the config byte in static ConfigByte state.
 */
package at.evronix.pos.ecr.zvt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import lombok.SneakyThrows;
import receipt.ApduException;
import receipt.TerminalReceipt;
import receipt.TransactionType;
import receipt.VersionInfo;
import text.TextFormat;

/**
 * Wrapper for the ZVT card terminal.
 * 
 */
public class ZvtTcpClient extends VersionInfo {
    private AbstractZvtConnection connection;
    /**
     * Overwritten by each command; registerWithConfig depends on register() leaving its result
     * here.
     */
    private ZvtApduParser response;
    /**
     * The same list instance is passed to the connection, so listeners added with
     * addStatusListener after construction still reach later commands.
     */
    private List<StatusListener> statusListeners = new ArrayList<>();
    private boolean forceRegistration;

    /**
     * Create a new ZVT client.
     */
    public ZvtTcpClient(String ipAddressOrSymbolicName, int port, int timeout3, int timeout4, String configByteHex,
                        boolean forceRegistration, int delay) {
        // Host, port and timeout4 go to the superclass, and the connection below reads host and
        // port back from the inherited fields.
        super("", "", ipAddressOrSymbolicName, port, timeout4,false, "EN", "EUR");
        String version = VersionInfo.getVersion();
        logger.debug("Initializing ZVT Client V" + (version == null ? "?" : version) + " (TCP/IP)");

        // Must run before the log line below, which prints the stored config byte.
        ConfigByte.setFromHex(configByteHex);
        this.forceRegistration = forceRegistration;
        connection = new TcpConnection(statusListeners, host, this.port, timeout3, timeout4, delay);
        logger.debug("IP: " + host + ":" + this.port + ", Timeout3: " + timeout3 + ", Timeout4: " + timeout4 + ", Config-Byte: " + ConfigByte.toHexString() + ", Force registration: " + this.forceRegistration + ", Delay between commands: " + delay);
    }

    /**
     * Runs an optional forced registration, validates the reference, then sends one authorization
     * for amount plus tip. It returns the tagged parser, or an empty one when the terminal check
     * below fails.
     */
    private ZvtApduParser authorize(double amount, double tip, String reference) throws ApduException {
        if (forceRegistration) {
            try {
                performForceRegistration();
            } catch (ApduException e) {
                logger.warn("Can't perform force registration! " + e.getMessage());
            }
        }

        logger.info("########## Start purchase/authorization command " + CommandCode.AUTHORIZATION + " ##########");
        // An invalid reference is rejected before anything is sent to the terminal.
        if (!TextFormat.isValidReference(reference)) {
            logger.error("reference: " + reference
                            + " A maximum of 20 alphanumeric characters with the following special characters are allowed for the reference! -_+*#.()/%&!\"$%&\\/=?:,;{[]}~<>|");
            throw new ApduException(
                            "A maximum of 20 alphanumeric characters with the following special characters are allowed for the reference! -_+*#.()/%&!\"$%&\\\\/=?:,;{[]}~<>|");
        }
        // Sums in BigDecimal and rounds half-even to two places, so 10.005 plus 0.0 gives 10.00
        // and 10.015 plus 0.0 gives 10.02.
        String apdu = MessageBuilder
                        .buildAuthorization(BigDecimal.valueOf(amount).add(BigDecimal.valueOf(tip)).setScale(2, RoundingMode.HALF_EVEN).doubleValue(), reference);
        logger.debug("APDU: " + apdu);
        response = connection.execute(apdu);
        response.setReference(reference);
        response.setTransactionType(TransactionType.PURCHASE);
        response.setLanguage(language);
        // The tip is recorded apart from the combined amount that was sent.
        response.setTipAmount(tip);

        boolean terminalIdWrong = false;
        // The result is discarded only when all three hold: the terminal ID is invalid, the
        // response is a merchant copy, and the bank account info is non-empty.
        if (!response.isTerminalIdValid() && response.isMerchantCopy() && response.getBankAccountInfo().length() > 0) {
            terminalIdWrong = true;
        }

        if (terminalIdWrong) {
            // A default-constructed parser replaces the terminal's answer, so the caller receives
            // none of that transaction's data.
            response = new ZvtApduParser();
            logger.error("This API may be used exclusively with examplepay terminals, it is not allowed to use terminals of other providers! For further information, please contact www.examplepay.example or call + 431234567-0");
        }

        logger.info("########## End command with RC: " + response.getResultCode() + "-" + response.getPaymentDetail()
                        + " ##########");
        return response;
    }

    private ZvtApduParser performForceRegistration() throws ApduException {
        return registerWithConfig(ConfigByte.toHexString());
    }

    /**
     * Returns the field that register() just assigned, not a value of its own.
     */
    private ZvtApduParser registerWithConfig(String configByte) {
        register();
        return response;
    }

    /**
     * @return payment terminal receipt
     */
    @Override
    public TerminalReceipt register() {
        logger.info("########## Start registration command " + CommandCode.REGISTRATION + " ##########");
        String apdu = MessageBuilder.buildRegistration();
        logger.debug("APDU: " + apdu);
        try {
            response = connection.execute(apdu);
            response.setTransactionType(TransactionType.OPEN_COMMUNICATION);
            response.setLanguage(language);
            // The 500 ms pause runs only in forced-registration mode.
            if (forceRegistration) {
                logger.debug("Sleep for 500ms");
                Thread.sleep(500);
            }

            // A PIN-required state after registration is treated as success: the parser is marked
            // as a merchant copy with result code "00" and detail "OK".
            if (response.isPinRequired()) {
                // mark the registration as successful
                response.setMerchantCopy(true);
                response.setResultCode("00");
                response.setPaymentDetail("OK");
            }
        } catch (ApduException e) {
            logger.warn(e.getMessage());
            throw e;
        } catch (InterruptedException e) {
            logger.warn(e.getMessage());
        }
        logger.info("########## End command " + " ##########");
        return response;
    }

    /**
     * Add a status listener to the client.
     * 
     * @param listener
     */
    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

	@Override
	@SneakyThrows
	public ZvtApduParser closeBatch(int ignore) {
        if (forceRegistration) {
            try {
                performForceRegistration();
            } catch (ApduException e) {
                logger.warn("Can't perform force registration! " + e.getMessage());
            }
        }

        logger.info("########## Start close batch/end of day " + CommandCode.END_OF_DAY + " ##########");
        String apdu = MessageBuilder.buildEndOfDay();
        logger.debug("APDU: " + apdu);
        response = connection.execute(apdu);
        response.setTransactionType(TransactionType.CLOSE_BATCH);
        response.setLanguage(language);

        logger.info("########## End command with RC: " + response.getResultCode() + "-" + response.getPaymentDetail()
                        + " ##########");
        return response;
	}

	@Override
	public ZvtApduParser purchase(String ignoredText, String ignoredText2, double amount,
			double tip, String reference, int ignoredNumber, boolean ignoredFlag)
			throws ApduException {
		// Only amount, tip and reference are passed on; the other arguments are not read.
		return authorize(amount, tip, reference);
	}
}
