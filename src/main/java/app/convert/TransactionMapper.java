/*
 * Builds TalteZa protocol messages from the application's payment and terminal data.
 * toRequestMessage is the main path: it converts the parts many requests share (merchant options,
 * customer data, discount, coupons, additional info, basket) once, unpacks the optional
 * TransactionData3 into locals gated by the feature set, then switches on the transaction type to
 * build one request class and fill a fresh TalteZa TransactionData with the subset of fields that
 * type carries. The small to* helpers each copy one internal value into its TalteZa counterpart
 * and are reused by the list converters and by toRequestMessage. toAdminLoginRequest builds the
 * login message from terminal settings and optional capabilities, and relies on
 * resolveProtocolLevel for its mandatory protocol level option. All methods are static and keep no
 * state between calls.
 */
package app.convert;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import app.domain.LoyaltyField;
import app.domain.ProtocolLevel;
import app.domain.ErrorCode;
import app.domain.Feature;
import app.domain.TransactionType;

import app.payment.data.CardInfo;
import app.payment.data.DataElement;
import app.payment.data.DiscountedAmount;
import app.payment.data.ItemDetails;
import app.payment.data.ItemsResult;
import app.payment.data.RateInfo;
import app.payment.data.ReceiptLine;
import app.payment.data.Terminal;
import app.payment.data.TerminalCapabilities;
import app.payment.data.TerminalConfig;
import app.payment.data.TerminalConfig3;
import app.payment.data.TerminalException;
import app.payment.data.Timestamp;
import app.payment.data.TransactionData3;
import app.payment.data.TransactionRequest;

import app.terminal.codes.AccountTypeFlags;
import app.terminal.codes.AppFlagMapper;
import app.terminal.codes.CampaignFailureCodec;
import app.terminal.codes.DataTagCodec;
import app.terminal.codes.LoyaltyInfoCodec;
import app.terminal.codes.PaymentTypeMapper;
import app.terminal.codes.PolicyModeCodec;
import app.terminal.codes.PrintModeCodec;
import app.terminal.codes.ProtocolVersionCodec;
import app.terminal.codes.ReceiptRecipients;
import app.terminal.codes.SchemeMapper;
import app.terminal.codes.TaltezaConfigKey;
import app.terminal.codes.SuppressFlagCodec;
import app.terminal.codes.TerminalTypeFlags;

import payment.routing.SixTrxRefNum;

import talteza.messages.AdditionalInfoItem;
import talteza.messages.AdditionalInfoList;
import talteza.messages.Amount;
import talteza.messages.AmountDiscount;
import talteza.messages.AmountGross;
import talteza.messages.AmountOther;
import talteza.messages.AmountTax;
import talteza.messages.AmountTip;
import talteza.messages.AmountTotal;
import talteza.messages.AdjustReservationRequest;
import talteza.messages.ActivateCardRequest;
import talteza.messages.AdminLoginRequest;
import talteza.messages.AuthorizeCreditRequest;
import talteza.messages.AuthorizeDepositRequest;
import talteza.messages.Basket;
import talteza.messages.CancelReservationRequest;
import talteza.messages.CashAdvanceRequest;
import talteza.messages.CollectPointsRequest;
import talteza.messages.CreditRequest;
import talteza.messages.CustomerData;
import talteza.messages.CustomerDataItem;
import talteza.messages.DebtRecoveryRequest;
import talteza.messages.FinRequest;
import talteza.messages.FinTransactionRequest;
import talteza.messages.FinalizePurchaseRequest;
import talteza.messages.FundingRequest;
import talteza.messages.Item;
import talteza.messages.ItemQuantity;
import talteza.messages.LoadTransactionRequest;
import talteza.messages.LoadVoucherRequest;
import talteza.messages.LoyaltyCoupon;
import talteza.messages.LoyaltyCouponList;
import talteza.messages.MerchantOption;
import talteza.messages.MerchantOptionList;
import talteza.messages.NonFinReservationRequest;
import talteza.messages.NonFinTransactionRequest2;
import talteza.messages.PreAuthorizationRequest;
import talteza.messages.PrintOptionList;
import talteza.messages.PrintOptions;
import talteza.messages.ProtocolOption;
import talteza.messages.ProtocolOptionList;
import talteza.messages.PurchaseForcedAcceptanceRequest;
import talteza.messages.PurchaseMailOrderRequest;
import talteza.messages.PurchasePhoneAuthorizedRequest;
import talteza.messages.PurchasePhoneOrderedRequest;
import talteza.messages.PurchaseRequest;
import talteza.messages.PurchaseReservationRequest;
import talteza.messages.PurchaseReservationRequest2;
import talteza.messages.PurchaseWithCashbackRequest;
import talteza.messages.RefundingRequest;
import talteza.messages.ReversalRequest;
import talteza.messages.SubTransaction;
import talteza.messages.SubTransactionList;
import talteza.messages.TransactionData;
import talteza.messages.UnitAmountDiscount;
import talteza.messages.UnitAmountGross;
import talteza.messages.UnloadRequest;

import xml.DateTime;
import xml.KeyedElementAdapter;

/**
 * Maps terminal and transaction data to the specific TalteZa request messages.
 */
public final class TransactionMapper {

	/**
	 * Converts additional info map to TalteZa list.
	 *
	 * @param m additional info map
	 * @return additional info list
	 */
	public static AdditionalInfoList toTlvList(final Map<Long, String> m) {
		// Each map entry becomes one item, with the key as text code and the value as text, in the
		// map's own iteration order. An empty map gives an empty list, but toRequestMessage never
		// calls this for an empty map and passes null instead.
		AdditionalInfoList resp = new AdditionalInfoList();
		for (Map.Entry<Long, String> entry : m.entrySet()) {
			AdditionalInfoItem item = new AdditionalInfoItem();
			item.setTextcode(entry.getKey());
			item.setText(entry.getValue());
			resp.getAdditionalInfoItems().add(item);
		}
		return resp;
	}

	/**
	 * convert Amount
	 *
	 * @param rec Amount
	 * @return Amount
	 */
	public static Amount toBaseAmount(final app.payment.data.Amount rec) {
		// Copies the currency's code field, the amount as value and the exponent widened to long.
		// Both rec and its currency are dereferenced, so they must be non-null; callers holding an
		// optional amount check it before calling.
		Amount resp = new Amount();
		resp.setCurrency(rec.getCurrency().code);
		resp.setValue(rec.getAmount());
		resp.setExponent((long) rec.getExponent());
		return resp;
	}

