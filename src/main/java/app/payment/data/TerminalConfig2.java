package app.payment.data;

import app.domain.ConnectMode;
import app.domain.Feature;
import app.domain.ProtocolType;
import app.domain.TransactionType;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds terminal settings. Each field starts at its initializer, and the constructor overrides
 * those found in the configuration file. Setters enforce their ranges for both file values and
 * direct calls.
 */
public class TerminalConfig2
{
    /**
     * Every constructor call reads this, so a change affects only instances created afterward. A
     * relative path resolves against the process working directory.
     */
    public static String configFilePath = "TimApi.cfg";

    private String logDir = "";
    private int logRetainFileCount = 7;
    private int logFileCountPerArchive = 30;
    private int logRetainArchiveCount = 3;
    private String terminalId = "";
    private ConnectMode connectionMode = ConnectMode.BROADCAST;
    private String connectionIPString = "";
    private int connectionIPPort = 7784;
    private String connectionListenIPString = "";
    private int connectionListenIPPort = 7784;
    private String broadcastInterface = "";
    private boolean connectionListen = false;
    private ProtocolType protocolType = ProtocolType.TALTEZA;
    private String integratorId = "0";
    /**
     * This default keeps to the rule in setGuides that RETAIL is always included.
     */
    private EnumSet<Feature> guides = EnumSet.of(Feature.RETAIL);
    private int manufacturerFlags = 0;
    private boolean debugEnabled = false;
    private boolean sslEnabled = false;
    private boolean fetchBrands = false;
    private boolean autoSysInfo = true;
    private boolean brandDiscovery = false;
    /**
     * Null means undefined. getAutoCommit returns the value unchanged, so callers must handle
     * null.
     */
    private java.lang.Boolean autoCommit = null;
    private boolean printReceipt = false;
    private boolean dccPrompt = false;
    private boolean checkoutEnabled = false;
    private boolean autoShiftManagement = true;
    private boolean autoShutterManagement = true;
    private int cardInsertionTimeout = 60;
    private int cardRemovalTimeout = 60;
    private int commitTimeout = 60;
    private boolean dcc = true;
    private boolean partialApproval = false;
    private int proceedTimeout = 60;
    private boolean allowClosedCardInsert = false;
    private boolean tipAllowed = true;
    private boolean fastNtfMode = false;
    private int qrcTimeout = 600;
    private int lateCheckinTimeout = 0;
    private int requestRepetition = 0;
    private boolean enableKeepAlive = true;
    private boolean persistentState = false;
    private int wakeupTimeout = 20;
    private String saferpayTerminalId = null;
    private String saferpayCredentials = null;
    private String saferpayCustomerId = null;
    private String saferpayBaseUrl = "https://www.saferpay.com/api";
    /**
     * getPreferOmniChannel returns this set itself, not a copy, so a caller changing it changes
     * the configuration.
     */
    private EnumSet<TransactionType> preferOmniChannel = EnumSet.noneOf(TransactionType.class);
    private String omnichannelAPIKey = null;
    private String omnichannelAPISecret = null;
    private String omnichannelHostURL = null;
    private int  omnichannelHostTimeout = 20;
    private Set<Integer> hacks = new HashSet<>();



    /**
     * Starts from the field defaults and overrides them with the [global] section of the file at
     * configFilePath; other sections are ignored. A missing or unreadable file leaves every
     * default in place. An unknown key or a bad value in [global] makes this constructor throw.
     */
    public TerminalConfig2()
    {
        // loadIniFile always returns a map, so get() yields null only when no [global] section was
        // parsed.
        Map<String, String> global = loadIniFile(TerminalConfig2.configFilePath).get("global");

        if (global != null)
        {
            applySettings(global);
        }
    }

