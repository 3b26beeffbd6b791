/*
 * Snapshots a terminal's state at one moment: display lines, connection, dialog, card reader,
 * transaction and power states, a receipt flag, the card read, an update flag and a final amount,
 * all set once by the constructor. Only the dialog, power and transaction states have getters.
 * toString prints every field, with the card data rendered by its own toString.
 */
package app.payment.data;

import app.domain.CardReaderEvent;
import app.domain.ConnectionState;
import app.domain.DialogState;
import app.domain.PowerState;
import app.domain.TerminalState;
import java.util.ArrayList;
import java.util.List;

public class TerminalStatus{
  private final boolean swUpdateAvailable;

  private final CardData cardData;

  private final Amount finalAmount;

  private final CardReaderEvent cardReaderStatus;

  private final List<String> displayContent;

  private final boolean receiptInformation;

  private final DialogState managementStatus;

  private final TerminalState transactionStatus;

  private final PowerState sleepModeStatus;

  private final ConnectionState connectionStatus;

  /**
   * Parameter order differs from the field order, and the two booleans sit apart among enums of
   * related meaning, so pass them by position with care.
   */
  public TerminalStatus(List<String> displayContent,
                        ConnectionState connectionStatus,
                        DialogState managementStatus,
                        CardReaderEvent cardReaderStatus,
                        TerminalState transactionStatus,
                        PowerState sleepModeStatus,
                        boolean receiptInformation,
                        CardData cardData,
                        boolean swUpdateAvailable,
                        Amount finalAmount){
    // Copied into a new ArrayList, so later edits to the caller's list don't reach this snapshot;
    // a null list makes the ArrayList constructor throw NullPointerException.
    this.displayContent = new ArrayList<>(displayContent);
    this.connectionStatus = connectionStatus;
    this.managementStatus = managementStatus;
    this.cardReaderStatus = cardReaderStatus;
    this.transactionStatus = transactionStatus;
    this.sleepModeStatus = sleepModeStatus;
    this.receiptInformation = receiptInformation;
    this.cardData = cardData;
    this.swUpdateAvailable = swUpdateAvailable;
    this.finalAmount = finalAmount;
  }

  public DialogState getManagementStatus(){
    return managementStatus;
  }

  public PowerState getSleepModeStatus(){
    return sleepModeStatus;
  }

  public TerminalState getTransactionStatus(){
    return transactionStatus;
  }

  @Override
  public String toString(){
    StringBuilder str = new StringBuilder();
    str.append(getClass().getCanonicalName());
    str.append("(");
    str.append("displayContent=").append(displayContent);
    str.append(" connectionStatue=").append(connectionStatus);
    str.append(" managementStatus=").append(managementStatus);
    str.append(" cardReaderStatus=").append(cardReaderStatus);
    str.append(" transactionStatus=").append(transactionStatus);
    str.append(" sleepModeStatus=").append(sleepModeStatus);
    str.append(" receiptInformation=").append(receiptInformation);
    // CardData.toString masks the clear card number, so that number stays out of this text as
    // well.
    str.append(" cardData=").append(cardData);
    str.append(" swUpdateAvailable=").append(swUpdateAvailable);
    str.append(" finalAmount=").append(finalAmount);
    str.append(")");

    return str.toString();
  }
}
