package at.evronix.pos.ecr.zvt;

/**
 * Receives the intermediate status information reported
 * by the payment terminal.
 */

public interface StatusListener
{
  /**
   * The status may carry the placeholder text "???" when its code is unknown.
   */
  void onStatus(ZvtStatus status);
}
