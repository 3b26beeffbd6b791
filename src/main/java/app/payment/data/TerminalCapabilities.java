/*
 * Records what a terminal reports it can do: enum sets of functions, three-level settings for
 * automatic handling, and boolean flags. The constructor copies each EnumSet argument, so later
 * changes to the caller's sets do not reach this object, but protocolLevels is only wrapped in a
 * read-only view of the caller's set. Getters hand out the stored sets themselves. Twelve fields
 * have getters; the rest are read only by toString.
 */
package app.payment.data;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import app.domain.AdminFunction;
import app.domain.AppFlag;
import app.domain.Feature;
import app.domain.FeatureFlag;
import app.domain.InformationType;
import app.domain.PaymentOperation;
import app.domain.ProtocolLevel;
import app.domain.RestrictedOperation;
import app.domain.TerminalAction;

public class TerminalCapabilities {
  /**
   * Three-valued level used by the auto commit, shift and shutter fields instead of a boolean;
   * constants are declared as DISABLED, SUPPORTED, MANDATORY, so ordinal() and compareTo follow
   * that order.
   */
  public enum SupportLevel {
    DISABLED, SUPPORTED, MANDATORY
  }

  private final EnumSet<AdminFunction>     adminFunctions;

  /**
   * Of the three SupportLevel fields only autoCommit has a getter; none of them is checked for
   * null.
   */
  private final SupportLevel               autoCommit;

  private final SupportLevel               autoShiftManagement;

  private final SupportLevel               autoShutterManagement;

  private final boolean                    requestRepetition;

  private final EnumSet<PaymentOperation>  financialFunctions;

  private final EnumSet<Feature>           guides;

  private final EnumSet<FeatureFlag>       nonFinancialFunctions;

  /**
   * Declared as Set rather than EnumSet because the constructor stores an unmodifiable view of the
   * caller's set instead of a copy.
   */
  private final Set<ProtocolLevel>         protocolLevels;

  private final boolean                    sleepTimer;

  private final EnumSet<InformationType>   statusFunctions;

  private final EnumSet<TerminalAction>    dialogFunctions;

  /**
   * Like sleepTimer, guides, the auto shift and shutter levels, thirdPartyApps and the other
   * fields without a getter, this flag is read only by toString.
   */
  private final boolean                    allowClosedCardInsertion;

  private final boolean                    fastNtfMode;

  private final boolean                    persistentState;

  private final boolean                    ep2ReferencedTransaction;

  private final boolean                    ep2DeferredAuthorisation;

  private final boolean                    deferredAuthorisation;

  private final boolean                    ep2CredentialOnFile;

  private final boolean                    credentialOnFile;

  private final EnumSet<RestrictedOperation> remoteFunctions;

  private final boolean                    customInitTrxScreen;

  private final boolean                    wakeUp;

  private final boolean                    longEcrInfoSupported;

  private final boolean                    swUpdateInformation;

  private final EnumSet<AppFlag>           thirdPartyApps;

