/*
 * Front object for a payment terminal. The constructor sets up a per-instance logger, validates
 * the connection settings, and builds settings, transaction data, ECR data and print options. It
 * then picks one TerminalNotifier backend from the connection mode and the Saferpay and
 * Omnichannel credentials. Public operations log their entry, check that the instance is not
 * disposed, delegate to that backend, and log any exception before rethrowing it. Data getters
 * return the instance's own lists and map for in-place editing, while getFlags hands out a copy. A
 * static initializer registers a socket connection creator with TerminalConnectionFactory.
 */
package app.payment.data;

import app.domain.AppFlag;
import app.domain.ComponentType;
import app.domain.ConnectMode;
import app.domain.LoyaltyField;
import app.domain.PrintMode;
import app.domain.ReceiptRecipient;
import app.domain.SuppressFlag;
import app.domain.TransactionType;
import config.TerminalSettings;
import connection.ConnectionCreator;
import connection.TerminalConnection;
import connection.TerminalConnection2;
import connection.TerminalConnectionFactory;
import connection.TerminalConnector;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import payment.routing.CompositeTransaction;
import payment.routing.RenmeraTerminal;
import payment.routing.SaferpayClient;
import payment.routing.TerminalNotifier;
import payment.routing.TerminalSession;
import receipt2.ReceiptLayout;
import receipt2.RowSource;

public class Terminal {

    /**
     * Cut from the front of each component's package name to form its logger name. The components
     * live in packages that share no prefix with this one, so nothing is cut.
     */
    public static final String PACKAGE_NAME = "";

    /**
     * Any exception from validation or setup, including the IllegalArgumentExceptions thrown
     * below, is logged and rethrown wrapped in a RuntimeException, so callers see the
     * IllegalArgumentException only as its cause. terminalSettings reaches the backend only in
     * NONE mode; the other backends get null.
     */
    protected Terminal(TerminalConfig2 terminalConfig2, TerminalSettings terminalSettings) {
        // Logging must come first because every later step logs through the logger that
        // initLogging assigns.
        initLogging(terminalConfig2);
        logger.entering(CLASS_NAME, "<constructor>", new Object[]{terminalConfig2,false});
        // loadBuildProperties is called twice here but loads at most once; the second call reads
        // the cached Properties.
        logger.info("TimApiBuildInfo: Version='" + loadBuildProperties().getProperty("buildVersion") + "' Date='" + loadBuildProperties().getProperty("buildDate") + "'");
        logger.info("JavaInfo: version='" + System.getProperty("java.version") + "' vm.name='" + System.getProperty("java.vm.name") + "' vm.version='" + System.getProperty("java.vm.version") + "' runtime.name='" + System.getProperty("java.runtime.name") + "' runtime.version='" + System.getProperty("java.runtime.version") + "'");
        logger.info("<constructor>(" + terminalConfig2 + ")");
        try {
            boolean useSaferpay;
            boolean useOmnichannel;
            // Example: mode BROADCAST with terminal id "" fails here. A null id would throw
            // NullPointerException instead, which is also wrapped below.
            if(terminalConfig2.getConnectionMode() == ConnectMode.BROADCAST && terminalConfig2.getTerminalId().isEmpty()) {
                throw new IllegalArgumentException("Terminal ID can not be empty if broadcast connection mode is used");
            }
            // When listening, ON_FIX_IP needs the listen IP; otherwise it needs the connection IP.
            // Other modes pass without any IP.
            if (terminalConfig2.getConnectionListen()) {
                if (terminalConfig2.getConnectionMode() == ConnectMode.ON_FIX_IP && terminalConfig2.getConnectionListenIPString().isEmpty()) {
                    throw new IllegalArgumentException("Connection Listen IP can not be empty if IP connection mode is used");
                }
            } else {
                if (terminalConfig2.getConnectionMode() == ConnectMode.ON_FIX_IP && terminalConfig2.getConnectionIPString().isEmpty()) {
                    throw new IllegalArgumentException("Connection IP can not be empty if IP connection mode is used");
                }
            }
            // settings and backend are final, so each must be assigned on every path that leaves
            // this try normally. The catch always throws, which satisfies that rule.
            settings = new TerminalConfig3(terminalConfig2);
            transactionData = new TransactionData3();
            initEcrData();
            initPrintOptions();
            // Each flag needs all three of its values to be non-null and non-empty, so a single
            // empty value turns the whole flag off.
            useSaferpay = terminalConfig2.getSaferpayTerminalId() != null && !terminalConfig2.getSaferpayTerminalId().isEmpty()
                    && terminalConfig2.getSaferpayCredentials() != null && !terminalConfig2.getSaferpayCredentials().isEmpty()
                    && terminalConfig2.getSaferpayCustomerId() != null && !terminalConfig2.getSaferpayCustomerId().isEmpty();
            useOmnichannel = terminalConfig2.getOmnichannelAPIKey() != null && !terminalConfig2.getOmnichannelAPIKey().isEmpty()
                    && terminalConfig2.getOmnichannelAPISecret() != null && !terminalConfig2.getOmnichannelAPISecret().isEmpty()
                    && terminalConfig2.getOmnichannelHostURL() != null && !terminalConfig2.getOmnichannelHostURL().isEmpty();
            logger.info("useSaferpay=" + useSaferpay + " useOmnichannel=" + useOmnichannel);
            // In NONE mode Saferpay wins over Omnichannel, and one of the two is required. In any
            // other mode, either set of credentials selects CompositeTransaction; otherwise
            // TerminalSession is used. Example: NONE with an empty Saferpay credential but full
            // Omnichannel values gives RenmeraTerminal.
            if (terminalConfig2.getConnectionMode() == ConnectMode.NONE) {
                if (useSaferpay) {
                    backend = new SaferpayClient(this,  terminalSettings);
                }
                else if (useOmnichannel) {
                    backend = new RenmeraTerminal(this,  terminalSettings);
                }
                else {
                    throw new IllegalArgumentException("Saferpay and Omnichannel parameters can not be empty if None connection mode is used");
                }
            }
            else {
                if (useSaferpay || useOmnichannel) {
                    backend = new CompositeTransaction(this,  null);
                }
                else {
                    backend = new TerminalSession(this,  null);
                }
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, CLASS_NAME + ".<constructor>() exception", e);
            throw new RuntimeException(e);
        }
        logger.exiting(CLASS_NAME, "<constructor>");
    }

