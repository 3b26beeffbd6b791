/*
 * Holds brand entries: the constructor wraps each talteza:Brand child of the given element in a
 * Brand, and toElement writes them back under a new talteza:BrandList.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class BrandList extends ElementAdapter {

    private final List<Brand> brands;

    public BrandList(XmlElement xml) {

        this.brands = new ArrayList<>();

        for (XmlElement element : this.getChildElements(xml, "talteza:Brand")) {
            this.brands.add(new Brand(element));
        }
    }

    @Override
    public XmlElement toElement() {

        XmlElement xml = new XmlElement("talteza:BrandList");

        // With no brands this writes an empty talteza:BrandList element.
        for (Brand entry : this.brands) {
            this.addChildElement(xml, "talteza:Brand", entry);
        }

        return xml;
    }

    /**
     * Returns the list this object holds, not a copy, so changes a caller makes appear in the next
     * toElement.
     */
    public List<Brand> getBrands() {

        return this.brands;
    }
}