  public TerminalCapabilities(EnumSet<AdminFunction> adminFunctions,
      SupportLevel autoCommit,
      SupportLevel autoShiftManagement,
      SupportLevel autoShutterManagement,
      boolean requestRepetition,
      EnumSet<PaymentOperation> financialFunctions,
      EnumSet<Feature> guides,
      EnumSet<FeatureFlag> nonFinancialFunctions,
      Set<ProtocolLevel> protocolLevels,
      boolean sleepTimer,
      EnumSet<InformationType> statusFunctions,
      EnumSet<TerminalAction> dialogFunctions,
      boolean allowClosedCardInsertion,
      boolean fastNtfMode,
      boolean persistentState,
      boolean ep2ReferencedTransaction,
      boolean ep2DeferredAuthorisation,
      boolean deferredAuthorisation,
      boolean ep2CredentialOnFile,
      boolean credentialOnFile,
      EnumSet<RestrictedOperation> remoteFunctions,
      boolean customInitTrxScreen,
      boolean wakeUp,
      boolean longEcrInfoSupported,
      boolean swUpdateInformation,
      EnumSet<AppFlag> thirdPartyApps) {
    // The parameter is declared EnumSet, so the EnumSet overload of copyOf is used, which accepts
    // an empty set; a null argument throws NullPointerException, so each set parameter must be
    // non-null.
    this.adminFunctions = EnumSet.copyOf(adminFunctions);
    this.autoCommit = autoCommit;
    this.autoShiftManagement = autoShiftManagement;
    this.autoShutterManagement = autoShutterManagement;
    this.requestRepetition = requestRepetition;
    this.financialFunctions = EnumSet.copyOf(financialFunctions);
    this.guides = EnumSet.copyOf(guides);
    this.nonFinancialFunctions = EnumSet.copyOf(nonFinancialFunctions);
    // unmodifiableSet wraps without copying: adds or removes on the caller's set later show
    // through this field, while changes through the view throw UnsupportedOperationException; null
    // throws NullPointerException.
    this.protocolLevels = Collections.unmodifiableSet(protocolLevels);
    this.sleepTimer = sleepTimer;
    this.statusFunctions = EnumSet.copyOf(statusFunctions);
    this.dialogFunctions = EnumSet.copyOf(dialogFunctions);
    this.allowClosedCardInsertion = allowClosedCardInsertion;
    this.fastNtfMode = fastNtfMode;
    this.persistentState = persistentState;
    this.ep2ReferencedTransaction = ep2ReferencedTransaction;
    this.ep2DeferredAuthorisation = ep2DeferredAuthorisation;
    this.deferredAuthorisation = deferredAuthorisation;
    this.ep2CredentialOnFile = ep2CredentialOnFile;
    this.credentialOnFile = credentialOnFile;
    this.remoteFunctions = EnumSet.copyOf(remoteFunctions);
    this.customInitTrxScreen = customInitTrxScreen;
    this.wakeUp = wakeUp;
    this.longEcrInfoSupported = longEcrInfoSupported;
    this.swUpdateInformation = swUpdateInformation;
    this.thirdPartyApps = EnumSet.copyOf(thirdPartyApps);
  }

  /**
   * Returns the stored EnumSet itself, not a copy, so adding to or removing from the result
   * changes this object; the same holds for every set getter except getProtocolLevels.
   */
  public EnumSet<AdminFunction> getAdminFunctions() {
    return adminFunctions;
  }

  public SupportLevel getAutoCommit() {
    return autoCommit;
  }

  public EnumSet<TerminalAction> getDialogFunctions() {
    return dialogFunctions;
  }

  public EnumSet<PaymentOperation> getFinancialFunctions() {
    return financialFunctions;
  }

  public boolean getLongEcrInfoSupported() {
    return longEcrInfoSupported;
  }

  public EnumSet<FeatureFlag> getNonFinancialFunctions() {
    return nonFinancialFunctions;
  }

  public boolean getPersistentState() {
    return persistentState;
  }

  /**
   * The returned view rejects changes but still reflects any later change to the set passed to the
   * constructor.
   */
  public Set<ProtocolLevel> getProtocolLevels() {
    return protocolLevels;
  }

  public EnumSet<RestrictedOperation> getRemoteFunctions() {
    return remoteFunctions;
  }

  public boolean getRequestRepetition() {
    return requestRepetition;
  }

  public EnumSet<InformationType> getStatusFunctions() {
    return statusFunctions;
  }

  public boolean getWakeUp() {
    return wakeUp;
  }

  @Override
  public String toString() {
    // Prints every field, including those without getters; EnumSet contents appear in enum
    // declaration order, protocolLevels in the iteration order of the caller's set.
    return getClass().getCanonicalName() + "(adminFunctions=" + adminFunctions + " autoCommit=" + autoCommit + " autoShiftManagement="
        + autoShiftManagement + " autoShutterManagement=" + autoShutterManagement + " requestRepetition=" + requestRepetition + " financialFunctions="
        + financialFunctions + " guides=" + guides + " nonFinancialFunctions=" + nonFinancialFunctions + " protocolLevels=" + protocolLevels
        + " sleepTimer=" + sleepTimer + " statusFunctions=" + statusFunctions + " dialogFunctions=" + dialogFunctions
        + " allowClosedCardInsertion=" + allowClosedCardInsertion + " fastNtfMode=" + fastNtfMode + " persistentState=" + persistentState
        + " ep2ReferencedTransaction=" + ep2ReferencedTransaction + " ep2DeferredAuthorisation=" + ep2DeferredAuthorisation + " deferredAuthorisation="
        + deferredAuthorisation + " ep2CredentialOnFile=" + ep2CredentialOnFile + " credentialOnFile=" + credentialOnFile + " remoteFunctions="
        + remoteFunctions + " customInitTrxScreen=" + customInitTrxScreen + " wakeUp=" + wakeUp + " longEcrInfoSupported=" + longEcrInfoSupported
        + " swUpdateInformation=" + swUpdateInformation + " thirdPartyApps=" + thirdPartyApps + ")";
  }
}
