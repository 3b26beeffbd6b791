/*
 * Snapshots a TerminalConfig2 into a final class that implements TerminalSettings. The constructor
 * fills every field from the source, and no method changes a field afterwards. Most getters return
 * one field each, and several are aliases that return a field already exposed under another name,
 * such as getConnectMode, getRenmeraUrl, getServerUrl and getApiToken. Auto-commit is the only
 * derived value: an explicit source setting wins, and otherwise it is true unless the source
 * guides contain UNATTENDED. toString lists the values with credentials, API key and secret
 * masked, and hashCode is computed from that text.
 */
package app.payment.data;

import app.domain.ConnectMode;
import app.domain.Feature;
import app.domain.ProtocolType;
import app.domain.TransactionType;
import config.TerminalSettings;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class TerminalConfig3 implements TerminalSettings {
  private final String terminalId;

  private final String connectionIpString;

  private final int connectionIpPort;

  private final String connectionIpAddress;

  private final int connectionPort;

  private final String broadcastInterface;

  private final boolean connectionListen;

  private final ProtocolType protocolType;

  private final String logDir;

  private final boolean fetchBrands;

  private final boolean autoSysInfo;

  private final boolean autoCommit;

  private final boolean autoShiftManagement;

  private final boolean autoShutterManagement;

  private final int cardInsertionTimeout;

  private final int cardRemovalTimeout;

  private final int commitTimeout;

  private final boolean dcc;

  private final boolean partialApproval;

  private final int proceedTimeout;

  private boolean allowClosedCardInsert = true;

  private final boolean tipAllowed;

  private boolean fastNtfMode;

  private int qrcTimeout = 600;

  private int lateCheckinTimeout;

  private final int requestRepetition;

  private final boolean enableKeepAlive;

  private final boolean persistentState;

  private final int wakeupTimeout;

  private final String saferpayTerminalId;

  private final String saferpayCredentials;

  private final String saferpayCustomerId;

  private final String saferpayBaseUrl;

  private Set<TransactionType> preferOmniChannel;

  /**
   * Read-only view of the source's set; adding through getHacks throws
   * UnsupportedOperationException, and toString shows it only when it is non-empty.
   */
  private final Set<Integer> hacks;

  private int logRetainFileCount = 7;

  private int logFileCountPerArchive = 30;

  private int logRetainArchiveCount = 3;

  private final ConnectMode connectionMode;

  /**
   * Holds the EnumSet returned by the source's getGuides; the option getters hand out copies of
   * it.
   */
  private final EnumSet<Feature> options;

  private final String terminalModel;

  private final int terminalLimit;

  private final boolean transactionLogging;

  private final boolean offlineEnabled;

  private final boolean cardAutoRead;

  private final boolean autoEmvSupport;

  private final boolean printerAvailable;

  private final boolean autoConnectEnabled;

  private String omnichannelApiKey = null;

  private String omnichannelApiSecret = null;

  private String omnichannelHostUrl = null;

  private int omnichannelHostTimeout = 20;

  /**
   * Needs a non-null source whose getPreferOmniChannel and getHacks return non-null sets, since
   * Collections.unmodifiableSet rejects null, and whose getGuides is non-null when getAutoCommit
   * is null. Auto-commit worked through: getAutoCommit null with UNATTENDED in the guides gives
   * false, null without UNATTENDED gives true, and an explicit true or false is used as is.
   */
  public TerminalConfig3(TerminalConfig2 other){
    // Checked before any getter call, so a null source fails with an IllegalArgumentException
    // without a message instead of a NullPointerException on the first read.
    if(other == null){
      throw new IllegalArgumentException();
    }

    logDir = other.getLogDir();
    logRetainFileCount = other.getLogRetainFileCount();
    logFileCountPerArchive = other.getLogFileCountPerArchive();
    logRetainArchiveCount = other.getLogRetainArchiveCount();

    // The client address and port come from getConnectionIPString and getConnectionIPPort, while
    // connectionIpAddress and connectionPort are read from the listen-side getters.
    terminalId = other.getTerminalId();
    connectionMode = other.getConnectionMode();
    connectionIpString = other.getConnectionIPString();
    connectionIpPort = other.getConnectionIPPort();
    connectionIpAddress = other.getConnectionListenIPString();
    connectionPort = other.getConnectionListenIPPort();
    broadcastInterface = other.getBroadcastInterface();
    connectionListen = other.getConnectionListen();
    protocolType = other.getProtocolType();
    terminalModel = other.getIntegratorId();
    options = other.getGuides();
    terminalLimit = other.getManufacturerFlags();
    transactionLogging = other.getDebugEnabled();
    offlineEnabled = other.getSslEnabled();
    fetchBrands = other.getFetchBrands();
    autoSysInfo = other.getAutoSysInfo();
    cardAutoRead = other.getBrandDiscovery();
    // Without an explicit setting, auto-commit is on unless the terminal is unattended
    autoCommit = other.getAutoCommit() != null
            ? other.getAutoCommit()
            : !other.getGuides().contains(Feature.UNATTENDED);
    autoEmvSupport = other.getPrintReceipt();
    printerAvailable = other.getDccPrompt();
    autoConnectEnabled = other.getCheckoutEnabled();
    autoShiftManagement = other.getAutoShiftManagement();
    autoShutterManagement = other.getAutoShutterManagement();
    cardInsertionTimeout = other.getCardInsertionTimeout();
    cardRemovalTimeout = other.getCardRemovalTimeout();
    commitTimeout = other.getCommitTimeout();
    dcc = other.getDcc();
    partialApproval = other.getPartialApproval();
    proceedTimeout = other.getProceedTimeout();
    allowClosedCardInsert = other.isAllowClosedCardInsert();
    tipAllowed = other.getTipAllowed();
    fastNtfMode = other.getFastNtfMode();
    qrcTimeout = other.getQrcTimeout();
    lateCheckinTimeout = other.getLateCheckinTimeout();
    requestRepetition = other.getRequestRepetition();
    enableKeepAlive = other.getEnableKeepAlive();
    persistentState = other.getPersistentState();
    wakeupTimeout = other.getWakeupTimeout();
    saferpayTerminalId = other.getSaferpayTerminalId();
    saferpayCredentials = other.getSaferpayCredentials();
    saferpayCustomerId = other.getSaferpayCustomerId();
    saferpayBaseUrl = other.getSaferpayBaseUrl();
    // Wrapped rather than copied, so later changes to the source's set stay visible through
    // getPreferOmniChannel.
    preferOmniChannel = Collections.unmodifiableSet(other.getPreferOmniChannel());
    omnichannelApiKey = other.getOmnichannelAPIKey();
    omnichannelApiSecret = other.getOmnichannelAPISecret();
    omnichannelHostUrl = other.getOmnichannelHostURL();
    omnichannelHostTimeout = other.getOmnichannelHostTimeout();
    // Wrapped the same way as preferOmniChannel.
    hacks = Collections.unmodifiableSet(other.getHacks());
  }

  public String getTerminalId() {
    return terminalId;
  }

  public int getWakeupTimeout() {
    return wakeupTimeout;
  }

  public boolean isAllowClosedCardInsert() {
    return allowClosedCardInsert;
  }

  public boolean isAutoCommit() {
    return autoCommit;
  }

  public boolean isAutoShiftManagement() {
    return autoShiftManagement;
  }

  public boolean isAutoShutterManagement() {
    return autoShutterManagement;
  }

  public boolean isAutoSysInfo() {
    return autoSysInfo;
  }

  public boolean isConnectionListen() {
    return connectionListen;
  }

  public boolean isDcc() {
    return dcc;
  }

  public boolean isEnableKeepAlive() {
    return enableKeepAlive;
  }

  public boolean isFastNtfMode() {
    return fastNtfMode;
  }

  public boolean isFetchBrands() {
    return fetchBrands;
  }

  public boolean isPartialApproval() {
    return partialApproval;
  }

  public boolean isPersistentState() {
    return persistentState;
  }

  public boolean isTipAllowed() {
    return tipAllowed;
  }

  public String getBroadcastInterface() {
    return broadcastInterface;
  }

  public int getCardInsertionTimeout() {
    return cardInsertionTimeout;
  }

  public int getCardRemovalTimeout() {
    return cardRemovalTimeout;
  }

  public int getCommitTimeout() {
    return commitTimeout;
  }

  public int getConnectionIpPort() {
    return connectionIpPort;
  }

  public String getConnectionIpString() {
    return connectionIpString;
  }

  public int getConnectionPort() {
    return connectionPort;
  }

  /**
   * Listen-side address from the source's getConnectionListenIPString, paired with
   * getConnectionPort. getTerminalAddress uses getConnectionIpString and getConnectionIpPort
   * instead.
   */
  public String getConnectionIpAddress() {
    return connectionIpAddress;
  }

  @Override
  public int hashCode() {
    // Computed from the toString text, so it changes whenever a printed field changes. It is not
    // affected by the masked credential, key and secret values. It shifts whenever toString's
    // layout changes.
    return toString().hashCode();
  }

  public ConnectMode getConnectionMode() {
    return connectionMode;
  }

  /**
   * Alias of getConnectionMode; both read connectionMode.
   */
  public ConnectMode getConnectMode() {
    return connectionMode;
  }

  /**
   * The address logged when connecting: the terminal's IP and port.
   */
  public String getTerminalAddress() {
    // Plain concatenation: connectionIpString "term1" with port 40001 gives "term1:40001", and a
    // null string gives "null:40001".
    return connectionIpString + ":" + connectionIpPort;
  }

  /**
   * Returns the stored read-only view itself, not a copy.
   */
  public Set<Integer> getHacks() {
    return hacks;
  }

  public EnumSet<Feature> getOptions() {
    // EnumSet.copyOf returns a fresh set on each call, so callers may change the result without
    // touching the stored options.
    return EnumSet.copyOf(options);
  }

  /**
   * The configured guides, as {@link #getOptions()}.
   */
  public EnumSet<Feature> getFeatures() {
    return getOptions();
  }

  public EnumSet<Feature> getSupportedFeatures() {
    // Same copy as getOptions and getFeatures.
    return getOptions();
  }

  public String getTerminalModel() {
    return terminalModel;
  }

  public int getLateCheckinTimeout() {
    return lateCheckinTimeout;
  }

  public int getTerminalLimit() {
    return terminalLimit;
  }

  public String getOmnichannelApiKey() {
    return omnichannelApiKey;
  }

  public String getOmnichannelApiSecret() {
    return omnichannelApiSecret;
  }

  public int getOmnichannelHostTimeout() {
    // getTimeout returns this same field.
    return omnichannelHostTimeout;
  }

  public String getOmnichannelHostUrl() {
    return omnichannelHostUrl;
  }

  public String getRenmeraApiKeyId() {
    // getRenmeraApiKeyId, getRenmeraApiSecret and getRenmeraUrl return the omnichannel key, secret
    // and host URL fields.
    return omnichannelApiKey;
  }

  public String getRenmeraApiSecret() {
    return omnichannelApiSecret;
  }

  public String getRenmeraUrl() {
    return omnichannelHostUrl;
  }

  /**
   * The Omnichannel host timeout in seconds.
   */
  public int getTimeout() {
    return omnichannelHostTimeout;
  }

  public Set<TransactionType> getPreferOmniChannel() {
    // Returns the read-only view: callers cannot change it, but it follows the source's set.
    return preferOmniChannel;
  }

  public int getProceedTimeout() {
    return proceedTimeout;
  }

  public int getQrcTimeout() {
    return qrcTimeout;
  }

  public int getRequestRepetition() {
    return requestRepetition;
  }

  public String getSaferpayBaseUrl() {
    return saferpayBaseUrl;
  }

  public String getServerUrl() {
    // getServerUrl, getApiToken and getCustomerId return the same fields as getSaferpayBaseUrl,
    // getSaferpayCredentials and getSaferpayCustomerId.
    return saferpayBaseUrl;
  }

  public String getApiToken() {
    return saferpayCredentials;
  }

  public String getCustomerId() {
    return saferpayCustomerId;
  }

  public String getSaferpayCredentials() {
    return saferpayCredentials;
  }

  public String getSaferpayCustomerId() {
    return saferpayCustomerId;
  }

  public String getSaferpayTerminalId() {
    return saferpayTerminalId;
  }

  @Override
  public String toString() {
    StringBuilder str = new StringBuilder();

    // Uses the class literal, so the printed name is always TerminalConfig3.
    str.append(TerminalConfig3.class.getCanonicalName());

    str.append("(");
    str.append("logDir='").append(logDir).append('\'');
    str.append(" logRetainFileCount=").append(logRetainFileCount);
    str.append(" logFileCountPerArchive=").append(logFileCountPerArchive);
    str.append(" logRetainArchiveCount=").append(logRetainArchiveCount);
    str.append(" terminalId='").append(terminalId).append('\'');
    str.append(" connectionMode=").append(connectionMode);
    str.append(" connectionIPString='").append(connectionIpString).append('\'');
    str.append(" connectionIPPort=").append(connectionIpPort);
    str.append(" broadcastInterface=").append(broadcastInterface);
    str.append(" connectionListen=").append(connectionListen);
    str.append(" protocolType=").append(protocolType);
    str.append(" logDir='").append(logDir).append('\'');
    str.append(" fetchBrands=").append(fetchBrands);
    str.append(" autoSysInfo=").append(autoSysInfo);
    str.append(" autoCommit=").append(autoCommit);
    str.append(" autoShiftManagement=").append(autoShiftManagement);
    str.append(" autoShutterManagement=").append(autoShutterManagement);
    str.append(" cardInsertionTimeout=").append(cardInsertionTimeout);
    str.append(" cardRemovalTimeout=").append(cardRemovalTimeout);
    str.append(" commitTimeout=").append(commitTimeout);
    str.append(" dcc=").append(dcc);
    str.append(" partialApproval=").append(partialApproval);
    str.append(" proceedTimeout=").append(proceedTimeout);
    str.append(" allowClosedCardInsert=").append(allowClosedCardInsert);
    str.append(" tipAllowed=").append(tipAllowed);
    str.append(" fastNtfMode=").append(fastNtfMode);
    str.append(" qrcTimeout=").append(qrcTimeout);
    str.append(" lateCheckinTimeout=").append(lateCheckinTimeout);
    str.append(" requestRepetition=").append(requestRepetition);
    str.append(" enableKeepAlive=").append(enableKeepAlive);
    str.append(" persistentState=").append(persistentState);
    str.append(" wakeupTimeout=").append(wakeupTimeout);
    str.append(" saferpayTerminalId=").append(saferpayTerminalId);
    // Credentials and the omnichannel key and secret are written as a fixed mask whatever their
    // value, including null.
    str.append(" saferpayCredentials=").append("****");
    str.append(" saferpayCustomerId=").append(saferpayCustomerId);
    str.append(" saferpayBaseUrl=").append(saferpayBaseUrl);
    str.append(" preferOmniChannel=").append(preferOmniChannel);
    str.append(" omnichannelAPIKey=").append("****");
    str.append(" omnichannelAPISecret=").append("****");
    str.append(" omnichannelHostURL=").append(omnichannelHostUrl);
    str.append(" omnichannelHostTimeout=").append(omnichannelHostTimeout);
    // Left out when empty, so a config with no hacks prints without a hacks entry.
    if(!hacks.isEmpty()){
      str.append(" hacks=").append(hacks);
    }
    str.append(")");

    return str.toString();
  }
}
