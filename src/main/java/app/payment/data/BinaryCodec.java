package app.payment.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for Base64 and hexadecimal conversion, plus null-tolerant string rendering for
 * log output.
 */
public class BinaryCodec {

    /**
     * Decodes a Base64 ASCII string to bytes.
     * @param s String to be decoded; null or empty gives an empty array.
     * @return Bytes that were encoded in the string.
     *
     */
    public static byte [] decodeBase64 (final String s)
    {
        // check string s
        if( s == null || s.isEmpty() )
            return new byte[0];

        final List <Byte> decoded = new ArrayList <> ();
        // Holds one 'A' per trailing '=', so its length is the number of filler bytes dropped from
        // the end of the result.
        String padding = "";

        // Removes all chars that are not a part of dictionary
        String normalized = s.replaceAll ("[^ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=]", "");

        if(normalized.isEmpty ())
            return new byte[0];

        // check end of string padding
        if(normalized.charAt (normalized.length()-1) == '=')
        {
            // Two '=' mean the last group carries one real byte; one '=' means it carries two.
            if(normalized.charAt (normalized.length()-2) == '=')
                padding = "AA";
            else
                padding = "A";
        }

        // replace the trailing '=' padding with 'A' (zero value)
        normalized = normalized.substring (0,normalized.length()-padding.length ()) + padding;

        // Base64 alphabet, the value of a char is its index in it
        final StringBuilder keys = new StringBuilder ("");
        // The alphabet is built so that indexOf gives the 6-bit value: 'A' is 0, 'a' is 26, '0' is
        // 52, '+' is 62 and '/' is 63.
        for(char i = 'A'; i < 'Z' + 1; i++)
            keys.append (i);
        for(char i = 'a'; i < 'z' + 1; i++)
            keys.append (i);
        for(char i = '0'; i < '9' + 1; i++)
            keys.append (i);
        keys.append ('+');
        keys.append ('/');

        // process string in 4 blocks
        int block24;
        // The normalized length must be a multiple of 4, or charAt past the end throws. Example:
        // "TWFu" gives 19, 22, 5, 46, so block24 is 0x4D616E, which yields 0x4D, 0x61, 0x6E.
        for(int i = 0; i < normalized.length (); i += 4)
        {
            // compose three bytes
            block24 =   (keys.indexOf (String.valueOf (normalized.charAt (i  )))  << 18) // left pass 1st 6bits
                      + (keys.indexOf (String.valueOf (normalized.charAt (i+1)))  << 12) // left pass 2nd 6bits
                      + (keys.indexOf (String.valueOf (normalized.charAt (i+2)))  <<  6) // left pass 3rd 6bits
                      +  keys.indexOf (String.valueOf (normalized.charAt (i+3)));
            // block24 never exceeds 24 bits, so the three masked shifts take its bytes from high
            // to low.
            decoded.add((byte)((block24 >>> 16) & 0xFF));
            decoded.add((byte)((block24 >>> 8) & 0xFF));
            decoded.add((byte)(block24 & 0xFF));
        }
        // remove filler bytes
        final byte[] output = new byte[ decoded.size() - padding.length() ];
        // The filler bytes are always the last ones decoded, so copying a shorter prefix drops
        // them.
        for (int i = 0; i < output.length; i++) output[i] = decoded.get(i);

        // return byte array, this is decoded s
        return output;
    }

    /**
     * If <i>x</i> is null returns empty string, otherwise invokes {@link #toHex(byte[])}.<br>
     * @param x straightforward standard byte array
     * @return Hexadecimal string
     *
     */
    public static String toHexOrEmpty (final byte[] x )
    {
        // toHex would throw on null, so null is mapped to "" here.
        if(x == null)
            return "";
        return toHex(x);
    }

