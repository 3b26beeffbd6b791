package app.convert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import app.payment.data.ParameterMap;
import app.payment.data.AmountAdjustment;
import app.payment.data.Terminal;
import app.payment.data.ItemsResult;
import app.payment.data.ReceiptLine;
import app.payment.data.ItemDetails;
import app.payment.data.DiscountedAmount2;
import app.payment.data.LoyaltyInfo;
import app.payment.data.CardData;
import app.payment.data.CardCommand;
import app.payment.data.RequestBuilder;
import app.payment.data.TrackData;
import app.payment.data.Timestamp;
import app.payment.data.TransactionSummary;
import app.payment.data.Ep2AuthData;
import app.payment.data.BrandTotals;
import app.payment.data.Counters;
import app.payment.data.TransactionRecord;
import app.payment.data.ReceiptValue;
import app.payment.data.ReceiptItem;
import app.payment.data.TransactionSummary2;
import app.payment.data.ReportData;
import app.payment.data.Amount;
import app.payment.data.RatedAmount;
import app.payment.data.ImageData;
import app.payment.data.DiscountedAmount;
import app.payment.data.ErrorInfo;
import app.payment.data.ResponseBuilder;
import app.payment.data.ResultEnricher;
import app.payment.data.ReceiptData;
import app.payment.data.CardInfo;

import app.domain.TransactionType;
import app.domain.InterfaceType;
import app.domain.ParameterGroup;
import app.domain.CardBrand;
import app.domain.ShiftType;
import app.domain.Currency;
import app.domain.DataTag;

import app.terminal.codes.ResultCodeCodec;
import app.terminal.codes.AccountTypeCodec;
import app.terminal.codes.CardBrandCodec;
import app.terminal.codes.TransactionFieldCodec;
import app.terminal.codes.WolModeCodec;
import app.terminal.codes.CvmMethodCodes;
import app.terminal.codes.DataElementCodes;
import app.terminal.codes.TransactionTypeCodes;
import app.terminal.codes.ImageFormatMapper;
import app.terminal.codes.OperationMapper;
import app.terminal.codes.SchemeMapper;
import app.terminal.codes.AuthMethodMapper;
import app.terminal.codes.ReaderResults;
import app.terminal.codes.ReceiptRecipients;
import app.terminal.codes.PosEntryModeCodec;
import app.terminal.codes.ShiftTypeCodec;
import app.terminal.codes.CampaignFailureCodec;
import app.terminal.codes.ReceiptLocationCodec;
import app.terminal.codes.TransactionTypeCodec;
import app.terminal.codes.InterfaceTypeCodec;

import app.logging.LogSettings;

import payment.routing.SixTrxRefNum;

import xml.DateTime;

import talteza.messages.AdditionalErrorInfo;
import talteza.messages.AdditionalInfoItem;
import talteza.messages.AdditionalInfoList;
import talteza.messages.AmountDcc;
import talteza.messages.AmountDiscount;
import talteza.messages.AmountDue;
import talteza.messages.AmountGross;
import talteza.messages.AmountOther;
import talteza.messages.AmountSaldo;
import talteza.messages.AmountTax;
import talteza.messages.AmountTip;
import talteza.messages.AmountTotal;
import talteza.messages.CardTrackData;
import talteza.messages.CommandResponse;
import talteza.messages.CommandResponseList;
import talteza.messages.Counter;
import talteza.messages.CounterList;
import talteza.messages.ErrorInfoList;
import talteza.messages.FinalAmount;
import talteza.messages.Item;
import talteza.messages.ItemQuantity;
import talteza.messages.LogProvider;
import talteza.messages.LogProviders;
import talteza.messages.LoyaltyCashbackAmount;
import talteza.messages.LoyaltyCoupon;
import talteza.messages.LoyaltyDiscount;
import talteza.messages.LoyaltyInformation;
import talteza.messages.LoyaltyItem;
import talteza.messages.MobileTopupValue;
import talteza.messages.NativeError;
import talteza.messages.PpInfo;
import talteza.messages.Basket;
import talteza.messages.Receipt;
import talteza.messages.ReceiptItems;
import talteza.messages.SignatureResponse;
import talteza.messages.SurchargeAmount;
import talteza.messages.TransactionInformation;
import talteza.messages.TransactionTotal;
import talteza.messages.TrxDetail;
import talteza.messages.UnitAmountDiscount;
import talteza.messages.UnitAmountGross;
import talteza.messages.VasCheckoutInformation;
import talteza.messages.VasInformation;
import talteza.messages.VasInformationList;
import talteza.messages.PrintData;

/**
 * Static converters from EP2 XML message objects to the internal terminal/payment domain model classes.
 *
 * Methods with the {@code OrNull} suffix return {@code null} for a {@code null} source; methods with the
 * {@code OrEmpty} suffix return an empty map for a {@code null} source.
 */
public final class ModelConverter {

