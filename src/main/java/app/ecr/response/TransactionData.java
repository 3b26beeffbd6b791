/*
 * Plain holder for one transaction's figures (authorisation code, batch number, amounts,
 * transaction count) with no logic or validation; unset numbers read as zero and authCode as null.
 */
package app.ecr.response;

public class TransactionData {
    private String authCode;
    private int batchNumber;
    private double amount;
    private double tipAmount;
    /**
     * Stored independently of amount and tipAmount; nothing here keeps the total equal to their
     * sum.
     */
    private double totalAmount;
    private int transactionCount;
    private double cashbackAmount;

    public String getAuthCode() { return authCode; }
    public int getBatchNumber() { return batchNumber; }
    public double getTotalAmount() { return totalAmount; }
    public int getTransactionCount() { return transactionCount; }
    public double getCashbackAmount() { return cashbackAmount; }
    public double getTipAmount() { return tipAmount; }

    public void setAuthCode(String authCode) {this.authCode = authCode;}
    public void setAmount(double amount) {this.amount = amount;}
    public void setBatchNumber(int batchNumber) {this.batchNumber = batchNumber;}
    public void setTotalAmount(double totalAmount) {this.totalAmount = totalAmount;}
    public void setTransactionCount(int transactionCount) {this.transactionCount = transactionCount;}
    public void setCashbackAmount(double cashbackAmount) {this.cashbackAmount = cashbackAmount;}
    public void setTipAmount(double tipAmount) { this.tipAmount = tipAmount;}
}