    /**
     * Converts array of bytes into Base64 string.
     * @param x Array of bytes, must not be null.
     * @return Base64 string.
     *
     */
    public static String encodeBase64 (final byte [] x)
    {
        // Create a list of unsigned byte values
        final List <Integer> bytes = new ArrayList<>();
        // A null x throws NullPointerException here.
        for (byte b : x)
        {
            // Masking keeps values in 0..255 so the shifts below do not sign-extend; (byte)0xFF
            // would otherwise be -1.
            bytes.add((int)b & 0xFF);
        }

        final StringBuilder encoded = new StringBuilder();
        final StringBuilder pad = new StringBuilder();
        // format Base64 according to spec (size  % 3 == 0)
        final int mod = bytes.size() % 3;
        // A remainder of 1 adds two zero bytes and "=="; a remainder of 2 adds one of each.
        // Example: 4 bytes give 8 characters ending in "==".
        if(mod > 0)
        {
            for(int i = mod; i < 3; i++)
            {
                pad.append ('=');
                bytes.add (0);
            }
        }

        // Encode byte array
        int three24;
        // The size is now a multiple of 3, so i+1 and i+2 always exist.
        for(int i  = 0; i < bytes.size(); i+=3)
        {
            // compose three bytes
            three24 = (bytes.get (i)<<16) + (bytes.get (i+1)<<8) + (bytes.get (i+2));

            // append four Base64 characters for the three bytes
            encoded.append ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt ((three24 >> 18) & 0b111111));
            encoded.append ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt ((three24 >> 12) & 0b111111));
            encoded.append ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt ((three24 >> 6 ) & 0b111111));
            encoded.append ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt (three24 & 0b111111));
        }

        // replace the characters of the filler bytes with '='
        return encoded.substring (0,encoded.length ()-pad.length ()) + pad;
    }

    /*
     * Converts bytes in uppercase hexadecimal representation
     */
    public static String toHex (byte[] array)
    {
        final StringBuilder hexBuffer = new StringBuilder ();
        int code;

        // Each byte becomes two uppercase digits, high nibble first. Example: (byte)-1 gives "FF",
        // 0x3C gives "3C". A null array throws.
        for(int i = 0; i < array.length; i++)
        {
            // get most left digit of byte
            code = (array[i] & 0xF0) >> 4;
            if(code < 10)
            {
                // digits 0..9 map to '0'..'9' (48)
                code += 48;
            }
            else
            {
                // values 10..15 map to 'A'..'F' (65)
                code -=10;
                code += 65;
            }
            hexBuffer.append ( (char) code);

            // get most right digit of byte
            code = array[i] & 0x0F;
            if(code < 10)
            {
                code += 48;
            }
            else
            {
                code -= 10;
                code += 65;
            }
            hexBuffer.append ( (char) code);
        }
        return hexBuffer.toString();
    }

    /**
     * Converts hex string to byte array, two characters per byte. <br>
     * Characters that are not hex digits are skipped but still take a nibble position.
     * @param s hexadecimal string
     *
     */
    public static byte[] fromHex (final String s)
    {
        // s must not be null. An even length is expected, because a hex digit in the last position
        // of an odd-length string would index past buf.
        final int len = s.length();

        // create output byte array (half length of source string)
        final byte[] buf = new byte[len / 2];
        // Pre-zero the buffer
        for(int i = 0; i < buf.length; i++)
        {
            buf[i] = 0;
        }
        // carry is the shift for the next nibble: 4 for the high half, 0 for the low half. It
        // starts high, so "3c" gives 3<<4 | 12 = 0x3C.
        int carry = 4;
        int pt = 0;

        // Iterate over all characters
        for(int i = 0; i < len; i++)
        {
            // Every character advances the nibble position, hex or not. "3 c4" gives {0x30, 0xC4},
            // and the space leaves the low half of the first byte zero.
            final char c = s.charAt(i);

            // decimal digit
            if(c >= '0' && c <= '9')
            {
                buf[pt] |= (c - '0' & 0xFF) << carry;
            }
            else
                // lowercase hex letter
                if(c >= 'a' && c <= 'f')
                {
                    buf[pt] |= (c - 'a' + 10 & 0xFF) << carry;
                }
                else
                    // uppercase hex letter
                    if(c >= 'A' && c <= 'F')
                    {
                        buf[pt] |= (c - 'A' + 10 & 0xFF) << carry;
                    }
            // alternate between high and lo order nibbles
            if(carry == 4)
            {
                carry = 0;
            }
            else
            {
                carry = 4;
                // A byte is complete only after its low nibble position is passed.
                pt++;
            }
        }
        return buf;
    }

    /**
     * Quotes inside s are not escaped.
     */
    public
    static
    String quote(final String s){
        return null != s ? String.format("'%s'",s) : "<null>";
    }

    public
    static
    <T>
    String listToString(final List<T> list)
    {
        return null != list ? list.toString() : "<null>";
    }

    /**
     * A null map gives "null", unlike the "<null>" of the helpers above. Entries are joined as
     * key=>value with ',' in the map's iteration order. A null key throws at toString; a null
     * value prints as "null".
     */
    public static
    <T1,T2>
    String mapToString(final Map<T1,T2> map)
    {
        if(map == null)
            return "null";
        StringBuilder sb = new StringBuilder("{");
        // Stays true only until the first entry, so a comma precedes every entry except the first.
        boolean flag = true;
        for (Map.Entry<T1, T2> pair : map.entrySet())
        {
            if(flag)
                flag = false;
            else
                sb.append(",");
            sb.append(pair.getKey().toString());
            sb.append("=>");
            // byte[] values are shown as uppercase hex because their own toString shows no
            // content.
            if(pair.getValue() instanceof byte[])
                sb.append(toHexOrEmpty( (byte[])pair.getValue() ));
            else
                sb.append(pair.getValue());
        }
        sb.append("}");
        return sb.toString();
    }

}
