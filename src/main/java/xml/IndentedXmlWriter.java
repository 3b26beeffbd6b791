/*
 * Writes an XmlElement tree as XML with each element on its own line, indented two spaces per
 * level of depth. The declaration and attribute values use single quotes. It reuses the parent's
 * escapeText but has its own document and element writing, done by an indented recursion.
 */
package xml;

import java.util.Map;

public class IndentedXmlWriter extends XmlWriter
{

	private String indent;
	private String lineEnd;
	
	public IndentedXmlWriter()
	{
		// The parent's quote and encoding fields are private, so this class keeps its own quote2
		// and writes UTF-8 into the declaration directly.
		super(false, false);
		this.indent = "  ";	
		// lineEnd is empty, so each line ends only with the newline appended after it.
		this.lineEnd = "";	
		this.quote2 = "'";	
	}

    @Override
	public String toXml(XmlElement root)
	{
	    StringBuilder sb = new StringBuilder();
	    writeDocument(root, sb);
	    return sb.toString();
	}
	
	private final String quote2;

    @Override
	public void writeDocument(XmlElement root, StringBuilder sb)
	{
	    sb.append("<?xml version=");
	    sb.append(quote2);
	    sb.append("1.0");
	    sb.append(quote2);
	    
	    sb.append(" encoding=");
	    sb.append(quote2);
	    sb.append("UTF-8");
	    sb.append(quote2);
	    
	    sb.append("?>\n");
	    writeIndentedElement(root, sb, 0);
	}
	
    protected void writeIndent(StringBuilder sb, int level)
	{
		for (int i=0;i<level;i++)
		{
			sb.append(indent);
		}
	}
	
    /**
     * A leaf with no text closes itself; a leaf with text keeps the text on the same line as its
     * tags. An element with children gets a newline after its start tag, then its children at
     * level + 1, then its end tag at its own indent. For example, a root a with one empty child b
     * writes <a>, then two spaces and <b/>, then </a>, each on its own line.
     */
    protected void writeIndentedElement(XmlElement element, StringBuilder sb, int level)
	{
		writeIndent(sb, level);  
	    sb.append("<");
	    sb.append(element.getName());
	    
	    for (Map.Entry<String, String> entry: element.getAttributes().entrySet())
	    {
	    	sb.append(" ");
	    	sb.append(entry.getKey());
	    	sb.append("=");
	    	sb.append(quote2);
	    	escapeText(sb, entry.getValue());
	    	sb.append(quote2);
	    }

	    if (element.getChildren().isEmpty())
	    {
	    	if (element.getText().isEmpty())
	    	{
			    sb.append("/>");
			    sb.append(lineEnd);
			    sb.append("\n");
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
		    sb.append(lineEnd);
		    sb.append("\n");
		    for (XmlElement child: element.getChildren())
		    {
		    	writeIndentedElement(child, sb, level + 1);
		    }
		    writeIndent(sb, level);
	    }
	    sb.append("</");
	    sb.append(element.getName());
	    sb.append(">");
	    sb.append(lineEnd);
	    sb.append("\n");
	}

}
