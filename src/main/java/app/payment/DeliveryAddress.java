/*
 * Carries a delivery address as fourteen optional fields. Each child is read only if present, so a
 * missing element leaves its field null. toNode emits only the non-null fields under a
 * DeliveryAddress node, so children absent on input are also absent on output.
 */
package app.payment;

import xml.DateTime;
import xml.Node;
import xml.NodeValueAdapter;

public class DeliveryAddress extends NodeValueAdapter {
	
	private String firstName = null;
	
	private String lastName = null;
	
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
	
	public DeliveryAddress(final Node node) {
		if (hasChild(node, "FirstName")) {
			firstName = (String) getChild(node, "FirstName").getValue();
		}
		if (hasChild(node, "LastName")) {
			lastName = (String) getChild(node, "LastName").getValue();
		}
		if (hasChild(node, "DateOfBirth")) {
			// DateOfBirth is a date only, parsed with yyyy-MM-dd: a four-digit year and two-digit
			// month and day, with no time or offset. toNode formats with the same pattern, so the
			// text keeps that shape.
			dateOfBirth = new DateTime("yyyy-MM-dd", (String) getChild(node, "DateOfBirth").getValue());
		}
		if (hasChild(node, "Company")) {
			company = (String) getChild(node, "Company").getValue();
		}
		if (hasChild(node, "Gender")) {
			gender = (String) getChild(node, "Gender").getValue();
		}
		if (hasChild(node, "LegalForm")) {
			legalForm = (String) getChild(node, "LegalForm").getValue();
		}
		if (hasChild(node, "Street")) {
			street = (String) getChild(node, "Street").getValue();
		}
		if (hasChild(node, "Street2")) {
			street2 = (String) getChild(node, "Street2").getValue();
		}
		if (hasChild(node, "Zip")) {
			zip = (String) getChild(node, "Zip").getValue();
		}
		if (hasChild(node, "City")) {
			city = (String) getChild(node, "City").getValue();
		}
		if (hasChild(node, "CountrySubdivisionCode")) {
			countrySubdivisionCode = (String) getChild(node, "CountrySubdivisionCode").getValue();
		}
		if (hasChild(node, "CountryCode")) {
			countryCode = (String) getChild(node, "CountryCode").getValue();
		}
		if (hasChild(node, "Phone")) {
			phone = (String) getChild(node, "Phone").getValue();
		}
		if (hasChild(node, "Email")) {
			email = (String) getChild(node, "Email").getValue();
		}
	}
	
	@Override
	public Node toNode() {
		// Children are emitted in the same order the constructor reads them. A new field has to be
		// added in both places under the same element name, or it will be lost when the address is
		// read back and rewritten.
		final Node node = new Node("DeliveryAddress");
		if (firstName != null) {
			addValue(node, "FirstName", firstName);
		}
		if (lastName != null) {
			addValue(node, "LastName", lastName);
		}
		if (dateOfBirth != null) {
			addValue(node, "DateOfBirth", dateOfBirth.format("yyyy-MM-dd"));
		}
		if (company != null) {
			addValue(node, "Company", company);
		}
		if (gender != null) {
			addValue(node, "Gender", gender);
		}
		if (legalForm != null) {
			addValue(node, "LegalForm", legalForm);
		}
		if (street != null) {
			addValue(node, "Street", street);
		}
		if (street2 != null) {
			addValue(node, "Street2", street2);
		}
		if (zip != null) {
			addValue(node, "Zip", zip);
		}
		if (city != null) {
			addValue(node, "City", city);
		}
		if (countrySubdivisionCode != null) {
			addValue(node, "CountrySubdivisionCode", countrySubdivisionCode);
		}
		if (countryCode != null) {
			addValue(node, "CountryCode", countryCode);
		}
		if (phone != null) {
			addValue(node, "Phone", phone);
		}
		if (email != null) {
			addValue(node, "Email", email);
		}
		return node;
	}
	
}