    /**
     * Applies one section's entries through the setters, so each setter's range check runs on file
     * values too. Keys are matched exactly and case-sensitively. An unknown key throws
     * IllegalArgumentException, and a non-integer number throws NumberFormatException. The map is
     * a HashMap, so iteration order is unspecified, and a throw may leave some settings applied
     * and others not.
     */
    private void applySettings(Map<String, String> settings)
    {
        for (Map.Entry<String, String> setting : settings.entrySet())
        {
            switch (setting.getKey())
            {
                case "LogDir":
                    setLogDir(setting.getValue());
                    break;
                case "LogRetainFileCount":
                    setLogRetainFileCount(Integer.parseInt(setting.getValue()));
                    break;
                case "LogFileCountPerArchive":
                    setLogFileCountPerArchive(Integer.parseInt(setting.getValue()));
                    break;
                case "LogRetainArchiveCount":
                    setLogRetainArchiveCount(Integer.parseInt(setting.getValue()));
                    break;
                case "TerminalId":
                    setTerminalId(setting.getValue());
                    break;
                // Values are case-sensitive. Anything outside the five listed names throws and
                // leaves the current mode unchanged.
                case "ConnectionMode":
                    switch (setting.getValue())
                    {
                        case "OnFixIP":
                            setConnectionMode(ConnectMode.ON_FIX_IP);
                            break;
                        case "Pcl":
                            setConnectionMode(ConnectMode.PCL);
                            break;
                        case "Broadcast":
                            setConnectionMode(ConnectMode.BROADCAST);
                            break;
                        case "Intent":
                            setConnectionMode(ConnectMode.INTENT);
                            break;
                        case "None":
                            setConnectionMode(ConnectMode.NONE);
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown value '" + setting.getValue() + "'");
                    }
                    break;
                case "ConnectionIPString":
                    setConnectionIPString(setting.getValue());
                    break;
                case "ConnectionIPPort":
                    setConnectionIPPort(Integer.parseInt(setting.getValue()));
                    break;
                case "ConnectionListenIPString":
                    setConnectionListenIPString(setting.getValue());
                    break;
                case "ConnectionListenIPPort":
                    setConnectionListenIPPort(Integer.parseInt(setting.getValue()));
                    break;
                case "BroadcastInterface":
                    setBroadcastInterface(setting.getValue());
                    break;
                case "ConnectionListen":
                    // Switches are true only for the exact text "On" or "Yes"; "on", "true", "1"
                    // or an empty value all give false.
                    setConnectionListen(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                // Only "SIXMLTCP" is accepted, and it maps to ProtocolType.TALTEZA; any other value
                // throws.
                case "ProtocolType":
                    switch (setting.getValue())
                    {
                        case "SIXMLTCP":
                            setProtocolType(ProtocolType.TALTEZA);
                            break;
                        default:
                            throw new IllegalArgumentException("Unknown value '" + setting.getValue() + "'");
                    }
                    break;
                case "FetchBrands":
                    setFetchBrands(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                case "AutoSysInfo":
                    setAutoSysInfo(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                // Unlike the other switches, this one has three states. "On" or "Yes" gives TRUE,
                // "Off" or "No" gives FALSE, and any other text, including an empty value, gives
                // null for undefined.
                case "AutoCommit":
                    setAutoCommit(setting.getValue().equals("On") || setting.getValue().equals("Yes") ? Boolean.TRUE :
                                           (setting.getValue().equals("Off") || setting.getValue().equals("No") ? Boolean.FALSE : null));
                    break;
                case "AutoShiftManagement":
                    setAutoShiftManagement(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                case "AutoShutterManagement":
                    setAutoShutterManagement(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                case "CommitTimeout":
                    setCommitTimeout(Integer.parseInt(setting.getValue()));
                    break;
                case "CardInsertionTimeout":
                    setCardInsertionTimeout(Integer.parseInt(setting.getValue()));
                    break;
                case "CardRemovalTimeout":
                    setCardRemovalTimeout(Integer.parseInt(setting.getValue()));
                    break;
                case "Dcc":
                    setDcc(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                case "PartialApproval":
                    setPartialApproval(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                case "ProceedTimeout":
                    setProceedTimeout(Integer.parseInt(setting.getValue()));
                    break;
                case "AllowClosedCardInsert":
                    setAllowClosedCardInsert(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                case "TipAllowed":
                    setTipAllowed(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                case "FastNtfMode":
                    setFastNtfMode(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                case "QRCTimeout":
                    setQrcTimeout(Integer.parseInt(setting.getValue()));
                    break;
                case "LateCheckinTimeout":
                    setLateCheckinTimeout(Integer.parseInt(setting.getValue()));
                    break;
                case "RequestRepetition":
                    setRequestRepetition(Integer.parseInt(setting.getValue()));
                    break;
                case "EnableKeepAlive":
                    setEnableKeepAlive(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                case "PersistentState":
                    setPersistentState(setting.getValue().equals("On") || setting.getValue().equals("Yes"));
                    break;
                case "WakeupTimeout":
                    setWakeupTimeout(Integer.parseInt(setting.getValue()));
                    break;
                case "SaferpayTerminalId":
                    setSaferpayTerminalId(setting.getValue());
                    break;
                case "SaferpayCredentials":
                    setSaferpayCredentials(setting.getValue());
                    break;
                case "SaferpayCustomerId":
                    setSaferpayCustomerId(setting.getValue());
                    break;
                case "SaferpayBaseUrl":
                    setSaferpayBaseUrl(setting.getValue());
                    break;

                // Takes comma-separated integers with optional spaces, e.g. "3, 7, 3" gives {3,
                // 7}. The new set replaces the previous one rather than adding to it. An empty
                // value splits into one empty string, which Integer.parseInt rejects.
                case "_EnableHacks_":
                    Set<Integer> enableHacks;
                    enableHacks = new HashSet<>();
                    for (final String integer : setting.getValue().split(","))
                    {
                        enableHacks.add(Integer.parseInt(integer.trim()));
                    }
                    hacks = enableHacks;
                    break;
                // Each comma-separated name must equal a TransactionType constant name exactly, or
                // Enum.valueOf throws IllegalArgumentException; an empty value throws as well.
                // Names are added to the existing set, so entries already in it are kept.
                case "PreferOmniChannel":
                    for (final String transactionType : setting.getValue().split(","))
                    {
                        preferOmniChannel.add(Enum.valueOf(TransactionType.class, transactionType.trim()));
                    }
                    break;
                case "OmnichannelAPIKey":
                    omnichannelAPIKey = setting.getValue();
                    break;
                case "OmnichannelAPISecret":
                    omnichannelAPISecret = setting.getValue();
                    break;
                case "OmnichannelHostURL":
                    omnichannelHostURL = setting.getValue();
                    break;
                case "OmnichannelHostTimeout":
                    setOmnichannelHostTimeout(Integer.parseInt(setting.getValue()));
                    break;

                default:
                    throw new IllegalArgumentException("Unknown key '" + setting.getKey() + "'");
            }
        }
    }
    
    /**
     * Parses INI-style text into a map from section name to a map of key to value. Empty lines and
     * lines whose first character is '#' are skipped. Key/value lines before the first section
     * header are dropped, and lines matching neither pattern are ignored. A repeated key keeps its
     * last value, and a repeated section header keeps filling the same map. Any exception yields
     * an empty map, discarding everything parsed before it.
     */
    private Map<String, Map<String, String>> parseIni(InputStreamReader inputStreamReader)
    {
        BufferedReader bufferedReader = null;

        try
        {
            // A line holding only a bracketed name, with whitespace allowed around it, starts a
            // new section; the name is trimmed below.
            final Pattern section  = Pattern.compile("\\s*\\[([^]]*)\\]\\s*"); //Compile Pattern [section]
            // The key runs up to the first '=' and the value is the rest, so the value may itself
            // contain '='. For example, "Token = ab=cd" gives key "Token" and value "ab=cd". Both
            // sides are trimmed below.
            final Pattern keyValue = Pattern.compile("\\s*([^=]*)=(.*)"); // Compile Pattern key=value
            final Map<String, Map<String, String>> entries = new HashMap<>();
    
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            String currentSection = null;
    
            while ((line = bufferedReader.readLine()) != null)
            {
                // Only a '#' in the first column marks a comment. An indented '#' line is parsed
                // normally, so "  #Key=1" gives the key "#Key". A line of only whitespace matches
                // neither pattern below and is skipped.
                if (line.isEmpty() || (line.charAt(0) == '#'))
                {
                    continue;
                }
    
                final Matcher m = section.matcher(line);
    
                if (m.matches())
                {
                    currentSection = m.group(1).trim();

                    continue;
                }

                // Key/value lines before the first section header belong to no section and are
                // dropped.
                if (currentSection == null)
                {
                    continue;
                }

                final Matcher m2 = keyValue.matcher(line);
    
                if (m2.matches())
                {
                    final String key = m2.group(1).trim();
                    final String value = m2.group(2).trim();
                    Map<String, String> kv = entries.get(currentSection);

                    if (kv == null)
                    {
                        kv = new HashMap<>();
            
                        entries.put(currentSection, kv);
                    }
    
                    // A later line with the same key in the same section overwrites the earlier
                    // value.
                    kv.put(key, value);
                }
            }

            return entries;
        }
        catch (Exception e)
        {
            // Returns an empty map, not the partial result, so a read error discards every setting
            // and the constructor falls back to defaults.
            e.printStackTrace();

            return new HashMap<>();
        }
        finally
        {
            if (bufferedReader != null)
            {
                try
                {
                    // Closing the BufferedReader also closes the reader passed in, so callers need
                    // not close it themselves.
                    bufferedReader.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    /**
     * Returns an empty map, never null, when the path is missing, is a directory, or cannot be
     * opened. FileReader decodes the file with the platform default charset.
     */
    private Map<String, Map<String, String>> loadIniFile(String path)
    {
        final File f = new File(path);

        if (!f.exists() || f.isDirectory())
        {
            return new HashMap<>();
        }

        try
        {
            // parseIni closes this reader. An exception thrown while opening the file is caught
            // below instead.
            return parseIni(new FileReader(path));
        }
        catch(Exception e)
        {
            e.printStackTrace();

            return new HashMap<>();
        }
    }
    

    /**
     * Retrieves the QR code timeout value.
     *
     * @return timeout value.
     */

    public int getQrcTimeout() { return qrcTimeout; }

    /**
     * Set the number of files to store within one log archive
     *
     * @param count number of files
     */

    public void setLogFileCountPerArchive(int count)
    {
        // Zero is accepted; only negative counts are rejected.
        if (count < 0) { throw new IllegalArgumentException(); }

        this.logFileCountPerArchive = count;
    }

    /**
     * Returns the max number of request repetitions.
     *
     * @return request repetitions
     */

    public int getRequestRepetition() { return requestRepetition; }

    /**
     * Set the number of log archives to retain
     *
     * @param count Number of retained archives.
     */

    public void setLogRetainArchiveCount(int count)
    {
        // Zero is accepted; only negative counts are rejected.
        if (count < 0) { throw new IllegalArgumentException(); }

        this.logRetainArchiveCount = count;
    }

    public String getSaferpayBaseUrl() {
        return saferpayBaseUrl;
    }

    /**
     * Set the number of log files to retain.
     *
     * @param count Number of retained log files
     */
    public void setLogRetainFileCount(int count)
    {
        // Zero is accepted; only negative counts are rejected.
        if (count < 0) { throw new IllegalArgumentException(); }

        this.logRetainFileCount = count;
    }

    public String getSaferpayCredentials() {
        return saferpayCredentials;
    }

    /**
     * Set the Server HTTP reply timeout; values below 10 are raised to 10.
     *
     * @param timeout new timeout value.
     */

    public void setOmnichannelHostTimeout(int timeout) {
        // Clamps rather than rejects: 5 becomes 10, and 30 stays 30. The field initializer of 20
        // bypasses this setter, while a value from the file passes through it.
        omnichannelHostTimeout = Math.max(timeout, 10);
    }

    public String getSaferpayCustomerId() {
        return saferpayCustomerId;
    }

    /**
     * Set the partial approval status
     *
     * @param partialApproval
     */

    public void setPartialApproval(boolean partialApproval)
    {
        this.partialApproval = partialApproval;
    }

    public String getSaferpayTerminalId() {
        return saferpayTerminalId;
    }

    /**
     * Set the persistent state status
     *
     * @param persistentState
     */
    public void setPersistentState(boolean persistentState)
    {
        this.persistentState = persistentState;
    }

    public String getTerminalId() {
        return terminalId;
    }

    /**
     * Set the Proceed timeout
     *
     * @param proceedTimeout new timeout value.
     */

    public void setProceedTimeout(int proceedTimeout)
    {
        // Must be at least 1, so 0 is rejected here while setCardInsertionTimeout accepts it.
        if (proceedTimeout < 1) { throw new IllegalArgumentException(); }
        this.proceedTimeout = proceedTimeout;
    }

    public int getWakeupTimeout() {
        return wakeupTimeout;
    }

    /**
     * Set the type of protocol used for communication with the terminal.
     *
     * @param protocolType protocol type
     */
    public void setProtocolType(ProtocolType protocolType)
    {
        this.protocolType = protocolType;
    }

    /**
     * There is no range check here, so zero and negative values are stored as given.
     */
    public void setQrcTimeout(int qrcTimeout) { this.qrcTimeout = qrcTimeout; }

    /**
     * Retrieves the brand discovery status
     *
     * @return brand discovery status
     */
    boolean getBrandDiscovery()
    {
        return brandDiscovery;
    }

    /**
     * Set the max number of request repetitions.
     *
     * @param count Max number of retries.
     */

    public void setRequestRepetition(int count)
    {
        // Zero is accepted; only negative counts are rejected.
        if (count < 0) { throw new IllegalArgumentException(); }
        this.requestRepetition = count;
    }

    /**
     * Retrieves the AutoCommit status
     *
     * @return {@link Boolean#TRUE TRUE} i.e. AutoCommit is on, {@link Boolean#FALSE FALSE} i.e. AutoCommit is off,
     * null i.e. undefined
     */
    public java.lang.Boolean getAutoCommit()
    {
        return autoCommit;
    }

    /**
     * Set the Saferpay base url
     *
     * @param url url formatted as string
     */

    public void setSaferpayBaseUrl(String url) {
        this.saferpayBaseUrl = url;
    }

    /**
     * Retrieve the debug status
     *
     * @return debug status
     */

    boolean getDebugEnabled() { return debugEnabled; }

    /**
     * Set the Saferpay credentials
     *
     * @param credentials credentials as string
     */

    public void setSaferpayCredentials(String credentials) {
        this.saferpayCredentials = credentials;
    }

    /**
     * Retrieve the print status
     *
     * @return print status
     */

    boolean getPrintReceipt() { return printReceipt; }

    /**
     * Set the Saferpay customer ID
     *
     * @param terminalId as string
     */

    public void setSaferpayCustomerId(String terminalId) {
        this.saferpayCustomerId = terminalId;
    }

    /**
     * Retrieve the checkout capability status
     *
     * @return checkout capability status
     */

    boolean getCheckoutEnabled() {return checkoutEnabled;}

    /**
     * Set the Saferpay terminal ID
     *
     * @param terminalId as string
     */
    public void setSaferpayTerminalId(String terminalId) {
        this.saferpayTerminalId = terminalId;
    }

    /**
     * Retrieve the SSL status.
     *
     * @return SSL status
     */

    boolean getSslEnabled() {return sslEnabled;}

    /**
     * Set the terminal ID
     *
     * @param terminalId as string
     */

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * Retrieve the DCC prompt status
     *
     * @return DCC prompt status
     */

    boolean getDccPrompt() {
        return dccPrompt;
    }

    /**
     * Wrapper around setting the tipAllowed.
     *
     * @param tipAllowed Whether tip is allowed. This is true by default.
     */

    public void setTipAllowed(boolean tipAllowed)
    {
        this.tipAllowed = tipAllowed;
    }

    /**
     * Retrieves the automatic shift management status
     *
     * @return {@link Boolean#TRUE TRUE} i.e. automatic shift management is on, {@link Boolean#FALSE FALSE} i.e. automatic shift
     * management is off
     */
    public boolean getAutoShiftManagement()
    {
        return autoShiftManagement;
    }

    /**
     * Set the wakeup timeout
     *
     * @param wakeupTimeout new timeout value.
     */
    public void setWakeupTimeout(int wakeupTimeout) {
        // Zero is accepted; only negative values are rejected.
        if (wakeupTimeout < 0) {
            throw new IllegalArgumentException();
        }
        this.wakeupTimeout = wakeupTimeout;
    }

    /**
     * Retrieves the automatic shutter management status
     *
     * @return {@link Boolean#TRUE TRUE} i.e. automatic shutter management is on, {@link Boolean#FALSE FALSE} i.e. automatic
     * shutter management is off
     */
    public boolean getAutoShutterManagement()
    {
        return autoShutterManagement;
    }

    public boolean getAutoSysInfo()
    {
        return autoSysInfo;
    }

    /**
     * Retrieves the automatic connection listening status
     *
     * @return value: <b>true</b> => automatic connection listening is on,
     *                <b>false</b> => automatic connection listening is off
     */
    public boolean getConnectionListen()
    {
        return connectionListen;
    }

    public boolean getDcc()
    {
        return dcc;
    }

    public boolean getEnableKeepAlive() { return enableKeepAlive; }

    public boolean getFastNtfMode()
    {
        return fastNtfMode;
    }

    public boolean getFetchBrands() {
        return fetchBrands;
    }

    /**
     * Retrieves the partial approval status
     *
     * @return partialApproval
     */
    public boolean getPartialApproval()
    {
        return partialApproval;
    }

    /**
     * Retrieve the persistent state status
     *
     * @return persistentState
     */
    public boolean getPersistentState()
    {
        return persistentState;
    }

    public boolean getTipAllowed()
    {
        return tipAllowed;
    }

    /**
     * Get the broadcast interface used.
     *
     * @return => broadcastInterface
     */
    public String getBroadcastInterface()
    {
        return broadcastInterface;
    }

    /**
     * Retrieve the CardInsertion timeout.
     *
     * @return timeout value.
     */
    public int getCardInsertionTimeout()
    {
        return cardInsertionTimeout;
    }

    /**
     * Retrieve the CardRemoval timeout
     *
     * @return timeout value.
     */
    public int getCardRemovalTimeout()
    {
        return cardRemovalTimeout;
    }

    /**
     * Retrieve the AllowClosedCardInsert status
     *
     * @return true - allow
     */
    public boolean isAllowClosedCardInsert()
    {
        return allowClosedCardInsert;
    }

    /**
     * Retrieve the Commit timeout
     *
     * @return timeout value.
     */
    public int getCommitTimeout()
    {
        return commitTimeout;
    }

    /**
     * Set the AllowClosedCardInsert status
     *
     * @param allowClosedCardInsert true - allow
     */
    public void setAllowClosedCardInsert(boolean allowClosedCardInsert)
    {
        this.allowClosedCardInsert = allowClosedCardInsert;
    }

    /**
     * Set the AutoCommit status.
     *
     * @param autoCommit {@link Boolean#TRUE TRUE}, {@link Boolean#FALSE FALSE} or null for undefined.
     */

    public void setAutoCommit(java.lang.Boolean autoCommit)
    {
        this.autoCommit = autoCommit;
    }

    /**
     * Retrieve the ServerIPPort of a TCP<br>
     * server connection
     *
     * @return => ServerIPPort
     */
    public int getConnectionIPPort()
    {
        return connectionIPPort;
    }

    public void setAutoShiftManagement(boolean autoShiftManagement)
    {
        this.autoShiftManagement = autoShiftManagement;
    }

    /**
     * Retrieve the ServerIPString of a TCP<br>
     * server connection
     *
     * @return => ServerIPString
     */
    public String getConnectionIPString()
    {
        return connectionIPString;
    }

    public void setAutoShutterManagement(boolean autoShutterManagement)
    {
        this.autoShutterManagement = autoShutterManagement;
    }

    /**
     * Get local ServerIPPort to contact local<br>
     * server
     *
     * @return => ServerIPPort
     */
    public int getConnectionListenIPPort()
    {
        return connectionListenIPPort;
    }

    public void setAutoSysInfo(boolean autoSysInfo)
    {
        this.autoSysInfo = autoSysInfo;
    }

    /**
     * Get local ServerIPAdress to contact local<br>
     * server
     *
     * @return => ServerIPString
     */
    public String getConnectionListenIPString()
    {
        return connectionListenIPString;
    }

    /**
     * Wrapper around setting the broadcastInterface.
     *
     * @param intf interface to use.
     */

    public void setBroadcastInterface(String intf)
    {
        broadcastInterface = intf;
    }

    public ConnectMode getConnectionMode()
    {
        return connectionMode;
    }

    /**
     * Set the CardInsertion timeout
     *
     * @param cardInsertionTimeout new timeout value.
     */

    public void setCardInsertionTimeout(int cardInsertionTimeout)
    {
        // Zero is accepted; only negative values are rejected.
        if (cardInsertionTimeout < 0) { throw new IllegalArgumentException(); }
        this.cardInsertionTimeout = cardInsertionTimeout;
    }

    /**
     * Returns the stored set itself, not a copy.
     */
    Set<Integer> getHacks()
    {
        return hacks;
    }

    /**
     * Set the CardRemovalTimeout
     *
     * @param cardRemovalTimeout new timeout value.
     */

    public void setCardRemovalTimeout(int cardRemovalTimeout)
    {
        // Must be at least 1, while the card insertion timeout allows 0.
        if (cardRemovalTimeout < 1) { throw new IllegalArgumentException(); }
        this.cardRemovalTimeout = cardRemovalTimeout;
    }

    /**
     * Retrieve the activated application guides. Retail, is by default included as a feature.
     *
     * @return Activated application guides.
     */

    public EnumSet<Feature> getGuides()
    {
        // Returns a copy, so callers cannot alter the stored guides through it.
        return EnumSet.copyOf(guides);
    }

    /**
     * Set the commit timeout
     *
     * @param commitTimeout new timeout value.
     */

    public void setCommitTimeout(int commitTimeout)
    {
        // Must be at least 1; zero and negative values throw.
        if (commitTimeout < 1) { throw new IllegalArgumentException(); }
        this.commitTimeout = commitTimeout;
    }

    /**
     * Retrieve the integrator ID.
     *
     * @return integrator ID.
     */

    public String getIntegratorId()
    {
        return integratorId;
    }

    /**
     * Wrapper around setting the server port of a TCP
     * server connection.
     *
     * @param nPort port number.
     */

    public void setConnectionIPPort(int nPort)
    {
        // Any int is stored; the port range is not checked here.
        connectionIPPort = nPort;
    }

    /**
     * Retrieves the LateCheckinTimeout.
     *
     * @return the timeout value.
     */

    public int getLateCheckinTimeout() { return lateCheckinTimeout; }

    /**
     * Wrapper around setting the server IP address of a TCP
     * server connection.
     *
     * @param sip IP address of server.
     */
    public void setConnectionIPString(String sip)
    {
        connectionIPString = sip;
    }

    /**
     * Retrieve the log directory
     *
     * @return log directory.
     */

    public String getLogDir()
    {
        return logDir;
    }

    /**
     * Set the automatic connection listening status.
     *
     * @param flag connection listener switch.
     */
    public void setConnectionListen(boolean flag)
    {
        connectionListen = flag;
    }

    /**
     * Retrieve the number of files to store within one log archive
     * @return number of files
     */

    public int getLogFileCountPerArchive() { return logFileCountPerArchive; }

    /**
     * Set local server port.
     *
     * @param port_no port of server.
     */
    public void setConnectionListenIPPort(int port_no)
    {
        // Any int is stored; the port range is not checked here.
        connectionListenIPPort = port_no;
    }

    /**
     * Retrieve the number of log archives to retain
     * @return Maximum number of retained archives
     */

    public int getLogRetainArchiveCount() { return logRetainArchiveCount; }

    /**
     * Set local server IP address.
     *
     * @param sip_listen IP address of server.
     */
    public void setConnectionListenIPString(String sip_listen)
    {
        connectionListenIPString = sip_listen;
    }

    /**
     * Retrieve the number of log files to retain
     * @return Maximum number of retained log files
     */

    public int getLogRetainFileCount() { return logRetainFileCount; }

    /**
     * Set the connection mode.
     *
     * @param mode connection mode.
     */
    public void setConnectionMode(ConnectMode mode)
    {
        connectionMode = mode;
    }

    /**
     * Retrieves the manufacturer flags.
     *
     * @return The manufacturer flags
     */
    public int getManufacturerFlags()
    {
        return manufacturerFlags;
    }

    public void setDcc(boolean dcc)
    {
        this.dcc = dcc;
    }

    public String getOmnichannelAPIKey() {
        return omnichannelAPIKey;
    }

    /**
     * Set whether to try to keep connection alive
     *
     * @param keepAlive
     */
    public void setEnableKeepAlive(boolean keepAlive)
    {
        this.enableKeepAlive = keepAlive;
    }

    public String getOmnichannelAPISecret() {
        return omnichannelAPISecret;
    }

    /**
     * Set the fast notification mode.
     *
     * @param fastNtfMode Set FastNotification mode?
     */

    public void setFastNtfMode(boolean fastNtfMode) { this.fastNtfMode = fastNtfMode; }

    /**
     * Get the timeout for Server HTTP reply
     *
     * @return  timeout value
     */
    public int getOmnichannelHostTimeout() {
        return omnichannelHostTimeout;
    }

    /**
     * Wrapper around setting fetch brands status.
     *
     * @param fetchBrands Whether the API shall fetch brand data. This is disabled by default.
     */

    public void setFetchBrands(boolean fetchBrands)
    {
        this.fetchBrands = fetchBrands;
    }

    public String getOmnichannelHostURL() {
        return omnichannelHostURL;
    }

    /**
     * Sets the guides. Retail must be included.
     *
     * @param guides Activated payment guides.
     */

    public void setGuides(EnumSet<Feature> guides)
    {
        // RETAIL must be present, so an empty set is rejected too, and a null set fails with
        // NullPointerException at contains. The set is copied, so later changes by the caller do
        // not reach this object.
        if (!guides.contains(Feature.RETAIL)) { throw new IllegalArgumentException(); }
        this.guides = EnumSet.copyOf(guides);
    }

    /**
     * Retrieve the transaction types for which Omnichannel is preferred.
     *
     * @return TransactionTypes that are configured to be preferred
     */

    public EnumSet<TransactionType> getPreferOmniChannel() { return preferOmniChannel; }

    /**
     * Retrieve the type of protocol used for communication
     * with the terminal.
     *
     * @return ProtocolType.
     */

    public ProtocolType getProtocolType()
    {
        return protocolType;
    }

    /**
     * Wrapper around setting the integrator ID.
     *
     * @param id integrator ID.
     */

    public void setIntegratorId(String id)
    {
        this.integratorId = id;
    }

    /**
     * Retrieve the Proceed timeout
     *
     * @return timeout value.
     */

    public int getProceedTimeout()
    {
        return proceedTimeout;
    }

    /**
     * Wrapper around setting the LateCheckinTimeout.
     *
     * @param timeout LateCheckinTimeout.
     */

    public void setLateCheckinTimeout(int timeout) { lateCheckinTimeout = timeout; }

    /**
     * Set the log output directory.
     *
     * @param logDir log output directory.
     */

    public void setLogDir(String logDir)
    {
        this.logDir = logDir;
    }

    /**
     * The hash is taken from toString, so it covers exactly the printed fields. Fields that
     * toString leaves out (debugEnabled, sslEnabled, brandDiscovery, printReceipt, dccPrompt,
     * checkoutEnabled) do not affect it. Neither do the credentials, API key and secret, which
     * print as fixed text. A setter call on a printed field changes the hash, so an instance must
     * not be modified while held as a hash key.
     */
    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }

    /**
     * Returns a String representation of this object; very useful for
     * debugging.
     *
     * @return string representing this object.
     */

    @Override
    public String toString()
    {
        // The credentials, API key and secret always print as "****", whether set or null, so this
        // output does not show whether they are configured.
        StringBuilder sb = new StringBuilder()
                .append(getClass().getCanonicalName())
                .append("(logdir='")
                .append(logDir)
                .append('\'')
                .append(" logRetainFileCount=")
                .append(logRetainFileCount)
                .append(" logFileCountPerArchive=")
                .append(logFileCountPerArchive)
                .append(" logRetainArchiveCount=")
                .append(logRetainArchiveCount)
                .append(" terminalId='")
                .append(terminalId)
                .append('\'')
                .append(" connectionMode=")
                .append(connectionMode)
                .append(" connectionIPString='")
                .append(connectionIPString)
                .append('\'')
                .append(" connectionIPPort=")
                .append(connectionIPPort)
                .append(" connectionListenIPString='")
                .append(connectionListenIPString)
                .append('\'')
                .append(" connectionListenIPPort=")
                .append(connectionListenIPPort)
                .append(" broadcastInterface=")
                .append(broadcastInterface)
                .append(" connectionListen=")
                .append(connectionListen)
                .append(" protocolType=")
                .append(protocolType)
                .append(" integratorId=")
                .append(integratorId)
                .append(" guides=")
                .append(guides)
                .append(" manufacturerFlags=")
                .append(manufacturerFlags)
                .append(" fetchBrands=")
                .append(fetchBrands)
                .append(" autoSysInfo=")
                .append(autoSysInfo)
                .append(" autoCommit=")
                .append(autoCommit)
                .append(" autoShiftManagement=")
                .append(autoShiftManagement)
                .append(" autoShutterManagement=")
                .append(autoShutterManagement)
                .append(" cardInsertionTimeout=")
                .append(cardInsertionTimeout)
                .append(" cardRemovalTimeout=")
                .append(cardRemovalTimeout)
                .append(" commitTimeout=")
                .append(commitTimeout)
                .append(" dcc=")
                .append(dcc)
                .append(" partialApproval=")
                .append(partialApproval)
                .append(" proceedTimeout=")
                .append(proceedTimeout)
                .append(" allowClosedCardInsert=")
                .append(allowClosedCardInsert)
                .append(" tipAllowed=")
                .append(tipAllowed)
                .append(" fastNtfMode=")
                .append(fastNtfMode)
                .append(" qrcTimeout=")
                .append(qrcTimeout)
                .append(" lateCheckinTimeout=")
                .append(lateCheckinTimeout)
                .append(" requestRepetition=")
                .append(requestRepetition)
                .append(" enableKeepAlive=")
                .append(enableKeepAlive)
                .append(" persistentState=")
                .append(persistentState)
                .append(" wakeupTimeout=")
                .append(wakeupTimeout)
                .append(" saferpayTerminalId=")
                .append(saferpayTerminalId)
                .append(" saferpayCredentials=")
                .append("****")
                .append(" saferpayCustomerId=")
                .append(saferpayCustomerId)
                .append(" saferpayBaseUrl=")
                .append(saferpayBaseUrl)
                .append(" preferOmniChannel=")
                .append(preferOmniChannel)
                .append(" omnichannelAPIKey=")
                .append("****")
                .append(" omnichannelAPISecret=")
                .append("****")
                .append(" omnichannelHostURL=")
                .append(omnichannelHostURL)
                .append(" omnichannelHostTimeout=")
                .append(omnichannelHostTimeout);

        // Appended only when non-empty, so an empty set adds nothing to the string or to hashCode.
        if (!hacks.isEmpty())
        {
            sb.append(" hacks=")
                    .append(hacks);
        }

        sb.append(')');

        return sb.toString();
    }
}
