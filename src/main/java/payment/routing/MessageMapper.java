/*
 * Rewrites TALTEZA XML message trees in place, each rewrite gated by a flag the constructor reads
 * from the configured id set. processRequest runs merchant-data encoding, then auto-commit
 * insertion; processResponse runs card-expiry filling, then the synthetic feature response, then
 * protocol-level raising. Each step except card-expiry filling checks the root's name and
 * attributes itself and returns early when the message isn't its target, so it leaves other
 * messages untouched. Both process methods return the same root they were given.
 */
package payment.routing;

import java.util.Map;
import java.util.Set;

import app.payment.data.TerminalConfig3;

import app.terminal.codes.TaltezaConfigKey;

import app.terminal.codes.FeatureFlag;

import app.terminal.codes.MessageType;

import talteza.messages.ProtocolOption;

import xml.XmlElement;

/**
 * Applies optional rewrites to TALTEZA messages. Each rewrite is switched on once, at construction,
 * from the configured id set, so later config changes don't affect an existing mapper.
 */
class MessageMapper {

    /**
     * Kept only for the terminal id that buildFeatureResponse writes into a rebuilt response.
     */
    private final TerminalConfig3 config;

    /**
     * Fixed at construction; each flag gates exactly one step in processResponse or
     * processRequest.
     */
    private final boolean cardExpiryFix;
    private final boolean featureResponse;
    private final boolean featureRequestFix;
    private final boolean merchantDataEncoding;
    private final boolean autoCommitLogin;

    public MessageMapper(TerminalConfig3 config) {
        this.config = config;

        // each adjustment is enabled by its id in the configured set
        Set<Integer> set = config.getHacks();
        cardExpiryFix = set.contains(240);
        featureResponse = set.contains(257);
        featureRequestFix = set.contains(1306);
        merchantDataEncoding = set.contains(654);
        autoCommitLogin = set.contains(763);
    }

    /**
     * Appends at the end of the parent's children, so the order of calls sets the element order in
     * the message.
     */
    private void addChild(XmlElement parent, String name, String value) {
        XmlElement child = new XmlElement(name);
        child.setText(value);
        parent.getChildren().add(child);
    }

    /**
     * Like addChild but also sets one attribute; used for every Feature entry of a rebuilt
     * response.
     */
    private void addChildWithAttribute(XmlElement parent, String name, String value,
                                       String attribute, String attr_value) {
        XmlElement child = new XmlElement(name);
        child.setText(value);
        child.getAttributes().put(attribute, attr_value);
        parent.getChildren().add(child);
    }
    /**
     * Looks only at direct children, not deeper descendants, and returns the first exact name
     * match or null when there is none.
     */
    private XmlElement findChild(XmlElement parent, String name) {
        for (XmlElement child : parent.getChildren()) {
            if (child.getName().equals(name)) return child;
        }
        return null;
    }

    /**
     * Only feature-request responses are touched, and only the first talteza:Features child. An
     * empty or lower protocol level is raised to 3; for example "2" becomes "3", while "4" is
     * kept.
     */
    void fixProtocolLevel(XmlElement root) {
        if (!root.getName().equals("talteza:Response")) {
            return;
        }

        String function = root.getAttributes().get("Function");
        // Any other response function keeps its feature list as received.
        if (!function.equals(MessageType.FEATURE_REQUEST.value)) {
            return;
        }

        XmlElement features = null;
        for (XmlElement child : root.getChildren()) {
            if (child.getName().equals("talteza:Features")) {
                features = child;
                break;
            }
        }

        if (features == null) {
            return;
        }

        // Only Feature entries whose FeatureType is the protocol-level flag are considered; every
        // other entry is skipped.
        for (XmlElement feature : features.getChildren()) {
            if (!feature.getName().equals("talteza:Feature")) continue;
            if (!feature.getAttributes().containsKey("FeatureType")) continue;
            if (!feature.getAttributes().get("FeatureType").equals(FeatureFlag.TALTEZA_PROTOCOL_LEVEL.value)) continue;

            // Non-numeric text makes parseInt throw NumberFormatException out to the caller. The
            // break fires only after a raise, so an entry already at "4" does not stop the loop
            // and a later protocol-level entry holding "1" is still raised to "3".
            if (feature.getText().isEmpty() || 3 > Integer.parseInt(feature.getText())) {
                feature.setText("3");
                break;
            }
        }
    }

    /**
     * Walks the whole tree depth-first, whatever the root's name, and sets every CardExpiryDate
     * attribute that is present but empty to the fixed value "0418" through Entry.setValue;
     * elements without the attribute get none added.
     */
    void fixCardExpiryDate(XmlElement root) {
        for (Map.Entry<String, String> i : root.getAttributes().entrySet()) {
            if (i.getKey().equals("CardExpiryDate") && i.getValue().isEmpty()) {
                i.setValue("0418");
            }
        }
        for (XmlElement i : root.getChildren()) {
            fixCardExpiryDate(i);
        }
    }

