/*
 * Holds one loyalty record: a value and a number as raw bytes, a type string and an Operation. All
 * four fields are final and set only by the two constructors, and toString is the only member that
 * reads them.
 */
package app.payment.data;

import app.domain.Operation;

public class LoyaltyInfo
{
    private final byte[] loyaltyValue;
    private final String loyaltyInfoType;
    private final Operation loyaltyFunctionType;
    private final byte[] loyaltyNumber;

    /**
     * Clone constructor.
     *
     * @param loyaltyInfo object to clone.
     */

    public LoyaltyInfo(LoyaltyInfo loyaltyInfo)
    {
        // Copies references only, so both objects share the same byte arrays, and a change to an
        // array's contents shows up in the other object.
        loyaltyValue = loyaltyInfo.loyaltyValue;
        loyaltyInfoType = loyaltyInfo.loyaltyInfoType;
        loyaltyFunctionType = loyaltyInfo.loyaltyFunctionType;
        loyaltyNumber = loyaltyInfo.loyaltyNumber;
    }

    /**
     * Stores each argument as given, with no null checks and no copying of the arrays.
     */
    public LoyaltyInfo(byte[] loyaltyValue, String loyaltyInfoType, Operation loyaltyFunctionType, byte[] loyaltyNumber)
    {
        this.loyaltyValue = loyaltyValue;
        this.loyaltyInfoType = loyaltyInfoType;
        this.loyaltyFunctionType = loyaltyFunctionType;
        this.loyaltyNumber = loyaltyNumber;
    }

    /**
     * Returns a String representation of this object; very useful for
     * debugging.
     *
     * @return string representing this object.
     */
    @Override
    public String toString() {
        // Both byte arrays are rendered through BinaryCodec.toHexOrEmpty; a null type or operation
        // prints as "null".
        return getClass().getCanonicalName() +
                "(value=" +
                BinaryCodec.toHexOrEmpty(loyaltyValue) +
                "' loyaltyInfoType='" +
                loyaltyInfoType +
                "' loyaltyFunctionType=" +
                loyaltyFunctionType +
                " loyaltyNumber=" + BinaryCodec.toHexOrEmpty(loyaltyNumber) +
                "')";
    }
}
