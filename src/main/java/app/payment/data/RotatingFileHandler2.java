/*
 * Routes log records into one log file per day in a directory, named prefix, yyyyMMdd and .log,
 * and moves surplus day files into zip archives. Each publish checks the date, opens that day's
 * file in append mode, prunes surplus log files, writes the record and closes the file again.
 * Pruning keeps the retainCount newest dated log files; archiving adds each surplus file to the
 * newest zip while it holds fewer than maxEntries entries, else starts a new one, leaving
 * keepCount dated archives. All public methods are synchronized on the handler.
 */
package app.payment.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class RotatingFileHandler2 extends Handler
{
    /**
     * Folder for the log files, the zip archives and the temporary archive.
     */
    private File directory = null;

    /**
     * Open only within publish; closeHandler sets it back to null after each record, so the next
     * publish reopens the file.
     */
    private FileHandler fileHandler = null;

    /**
     * Date naming the current log file and new archives; null until the first publish.
     */
    private Timestamp timestamp = null;

    /**
     * Number of newest dated log files pruneLogs leaves unarchived; at least 1.
     */
    private int retainCount = 7;

    /**
     * An archive with fewer entries than this takes the next archived log; 0 makes archiving
     * delete all archives instead.
     */
    private int maxEntries = 30;

    /**
     * Number of dated archives archiveFile leaves; 0 also deletes them all.
     */
    private int keepCount = 3;

    /**
     * Written as an INFO record at the top of a new day's file, once per date change.
     */
    private String pendingMessage = null;

    /**
     * Set by publish on a date change and cleared by openFileHandler after writing the pending
     * message.
     */
    private boolean rolledOver = false;

    /**
     * Shared by parseDate and the sort comparators; SimpleDateFormat keeps mutable state, so
     * parses must not overlap.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMdd", Locale.getDefault());

    private String prefix;

    public RotatingFileHandler2(String directoryName, String string,
            java.util.logging.Formatter formatter) throws IOException,
            ClassNotFoundException
    {

        // Settings fall back from the argument to a LogManager property to a built-in default; the
        // level and retain count come only from properties.
        LogManager manager = LogManager.getLogManager();

        String value = manager
                .getProperty("com.six.timapi.FileRotationHandler.level");

        setLevel(value != null ? Level.parse(value) : Level.ALL);

        if (string == null){
            string = manager.getProperty("com.six.timapi.FileRotationHandler.prefix");
        }
        prefix = (string != null) ? (string) : ("TimApi-");

        value = manager
                .getProperty("com.six.timapi.FileRotationHandler.retainFileCount");

        if (value == null){
            retainCount = 7;
        }
        else {
            // Values below 1 become 1, e.g. 0 or -3; a non-numeric value throws
            // NumberFormatException out of the constructor.
            retainCount = Math.max(Integer.parseInt(value), 1);
        }
        value = manager
                .getProperty("com.six.timapi.FileRotationHandler.formatter");

        if (formatter != null)
            setFormatter(formatter);
        else if (value == null)
            setFormatter(new DefaultFormatter());
        else
            try
            {
                // The configured name must denote a Formatter subclass with a public no-argument
                // constructor; any failure is rethrown as ClassNotFoundException.
                java.util.logging.Formatter impl = (java.util.logging.Formatter) Class
                        .forName(value).newInstance();
                setFormatter(impl);
            }
            catch (Exception e)

            {
                e.printStackTrace();
                throw new ClassNotFoundException("Can not instanciate class "
                        + value);
            }

        if (directoryName == null){
            directoryName = manager.getProperty("com.six.timapi.FileRotationHandler.directory");
        }
        // Without an argument or property, files go to the working directory.
        String dir = (directoryName == null) ? System
                .getProperty("user.dir") : directoryName;

        directory = new File(dir);

        // Fails when the path exists as a plain file or cannot be created.
        if (!(directory.isDirectory() || directory.mkdirs()))
            throw new IOException("Can not create directory '" + directory
                    + "'");
    }

    /**
     * Drops the prefix and everything from the first dot, then reads the rest as yyyyMMdd; for
     * prefix log-, a name of log-, eight digits and .2.zip yields those eight digits. A name
     * without a dot throws StringIndexOutOfBoundsException, which callers treat as unparsable.
     */
    private Date parseDate(String name) throws ParseException {
        String logName = new File(name).getName();
        logName = logName.substring(prefix.length());
        logName = logName.substring(0, logName.indexOf('.'));
        return dateFormat.parse(logName);
    }

    /**
     * Writes the merged or new archive to a temporary file and renames it into place; logFile
     * itself is left for pruneLogs to delete.
     */
    protected void archiveFile(File logFile) throws IOException
    {
        List<File> zipFiles = new ArrayList<File>(Arrays.asList(directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name)
            {
                return name.startsWith(prefix) && name.endsWith(".zip");
            }
        })));
        // With either limit at 0 nothing is archived, and every prefix .zip file, dated or not, is
        // deleted.
        if (maxEntries == 0 || keepCount == 0) {
            for (File zipFile : zipFiles) {
                zipFile.delete();
            }
            return;
        }
        // Skip archives whose names carry no parsable date.
        List<File> badFiles = new ArrayList<File>();
        for (File zipFile : zipFiles) {
            try {
                parseDate(zipFile.getCanonicalPath());
            }
            catch (Exception e) {
                badFiles.add(zipFile);
            }
        }
        // Undated archives stay on disk; they are neither merged into nor deleted below.
        zipFiles.removeAll(badFiles);
        // Newest first, so index 0 is the merge candidate; same-day numbered archives compare
        // equal and keep their listing order because List.sort is stable.
        zipFiles.sort(new Comparator<File>() {

            @Override
            public int compare(final File file1, final File file2) {
                try {
                    return parseDate(file2.getCanonicalPath()).compareTo(parseDate(file1.getCanonicalPath()));
                } catch (Exception e) {
                    return 0;
                }
            }
        });

        // A temporary archive left from an earlier call is removed first; if that fails, archiving
        // stops.
        File archive = new File(directory, "_timapilog.zip.temporary");

        if (archive.exists())
            if (!archive.delete())
                throw new IOException(String.format(
                    "Can not delete file '%s'", "_timapilog.zip.temporary"));

        FileOutputStream out = null;
        ZipOutputStream zipOut = null;
        try {
            out = new FileOutputStream(archive);
            zipOut = new ZipOutputStream(out);
            // 9 is the strongest Deflater compression level.
            zipOut.setLevel(9);

            byte[] buffer = new byte[1024];

            File latest = null;
            boolean useLatest = false;

            if (!zipFiles.isEmpty()) {
                latest = zipFiles.get(0);
                ZipFile zinput = null;
                try {
                    zinput = new ZipFile(latest);
                    // E.g. with maxEntries 30, an archive of 29 entries takes this log and reaches
                    // 30, so the next log starts a new archive.
                    useLatest = zinput.size() < maxEntries;
                
                    // Copy all pre-existing entries if requested.
                    if (useLatest) {
                        Enumeration<? extends ZipEntry> entries = zinput
                                .entries();
    
                        while (entries.hasMoreElements()) {
                            ZipEntry ze = entries.nextElement();
                            // Old entries are copied in full because a ZipOutputStream cannot
                            // append to an existing zip file.
                            zipOut.putNextEntry(ze);
                            InputStream in = zinput.getInputStream(ze);
    
                            while (true) {
                                int n = in.read(buffer, 0, 1024);
    
                                if (n == -1)    {
                                    break;
                                }
                                zipOut.write(buffer, 0, n);
                            }
                            zipOut.closeEntry();
                        }
                    }
                    zinput.close();
                } catch (IOException e) {
                    if (zinput != null)
                        zinput.close();
                    throw e;
                }
            }

            // Stored under its bare file name with its modification time.
            ZipEntry entry = new ZipEntry(logFile.getName());

            entry.setTime(logFile.lastModified());
            zipOut.putNextEntry(entry);

            FileInputStream in = new FileInputStream(logFile);
            try {
                while (true) {
                    int n = in.read(buffer, 0, 1024);
                    if (n == -1) {
                        break;
                    }
                    zipOut.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }

            zipOut.closeEntry();
            zipOut.finish();
            zipOut.close();
            // Streams are closed and nulled before delete or rename, so the temporary file is
            // complete and the finally block skips them.
            zipOut = null;
            out.flush();
            out.close();
            out = null;

            // Replace the latest archive by the merged one and drop those beyond the keep count.
            if (useLatest) {
                // The merged content now sits in the temporary archive, so the old file is removed
                // before the rename takes its path.
                if (!latest.delete()) {
                    throw new IOException(String.format(
                        "Can not delete file '%s'", latest.getCanonicalPath()));
                }

                // Index 0 is replaced, so indices 1 to keepCount-1 stay; keepCount 3 with 5
                // archives deletes indices 3 and 4, leaving 3.
                int i = keepCount;
                while (i < zipFiles.size()) {
                    if (!zipFiles.get(i).delete()) {
                        throw new IOException(String.format(
                            "Can not delete file '%s'", zipFiles.get(i).getCanonicalPath()));
                    }
                    i += 1;
                }
            } else {
                // The new archive adds one, so keepCount 3 with 5 archives deletes indices 2 to 4,
                // leaving 2 old plus the new one.
                latest = null;
                // Keep one less than in the case where the latest file is used.
                int i = keepCount - 1;
                while (i < zipFiles.size()) {
                    if (!zipFiles.get(i).delete()) {
                        throw new IOException(String.format(
                            "Can not delete file '%s'", zipFiles.get(i).getCanonicalPath()));
                    }
                    i += 1;
                }
            }

            // Move the temporary archive to a new dated archive or over the latest one. A new
            // archive on a day that has one already is numbered, prefix + yyyyMMdd.N.zip.
            File target = (latest == null)
                    ? new File(directory, prefix + timestamp.formatWith("yyyyMMdd") + ".zip")
                    : latest;
            // Runs only for a new archive: if the dated .zip name exists, .1.zip is tried, then
            // .2.zip, until one is free.
            for (int n = 1; latest == null && target.exists(); n++)
                target = new File(directory, prefix + timestamp.formatWith("yyyyMMdd") + "." + n + ".zip");
            // File.renameTo reports failure only through its return value, so it is turned into an
            // IOException.
            if (!archive.renameTo(target)) {
                throw new IOException("Failed renaming log file");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (zipOut != null) {
                zipOut.finish();
                zipOut.close();
            }
            if (out != null) {
                out.flush();
                out.close();
            }
            // The temporary file exists here only if the rename did not happen, so no partial
            // archive is left behind.
            if (archive.exists()) {
                archive.delete();
            }
        }
    }

    @Override
    public synchronized void close()
    {
        closeHandler();
    }

    /**
     * Returns at once when no file is open, so repeated calls do nothing.
     */
    protected void closeHandler()
    {
        if (fileHandler == null)
            return;

        fileHandler.flush();
        fileHandler.close();
        fileHandler = null;
    }

    /**
     * Opens the file for the timestamp's date in append mode, so records from separate publish
     * calls accumulate in one file, and copies this handler's encoding, error manager, filter,
     * formatter and level onto it.
     */
    protected void openFileHandler() throws IOException {
        closeHandler();

        File file = new File(directory, this.prefix + timestamp.formatWith("yyyyMMdd") + ".log");

        fileHandler = new FileHandler(file.getAbsolutePath(), true);
        fileHandler.setEncoding(getEncoding());
        fileHandler.setErrorManager(getErrorManager());
        fileHandler.setFilter(getFilter());
        fileHandler.setFormatter(getFormatter());
        fileHandler.setLevel(getLevel());

        // After a date change the pending message goes first into the new day's file.
        if (rolledOver) {
            rolledOver = false;
            fileHandler.publish(new LogRecord(Level.INFO, pendingMessage));
        }
    }

    @Override
    public synchronized void flush()
    {
        if (fileHandler != null)
            fileHandler.flush();
    }

    /**
     * Archives, then deletes, each dated log file beyond the retainCount newest; the first failure
     * ends the loop, leaving the rest for a later call.
     */
    protected void pruneLogs()
    {
        final List<File> logs = new ArrayList<File>(Arrays.asList(directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name)
            {
                return name.startsWith(prefix) && name.endsWith(".log");
            }
        })));

        // Skip log files whose names carry no parsable date.
        final List<File> badFiles = new ArrayList<File>();
        for (File log : logs) {
            try {
                parseDate(log.getCanonicalPath());
            }
            catch (Exception e) {
                badFiles.add(log);
            }
        }
        // Undated log files are never archived or deleted.
        logs.removeAll(badFiles);

        if (logs.size() <= retainCount)
            return;

        logs.sort(new Comparator<File>() {

            @Override
            public int compare(final File file1, final File file2) {
                try {
                    return parseDate(file2.getCanonicalPath()).compareTo(parseDate(file1.getCanonicalPath()));
                } catch (Exception e) {
                    return 0;
                }
            }
        });

        // E.g. retainCount 7 with 9 dated logs sorted newest first leaves indices 7 and 8, the two
        // oldest, to archive.
        for (int i = retainCount; i < logs.size(); i++) {
            try {
                archiveFile(logs.get(i));
                // Deletion follows only a normal return from archiveFile; with maxEntries or
                // keepCount 0 that return comes without archiving, so the log is simply deleted.
                if (!logs.get(i).delete()) {
                    throw new IOException(String.format(
                            "Failed deleting file '%s'", logs.get(i)
                                    .getCanonicalFile()));
                }
            } catch (Exception e2) {
                // Errors end pruning silently; files not reached remain for a later publish.
                return;
            }
        }
    }

    public synchronized void setMaxEntries(int maxEntries)
    {
        // 0 is allowed and makes later archiving delete all archives.
        if (maxEntries < 0)
            throw new IllegalArgumentException();

        this.maxEntries = maxEntries;
    }

    public synchronized void setPendingMessage(String s)
    {
        // Written only after the next date change.
        pendingMessage = s;
    }

    public synchronized void setKeepCount(int keepCount)
    {
        // 0 is allowed and makes later archiving delete all archives.
        if (keepCount < 0)
            throw new IllegalArgumentException();

        this.keepCount = keepCount;
    }

    public synchronized void setRetainCount(int count)
    {
        if (count < 1)
            throw new IllegalArgumentException("count is less than 1");

        retainCount = count;
    }

    @Override
    public synchronized void publish(LogRecord logRecord)
    {
        // The first record only stores the date; later records compare year, month and day against
        // it.
        if (timestamp != null) {
            Timestamp ts = new Timestamp();

            // Switch to a new log file when the date changes.
            if ((ts.getYear() != timestamp.getYear())
                    || (ts.getMonth() != timestamp.getMonth())
                    || (ts.getDay() != timestamp.getDay())) {
                closeHandler();
                // The new timestamp makes the next openFileHandler use the new day's file name.
                timestamp = ts;
                rolledOver = true;
            }
        } else {
            timestamp = new Timestamp();
        }

        // Every completed publish ends with the handler null, so each record reopens the file and
        // runs pruneLogs.
        if (fileHandler == null) {
            try {
                openFileHandler();
            } catch (SecurityException | IOException e) {
                e.printStackTrace();
                closeHandler();
                // The record is dropped after printing the stack trace.
                return;
            }
            pruneLogs();
        }

        fileHandler.publish(logRecord);
        // Closing after each record releases the file between records, at the cost of reopening it
        // for the next.
        closeHandler();
    }

}