    /**
     * Turns a failed feature-request response into a successful one with a fixed feature list. For
     * example, ResultCode "5" with Function FEATURE_REQUEST becomes ResultCode "0", with one
     * Features element of eight entries followed by TerminalId.
     */
    void buildFeatureResponse(XmlElement root) {
        if (!root.getName().equals("talteza:Response")) {
            return;
        }

        String resultCode = root.getAttributes().get("ResultCode");
        // A response that already succeeded keeps the features the terminal reported.
        if (resultCode.equals("0")) {
            return;
        }

        String function = root.getAttributes().get("Function");
        if (!function.equals(MessageType.FEATURE_REQUEST.value)) {
            return;
        }

        // clean response
        root.getAttributes().put("ResultCode", "0");
        // All received children, including any error details, are dropped before the fixed list is
        // built.
        root.getChildren().clear();

        // add feature list
        XmlElement talteza_features = new XmlElement("talteza:Features");
        addChildWithAttribute(talteza_features, "talteza:Feature", "3", "FeatureType",
            FeatureFlag.TALTEZA_PROTOCOL_LEVEL.value);
        addChildWithAttribute(talteza_features, "talteza:Feature", "1", "FeatureType",
            FeatureFlag.TALTEZA_GUIDES.value);
        addChildWithAttribute(talteza_features, "talteza:Feature", "1", "FeatureType",
            FeatureFlag.TALTEZA_STATUS_FUNCTIONS.value);
        addChildWithAttribute(talteza_features, "talteza:Feature", "263", "FeatureType",
            FeatureFlag.TALTEZA_ADMIN_FUNCTIONS.value);
        addChildWithAttribute(talteza_features, "talteza:Feature", "7", "FeatureType",
            FeatureFlag.TALTEZA_FINANCIAL_TRANSACTIONS.value);
        addChildWithAttribute(talteza_features, "talteza:Feature", "1", "FeatureType",
            FeatureFlag.TALTEZA_NON_FINANCIAL_TRANSACTIONS.value);
        addChildWithAttribute(talteza_features, "talteza:Feature", "1", "FeatureType",
            FeatureFlag.EP2_AVAILABLE.value);
        addChildWithAttribute(talteza_features, "talteza:Feature", "1", "FeatureType",
            FeatureFlag.HARDWARE_DISPLAY_CARDHOLDER_INSTALLED.value);

        // Added before TerminalId, so Features is the first child and TerminalId the second.
        root.getChildren().add(talteza_features);

        // add TerminalId at root level
        addChild(root, "talteza:TerminalId", config.getTerminalId());
    }

    // code points above 0x7f in additional merchant data are written as "&#XXXX;"
    void encodeMerchantData(XmlElement root) {
        if (!root.getName().equals("talteza:Request")) {
            return;
        }

        // Only the first talteza:MerchantOptionList is rewritten. Options without a
        // MerchantOptionType are skipped.
        XmlElement optionList = findChild(root, "talteza:MerchantOptionList");
        if (optionList == null) {
            return;
        }

        for (XmlElement option : optionList.getChildren()) {
            if (!option.getAttributes().containsKey("MerchantOptionType")) {
                continue;
            }

            if (option.getAttributes().get("MerchantOptionType")
                .equals("AdditionalMerchantData")) {
                String text = option.getText();
                StringBuilder sb = new StringBuilder();
                int len = text.length();
                // Walks by code point, so a surrogate pair becomes one reference. For example, é
                // (0xE9) becomes "&#00E9;" and U+1F600 becomes "&#1F600;", since %04X pads to four
                // digits but never truncates.
                for (int idx = 0; idx < len;) {
                    int cp = text.codePointAt(idx);
                    if (cp > 0x7f) {
                        String cps = String.format("&#%04X;", cp);
                        sb.append(cps);
                    } else {
                        // The cast loses nothing because cp is at most 0x7f here.
                        sb.append((char) cp);
                    }
                    idx += Character.charCount(cp);
                }
                option.setText(sb.toString());
            }
        }
    }

    /**
     * Makes sure an Admin Login request carries the auto-commit protocol option, creating the
     * ProtocolOptionList when absent. For example, a Login without a list gets a new list with one
     * option whose text is "1"; a list already holding the option keeps it unchanged, even with
     * "0".
     */
    void addAutoCommitOption(XmlElement root) {
        if (!root.getName().equals("talteza:Request"))
            return;

        // Requests must carry FunctionGroup and Function attributes; a missing one makes equals
        // throw NullPointerException.
        if (!root.getAttributes().get("FunctionGroup").equals("Admin"))
            return;

        String function = root.getAttributes().get("Function");
        if (!function.equals("Login")) {
            return;
        }

        XmlElement optionList = findChild(root, "talteza:ProtocolOptionList");
        if (optionList == null) {
            optionList = new XmlElement("talteza:ProtocolOptionList");
            root.getChildren().add(optionList);
        }
        // Only the option's presence is checked, not its value.
        boolean optionFound = false;
        for (XmlElement option : optionList.getChildren()) {
            // Every option in the list must carry OptionType, or equals throws
            // NullPointerException.
            String protoOpt = option.getAttributes().get("OptionType");
            if (protoOpt.equals(TaltezaConfigKey.TALTEZA_AUTO_COMMIT.value)) {
                optionFound = true;
                break;
            }
        }

        if (optionFound) {
            return;
        }

        ProtocolOption proto = new ProtocolOption();
        proto.setOptionType(TaltezaConfigKey.TALTEZA_AUTO_COMMIT.value);
        proto.setText("1");
        optionList.getChildren().add(proto.toElement());
    }

    XmlElement processResponse(XmlElement root) {
        // Card-expiry filling runs first over the whole tree; buildFeatureResponse runs before
        // fixProtocolLevel, so a rebuilt response already lists level "3" and is left as built.
        if (cardExpiryFix)          fixCardExpiryDate(root);
        if (featureResponse)        buildFeatureResponse(root);
        if (featureRequestFix)      fixProtocolLevel(root);

        return root;
    }

    XmlElement processRequest(XmlElement root) {
        // The two steps touch different option lists, so their order does not change the result.
        if (merchantDataEncoding)   encodeMerchantData(root);
        if (autoCommitLogin)        addAutoCommitOption(root);

        return root;
    }
}