    // ─── Null-safe convenience wrappers ──────────────────────────────────────

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(LoyaltyCashbackAmount)}. */
    public static Amount toAmountOrNull(LoyaltyCashbackAmount amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmountAdjustment(FinalAmount)}. */
    public static AmountAdjustment toAmountAdjustmentOrNull(FinalAmount amount) {
        if (amount == null)
            return null;
        return toAmountAdjustment(amount);
    }


    /**
     * Converts a tip amount from the EP2 wire-format {@link AmountTip} to the domain {@link Amount} value object.
     */
    public static Amount toAmount(AmountTip amount) {
        // Amount, currency and exponent must all be present. A missing amount or exponent fails
        // with NullPointerException.
        return new Amount(amount.getValue().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(AmountTip)}. */
    public static Amount toAmountOrNull(AmountTip amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }

    /**
     * Converts an EP2 {@link Basket} to the {@link ItemsResult} table schema.
     *
     * Each EP2 {@link Item} is mapped to an {@link ItemDetails} entry, preserving all line-item details
     * (amounts, tax, quantity, loyalty ID, petrol pump number, etc.) plus the aggregate {@code loyaltyAuthResult}.
     */
    public static ItemsResult toItemsResult(Basket basket) {
        // Items keep the basket's order, and each source item yields exactly one ItemDetails. An
        // empty basket gives an empty item list with only the loyalty result set.
        ItemsResult en = new ItemsResult();
        en.setLoyaltyAuthResult(basket.getLoyaltyAuthResult());
        Iterator<Item> itemsIterator = basket.getItems().iterator();
        while (itemsIterator.hasNext()) {
            Item po = itemsIterator.next();
            ItemDetails dto = new ItemDetails();
            dto.setAmount(toAmountOrNull(po.getAmount()));
            dto.setFuelType(toDiscountedAmountOrNull(po.getAmountDiscount()));
            dto.setAmountTax(toAmountOrNull(po.getAmountTax()));
            dto.setAmountTotal(toAmountOrNull(po.getAmountTotal()));
            dto.setTaxRate(toAmountOrNull(po.getAmountGross()));
            dto.setAmountSurcharge(toAmountOrNull(po.getUnitAmountDiscount()));
            dto.setAmountDiscount(toAmountOrNull(po.getUnitAmountGross()));
            dto.setAuthResult(po.getItemAuthResult());
            dto.setItemId(po.getItemId());
            dto.setItemQuantity(toCardInfoOrNull(po.getItemQuantity()));
            dto.setLoyaltyId(po.getLoyaltyId());
            dto.setProdDescription(po.getProdDescription());
            // A missing pump number stays null rather than becoming 0, so absent and pump zero
            // remain distinct.
            dto.setPetrolPumpNumber(po.getPetrolPumpNumber() != null ? po.getPetrolPumpNumber().intValue() : null);
            en.getItems().add(dto);
        }

        return en;
    }

    /** Returns {@code null} when {@code basket} is {@code null}; otherwise delegates to {@link #toItemsResult(Basket)}. */
    public static ItemsResult toItemsResultOrNull(Basket basket) {
        if (basket == null)
            return null;
        return toItemsResult(basket);
    }

    /**
     * Converts a full EP2 card data record to the domain {@link CardData} value object.
     * Track data entries and loyalty information entries are copied into a {@link java.util.List} and a
     * {@link java.util.Map}.
     */
    public static CardData toCardData(talteza.messages.CardData cardData) {
        // Every track entry needs a track number, and a missing one fails on conversion to int.
        List<TrackData> tracks = new ArrayList<TrackData>();
        Iterator<CardTrackData> cardTrackDataListIterator = cardData.getCardTrackDataList().iterator();
        while (cardTrackDataListIterator.hasNext()) {
            CardTrackData cardTrackData = cardTrackDataListIterator.next();
            TrackData td = new TrackData(cardTrackData.getTrackNum().intValue(), cardTrackData.getTrackData());
            tracks.add(td);
        }

        // Keyed by loyalty info type, so a later entry with the same type overwrites an earlier
        // one. The map stays empty, not null, when the card has no loyalty list.
        Map loyaltyInfos = new HashMap();
        if (cardData.getLoyaltyInformationList() != null) {
            Iterator<LoyaltyInformation> loyaltyInformationsIterator = cardData.getLoyaltyInformationList().getLoyaltyInformation().iterator();
            while (loyaltyInformationsIterator.hasNext()) {
                LoyaltyInformation loyaltyInformation = loyaltyInformationsIterator.next();

                loyaltyInfos.put(loyaltyInformation.getLoyaltyInfoType(), loyaltyInformation.getLoyaltyData());
            }
        }

        // An absent encryption key index becomes 0, while absent card and terminal country codes
        // stay null. The other fields are either copied or decoded by their codecs.
        CardData cd = new CardData(PosEntryModeCodec.fromCode(cardData.getPosEntryMode()), cardData.getAid(), cardData.getAccount(), cardData.getCardNumber(), cardData.getCardNumberPrintable(),
            cardData.getCardNumberPrintableCardholder(), cardData.getCardNumberEnc(), cardData.getCardNumberEncKeyIndex() != null ? cardData.getCardNumberEncKeyIndex().intValue() : 0,
            toTimestampOrNull(cardData.getCardExpiryDate()), cardData.getBrandName(), cardData.getTenderName(), tracks, loyaltyInfos, cardData.getCardRef(),
            ReceiptLocationCodec.fromLabel(cardData.getProcessingDisposition()), cardData.getLanguage(), cardData.getCardCountryCode() != null ? Integer.valueOf(cardData.getCardCountryCode().intValue()) : null,
            cardData.getTerminalCountryCode() != null ? Integer.valueOf(cardData.getTerminalCountryCode().intValue()) : null, cardData.getUid(), cardData.getAsrpd(),
            CardBrandCodec.fromLabel(cardData.getCardProductType()), cardData.getCardType(), cardData.getCardholder(), AccountTypeCodec.accountTypeFromName(cardData.getAccountType()), cardData.getEmvPar(),
            cardData.getTokenPan(), SchemeMapper.fromName(cardData.getTokenPanType()));
        return cd;
    }

    /** Returns {@code null} when {@code cardData} is {@code null}; otherwise delegates to {@link #toCardData(talteza.messages.CardData)}. */
    public static CardData toCardDataOrNull(talteza.messages.CardData cardData) {
        if (cardData == null)
            return null;
        return toCardData(cardData);
    }

    /**
     * Converts the EP2 VAS checkout information to an internal {@link ReportData} value object.
     *
     * Optional sub-lists (coupon list, loyalty information list, VAS information list) are iterated and
     * their elements converted individually.
     */
    public static ReportData toReportData(VasCheckoutInformation checkoutInformation) {
        // Each of the three lists stays null when its source list is absent, and is empty when the
        // source list is present but empty, so callers can tell the two apart.
        List<ReceiptLine> dis = null;

        if (checkoutInformation.getLoyaltyCouponList() != null) {
            dis = new ArrayList<ReceiptLine>();

            Iterator<LoyaltyCoupon> loyaltyCouponListIterator = checkoutInformation.getLoyaltyCouponList().getLoyaltyCoupons().iterator();
            while (loyaltyCouponListIterator.hasNext()) {
                LoyaltyCoupon loyaltyCoupon = loyaltyCouponListIterator.next();
                dis.add(toReceiptLine(loyaltyCoupon));
            }

        }
        List<LoyaltyInfo> infos = null;

        if (checkoutInformation.getLoyaltyInformationList() != null) {
            infos = new ArrayList<LoyaltyInfo>();

            Iterator<LoyaltyInformation> loyaltyInformationsIterator = checkoutInformation.getLoyaltyInformationList().getLoyaltyInformation().iterator();
            while (loyaltyInformationsIterator.hasNext()) {
                LoyaltyInformation loyaltyInformation = loyaltyInformationsIterator.next();

                infos.add(toLoyaltyInfo(loyaltyInformation));
            }

        }

        List<ParameterMap> vasInfos = null;
        if (checkoutInformation.getVasInformationList() != null) {
            vasInfos = new ArrayList<ParameterMap>();

            Iterator<VasInformationList> vasListIterator = checkoutInformation.getVasInformationList().iterator();
            while (vasListIterator.hasNext()) {
                VasInformationList vasList = vasListIterator.next();
                vasInfos.add(toParameterMap(vasList));
            }
        }

        return new ReportData(dis, infos, checkoutInformation.getProvideBasketFlag(), vasInfos);
    }

    /**
     * Converts a list of EP2 card command responses to a list of {@link CardCommand} entries.
     */
    public static List<CardCommand> toCardCommands(CommandResponseList responseList) {
        // Results keep the order of the responses as received.
        List<CardCommand> commandResults = new ArrayList<CardCommand>();
        Iterator<CommandResponse> cardCommandsIterator = responseList.getCommandResponses().iterator();
        while (cardCommandsIterator.hasNext()) {
            CommandResponse cardCommand = cardCommandsIterator.next();

            // The order number is required. The response type is decoded through ReaderResults,
            // and card response, UID and ATR are copied unchanged.
            CardCommand cardCommandResult = new CardCommand(cardCommand.getOrderNumber().intValue(), ReaderResults.resultOf(cardCommand.getResponseType()), cardCommand.getCardResponse(),
                cardCommand.getUid(), cardCommand.getAtr());
            commandResults.add(cardCommandResult);
        }

        return commandResults;
    }

    /** Returns {@code null} when {@code counterList} is {@code null}; otherwise delegates to {@link #toCounters(CounterList)}. */
    public static Counters toCountersOrNull(CounterList counterList) {
        if (counterList == null)
            return null;
        return toCounters(counterList);
    }

    /**
     * Converts the EP2 {@link CounterList} response (terminal counters per card brand) to the
     * domain {@link Counters} value object.
     *
     * The conversion drills down three levels:
     * <ol>
     *   <li>{@link Counter} → {@link BrandTotals}: card brand, acquirer ID, transaction counts</li>
     *   <li>{@link TransactionTotal} → {@link TransactionSummary}: currency + exponent + summary</li>
     *   <li>{@link TrxDetail} → {@link TransactionSummary2}: per-type count, amounts, tip, markup</li>
     * </ol>
     * The sequence counter falls back to the period counter when the actual counter is absent.
     */
    public static Counters toCounters(CounterList counterList) {
        List<BrandTotals> brandTotals = new ArrayList<BrandTotals>();
        Iterator<Counter> countersIterator = counterList.getCounters().iterator();
        while (countersIterator.hasNext()) {
            Counter ic = countersIterator.next();

            List<TransactionSummary> transactionTotals = new ArrayList<TransactionSummary>();
            Iterator<TransactionTotal> totalsIterator = ic.getTotals().iterator();
            while (totalsIterator.hasNext()) {
                TransactionTotal tt = totalsIterator.next();
                // The total's currency and exponent are reused for every detail amount beneath it,
                // so detail, tip and other amounts share the total's scale.
                Currency currency = Currency.fromCode(tt.getCurrency());
                int exponent = tt.getExponent().intValue();
                List<TransactionSummary2> transactionSummary2s = new ArrayList<TransactionSummary2>();
                Iterator<TrxDetail> trxDetailsIterator = tt.getTrxDetails().iterator();
                while (trxDetailsIterator.hasNext()) {
                    TrxDetail tds = trxDetailsIterator.next();
                    boolean dccFlag = tds.getDccFlag();
                    TransactionType transactionType = TransactionTypeCodec.transactionTypeFromName(tds.getTransactionType());
                    // The count is required, and a missing count fails on conversion.
                    int detailCount = tds.getCount().intValue();
                    long detailSum = tds.getAmountSum();
                    Amount detailAmount = new Amount(detailSum, currency, exponent);
                    // Tip and other sums are optional. When absent, the amount is null rather than
                    // a zero amount.
                    Amount detailTip = null;
                    if (tds.getAmountSumTip() != null) {
                        long detailTipSum = tds.getAmountSumTip();
                        detailTip = new Amount(detailTipSum, currency, exponent);
                    }

                    Amount detailOther = null;
                    if (tds.getAmountSumOther() != null) {
                        long detailOtherSum = tds.getAmountSumOther();
                        detailOther = new Amount(detailOtherSum, currency, exponent);
                    }

                    String aid = tds.getAid();
                    Long markup = tds.getMarkup();
                    Long markupExponent = tds.getMarkupExponent();
                    TransactionSummary2 trxDetailSums = new TransactionSummary2(dccFlag, transactionType, detailCount, detailAmount, detailTip, detailOther, aid,
                        markup, markupExponent);
                    transactionSummary2s.add(trxDetailSums);
                }

                int totalCount = tt.getCount().intValue();
                long totalSum = tt.getAmountSum();
                Amount totalAmount = new Amount(totalSum, currency, exponent);
                Amount totalTip = null;
                // The same rule applies to totals: absent tip or other sums give null amounts.
                if (tt.getAmountSumTip() != null) {
                    long totalTipSum = tt.getAmountSumTip();
                    totalTip = new Amount(totalTipSum, currency, exponent);
                }

                Amount totalOther = null;
                if (tt.getAmountSumOther() != null) {
                    long totalOtherSum = tt.getAmountSumOther();
                    totalOther = new Amount(totalOtherSum, currency, exponent);
                }

                // This re-reads the same currency and exponent used above, which the summary
                // stores alongside the converted amounts.
                Currency totalCurrency = Currency.fromCode(tt.getCurrency());
                int totalExponent = tt.getExponent().intValue();
                TransactionSummary transactionTotal = new TransactionSummary(totalCount, totalAmount, totalTip, totalOther, transactionSummary2s,
                    totalCurrency, totalExponent);
                transactionTotals.add(transactionTotal);
            }

            String brandName = ic.getBrandName();
            // Counters produced here are always tagged as EP2, whatever the card brand.
            InterfaceType interfaceType = InterfaceType.EP2;
            CardBrand cardBrand = CardBrandCodec.fromLabel(ic.getCardProductType());
            long acqId = ic.getAcqId().intValue();
            int count = ic.getCount().intValue();
            int countDcc = ic.getCountDcc().intValue();
            int countForeign = ic.getCountForeign().intValue();
            BrandTotals brandTotal = new BrandTotals(brandName, interfaceType, cardBrand, acqId, count, countDcc, countForeign, transactionTotals);
            brandTotals.add(brandTotal);
        }

        ShiftType counterType = ShiftTypeCodec.fromLabel(counterList.getCounterType());
        // The actual sequence counter wins, and the period counter is used only when it is absent.
        // If both are absent, this fails with NullPointerException.
        int seqCounter = (counterList.getActSeqCounter() != null ? counterList.getActSeqCounter() : counterList.getPeriodSeqCounter()).intValue();
        Counters msc = new Counters(counterType, seqCounter, brandTotals);
        return msc;
    }

    /** Returns {@code null} when {@code quantity} is {@code null}; otherwise delegates to {@link #toCardInfo(ItemQuantity)}. */
    public static CardInfo toCardInfoOrNull(ItemQuantity quantity) {
        if (quantity == null)
            return null;
        return toCardInfo(quantity);
    }

    /**
     * Converts a line-item quantity from the EP2 wire format to the domain {@link Quantity} value object.
     * The quantity type is stored verbatim.
     */
    public static CardInfo toCardInfo(ItemQuantity quantity) {
        // Value and exponent are required. The quantity type string is passed through without
        // decoding.
        return new CardInfo(quantity.getValue().intValue(), quantity.getExponent().intValue(), quantity.getItemQuantityType());
    }

    /**
     * Searches a {@link LogProviders} list for the first entry of type {@code TIMAPI}
     * and converts it to a {@link LogSettings} instance; an {@code ALL:} entry in its setup sets the log level.
     * Returns {@code null} when no TIM-API log provider is present.
     */
    public static LogSettings findLogRule(LogProviders logProviders) {
        // Only the first provider whose type maps to TIMAPI is used. Later matches are ignored.
        Iterator<LogProvider> rulesIterator = logProviders.getLogProviders().iterator();
        while (rulesIterator.hasNext()) {
            LogProvider provider = rulesIterator.next();
            if (app.terminal.codes.CardData.fromValue(provider.getProviderType()) != app.terminal.codes.CardData.TIMAPI)
                continue;
            LogSettings ret = new LogSettings(provider.getUrl(), provider.getCertificateFingerprint(), toTimestampOrNull(provider.getTraceStart()), toTimestampOrNull(provider.getTraceEnd()));
            // The setup is split on single spaces. Each token starting with ALL: sets the level
            // from the rest of the token, so with several such tokens the last one wins. Example:
            // "ALL:FINE" sets Level.FINE. Level.parse throws IllegalArgumentException for an
            // unknown name, and a null setup string fails here too. With no ALL: token, the level
            // is left untouched.
            String[] ps = provider.getTraceLogActSetup().split(" ");
            for (String val : ps) {
                if (!val.startsWith("ALL:"))
                    continue;
                ret.level = Level.parse(val.substring("ALL:".length()));
            }

            return ret;
        }

        // No TIMAPI provider, including an empty provider list, gives null.
        return null;
    }

    /**
     * Converts a single EP2 {@link LoyaltyCoupon} to a {@link ReceiptLine}.
     */
    public static ReceiptLine toReceiptLine(LoyaltyCoupon coupon) {
        // The coupon index is required. A missing currency stays null and a missing exponent
        // becomes 0.
        ReceiptLine rfd = new ReceiptLine(coupon.getCouponIndex().intValue(), coupon.getCouponId(), coupon.getCurrency() != null ? Currency.fromCode(coupon.getCurrency()) : null,
            coupon.getExponent() != null ? coupon.getExponent().intValue() : 0, CampaignFailureCodec.fromLabel(coupon.getCouponRejectionReason()));
        return rfd;
    }

    /**
     * Converts an EP2 {@link LoyaltyDiscount} element to a {@link DiscountedAmount2} value object.
     */
    public static DiscountedAmount2 toOption(LoyaltyDiscount discount) {
        // The discount value is passed as an int, unlike the amounts elsewhere here, which are
        // passed as long.
        return new DiscountedAmount2(discount.getValue().intValue(), Currency.fromCode(discount.getCurrency()), discount.getExponent().intValue(), discount.getDiscountDescription());
    }

    /**
     * Converts an EP2 {@link LoyaltyInformation} element to a {@link LoyaltyInfo} value object,
     * decoding the loyalty function type to an {@link OperationMapper} constant.
     */
    public static LoyaltyInfo toLoyaltyInfo(LoyaltyInformation information) {
        // Loyalty data, info type and number are copied, and only the function type is decoded.
        return new LoyaltyInfo(information.getLoyaltyData(), information.getLoyaltyInfoType(), OperationMapper.fromName(information.getLoyaltyFunctionType()), information.getLoyaltyNumber());
    }

    /**
     * Converts an EP2 {@link LoyaltyItem} (line-item level) to an internal {@link RequestBuilder}.
     *
     * Discount list → {@code receiptLines} list; coupon list → {@code printLines} list.
     */
    public static RequestBuilder toRequestBuilder(LoyaltyItem item) {
        // Absent discount or coupon lists add nothing. Present ones are appended to the builder's
        // lists in their received order.
        RequestBuilder aod = new RequestBuilder();
        aod.setHeader(item.getItemId());
        aod.setReference(item.getProdDescription());
        aod.setAmount(toAmountOrNull(item.getAmount()));
        aod.setCardInfo(toCardInfoOrNull(item.getItemQuantity()));
        aod.setTip(toAmountOrNull(item.getAmountTotal()));
        if (item.getLoyaltyDiscountList() != null) {
            Iterator<LoyaltyDiscount> loyaltyDiscountsIterator = item.getLoyaltyDiscountList().getItems().iterator();
            while (loyaltyDiscountsIterator.hasNext()) {
                LoyaltyDiscount disc = loyaltyDiscountsIterator.next();

                aod.getReceiptLines().add(toOption(disc));
            }

        }

        if (item.getLoyaltyCouponList() != null) {
            Iterator<LoyaltyCoupon> loyaltyCouponListIterator = item.getLoyaltyCouponList().getLoyaltyCoupons().iterator();
            while (loyaltyCouponListIterator.hasNext()) {
                LoyaltyCoupon cp = loyaltyCouponListIterator.next();
                aod.getPrintLines().add(toReceiptLine(cp));
            }

        }

        return aod;
    }

    /**
     * Converts an EP2 {@link MobileTopupValue} response to the internal {@link ResponseBuilder},
     * mapping issuer name, expiry date, card reference, and amounts.
     */
    public static ResponseBuilder toResponseBuilder(MobileTopupValue topupValue) {
        ResponseBuilder rd = new ResponseBuilder();
        rd.setHeader(topupValue.getIssuerName());
        // The timestamp is set only when an expiration date is present.
        if (topupValue.getAppExpirationDate() != null) {
            rd.setTimestamp(toTimestamp(topupValue.getAppExpirationDate()));
        }

        rd.setReference(topupValue.getCardRef());
        // Amounts are appended only when the amount list is present, and keep their order.
        if (topupValue.getAmounts() != null) {
            Iterator<talteza.messages.Amount> amountsIterator = topupValue.getAmounts().iterator();
            while (amountsIterator.hasNext()) {
                talteza.messages.Amount amount = amountsIterator.next();
                rd.getAmounts().add(toAmount(amount));
            }

        }

        return rd;
    }

    /**
     * Converts an EP2 {@link NativeError} to the internal {@link ErrorInfo} value object.
     */
    public static ErrorInfo toErrorInfo(NativeError error) {
        // The error code is required. Message and source are copied as received.
        return new ErrorInfo(error.getErrorMessage(), error.getErrorSource(), error.getErrorCode().intValue());
    }

    /** Returns {@code null} when {@code error} is {@code null}; otherwise delegates to {@link #toErrorInfo(NativeError)}. */
    public static ErrorInfo toErrorInfoOrNull(NativeError error) {
        if (error == null)
            return null;
        return toErrorInfo(error);
    }

    /**
     * Converts an EP2 payment-protocol information element ({@link PpInfo}) to an internal
     * {@link Ep2AuthData} value object.
     */
    public static Ep2AuthData toEp2AuthData(PpInfo ppInfo) {
        // The protocol is decoded with the OrNull lookup, and the three EP2 fields are copied as
        // received.
        return new Ep2AuthData(InterfaceTypeCodec.fromLabelOrNull(ppInfo.getPaymentProtocol()), ppInfo.getPpEp2TransSeqCntOrig(), ppInfo.getPpEp2AuthReslt(), ppInfo.getPpEp2AuthRespC());
    }

    /** Returns {@code null} when {@code ppInfo} is {@code null}; otherwise delegates to {@link #toEp2AuthData(PpInfo)}. */
    public static Ep2AuthData toEp2AuthDataOrNull(PpInfo ppInfo) {
        if (ppInfo == null)
            return null;
        return toEp2AuthData(ppInfo);
    }

    /**
     * Converts EP2 print data to the application-level {@link app.payment.data.PrintData} bundle,
     * passing the converted data together with the {@link Terminal} to {@link ResultEnricher}.
     */
    public static app.payment.data.PrintData toBundle(Terminal terminal, PrintData data) {
        // Conversion runs first, then ResultEnricher applies the terminal. Use toBundleBody when
        // no terminal is at hand.
        return ResultEnricher.enrich(terminal, toBundleBody(data));
    }

    /**
     * Converts an EP2 {@link PrintData} to the base {@link app.payment.data.PrintData} without a terminal reference,
     * converting the receipts and the receipt item sections.
     */
    public static app.payment.data.PrintData toBundleBody(PrintData data) {
        // Receipts and receipt item sections are converted independently, and each keeps its
        // received order.
        List<ReceiptValue> receipts = new ArrayList<ReceiptValue>();
        List<ReceiptData> receiptDatas = new ArrayList<ReceiptData>();
        Iterator<Receipt> cardReportsIterator = data.getReceipts().iterator();
        while (cardReportsIterator.hasNext()) {
            Receipt rec = cardReportsIterator.next();

            ReceiptValue receiptValue = new ReceiptValue(ReceiptRecipients.fromName(rec.getRecipient()), rec.getText());
            receipts.add(receiptValue);
        }

        Iterator<ReceiptItems> receiptDataListIterator = data.getReceiptItems().iterator();
        while (receiptDataListIterator.hasNext()) {
            ReceiptItems recd = receiptDataListIterator.next();

            List<ReceiptItem> items = new ArrayList<ReceiptItem>();
            Iterator<talteza.messages.ReceiptItem> receiptItemsIterator = recd.getItems().iterator();
            while (receiptItemsIterator.hasNext()) {
                talteza.messages.ReceiptItem receiptItem = receiptItemsIterator.next();

                ReceiptItem convertedItem = new ReceiptItem(DataElementCodes.parse(receiptItem.getReceiptItemType()), ReceiptRecipients.fromName(receiptItem.getRecipient()),
                    receiptItem.getValue());
                items.add(convertedItem);
            }

            // Each section's type is parsed from its receipt type string, and the section owns the
            // items converted for it.
            ReceiptData receiptData = new ReceiptData(TransactionTypeCodes.parse(recd.getReceiptType()), items);
            receiptDatas.add(receiptData);
        }

        app.payment.data.PrintData dataBody = new app.payment.data.PrintData(receipts, receiptDatas);
        return dataBody;
    }

    /**
     * Converts an EP2 {@link ErrorInfoList} to a simple {@code type-string → text} map.
     */
    public static Map<String, String> toStringMap(ErrorInfoList errorInfoList) {
        // A later entry with the same type overwrites an earlier one. An empty list yields an
        // empty map.
        Map<String, String> ret = new HashMap<String, String>();
        Iterator<AdditionalErrorInfo> additionalErrorInfosIterator = errorInfoList.getAdditionalErrorInfos().iterator();
        while (additionalErrorInfosIterator.hasNext()) {
            AdditionalErrorInfo te = additionalErrorInfosIterator.next();
            ret.put(te.getType(), te.getText());
        }

        return ret;
    }

    /** Returns {@code null} when {@code data} is {@code null}; otherwise delegates to {@link #toBundle(Terminal, PrintData)}. */
    public static app.payment.data.PrintData toBundleOrNull(Terminal terminal, PrintData data) {
        if (data == null)
            return null;
        return toBundle(terminal, data);
    }

    /** Returns an empty map when {@code errorInfoList} is {@code null}; otherwise delegates to {@link #toStringMap(ErrorInfoList)}. */
    public static Map<String, String> toStringMapOrEmpty(ErrorInfoList errorInfoList) {
        // A new mutable map is returned on every call, so callers may add to it without affecting
        // other results.
        if (errorInfoList == null)
            return new HashMap<String, String>();
        return toStringMap(errorInfoList);
    }

    /** Returns {@code null} when {@code data} is {@code null}; otherwise delegates to {@link #toBundleBody(PrintData)}. */
    public static app.payment.data.PrintData toBundleBodyOrNull(PrintData data) {
        if (data == null)
            return null;
        return toBundleBody(data);
    }

    /**
     * Converts an EP2 {@link AdditionalInfoList} to a {@code Long-key → String-value} map,
     * using the textcode as the map key.
     */
    public static Map<Long, String> toLongKeyMap(AdditionalInfoList infoList) {
        // Keyed by textcode, so duplicate textcodes keep the last text.
        Map<Long, String> ret = new HashMap<Long, String>();

        Iterator<AdditionalInfoItem> additionalInfoItemsIterator = infoList.getAdditionalInfoItems().iterator();
        while (additionalInfoItemsIterator.hasNext()) {
            AdditionalInfoItem additionalInfoItem = additionalInfoItemsIterator.next();
            ret.put(additionalInfoItem.getTextcode(), additionalInfoItem.getText());
        }

        return ret;
    }

    /**
     * Converts an EP2 signature response image descriptor to the internal {@link ImageData} value object,
     * resolving the image format string via {@link ImageFormatMapper}.
     */
    public static ImageData toImageData(SignatureResponse signature) {
        // Width and height are required, and the image bytes are passed as received.
        return new ImageData(ImageFormatMapper.fromName(signature.getImageFileFormat()), signature.getImageWidth().intValue(), signature.getImageHeight().intValue(), signature.getImageData());
    }

    /** Returns an empty map when {@code infoList} is {@code null}; otherwise delegates to {@link #toLongKeyMap(AdditionalInfoList)}. */
    public static Map<Long, String> toLongKeyMapOrEmpty(AdditionalInfoList infoList) {
        if (infoList == null)
            return new HashMap<Long, String>();
        return toLongKeyMap(infoList);
    }

    /** Returns {@code null} when {@code signature} is {@code null}; otherwise delegates to {@link #toImageData(SignatureResponse)}. */
    public static ImageData toImageDataOrNull(SignatureResponse signature) {
        if (signature == null)
            return null;
        return toImageData(signature);
    }

    /**
     * Converts an EP2 generic monetary amount to an internal {@link Amount}.
     */
    public static Amount toAmount(talteza.messages.Amount amount) {
        // This reads getValue(), not getAmount() as most other amount converters here do.
        return new Amount(amount.getValue().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /**
     * Converts an XML {@link DateTime} to the internal {@link Timestamp} value object.
     */
    public static Timestamp toTimestamp(DateTime dateTime) {
        // Only the six calendar and clock fields from year to second are copied.
        return new Timestamp(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
    }

    /**
     * Converts an amount due to an internal {@link Amount}.
     */
    public static Amount toAmount(AmountDue amount) {
        return new Amount(amount.getAmount().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /**
     * Converts a generic "other" amount to an internal {@link Amount}.
     */
    public static Amount toAmount(AmountOther amount) {
        return new Amount(amount.getAmount().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /**
     * Converts an account saldo amount to an internal {@link Amount}.
     */
    public static Amount toAmount(AmountSaldo amount) {
        return new Amount(amount.getAmount().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /** Returns {@code null} when {@code dateTime} is {@code null}; otherwise delegates to {@link #toTimestamp(DateTime)}. */
    public static Timestamp toTimestampOrNull(DateTime dateTime) {
        if (dateTime == null)
            return null;
        return toTimestamp(dateTime);
    }

    /**
     * Converts a surcharge amount to an internal {@link Amount}.
     */
    private static Amount toAmount(SurchargeAmount amount) {
        // This is private, so callers reach it only through toAmountOrNull.
        return new Amount(amount.getAmount().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /**
     * Converts an EP2 {@link TransactionInformation} to an internal {@link TransactionRecord}.
     * Missing terminal and acquirer transaction references are built from the sequence counter and the
     * transaction reference; optionally a structured reference number string is computed.
     *
     * @param tid terminal ID string
     * @param information the EP2 transaction information element (must not be {@code null})
     * @param generateRefNum when {@code true}, build a {@link TrxRefNum} string from the available reference data
     * @param cardData optional card data for the cardholder name (may be {@code null})
     */
    public static TransactionRecord toMessageRecord(String tid, TransactionInformation information, boolean generateRefNum, talteza.messages.CardData cardData) {
        // Start from the received references, which are replaced below only when the source leaves
        // them out.
        String terminalTransRef = information.getTrmTransRef();
        String acqTransRef = information.getAcqTransRef();
        String refNum = null;
        // The reference string is built from the received information before the fallback
        // references below exist, so it never sees the synthesized values.
        if (generateRefNum) {
            refNum = buildRefString(tid, information);
        }

        Long transRef = null;
        if (information.getTransRef() != null) {
            transRef = information.getTransRef();
        }

        Long transSeq = null;
        if (information.getTransSeq() != null) {
            transSeq = information.getTransSeq();
        }

        // acqId comes from the explicit acquirer ID when present. Otherwise it is read from
        // characters 2 to 12 of an acquirer reference that is at least 13 long and starts with
        // "01". Otherwise it is 0. Example: "0100000012345678" gives 12345. This must run before
        // the fallback acqTransRef below is built, because that reference embeds this value.
        long acqId = information.getAcqId() != null ? information.getAcqId().longValue() : information.getAcqTransRef() != null &&
            information.getAcqTransRef().length() >= 13 && information.getAcqTransRef().startsWith("01") ? Long.parseLong(information.getAcqTransRef().substring(2, 13)) : 0L;

        // This checks the received field, not the local copy. Example: tid "1234" and transSeq 7
        // give "00    12347", because %8s pads the tid on the left with spaces.
        if (information.getTrmTransRef() == null && transSeq != null) {
            terminalTransRef = String.format("00%8s%d", tid, transSeq);
        }

        // This checks the received field, not the local copy. Example: acqId 12345 and transRef
        // 678 give "0100000012345678", the same layout the acqId parse above reads back. With
        // acqId 0 the middle part is eleven zeros.
        if (information.getAcqTransRef() == null && transRef != null) {
            acqTransRef = String.format("01%011d%d", acqId, transRef);
        }

        // The cardholder name is null when no card data is given.
        TransactionRecord anchorRecord = new TransactionRecord(PosEntryModeCodec.fromCode(information.getPosEntryMode()), CvmMethodCodes.parse(information.getCvm()),
            AuthMethodMapper.fromName(information.getMerchantAction()), information.getAuthCode(), toTimestampOrNull(information.getTimeStamp()), transRef, transSeq,
            acqId, toImageDataOrNull(information.getSignatureInformation()), terminalTransRef, acqTransRef, refNum, cardData != null ? cardData.getCardholder() : null,
            information.getClientIdentifier(), information.getAccountNumber(), information.getPersonOid(), information.getCardId(), information.getNgvUsedFlag(), information.getOmnichannelPaymentId(),
            information.getSchemeTrxId());
        return anchorRecord;
    }

    /** Returns {@code null} when {@code information} is {@code null}; otherwise delegates to {@link #toMessageRecord(String, TransactionInformation, boolean, talteza.messages.CardData)}. */
    public static TransactionRecord toMessageRecordOrNull(String tid, TransactionInformation information, boolean generateRefNum, talteza.messages.CardData cardData) {
        if (information == null)
            return null;
        return toMessageRecord(tid, information, generateRefNum, cardData);
    }

    /** Converts a unit-discount amount. */
    public static Amount toAmount(UnitAmountDiscount amount) {
        return new Amount(amount.getAmount().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /**
     * Converts a tax amount.
     */
    public static Amount toAmount(AmountTax amount) {
        return new Amount(amount.getAmount().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /**
     * Converts a grand-total amount.
     */
    public static Amount toAmount(AmountTotal amount) {
        return new Amount(amount.getAmount().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(UnitAmountDiscount)}. */
    public static Amount toAmountOrNull(UnitAmountDiscount amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }

    /**
     * Converts a unit-gross amount.
     */
    public static Amount toAmount(UnitAmountGross amount) {
        return new Amount(amount.getAmount().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /**
     * Converts a loyalty cashback amount.
     */
    public static Amount toAmount(LoyaltyCashbackAmount amount) {
        return new Amount(amount.getAmount().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(UnitAmountGross)}. */
    public static Amount toAmountOrNull(UnitAmountGross amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }

    /**
     * Converts a final amount together with its adjustment result.
     */
    public static AmountAdjustment toAmountAdjustment(FinalAmount amount) {
        // The amount is passed as received, and only the adjustment result is decoded through
        // ResultCodeCodec.
        return new AmountAdjustment(amount.getAmount(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue(), ResultCodeCodec.resultCodeFromValue(amount.getAdjustmentResult()));
    }

    /**
     * Converts an EP2 {@link VasInformationList} to a {@link ParameterMap}, mapping the list type to
     * {@link ParameterGroup} and each info-type to {@link DataTag}, then storing each field's value.
     */
    public static ParameterMap toParameterMap(VasInformationList vasList) {
        // The list type selects the group. When decoded info types repeat, the last value wins.
        Map<DataTag, String> data = new HashMap<DataTag, String>();
        ParameterGroup dataType = WolModeCodec.fromLabel(vasList.getVasInfoListType());
        Iterator<VasInformation> vasInformationsIterator = vasList.getVasInformations().iterator();
        while (vasInformationsIterator.hasNext()) {
            VasInformation vasInformation = vasInformationsIterator.next();

            data.put(TransactionFieldCodec.fromLabel(vasInformation.getVasInfoType()), vasInformation.getValue());
        }

        return new ParameterMap(dataType, data);
    }

    /**
     * Converts an EP2 {@link AmountDcc} (Dynamic Currency Conversion data) to an internal
     * {@link RatedAmount} value object, storing the exchange rate and markup with their exponents,
     * each also in its regulated form.
     */
    public static RatedAmount toRatedAmount(AmountDcc amountDcc) {
        // An absent regulated rate and rate exponent become 0. The regulated markup and its
        // exponent are passed through unchanged.
        RatedAmount aDcc = new RatedAmount(amountDcc.getValue(), Currency.fromCode(amountDcc.getCurrency()), amountDcc.getExponent().intValue(), amountDcc.getRate(), amountDcc.getRateExponent().intValue(), amountDcc.getMarkup(),
            amountDcc.getMarkupExponent(), amountDcc.getRateRegulated() != null ? amountDcc.getRateRegulated().longValue() : 0L, amountDcc.getRateExponentRegulated() != null ? amountDcc.getRateExponentRegulated().intValue() : 0,
            amountDcc.getMarkupRegulated(), amountDcc.getMarkupExponentRegulated());
        return aDcc;
    }

    /**
     * Builds a structured reference string from the tid and the {@code TransactionInformation}
     * using a {@link TrxRefNum}.
     *
     * @param tid terminal ID, padded as needed
     * @param information the EP2 transaction information element
     *
     * @return the formatted reference string
     * @throws IllegalArgumentException when neither a reference number nor a sequence counter is available
     */
    public static String buildRefString(String tid, TransactionInformation information) {
        SixTrxRefNum.SixSource source = SixTrxRefNum.SixSource.SOURCE_EP2;
        // trxId defaults to the acquirer ID, or 0 when it is absent. A long enough acquirer
        // reference below overrides it.
        long trxId = information.getAcqId() != null ? information.getAcqId().intValue() : 0;
        String refNum = null;
        // An acquirer reference of at least 13 characters is split: characters 2 to 12 give trxId
        // and the rest gives refNum. Unlike toMessageRecord, the "01" prefix is not checked here.
        // Example: "0100000012345678" gives trxId 12345 and refNum "678". Otherwise the
        // transaction reference number becomes refNum.
        if (information.getAcqTransRef() != null && information.getAcqTransRef().length() >= 13) {
            trxId = Long.parseLong(information.getAcqTransRef().substring(2, 13));
            refNum = information.getAcqTransRef().substring(13);
        } else if (information.getTransRef() != null) {
            refNum = information.getTransRef().toString();
        }

        String tidSeq = null;
        // The sequence part starts at index 10, after the "00" prefix and the 8-character tid that
        // toMessageRecord writes. Otherwise the transaction sequence counter is used.
        if (information.getTrmTransRef() != null && information.getTrmTransRef().length() > 10) {
            tidSeq = information.getTrmTransRef().substring(10);
        } else if (information.getTransSeq() != null) {
            tidSeq = information.getTransSeq().toString();
        }

        // Preference order is the combined form when both parts exist, then the reference number
        // alone, then tid and sequence alone.
        if (refNum != null && tidSeq != null) {
            // tid and tidSeq are each padded to 8 characters, and every space, including any
            // inside the values, becomes 0. Example: tid "1234", tidSeq "7" and refNum "678" give
            // "0000123400000007678".
            SixTrxRefNum ref = new SixTrxRefNum(source, trxId, SixTrxRefNum.SixRefType.REFTYPE_COMBINED, String.format("%8s%8s%s", tid, tidSeq, refNum).replace(' ', '0'));
            return ref.toString();
        }

        if (refNum != null) {
            SixTrxRefNum ref = new SixTrxRefNum(source, trxId, SixTrxRefNum.SixRefType.REFTYPE_REF_NUM, refNum);
            return ref.toString();
        }

        if (tidSeq != null) {
            // Example: tid "1234" and tidSeq "7" give "000012347".
            SixTrxRefNum ref = new SixTrxRefNum(source, trxId, SixTrxRefNum.SixRefType.REFTYPE_TID_SEQ_CNT, String.format("%8s%s", tid, tidSeq).replace(' ', '0'));
            return ref.toString();
        }

        // This is reached only when there is neither an acquirer or transaction reference nor a
        // terminal reference or sequence counter.
        throw new IllegalArgumentException();
    }

    /** Returns {@code null} when {@code amountDcc} is {@code null}; otherwise delegates to {@link #toRatedAmount(AmountDcc)}. */
    public static RatedAmount toRatedAmountOrNull(AmountDcc amountDcc) {
        if (amountDcc == null)
            return null;
        return toRatedAmount(amountDcc);
    }

    /**
     * Converts an amount discount.
     */
    public static DiscountedAmount toDiscountedAmount(AmountDiscount amountDiscount) {
        // The amount is passed as received, with the discount ID kept alongside.
        return new DiscountedAmount(amountDiscount.getAmount(), Currency.fromCode(amountDiscount.getCurrency()), amountDiscount.getExponent().intValue(), amountDiscount.getDiscountId());
    }

    /** Returns {@code null} when {@code amountDiscount} is {@code null}; otherwise delegates to {@link #toDiscountedAmount(AmountDiscount)}. */
    public static DiscountedAmount toDiscountedAmountOrNull(AmountDiscount amountDiscount) {
        if (amountDiscount == null)
            return null;
        return toDiscountedAmount(amountDiscount);
    }

    /**
     * Converts an item-level gross amount.
     */
    public static Amount toAmount(AmountGross amount) {
        // Like toAmount, this reads getValue() rather than getAmount().
        return new Amount(amount.getValue().longValue(), Currency.fromCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(AmountGross)}. */
    public static Amount toAmountOrNull(AmountGross amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(talteza.messages.Amount)}. */
    public static Amount toAmountOrNull(talteza.messages.Amount amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(AmountDue)}. */
    public static Amount toAmountOrNull(AmountDue amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(AmountOther)}. */
    public static Amount toAmountOrNull(AmountOther amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(AmountSaldo)}. */
    public static Amount toAmountOrNull(AmountSaldo amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(SurchargeAmount)}. */
    public static Amount toAmountOrNull(SurchargeAmount amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(AmountTax)}. */
    public static Amount toAmountOrNull(AmountTax amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }

    /** Returns {@code null} when {@code amount} is {@code null}; otherwise delegates to {@link #toAmount(AmountTotal)}. */
    public static Amount toAmountOrNull(AmountTotal amount) {
        if (amount == null)
            return null;
        return toAmount(amount);
    }
}
