/*
 * Converts a billing address between a Node tree and fourteen fields, and every one of them is
 * optional. The Node constructor copies each child it finds and leaves the rest null. toNode emits
 * a BillingAddress node that holds only the non-null fields, in a fixed order, so reading a node
 * and writing it back yields the same set of children.
 */
package app.payment;

import xml.DateTime;
import xml.Node;
import xml.NodeValueAdapter;

public class BillingAddress extends NodeValueAdapter{

    private String firstName = null;
    private String lastName = null;
    /**
     * This is the only field that is not a String: it is parsed from text and formatted back with
     * the same yyyy-MM-dd pattern, so a value read in that pattern is written out in that pattern.
     */
    private DateTime dateOfBirth = null;
    private String company = null;
    private String gender = null;
    private String legalForm = null;
    private String street = null;
    private String street2 = null;
    private String zip = null;
    private String city = null;
    private String countrySubdivisionCode = null;
    private String countryCode = null;
    private String phone = null;
    private String email = null;


    /**
     * There is no no-argument constructor and no setter, so instances come only from parsed nodes.
     * A node with none of these children yields an object whose toNode returns an empty
     * BillingAddress node.
     */
    public BillingAddress(Node node){
        if(hasChild(node,"FirstName"))
            firstName = (String) getChild(node, "FirstName").getValue();

        if(hasChild(node,"LastName"))
            lastName = (String) getChild(node, "LastName").getValue();

        if(hasChild(node,"DateOfBirth"))
            dateOfBirth = new DateTime("yyyy-MM-dd", (String) getChild(node, "DateOfBirth").getValue());

        if(hasChild(node,"Company"))
            company = (String) getChild(node, "Company").getValue();

        if(hasChild(node,"Gender"))
            gender = (String) getChild(node, "Gender").getValue();

        if(hasChild(node,"LegalForm"))
            legalForm = (String) getChild(node, "LegalForm").getValue();

        if(hasChild(node,"Street"))
            street = (String) getChild(node, "Street").getValue();

        if(hasChild(node,"Street2"))
            street2 = (String) getChild(node, "Street2").getValue();

        if(hasChild(node,"Zip"))
            zip = (String) getChild(node, "Zip").getValue();

        if(hasChild(node,"City"))
            city = (String) getChild(node, "City").getValue();

        if(hasChild(node,"CountrySubdivisionCode"))
            countrySubdivisionCode = (String) getChild(node, "CountrySubdivisionCode").getValue();

        if(hasChild(node,"CountryCode"))
            countryCode = (String) getChild(node, "CountryCode").getValue();

        if(hasChild(node,"Phone"))
            phone = (String) getChild(node, "Phone").getValue();

        if(hasChild(node,"Email"))
            email = (String) getChild(node, "Email").getValue();
    }

    @Override
    public Node toNode() {
        // Children follow field order, and each one is added only when its field is non-null.
        Node n = new Node("BillingAddress");

        if(firstName != null)
            addValue(n, "FirstName", firstName);
        if(lastName != null)
            addValue(n, "LastName", lastName);
        if(dateOfBirth != null)
            addValue(n, "DateOfBirth", dateOfBirth.format("yyyy-MM-dd"));
        if(company != null)
            addValue(n, "Company", company);
        if(gender != null)
            addValue(n, "Gender", gender);
        if(legalForm != null)
            addValue(n, "LegalForm", legalForm);
        if(street != null)
            addValue(n, "Street", street);
        if(street2 != null)
            addValue(n, "Street2", street2);
        if(zip != null)
            addValue(n, "Zip", zip);
        if(city != null)
            addValue(n, "City", city);
        if(countrySubdivisionCode != null)
            addValue(n, "CountrySubdivisionCode", countrySubdivisionCode);
        if(countryCode != null)
            addValue(n, "CountryCode", countryCode);
        if(phone != null)
            addValue(n, "Phone", phone);
        if(email != null)
            addValue(n, "Email", email);

        return n;
    }
}
