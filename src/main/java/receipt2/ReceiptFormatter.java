/*
 * Turns a payment's receipt items into the printable text of a cardholder receipt and a merchant
 * receipt. buildRows splits the items by recipient, with items marked for both going to each
 * receipt. appendReceipt then prints the terminal's header lines, the configured sections and,
 * when a saldo amount is present, the saldo sections. appendSection resolves each element to a
 * value through the format helpers, which update a per-section Counters. It collects the values
 * into three columns, drops the section if its rule fails, and hands each resulting line to
 * appendAligned. The block lists start empty, so the setters must fill them before buildRows, or
 * only header lines are printed.
 */
package receipt2;

import static app.text.Translator.translate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.payment.data.LabeledList;
import app.payment.data.PrintOptions;
import app.payment.data.ReceiptData;
import app.payment.data.ReceiptItem;
import app.payment.data.ReceiptValue;
import app.payment.data.Terminal;

import app.domain.Currency;
import app.domain.ReceiptRecipient;
import app.domain.SuppressFlag;
import app.domain.TransactionField;
import app.domain.TransactionType2;

/**
 * Formats the cardholder and merchant receipt texts from the items of a {@link ReceiptData}.
 */
public class ReceiptFormatter
		implements RowSource {


	/**
	 * Built once for the class. Each FieldKey constant has an entry here. Only TEXT elements that
	 * carry a fieldId look into it, and they pass the label key to translate.
	 */
	private static Map<FieldKey, String> fieldLabels = buildFieldLabels();
	/**
	 * Sections of the merchant receipt, filled by setMerchantBlocks and printed in list order.
	 */
	private List<Section> merchantBlocks = new ArrayList<>();
	/**
	 * Sections of the cardholder receipt, filled by setCardholderBlocks and printed in list order.
	 */
	private List<Section> cardholderBlocks = new ArrayList<>();
	/**
	 * Sections appended to either receipt after its own sections, but only when the receipt's
	 * items contain an AMOUNT_SALDO item.
	 */
	private List<Section> saldoBlocks = new ArrayList<>();
	/**
	 * Returned by every format helper when a field is absent or empty. Such a return counts as
	 * requested but neither printed nor valid, and the marker is still printed, because it is not
	 * null.
	 */
	private String missingValue = "NA";


	/**
	 * Maps each field key to the key of its translated label.
	 */
	private static Map<FieldKey, String> buildFieldLabels() {
		// The three transaction-type keys use the same label keys that the TRANSACTION_TYPE branch
		// of appendSection translates.
		Map<FieldKey, String> map = 
						new HashMap<FieldKey, String>();
		map.put(FieldKey.TRX_TYPE_CREDIT, "trxTypeCredit");
		map.put(FieldKey.TRX_TYPE_PURCHASE, "trxTypePurchase");
		map.put(FieldKey.TRX_TYPE_REVERSAL, "trxTypeReversal");
		map.put(FieldKey.ATTENDANT_ID, "recAttendantId");
		map.put(FieldKey.ECR_ID, "recEcrId");
		map.put(FieldKey.ECR_SEQ, "recEcrSeq");
		map.put(FieldKey.TRM_ID, "recTrmId");
		map.put(FieldKey.ACT_ID, "recActId");
		map.put(FieldKey.AID, "recAid");
		map.put(FieldKey.TRX_SEQ_CNT, "recTrxSeqCnt");
		map.put(FieldKey.TRX_CURR, "recTransactionAmount");
		map.put(FieldKey.LOCAL_CURR, "recLocalCurr");
		map.put(FieldKey.RATE, "recRate");
		map.put(FieldKey.INSTALLMENT_PAYMENT, "recInstallmentPayment");
		map.put(FieldKey.NO_INSTALLMENTS, "recNoInstallments");
		map.put(FieldKey.TRX_REF_NO, "recTrxRefNo");
		map.put(FieldKey.ORIGINAL_TRANS_REF, "recOriginalTransRef");
		map.put(FieldKey.AUTH_CODE, "recAuthCode");
		map.put(FieldKey.TOTAL_EFT, "recTotalEft");
		map.put(FieldKey.CARDHOLDER, "recCardholder");
		map.put(FieldKey.MERCHANT, "recMerchant");
		map.put(FieldKey.SALDO, "recSaldo");
		map.put(FieldKey.ATT_ECR_ID_SEQ, "recAttEcrIdSeq");
		map.put(FieldKey.EFT_REF_NO, "recEftRefNo");
		map.put(FieldKey.EXPIRATION_DATE, "recExpirationDate");
		map.put(FieldKey.EXP, "recExp");
		map.put(FieldKey.TRM_ACT_ID, "recTrmActId");
		map.put(FieldKey.SEQ_REF_AUTH, "recSeqRefAut");
		map.put(FieldKey.EPF, "recEpf");
		map.put(FieldKey.SEQ_AUT, "recSeqAut");
		map.put(FieldKey.SURCHARGE_AMOUNT, "recSurchargeAmount");
		map.put(FieldKey.ACCOUNT_TYPE, "recAccountType");
		map.put(FieldKey.ACQ_ID, "recAcqId");
		return map;
	}

	// =========================================================================


	public enum ElementKind {
		/**
		 * Each kind selects one branch of the switch in appendSection. FIELD_ kinds read a receipt
		 * item, while TEXT, USER_ID, POS_ID, TRANSACTION_TYPE, DASHED_LINE and RECEIPT_HEADER are
		 * filled from the element or the terminal.
		 */
		TEXT,			// literal, any text, optional substitution of the fieldId label value.
		USER_ID,		// User id
		POS_ID,			// POS id
		TRANSACTION_TYPE, // Transaction type
		DASHED_LINE,	// A dashed line over the whole print width
		RECEIPT_HEADER,	// Header lines of the terminal configuration
		/**
		 * These kinds mostly read the TransactionField of the same name. Amount, rate and markup
		 * kinds go through formatAmount and are scaled by an exponent, while FIELD_ECR_SEQ_CNT
		 * reads ECR_SEQ_COUNTER.
		 */
		FIELD_ACT_ID,
		FIELD_ACC_PER,
		FIELD_ACQ_ID,
		FIELD_AID,
		FIELD_AMOUNT,
		FIELD_AMOUNT_DCC,
		FIELD_AMOUNT_OTHER,
		FIELD_AUTH_CODE,
		FIELD_BRAND_NAME,
		FIELD_CURRENCY,
		FIELD_CURRENCY_DCC,
		FIELD_DCC_DISCLAIMER,
		FIELD_DISCLAIMER,
		FIELD_EXPONENT,
		FIELD_EXPONENT_DCC,
		FIELD_MARKUP_DCC,
		FIELD_MARKUP_EXPONENT_DCC,
		FIELD_CARD_NUMBER_PRINTABLE_MERCHANT,
		FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER,
		
		FIELD_RATE_DCC,
		FIELD_RATE_EXPONENT_DCC,
		FIELD_TIME_STAMP_DATE,
		FIELD_TIME_STAMP_TIME,
		FIELD_TRM_ID,
		FIELD_TRX_REF_NUM,
		FIELD_TRX_SEQ_CNT,
		FIELD_POS_ENTRY_MODE,
		FIELD_CARD_EXPIRY_DATE,
		FIELD_CARD_NUMBER_ENC,
		FIELD_AMOUNT_SALDO,
		FIELD_ECR_SEQ_CNT,
		FIELD_NUMBER_OF_INSTALLMENTS,
		FIELD_INSTALLMENT_DISCLAIMER,
		FIELD_TENDER_NAME,
		FIELD_TENDER_OR_BRAND_NAME,
		FIELD_MARKUP_DCC_REGULATED,
		FIELD_MARKUP_EXPONENT_DCC_REGULATED, 
		FIELD_RATE_DCC_REGULATED,
		FIELD_RATE_EXPONENT_DCC_REGULATED, 
		FIELD_ORIGINAL_TRANS_REF,
		FIELD_KEY_PAN_RECEIPT_INDEX,
		FIELD_PAN_RECEIPT_DOL_INDEX,

		FIELD_AMOUNT_INSTALLMENT_FEE,  // Installment fee
		FIELD_AMOUNT_INSTALLMENT_FIRST,  // Amount of the first installment
		FIELD_AMOUNT_INSTALLMENT_ONE,  // Amount of an installment
		FIELD_AMOUNT_INSTALLMENT_TOTAL,  // Total installment amount
		FIELD_AMOUNT_RESERVATION,  // Amount for which a reservation is made
		FIELD_AMOUNT_TIP,  // Amount of tip
		FIELD_AUTH_RESLT,  // Authorisation result
		FIELD_AUTH_RESP_C,  // Authorisation response code
		FIELD_AUTH_RESP_TEXT_C,  // Displayable text for authorisation response
		FIELD_CLERK_IDENTIFIER,  // Identification of the clerk
		FIELD_FUEL_DISPENSER_NUMBER,  // Fuel dispenser number
		FIELD_INTEREST_INSTALLMENT,  // Interest rate of the installment payment
		FIELD_MERCHANT_TID,  // Merchant identifier
		FIELD_MULTI_ACCOUNT_INDEX,  // Index of the requested account type
		FIELD_MULTI_CONTRACT_INDEX,  // Index of the current contract
		FIELD_ORIGINAL_AID,  // AID of the original transaction
		FIELD_ORIGINAL_BRAND_NAME,  // Original brand name
		FIELD_ORIGINAL_CARD_COUNTRY_CODE,  // Country code of the original card
		FIELD_ORIGINAL_CARD_NUMBER_PRINTABLE,  // Printable number of the original card
		FIELD_ORIGINAL_TENDER_NAME,  // Original tender name
		FIELD_POSDNUMBER,  // PosD number
		FIELD_PAN_RECEIPT_DOL,  // Data object list of the PAN
		FIELD_PRE_AUTHORIZATION_EXP_DATE,  // Pre-authorization expiration date
		FIELD_RECEIPT_NUMBER,  // Receipt number
		FIELD_SHIFT_NUMBER,  // Shift number

		FIELD_CARD_PRODUCT_TYPE,
		FIELD_ACCOUNT_TYPE,
		FIELD_SURCHARGE_AMOUNT;
	}


	// =========================================================================


	public enum Alignment {
		/**
		 * In appendSection, LEFT values go into the start column, CENTER values into the middle
		 * column held in the variable named left, and RIGHT values into the right column.
		 */
		LEFT, RIGHT, CENTER
	}


	// =========================================================================


	public enum SectionRule {
		/**
		 * Checked in appendSection after all values of the section have been computed. A failing
		 * rule returns before anything is appended, so the whole section disappears from the
		 * receipt.
		 */
		NONE, // no extra condition
		ECR_INFO, // suppressed by SUPPRESS_ECR_INFO
		EFT_INFO, // suppressed by SUPPRESS_EFT_INFO
		SIGNATURE, // suppressed by SUPPRESS_SIGNATURE
		HAS_VALUES, // at least one field is not empty
		HAS_VALUES_NO_INVALID_FIELD, // no field is missing, at least one is printed
		INSTALLMENT, // only if the number of installments is present
		DCC, // only if a DCC amount is present
	}


	// =========================================================================


	public enum FieldKey {
		/**
		 * Keys used only to look up translated labels in fieldLabels for TEXT elements, not to
		 * read receipt items.
		 */
		TRX_TYPE_CREDIT,
		TRX_TYPE_PURCHASE,
		TRX_TYPE_REVERSAL,
		ATTENDANT_ID,
		ECR_ID,
		ECR_SEQ,
		TRM_ID,
		ACT_ID,
		AID,
		TRX_SEQ_CNT,
		TRX_CURR,
		LOCAL_CURR,
		RATE,
		INSTALLMENT_PAYMENT,
		NO_INSTALLMENTS,
		TRX_REF_NO,
		ORIGINAL_TRANS_REF,
		AUTH_CODE,
		TOTAL_EFT,
		CARDHOLDER,
		MERCHANT,
		SALDO,
		ATT_ECR_ID_SEQ,
		EFT_REF_NO,
		EXPIRATION_DATE,
		EXP,
		TRM_ACT_ID,
		SEQ_REF_AUTH,
		EPF,
		SEQ_AUT,
		ACCOUNT_TYPE,
		SURCHARGE_AMOUNT,
		ACQ_ID       
	}


	// =========================================================================


	public static class Element {
		// Part's alignment.
		private final Alignment align;
		// The kind of the Element.
		private final ElementKind kind;
		// The text of the Element. Used only by TEXT.
		private final String text;
		// The field identifier whose label is substituted into the text. Used only by TEXT.
		private final FieldKey fieldId;
		// If != null, restrict kind of transaction.
		private final TransactionType2 trxType;

		/**
		 * Construct an element holding plain text.
		 *
		 * @param text The text to print.
		 * @param align The alignment of the text.
		 */
		public Element(String text, Alignment align) {
				// appendSection never counts TEXT values, so a section made only of text passes
				// the request check and any count-based rule except HAS_VALUES and
				// HAS_VALUES_NO_INVALID_FIELD.
				this.kind = ElementKind.TEXT;
				this.align = align;
				this.text = text;
				this.fieldId = null;
				this.trxType = null;
		}

		/**
		 * Construct an element of the given kind with no text.
		 *
		 * @param kind The kind of element.
		 * @param align The alignment of the value.
		 */
		public Element(ElementKind kind, Alignment align) {
				// Any text passed in is ignored. If kind is TEXT, the element prints an empty
				// string.
				this.kind = kind;
				this.align = align;
				this.text = "";
				this.fieldId = null;
				this.trxType = null;
		}

		/**
		 * Construct a text element into which the translated label of a field is formatted.
		 *
		 * @param fieldId The field whose label is substituted.
		 * @param text The format text of the element.
		 * @param align The alignment of the text.
		 */
		public Element(FieldKey fieldId, String text, Alignment align) {
				// The text serves as a String.format pattern with one argument, the translated
				// label. For example, "%s:" prints the label followed by a colon, so a literal
				// percent sign must be written as %%.
				this.kind = ElementKind.TEXT;
				this.align = align;
				this.text = text;
				this.fieldId = fieldId;
				this.trxType = null;
		}

		public Alignment getAlign() {
				return this.align;
		}

		public TransactionType2 getTrxType() {
				return trxType;
		}

		public String getText() {
				return text;
		}

		public FieldKey getFieldId() {
				return fieldId;
		}

		public ElementKind getKind() {
				return kind;
		}
	}


	// =========================================================================


	/**
	 * A logical block of the receipt.
	 */
	public static class Section {
		// Character used to fill the gaps between the columns.
		private final Character fillChar;
		// The elements of this section.
		private final List<Element> fields;
		// One of the rules defined above.
		private final SectionRule rule;

		/**
		 * Every constructor sets fillChar to a space. Such a section prints one blank line when
		 * its rule passes, because an empty section still yields one empty row in appendAligned.
		 */
		public Section() {
				this.fields = new ArrayList<Element>();
				this.fillChar = ' ';
				this.rule = SectionRule.NONE;
		}

		public Section(List<Element> fields) {
				// Collections.unmodifiableList returns a read-only view, so later changes to the
				// caller's list show up in this section.
				this.fields = Collections.unmodifiableList(fields);
				this.fillChar = ' ';
				this.rule = SectionRule.NONE;
		}
		
		public Section(SectionRule rule) {
				this.fields = new ArrayList<Element>();
				this.fillChar = ' ';
				this.rule = rule;
		}
		
		public Section(SectionRule rule, List<Element> fields) {
				this.fields = Collections.unmodifiableList(fields);
				this.fillChar = ' ';
				this.rule = rule;
		}		
	}

	// =========================================================================


	private class Counters {
		/**
		 * A fresh instance is created for each section. Only the format helpers and RECEIPT_HEADER
		 * raise requestCount, while POS_ID, USER_ID and TRANSACTION_TYPE raise printedCount
		 * without a request.
		 */
		public int printedCount = 0; // Fields that produced a value.
		public int requestCount = 0; // Fields requested, whether found or not.
		public int validCount = 0; // Fields found with a non-empty value.
	}

	// =========================================================================


	/**
	 * Constructs the formatter.
	 */
	public ReceiptFormatter() {
		super();
	}


	/**
	 * Lays out one row: start at the left margin, center text in the middle and right at the right
	 * margin, with the gaps filled by fillChar up to columns characters. Overlong rows are wrapped
	 * in one of several ways depending on which parts are empty. Each written row ends with a
	 * newline.
	 */
	protected void appendAligned(StringBuilder b, int columns, String start, String left, String right,
					Character fillChar) {
		int lenS = start.length();
		int lenL = left.length();
		int lenR = right.length();
		// A gap of one fill character is reserved only between two non-empty neighbouring parts.
		int startPadding = lenS > 0 && lenL > 0 ? 1 : 0;
		int endPadding = lenL > 0 && lenR > 0 ? 1 : 0;
		// Start and right with an empty center still need one separating fill character.
		if (lenS > 0 && lenL == 0 && lenR > 0)
			startPadding = 1;
		// Any spare width is split between the two gaps, with the odd character going to the right
		// gap. For example, with columns 10 and parts "A", "B" and "C", padding is 10-3-2 = 5,
		// giving gaps of 3 and 4, so the row is "A   B    C".
		int padding = columns - lenS - lenL - lenR - startPadding - endPadding;
		// With no spare width the gaps stay at 0 or 1, so the row is wider than columns unless one
		// of the wrap branches below handles it.
		if (padding > 0) {
			startPadding = startPadding + padding / 2;
			endPadding = endPadding + padding - padding / 2;
		}

		// If the line is too long, wrap the right part into a block on the right margin.
		if (lenL == 0) {
			if (lenR != 0) {

				// Wrapping is needed only when start, the single gap and right together exceed the
				// width. The even split above was skipped because padding was negative.
				if (lenS + startPadding + endPadding + lenR > columns) {
					// Start plus its gap already fills the row, so start is cut into full-width
					// pieces and right follows on new lines, each cut into pieces of at most
					// columns characters.
					if ((lenS + startPadding + endPadding) >= columns) {
						// No room beside the start text: wrap both parts on their own lines.
						while (start.length() > columns) {
							b.append(start.substring(0, columns));
							start = start.substring(columns);
							b.append('\n');
						}
						b.append(start);
						while (true) {
							b.append('\n');
							if (right.length() <= columns) {
								b.append(right);
								b.append('\n');
								break;
							} else {
								b.append(right.substring(0, columns));
								right = right.substring(columns);
							}

						}
						return;
					} else {
						b.append(start);
						if (startPadding + endPadding > 0)
							b.append(new String(new char[startPadding + endPadding]).replace('\0', fillChar));
						int chunk = columns - (lenS + startPadding + endPadding);
						b.append(right.substring(0, chunk));
						// The variable start is reused from here on to hold the part of right that
						// is still unprinted.
						start = right.substring(chunk);
						while (true) {
							b.append('\n');
							if (start.length() > chunk) {
								if (lenS + startPadding + endPadding > 0)
									b.append(new String(new char[lenS + startPadding + endPadding]).replace('\0',
													fillChar));
								b.append(start.substring(0, chunk));
								start = start.substring(chunk);
							} else {
								break;
							}
						}
						if (lenS + startPadding + endPadding > 0)
							b.append(new String(new char[lenS + startPadding + endPadding]).replace('\0', fillChar));
						b.append(start);
						b.append('\n');
						return;
					}
				}
			} else {
				// Center and right empty: wrap the start text.
				if (lenS > columns) {
					while (start.length() > columns) {
						b.append(start.substring(0, columns));
						b.append('\n');
						start = start.substring(columns);
					}
					b.append(start);
					b.append('\n');
					return;
				}
			}
		} else {
			// Center not empty. If start and right are empty and the center is too wide, split it in chunks and
			// print only it.
			if (lenS == 0 && lenR == 0) {
				// Just the center is too wide?
				if (lenL > columns) {
					while (left.length() > columns) {
						b.append(left.substring(0, columns));
						b.append('\n');
						left = left.substring(columns);
					}
					// Center remaining text right and left, fill in fillChar.
					int bk = (columns - left.length()) / 2;
					if (bk > 0)
						b.append(new String(new char[bk]).replace('\0', fillChar));
					b.append(left);
					int ak = columns - left.length() - bk;
					if (ak > 0)
						b.append(new String(new char[ak]).replace('\0', fillChar));
					b.append('\n');
					return;
				}
			}
		}

		// Common path for rows that fit, and for rows with a non-empty center that the branches
		// above do not wrap.
		b.append(start);
		if (startPadding > 0)
			b.append(new String(new char[startPadding]).replace('\0', fillChar));
		b.append(left);
		if (endPadding > 0)
			b.append(new String(new char[endPadding]).replace('\0', fillChar));
		b.append(right);
		b.append('\n');
		return;
	}


	/**
	 * Computes a value for every element first, collecting them per alignment. Values of the same
	 * alignment are joined with no separator, so LEFT "Total" and LEFT ":" give "Total:". Only
	 * then does it apply the request check and the section rule, and finally it writes the rows.
	 */
	protected void appendSection(StringBuilder b, Terminal term, int columns, EnumSet<SuppressFlag> loweringFlags,
					Section section, List<ReceiptItem> rows, TransactionType2 trxType) {

		Counters counters = new Counters();
		String start = "";
		String left = "";
		String right = "";
		for (Element elem : section.fields) {
			// An element restricted to a transaction type is skipped for any other type, so it
			// adds neither text nor counts.
			if (elem.getTrxType() != null && elem.getTrxType() != trxType)
				continue;
			String value = null;
			switch (elem.getKind()) {
			case FIELD_ACT_ID: {
				value = this.formatText(rows, TransactionField.ACT_ID, counters);
				break;
			}
			case FIELD_ACC_PER: {
				value = this.formatText(rows, TransactionField.ACC_PER, counters);
				break;
			}
			case FIELD_ACQ_ID: {
				value = this.formatText(rows, TransactionField.ACQ_ID, counters);
				break;
			}
			case FIELD_AID: {
				value = this.formatText(rows, TransactionField.AID, counters);
				break;
			}
			// Plain amounts are scaled with the CURRENCY and EXPONENT items, while the DCC
			// branches below use CURRENCY_DCC together with their own exponent fields.
			case FIELD_AMOUNT: {
				value = this.formatAmount(rows, TransactionField.AMOUNT, TransactionField.CURRENCY,
								TransactionField.EXPONENT, counters);
				break;
			}
			case FIELD_AUTH_CODE: {
				value = this.formatText(rows, TransactionField.AUTH_CODE, counters);
				break;
			}
			case FIELD_BRAND_NAME: {
				value = this.formatText(rows, TransactionField.BRAND_NAME, counters);
				break;
			}
			case FIELD_DISCLAIMER: {
				value = this.formatText(rows, TransactionField.DISCLAIMER, counters);
				break;
			}
			case FIELD_CURRENCY: {
				value = this.formatText(rows, TransactionField.CURRENCY, counters);
				break;
			}
			case FIELD_EXPONENT: {
				value = this.formatText(rows, TransactionField.EXPONENT, counters);
				break;
			}
			case FIELD_TIME_STAMP_DATE: {
				value = this.formatDate(rows, TransactionField.TIME_STAMP_DATE, counters);
				break;
			}
			case FIELD_TIME_STAMP_TIME: {
				value = this.formatTime(rows, TransactionField.TIME_STAMP_TIME, counters);
				break;
			}
			case FIELD_TRM_ID: {
				value = this.formatText(rows, TransactionField.TRM_ID, counters);
				break;
			}
			case FIELD_TRX_REF_NUM: {
				value = this.formatText(rows, TransactionField.TRX_REF_NUM, counters);
				break;
			}
			case FIELD_TRX_SEQ_CNT: {
				value = this.formatText(rows, TransactionField.TRX_SEQ_CNT, counters);
				break;
			}
			case FIELD_ECR_SEQ_CNT: {
				value = this.formatText(rows, TransactionField.ECR_SEQ_COUNTER, counters);
				break;
			}
			case FIELD_NUMBER_OF_INSTALLMENTS: {
				value = this.formatText(rows, TransactionField.NUMBER_OF_INSTALLMENTS, counters);
				break;
			}
			case FIELD_INSTALLMENT_DISCLAIMER: {
				value = this.formatText(rows, TransactionField.INSTALLMENT_DISCLAIMER, counters);
				break;
			}
			case FIELD_POS_ENTRY_MODE: {
				value = this.formatText(rows, TransactionField.POS_ENTRY_MODE, counters);
				break;
			}
			case FIELD_CARD_EXPIRY_DATE: {
				value = this.formatText(rows, TransactionField.CARD_EXPIRY_DATE, counters);
				break;
			}
			case FIELD_CARD_NUMBER_ENC: {
				value = this.formatText(rows, TransactionField.CARD_NUMBER_ENC, counters);
				break;
			}
			case FIELD_AMOUNT_INSTALLMENT_FEE: {
				value = this.formatAmount(rows, TransactionField.AMOUNT_INSTALLMENT_FEE,
								TransactionField.CURRENCY, TransactionField.EXPONENT, counters);
				break;
			}
			case FIELD_AMOUNT_INSTALLMENT_FIRST: {
				value = this.formatAmount(rows, TransactionField.AMOUNT_INSTALLMENT_FIRST,
								TransactionField.CURRENCY, TransactionField.EXPONENT, counters);
				break;
			}
			case FIELD_AMOUNT_INSTALLMENT_ONE: {
				value = this.formatAmount(rows, TransactionField.AMOUNT_INSTALLMENT_ONE,
								TransactionField.CURRENCY, TransactionField.EXPONENT, counters);
				break;
			}
			case FIELD_AMOUNT_INSTALLMENT_TOTAL: {
				value = this.formatAmount(rows, TransactionField.AMOUNT_INSTALLMENT_TOTAL,
								TransactionField.CURRENCY, TransactionField.EXPONENT, counters);
				break;
			}
			case FIELD_AMOUNT_RESERVATION: {
				value = this.formatAmount(rows, TransactionField.AMOUNT_RESERVATION, TransactionField.CURRENCY,
								TransactionField.EXPONENT, counters);
				break;
			}
			case FIELD_AMOUNT_TIP: {
				value = this.formatAmount(rows, TransactionField.AMOUNT_TIP, TransactionField.CURRENCY,
								TransactionField.EXPONENT, counters);
				break;
			}
			case FIELD_AMOUNT_OTHER: {
				value = this.formatAmount(rows, TransactionField.AMOUNT_OTHER, TransactionField.CURRENCY,
								TransactionField.EXPONENT, counters);
				break;
			}
			case FIELD_AUTH_RESLT: {
				value = this.formatText(rows, TransactionField.AUTH_RESLT, counters);
				break;
			}
			case FIELD_AUTH_RESP_C: {
				value = this.formatText(rows, TransactionField.AUTH_RESP_C, counters);
				break;
			}
			case FIELD_AUTH_RESP_TEXT_C: {
				value = this.formatText(rows, TransactionField.AUTH_RESP_TEXT_C, counters);
				break;
			}
			case FIELD_CLERK_IDENTIFIER: {
				value = 	this.formatText(rows, TransactionField.CLERK_IDENTIFIER, counters);
								break;
			}
			case FIELD_FUEL_DISPENSER_NUMBER: {
				value = 	this.formatText(rows, TransactionField.FUEL_DISPENSER_NUMBER, counters);
								break;
			}
			case FIELD_INTEREST_INSTALLMENT: {
				value = 	this.formatText(rows, TransactionField.INTEREST_INSTALLMENT, counters);
								break;
			}
			case FIELD_MERCHANT_TID: {
				value = 	this.formatText(rows, TransactionField.MERCHANT_TID, counters);
								break;
			}
			case FIELD_MULTI_ACCOUNT_INDEX: {
				value = 	this.formatText(rows, TransactionField.MULTI_ACCOUNT_INDEX, counters);
								break;
			}
			case FIELD_MULTI_CONTRACT_INDEX: {
				value = 	this.formatText(rows, TransactionField.MULTI_CONTRACT_INDEX, counters);
								break;
			}
			case FIELD_ORIGINAL_AID: {
				value = 	this.formatText(rows, TransactionField.ORIGINAL_AID, counters);
								break;
			}
			case FIELD_ORIGINAL_BRAND_NAME: {
				value = 	this.formatText(rows, TransactionField.ORIGINAL_BRAND_NAME, counters);
								break;
			}
			case FIELD_ORIGINAL_CARD_COUNTRY_CODE: {
				value = 	this.formatText(rows, TransactionField.ORIGINAL_CARD_COUNTRY_CODE, counters);
								break;
			}
			case FIELD_ORIGINAL_CARD_NUMBER_PRINTABLE: {
				value = 	this.formatText(rows, TransactionField.ORIGINAL_CARD_NUMBER_PRINTABLE, counters);
								break;
			}
			case FIELD_ORIGINAL_TENDER_NAME: {
				value = 	this.formatText(rows, TransactionField.ORIGINAL_TENDER_NAME, counters);
								break;
			}
			case FIELD_POSDNUMBER: {
				value = 	this.formatText(rows, TransactionField.POSDNUMBER, counters);
								break;
			}
			case FIELD_PAN_RECEIPT_DOL: {
				value = 	this.formatText(rows, TransactionField.PAN_RECEIPT_DOL, counters);
								break;
			}
			case FIELD_PRE_AUTHORIZATION_EXP_DATE: {
				value = 	this.formatText(rows, TransactionField.PRE_AUTHORIZATION_EXP_DATE, counters);
								break;
			}
			case FIELD_RECEIPT_NUMBER: {
				value = 	this.formatText(rows, TransactionField.RECEIPT_NUMBER, counters);
								break;
			}
			case FIELD_SHIFT_NUMBER: {
				value = 	this.formatText(rows, TransactionField.SHIFT_NUMBER, counters);
								break;
			}
			case FIELD_CARD_PRODUCT_TYPE: {
				value = 	this.formatText(rows, TransactionField.CARD_PRODUCT_TYPE, counters);
								break;
			}
			case FIELD_ACCOUNT_TYPE: {
				value = 	this.formatText(rows, TransactionField.ACCOUNT_TYPE, counters);
								break;
			}
			case FIELD_SURCHARGE_AMOUNT: {
				value = 	this.formatAmount(rows, TransactionField.SURCHARGE_AMOUNT,
								TransactionField.CURRENCY, TransactionField.EXPONENT, counters);
				break;
			}
			case FIELD_CURRENCY_DCC:
				value = this.formatText(rows, TransactionField.CURRENCY_DCC, counters);
				break;
			case FIELD_DCC_DISCLAIMER: {
				value = this.formatText(rows, TransactionField.DCC_DISCLAIMER, counters);
				break;
			}
			case FIELD_EXPONENT_DCC:
				value = this.formatText(rows, TransactionField.EXPONENT_DCC, counters);
				break;
			case FIELD_AMOUNT_SALDO: {
				value = this.formatAmount(rows, TransactionField.AMOUNT_SALDO, TransactionField.CURRENCY,
								TransactionField.EXPONENT, counters);
			}
				break;
			// The DCC amount is scaled with the DCC currency and DCC exponent, not with the plain
			// ones.
			case FIELD_AMOUNT_DCC: {
				value = this.formatAmount(rows, TransactionField.AMOUNT_DCC, TransactionField.CURRENCY_DCC,
								TransactionField.EXPONENT_DCC, counters);
				break;
			}
			case FIELD_RATE_DCC: {
				value = this.formatAmount(rows, TransactionField.RATE_DCC, TransactionField.CURRENCY_DCC,
								TransactionField.RATE_EXPONENT_DCC, counters);
				break;
			}
			case FIELD_RATE_EXPONENT_DCC: {
				value = this.formatText(rows, TransactionField.RATE_EXPONENT_DCC, counters);
				break;
			}
			case FIELD_MARKUP_DCC: {
				value = this.formatAmount(rows, TransactionField.MARKUP_DCC, TransactionField.CURRENCY_DCC,
								TransactionField.MARKUP_EXPONENT_DCC, counters);
				break;
			}
			case FIELD_MARKUP_EXPONENT_DCC: {
				value = this.formatText(rows, TransactionField.MARKUP_EXPONENT_DCC, counters);
				break;
			}

			case FIELD_RATE_DCC_REGULATED: {
				value = this.formatAmount(rows, TransactionField.RATE_DCC_REGULATED, TransactionField.CURRENCY_DCC,
								TransactionField.RATE_EXPONENT_DCC_REGULATED, counters);
				break;
			}
			case FIELD_RATE_EXPONENT_DCC_REGULATED: {
				value = this.formatText(rows, TransactionField.RATE_EXPONENT_DCC_REGULATED, counters);
				break;
			}
			case FIELD_MARKUP_DCC_REGULATED: {
				value = this.formatAmount(rows, TransactionField.MARKUP_DCC_REGULATED, TransactionField.CURRENCY_DCC,
								TransactionField.MARKUP_EXPONENT_DCC_REGULATED, counters);
				break;
			}
			case FIELD_MARKUP_EXPONENT_DCC_REGULATED: {
				value = this.formatText(rows, TransactionField.MARKUP_EXPONENT_DCC_REGULATED, counters);
				break;
			}

			case FIELD_CARD_NUMBER_PRINTABLE_MERCHANT: {
				value = this.formatText(rows, TransactionField.CARD_NUMBER_PRINTABLE_MERCHANT, counters);
				break;
			}
			case FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER: {
				value = this.formatText(rows, TransactionField.CARD_NUMBER_PRINTABLE_CARDHOLDER, counters);
				break;
			}
			// Counted as printed without a request, so a section holding POS_ID passes the request
			// check even when every requested field is missing.
			case POS_ID: {
				value = term.getPosId();
				counters.printedCount++;
				break;
			}

			// Joins the terminal's configuration lines with newlines and drops the final one, so
			// the lines "A" and "B" become "A\nB", which later splits into two rows. A request is
			// always counted, but printed and valid only for a non-empty result.
			case RECEIPT_HEADER: {
				LabeledList list = term.getConfigData();
				counters.requestCount++;
				if (list == null) {
					value = null;
					break;
				}
				StringBuilder bb = new StringBuilder();
				for (String line : list.getItems()) {
					bb.append(line);
					bb.append('\n');
				}
				if (bb.length() == 0)
					value = null;
				else {
					value = bb.substring(0, bb.length() - 1);
					counters.printedCount++;
					counters.validCount++;
				}
				break;
			}

			// Not counted at all, so literal text neither keeps a section alive nor causes it to
			// be dropped.
			case TEXT: {
				if (elem.getFieldId() != null)
					value = String.format(elem.getText(), translate(fieldLabels.get(elem.getFieldId()), term));
				else
					value = elem.getText();
				// Do not count.
				break;
			}

			// trxType must not be null here, because a switch over a null enum throws
			// NullPointerException. Types with no case give a null value, which is skipped, yet
			// are still counted as printed below.
			case TRANSACTION_TYPE: {
				switch (trxType) {

				case CREDIT:
					value = translate("trxTypeCredit", term);
					break;

				case PURCHASE:
					value = translate("trxTypePurchase", term);
					break;

				case REVERSAL:
					value = translate("trxTypeReversal", term);
					break;

				case CASH_ADVANCE:
					value = translate("trxTypeCashAdvance", term);
					break;

				case CONFIRM_RESERVATION:
					value = translate("trxTypeConfirmReservation", term);
					break;

				case PURCHASE_MAIL_ORDERED:
					value = translate("trxTypePurchaseMailOrdered", term);
					break;

				case PURCHASE_FORCED_ACCEPTANCE:
					value = translate("trxTypePurchaseForcedAcceptance", term);
					break;

				case PURCHASE_PHONE_AUTHORIZED:
					value = translate("trxTypePurchasePhoneAuthorized", term);
					break;

				case PURCHASE_PHONE_ORDERED:
					value = translate("trxTypePurchasePhoneOrdered", term);
					break;

				case PURCHASE_RESERVATION:
					value = translate("trxTypePurchaseReservation", term);
					break;

				case ADJUST_RESERVATION:
					value = translate("trxTypeAdjustReservation", term);
					break;

				case RESERVATION:
					value = translate("trxTypeReservation", term);
					break;

				case PURCHASE_WITH_CASHBACK:
					value = translate("trxTypePurchaseWithCashback", term);
					break;

				case BALANCE_INQUIRY:
					value = translate("trxTypeBalanceInquiry", term);
					break;

				case ACTIVATE_CARD:
					value = translate("trxTypeActivateCard", term);
					break;

				case GIRO:
					value = translate("trxTypeGiro", term);
					break;

				case CLIENT_ID_REQUEST:
					value = translate("trxTypeClientIdRequest", term);
					break;

				case AUTHORIZE_DEPOSIT:
					value = translate("trxTypeAuthorizeDeposit", term);
					break;

				case AUTHORIZE_CREDIT:
					value = translate("trxTypeAuthorizeCredit", term);
					break;

				case COMBINED:
					value = translate("trxTypeCombined", term);
					break;

				case CANCEL_RESERVATION:
					value = translate("trxTypeCancelReservation", term);
					break;

				case LOAD:
					value = translate("trxTypeLoad", term);
					break;

				case ACCOUNT_VERIFICATION:
					value = translate("trxTypeAccountVerification", term);
					break;

				case FINALIZE_PURCHASE:
					value = translate("trxTypeFinalizePurchase", term);
					break;

				case PRE_AUTHORIZATION:
					value = translate("trxTypePreAuthorization", term);
					break;

				default:
					value = null;
					break;
				}
				counters.printedCount++;
				break;
			}

			// Concatenation with an empty string turns the user id into text whatever its type.
			case USER_ID: {
				value = "" + term.getUserId();
				counters.printedCount++;
				break;
			}

			// Exactly columns dashes and not counted. Combined with other text of the same
			// section, the row becomes wider than the print width.
			case DASHED_LINE: {
				value = new String(new char[columns]).replace('\0', '-');
				break;
			}

			case FIELD_TENDER_NAME: {
				value = this.formatText(rows, TransactionField.TENDER_NAME, counters);

				break;
			}

			// Falls back to the brand name when the tender name added no valid value, that is,
			// when it was missing or empty. On fallback two requests are counted against at most
			// one valid value, which matters for HAS_VALUES_NO_INVALID_FIELD.
			case FIELD_TENDER_OR_BRAND_NAME: {
				int recc = counters.validCount;
				value = this.formatText(rows, TransactionField.TENDER_NAME, counters);
				if (counters.validCount == recc)
					value = this.formatText(rows, TransactionField.BRAND_NAME, counters);

				break;
			}

			// Left-padded with zeros to two characters, so "7" becomes "07". Longer values are
			// unchanged.
			case FIELD_KEY_PAN_RECEIPT_INDEX: {
				value = this.formatPaddedText(rows, TransactionField.KEY_PAN_RECEIPT_INDEX, counters, 2, '0');

				break;
			}

			case FIELD_PAN_RECEIPT_DOL_INDEX: {
				value = this.formatPaddedText(rows, TransactionField.PAN_RECEIPT_DOL_INDEX, counters, 2, '0');

				break;
			}

			case FIELD_ORIGINAL_TRANS_REF: {
				value = this.formatText(rows, TransactionField.ORIGINAL_TRANS_REF, counters);
				break;
			}
			default:
				value = null;
				break;
			}

			// Only null skips an element. The missing-value marker is a real string and is
			// printed.
			if (value == null) {
				continue;
			}

			// Collect the value into the start, center or right column.
			switch (elem.getAlign()) {
			case LEFT:
				start += value;
				break;
			case RIGHT:
				right += value;
				break;
			case CENTER:
				left += value;
				break;
			default:
				// Any other alignment adds nothing.
			}
		}

		// Skip sections that requested fields but printed none.
		if (counters.requestCount > 0 && counters.printedCount == 0)
			return;

		// Flag rules test the print flags of the receipt being built. INSTALLMENT and DCC only
		// check that an item of the field type exists, even one with an empty value.
		switch (section.rule) {
		case NONE:
		default:
			break;
		case ECR_INFO: // ECR info
			if (loweringFlags.contains(SuppressFlag.SUPPRESS_ECR_INFO))
				return;
			break;
		case EFT_INFO: // EFT info
			if (loweringFlags.contains(SuppressFlag.SUPPRESS_EFT_INFO))
				return;
			break;
		case SIGNATURE: // signature block
			if (loweringFlags.contains(SuppressFlag.SUPPRESS_SIGNATURE))
				return;
			break;
		case HAS_VALUES: // at least one field is not empty
			if (counters.printedCount == 0)
				return;
			break;
		// For example, 3 requested fields with 2 valid values drop the section even though 2 were
		// printed.
		case HAS_VALUES_NO_INVALID_FIELD: // no field is missing, at least one is printed
			if (counters.printedCount == 0 || counters.validCount < counters.requestCount)
				return;
			break;
		case INSTALLMENT:
			if (!this.containsField(rows, TransactionField.NUMBER_OF_INSTALLMENTS))
				return;
			break;
		case DCC:
			if (!this.containsField(rows, TransactionField.AMOUNT_DCC))
				return;
			break;
		}

		// Format the section line by line, padding the shorter columns with empty lines.
		java.util.ArrayList<String> li = new ArrayList<String>(Arrays.asList(start.split("\n")));
		// String.split drops trailing empty strings, and an empty column still yields one empty
		// string. For example, start "A\nB", center "X" and right "" give 2, 1 and 1 entries
		// before padding.
		java.util.ArrayList<String> cn = new ArrayList<String>(Arrays.asList(left.split("\n")));
		java.util.ArrayList<String> rt = new ArrayList<String>(Arrays.asList(right.split("\n")));
		// At least one row is written, so a section with no values still produces a blank line
		// when its rule passes.
		int lines = Math.max(Math.max(Math.max(li.size(), cn.size()), rt.size()), 1);
		while (li.size() < lines)
			li.add("");
		while (cn.size() < lines)
			cn.add("");
		while (rt.size() < lines)
			rt.add("");
		// Each row is laid out independently, so wrapping inside one row does not shift the
		// columns of the next row.
		for (int i = 0; i < lines; i++)
			this.appendAligned(b, columns, li.get(i), cn.get(i), rt.get(i), section.fillChar);
	}

	/**
	 * Append one receipt: the terminal's header lines (unless suppressed), the given sections and, if a saldo
	 * amount is present, the saldo sections.
	 * 
	 * @param b The target buffer.
	 * @param term The terminal.
	 * @param columns The print width.
	 * @param loweringFlags The suppression flags of the receipt.
	 * @param rows The receipt items of the recipient.
	 * @param trxType The transaction type.
	 * @param sections The sections to print.
	 */
	protected void appendReceipt(StringBuilder b, Terminal term, int columns, EnumSet<SuppressFlag> loweringFlags,
					List<ReceiptItem> rows, TransactionType2 trxType, List<Section> sections) {

		// Header lines go through appendAligned as start-only rows, so lines wider than the print
		// width are cut into full-width pieces.
		LabeledList printLines = term.getConfigData();
		if (printLines != null && ! loweringFlags.contains(SuppressFlag.SUPPRESS_HEADER)) {
			for (String line : printLines.getItems()) {
				this.appendAligned(b, columns, line, "", "", ' '); // Print as is. Do not substitute variables.
			}
		}

		// Print all sections.
		for (Section pa : sections) {
			this.appendSection(b, term, columns, loweringFlags, pa, rows, trxType);
		}

		// The saldo sections are shared by both receipts and always come after the recipient's own
		// sections.
		if (containsSaldoField(rows, TransactionField.AMOUNT_SALDO)) {
			for (Section pa : saldoBlocks) {
				this.appendSection(b, term, columns, loweringFlags, pa, rows, trxType);
			}
		}
	}


	/**
	 * Returns the first options whose recipient matches, or null if none match. buildRows calls
	 * methods on the result directly, so the terminal needs options for every recipient that has
	 * items.
	 */
	protected PrintOptions findTargetInfo(Terminal term, ReceiptRecipient recipient) {
		for (PrintOptions opts : term.getPrintOptions()) {
			if (opts.getRecipient() == recipient)
				return opts;
		}

		return null;
	}


	/**
	 * Keeps the order of the receipt data, which later decides which duplicate item wins in the
	 * format helpers.
	 */
	protected List<ReceiptItem> filterByTarget(ReceiptData data, ReceiptRecipient rec) {
		List<ReceiptItem> result = new ArrayList<ReceiptItem>();
		for (ReceiptItem item : data.getReceiptItems()) {
			if (item.getRecipient() == rec) {
				result.add(item);
			}
		}

		return result;
	}


	/**
	 * True as soon as one item of the type exists, whatever its value.
	 */
	protected boolean containsField(List<ReceiptItem> rows, TransactionField field) {
		for (ReceiptItem it : rows) {
			if (it.getReceiptItemType() == field) {
				return true;
			}
		}
		return false;
	}


	/**
	 * The same test as containsField, used only to decide whether the saldo sections are printed.
	 */
	protected boolean containsSaldoField(List<ReceiptItem> rows, TransactionField field) {
		for (ReceiptItem it : rows) {
			if (it.getReceiptItemType() == field) {
				return true;
			}
		}
		return false;
	}


	/**
	 * With pad 0 the value is never padded.
	 */
	protected String formatText(List<ReceiptItem> rows, TransactionField field, Counters counters) {
		return this.formatPaddedText(rows, field, counters, 0, ' ');
	}


	/**
	 * The first matching item wins, and its value is left-padded with colPadChar up to pad
	 * characters. For example, pad 2 with '0' turns "7" into "07". An absent or empty item counts
	 * only as a request.
	 */
	protected String formatPaddedText(List<ReceiptItem> rows, TransactionField field, Counters counters, int pad,
					char colPadChar) {
		// Returns the missing-value marker if the field is absent or empty.
		counters.requestCount++;
		for (ReceiptItem it : rows) {
			if (it.getReceiptItemType() == field) {
				if (it.getValue() == null || it.getValue().isEmpty()) {
					return missingValue;
				}
				counters.printedCount++;
				counters.validCount++;

				String s = it.getValue();
				if (s.length() < pad) {
					return new String(new char[pad - s.length()]).replace('\0', colPadChar) + s;
				}
				return s;
			}
		}

		return missingValue;
	}


	protected String formatAmount(List<ReceiptItem> rows, TransactionField field, TransactionField fieldCurrency, TransactionField fieldExp,
					 Counters counters) {
		return this.formatPaddedAmount(rows, field, fieldCurrency, fieldExp, counters, 0, ' ');
	}


	/**
	 * Unlike formatPaddedText, the loop keeps the last item of each type, so a later duplicate
	 * overrides an earlier one.
	 */
	protected String formatPaddedAmount(List<ReceiptItem> rows, TransactionField field, TransactionField fieldCurrency, TransactionField fieldExponent,
					Counters counters, int pad, char colPadChar) {
		// Returns the missing-value marker if the amount is absent or empty.
		counters.requestCount++;
		String value = null;
		String currStr = null;
		String expStr = null;
		Long exp = null;
		for (ReceiptItem it : rows) {
			if (it.getReceiptItemType() == field) {
				value = it.getValue();
			} else
			if (it.getReceiptItemType() == fieldCurrency) {
				currStr = it.getValue();
			} else
			if (it.getReceiptItemType() == fieldExponent) {
				expStr = it.getValue();
			}
		}

		if (value == null || value.isEmpty()) {
			return missingValue;
		}

		// The explicit exponent wins over the currency's exponent.
		if (expStr != null && ! expStr.isEmpty()) {
			exp = Long.parseLong(expStr);
		} else if (currStr != null && ! currStr.isEmpty()) {
			exp = (long) Currency.fromCode(currStr).exponent;
		}
		
		// Values that already contain '.' or ',' are taken as formatted and printed as they are,
		// and so is any value with no known exponent.
		if (exp != null && (!value.contains(".")) && (!value.contains(","))) {
			// expv is 10 raised to exp, for example 100 for exp 2.
			long expv = 1;
			for (long l = 0; l < exp; l++)
				expv = expv * 10;

			// The amount must be a decimal integer here, otherwise Long.parseLong throws.
			long valueL = Long.parseLong(value);
			// With exponent 0 the number is only reparsed and printed, so "007" becomes "7".
			if (exp == 0) {
				value = String.format("%d", (valueL / expv));
			} else {
				// For exp 2 this builds the pattern "%d.%02d", so "1250" becomes "12.50" and
				// "-1250" becomes "-12.50".
				String fmt = String.format("%%d.%%0%dd", exp);
				// Integer division loses the sign when the whole part is zero, so it is added
				// back. For example, "-5" with exp 2 gives "-" followed by "0.05".
				value = (valueL < 0 && valueL / expv == 0 ? "-" : "")
								+ String.format(fmt, (valueL / expv), (Math.abs(valueL) % expv));
			}
		}

		counters.printedCount++;
		counters.validCount++;
		if (value.length() < pad) {
			return new String(new char[pad - value.length()]).replace('\0', colPadChar) + value;
		}

		return value;
	}


	/**
	 * With pad 0 the date is never padded.
	 */
	protected String formatDate(List<ReceiptItem> rows, TransactionField field, Counters counters) {
		return this.formatPaddedDate(rows, field, counters, 0, ' ');
	}


	/**
	 * The last matching item wins. An 8-character value is reordered as characters 7 to 8, then 5
	 * to 6, then 1 to 4, separated by dots, and any other length is printed unchanged.
	 */
	protected String formatPaddedDate(List<ReceiptItem> rows, TransactionField field, Counters counters, int pad,
					char colPadChar) {
		// Returns the missing-value marker if the field is absent or empty.
		counters.requestCount++;
		String value = null;
		for (ReceiptItem it : rows) {
			if (it.getReceiptItemType() == field) {
				value = it.getValue();
			}
		}
		if (value == null || value.isEmpty()) {
			return missingValue;
		}
		// yyyyMMdd becomes dd.MM.yyyy
		if (value.length() == 8) {
			value = String.format("%s.%s.%s", value.substring(6, 8), value.substring(4, 6), value.substring(0, 4));
		}
		counters.printedCount++;
		counters.validCount++;
		if (value.length() < pad) {
			return new String(new char[pad - value.length()]).replace('\0', colPadChar) + value;
		}
		return value;
	}


	/**
	 * With pad 0 the time is never padded.
	 */
	protected String formatTime(List<ReceiptItem> rows, TransactionField field, Counters counters) {
		return this.formatPaddedTime(rows, field, counters, 0, ' ');
	}


	/**
	 * The last matching item wins. A 6-character value such as "123456" becomes "12:34:56", and
	 * any other length is printed unchanged.
	 */
	protected String formatPaddedTime(List<ReceiptItem> rows, TransactionField field, Counters counters, int pad,
					char colPadChar) {
		// Returns the missing-value marker if the field is absent or empty.
		counters.requestCount++;
		String value = null;
		for (ReceiptItem it : rows) {
			if (it.getReceiptItemType() == field) {
				value = it.getValue();
			}
		}
		if (value == null || value.isEmpty()) {
			return missingValue;
		}
		// HHmmss becomes HH:mm:ss
		if (value.length() == 6) {
			value = String.format("%s:%s:%s", value.substring(0, 2), value.substring(2, 4), value.substring(4, 6));
		}
		counters.printedCount++;
		counters.validCount++;
		if (value.length() < pad) {
			return new String(new char[pad - value.length()]).replace('\0', colPadChar) + value;
		}
		return value;
	}


	/**
	 * Takes effect for every value formatted after the call.
	 */
	public void setMissingValue(String missingValue) {
		this.missingValue = missingValue;
	}


	/**
	 * Replaces the current list. Copying the elements means later changes to the caller's list are
	 * not seen, though the Section objects themselves are shared.
	 */
	public void setCardholderBlocks(List<Section> cardholderBlocks) {
		this.cardholderBlocks.clear();
		for (Section block : cardholderBlocks)
			this.cardholderBlocks.add(block);
	}


	/**
	 * Replaces the current list. Copying the elements means later changes to the caller's list are
	 * not seen, though the Section objects themselves are shared.
	 */
	public void setMerchantBlocks(List<Section> merchantBlocks) {
		this.merchantBlocks.clear();
		for (Section block : merchantBlocks)
			this.merchantBlocks.add(block);
	}

	/**
	 * Replaces the current list. Copying the elements means later changes to the caller's list are
	 * not seen, though the Section objects themselves are shared.
	 */
	public void setSaldoBlocks(List<Section> saldoBlocks) {
		this.saldoBlocks.clear();
		for (Section block : saldoBlocks)
			this.saldoBlocks.add(block);
	}

	// =========================================================================


	@Override
	public List<ReceiptValue> buildRows(Terminal term, ReceiptData data) {

		// Items for both recipients go on either receipt.
		List<ReceiptItem> both = this.filterByTarget(data, ReceiptRecipient.BOTH);

		// Shared items come first. For duplicate types, formatPaddedText therefore takes the
		// shared item, while the amount, date and time helpers take the recipient-specific one.
		List<ReceiptItem> cardholderRows = new ArrayList<>(both);
		cardholderRows.addAll(this.filterByTarget(data, ReceiptRecipient.CARDHOLDER));
		List<ReceiptItem> merchantRows = new ArrayList<>(both);
		merchantRows.addAll(this.filterByTarget(data, ReceiptRecipient.MERCHANT));

		// The same transaction type drives the TRANSACTION_TYPE element and element filtering on
		// both receipts.
		TransactionType2 trxType = data.getReceiptType();
		List<ReceiptValue> result = new ArrayList<>();

		// A receipt is built only when its recipient has items, using that recipient's own print
		// width and flags.
		if (!cardholderRows.isEmpty()) {
			StringBuilder b = new StringBuilder();
			this.appendReceipt(b, term, this.findTargetInfo(term, ReceiptRecipient.CARDHOLDER).getPrintWidth(), this.findTargetInfo(term, ReceiptRecipient.CARDHOLDER).getPrintFlags(),
							cardholderRows, trxType, cardholderBlocks);
			String cardholder = b.toString();
			// The text is empty only when no header line and no section produced output.
			if (!cardholder.isEmpty()) {
				// Skip an empty receipt.
				result.add(new ReceiptValue(ReceiptRecipient.CARDHOLDER, cardholder));
			}
		}

		// The merchant receipt is built the same way after the cardholder one, so when both are
		// present the result lists the cardholder receipt first.
		if (!merchantRows.isEmpty()) {
			StringBuilder b = new StringBuilder();
			this.appendReceipt(b, term, this.findTargetInfo(term, ReceiptRecipient.MERCHANT).getPrintWidth(), this.findTargetInfo(term, ReceiptRecipient.MERCHANT).getPrintFlags(),
							merchantRows, trxType, merchantBlocks);
			String merchant = b.toString();
			if (!merchant.isEmpty()) {
				// Skip an empty receipt.
				result.add(new ReceiptValue(ReceiptRecipient.MERCHANT, merchant));
			}
		}

		// May be empty when neither recipient has items or every receipt produced no text.
		return result;
	}

}