    public Terminal(TerminalConfig2 terminalConfig2) {
        this(terminalConfig2, (TerminalSettings)null);
    }

    /**
     * Guard used by every backend-delegating operation; it throws IllegalStateException once
     * disposed is true.
     */
    private void ensureNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("Terminal instance has been disposed");
        }
    }

    /**
     * Getter variant of the guard: it logs the failure at SEVERE under the given method name, then
     * rethrows the same exception.
     */
    private void failIfDisposed(String method) {
        try {
            ensureNotDisposed();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, CLASS_NAME + "." + method + "() exception", e);
            throw e;
        }
    }

    /**
     * Lazily fills the static buildProperties from the classpath resource. A missing or unreadable
     * resource sets both buildVersion and buildDate to "?". A loaded file that lacks one of those
     * keys still yields null for that key.
     */
    private static Properties loadBuildProperties() {
        if (buildProperties == null) {
            buildProperties = new Properties();
            // try-with-resources closes the stream. A null stream is turned into an IOException so
            // that it takes the same "?" fallback.
            try (InputStream stream = Terminal.class.getResourceAsStream("/resources/buildInfo.properties")) {
                if (stream == null) {
                    throw new IOException("buildInfo.properties not found");
                }
                buildProperties.load(stream);
            }
            catch (IOException e) {
                buildProperties.setProperty("buildVersion", "?");
                buildProperties.setProperty("buildDate", "?");
            }
        }
        return buildProperties;
    }

    public static final String getBuildVersion() {
        return loadBuildProperties().getProperty("buildVersion");
    }

    /**
     * Cleared first, so a repeated call still leaves exactly two entries. The API entry holds the
     * build version in its terminal-id slot and the text Java in its merchant-id slot. The
     * operating-system entry is built from os.name, os.version and os.arch.
     */
    private void initEcrData() {
        ecrData.clear();
        ApplicationInfo info = new ApplicationInfo();
        info.setApplicationType(ComponentType.EFT_API);
        info.setApplicationName("TIM API");
        info.setTerminalId(Terminal.getBuildVersion());
        info.setMerchantId("Java");
        info.setApplicationVersion("Examplesoft");
        ecrData.add(info);
        info = new ApplicationInfo();
        info.setApplicationType(ComponentType.OS);
        info.setApplicationName(System.getProperty("os.name"));
        info.setTerminalId(System.getProperty("os.version"));
        info.setMerchantId(System.getProperty("os.arch"));
        ecrData.add(info);
    }

    /**
     * Each instance gets its own logger at INFO level, named from the runtime class name and its
     * hash code in hex. File handlers are added only when logDir is non-empty and the retain count
     * is non-zero; otherwise the logger is left as Logger.getLogger returned it.
     */
    private void initLogging(TerminalConfig2 terminalConfig) {
        String logDir = terminalConfig.getLogDir();
        int logRetainFileCount = terminalConfig.getLogRetainFileCount();
        logger = Logger.getLogger(String.format("%s@%x", getClass().getName(), hashCode()));
        logger.setLevel(Level.INFO);

        if (!logDir.isEmpty() && logRetainFileCount != 0) {
            try {
                String logPrefix;
                String logHeader = "TimApiBuildInfo: Version='" + loadBuildProperties().getProperty("buildVersion") + "' Date='" + loadBuildProperties().getProperty("buildDate") + "'"
                    + "\n" + "JavaInfo: version='" + System.getProperty("java.version") + "' vm.name='" + System.getProperty("java.vm.name") + "' vm.version='" + System.getProperty("java.vm.version") + "' runtime.name='" + System.getProperty("java.runtime.name") + "' runtime.version='" + System.getProperty("java.runtime.version") + "'"
                    + "\n" + "settings=" + terminalConfig;
                // Remove all handlers
                while(logger.getHandlers().length > 0) {
                    // Logger.getLogger returns the already registered logger when a name is
                    // reused, so stale handlers are dropped before a new file handler is added.
                    // The array is re-read on each pass, so index 0 is always the next handler
                    // left.
                    logger.removeHandler(logger.getHandlers()[0]);
                }

                // The prefix starts each log file name. Examples: PCL gives "TimApi--pcl-", NONE
                // with Saferpay terminal id T1 gives "TimApi--none-T1-", and BROADCAST with
                // terminal id 42 gives "TimApi-42-".
                switch(terminalConfig.getConnectionMode()) {
                    case PCL:
                        logPrefix = "TimApi-" + "-" + "pcl" + "-";
                        break;
                    case INTENT:
                        logPrefix = "TimApi-" + "-" + "intent" + "-";
                        break;
                    case NONE:
                        logPrefix = "TimApi-" + "-" + "none" + "-" + terminalConfig.getSaferpayTerminalId() + "-";
                        break;
                    case BROADCAST:
                        logPrefix = "TimApi-" + terminalConfig.getTerminalId() + "-";
                        break;
                    case ON_FIX_IP:
                        if (terminalConfig.getConnectionListen()) {
                            // Every character outside A-Z, a-z and 0-9 becomes an underscore, so
                            // dots and colons in the IP string never reach the file name.
                            logPrefix = "TimApi-" + terminalConfig.getConnectionListenIPString().replaceAll("[^a-zA-Z0-9]", "_") + "-";
                        }
                        else {
                            logPrefix = "TimApi-" + terminalConfig.getConnectionIPString().replaceAll("[^a-zA-Z0-9]", "_") + "-";
                        }
                        break;
                    default:
                        logPrefix = "TimApi-";
                }

                try {
                    // Probe for java.nio.file. If the class is absent, or the first handler cannot
                    // be built or configured, control jumps to the fallback handler below.
                    Class.forName("java.nio.file.Files");
                    RotatingFileHandler fileHandler = new RotatingFileHandler(logDir, logPrefix, null);
                    fileHandler.setRetainFileCount(logRetainFileCount);
                    // The per-archive file count goes to setMaxAgeDays and the retained archive
                    // count to setMinFileCount. The fallback handler receives the same three
                    // config values through setRetainCount, setMaxEntries and setKeepCount.
                    fileHandler.setMaxAgeDays(terminalConfig.getLogFileCountPerArchive());
                    fileHandler.setMinFileCount(terminalConfig.getLogRetainArchiveCount());
                    // The header carries the build, Java runtime and settings lines assembled
                    // above.
                    fileHandler.setHeader(logHeader);
                    logger.addHandler(fileHandler);
                }
                catch (Exception e) {
                    // Fallback when the java.nio.file based handler is not available
                    RotatingFileHandler2 fileHandler = new RotatingFileHandler2(logDir, logPrefix, null);
                    fileHandler.setRetainCount(logRetainFileCount);
                    fileHandler.setMaxEntries(terminalConfig.getLogFileCountPerArchive());
                    fileHandler.setKeepCount(terminalConfig.getLogRetainArchiveCount());
                    fileHandler.setPendingMessage(logHeader);
                    logger.addHandler(fileHandler);
                    // Logged after the handler is attached, so this line lands in the new file.
                    logger.log(Level.INFO, "Using Deprecated File Rotation Handler");

                }
            }
            catch (IOException | ClassNotFoundException e) {
                // A failure here only prints the stack trace. Construction goes on with no file
                // handler attached.
                e.printStackTrace();
            }
        }
    }

    /**
     * Cleared first, so a repeated call leaves exactly two entries, merchant then cardholder. Each
     * has NORMAL print mode, the value 40 and an empty SuppressFlag set.
     */
    private void initPrintOptions() {
        printOptions.clear();
        PrintOptions printOption = new PrintOptions(ReceiptRecipient.MERCHANT, PrintMode.NORMAL, 40, EnumSet.noneOf(SuppressFlag.class));
        printOptions.add(printOption);
        printOption = new PrintOptions(ReceiptRecipient.CARDHOLDER, PrintMode.NORMAL, 40, EnumSet.noneOf(SuppressFlag.class));
        printOptions.add(printOption);
    }

    /**
     * Pattern shared by the delegating operations: log entry, check disposal, call the backend,
     * then log and rethrow any exception unchanged. The exit trace is logged only on success.
     * Rethrowing the caught Exception compiles because Java's precise rethrow limits it to what
     * the try block can throw.
     */
    public void addListener(TerminalListener listener) {
        logger.entering(CLASS_NAME, "addListener", listener);
        logger.info("addListener(" + listener + ")");
        try {
            ensureNotDisposed();
            backend.addListener(listener);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, CLASS_NAME + ".addListener() exception", e);
            throw e;
        }
        logger.exiting(CLASS_NAME, "addListener");
    }

    public void balanceAsync() throws TerminalException {
        logger.entering(CLASS_NAME, "balanceAsync");
        logger.info("balanceAsync()");
        try {
            ensureNotDisposed();
            backend.balanceAsync();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, CLASS_NAME + ".balanceAsync() exception", e);
            throw e;
        }
        logger.exiting(CLASS_NAME, "balanceAsync");
    }

    public void cancel() throws TerminalException {
        logger.entering(CLASS_NAME, "cancel");
        logger.info("cancel()");
        try {
            ensureNotDisposed();
            backend.cancel();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, CLASS_NAME + ".cancel() exception", e);
            throw e;
        }
        logger.exiting(CLASS_NAME, "cancel");
    }

    /**
     * Returns a copy, so changes made by the caller do not reach the terminal's flags.
     * EnumSet.copyOf of an EnumSet works even when it is empty.
     */
    public EnumSet<AppFlag> getFlags() {
        return EnumSet.copyOf(flags);
    }

    /**
     * The JVM may finalize an object whose constructor threw, so logger can still be null here if
     * initLogging failed before assigning it. Handlers are detached from this instance's logger,
     * but removeHandler does not close them.
     */
    protected void finalize() throws Throwable {
        if (logger != null) {
            // Remove all handlers
            while(logger.getHandlers().length > 0) {
                logger.removeHandler(logger.getHandlers()[0]);
            }
        }
        super.finalize();
    }

    /**
     * Asks the backend on each call after the disposal check; getFeatures and getTerminalStatus
     * follow the same path.
     */
    public LabeledList getConfigData() {
        failIfDisposed("getConfigData");
        return backend.getConfigData();
    }

    /**
     * Returns the live map, so callers fill customer data in place. The same holds for getEcrData,
     * getMerchantOptions and getPrintOptions.
     */
    public Map<LoyaltyField,String> getCustomerData() {
        failIfDisposed("getCustomerData");
        return customerData;
    }

    public List<ApplicationInfo> getEcrData() {
        failIfDisposed("getEcrData");
        return ecrData;
    }

    public TerminalConfig getFeatures() {
        failIfDisposed("getFeatures");
        return backend.getFeatures();
    }

    /**
     * Has no disposal check, so the logger name stays readable after disposal.
     */
    public String getLoggerName() {
        return logger.getName();
    }

    public List<DataElement> getMerchantOptions() {
        failIfDisposed("getMerchantOptions");
        return merchantOptions;

    }

    public String getPosId() {
        failIfDisposed("getPosId");
        return posId;
    }

    public List<PrintOptions> getPrintOptions() {
        failIfDisposed("getPrintOptions");
        return printOptions;
    }

    public RowSource getReceiptFormatter() {
        failIfDisposed("getReceiptFormatter");
        return receiptFormatter;
    }

    public TerminalConfig3 getSettings() {
        failIfDisposed("getSettings");
        return settings;
    }

    public TerminalStatus getTerminalStatus() {
        failIfDisposed("getTerminalStatus");
        return backend.getTerminalStatus();
    }

    public TransactionData3 getTransactionData() {
        failIfDisposed("getTransactionData");
        return transactionData;
    }

    /**
     * Also guarded, so converting a disposed instance to a string, for example inside a log call,
     * throws IllegalStateException.
     */
    public String toString() {
        failIfDisposed("toString");
        return "Terminal[" + this.hashCode() + "]";
    }

    public int getUserId() {
        failIfDisposed("getUserId");
        return userId;
    }

    /**
     * amount is passed to the backend as is; this method neither validates nor copies it.
     */
    public void transactionAsync(TransactionType transactionType, Amount amount) throws TerminalException {
        logger.entering(CLASS_NAME, "transactionAsync(TransactionType,Amount)", new Object[]{transactionType,amount});
        logger.info("transactionAsync(" + transactionType + "," + amount + ")");
        try {
            ensureNotDisposed();
            backend.transactionAsync(transactionType, amount);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, CLASS_NAME + ".transactionAsync(TransactionType,Amount) exception", e);
            throw e;
        }
        logger.exiting(CLASS_NAME, "transactionAsync(TransactionType,Amount)");
    }

    /**
     * Same pattern as transactionAsync, with goods and tips passed as separate Amounts. Its error
     * line uses the short name transactionTipAsync.
     */
    public void transactionTipAsync(TransactionType transactionType, Amount goods, Amount tips) throws TerminalException {
        logger.entering(CLASS_NAME, "transactionTipAsync",new Object[] {transactionType,goods,tips});
        logger.info("transactionTipAsync(" + transactionType + "," + goods + "," + tips + ")");
        try {
            ensureNotDisposed();
            backend.transactionTipAsync(transactionType, goods, tips);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, CLASS_NAME + ".transactionTipAsync() exception", e);
            throw e;
        }
        logger.exiting(CLASS_NAME, "transactionTipAsync");
    }

    /**
     * Canonical name of Terminal itself, used in every entering and exiting trace even for
     * subclasses, whereas the logger name uses the runtime class.
     */
    private static final String CLASS_NAME = Terminal.class.getCanonicalName();
    /**
     * Shared by all instances; it stays null until loadBuildProperties first runs.
     */
    private static Properties buildProperties = null;

    static {
        // Runs once when the class is initialized, so the "socket" creator is registered before
        // any constructor picks a backend. Each create call builds a new TerminalConnection2.
        TerminalConnectionFactory.register("socket", new ConnectionCreator() {
            @Override
            public TerminalConnection create(Terminal dataModel, TerminalConfig3 settings, TerminalConnector connector) {
                return new TerminalConnection2(dataModel, settings, connector);
            }
        });
    }


    /**
     * Checked by every guarded method; once true, those methods throw IllegalStateException.
     */
    private boolean disposed = false;
    private EnumSet<AppFlag> flags = EnumSet.noneOf(AppFlag.class);
    private int userId = 0;
    private final TerminalConfig3 settings;
    private TransactionData3 transactionData;
    private List<ApplicationInfo> ecrData = new ArrayList<ApplicationInfo>();
    private String posId = "0";
    private List<PrintOptions> printOptions = new ArrayList<PrintOptions>();
    private List<DataElement> merchantOptions = new ArrayList<DataElement>();
    private Map<LoyaltyField, String> customerData = new HashMap<LoyaltyField, String>();
    /**
     * Chosen once in the constructor and never replaced; it is protected so subclasses can reach
     * it.
     */
    protected final TerminalNotifier backend;
    private RowSource receiptFormatter = new ReceiptLayout();
    /**
     * Assigned in initLogging; it is null only if construction failed before that point.
     */
    private Logger logger = null;
}
