/*
 * Records the payment features a terminal reports: fourteen flags covering DCC, declined receipts,
 * partial approval and commit, the ep2 group, account selection, mcr and surcharge. The fields are
 * final with no getters, so toString is their only reader.
 */
package app.payment.data;

/**
 * Payment features the terminal reports in its feature response.
 */
public class TerminalPayment {
  /**
   * dcc here and ep2Dcc below are separate flags; both come straight from the constructor, and
   * nothing links one to the other.
   */
  private final boolean dcc;
  private final boolean declinedReceipts;
  private final boolean partialApproval;
  private final boolean partialCommit;
  private final boolean ep2Available;
  private final boolean ep2Dcc;
  private final boolean ep2DeclinedReceipts;
  private final boolean ep2MultiAccountSelection;
  private final boolean ep2MultiContractSelection;
  private final boolean ep2Installment;
  private final boolean ep2GiftcardFunctions;
  private final boolean accountSelection;
  private final boolean mcr;
  private final boolean surcharge;

  /**
   * Fourteen booleans in a row: the compiler cannot catch two swapped arguments, so every call
   * site must follow the field order exactly.
   */
  public TerminalPayment(boolean dcc, boolean declinedReceipts, boolean partialApproval, boolean partialCommit,
                         boolean ep2Available, boolean ep2Dcc, boolean ep2DeclinedReceipts,
                         boolean ep2MultiAccountSelection, boolean ep2MultiContractSelection,
                         boolean ep2Installment, boolean ep2GiftcardFunctions, boolean accountSelection,
                         boolean mcr, boolean surcharge) {
    this.dcc = dcc;
    this.declinedReceipts = declinedReceipts;
    this.partialApproval = partialApproval;
    this.partialCommit = partialCommit;
    // The other ep2 flags are stored independently of ep2Available; nothing here forces them false
    // when it is false.
    this.ep2Available = ep2Available;
    this.ep2Dcc = ep2Dcc;
    this.ep2DeclinedReceipts = ep2DeclinedReceipts;
    this.ep2MultiAccountSelection = ep2MultiAccountSelection;
    this.ep2MultiContractSelection = ep2MultiContractSelection;
    this.ep2Installment = ep2Installment;
    this.ep2GiftcardFunctions = ep2GiftcardFunctions;
    this.accountSelection = accountSelection;
    this.mcr = mcr;
    this.surcharge = surcharge;
  }

  @Override
  public String toString() {
    // Prints all fourteen flags as name=value in declaration order.
    return getClass().getCanonicalName() + "(dcc=" + dcc + " declinedReceipts=" + declinedReceipts
        + " partialApproval=" + partialApproval + " partialCommit=" + partialCommit
        + " ep2Available=" + ep2Available + " ep2Dcc=" + ep2Dcc + " ep2DeclinedReceipts=" + ep2DeclinedReceipts
        + " ep2MultiAccountSelection=" + ep2MultiAccountSelection
        + " ep2MultiContractSelection=" + ep2MultiContractSelection + " ep2Installment=" + ep2Installment
        + " ep2GiftcardFunctions=" + ep2GiftcardFunctions + " accountSelection=" + accountSelection
        + " mcr=" + mcr + " surcharge=" + surcharge + ")";
  }
}
