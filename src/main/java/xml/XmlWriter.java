/*
 * Serializes an XmlElement tree to one line of XML after a declaration. The constructor flags
 * choose double or single quotes and which encoding name the declaration states. escapeText turns
 * markup characters into entities and every character above '~' into a numeric reference, so text
 * and attribute values come out as ASCII whichever encoding is named.
 */
package xml;

import java.util.Map;

public class XmlWriter {

	private final char quote;
	private final String encoding;

	/**
	 * uniformQuotes true gives double quotes, and specialChars true names US-ASCII instead of
	 * UTF-8 in the declaration. Neither flag changes escaping.
	 */
	public XmlWriter(boolean uniformQuotes, boolean specialChars) {
		this.quote = uniformQuotes ? '\"' : '\'';
		this.encoding = specialChars ? "US-ASCII" : "UTF-8";
	}
	
	/**
	 * An empty leaf closes itself, a leaf with text holds the escaped text, and otherwise the
	 * children are written recursively with no whitespace between them. Element and attribute
	 * names are written without escaping.
	 */
	private void writeElement(XmlElement element, StringBuilder sb)
	{
	    sb.append("<");
	    sb.append(element.getName());
	    
	    for (Map.Entry<String, String> entry: element.getAttributes().entrySet())
	    {
	    	sb.append(" ");
	    	sb.append(entry.getKey());
	    	sb.append("=");
	    	sb.append(quote);
	    	escapeText(sb, entry.getValue());
	    	sb.append(quote);
	    }
	    
	    if (element.getChildren().isEmpty())
	    {
	    	if (element.getText().isEmpty())
	    	{
			    sb.append("/>");
			    return;
	    	}
	    	else
	    	{
	    	    sb.append(">");
	    		escapeText(sb, element.getText());
	    	}
	    }
	    else
	    {
		    sb.append(">");
		    for (XmlElement child: element.getChildren())
		    {
		    	writeElement(child, sb);
		    }
	    }
	    sb.append("</");
	    sb.append(element.getName());
	    sb.append(">");
	}
	
	/**
	 * Both quote characters are escaped, so an escaped value cannot end an attribute early under
	 * either quote style.
	 */
	protected void escapeText(StringBuilder sb, String text)
	{
		final int length = text.length();
		for (int i=0;i<length;i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				// Chars above '~' (0x7E) become decimal references, e.g. 'é' (233) becomes
				// "&#233;".
				if (c > '~')
				{
					// codePointAt joins a surrogate pair into one code point and the index then
					// skips its second half, so a character outside the Basic Multilingual Plane
					// gives one reference rather than two.
					int cp = Character.codePointAt(text, i);
					sb.append("&#");
					sb.append(cp);
					sb.append(";");
					i += Character.charCount(cp) - 1;
				}
				else
				{
					sb.append(c);
				}
			}
		}
	}
	
	public String toXml(XmlElement root)
	{
	    StringBuilder sb = new StringBuilder();
	    writeDocument(root, sb);
	    return sb.toString();
	}
	
	public void writeDocument(XmlElement root, StringBuilder sb)
	{
	    sb.append("<?xml version=");
	    sb.append(quote);
	    sb.append("1.0");
	    sb.append(quote);
	    
	    sb.append(" encoding=");
	    sb.append(quote);
	    sb.append(encoding);
	    sb.append(quote);
	    
	    sb.append("?>");
	    writeElement(root, sb);
	}

	/**
	 * Returns the same string as toXml.
	 */
	public String write(XmlElement root)
	{
		return toXml(root);
	}
}
