/*
 * Rebuilds print data by asking the terminal's receipt formatter for the rows of each receipt
 * item, in order. A null input yields null, and an input with no items, or a terminal with no
 * formatter, comes back unchanged.
 */
package app.payment.data;

import java.util.ArrayList;
import java.util.List;
import receipt2.RowSource;

public class ResultEnricher{
  public static PrintData enrich(Terminal operation, PrintData printData){
    if(printData == null) return null;

    if(printData.getReceiptItems().isEmpty()){
      return printData;
    }

    RowSource builder = operation.getReceiptFormatter();
    if(builder == null){
      return printData;
    }

    List<ReceiptValue> rows = new ArrayList<>();
    for(ReceiptData receiptData : printData.getReceiptItems()){
      List<ReceiptValue> newRows = builder.buildRows(operation, receiptData);
      rows.addAll(newRows);
    }

    // The new object keeps the original items beside the generated rows.
    return new PrintData(rows, printData.getReceiptItems());
  }
}