	/**
	 * convert Amount
	 *
	 * @param rec Amount
	 * @return Amount
	 */
	public static AmountDiscount toAmountDiscount(final DiscountedAmount rec) {
		// Same shape as toBaseAmount, except that the amount goes through setAmount and the
		// discount id is copied as well; rec and its currency must be non-null.
		AmountDiscount resp = new AmountDiscount();
		resp.setCurrency(rec.getCurrency().code);
		resp.setAmount(rec.getAmount());
		resp.setExponent((long) rec.getExponent());
		resp.setDiscountId(rec.getDiscountId());
		return resp;
	}

	/**
	 * convert Amount
	 *
	 * @param rec Amount
	 * @return Amount
	 */
	public static AmountGross toAmountGross(final app.payment.data.Amount rec) {
		// Same three fields as toBaseAmount, written through setValue; in toItemList it is fed
		// from the item's tax rate value.
		AmountGross resp = new AmountGross();
		resp.setCurrency(rec.getCurrency().code);
		resp.setValue(rec.getAmount());
		resp.setExponent((long) rec.getExponent());
		return resp;
	}

	/**
	 * convert Amount
	 *
	 * @param rec Amount
	 * @return Amount
	 */
	public static AmountOther toCashAmount(final app.payment.data.Amount rec) {
		// Produces the AmountOther element that toRequestMessage attaches as the cash amount of
		// cashback and combined requests.
		AmountOther resp = new AmountOther();
		resp.setCurrency(rec.getCurrency().code);
		resp.setAmount(rec.getAmount());
		resp.setExponent((long) rec.getExponent());
		return resp;
	}

	/**
	 * convert Amount
	 *
	 * @param rec Amount
	 * @return Amount
	 */
	public static AmountTax toAmountTax(final app.payment.data.Amount rec) {
		// Same three fields as the other amount converters; toItemList uses it for each item's tax
		// amount.
		AmountTax resp = new AmountTax();
		resp.setCurrency(rec.getCurrency().code);
		resp.setAmount(rec.getAmount());
		resp.setExponent((long) rec.getExponent());
		return resp;
	}

	/**
	 * convert Amount
	 *
	 * @param rec Amount
	 * @return Amount
	 */
	public static AmountTip toAmountTip(final app.payment.data.Amount rec) {
		// Written through setValue like the base amount; only the PURCHASE case calls it, for
		// gastro terminals that carry a tip.
		AmountTip resp = new AmountTip();
		resp.setCurrency(rec.getCurrency().code);
		resp.setValue(rec.getAmount());
		resp.setExponent((long) rec.getExponent());
		return resp;
	}

	/**
	 * convert Amount
	 *
	 * @param rec Amount
	 * @return Amount
	 */
	public static AmountTotal toAmountTotal(final app.payment.data.Amount rec) {
		// Same three fields as the other amount converters; toItemList uses it for each item's
		// total.
		AmountTotal resp = new AmountTotal();
		resp.setCurrency(rec.getCurrency().code);
		resp.setAmount(rec.getAmount());
		resp.setExponent((long) rec.getExponent());
		return resp;
	}

	/**
	 * Transforms item description to actual TalteZa item wrapping list.
	 *
	 * @param bas items payload
	 * @return items list
	 */
	public static Basket toItemList(final ItemsResult bas) {
		Basket resp = new Basket();

		// Items keep the input order. Every optional amount and the quantity are converted only
		// when present, because the converters dereference the value and its currency; a missing
		// field stays unset on the item instead of throwing.
		for (ItemDetails rec : bas.getItems()) {
			Item itemTemp = new Item();
			if (rec.getAmount() != null) {
				itemTemp.setAmount(toBaseAmount(rec.getAmount()));
			}
			if (rec.getFuelType() != null) {
				// The item's fuel type value is what fills the discount amount of the TalteZa
				// item, through toAmountDiscount, so it must be a DiscountedAmount carrying a
				// discount id.
				itemTemp.setAmountDiscount(toAmountDiscount(rec.getFuelType()));
			}
			if (rec.getAmountTax() != null) {
				itemTemp.setAmountTax(toAmountTax(rec.getAmountTax()));
			}
			if (rec.getAmountTotal() != null) {
				itemTemp.setAmountTotal(toAmountTotal(rec.getAmountTotal()));
			}
			if (rec.getTaxRate() != null) {
				// The gross amount of the item is filled from its tax rate value.
				itemTemp.setAmountGross(toAmountGross(rec.getTaxRate()));
			}
			if (rec.getAmountSurcharge() != null) {
				// The item's surcharge becomes the unit discount amount, and in the next block its
				// discount becomes the unit gross amount.
				itemTemp.setUnitAmountDiscount(toUnitAmountDiscount(rec.getAmountSurcharge()));
			}
			if (rec.getAmountDiscount() != null) {
				itemTemp.setUnitAmountGross(toUnitAmountGross(rec.getAmountDiscount()));
			}
			// Auth result, item id, loyalty id and product description are copied unchanged, nulls
			// included, so the setters decide whether an empty field appears.
			itemTemp.setItemAuthResult(rec.getAuthResult());
			itemTemp.setItemId(rec.getItemId());
			if (rec.getItemQuantity() != null) {
				itemTemp.setItemQuantity(toItemQuantity(rec.getItemQuantity()));
			}
			itemTemp.setLoyaltyId(rec.getLoyaltyId());
			itemTemp.setProdDescription(rec.getProdDescription());
			if (rec.getPetrolPumpNumber() != null) {
				// The pump number is unboxed to long only when present, since longValue on null
				// would throw.
				itemTemp.setPetrolPumpNumber(rec.getPetrolPumpNumber().longValue());
			}

			resp.getItems().add(itemTemp);
		}
		// The loyalty auth result belongs to the whole basket, so it is set once after the loop;
		// an input with no items still yields a basket carrying this result.
		resp.setLoyaltyAuthResult(bas.getLoyaltyAuthResult());
		return resp;
	}

	/**
	 * Converts customer data to TalteZa list.
	 *
	 * @param customerFields customer data payload
	 * @return customer data wrapping list
	 */
	public static CustomerData toExtraInfo(final Map<LoyaltyField, String> customerFields) {
		CustomerData cust = new CustomerData();
		// Each loyalty field key is turned into its protocol label through LoyaltyInfoCodec, and
		// the value passes through unchanged, in the map's iteration order.
		for (Map.Entry<LoyaltyField, String> m : customerFields.entrySet()) {
			CustomerDataItem custW = new CustomerDataItem();
			custW.setCustomerDataType(LoyaltyInfoCodec.toLabel(m.getKey()));
			custW.setValue(m.getValue());
			cust.getItems().add(custW);
		}
		return cust;
	}

