/*
 * Defines receipt layouts as ordered lists of Section rows, each row a list of Element cells, and
 * passes them to the inherited setters for the merchant, cardholder and saldo blocks. The ECR,
 * transaction, DCC and disclaimer groups are built once and spliced into both the merchant and
 * cardholder lists with addAll. As a result the same Section objects appear in both lists, and a
 * change to one shows in both. Each Element is a FieldKey with a pattern holding one %s, an
 * ElementKind, or a literal string, and each carries an alignment.
 */
package receipt2;

import java.util.ArrayList;
import java.util.List;

public class ReceiptLayout extends ReceiptFormatter {
  public ReceiptLayout() {

    // ECR group: the attendant row has no rule, while the POS id and sequence rows carry ECR_INFO,
    // so any condition tied to that rule touches only those two.
    List<Section> merchantCopyECRInfo = new ArrayList<>();

    List<Element> attendantIdSection = new ArrayList<>();
    // Rows pair a left-aligned label with a right-aligned value, and most label patterns end in a
    // colon and a space.
    attendantIdSection.add(new Element(FieldKey.ATTENDANT_ID, "%s: ", Alignment.LEFT));
    attendantIdSection.add(new Element(ElementKind.USER_ID, Alignment.RIGHT));
    merchantCopyECRInfo.add(new Section(attendantIdSection));

    List<Element> ecrPos = new ArrayList<>();
    ecrPos.add(new Element(FieldKey.ECR_ID, "%s: ", Alignment.LEFT));
    ecrPos.add(new Element(ElementKind.POS_ID, Alignment.RIGHT));
    merchantCopyECRInfo.add(new Section(SectionRule.ECR_INFO, ecrPos));

    List<Element> ecrSequenceCount = new ArrayList<>();
    ecrSequenceCount.add(new Element(FieldKey.ECR_SEQ, "%s: ", Alignment.LEFT));
    ecrSequenceCount.add(new Element(ElementKind.FIELD_ECR_SEQ_CNT, Alignment.RIGHT));
    merchantCopyECRInfo.add(new Section(SectionRule.ECR_INFO, ecrSequenceCount));




    // Transaction group: date and time share one row, followed by seven label-value rows, none
    // with a rule. The group is spliced into both copies.
    List<Section> merchantCopyTransactionInfo = new ArrayList<>();
    List<Element> ecrDate = new ArrayList<>();
    ecrDate.add(new Element(ElementKind.FIELD_TIME_STAMP_DATE, Alignment.LEFT));
    ecrDate.add(new Element(ElementKind.FIELD_TIME_STAMP_TIME, Alignment.RIGHT));
    merchantCopyTransactionInfo.add(new Section(ecrDate));

    List<Element> trm = new ArrayList<>();
    trm.add(new Element(FieldKey.TRM_ID, "%s: ", Alignment.LEFT));
    trm.add(new Element(ElementKind.FIELD_TRM_ID, Alignment.RIGHT));
    merchantCopyTransactionInfo.add(new Section(trm));

    List<Element> act = new ArrayList<>();
    act.add(new Element(FieldKey.ACT_ID, "%s: ", Alignment.LEFT));
    act.add(new Element(ElementKind.FIELD_ACT_ID, Alignment.RIGHT));
    merchantCopyTransactionInfo.add(new Section(act));


    List<Element> aid = new ArrayList<>();
    aid.add(new Element(FieldKey.AID, "%s: ", Alignment.LEFT));
    aid.add(new Element(ElementKind.FIELD_AID, Alignment.RIGHT));
    merchantCopyTransactionInfo.add(new Section(aid));

    List<Element> trxr = new ArrayList<>();
    trxr.add(new Element(FieldKey.TRX_SEQ_CNT, "%s: ", Alignment.LEFT));
    trxr.add(new Element(ElementKind.FIELD_TRX_SEQ_CNT, Alignment.RIGHT));
    merchantCopyTransactionInfo.add(new Section(trxr));

    List<Element> trrn = new ArrayList<>();
    trrn.add(new Element(FieldKey.TRX_REF_NO, "%s: ", Alignment.LEFT));
    trrn.add(new Element(ElementKind.FIELD_TRX_REF_NUM, Alignment.RIGHT));
    merchantCopyTransactionInfo.add(new Section(trrn));

    List<Element> authCode = new ArrayList<>();
    authCode.add(new Element(FieldKey.AUTH_CODE, "%s: ", Alignment.LEFT));
    authCode.add(new Element(ElementKind.FIELD_AUTH_CODE, Alignment.RIGHT));
    merchantCopyTransactionInfo.add(new Section(authCode));

    List<Element> acquiererCode = new ArrayList<>();
    acquiererCode.add(new Element(FieldKey.ACQ_ID, "%s: ", Alignment.LEFT));
    acquiererCode.add(new Element(ElementKind.FIELD_ACQ_ID, Alignment.RIGHT));
    merchantCopyTransactionInfo.add(new Section(acquiererCode));

    // DCC group: every Section here carries the DCC rule, including the element-less ones that
    // open the group and precede the disclaimer.
    List<Section> merchantCopyDccInfo = new ArrayList<>();
    merchantCopyDccInfo.add(new Section(SectionRule.DCC));

    // This row holds only a label; the currency and amount follow on the next row.
    List<Element> dccCurr = new ArrayList<>();
    dccCurr.add(new Element(FieldKey.TRX_CURR, "%s: ", Alignment.LEFT));
    merchantCopyDccInfo.add(new Section(SectionRule.DCC, dccCurr));

    List<Element> dccCurrSection = new ArrayList<>();
    dccCurrSection.add(new Element(ElementKind.FIELD_CURRENCY_DCC, Alignment.LEFT));
    dccCurrSection.add(new Element(ElementKind.FIELD_AMOUNT_DCC, Alignment.RIGHT));

    merchantCopyDccInfo.add(new Section(SectionRule.DCC, dccCurrSection));

    List<Element> dashesSection = new ArrayList<>();
    dashesSection.add(new Element(ElementKind.DASHED_LINE, Alignment.LEFT));
    merchantCopyDccInfo.add(new Section(SectionRule.DCC, dashesSection));

    List<Element> localReceive = new ArrayList<>();
    // This pattern and the rate pattern have no space after the colon, unlike most labels.
    localReceive.add(new Element(FieldKey.LOCAL_CURR, "%s:", Alignment.LEFT));
    localReceive.add(new Element(ElementKind.FIELD_AMOUNT,Alignment.RIGHT));
    merchantCopyDccInfo.add(new Section(SectionRule.DCC, localReceive));


    // Six cells build one line: the label, then on the right FIELD_CURRENCY_DCC, the literal " 1 =
    // ", FIELD_CURRENCY, a literal space and FIELD_RATE_DCC.
    List<Element> rate = new ArrayList<>();
    rate.add(new Element(FieldKey.RATE, "%s:", Alignment.LEFT));
    rate.add(new Element(ElementKind.FIELD_CURRENCY_DCC,Alignment.RIGHT));
    rate.add(new Element(" 1 = ",Alignment.RIGHT));
    rate.add(new Element(ElementKind.FIELD_CURRENCY,Alignment.RIGHT));
    rate.add(new Element(" ",Alignment.RIGHT));
    rate.add(new Element(ElementKind.FIELD_RATE_DCC,Alignment.RIGHT));

    merchantCopyDccInfo.add(new Section(SectionRule.DCC, rate));

    merchantCopyDccInfo.add(new Section(SectionRule.DCC));

    List<Element> dccDisclaimer = new ArrayList<>();
    dccDisclaimer.add(new Element(ElementKind.FIELD_DCC_DISCLAIMER,Alignment.CENTER));
    merchantCopyDccInfo.add(new Section(SectionRule.DCC, dccDisclaimer));
    
    
    // The installment group carries the INSTALLMENT rule on every Section and is used only in the
    // cardholder list.
    List<Section> merchantCopyInstallmentInfo = new ArrayList<>();
    merchantCopyInstallmentInfo.add(new Section(SectionRule.INSTALLMENT));

    List<Element> instPay = new ArrayList<>();
    // The pattern "%s" has no colon, unlike the other labels.
    instPay.add(new Element(FieldKey.INSTALLMENT_PAYMENT, "%s", Alignment.LEFT));
    merchantCopyInstallmentInfo.add(new Section(SectionRule.INSTALLMENT, instPay));

    merchantCopyInstallmentInfo.add(new Section(SectionRule.INSTALLMENT));

    List<Element> instNum = new ArrayList<>();
    instNum.add(new Element(FieldKey.NO_INSTALLMENTS, "%s:", Alignment.LEFT));
    instNum.add(new Element(ElementKind.FIELD_NUMBER_OF_INSTALLMENTS,Alignment.RIGHT));
    merchantCopyInstallmentInfo.add(new Section(SectionRule.INSTALLMENT, instNum));

    List<Element> instDisclaimer = new ArrayList<>();
    instDisclaimer.add(new Element(ElementKind.FIELD_INSTALLMENT_DISCLAIMER,Alignment.LEFT));
    merchantCopyInstallmentInfo.add(new Section(SectionRule.INSTALLMENT, instDisclaimer));


    // Disclaimer group: an element-less Section followed by one centred disclaimer row. It ends
    // both the merchant and cardholder lists.
    List<Section> merchantDisclaimer = new ArrayList<>();
    merchantDisclaimer.add(new Section());

    List<Element> dis = new ArrayList<>();
    dis.add(new Element(ElementKind.FIELD_DISCLAIMER, Alignment.CENTER));
    merchantDisclaimer.add(new Section(dis));






    // Merchant list order: empty Section, ECR group, empty Section, card rows, empty Section,
    // transaction group, encrypted card number row, empty Section, surcharge and total rows, DCC
    // group, empty Section, disclaimer group.
    List<Section> merchantSection = new ArrayList<>();
    merchantSection.add(new Section());
    merchantSection.addAll(merchantCopyECRInfo);
    merchantSection.add(new Section());

    List<Element> tranTypetxn = new ArrayList<>();
    tranTypetxn.add(new Element(ElementKind.TRANSACTION_TYPE, Alignment.LEFT));
    tranTypetxn.add(new Element(ElementKind.FIELD_TENDER_OR_BRAND_NAME, Alignment.RIGHT));
    merchantSection.add(new Section(tranTypetxn));

    List<Element> cardProdType = new ArrayList<>();
    cardProdType.add(new Element(ElementKind.FIELD_CARD_PRODUCT_TYPE, Alignment.LEFT));
    merchantSection.add(new Section(cardProdType));

    // The merchant copy uses the merchant printable card number and puts the POS entry mode on the
    // same row, whereas the cardholder copy shows the number alone.
    List<Element> maskPanPOSent = new ArrayList<>();
    maskPanPOSent.add(new Element(ElementKind.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, Alignment.LEFT));
    maskPanPOSent.add(new Element(ElementKind.FIELD_POS_ENTRY_MODE, Alignment.RIGHT));
    merchantSection.add(new Section(maskPanPOSent));

    List<Element> accountType = new ArrayList<>();
    accountType.add(new Element(FieldKey.ACCOUNT_TYPE, "%s: ", Alignment.LEFT));
    accountType.add(new Element(ElementKind.FIELD_ACCOUNT_TYPE, Alignment.RIGHT));
    merchantSection.add(new Section(accountType));

    // The expiry date row appears only in the merchant list.
    List<Element> expireDate = new ArrayList<>();
    expireDate.add(new Element(FieldKey.EXPIRATION_DATE, "%s: ", Alignment.LEFT));
    expireDate.add(new Element(ElementKind.FIELD_CARD_EXPIRY_DATE, Alignment.RIGHT));
    merchantSection.add(new Section(expireDate));

    merchantSection.add(new Section());
    merchantSection.addAll(merchantCopyTransactionInfo);

    // FIELD_CARD_NUMBER_ENC on the left, then FIELD_KEY_PAN_RECEIPT_INDEX, a literal slash and
    // FIELD_PAN_RECEIPT_DOL_INDEX on the right. This row exists only in the merchant list.
    List<Element> panindexdol = new ArrayList<>();
    panindexdol.add(new Element(ElementKind.FIELD_CARD_NUMBER_ENC, Alignment.LEFT));
    panindexdol.add(new Element(ElementKind.FIELD_KEY_PAN_RECEIPT_INDEX, Alignment.RIGHT));
    panindexdol.add(new Element("/",Alignment.RIGHT));
    panindexdol.add(new Element(ElementKind.FIELD_PAN_RECEIPT_DOL_INDEX, Alignment.RIGHT));
    merchantSection.add(new Section(panindexdol));

    merchantSection.add(new Section());

      List<Element> surchargeSection = new ArrayList<>();
      // Label and currency are both left-aligned, with only the amount on the right.
      surchargeSection.add(new Element(FieldKey.SURCHARGE_AMOUNT, "%s ", Alignment.LEFT));
      surchargeSection.add(new Element(ElementKind.FIELD_CURRENCY, Alignment.LEFT));
      surchargeSection.add(new Element(ElementKind.FIELD_SURCHARGE_AMOUNT, Alignment.RIGHT));
      // Only the surcharge row carries HAS_VALUES_NO_INVALID_FIELD; the total row below has no
      // rule.
      merchantSection.add(new Section(SectionRule.HAS_VALUES_NO_INVALID_FIELD,surchargeSection));

      List<Element> totalEFT = new ArrayList<>();
      totalEFT.add(new Element(FieldKey.TOTAL_EFT, "%s ", Alignment.LEFT));
      totalEFT.add(new Element(ElementKind.FIELD_CURRENCY, Alignment.LEFT));
      totalEFT.add(new Element(ElementKind.FIELD_AMOUNT, Alignment.RIGHT));
      merchantSection.add(new Section(totalEFT));

      // These are the same DCC Section objects that the cardholder list reuses below.
      merchantSection.addAll(merchantCopyDccInfo);

    merchantSection.add(new Section());
    merchantSection.addAll(merchantDisclaimer);
    // Set before the cardholder list is built; the shared groups are reused below only through
    // addAll, without modification.
    setMerchantBlocks(merchantSection);

    List<Section> cardholderSection = new ArrayList<>();


    // The cardholder list opens with an empty Section and a centred "*** %s ***" heading row for
    // FieldKey.CARDHOLDER, which the merchant list lacks.
    cardholderSection.add(new Section());
    List<Element> customerCopy = new ArrayList<>();
    customerCopy.add(new Element(FieldKey.CARDHOLDER, "*** %s ***", Alignment.CENTER));
    cardholderSection.add(new Section(customerCopy));


      cardholderSection.add(new Section());
      cardholderSection.addAll(merchantCopyECRInfo);

      cardholderSection.add(new Section());
      List<Element> tranTypetxnchc = new ArrayList<>();
      tranTypetxnchc.add(new Element(ElementKind.TRANSACTION_TYPE, Alignment.LEFT));
      tranTypetxnchc.add(new Element(ElementKind.FIELD_TENDER_OR_BRAND_NAME, Alignment.RIGHT));
      cardholderSection.add(new Section(tranTypetxnchc));

      List<Element> cardProdTypeChc = new ArrayList<>();
      cardProdTypeChc.add(new Element(ElementKind.FIELD_CARD_PRODUCT_TYPE, Alignment.LEFT));
      cardholderSection.add(new Section(cardProdTypeChc));

      // The cardholder copy uses the cardholder printable card number alone, without the POS entry
      // mode, and has no expiry row.
      List<Element> maskPanPOSentchc = new ArrayList<>();
      maskPanPOSentchc.add(new Element(ElementKind.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, Alignment.LEFT));
      cardholderSection.add(new Section(maskPanPOSentchc));

    List<Element> accountTypeCard = new ArrayList<>();
    accountTypeCard.add(new Element(FieldKey.ACCOUNT_TYPE, "%s: ", Alignment.LEFT));
    accountTypeCard.add(new Element(ElementKind.FIELD_ACCOUNT_TYPE, Alignment.RIGHT));
    cardholderSection.add(new Section(accountTypeCard));


    cardholderSection.add(new Section());

    // These are the same transaction group objects as in the merchant list, but without the
    // encrypted card number row after them.
    cardholderSection.addAll(merchantCopyTransactionInfo);


    cardholderSection.add(new Section());

      List<Element> surchargeSectionChc = new ArrayList<>();
      surchargeSectionChc.add(new Element(FieldKey.SURCHARGE_AMOUNT, "%s ", Alignment.LEFT));
      surchargeSectionChc.add(new Element(ElementKind.FIELD_CURRENCY, Alignment.LEFT));
      surchargeSectionChc.add(new Element(ElementKind.FIELD_SURCHARGE_AMOUNT, Alignment.RIGHT));
      cardholderSection.add(new Section(SectionRule.HAS_VALUES_NO_INVALID_FIELD,surchargeSectionChc));

      List<Element> totalEftSectionChc = new ArrayList<>();
      totalEftSectionChc.add(new Element(FieldKey.TOTAL_EFT, "%s ", Alignment.LEFT));
      totalEftSectionChc.add(new Element(ElementKind.FIELD_CURRENCY, Alignment.LEFT));
      totalEftSectionChc.add(new Element(ElementKind.FIELD_AMOUNT, Alignment.RIGHT));
      cardholderSection.add(new Section(totalEftSectionChc));

      cardholderSection.addAll(merchantCopyDccInfo);

    // The installment group follows the DCC group only in this list.
    cardholderSection.addAll(merchantCopyInstallmentInfo);

    cardholderSection.add(new Section());
    cardholderSection.addAll(merchantDisclaimer);

    setCardholderBlocks(cardholderSection);



    // Saldo block: an empty Section, then one row with the label, currency and FIELD_AMOUNT_SALDO,
    // set separately from the two copies.
    List<Section> saldoSection = new ArrayList<>();
    saldoSection.add(new Section());

    List<Element> saldoEft = new ArrayList<>();
    saldoEft.add(new Element(FieldKey.SALDO, "%s ", Alignment.LEFT));
    saldoEft.add(new Element(ElementKind.FIELD_CURRENCY, Alignment.LEFT));
    saldoEft.add(new Element(ElementKind.FIELD_AMOUNT_SALDO, Alignment.RIGHT));
    saldoSection.add(new Section(saldoEft));

    setSaldoBlocks(saldoSection);


  }
}
