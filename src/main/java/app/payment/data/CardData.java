/*
 * Carries the data read from a payment card in one object whose fields are all final and set once
 * by the constructor. These include the entry mode, application identifiers, the card number in
 * clear, printable and encrypted form, expiry, brand and tender names, track data, loyalty
 * entries, country codes, token data and cardholder details. Only a few of these have getters. The
 * track list and loyalty map are held as read-only views. toString renders every field on one
 * line, replaces the clear card number with a fixed mask, and formats strings, byte arrays and
 * collections through BinaryCodec helpers.
 */
package app.payment.data;

import app.domain.AccountType;
import app.domain.CardBrand;
import app.domain.PosEntryMode;
import app.domain.ProcessingDisposition;
import app.domain.Scheme;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CardData{
  private final String cardNumberPrintableCardholder;

  private final String brandName;

  private final String acc;

  /**
   * Kept by reference as passed in, like cardNumberEnc; final fixes the reference, not the bytes.
   */
  private final byte[] asrpd;

  private final String cardRef;

  private final String uid;

  private final AccountType accountType;

  private final byte[] cardNumberEnc;

  private final Integer cardCountryCode;

  private final Timestamp cardExpiryDate;

  private final String aid;

  /**
   * Read-only view of the caller's list: later changes to that list show through here, but adding
   * or removing through this field throws UnsupportedOperationException.
   */
  private final List<TrackData> cardTrackDatas;

  private final String language;

  private final int cardNumberEncKeyIndex;

  private final String cardholder;

  private final Long cardType;

  /**
   * Read-only view of the caller's map; the byte-array values inside it can still be changed in
   * place.
   */
  private final Map<String, byte[]> loyaltyInformation;

  private final Integer terminalCountryCode;

  private final String tokenPan;

  private final String cardNumberPrintable;

  private final Scheme tokenPanType;

  private final ProcessingDisposition processingDisposition;

  private final String cardNumber;

  private final CardBrand cardProductType;

  private final PosEntryMode posEntryMode;

  private final String tenderName;

  private final String emvPar;

  /**
   * Assigns each parameter to its field without checks, except that cardTrackDatas and
   * loyaltyInformation must be non-null, because Collections.unmodifiableList and unmodifiableMap
   * reject null. Arguments are positional and many are Strings, so swapping two neighbours still
   * compiles; follow the order here, which differs from the field order.
   */
  public CardData(PosEntryMode posEntryMode,
                  String aid,
                  String acc,
                  String cardNumber,
                  String cardNumberPrintable,
                  String cardNumberPrintableCardholder,
                  byte[] cardNumberEnc,
                  int cardNumberEncKeyIndex,
                  Timestamp cardExpiryDate,
                  String brandName,
                  String tenderName,
                  List<TrackData> cardTrackDatas,
                  Map<String, byte[]> loyaltyInformation,
                  String cardRef,
                  ProcessingDisposition processingDisposition,
                  String language,
                  Integer cardCountryCode,
                  Integer terminalCountryCode,
                  String uid,
                  byte[] asrpd,
                  CardBrand cardProductType,
                  Long cardType,
                  String cardholder,
                  AccountType accountType,
                  String emvPar,
                  String tokenPan,
                  Scheme tokenPanType){
    this.posEntryMode = posEntryMode;
    this.aid = aid;
    this.acc = acc;
    this.cardNumber = cardNumber;
    this.cardNumberPrintable = cardNumberPrintable;
    this.cardNumberPrintableCardholder = cardNumberPrintableCardholder;
    this.cardNumberEnc = cardNumberEnc;
    this.cardNumberEncKeyIndex = cardNumberEncKeyIndex;
    this.cardExpiryDate = cardExpiryDate;
    this.brandName = brandName;
    this.tenderName = tenderName;
    // Wrapping instead of copying keeps the caller's list as the backing store.
    this.cardTrackDatas = Collections.unmodifiableList(cardTrackDatas);
    this.loyaltyInformation = Collections.unmodifiableMap(loyaltyInformation);
    this.cardRef = cardRef;
    this.processingDisposition = processingDisposition;
    this.language = language;
    this.cardCountryCode = cardCountryCode;
    this.terminalCountryCode = terminalCountryCode;
    this.uid = uid;
    this.asrpd = asrpd;
    this.cardProductType = cardProductType;
    this.cardType = cardType;
    this.cardholder = cardholder;
    this.accountType = accountType;
    this.emvPar = emvPar;
    this.tokenPan = tokenPan;
    this.tokenPanType = tokenPanType;
  }

  public String getAcc(){
    return acc;
  }

  public AccountType getAccountType(){
    return accountType;
  }

  public String getAid(){
    return aid;
  }

  public String getBrandName(){
    return brandName;
  }

  public String getCardNumberPrintable(){
    return cardNumberPrintable;
  }

  public String getCardNumberPrintableCardholder(){
    return cardNumberPrintableCardholder;
  }

  public String getCardholder(){
    return cardholder;
  }

  @Override
  public String toString(){
    StringBuilder str = new StringBuilder();
    // getClass() gives the runtime class, so a subclass prints its own name here.
    str.append(getClass().getCanonicalName());
    str.append("(");
    str.append("posEntryMode=").append(posEntryMode);
    // Text fields pass through BinaryCodec.quote, while enums, numbers and the timestamp are
    // appended with their own toString.
    str.append(" aid=").append(BinaryCodec.quote(aid));
    str.append(" acc=").append(BinaryCodec.quote(acc));
    // The clear card number is never printed: the same mask is written whether the field holds
    // digits, is empty or is null.
    str.append(" cardNumber=").append("****");
    str.append(" cardNumberPrintable=").append(BinaryCodec.quote(cardNumberPrintable));
    str.append(" cardNumberPrintableCardholder=")
        .append(BinaryCodec.quote(cardNumberPrintableCardholder));
    // Byte arrays go through BinaryCodec.toHexOrEmpty instead of appending the array reference.
    str.append(" cardNumberEnc=").append(BinaryCodec.toHexOrEmpty(cardNumberEnc));
    str.append(" cardNumberEncKeyIndex=").append(cardNumberEncKeyIndex);
    str.append(" cardExpiryDate=").append(cardExpiryDate);
    str.append(" brandName=").append(BinaryCodec.quote(brandName));
    str.append(" tenderName=").append(BinaryCodec.quote(tenderName));
    // The list and map layout in this text is set by the BinaryCodec helpers.
    str.append(" cardTrackDatas=").append(BinaryCodec.listToString(cardTrackDatas));
    str.append(" loyaltyInformation=").append(BinaryCodec.mapToString(loyaltyInformation));
    str.append(" cardRef=").append(BinaryCodec.quote(cardRef));
    str.append(" processingDisposition=").append(processingDisposition);
    str.append(" language=").append(BinaryCodec.quote(language));
    str.append(" cardCountryCode=").append(cardCountryCode);
    str.append(" terminalCountryCode=").append(terminalCountryCode);
    str.append(" uid=").append(BinaryCodec.quote(uid));
    str.append(" asrpd=").append(BinaryCodec.toHexOrEmpty(asrpd));
    str.append(" cardProductType=").append(cardProductType);
    str.append(" cardType=").append(cardType);
    str.append(" cardholder=").append(BinaryCodec.quote(cardholder));
    str.append(" accountType=").append(accountType);
    str.append(" emvPar=").append(emvPar);
    str.append(" tokenPan=").append(tokenPan);
    str.append(" tokenPanType=").append(tokenPanType);
    str.append(")");

    return str.toString();
  }
}
