package app.payment.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The FileRotationHandler will maintain a set of log files, one for each day. The file name will
 * be generated using an user defined prefix and a date according to the format yyyyMMdd. Older
 * files beyond the retain count will be archived automatically.
 * <p>
 * The default values for all instance fields can be changed by defining configuration parameters
 * in the logging config file. These are:
 * <p>
 * <table><tr><td WIDTH=250><code>com.six.timapi.FileRotationHandler.level</code><td>= Level.ALL<tr>
 * <td WIDTH=250><code>com.six.timapi.FileRotationHandler.prefix</code><td>= TimApi-
 * <tr><td WIDTH=250><code>com.six.timapi.FileRotationHandler.retainFileCount</code><td>= 7<tr>
 * <td WIDTH=250><code>com.six.timapi.FileRotationHandler.directory</code><td>= (user dir)<tr>
 * <td WIDTH=250><code>com.six.timapi.FileRotationHandler.formatter</code><td>= DefaultFormatter
 * </table><p>
 */
public class RotatingFileHandler extends Handler {
  /**
   * The scheduler that will run cleanup tasks.
   */
  static private ScheduledExecutorService cleanupExecutor = Executors.newSingleThreadScheduledExecutor(
      new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
          Thread t = new Thread(r);
          t.setDaemon(true);
          return t;
        }
      });

  /**
   * The target directory of the log files to write.
   * The system will need read, write and delete permissions for this directory.
   */
  private File directory = null;

  /**
   * The inner file handler for the current file. This is nulled by closeCurrentFile() until next publish().
   */
  private FileHandler currentHandler = null;

  /**
   * RotatingFileHandler instances should use one timestamp and stick to it until
   * the date changes.
   */
  private Timestamp currentStamp = null;

  /**
   * The maximum number of most current files, which should be preserved. Other files are archived.
   */
  private int retainFileCount = 7;

  /**
   * Passed to the cleanup task as the maximum number of log files in one archive.
   * Zero deletes all archives.
   */
  private int maxAgeDays = 30;

  /**
   * Passed to the cleanup task as the number of archive files to keep.
   * Zero deletes all archives.
   */
  private int minFileCount = 3;

  /**
   * Defines the header to write at the very top end of new log files. This is an arbitrary string that
   * is passed to the current file handler in a single LogRecord.
   *
   * @see #setHeader(String)
   */
  private String header = null;

  /**
   * Internal flag to indicate that the file has not been written yet and thus should be prepended with
   * the log file header.
   */
  private boolean pendingHeader = false;

  /**
   * The name prefix of the log and archive files.
   */
  private String prefix;

  /**
   * Defines a name prefix and loads the directory name and file limit
   * count from the logging configuration properties.
   *
   * @param   directory   name of a directory - can be <tt>null</tt> to allow config file or default.
   * @param   prefix      the name prefix for log files, can be <tt>null</tt> for default
   * @param   formatter   the formatter to use; <tt>null</tt> takes the logging configuration or the default
   *
   * @throws  IOException If the target directory doesn't exist and can not get created
   * @throws  ClassNotFoundException
   *   If a file formatter was specified in the logging configuration,
   *   but it could not be instantiated.
   */
  public RotatingFileHandler(String directory, final String prefix, Formatter formatter)
      throws IOException, ClassNotFoundException {
    // An explicit prefix or directory wins over the logging configuration, which wins over the
    // built-in default.
    LogManager m = LogManager.getLogManager();
    String p = m.getProperty("com.six.timapi.FileRotationHandler.level");
    // Level.parse throws IllegalArgumentException for an unknown level name.
    setLevel(p == null ? Level.ALL : Level.parse(p));

    p = prefix;
    if (p == null) {
      p = m.getProperty("com.six.timapi.FileRotationHandler.prefix");
    }
    this.prefix = p == null ? "TimApi-" : p;

    p = m.getProperty("com.six.timapi.FileRotationHandler.retainFileCount");
    if (p == null) {
      this.retainFileCount = 7;
    } else {
      // A configured count below 1 is raised to 1, so 0 becomes 1. A non-numeric value throws
      // NumberFormatException.
      this.retainFileCount = Math.max(Integer.parseInt(p), 1);
    }

    p = m.getProperty("com.six.timapi.FileRotationHandler.formatter");
    if (formatter != null) {
      setFormatter(formatter);
    } else if (p == null) {
      setFormatter(new DefaultFormatter());
    } else {
      try {
        // Any failure to load, instantiate or cast the configured class is reported as
        // ClassNotFoundException with the class name.
        setFormatter((Formatter) Class.forName(p).newInstance());
      } catch (Exception e) {
        e.printStackTrace();
        throw new ClassNotFoundException("Can not instanciate class " + p);
      }
    }

    p = directory;
    if (p == null) {
      p = m.getProperty("com.six.timapi.FileRotationHandler.directory");
    }
    // Falls back to the working directory of the process.
    p = p == null ? System.getProperty("user.dir") : p;
    this.directory = new File(p);
    if (!this.directory.isDirectory()) {
      // mkdirs also creates missing parent directories. An existing regular file at this path
      // makes it fail.
      if (!this.directory.mkdirs()) {
        throw new IOException("Can not create directory '" + this.directory + "'");
      }
    }
  }

  /**
   * Closes the current file without scheduling an archiving task.
   * If the file was not publishing or it has already been closed,
   * nothing happens.
   */
  protected void closeCurrentFile() {
    if (currentHandler == null) {
      return;
    }
    currentHandler.flush();
    currentHandler.close();
    currentHandler = null;
  }

  /**
   * Closes any open file and opens <tt>currentHandler</tt> for appending to the
   * log file of the current timestamp. A pending header is written first.
   * @throws IOException
   */
  protected void openFile() throws IOException {
    // currentStamp must be set before this call, because the file name is built from it.
    closeCurrentFile();
    // The name is the prefix, the date as yyyyMMdd and ".log", giving one file per day.
    File cf = new File(directory, prefix + currentStamp.formatWith("yyyyMMdd") + ".log");
    // Opens in append mode, so reopening during the same day adds to the existing file instead of
    // truncating it.
    currentHandler = new FileHandler(cf.getAbsolutePath(), true);
    // The inner handler is new on every open, so settings changed on this handler take effect at
    // the next open.
    currentHandler.setEncoding(getEncoding());
    currentHandler.setErrorManager(getErrorManager());
    currentHandler.setFilter(getFilter());
    currentHandler.setFormatter(getFormatter());
    currentHandler.setLevel(getLevel());
    // The header is written only when publish has flagged a date change; the first file after
    // construction gets none.
    if (pendingHeader) {
      pendingHeader = false;
      currentHandler.publish(new LogRecord(Level.INFO, header));
    }
  }

  /**
   * Schedules an archiving and cleanup task for the log directory.
   */
  protected void scheduleCleanup() {
    // Values are copied into the task at scheduling time, so later setter calls affect only later
    // cleanups. maxAgeDays is passed as the per-archive entry limit and minFileCount as the number
    // of archives to keep.
    CleanupTask ct = new CleanupTask(directory, prefix, currentStamp, retainFileCount, maxAgeDays, minFileCount);
    // All handlers share this executor and it has one thread, so cleanup tasks run one after
    // another in submission order.
    cleanupExecutor.schedule(ct, 0, TimeUnit.SECONDS);
  }

  /**
   * Used within the class itself to schedule archiving and cleanup tasks.
   */
  private static class CleanupTask implements Runnable {
    private final File        directory;
    private final String      prefix;
    private final Timestamp   stamp;
    private final int         keepLogCount;
    private final int         maxZipEntries;
    private final int         keepZipCount;

    /**
     * @param directory     the folder with the log files
     * @param prefix        the name prefix for log and archive files
     * @param stamp         the timestamp used to name a new archive
     * @param keepLogCount  number of recent log files to keep as is
     * @param maxZipEntries maximum number of entries in an archive
     * @param keepZipCount  the maximum number of archive files to keep
     */
    public CleanupTask(File directory, String prefix, Timestamp stamp, int keepLogCount, int maxZipEntries, int keepZipCount) {
      this.directory = directory;
      this.prefix = prefix;
      this.stamp = stamp;
      this.keepLogCount = keepLogCount;
      this.maxZipEntries = maxZipEntries; // 0 for flattening
      this.keepZipCount = keepZipCount;
    }

    /**
     * Adds a single log file to the newest archive if it has room, or to a new archive.
     *
     * @param file the file to add [not <tt>null</tt>]
     * @throws IOException
     *             if zipping or renaming any file failed
     */
    protected void archiveFile(File file) throws IOException {
      // Only names with the prefix and a .zip ending count as archives. The temporary file below
      // ends in ".temporary", so it is never listed.
      File[] zips = directory.listFiles(
          new FilenameFilter() {
            public boolean accept(File dir, String name) {
              return name.startsWith(prefix) && name.endsWith(".zip");
            }
          });
      // In this mode the file is not archived at all, but the caller still deletes it, so the log
      // is dropped.
      if (maxZipEntries == 0 || keepZipCount == 0) {
        // flatten system by just deleting the files as they are
        for (final File f : zips) {
          f.delete();
        }
        return;
      }
      // newest archive first
      Arrays.sort(zips, new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
          try {
            // Reading the arguments in reverse order sorts newest creation time first. An
            // unreadable attribute escapes as an unchecked exception and ends the task.
            BasicFileAttributes a1 = Files.readAttributes(f2.toPath(), BasicFileAttributes.class);
            BasicFileAttributes a2 = Files.readAttributes(f1.toPath(), BasicFileAttributes.class);
            return a1.creationTime().compareTo(a2.creationTime());
          } catch (IOException e) {
            throw new RuntimeException(e);
          }
        }
      });
      // A fixed name works within one process because the single cleanup thread runs one task at a
      // time. Any leftover from an earlier run is removed first.
      File tempZip = new File(directory, "_timapilog.zip.temporary");
      if (tempZip.exists()) {
        tempZip.delete();
      }
      FileOutputStream fos = null;
      ZipOutputStream zos = null;
      try {
        fos = new FileOutputStream(tempZip);
        zos = new ZipOutputStream(fos);
        zos.setLevel(Deflater.BEST_COMPRESSION);
        File targetZipFile = null; // archive to extend or new one
        boolean extendZip = false;
        if (zips.length > 0) {
          targetZipFile = zips[0];
          ZipFile tzf = null;
          try {
            tzf = new ZipFile(targetZipFile);
            // The newest archive is rebuilt to include the new file only while it holds fewer than
            // maxZipEntries entries; otherwise a new archive is started.
            extendZip = tzf.size() < maxZipEntries; // extend if available
            if (extendZip) {
              byte[] b = new byte[1024];
              Enumeration<? extends ZipEntry> entries = tzf.entries();
              while (entries.hasMoreElements()) {
                ZipEntry ze = entries.nextElement();
                // Existing entries are copied into the temporary archive, which is then renamed
                // onto the old name, instead of writing into the existing archive.
                zos.putNextEntry(ze);
                InputStream is = tzf.getInputStream(ze);
                int len;
                while ((len = is.read(b, 0, b.length)) != -1) {
                  zos.write(b, 0, len);
                }
                zos.closeEntry();
              }
            }
            tzf.close();
          } catch (IOException e) {
            if (tzf != null) {
              tzf.close();
            }
            throw e;
          }
        }
        byte[] buffer = new byte[1024];
        BasicFileAttributes logAttributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
        // The entry keeps the log's file times. If the name is already among the copied entries,
        // putNextEntry throws ZipException.
        ZipEntry ze = new ZipEntry(file.getName());
        ze.setCreationTime(logAttributes.creationTime());
        ze.setLastModifiedTime(logAttributes.lastModifiedTime());
        ze.setLastAccessTime(logAttributes.lastAccessTime());
        zos.putNextEntry(ze);
        FileInputStream fis = new FileInputStream(file);
        try {
          int len;
          while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
            zos.write(buffer, 0, len);
          }
        } finally {
          fis.close();
        }
        zos.closeEntry();
        // Streams are closed and nulled here so the finally block does not close them twice; after
        // an earlier exception the finally block closes them instead.
        zos.finish();
        zos.close();
        zos = null;
        fos.flush();
        fos.close();
        fos = null;

        // Either branch leaves at most keepZipCount archives. With keepZipCount 3 and 5 archives,
        // extending keeps zips[0..2] and deletes zips[3] and zips[4]. A new archive keeps zips[0]
        // and zips[1], deletes the rest, and adds itself.
        if (extendZip) {
          // Deleted so the temporary file can be renamed onto its name.
          targetZipFile.delete();
          for (int i = keepZipCount; i < zips.length; ++i) {
            zips[i].delete();
          }
        } else {
          for (int i = keepZipCount - 1; i < zips.length; ++i) {
            zips[i].delete();
          }
          // The new archive is named after the stamp's date as yyyyMMdd, numbered as yyyyMMdd.N
          // when that day has an archive already.
          targetZipFile = new File(directory, prefix + stamp.formatWith("yyyyMMdd") + ".zip");
          for (int n = 1; targetZipFile.exists(); n++) {
            targetZipFile = new File(directory, prefix + stamp.formatWith("yyyyMMdd") + "." + n + ".zip");
          }
        }
        // renameTo reports failure only by returning false, which is turned into an IOException
        // here.
        if (!tempZip.renameTo(targetZipFile)) {
          throw new IOException("Failed renaming log file");
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      } finally {
        if (zos != null) {
          zos.finish();
          zos.close();
          zos = null;
        }
        if (fos != null) {
          fos.flush();
          fos.close();
          fos = null;
        }
        // Removes the temporary file after a failure; after a successful rename it no longer
        // exists.
        if (tempZip.exists()) {
          tempZip.delete();
        }
      }
    }

    /**
     * Archives and removes the oldest log files from the directory until
     * the number of log files is not above the retain count.
     */
    protected void deleteOldLogs() {
      File[] logs = directory.listFiles(
          new FilenameFilter() {
            public boolean accept(File dir, String name) {
              return name.startsWith(prefix) && name.endsWith(".log");
            }
          });
      // For example, keepLogCount 7 with 9 logs archives the two oldest.
      if (logs.length <= keepLogCount) {
        return; // nothing to do
      }
      // newest log first
      Arrays.sort(logs, new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
          try {
            BasicFileAttributes a1 = Files.readAttributes(f2.toPath(), BasicFileAttributes.class);
            BasicFileAttributes a2 = Files.readAttributes(f1.toPath(), BasicFileAttributes.class);
            return a1.creationTime().compareTo(a2.creationTime());
          } catch (IOException e) {
            throw new RuntimeException(e);
          }
        }
      });
      // After the sort the oldest files come last, so files from index keepLogCount on are
      // archived and then deleted, and the newest keepLogCount stay.
      for (int i = keepLogCount; i < logs.length; ++i) {
        try {
          archiveFile(logs[i]);
          logs[i].delete();
        } catch (IOException e) {
          // archiveFile() has already printed the error; stop archiving further files
          break;
        }
      }
    }

    @Override
    public void run() {
      deleteOldLogs();
    }

  }

  /**
   * Closes the current log file but starts no cleanup operation. If the current file
   * has not yet been opened, there won't be side effects.
   */
  @Override
  public synchronized void close() {
    // Schedules no cleanup; cleanup is scheduled only when publish opens a file.
    closeCurrentFile();
  }

  /**
   * Sets the value passed to the cleanup task as the maximum number of log files
   * in one archive. A value of zero will remove all existing archived logs upon next cleanup.
   * @param age the new value
   */
  public synchronized void setMaxAgeDays(int age) {
    if (age < 0) {
      throw new IllegalArgumentException();
    }
    // Zero makes the cleanup delete all archives without archiving any log.
    maxAgeDays = age;
  }

  /**
   * Can be used to set the first log entry explicitly.
   * The arbitrary header string will be redirected to
   * the underlying FileHandler as a log record with
   * level INFO when a new day's file is opened.
   */
  public synchronized void setHeader(String header) {
    this.header = header;
  }

  /**
   * Sets the number of archive files to keep during cleanup. The
   * cleanup will never keep more archives than this number and
   * removes the oldest ones. A value of zero removes all archives.
   * @param count number of archive files to keep
   */
  public synchronized void setMinFileCount(int count) {
    if (count < 0) {
      throw new IllegalArgumentException();
    }
    minFileCount = count;
  }

  /**
   * This can decently flush the inner file handler. It won't enforce
   * the existence of a current log file.
   */
  @Override
  public synchronized void flush() {
    if (currentHandler != null) {
      currentHandler.flush();
    }
  }

  /**
   * Sets the file counter and allow to keep up to <tt>count</tt> files in the
   * directory. Only the most recent ones of this file counter
   * will be kept.
   */
  public synchronized void setRetainFileCount(int count) {
    if (count < 1) {
      throw new IllegalArgumentException("count is less than 1");
    }
    // Uses the same lower bound of 1 that the constructor applies to the configured value.
    retainFileCount = count;
  }

  /**
   * Publishing to this handler will forward the log record to the current file.
   * If the current log file is open, the active timestamp will be checked
   * for the day and for month and year to be unchanged. If the date changed, the current
   * log will be closed.<br>
   * Secondly, the log file will be opened if necessary.<br>
   * Thirdly, the given log record will be forwarded to the current handler while the file
   * is open. After publishing, the log file will be closed again.
   * @param record the given record to forward
   */
  @Override
  public synchronized void publish(LogRecord record) {
    // A change of year, month or day starts a new file and marks the header as pending.
    Timestamp now = new Timestamp();
    boolean dateChanged = currentStamp != null && (now.getYear() != currentStamp.getYear() ||
        now.getMonth() != currentStamp.getMonth() ||
        now.getDay() != currentStamp.getDay());
    if (currentHandler != null) {
      if (dateChanged) {
        closeCurrentFile();
        currentStamp = now;
        pendingHeader = true;
      }
    } else {
      // With no file open, the stamp is reset to now; a change of date marks the header as pending.
      if (header != null && dateChanged) {
        pendingHeader = true;
      }
      currentStamp = now;
    }
    if (currentHandler == null) {
      try {
        // On failure the error is printed and the record is dropped; no exception reaches the
        // logger.
        openFile();
      } catch (SecurityException | IOException e) {
        e.printStackTrace();
        closeCurrentFile();
        return; // ignore the publishing
      }
      // Scheduled after each successful open.
      scheduleCleanup(); // on any open: schedule cleanup task
    }
    currentHandler.publish(record);
    // The file is closed after every record, so no handle stays open between calls and the next
    // publish reopens it in append mode. As a result, the open and the cleanup scheduling above
    // happen for every record.
    closeCurrentFile();
  }
}
