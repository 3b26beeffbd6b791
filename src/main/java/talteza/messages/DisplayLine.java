/*
 * Holds one display text line with an optional line number, parsed from a DisplayLine element and
 * written back to one.
 */
package talteza.messages;

import xml.ElementAdapter;

public class DisplayLine extends ElementAdapter {
    private String text = "";
    private Long lineNum = null;
    
    public DisplayLine(){    }
    public DisplayLine(xml.XmlElement elem){
      text = elem.getText();
      if ( hasAttribute(elem, "LineNum") ) {
         // An absent LineNum leaves null and the attribute is dropped on output; an empty one
         // gives 0, and "3" gives 3.
         lineNum = getAttribute(elem, "LineNum").isEmpty() ? 0L : Long.parseLong(getAttribute(elem, "LineNum"));
      }
      
    }
    @Override
    public xml.XmlElement toElement(){
      xml.XmlElement elem = new xml.XmlElement("talteza:"+"DisplayLine");
      elem.setText(text);
      if ( null != lineNum )
         setAttribute(elem, "LineNum", lineNum.toString());
      return elem;
    }
    
   // Getter methods
   public Long getLineNum(){
      return lineNum;
   }
   public String getText(){
      return text;
   }

   /**
    * Returns the same value as getLineNum, null included.
    */
   public Long getIndex(){
      return getLineNum();
   }
}
