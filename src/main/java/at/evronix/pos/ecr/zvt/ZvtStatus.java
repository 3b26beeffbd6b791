/*
 * Turns a one-byte intermediate status code from the payment terminal into a fixed English and
 * German message pair. The constructor does all the work: it switches on the unsigned code, stores
 * the raw byte and both texts, and falls back to "???" with a logged warning for codes that have
 * no case. Nothing changes the fields after construction; getGermanText exposes the German text,
 * and toString joins the code and both texts. These objects are what StatusListener.onStatus
 * receives.
 */
package at.evronix.pos.ecr.zvt;

import logging.Logger2;
import logging.LoggerFactory;

/**
 * The constructor is protected, so code outside this package and its subclasses can receive a
 * status but not create one.
 */
public class ZvtStatus
{
  /**
   * Every branch of the constructor sets both texts, so neither is null afterwards; some hold
   * several lines separated by CRLF.
   */
  private String  englishText;
  private String  germanText;
  /**
   * Holds the byte as received, so codes above 127 are stored as negative values; e.g. 200 is held
   * as -56, yet toString still prints it as C8.
   */
  private byte    statusCode;
  
  /**
   * Each instance fetches its own logger, and only the default branch uses it.
   */
  private Logger2 logger = LoggerFactory.getLogger();
  
  
  /**
   * Never throws for any byte value: each of the 256 possible inputs either hits a case or the
   * default.
   */
  protected ZvtStatus(byte statusCode)
  {
    // The cases run up to 255, so the switch has to match the unsigned value; a signed byte only
    // spans -128..127 and would never reach cases such as 199 or 255.
    int code = ZvtUtil.toUnsigned(statusCode);
    
    // Each branch repeats the statusCode assignment; a new case must keep that line, or statusCode
    // stays 0 and toString reports the wrong code.
    switch (code)
    {
      // 0 is a real code with its own text, not the fallback, so a zero byte reads as the
      // amount-confirmation message.
      case 0:
        this.statusCode = statusCode;
        this.englishText = "PT is waiting for amount-confirmation";
        this.germanText  = "BZT wartet auf Betragbestätigung";
        break;
      // 1 and 2 share one text through fall-through; 65/66 and 241/242 are paired the same way.
      case 1:
      case 2:
        this.statusCode = statusCode;
        this.englishText = "Please watch PIN-Pad";
        this.germanText  = "Bitte Anzeigen auf dem PIN-Pad beachten";
        break;
      case 3:
        this.statusCode = statusCode;
        this.englishText = "Not accepted";
        this.germanText  = "Vorgang nicht möglich";
        break;
      case 4:
        this.statusCode = statusCode;
        this.englishText = "PT is waiting for response from FEP";
        this.germanText  = "BZT wartet auf Antwort vom FEP";
        break;
      case 5:
        this.statusCode = statusCode;
        this.englishText = "PT is sending auto-reversal";
        this.germanText  = "BZT sendet Autostorno";
        break;
      case 6:
        this.statusCode = statusCode;
        this.englishText = "PT is sending post-bookings";
        this.germanText  = "BZT sendet Nachbuchungen";
        break;
      case 7:
        this.statusCode = statusCode;
        this.englishText = "Card not admitted";
        this.germanText  = "Karte nicht zugelassen";
        break;
      case 8:
        this.statusCode = statusCode;
        this.englishText = "Card unknown / undefined";
        this.germanText  = "Karte unbekannt / undefiniert";
        break;
      case 9:
        this.statusCode = statusCode;
        this.englishText = "Expired card";
        this.germanText  = "Karte verfallen";
        break;
      case 10:
        this.statusCode = statusCode;
        this.englishText = "Insert card";
        this.germanText  = "Karte einstecken";
        break;
      // 11 is the plain remove-card message; 75 (11 + 64) repeats it once instead of adding a
      // second remove-card line.
      case 11:
        this.statusCode = statusCode;
        this.englishText = "Please remove card!";
        this.germanText  = "Bitte Karte entnehmen!";
        break;
      case 12:
        this.statusCode = statusCode;
        this.englishText = "Card not readable";
        this.germanText  = "Karte nicht lesbar";
        break;
      case 13:
        this.statusCode = statusCode;
        this.englishText = "Processing error";
        this.germanText  = "Vorgang abgebrochen";
        break;
      // 14 and 23 have the same English text but different German text, so code that must tell
      // them apart has to use the code or the German text.
      case 14:
        this.statusCode = statusCode;
        this.englishText = "Please wait...";
        this.germanText  = "Vorgang wird bearbeitet bitte warten...";
        break;
      case 15:
        this.statusCode = statusCode;
        this.englishText = "PT is commencing an automatic end-of-day batch";
        this.germanText  = "BZT leitet einen automatischen Kassenabschluss ein";
        break;
      case 16:
        this.statusCode = statusCode;
        this.englishText = "Invalid card";
        this.germanText  = "Karte ungültig";
        break;
      case 17:
        this.statusCode = statusCode;
        this.englishText = "Balance display";
        this.germanText  = "Guthabenanzeige";
        break;
      case 18:
        this.statusCode = statusCode;
        this.englishText = "System malfunction";
        this.germanText  = "Systemfehler";
        break;
      case 19:
        this.statusCode = statusCode;
        this.englishText = "Payment not possible";
        this.germanText  = "Zahlung nicht möglich";
        break;
      case 20:
        this.statusCode = statusCode;
        this.englishText = "Credit not sufficient";
        this.germanText  = "Guthaben nicht ausreichend";
        break;
      case 21:
        this.statusCode = statusCode;
        this.englishText = "Incorrect PIN";
        this.germanText  = "Geheimzahl falsch";
        break;
      case 22:
        this.statusCode = statusCode;
        this.englishText = "Limit not sufficient";
        this.germanText  = "Limit nicht ausreichend";
        break;
      case 23:
        this.statusCode = statusCode;
        this.englishText = "Please wait...";
        this.germanText  = "Bitte warten...";
        break;
      case 24:
        this.statusCode = statusCode;
        this.englishText = "PIN try limit exceeded";
        this.germanText  = "Geheimzahl zu oft falsch";
        break;
      case 25:
        this.statusCode = statusCode;
        this.englishText = "Card-data incorrect";
        this.germanText  = "Kartendaten falsch";
        break;
      case 26:
        this.statusCode = statusCode;
        this.englishText = "Service-mode";
        this.germanText  = "Servicemodus";
        break;
      case 27:
        this.statusCode = statusCode;
        this.englishText = "Approved. Please fill-up";
        this.germanText  = "Autorisierung erfolgt. Bitte tanken";
        break;
      case 28:
        this.statusCode = statusCode;
        this.englishText = "Approved. Please take goods";
        this.germanText  = "Zahlung erfolgt. Bitte Ware entnehmen";
        break;
      case 29:
        this.statusCode = statusCode;
        this.englishText = "Declined";
        this.germanText  = "Autorisierung nicht möglich";
        break;
      // There are no cases for 30 to 37; those codes reach the default and come out as "???".
      case 38:
        this.statusCode = statusCode;
        this.englishText = "PT is waiting for input of the mobilenumber";
        this.germanText  = "BZT wartet auf Eingabe der Mobilfunknummer";
        break;
      case 39:
        this.statusCode = statusCode;
        this.englishText = "PT is waiting for repeat of mobile number";
        this.germanText  = "BZT wartet auf Wiederholung der Mobilfunknummer";
        break;
      case 40:
        this.statusCode = statusCode;
        this.englishText = "Currency selection, please wait...";
        this.germanText  = "Währungsauswahl, bitte warten...";
        break;
      case 41:
        this.statusCode = statusCode;
        this.englishText = "Language selection, please wait...";
        this.germanText  = "Sprachauswahl, bitte warten...";
        break;
      // 44 is the last case below 65; codes 45 to 64 have no case and fall to the default.
      case 42:
        this.statusCode = statusCode;
        this.englishText = "For loading please insert card";
        this.germanText  = "Zum Laden Karte einstecken";
        break;
      case 43:
        this.statusCode = statusCode;
        this.englishText = "Emergency transaction, please wait";
        this.germanText  = "Offline-Notbetrieb, bitte warten";
        break;
      case 44:
        this.statusCode = statusCode;
        this.englishText = "Application selection, please wait";
        this.germanText  = "Auswahl Debit/Kredit, bitte warten";
        break;
      // Most cases from 65 to 92 reuse the text of the code 64 lower, followed by a CRLF and the
      // remove-card line; e.g. 71 = 7 + 64 gives "Card not admitted\r\nPlease remove card!".
      case 65:
      case 66:
        this.statusCode = statusCode;
        this.englishText = "Please watch PIN-Pad\r\nPlease remove card!";
        this.germanText  = "Bitte Anzeigen auf dem PIN-Pad beachten\r\nBitte Karte entnehmen!";
        break;
      case 67:
        this.statusCode = statusCode;
        this.englishText = "Not accepted\r\nPlease remove card!";
        this.germanText  = "Vorgang nicht möglich\r\nBitte Karte entnehmen!";
        break;
      case 68:
        this.statusCode = statusCode;
        this.englishText = "PT is waiting for response from FEP\r\nPlease remove card!";
        this.germanText  = "BZT wartet auf Antwort vom FEP\r\nBitte Karte entnehmen!";
        break;
      case 69:
        this.statusCode = statusCode;
        this.englishText = "PT is sending auto-reversal\r\nPlease remove card!";
        this.germanText  = "BZT sendet Autostorno\r\nBitte Karte entnehmen!";
        break;
      case 70:
        this.statusCode = statusCode;
        this.englishText = "PT is sending post-booking\r\nPlease remove card!";
        this.germanText  = "BZT sendet Nachbuchungen\r\nBitte Karte entnehmen!";
        break;
      case 71:
        this.statusCode = statusCode;
        this.englishText = "Card not admitted\r\nPlease remove card!";
        this.germanText  = "Karte nicht zugelassen\r\nBitte Karte entnehmen!";
        break;
      case 72:
        this.statusCode = statusCode;
        this.englishText = "Card unknown / undefined\r\nPlease remove card!";
        this.germanText  = "Karte unbekannt / undefiniert\r\nBitte Karte entnehmen!";
        break;
      case 73:
        this.statusCode = statusCode;
        this.englishText = "Expired card\r\nPlease remove card!";
        this.germanText  = "Karte verfallen\r\nBitte Karte entnehmen!";
        break;
      // Both texts are empty here, so toString yields "4A- | " with nothing around the separator.
      case 74:
        this.statusCode = statusCode;
        this.englishText = "";
        this.germanText  = "";
        break;
      case 75:
        this.statusCode = statusCode;
        this.englishText = "Please remove card!";
        this.germanText  = "Bitte Karte entnehmen!";
        break;
      case 76:
        this.statusCode = statusCode;
        this.englishText = "Card not readable\r\nPlease remove card!";
        this.germanText  = "Karte nicht lesbar\r\nBitte Karte entnehmen!";
        break;
      case 77:
        this.statusCode = statusCode;
        this.englishText = "Processing error\r\nPlease remove card!";
        this.germanText  = "Vorgang abgebrochen\r\nBitte Karte entnehmen!";
        break;
      case 78:
        this.statusCode = statusCode;
        this.englishText = "Please wait\r\nPlease remove card!";
        this.germanText  = "Vorgang wird bearbeitet bitte warten...\r\nBitte Karte entnehmen!";
        break;
      // Unlike 15, this text runs over three CRLF-separated lines in both languages.
      case 79:
        this.statusCode = statusCode;
        this.englishText = "PT is commencing an automatic end-ofday\r\nbatch\r\nPlease remove card!";
        this.germanText  = "BZT leitet einen automatischen Kassenabschluss\r\nein\r\nBitte Karte entnehmen!";
        break;
      case 80:
        this.statusCode = statusCode;
        this.englishText = "Invalid card\r\nPlease remove card!";
        this.germanText  = "Karte ungültig\r\nBitte Karte entnehmen!";
        break;
      case 81:
        this.statusCode = statusCode;
        this.englishText = "Balance display\r\nPlease remove card!";
        this.germanText  = "Guthabenanzeige\r\nBitte Karte entnehmen!";
        break;
      case 82:
        this.statusCode = statusCode;
        this.englishText = "System malfunction\r\nPlease remove card!";
        this.germanText  = "Systemfehler\r\nBitte Karte entnehmen";
        break;
      case 83:
        this.statusCode = statusCode;
        this.englishText = "Payment not possible\r\nPlease remove card!";
        this.germanText  = "Zahlung nicht möglich\r\nBitte Karte entnehmen!";
        break;
      case 84:
        this.statusCode = statusCode;
        this.englishText = "Credit not sufficient\r\nPlease remove card!";
        this.germanText  = "Guthaben nicht ausreichend\r\nBitte Karte entnehmen!";
        break;
      case 85:
        this.statusCode = statusCode;
        this.englishText = "Incorrect PIN\r\nPlease remove card!";
        this.germanText  = "Geheimzahl falsch\r\nBitte Karte entnehmen!";
        break;
      case 86:
        this.statusCode = statusCode;
        this.englishText = "Limit not sufficient\r\nPlease remove card!";
        this.germanText  = "Limit nicht ausreichend\r\nBitte Karte entnehmen!";
        break;
      case 87:
        this.statusCode = statusCode;
        this.englishText = "Please wait...\r\nPlease remove card!";
        this.germanText  = "Bitte warten...\r\nBitte Karte entnehmen!";
        break;
      case 88:
        this.statusCode = statusCode;
        this.englishText = "PIN try limit exceeded\r\nPlease remove card!";
        this.germanText  = "Geheimzahl zu oft falsch\r\nBitte Karte entnehmen!";
        break;
      case 89:
        this.statusCode = statusCode;
        this.englishText = "Card-data incorrect\r\nPlease remove card!";
        this.germanText  = "Kartendaten falsch\r\nBitte Karte entnehmen!";
        break;
      case 90:
        this.statusCode = statusCode;
        this.englishText = "Service-mode\r\nPlease remove card!";
        this.germanText  = "Servicemodus\r\nBitte Karte entnehmen!";
        break;
      case 91:
        this.statusCode = statusCode;
        this.englishText = "Approved. Please fill-up\r\nPlease remove card!";
        this.germanText  = "Autorisierung erfolgt. Bitte tanken\r\nBitte Karte entnehmen!";
        break;
      case 92:
        this.statusCode = statusCode;
        this.englishText = "Approved. Please take goods\r\nPlease remove card!";
        this.germanText  = "Zahlung erfolgt. Bitte Ware entnehmen\r\nBitte Karte entnehmen!";
        break;
      // 93 has no case and reaches the default; this entry carries the declined text with the
      // remove-card line.
      case 94:
        this.statusCode = statusCode;
        this.englishText = "Declined\r\nPlease remove card!";
        this.germanText  = "Autorisierung nicht möglich\r\nBitte Karte entnehmen!";
        break;
      // 102 and 103 follow the same +64 pattern, built from 38 and 39.
      case 102:
        this.statusCode = statusCode;
        this.englishText = "PT is waiting for input of the mobil-number\r\nPlease remove card!";
        this.germanText  = "BZT wartet auf Eingabe der Mobilfunknummer\r\nBitte Karte entnehmen!";
        break;
      case 103:
        this.statusCode = statusCode;
        this.englishText = "PT is waiting for repeat of the mobilnumber\r\nPlease remove card!";
        this.germanText  = "BZT wartet auf Wiederholung der Mobilfunknummer\r\nBitte Karte entnehmen!";
        break;
      // 104 and 105 are single-line messages of their own, not remove-card variants.
      case 104:
        this.statusCode = statusCode;
        this.englishText = "PT has detected customer card insertion";
        this.germanText  = "BZT hat Einstecken der Kundenkarte erkannt";
        break;
      case 105:
        this.statusCode = statusCode;
        this.englishText = "Please select DCC";
        this.germanText  = "Bitte DCC auswählen";
        break;
      // Codes 106 to 198 have no case and fall to the default.
      case 199:
        this.statusCode = statusCode;
        this.englishText = "PT is waiting for input of the mileage";
        this.germanText  = "BZT wartet auf Eingabe des Kilometerstands";
        break;
      case 200:
        this.statusCode = statusCode;
        this.englishText = "PT is waiting for cashier";
        this.germanText  = "BZT wartet auf Kassierer";
        break;
      case 201:
        this.statusCode = statusCode;
        this.englishText = "PT is commencing an automatic diagnosis";
        this.germanText  = "BZT leitet eine automatische Diagnose ein";
        break;
      // The German text contains a CRLF while the English is one line, so the two languages can
      // show a different number of lines; 226 does the same.
      case 202:
        this.statusCode = statusCode;
        this.englishText = "PT is commencing an automatic initialisation";
        this.germanText  = "BZT leitet eine automatische Initialisierung\r\nein";
        break;
      case 203:
        this.statusCode = statusCode;
        this.englishText = "Merchant-journal full";
        this.germanText  = "Händlerjournal voll";
        break;
      case 204:
        this.statusCode = statusCode;
        this.englishText = "Debit advice not possible, PIN required";
        this.germanText  = "Lastschrift nicht möglich, PIN notwendig";
        break;
      case 210:
        this.statusCode = statusCode;
        this.englishText = "Connecting dial-up";
        this.germanText  = "DFÜ-Verbindung wird hergestellt";
        break;
      case 211:
        this.statusCode = statusCode;
        this.englishText = "Dial-up connection made";
        this.germanText  = "DFÜ-Verbindung besteht";
        break;
      case 224:
        this.statusCode = statusCode;
        this.englishText = "PT is waiting for application-selection";
        this.germanText  = "BZT wartet auf Anwendungsauswahl";
        break;
      case 225:
        this.statusCode = statusCode;
        this.englishText = "PT is waiting for language-selection";
        this.germanText  = "BZT wartet auf Sprachauswahl";
        break;
      case 226:
        this.statusCode = statusCode;
        this.englishText = "PT requests to use the cleaning card";
        this.germanText  = "BZT fordert auf, die Reinungskarte zu\r\nbenutzen";
        break;
      // Codes between the listed cases, e.g. 205–209, 212–223, 227–240 and 244–254, fall to the
      // default.
      case 241:
      case 242:
        this.statusCode = statusCode;
        this.englishText = "Offline";
        this.germanText  = "Offline";
        break;
      // 243 has its own text, separate from the shared one for 241 and 242.
      case 243:
        this.statusCode = statusCode;
        this.englishText = "Offline transaction";
        this.germanText  = "Offline-Transaktion";
        break;
      // Both fields carry the same English text here; no German wording is given for this code.
      case 255:
        this.statusCode = statusCode;
        this.englishText = "no appropriate ZVT status code matches\r\nthe status. See TLV tags 24 and 07";
        this.germanText  = "no appropriate ZVT status code matches\r\nthe status. See TLV tags 24 and 07";
        break;
      // Last branch, so it needs no break; an unknown code still keeps its raw byte, with "???" in
      // both languages.
      default:
        this.statusCode = statusCode;
        this.englishText = "???";
        this.germanText  = "???";
        // For a Byte argument %X adds 256 to negative values, so an input of 250 (held as -6) logs
        // "0xFA", not a sign-extended value.
        this.logger.warn(String.format("Cant't parse intermediate status information 0x%02X", statusCode));
    }
  }
  
  
  /**
   * Only the German text has a getter; the English text is reachable only through toString.
   */
  public String getGermanText()
  {
    return germanText;
  }
  
  
  @Override
  public String toString()
  {
    // e.g. code 10 gives "0A-Insert card | Karte einstecken", and 200 gives "C8-PT is waiting for
    // cashier | BZT wartet auf Kassierer" because Formatter prints a negative Byte as its unsigned
    // hex.
    return String.format("%02X-%s | %s", this.statusCode, this.englishText, this.germanText);
  }

}
