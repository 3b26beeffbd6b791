/*
 * Converts a talteza:CardData element into typed fields and serialises them back. The constructor
 * reads each known attribute by name and converts it: numeric ones through parseInt or parseLong,
 * hex ones through BinaryCodec, and the expiry through DateTime with pattern MMyy. Child elements
 * are wrapped in their own adapter types. toElement reverses each conversion with the matching
 * codec or pattern. The getters hand out the stored objects themselves, including the track list
 * and the byte arrays.
 */
package talteza.messages;

import app.payment.data.BinaryCodec;
import java.util.ArrayList;
import java.util.List;
import xml.DateTime;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Maps a talteza:CardData element to fields and back. Every attribute and child is optional: an
 * absent one leaves its field null, and toElement then leaves it out, so a parsed element is
 * written back with the same set of attributes and children.
 */
public class CardData extends ElementAdapter {

    // <talteza:CardData PosEntryMode="..."
    private Integer posEntryMode = null;

    // <talteza:CardData Aid="..."
    private String aid = null;

    // <talteza:CardData CardRef="..."
    private String cardRef = null;

    // <talteza:CardData CardType="..."
    private Long cardType = null;

    // <talteza:CardData TerminalCountryCode="..."
    private Long terminalCountryCode = null;

    // <talteza:CardData CardCountryCode="..."
    private Long cardCountryCode = null;

    // Text of the <talteza:Language> child element
    private String language = null;

    /**
     * Attribute CardNumberPrintable, copied verbatim as a string in both directions.
     */
    private String cardNumberPrintable = null;

    /**
     * Attribute CardNumberPrintableCardholder, copied verbatim.
     */
    private String cardNumberPrintableCardholder = null;

    private String tokenPan = null;

    private String accountType = null;

    private String cardholder = null;

    // <talteza:CardData Acc="..."
    private String account = null;

    /**
     * Attribute CardNumber, kept as text so that leading zeros survive a round trip.
     */
    private String cardNumber = null;

    private String tokenPanType = null;

    private String cardProductType = null;

    // Expiry date of the card, format MMyy
    private DateTime cardExpiryDate = null;

    private String brandName = null;

    private String tenderName = null;

    // <talteza:CardData Uid="..."
    private String uid = null;

    private String emvPar = null;

    private String processingDisposition = null;

    /**
     * Attribute CardNumberEncKeyIndex. Empty text parses to 0 and is written back as "0".
     */
    private Long cardNumberEncKeyIndex = null;

    /**
     * Attribute Asrpd, held as the bytes decoded from its hex text. toElement re-encodes them with
     * BinaryCodec.toHex.
     */
    private byte[] asrpd = null;

    /**
     * Attribute CardNumberEnc, stored as decoded bytes like asrpd.
     */
    private byte[] cardNumberEnc = null;

    // <talteza:CardTrackData>
    private final List<CardTrackData> cardTrackDataList = new ArrayList<>();

    /**
     * Wrapped child talteza:LoyaltyInformationList, null when the child is absent.
     */
    private LoyaltyInformationList loyaltyInformationList = null;
    /**
     * Read from and written to a child named talteza:CertificatonDataList, spelled that way in
     * both directions, so the two names must change together.
     */
    private CertificateDataList certificationDataList = null;

