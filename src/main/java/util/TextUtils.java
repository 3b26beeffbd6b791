package util;

import app.ecr.response.TransactionData;
import java.util.ArrayList;
import java.util.List;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Reads the end-of-day data a host sends after a close batch.
 */
public class TextUtils {

    /**
     * The data is a JSON array with one object per card brand: authCode (the brand), batchNumber,
     * transactionCount, and the amounts totalAmount, tipAmount and cashbackAmount in cents.
     */
    public static List<TransactionData> parseItems(String json) throws ParseException {
        List<TransactionData> items = new ArrayList<>();
        for (Object element : (JSONArray) new JSONParser().parse(json)) {
            JSONObject object = (JSONObject) element;
            TransactionData item = new TransactionData();
            item.setAuthCode((String) object.get("authCode"));
            item.setBatchNumber(number(object, "batchNumber").intValue());
            item.setTransactionCount(number(object, "transactionCount").intValue());
            item.setTotalAmount(number(object, "totalAmount").doubleValue() / 100);
            item.setTipAmount(number(object, "tipAmount").doubleValue() / 100);
            item.setCashbackAmount(number(object, "cashbackAmount").doubleValue() / 100);
            items.add(item);
        }
        return items;
    }

    private static Number number(JSONObject object, String key) {
        Object value = object.get(key);
        return value instanceof Number ? (Number) value : 0;
    }
}