	/**
	 * Converts item quantity.
	 *
	 * @param rec item quantity
	 * @return TalteZa item quantity
	 */
	public static ItemQuantity toItemQuantity(final CardInfo rec) {
		ItemQuantity itemQ = new ItemQuantity();

		// Value and exponent are cast to the long fields of the TalteZa element; the quantity type
		// is copied as is.
		itemQ.setValue((long) rec.getValue());
		itemQ.setExponent((long) rec.getExponent());
		itemQ.setItemQuantityType(rec.getItemQuantityType());

		return itemQ;
	}

	/**
	 * Converts a list of loyalty coupons to TalteZa object.
	 *
	 * @param coupons coupon list
	 * @return list of loyalty coupons
	 */
	public static LoyaltyCouponList toLoyaltyCouponList(final java.util.List<ReceiptLine> coupons) {
		LoyaltyCouponList couponArray = new LoyaltyCouponList();
		for (ReceiptLine recl: coupons) {
			LoyaltyCoupon coupon = new LoyaltyCoupon();
			// The receipt line's fields are reused for coupon data: its amount, cast to long, as
			// coupon index, its label as coupon id, its code's code field as currency and its
			// quantity as exponent.
			coupon.setCouponIndex((long) recl.getAmount());
			coupon.setCouponId(recl.getLabel());
			// A rejection reason is set only when an option exists, so CampaignFailureCodec never
			// receives null and accepted coupons carry no reason.
			if (recl.getOption() != null) {
				coupon.setCouponRejectionReason(CampaignFailureCodec.toLabel(recl.getOption()));
			}
			coupon.setCurrency(recl.getCode().code);
			coupon.setExponent((long) recl.getQuantity());
			couponArray.getLoyaltyCoupons().add(coupon);
		}
		return couponArray;
	}

	/**
	 * Converts merchant options to TalteZa list.
	 *
	 * @param m list of merchant options
	 * @return merchant options wrapping list
	 */
	public static MerchantOptionList toMerchantOptionList(final java.util.List<DataElement> m) {
		MerchantOptionList args = new MerchantOptionList();
		for (DataElement rec : m) {
			MerchantOption opt = new MerchantOption();
			// The element's type is turned into the option type name by DataTagCodec, and its
			// value becomes the option text; list order is kept.
			opt.setOptionType(DataTagCodec.tagName(rec.getType()));
			opt.setText(rec.getValue());
			args.getMerchantOptions().add(opt);
		}
		return args;
	}

	/**
	 * Converts sub transactions to TalteZa list.
	 *
	 * @param m list of sub transactions
	 * @return sub transaction wrapping list
	 */
	public static SubTransactionList toSubTransactionList(final java.util.List<RateInfo> m) {
		SubTransactionList list = new SubTransactionList();
		for (RateInfo rec : m) {
			SubTransaction subTransaction = new SubTransaction();
			String functionLabel;
			// Only purchase, cash advance and giro sub transactions have a label. Any other type
			// throws IllegalArgumentException and aborts the whole list, and a null type makes the
			// enum switch throw NullPointerException.
			switch (rec.getTransactionType()) {
			case PURCHASE:
				functionLabel = "Purchase";
				break;
			case CASH_ADVANCE:
				functionLabel = "CashAdvance";
				break;
			case GIRO:
				functionLabel = "Giro";
				break;
			default:
				throw new IllegalArgumentException();
			}
			subTransaction.setFunction(functionLabel);
			// The sub transaction amount is required, since toBaseAmount dereferences it; rate and
			// rate exponent are copied unchanged.
			subTransaction.setAmount(toBaseAmount(rec.getAmount()));
			subTransaction.setRate(rec.getRate());
			subTransaction.setRateExponent(rec.getRateExponent());
			list.getSubTransactions().add(subTransaction);
		}
		return list;
	}

	/**
	 * Converts internal timestamp to TalteZa DateTime.
	 *
	 * @param ts internal timestamp
	 * @return TalteZa date/time
	 */
	public static DateTime toDateTime(final Timestamp ts) {
		// Fields are passed from year down to seconds; no time zone or sub-second part is carried.
		// ts must be non-null; optional values go through toOptionalDateTime.
		return new DateTime(ts.getYear(), ts.getMonth(), ts.getDay(), ts.getHour(), ts.getMinute(), ts.getSecond());
	}

	/**
	 * Converts optional internal timestamp to optional TalteZa DateTime.
	 *
	 * @param ts optional internal timestamp
	 * @return TalteZa date/time or null pointer
	 */
	public static DateTime toOptionalDateTime(final Timestamp ts) {
		// Null in gives null out, so optional dates such as the app expiration date can be handed
		// straight to a setter.
		if (ts != null) {
			return toDateTime(ts);
		} else {
			return null;
		}
	}

