package app.payment.data;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * The log file format of the rotating file handlers: one line per record with time, level, thread,
 * source and message, followed by the stack trace of a thrown exception.
 */
public class DefaultFormatter extends Formatter {

  @Override
  public String format(LogRecord record) {
    StringBuilder b = new StringBuilder();
    b.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(record.getMillis())));
    b.append(' ').append(record.getLevel().getName());
    b.append(" [").append(record.getThreadID()).append("] ");
    b.append(record.getSourceClassName() != null ? record.getSourceClassName() : record.getLoggerName());
    if (record.getSourceMethodName() != null) {
      b.append('.').append(record.getSourceMethodName());
    }
    b.append(": ").append(formatMessage(record)).append(System.lineSeparator());
    if (record.getThrown() != null) {
      StringWriter trace = new StringWriter();
      record.getThrown().printStackTrace(new PrintWriter(trace));
      b.append(trace);
    }
    return b.toString();
  }
}
