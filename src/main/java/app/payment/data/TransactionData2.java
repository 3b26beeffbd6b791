/*
 * Bundles a balance amount, a TransactionRecord and the card data for one transaction, all fixed
 * at construction. toString nests their own renderings, so the card number stays masked through
 * CardData.toString.
 */
package app.payment.data;

public class TransactionData2{
  private final TransactionRecord transactionInformation;

  private final CardData cardData;

  private final Amount amountSaldo;

  public TransactionData2(Amount amountSaldo,
                          TransactionRecord transactionInformation,
                          CardData cardData){
    this.amountSaldo = amountSaldo;
    this.transactionInformation = transactionInformation;
    this.cardData = cardData;
  }

  @Override
  public String toString(){
    StringBuilder str = new StringBuilder();
    str.append(getClass().getCanonicalName());
    str.append("(");
    str.append("amountSaldo=").append(amountSaldo);
    str.append(" transactionInformation=").append(transactionInformation);
    str.append(" cardData=").append(cardData);
    str.append(")");

    return str.toString();
  }
}