	/**
	 * Defines building convert philosophy of building a request from input structures.
	 *
	 * @param terminal     terminal host reference
	 * @param txRequest    original transaction request
	 * @param transactionType unified operation type
	 * @param csCapabilities   capability table depending on terminal options
	 * @return valid TalteZa request instance
	 */
	public static KeyedElementAdapter toRequestMessage(final Terminal terminal, final TransactionRequest txRequest,
													   final TransactionType transactionType, final EnumSet<Feature> csCapabilities) {
		// The flags below decide which optional values may reach the message: tip permission needs
		// GASTRO, the multi currency flag needs BANKING, the policy mode and clearing delay need
		// AUSTRIAN_USE_CASES, and the discount and coupon list need VALUE_ADDED_SERVICES.
		// UNATTENDED changes which identifiers pre-authorization and finalize send.
		TransactionData3 requestTxData = txRequest.getTransactionData();
		boolean gastro = csCapabilities.contains(Feature.GASTRO);
		boolean unattended = csCapabilities.contains(Feature.UNATTENDED);
		boolean banking = csCapabilities.contains(Feature.BANKING);
		boolean austria = csCapabilities.contains(Feature.AUSTRIAN_USE_CASES);
		boolean services = csCapabilities.contains(Feature.VALUE_ADDED_SERVICES);

		// start common decompose of common elements
		MerchantOptionList merchantOptions = !txRequest.getMerchantOptions().isEmpty() ?
			toMerchantOptionList(txRequest.getMerchantOptions()) : null;
		// Empty collections become null rather than empty lists, so each setter leaves the element
		// out of the message; every piece is converted once here and then reused by whichever
		// cases need it.
		CustomerData customerData = !txRequest.getCustomerData().isEmpty() ? toExtraInfo(txRequest.getCustomerData()) : null;
		// The discount and coupon list are dropped without VALUE_ADDED_SERVICES even when the
		// request carries them, and only the PURCHASE case attaches them.
		AmountDiscount amountDiscount = (txRequest.getAmountDiscount() != null && services) ?
			toAmountDiscount(txRequest.getAmountDiscount()) : null;
		LoyaltyCouponList loyaltyCoupons = (!txRequest.getLoyaltyCouponList().isEmpty() && services) ?
			toLoyaltyCouponList(txRequest.getLoyaltyCouponList()) : null;
		// Additional info is attached only by FINALIZE_PURCHASE, and the basket only by PURCHASE,
		// CREDIT and FINALIZE_PURCHASE; other cases ignore these values.
		AdditionalInfoList additionalInfo = !txRequest.getAdditionalInfo().isEmpty() ?
			toTlvList(txRequest.getAdditionalInfo()) : null;
		Basket basket = txRequest.getBasket() != null ? toItemList(txRequest.getBasket()) : null;

		// fix all variables to cross scope of case clause
		String language;
		Long transSeq;
		Long ngvClearingDelay;
		String trmTransSeq;
		Long acqId;
		DateTime appExpirationDate;
		String paymentRefNum;
		Boolean tipAllow;
		Boolean multiCurrencyFlag;
		Long allowedPayments;
		String ngvMode;
		Long transId;
		DateTime transOriginDate;
		String transactionTerminalReason;
		String cardReference;
		String tokenPan;
		String tokenPanType;
		TransactionData transactionData;

		// Without a TransactionData3 every derived value is null and transactionData stays null,
		// so most cases skip the transaction data block and send only top level fields. Each local
		// is assigned in both branches, which the switch needs before reading them.
		if (requestTxData != null) {
			// The payment reference, transaction id, transaction sequence and terminal reference
			// each come from a SixTrxRefNum helper that is given the combined reference and the
			// matching single field of the request.
			paymentRefNum = SixTrxRefNum.paymentRefOr(requestTxData.getSixTrxRefNum(), requestTxData.getAcqTransRef());
			cardReference = requestTxData.getCardRef();
			transId = SixTrxRefNum.trxIdOr(requestTxData.getSixTrxRefNum(), requestTxData.getTransRef());
			transSeq = SixTrxRefNum.trxSeqOr(requestTxData.getSixTrxRefNum(), requestTxData.getTransSeq());
			trmTransSeq = SixTrxRefNum.tidSeqKeyOr(requestTxData.getSixTrxRefNum(), requestTxData.getTrmTransRef());
			transOriginDate = requestTxData.getTrxOriginalDate() != null ?
				toDateTime(requestTxData.getTrxOriginalDate()) : null;
			// Tip permission and the multi currency flag are read only when the matching feature
			// is active; otherwise they stay null and the cases that set them pass null on.
			tipAllow = gastro ?  requestTxData.getTipAllowed() : null;
			multiCurrencyFlag = banking ? requestTxData.getMultiCurrencyFlag() : null;
			// The acquirer id is resolved from three inputs: the combined reference, the acquirer
			// transaction reference and the plain acquirer id.
			acqId = SixTrxRefNum.resolveAcqTrxId(requestTxData.getSixTrxRefNum(), requestTxData.getAcqTransRef(), requestTxData.getAcqId());
			// The policy mode and clearing delay are set together or not at all: both need
			// AUSTRIAN_USE_CASES and a non-null mode, and the delay is then cast to long.
			if (austria && requestTxData.getNgvMode() != null) {
				ngvMode = PolicyModeCodec.policyModeName(requestTxData.getNgvMode());
				ngvClearingDelay = (long) requestTxData.getNgvClearingDelay();
			} else {
				ngvMode = null;
				ngvClearingDelay = null;
			}
			appExpirationDate = toOptionalDateTime(requestTxData.getAppExpirationDate());
			// Transaction reason, allowed accounts and token PAN type are converted into protocol
			// names or a bitmask only when present, so a missing input stays null.
			if (requestTxData.getTransactionReason() != null) {
				transactionTerminalReason = PaymentTypeMapper.nameOf(requestTxData.getTransactionReason());
			} else {
				transactionTerminalReason = null;
			}
			if (requestTxData.getAllowedAccounts() != null) {
				// AccountTypeFlags folds the allowed account set into one bitmask, which is
				// widened to long for the message field.
				allowedPayments = (long) AccountTypeFlags.toBitmask(requestTxData.getAllowedAccounts());
			} else {
				allowedPayments = null;
			}
			language = requestTxData.getLanguage();
			tokenPan = requestTxData.getTokenPan();
			if (requestTxData.getTokenPanType() != null) {
				tokenPanType = SchemeMapper.nameOf(requestTxData.getTokenPanType());
			} else {
				tokenPanType = null;
			}
			// shared transaction data, completed per request type below
			transactionData = new TransactionData();
		} else {
			paymentRefNum = null;
			cardReference = null;
			transId = null;
			transSeq = null;
			trmTransSeq = null;
			transOriginDate = null;
			tipAllow = null;
			multiCurrencyFlag = null;
			acqId = null;
			ngvMode = null;
			ngvClearingDelay = null;
			appExpirationDate = null;
			transactionTerminalReason = null;
			allowedPayments = null;
			language = null;
			tokenPan = null;
			tokenPanType = null;
			transactionData = null;
		}

		// Each case builds its own request class, sets its top level fields and, when
		// transactionData exists, fills only the fields its message carries before attaching it.
		// transactionData is created anew for each call and goes into exactly one response.
		switch (transactionType) {
		case PURCHASE: {
			PurchaseRequest resp = new PurchaseRequest();
			// PURCHASE is the only case that attaches the discount and coupon list, and one of
			// three with a basket; its amount is converted unconditionally and so must be present.
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			// A tip amount is sent only on gastro terminals and only when the request carries one.
			if (gastro) {
				if (txRequest.getAmountTip() != null) {
					resp.setAmountTip(toAmountTip(txRequest.getAmountTip()));
				}
			}
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setBasket(basket);

			// Loyalty Manager
			resp.setAmountDiscount(amountDiscount);
			resp.setLoyaltyCouponList(loyaltyCoupons);
			resp.setLanguage(language);
			// The user id comes from the request here; cash advance and the phone and mail order
			// cases take it from the terminal instead.
			resp.setUsrId(txRequest.getUserId());

			// A purchase sends no transaction id, sequence or original date; it is identified by
			// the acquirer id, acquirer reference, card reference and terminal reference.
			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setNgvMode(ngvMode);
				transactionData.setNgvClearingDelay(ngvClearingDelay);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTransactionReason(transactionTerminalReason);
				transactionData.setAllowedAccounts(allowedPayments);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case CREDIT: {
			CreditRequest resp = new CreditRequest();
			// Credit adds the transaction id and original transaction date to the usual
			// references, but sends no DCC, partial approval, tip or policy mode fields.
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setBasket(basket);
			resp.setUsrId(txRequest.getUserId());
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setAllowedAccounts(allowedPayments);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTransRef(transId);
				transactionData.setTrmTransRef(trmTransSeq);
				transactionData.setTrxOriginalDate(transOriginDate);
				resp.setTransactionData(transactionData);
			}

			return resp;
		}
		case REVERSAL: {
			// transSeq is null whenever requestTxData is null, so passing this check also
			// guarantees transactionData exists, which is why this case fills it without the null
			// test the other cases use.
			if (transSeq == null) {
				throw new IllegalArgumentException("transSeq is null");
			}
			// A reversal carries no amount or basket; it is identified by the transaction sequence
			// together with the acquirer, card and terminal references.
			ReversalRequest resp = new ReversalRequest();
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setUsrId(txRequest.getUserId());
			transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
			transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
			transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
			transactionData.setCvc2(requestTxData.getCvc2());
			transactionData.setAppExpirationDate(appExpirationDate);

			// combine
			transactionData.setAcqId(acqId);
			transactionData.setAcqTransRef(paymentRefNum);
			transactionData.setCardRef(cardReference);
			transactionData.setTransSeq(transSeq);
			transactionData.setTrmTransRef(trmTransSeq);
			resp.setTransactionData(transactionData);
			return resp;
		}
		case PRE_AUTHORIZATION: {
			PreAuthorizationRequest resp = new PreAuthorizationRequest();
			// Pre-authorization is the only case that treats the amount as optional, and it also
			// forwards the retain card flag.
			if (txRequest.getAmount() != null) {
				resp.setAmount(toBaseAmount(txRequest.getAmount()));
			}
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setUsrId(txRequest.getUserId());
			resp.setRetainCardFlag(txRequest.getRetainCard());
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setTrmTransRef(trmTransSeq);

				// combine
				if (unattended) {
					// Card reference, transaction id, sequence and original date are sent only on
					// unattended terminals; attended ones rely on the acquirer and terminal
					// references already set.
					transactionData.setCardRef(cardReference);
					transactionData.setTransRef(transId);
					transactionData.setTransSeq(transSeq);
					transactionData.setTrxOriginalDate(transOriginDate);
				}
				resp.setTransactionData(transactionData);
				resp.setLanguage(language);
			}
			return resp;
		}
		case FINALIZE_PURCHASE: {
			// Finalizing needs the terminal transaction reference. The check runs before anything
			// is built, so a missing reference produces no partial message, and it also implies
			// transactionData exists.
			if (trmTransSeq == null) {
				throw new IllegalArgumentException("trmTransref is null");
			}
			FinalizePurchaseRequest resp = new FinalizePurchaseRequest();
			// Amount, additional info and basket are the top level content of a finalize request;
			// it sends no merchant options, customer data or user id.
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setAdditionalInfoList(additionalInfo);
			resp.setBasket(basket);
			if (transactionData != null) {
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTransRef(transId);
				transactionData.setTransSeq(transSeq);
				transactionData.setTrmTransRef(trmTransSeq);
				// Only unattended terminals send the original transaction date when finalizing;
				// the other identifiers are always set.
				if (unattended) {
					transactionData.setTrxOriginalDate(transOriginDate);
				}
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case PURCHASE_FORCED_ACCEPTANCE: {
			// Compared with PURCHASE this sends no tip amount, basket, loyalty data, multi
			// currency flag, policy mode or transaction reason, but keeps DCC, partial approval,
			// tip permission, allowed accounts and token data.
			PurchaseForcedAcceptanceRequest resp = new PurchaseForcedAcceptanceRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setUsrId(txRequest.getUserId());
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setAllowedAccounts(allowedPayments);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case CASH_ADVANCE: {
			// Cash advance takes the user id from the terminal, widened to long, rather than from
			// the request.
			CashAdvanceRequest resp = new CashAdvanceRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setUsrId((long) terminal.getUserId());
			resp.setLanguage(language);

			if (transactionData != null) {
				// Cash advance sends the multi currency flag, allowed accounts and token data, but
				// no DCC, partial approval or tip permission.
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setAllowedAccounts(allowedPayments);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case PURCHASE_WITH_CASHBACK: {
			PurchaseWithCashbackRequest resp = new PurchaseWithCashbackRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			// The cash amount is converted without a null check, so a cashback request must carry
			// getAmountOther; COMBINED treats the same amount as optional.
			resp.setAmountOther(toCashAmount(txRequest.getAmountOther()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setUsrId(txRequest.getUserId());
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setAllowedAccounts(allowedPayments);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case PURCHASE_PHONE_AUTHORIZED: {
			PurchasePhoneAuthorizedRequest resp = new PurchasePhoneAuthorizedRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			// The terminal's user id goes through setUserId here, and the phone authorization code
			// is added to the transaction data; allowed accounts and token data are not sent.
			resp.setUserId((long) terminal.getUserId());
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setPhoneAuthCode(requestTxData.getPhoneAuthCode());
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case PURCHASE_PHONE_ORDERED: {
			// Same as the phone authorized case, plus allowed accounts and token data in the
			// transaction data.
			PurchasePhoneOrderedRequest resp = new PurchasePhoneOrderedRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setUserId((long) terminal.getUserId());
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setPhoneAuthCode(requestTxData.getPhoneAuthCode());
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setAllowedAccounts(allowedPayments);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case PURCHASE_MAIL_ORDERED: {
			// Transaction data matches the phone ordered case, phone authorization code included;
			// the request class differs and the terminal's user id goes through setUsrId.
			PurchaseMailOrderRequest resp = new PurchaseMailOrderRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setUsrId((long) terminal.getUserId());
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setPhoneAuthCode(requestTxData.getPhoneAuthCode());
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setAllowedAccounts(allowedPayments);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case RESERVATION: {
			// A reservation sends amount, customer data and language but no merchant options or
			// user id; its identifiers are the acquirer id, acquirer reference, card reference and
			// terminal reference.
			NonFinReservationRequest resp = new NonFinReservationRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setCustomerData(customerData);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case ADJUST_RESERVATION: {
			// Adjusting, cancelling and purchasing a reservation all need both the acquirer id and
			// the acquirer transaction reference; both are checked before building, and the
			// exception message names the missing field.
			if (acqId == null) {
				throw new IllegalArgumentException("acqId is null");
			}
			if (paymentRefNum == null) {
				throw new IllegalArgumentException("acqTransRef is null");
			}
			AdjustReservationRequest resp = new AdjustReservationRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());

				// combine
				transactionData.setAcqId(acqId);
				// Only the acquirer id and acquirer reference identify the reservation being
				// adjusted; card and terminal references are not sent.
				transactionData.setAcqTransRef(paymentRefNum);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case CANCEL_RESERVATION: {
			if (acqId == null) {
				throw new IllegalArgumentException("acqId is null");
			}
			if (paymentRefNum == null) {
				throw new IllegalArgumentException("acqTransRef is null");
			}
			// Cancelling carries no amount, only language and transaction data with the same two
			// acquirer identifiers as an adjustment.
			CancelReservationRequest resp = new CancelReservationRequest();
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case PURCHASE_RESERVATION: {
			if (acqId == null) {
				throw new IllegalArgumentException("acqId is null");
			}
			if (paymentRefNum == null) {
				throw new IllegalArgumentException("acqTransRef is null");
			}
			// Tip permission is forwarded here, and the card reference joins the two acquirer
			// identifiers; partial approval is not sent.
			PurchaseReservationRequest resp = new PurchaseReservationRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case PURCHASE_RESERVATION_PHONE_AUTHORIZED: {
			// This variant needs only the acquirer transaction reference and sends no acquirer id,
			// adding the phone authorization code instead.
			if (paymentRefNum == null) {
				throw new IllegalArgumentException("acqTransRef is null");
			}
			PurchaseReservationRequest2 resp = new PurchaseReservationRequest2();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setPhoneAuthCode(requestTxData.getPhoneAuthCode());

				// combine
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case GIRO: {
			// Giro maps to FinTransactionRequest and, like COMBINED, sends the transaction id but
			// no terminal reference or tip permission.
			FinTransactionRequest resp = new FinTransactionRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTransRef(transId);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case COMBINED: {
			FinRequest resp = new FinRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			// The cash amount is optional for combined requests and is left out when absent.
			if (txRequest.getAmountOther() != null) {
				resp.setAmountOther(toCashAmount(txRequest.getAmountOther()));
			}
			resp.setMerchantOptionList(merchantOptions);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTransRef(transId);
				resp.setTransactionData(transactionData);
				// Sub transactions are attached only when transaction data exists and the list is
				// non-null; one entry of an unsupported type makes the whole call throw from
				// toSubTransactionList.
				if (requestTxData.getSubTransactions() != null) {
					resp.setSubTransactionList(toSubTransactionList(requestTxData.getSubTransactions()));
				}
			}
			return resp;
		}
		case AUTHORIZE_CREDIT: {
			// Authorize credit sends the original transaction date alongside the transaction id
			// and the acquirer and card references.
			AuthorizeCreditRequest resp = new AuthorizeCreditRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTransRef(transId);
				transactionData.setTrxOriginalDate(transOriginDate);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case AUTHORIZE_DEPOSIT: {
			// Authorize deposit matches AUTHORIZE_CREDIT except that the original transaction date
			// is not sent.
			AuthorizeDepositRequest resp = new AuthorizeDepositRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTransRef(transId);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case COLLECT_POINTS: {
			// Collect points sends no acquirer id and no multi currency flag; it is identified by
			// the acquirer reference, card reference and terminal reference.
			CollectPointsRequest resp = new CollectPointsRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case LOAD_VOUCHER: {
			// Load voucher fills exactly the same fields as COLLECT_POINTS, only in a different
			// request class.
			LoadVoucherRequest resp = new LoadVoucherRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case DEBT_RECOVERY: {
			// Debt recovery sends the policy mode and clearing delay like PURCHASE, but no allowed
			// accounts, token data or transaction reason.
			DebtRecoveryRequest resp = new DebtRecoveryRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setUsrId(txRequest.getUserId());
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setNgvMode(ngvMode);
				transactionData.setNgvClearingDelay(ngvClearingDelay);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case ACCOUNT_VERIFICATION: {
			// Account verification carries no amount; its transaction data holds the reason, the
			// token data and the full identifier set, including sequence and original date.
			NonFinTransactionRequest2 resp = new NonFinTransactionRequest2();
			resp.setCustomerData(customerData);

			if (transactionData != null) {
				transactionData.setTransactionReason(transactionTerminalReason);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTransRef(transId);
				transactionData.setTransSeq(transSeq);
				transactionData.setTrmTransRef(trmTransSeq);
				transactionData.setTrxOriginalDate(transOriginDate);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case LOAD: {
			// LOAD attaches merchant options through setMerchantOptions, and its transaction data
			// matches the REFUNDING case field for field.
			LoadTransactionRequest resp = new LoadTransactionRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptions(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTransRef(transId);
				transactionData.setTrmTransRef(trmTransSeq);
				transactionData.setTrxOriginalDate(transOriginDate);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case REFUNDING: {
			// Refunding requires the acquirer transaction reference before anything is built;
			// otherwise it fills the same fields as LOAD.
			if (paymentRefNum == null) {
				throw new IllegalArgumentException("acqTransRef is null");
			}
			RefundingRequest resp = new RefundingRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setCustomerData(customerData);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqId(acqId);
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTransRef(transId);
				transactionData.setTrmTransRef(trmTransSeq);
				transactionData.setTrxOriginalDate(transOriginDate);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case FUNDING: {
			// Funding, unload and card activation share the widest flag set, including policy
			// mode, clearing delay and transaction reason, but none of them sends the acquirer id.
			FundingRequest resp = new FundingRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setNgvMode(ngvMode);
				transactionData.setNgvClearingDelay(ngvClearingDelay);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTransactionReason(transactionTerminalReason);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case UNLOAD: {
			// Unload requires the acquirer transaction reference before building; its fields
			// otherwise match FUNDING.
			if (paymentRefNum == null) {
				throw new IllegalArgumentException("acqTransRef is null");
			}
			UnloadRequest resp = new UnloadRequest();
			resp.setAmount(toBaseAmount(txRequest.getAmount()));
			resp.setMerchantOptionList(merchantOptions);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setNgvMode(ngvMode);
				transactionData.setNgvClearingDelay(ngvClearingDelay);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTransactionReason(transactionTerminalReason);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		case ACTIVATE_CARD: {
			// Card activation sends no amount and is the only one of these three that includes the
			// transaction sequence.
			ActivateCardRequest resp = new ActivateCardRequest();
			resp.setMerchantOptionList(merchantOptions);
			resp.setLanguage(language);

			if (transactionData != null) {
				transactionData.setDccAllowed(requestTxData.getDccAllowed());
				transactionData.setPartialApprovalAllowed(requestTxData.getPartialApprovalAllowed());
				transactionData.setTipAllowed(tipAllow);
				transactionData.setInstallmentAllowed(requestTxData.getInstallmentAllowed());
				transactionData.setDeferredAuthInd(requestTxData.getDeferredAuthInd());
				transactionData.setMultiCurrencyFlag(multiCurrencyFlag);
				transactionData.setNgvMode(ngvMode);
				transactionData.setNgvClearingDelay(ngvClearingDelay);
				transactionData.setCvc2(requestTxData.getCvc2());
				transactionData.setAppExpirationDate(appExpirationDate);
				transactionData.setTransactionReason(transactionTerminalReason);
				transactionData.setTokenPan(tokenPan);
				transactionData.setTokenPanType(tokenPanType);

				// combine
				transactionData.setAcqTransRef(paymentRefNum);
				transactionData.setCardRef(cardReference);
				transactionData.setTransSeq(transSeq);
				transactionData.setTrmTransRef(trmTransSeq);
				resp.setTransactionData(transactionData);
			}
			return resp;
		}
		default:
			// Any transaction type without a case here is rejected with an
			// IllegalArgumentException that has no message.
			throw new IllegalArgumentException();
		}
	}

	/**
	 * convert Amount
	 *
	 * @param rec Amount
	 * @return Amount
	 */
	public static UnitAmountDiscount toUnitAmountDiscount(final app.payment.data.Amount rec) {
		// Same three fields as the other amount converters; toItemList fills it from the item's
		// surcharge.
		UnitAmountDiscount resp = new UnitAmountDiscount();
		resp.setCurrency(rec.getCurrency().code);
		resp.setAmount(rec.getAmount());
		resp.setExponent((long) rec.getExponent());
		return resp;
	}

	/**
	 * convert Amount
	 *
	 * @param rec Amount
	 * @return Amount
	 */
	public static UnitAmountGross toUnitAmountGross(final app.payment.data.Amount rec) {
		// Same three fields as the other amount converters; toItemList fills it from the item's
		// discount amount.
		UnitAmountGross resp = new UnitAmountGross();
		resp.setCurrency(rec.getCurrency().code);
		resp.setAmount(rec.getAmount());
		resp.setExponent((long) rec.getExponent());
		return resp;
	}

	/**
	 * Transforms data structure into actual TalteZa request message.
	 *
	 * @param host         terminal host reference
	 * @return valid TalteZa request
	 * @throws TerminalException terminal configuration is malformed
	 */
	public static AdminLoginRequest toAdminLoginRequest(final Terminal host) throws TerminalException {
		// Settings come from getSettings and capabilities from getFeatures. Capabilities may be
		// null and are then ignored; when present they can only switch auto commit and persistent
		// state off, never on.
		TerminalConfig3 appSettings = host.getSettings();
		EnumSet<Feature> allowedServices = appSettings.getOptions();
		AdminLoginRequest req = new AdminLoginRequest();

		// populate main features
		req.setIntegratorId(appSettings.getTerminalModel());
		// The terminal limit setting is widened to long and sent as manufacturer flags; the
		// integrator id set above comes from the terminal model.
		req.setManufacturerFlags((long) appSettings.getTerminalLimit());
		req.setPosId(host.getPosId());

		// populate print options
		if (!host.getPrintOptions().isEmpty()) {
			// The print option list is created only when there are entries, so an empty set leaves
			// the element out. Each entry maps its flags to a bitmask, its format and recipient to
			// protocol names, and its width to long.
			PrintOptionList args = new PrintOptionList();
			for (app.payment.data.PrintOptions rec : host.getPrintOptions()) {
				PrintOptions opt = new PrintOptions();
				opt.setPrintFlags((long) SuppressFlagCodec.toBitmask(rec.getPrintFlags()));
				opt.setPrintFormat(PrintModeCodec.toLabel(rec.getPrintFormat()));
				opt.setPrintWidth((long) rec.getPrintWidth());
				opt.setRecipient(ReceiptRecipients.nameOf(rec.getRecipient()));
				args.getPrintOptions().add(opt);
			}

			req.setPrintOptionList(args);
		}

		// start configuration of actual parameters
		boolean autoCommitEnabled = appSettings.isAutoCommit();
		if (host.getFeatures() != null) {
			// Only an explicit DISABLED support level overrides the setting, and any other level
			// keeps the configured value. getTalteza() is dereferenced, so it must be non-null
			// whenever capabilities exist.
			if (host.getFeatures().getTalteza().getAutoCommit() == TerminalCapabilities.SupportLevel.DISABLED) {
				autoCommitEnabled = false;
			}
		}

		// Options are appended in the order of the code below: protocol level first, guides
		// second, both always present, then each optional one.
		ProtocolOptionList args = new ProtocolOptionList();
		ProtocolOption fl1 = new ProtocolOption();
		fl1.setOptionType(TaltezaConfigKey.
			TALTEZA_PROTOCOL_LEVEL.value);
		int protocolCode = resolveProtocolLevel(host);
		// A zero level means none could be resolved, so login is refused with
		// API_FUNCTION_DISALLOWED and no request is returned.
		if (protocolCode == 0) {
			throw new TerminalException(ErrorCode.API_FUNCTION_DISALLOWED);
		}
		// The level is written in decimal, for example a code of 7 becomes "7".
		fl1.setText(String.format("%d", protocolCode));
		args.getProtocolOptions().add(fl1);

		// set guide flags
		ProtocolOption fl2 = new ProtocolOption();
		fl2.setOptionType(TaltezaConfigKey.TALTEZA_GUIDES.value);
		// Feature flags are written in uppercase hex without prefix, for example 26 becomes "1A".
		fl2.setText(String.format("%X", TerminalTypeFlags.toFlags(allowedServices)));
		args.getProtocolOptions().add(fl2);

		// Auto commit is sent only when disabled, so its text is always "0"; the DCC, shift,
		// shutter and tip options below follow the same pattern of appearing only when switched
		// off.
		if (!autoCommitEnabled) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_AUTO_COMMIT.value);
			fl.setText(autoCommitEnabled ? "1" : "0");
			args.getProtocolOptions().add(fl);
		}

		if (!appSettings.isDcc()) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_DCC.value);
			fl.setText(appSettings.isDcc() ? "1" : "0");
			args.getProtocolOptions().add(fl);
		}
		// Shift and shutter management options are considered only on unattended terminals.
		if (allowedServices.contains(Feature.UNATTENDED)) {
			if (!appSettings.isAutoShiftManagement()) {
				ProtocolOption fl = new ProtocolOption();
				fl.setOptionType(TaltezaConfigKey.TALTEZA_AUTO_SHIFT_MANAGEMENT.value);
				fl.setText(appSettings.isAutoShiftManagement() ? "1" : "0");
				args.getProtocolOptions().add(fl);
			}
			if (!appSettings.isAutoShutterManagement()) {
				ProtocolOption fl = new ProtocolOption();
				fl.setOptionType(TaltezaConfigKey.TALTEZA_AUTO_SHUTTER_MANAGEMENT.value);
				fl.setText(appSettings.isAutoShutterManagement() ? "1" : "0");
				args.getProtocolOptions().add(fl);
			}
		}
		// Timeout options are sent only when they differ from 60, in decimal: a card insertion
		// timeout of 90 is sent as "90", while 60 adds no option.
		if (appSettings.getCardInsertionTimeout() != 60) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_CARD_INSERTION_TIMEOUT.value);
			fl.setText(String.format("%d", appSettings.getCardInsertionTimeout()));
			args.getProtocolOptions().add(fl);
		}
		if (appSettings.getCardRemovalTimeout() != 60) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_CARD_REMOVAL_TIMEOUT.value);
			fl.setText(String.format("%d", appSettings.getCardRemovalTimeout()));
			args.getProtocolOptions().add(fl);
		}
		if (appSettings.getCommitTimeout() != 60) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_COMMIT_TIMEOUT.value);
			fl.setText(String.format("%d", appSettings.getCommitTimeout()));
			args.getProtocolOptions().add(fl);
		}
		// Partial approval, fast notification mode, closed card insert and persistent state work
		// the other way round: each is sent only when enabled, so its text is always "1".
		if (appSettings.isPartialApproval()) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_PARTIAL_APPROVAL.value);
			fl.setText(appSettings.isPartialApproval() ? "1" : "0");
			args.getProtocolOptions().add(fl);
		}
		// The proceed timeout needs PETROL as well as a value other than 60.
		if ((allowedServices.contains(Feature.PETROL)) && (appSettings.getProceedTimeout() != 60)) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_PROCEED_TIMEOUT.value);
			fl.setText(String.format("%d", appSettings.getProceedTimeout()));
			args.getProtocolOptions().add(fl);
		}
		if (allowedServices.contains(Feature.GASTRO)) {
			// The tip option is sent only for gastro terminals whose settings do not allow tips.
			if (!appSettings.isTipAllowed()) {
				ProtocolOption fl = new ProtocolOption();
				fl.setOptionType(TaltezaConfigKey.TALTEZA_TIP.value);
				fl.setText(appSettings.isTipAllowed() ? "1" : "0");
				args.getProtocolOptions().add(fl);
			}
		}
		if (allowedServices.contains(Feature.AUSTRIAN_USE_CASES)) {
			// Fast notification mode is considered only with AUSTRIAN_USE_CASES.
			if (appSettings.isFastNtfMode()) {
				ProtocolOption fl = new ProtocolOption();
				fl.setOptionType(TaltezaConfigKey.TALTEZA_FAST_NTF_MODE.value);
				fl.setText(appSettings.isFastNtfMode() ? "1" : "0");
				args.getProtocolOptions().add(fl);
			}
		}
		// The QrcTimeout option is compared against 600 and the late check-in timeout below
		// against 0; both need VALUE_ADDED_SERVICES.
		if (allowedServices.contains(Feature.VALUE_ADDED_SERVICES) && (appSettings.getQrcTimeout() != 600)) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_QRCTIMEOUT.value);
			fl.setText(String.format("%d", appSettings.getQrcTimeout()));
			args.getProtocolOptions().add(fl);
		}
		if (allowedServices.contains(Feature.VALUE_ADDED_SERVICES) && (appSettings.getLateCheckinTimeout() != 0)) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_LATE_CHECKIN_TIMEOUT.value);
			fl.setText(String.format("%d", appSettings.getLateCheckinTimeout()));
			args.getProtocolOptions().add(fl);
		}
		if (appSettings.isAllowClosedCardInsert()) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_ALLOW_CLOSED_CARD_INSERT.value);
			fl.setText(appSettings.isAllowClosedCardInsert() ? "1" : "0");
			args.getProtocolOptions().add(fl);
		}

		// As with auto-commit, capabilities can only turn persistent state off. getTalteza() is
		// dereferenced whenever capability information exists.
		boolean statefulIntegration = appSettings.isPersistentState();
		if (host.getFeatures() != null) {
			if (!host.getFeatures().getTalteza().getPersistentState()) {
				statefulIntegration = false;
			}
		}
		if (statefulIntegration) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_PERSISTENT_STATE.value);
			fl.setText(statefulIntegration ? "1" : "0");
			args.getProtocolOptions().add(fl);
		}

		// Third party app flags are encoded by AppFlagMapper and written in uppercase hex, only
		// with VALUE_ADDED_SERVICES and at least one flag.
		if (allowedServices.contains(Feature.VALUE_ADDED_SERVICES) && !host.getFlags().isEmpty()) {
			ProtocolOption fl = new ProtocolOption();
			fl.setOptionType(TaltezaConfigKey.TALTEZA_THIRD_PARTY_APPS.value);
			fl.setText(String.format("%X", AppFlagMapper.encodeFlags(host.getFlags())));
			args.getProtocolOptions().add(fl);
		}
		req.setProtocolOptionList(args);
		return req;
	}

	/**
	 * Calculates protocol level.
	 *
	 * @param host terminal host
	 * @return highest protocol level ID or zero
	 */
	public static int resolveProtocolLevel(final Terminal host) {
		// Starts at 0 and keeps the largest code seen, so the result is the code of the highest
		// level considered, or 0 when none is considered.
		int protocolLevel = 0;
		TerminalConfig appSettings = host.getFeatures();
		if (appSettings == null) {
			// Without capability information every known ProtocolLevel is assumed; for example
			// codes 1, 2 and 3 would give 3.
			for (ProtocolLevel pl : ProtocolLevel.values()) {
				protocolLevel = Math.max(protocolLevel, ProtocolVersionCodec.toCode(pl));
			}
		} else {
			// An empty list means the terminal reports no level. Returning 0 here keeps it from
			// falling back to the full set above, and toAdminLoginRequest turns 0 into
			// API_FUNCTION_DISALLOWED.
			if (host.getFeatures().getTalteza().getProtocolLevels().isEmpty()) {
				return 0;
			}
			// Otherwise only the levels the terminal reports count, and the maximum is taken by
			// code, not by enum order or list order.
			for (ProtocolLevel it : host.getFeatures().getTalteza().getProtocolLevels()) {
				protocolLevel = Math.max(protocolLevel, ProtocolVersionCodec.toCode(it));
			}
		}

		return protocolLevel;
	}
}