    /**
     * Each attribute is read only after hasAttribute confirms it, so absent ones keep their null
     * default. Numeric attributes map empty text to zero: PosEntryMode="" gives 0 and is later
     * written as "0". Text such as "12a" makes the parse throw NumberFormatException, and the
     * whole constructor fails.
     */
    public CardData(final XmlElement element) {

        if (hasAttribute(element, "PosEntryMode")) {
            // Integer.parseInt also throws for values outside the int range, such as "3000000000".
            // The Long-typed fields below accept values that large.
            posEntryMode = (getAttribute(element, "PosEntryMode").isEmpty() ? 0 : Integer.parseInt(getAttribute(element, "PosEntryMode")));
        }
        if (hasAttribute(element, "Aid")) {
            aid = getAttribute(element, "Aid");
        }
        if (hasAttribute(element, "Acc")) {
            account = getAttribute(element, "Acc");
        }
        if (hasAttribute(element, "Asrpd")) {
            // The hex text is decoded at once, so malformed hex surfaces here and not when the
            // bytes are read.
            asrpd = BinaryCodec.fromHex(getAttribute(element, "Asrpd"));
        }
        if (hasAttribute(element, "Cardholder")) {
            cardholder = getAttribute(element, "Cardholder");
        }
        if (hasAttribute(element, "CardNumber")) {
            cardNumber = getAttribute(element, "CardNumber");
        }
        if (hasAttribute(element, "CardNumberPrintable")) {
            cardNumberPrintable = getAttribute(element, "CardNumberPrintable");
        }
        if (hasAttribute(element, "CardNumberPrintableCardholder")) {
            cardNumberPrintableCardholder = getAttribute(element, "CardNumberPrintableCardholder");
        }
        if (hasAttribute(element, "CardNumberEnc")) {
            cardNumberEnc = BinaryCodec.fromHex(getAttribute(element, "CardNumberEnc"));
        }
        if (hasAttribute(element, "CardNumberEncKeyIndex")) {
            cardNumberEncKeyIndex = (getAttribute(element, "CardNumberEncKeyIndex").isEmpty() ? 0 : Long.parseLong(getAttribute(element, "CardNumberEncKeyIndex")));
        }

        if (hasAttribute(element, "CardExpiryDate")) {
            // The expiry is parsed with MMyy, and toElement formats it with the same pattern. The
            // two must stay in step, or a parsed date would be written back in a different form.
            cardExpiryDate = new DateTime("MMyy", getAttribute(element, "CardExpiryDate"));
        }
        if (hasAttribute(element, "CardProductType")) {
            cardProductType = getAttribute(element, "CardProductType");
        }
        if (hasAttribute(element, "BrandName")) {
            brandName = getAttribute(element, "BrandName");
        }
        if (hasAttribute(element, "TenderName")) {
            tenderName = getAttribute(element, "TenderName");
        }
        if (hasAttribute(element, "CardRef")) {
            cardRef = getAttribute(element, "CardRef");
        }
        if (hasAttribute(element, "CardCountryCode")) {
            // Both country codes use the same empty-to-0L rule as the other numeric attributes.
            cardCountryCode = (getAttribute(element, "CardCountryCode").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "CardCountryCode")));
        }
        if (hasAttribute(element, "TerminalCountryCode")) {
            terminalCountryCode = (getAttribute(element, "TerminalCountryCode").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "TerminalCountryCode")));
        }
        if (hasAttribute(element, "Uid")) {
            uid = getAttribute(element, "Uid");
        }
        // Every talteza:CardTrackData child becomes one list entry, in the order getChildElements
        // returns them. With none, the list stays empty rather than null.
        for (final XmlElement xmlElement : getChildElements(element, "talteza:CardTrackData")) {
            cardTrackDataList.add(new CardTrackData(xmlElement));
        }
        // Only a single LoyaltyInformationList child is taken, through getChild.
        if (hasChild(element, "talteza:LoyaltyInformationList")) {
            loyaltyInformationList = new LoyaltyInformationList(getChild(element, "talteza:LoyaltyInformationList"));
        }

        if (hasAttribute(element, "AccountType")) {
            accountType = getAttribute(element, "AccountType");
        }

        if (hasAttribute(element, "EmvPar")) {
            emvPar = getAttribute(element, "EmvPar");
        }

        if (hasAttribute(element, "TokenPan")) { tokenPan = getAttribute(element, "TokenPan"); }
        if (hasAttribute(element, "TokenPanType")) { tokenPanType = getAttribute(element, "TokenPanType"); }

        if (hasAttribute(element, "ProcessingDisposition")) {
            processingDisposition = getAttribute(element, "ProcessingDisposition");
        }
        if (hasAttribute(element, "CardType")) { cardType = getAttribute(element, "CardType").isEmpty() ? 0L : Long.parseLong(getAttribute(element, "CardType")); }

        // Language comes from the text of a child element, not from an attribute.
        if (hasChild(element, "talteza:Language")) { language = getChild(element, "talteza:Language").getText(); }

        if (hasChild(element, "talteza:CertificatonDataList")) {
            certificationDataList = new CertificateDataList(getChild(element, "talteza:CertificatonDataList"));
        }
    }

    public String getEmvPar() {
        return emvPar;
    }

    public String getLanguage() {
        return language;
    }

    public LoyaltyInformationList getLoyaltyInformationList() {
        return loyaltyInformationList;
    }

    public Integer getPosEntryMode() {
        return posEntryMode;
    }

    public String getProcessingDisposition() {
        return processingDisposition;
    }

    public String getTenderName() {
        return tenderName;
    }

    public Long getTerminalCountryCode() {
        return terminalCountryCode;
    }

    public String getTokenPan() {
        return tokenPan;
    }

    public String getTokenPanType() {
        return tokenPanType;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Attributes are added only for non-null fields. Children are added in a fixed sequence: every
     * CardTrackData, then LoyaltyInformationList, Language and CertificatonDataList, whatever
     * order they had in the parsed input.
     */
    @Override
    public XmlElement toElement() {
        final XmlElement element = new XmlElement("talteza:CardData");

        if (posEntryMode != null) { addAttribute(element, "PosEntryMode", posEntryMode.toString()); }
        if (aid != null) { addAttribute(element, "Aid", aid); }
        if (account != null) { addAttribute(element, "Acc", account); }
        // Byte fields go out as hex through BinaryCodec.toHex, the inverse of the fromHex used
        // when parsing.
        if (asrpd != null) { addAttribute(element, "Asrpd", BinaryCodec.toHex(asrpd)); }
        if (cardholder != null) { addAttribute(element, "Cardholder", cardholder); }
        if (cardNumber != null) { addAttribute(element, "CardNumber", cardNumber); }
        if (cardNumberPrintable != null) { addAttribute(element, "CardNumberPrintable", cardNumberPrintable); }
        if (cardNumberPrintableCardholder != null) { addAttribute(element, "CardNumberPrintableCardholder", cardNumberPrintableCardholder); }
        if (cardNumberEnc != null) { addAttribute(element, "CardNumberEnc", BinaryCodec.toHex(cardNumberEnc)); }
        if (cardNumberEncKeyIndex != null) { addAttribute(element, "CardNumberEncKeyIndex", cardNumberEncKeyIndex.toString()); }
        // Formats with the same MMyy pattern used by the constructor.
        if (cardExpiryDate != null) { addAttribute(element, "CardExpiryDate", cardExpiryDate.format("MMyy")); }
        if (cardProductType != null) { addAttribute(element, "CardProductType", cardProductType); }
        if (brandName != null) { addAttribute(element, "BrandName", brandName); }
        if (tenderName != null) { addAttribute(element, "TenderName", tenderName); }
        if (cardRef != null) { addAttribute(element, "CardRef", cardRef); }
        if (cardCountryCode != null) { addAttribute(element, "CardCountryCode", cardCountryCode.toString()); }
        if (terminalCountryCode != null) { addAttribute(element, "TerminalCountryCode", terminalCountryCode.toString()); }
        if (uid != null) { addAttribute(element, "Uid", uid); }
        // Writes one talteza:CardTrackData child per list entry, including entries a caller added
        // through getCardTrackDataList.
        for (final CardTrackData cardTrackData : this.cardTrackDataList) {
            addChild(element, "talteza:CardTrackData", cardTrackData);
        }
        if (loyaltyInformationList != null) { addChild(element, "talteza:LoyaltyInformationList", loyaltyInformationList); }

        if (accountType != null) { addAttribute(element, "AccountType", accountType); }
        if (emvPar != null) { addAttribute(element, "EmvPar", emvPar); }
        if (tokenPan != null) { addAttribute(element, "TokenPan", tokenPan); }
        if (tokenPanType != null) { addAttribute(element, "TokenPanType", tokenPanType); }
        if (processingDisposition != null) { addAttribute(element, "ProcessingDisposition", processingDisposition); }

        if (cardType != null) { addAttribute(element, "CardType", cardType.toString()); }

        // Language is written back as a text child, matching how the constructor read it.
        if (language != null) { addTextChild(element, "talteza:Language", language); }
        if (certificationDataList != null) { addChild(element, "talteza:CertificatonDataList", certificationDataList); }

        return element;
    }

    public String getAccount() { return this.account; }

    public String getAccountType() { return this.accountType; }
    public String getAid() { return this.aid; }
    /**
     * Returns the field's own array, so a caller's changes to it appear in later toElement output.
     */
    public byte[] getAsrpd() { return this.asrpd; }
    public String getBrandName() { return this.brandName; }
    public Long getCardCountryCode() { return this.cardCountryCode; }
    public DateTime getCardExpiryDate() { return this.cardExpiryDate; }
    public String getCardNumber() { return this.cardNumber; }
    public byte[] getCardNumberEnc() { return this.cardNumberEnc; }
    public Long getCardNumberEncKeyIndex() { return this.cardNumberEncKeyIndex; }
    public String getCardNumberPrintable() { return this.cardNumberPrintable; }
    public String getCardNumberPrintableCardholder() { return this.cardNumberPrintableCardholder; }
    public String getCardProductType() { return this.cardProductType; }
    public String getCardRef() { return this.cardRef; }
    /**
     * Returns the list object itself, so additions or removals by a caller change what toElement
     * writes.
     */
    public List<CardTrackData> getCardTrackDataList() { return this.cardTrackDataList; }
    public Long getCardType() { return this.cardType; }
    public String getCardholder() { return this.cardholder; }
}
