/*
 * Holds one card track's text by track number. Track 2 is normalised on construction, and toString
 * prints a fixed mask in place of the data.
 */
package app.payment.data;

public class TrackData{
  private final String data;

  private final int trackNum;

  public TrackData(int trackNum, String data){
    // Track 2: strip leading/trailing sentinels ('?' or 'F') and use '=' as field separator
    if(trackNum == 2){
      int startIndex = 0;
      int endIndex = data.length();
      if(endIndex > 0){
        char c = data.charAt(0);
        if(c == '?' || c == 'F'){
          startIndex++;
        }
      }
      if(endIndex > 1){
        char c = data.charAt(endIndex - 2);
        if(c == '?' || c == 'F'){
          // A sentinel second from the end drops the last two characters, whatever the last one
          // is.
          endIndex -= 2;
        } else if(endIndex > 0){
          c = data.charAt(endIndex - 1);
          if(c == '?' || c == 'F') endIndex--;
        }
      } else if(endIndex > 0){
        char c = data.charAt(endIndex - 1);
        if(c == '?' || c == 'F') endIndex--;
      }
      // Worked through: "?1234D5678?F" starts at 1, ends at 10 and becomes "1234=5678". A lone "?"
      // gives start 1 and end 0, and Math.max keeps substring from throwing, yielding an empty
      // string.
      data = data.substring(startIndex, Math.max(startIndex, endIndex)).replace('D', '=');
    }
    this.trackNum = trackNum;
    this.data = data;
  }

  @Override
  public String toString(){
    StringBuilder str = new StringBuilder();
    str.append(getClass().getCanonicalName());
    str.append("(");
    str.append("trackNum=").append(trackNum);
    str.append(" data=").append("****");
    str.append(")");

    return str.toString();
  }
}
