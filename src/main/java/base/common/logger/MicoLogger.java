/*
 * Buffers log entries in memory and writes them to rolling files under the app's files directory,
 * all on one background handler thread. The static entry points build a header (time, level
 * letter, tag, optional thread name, caller frame) and post the text to that handler. Entries
 * containing "[GAME LOG]" go to a game file, entries containing "googlePay" go to the main file
 * and are also copied to a pay file, and everything else goes to the main file. A cache is
 * appended to disk once it exceeds maxCacheSize, on flush, or when any activity stops. flush,
 * clearLog, deleteLogZipFile and createZipFile use the handler directly, so init, or a first log
 * call, must come first. setApplication supplies the context on which every path depends.
 */
package base.common.logger;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;

import base.common.app.AppInfoUtils;
import base.common.device.SystemInfo;
import base.common.device.TelephonyInfo;

import lib.core.file.FileUtils2;
import app.util.ObjectUtils;

import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public enum MicoLogger {
    /**
     * The static methods read and write state only through INSTANCE.
     */
    INSTANCE, Ln;
    /**
     * SimpleDateFormat is not thread-safe, so buildHeader locks this instance while it formats
     * entry timestamps.
     */
    private SimpleDateFormat simpleDateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    /**
     * Main log file names resolve only to the minute. A second file created in the same minute
     * gets the same name, and createNewLogFile then reuses the existing file.
     */
    private SimpleDateFormat filenameDateFormat =
            new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.ENGLISH);

    /**
     * Main file the handler appends to. createLogFiles picks it, so it stays null until
     * setApplication has run.
     */
    private String curLogFileFullPath;
    /**
     * Pending main entries. They are added and cleared only on the handler thread, which is why no
     * lock guards them.
     */
    private ArrayList<String> logCache;
    private Handler mHandler;
    private LogConfig config;
    private Context mContext;

    /**
     * Becomes true once init has built the handler; log checks it to start the logger lazily.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    private boolean isGame;
    //payLog支付日志
    private ArrayList<String> payLogCache;
    private String curPayLogFilePath;
    //gameLog日志
    private ArrayList<String> gameLogCache;
    private String curGameLogFilePath;

    /**
     * Level 3 is Log.DEBUG.
     */
    public static void log(String tag, String msg) {
        log(3, tag, msg);
    }

    /**
     * The single argument is the message, which is logged with no tag.
     */
    public static void log(String tag) {
        log(3, null, tag);
    }

    public static void pushMethodOffset() {
        pushMethodOffset(1);
    }

    /**
     * The offset is added to the caller index in buildStackInfo. Every push must be matched by an
     * equal pop, or all later headers stay shifted. synchronized keeps concurrent
     * read-modify-write updates from being lost.
     */
    public static synchronized void pushMethodOffset(int offset) {
        INSTANCE.getConfig().methodOffset = INSTANCE.getConfig().methodOffset + offset;
    }

    /**
     * The full stack trace of tr is appended on a new line, and the entry is logged at debug
     * level.
     */
    public static void log(String tag, String msg, Throwable tr) {
        if (tr != null) {
            msg += "\n" + stackTraceToString(tr);
        }

        log(Log.DEBUG, tag, msg);
    }

    public static void popMethodOffset() {
        popMethodOffset(1);
    }

    public static synchronized void popMethodOffset(int offset) {
        INSTANCE.getConfig().methodOffset = INSTANCE.getConfig().methodOffset - offset;
    }

    /**
     * With both present, the trace follows " : ". With only tr, the trace is the whole message.
     * With neither, an empty string is logged, so the entry is still written.
     */
    public static void e(String tag, String message, Throwable tr) {
        if (tr != null && message != null) {
            message += " : " + Log.getStackTraceString(tr);
        }

        if (tr != null && message == null) {
            message = Log.getStackTraceString(tr);
        }

        log(Log.ERROR, tag, message == null ? "" : message);
    }

    public static void v(String tag, String message, Object... args) {
        log(Log.VERBOSE, tag, formatMessage(message, args));
    }

    public static void d(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, formatMessage(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        log(Log.INFO, tag, formatMessage(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        log(Log.WARN, tag, formatMessage(message, args));
    }

    /**
     * Shares the ASSERT level with wtf, so both print the letter A in the header.
     */
    public static void assertLog(String tag, String message, Object... args) {
        log(Log.ASSERT, tag, formatMessage(message, args));
    }

    public static void wtf(String tag, String message, Object... args) {
        log(Log.ASSERT, tag, formatMessage(message, args));
    }

    public static synchronized void init() {
        init(new LogConfig());
    }

    /**
     * ready is set only after mHandler exists, so log() never posts to a null handler through this
     * path. Only the first call starts the handler thread.
     */
    public static synchronized void init(LogConfig config) {
        // A later call still replaces the config, resetting methodOffset and all limits. The
        // running thread and the existing caches are kept.
        INSTANCE.config = config;
        INSTANCE.initHandler();
        INSTANCE.ready.set(true);
    }

    /**
     * Codes 2, 4 and 6 queue behind entries already posted, so those entries reach disk in this
     * flush.
     */
    public static void flush() {
        // main log
        INSTANCE.mHandler.sendEmptyMessage(2);
        // pay
        INSTANCE.mHandler.sendEmptyMessage(4);
        //game
        INSTANCE.mHandler.sendEmptyMessage(6);
    }

    /**
     * Returns true when the file already exists or was just created. Returns false when creation
     * fails or throws.
     */
    public static boolean createNewLogFile(String logPath, String fileName) {
        File file = new File(logPath + File.separator + fileName);
        try {
            if (!file.exists()) {
                return file.createNewFile();
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the absolute path of the most recently modified regular file in the zip directory;
     * among equal times the first one listed wins. Returns an empty string when the directory is
     * missing or holds no files.
     */
    public static String getZipLogFile() {
        String fileName = "";
        long lastModified = 0;
        try {
            File file = new File(INSTANCE.getZipPath());
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (File tempFile : files) {
                    if (tempFile.isFile() && tempFile.lastModified()
                            - lastModified > 0) {
                        fileName = tempFile.getAbsolutePath();
                        lastModified = tempFile
                                .lastModified();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * Code 7 only runs on the logger thread after every message queued before it.
     */
    public static void clearLog() {
        Message msg = Message.obtain();
        msg.what = 7;
        INSTANCE.mHandler.sendMessage(msg);
    }

    public static void deleteLogZipFile() {
        INSTANCE.mHandler.sendEmptyMessage(8);
    }

    /**
     * Returns true when the path already exists, including when it is a plain file, or when mkdirs
     * succeeds.
     */
    public static boolean createLogPath(String path) {
        File file = new File(path);
        try {
            if (!file.exists()) { //日志目录不存在，就创建。
                return file.mkdirs();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static void initMicoLogger(Application app) {
        MicoLogger.LogConfig logConfig = new MicoLogger.LogConfig();
        // The application id becomes the file prefix, so main logs are named "<id>
        // yyyy-MM-dd-HH-mm.txt".
        logConfig.setFileNamePrefix(AppInfoUtils.INSTANCE.getApplicationId());
        Log.i("LogTTT", logConfig.fileNamePrefix);
        MicoLogger.init(logConfig);
        MicoLogger.setApplication(app);
        logVersionInfo();
    }

    /**
     * Work runs on the logger thread. All three caches are flushed first so the zip holds every
     * queued entry. The log directory is then packed into zip/<zipName>.zip, and the caller's
     * handler gets what = 1 if that file exists, otherwise 0. A null handler means nothing is
     * done.
     */
    public static void createZipFile(Handler handler, long zipName) {
        if (handler != null) {
            INSTANCE.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    INSTANCE.flushLogCache();
                    INSTANCE.flushPayLog();
                    INSTANCE.flushGameLog();
                    File srcFolder = new File(INSTANCE.getLogPath());
                    File zipFile = new File(INSTANCE.getZipPath() +
                            File.separator + zipName + ".zip");
                    Message msg = new Message();
                    msg.what = 0;
                    try {
                        ZipUtil.pack(srcFolder, zipFile);
                        msg.what = zipFile.exists() ? 1 : 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Builds only the thread name and the caller frame; the time, level and tag that buildHeader
     * adds are left out. log calls it at the same stack depth as buildHeader, so buildStackInfo
     * picks the same caller frame for both.
     */
    public static String getEchoHeader() {
        StringBuilder header = new StringBuilder();
        Thread.currentThread().getStackTrace();
        if (INSTANCE.getConfig().threadInfoEnabled) {
            header.append(" Thread:").append(Thread.currentThread().getName());
        }
        header.append(buildStackInfo());

        return header.toString();
    }

    /**
     * Renders tr's printStackTrace output, causes included, into one string.
     */
    private static String stackTraceToString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        Throwable t = tr;
        while (t != null) {
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Scans from index 3 for the first frame outside MicoLogger and returns the index just before
     * it, which is the last MicoLogger frame. For example, if the first outside frame is at 6, it
     * returns 5. Returns -1 when every frame belongs to MicoLogger.
     */
    private static int findCallerIndex(StackTraceElement[] elements) {
        for (int i = 3; i < elements.length; i++) {
            String name = elements[i].getClassName();
            if (!name.equals(MicoLogger.class.getName())
                    && !name.equals(INSTANCE.getClass().getName())) {
                // return last stack index
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * String.format runs only when args are given, so a message containing % is logged as is when
     * no args are passed.
     */
    private static String formatMessage(String message, Object... args) {
        if (args.length != 0) {
            message = String.format(message, args);
        }
        return message;
    }

    /**
     * Creates a default LogConfig on first use, so offsets and headers work even before init.
     */
    public LogConfig getConfig() {
        if (ObjectUtils.isNull(config)) {
            config = new LogConfig();
        }
        return config;
    }

    /**
     * Lists the regular files in logPath, oldest first by modification time. With all false, any
     * name containing the pay or game log name is left out, so only main logs count for rotation.
     * A missing or unreadable folder gives an empty list.
     */
    private List<File> listLogFiles(String logPath, boolean all) {
        List<File> logFiles = new ArrayList<>();
        File folder = new File(logPath);
        File[] fileArray = folder.listFiles();
        if (fileArray == null) {
            return logFiles;
        }
        for (File f : fileArray) {
            if (f.isFile()) {
                if (all || (!f.getName().contains(getConfig().payLogName) &&
                        !f.getName().contains(getConfig().gameLogName))) {
                    logFiles.add(f);
                }
            }
        }
        if (!ObjectUtils.isEmptyCollection(logFiles)) {
            Collections.sort(logFiles, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    long url1 = f1.lastModified();
                    long url2 = f2.lastModified();
                    return Long.compare(url1, url2);
                }
            });
        }

        return logFiles;
    }

    /**
     * Example: a debug entry tagged Net starts "yyyy-MM-dd HH:mm:ss.SSS D/Net", followed by the
     * caller frame. A null or empty tag leaves just the slash, and an unknown level adds no
     * letter.
     */
    private static String buildHeader(int logLevel, String tag) {
        MicoLogger logger = INSTANCE;
        StringBuilder header = new StringBuilder();
        synchronized (logger.simpleDateFormat) {
            header.append(logger.simpleDateFormat.format(new Date()));
        }
        header.append(" ");

        switch (logLevel) {
            case Log.ASSERT:
                header.append("A");
                break;
            case Log.DEBUG:
                header.append("D");
                break;
            case Log.ERROR:
                header.append("E");
                break;
            case Log.INFO:
                header.append("I");
                break;
            case Log.VERBOSE:
                header.append("V");
                break;
            case Log.WARN:
                header.append("W");
                break;
        }
        header.append("/");

        if (tag != null && tag.length() > 0) {
            header.append(tag);
        }

        if (logger.getConfig().threadInfoEnabled) {
            header.append(" Thread:").append(Thread.currentThread().getName());
        }
        header.append(buildStackInfo());

        return header.toString();
    }

    /**
     * Prints the frames from index stackOffset + stackDepth down to stackOffset + 1, outermost
     * first, as " Class.method  (File:line)".
     */
    private static String buildStackInfo() {
        int stackOffset;
        LogConfig config = INSTANCE.getConfig();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();

        stackOffset = findCallerIndex(elements);

        // Example: caller index 5 plus the default methodOffset 1 gives 6, so with stackDepth 1
        // the loop prints only elements[7]. A ConsoleLogger push of 2 moves this to elements[9].
        stackOffset += config.methodOffset;
        int traceStart = config.stackDepth;
        // Pulls the deepest requested frame back inside the array. The in-loop check then skips
        // any index still out of range.
        if (traceStart + stackOffset > elements.length) {
            traceStart = elements.length - stackOffset - 1;
        }

        for (int i = traceStart; i > 0; i--) {
            int stackIndex = i + stackOffset;
            if (stackIndex >= elements.length) {
                continue;
            }
            sb.append(" ");
            sb.append(simpleName(elements[stackIndex].getClassName()));
            sb.append(".");
            sb.append(elements[stackIndex].getMethodName());
            sb.append(" ");

            sb.append(" (");
            sb.append(elements[stackIndex].getFileName());
            sb.append(":");
            sb.append(elements[stackIndex].getLineNumber());
            sb.append(")");
            if (i != traceStart) {
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * "a.b.Foo" gives "Foo". A name without dots comes back whole, because lastIndexOf returns -1.
     */
    private static String simpleName(String className) {
        return className.substring(className.lastIndexOf(".") + 1);
    }

    /**
     * Opens the file read-write, creating it if absent, seeks to its end and writes each entry as
     * UTF-8 with no separator. Every entry from log already starts and ends with a newline.
     * Returns false on an I/O failure; the file is closed either way.
     */
    private static boolean appendLines(String pathName, ArrayList<String> lines) {
        boolean result = false;
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(pathName, "rw");
            file.seek(file.length());

            int lineCount = lines.size();
            if (lineCount > 0) {
                for (int i = 0; i < lineCount; i++) {
                    file.write(lines.get(i).getBytes("UTF-8"));
                }
            }
            result = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Returns an empty string until setApplication supplies a context; the derived paths are then
     * "/logCache" and "/zip".
     */
    public String getPath() {
        if (ObjectUtils.isNull(mContext) || ObjectUtils.isNull(mContext.getFilesDir())) {
            return "";
        }
        return mContext.getFilesDir().getPath();
    }

    public String getLogPath() {
        return getPath() + File.separator + "logCache";
    }

    public String getZipPath() {
        return getPath() + File.separator + "zip";
    }

    /**
     * Caches are created only when missing, so a repeated init keeps their pending entries.
     */
    private void initHandler() {
        if (this.logCache == null) {
            this.logCache = new ArrayList<>(this.getConfig().maxCacheSize);
        }
        if (ObjectUtils.isNull(payLogCache)) {
            payLogCache = new ArrayList<>(this.getConfig().maxCacheSize);
        }
        if (ObjectUtils.isNull(gameLogCache)) {
            gameLogCache = new ArrayList<>(this.getConfig().maxCacheSize);
        }
        if (this.mHandler != null) {
            return;
        }
        // logger handler thread
        HandlerThread handlerThread = new HandlerThread("LoggingHandlerThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();

        // logger handler
        this.mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 1:
                            cacheLog((String) msg.obj);
                            break;

                        case 2:
                            flushLogCache();
                            break;
                        case 3:
                            cachePayLog((String) msg.obj);
                            break;
                        case 4:
                            flushPayLog();
                            break;
                        case 5:
                            cacheGameLog((String) msg.obj);
                            break;
                        case 6:
                            flushGameLog();
                            break;
                        case 9:
                            restartApp();
                            break;
                        case 7:
                            FileUtils2.deleteDir(getLogPath());
                            // falls through: clearing the logs also removes the zip files
                        case 8:
                            deleteZipFiles();
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * With the default 512, the 513th entry queues a flush. That flush waits behind messages
     * already posted, so a few more entries may join the cache first.
     */
    private void cacheLog(String msg) {
        logCache.add(msg);

        if (logCache.size() > getConfig().maxCacheSize) {
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Same threshold rule as cacheLog, applied to the pay cache.
     */
    private void cachePayLog(String msg) {
        payLogCache.add(msg);

        if (payLogCache.size() > getConfig().maxCacheSize) {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Same threshold rule as cacheLog, applied to the game cache.
     */
    private void cacheGameLog(String msg) {
        gameLogCache.add(msg);

        if (gameLogCache.size() > getConfig().maxCacheSize) {
            mHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Deletes the entries directly inside the zip directory; the directory itself stays.
     */
    private void deleteZipFiles() {
        try {
            File file = new File(getZipPath());
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure both directories exist, then picks the main log. That is the newest main file if
     * it is below maxFileSize, otherwise a new "<prefix> yyyy-MM-dd-HH-mm.txt". The pay and game
     * files keep fixed names, and one that has reached maxFileSize is deleted and recreated empty.
     */
    private void createLogFiles() {
        String logPath = getLogPath();
        if (!createLogPath(logPath)) {
            return;
        }
        if (!createLogPath(getZipPath())) {
            return;
        }
        List<File> curLogFiles = listLogFiles(logPath, false);
        File logFile = null;
        if (0 == curLogFiles.size()) {
            logFile = null;
        } else {
            File lastLogFile = curLogFiles.get(curLogFiles.size() - 1);
            // Set even when the file is full; the block below then replaces it with a new name.
            curLogFileFullPath = lastLogFile.getAbsolutePath();
            if (lastLogFile.length() < getConfig().maxFileSize) {
                logFile = lastLogFile;
            } else {
                logFile = null;
            }
        }
        if (logFile == null) {
            String logName = getConfig().fileNamePrefix + " " +
                    filenameDateFormat.format(new Date()) + "." + getConfig().fileExtension;

            curLogFileFullPath = logPath + File.separator + logName;

            // Trimming after creation counts the new file. With maxLogFiles 2 and three main
            // files, the oldest one is removed.
            if (createNewLogFile(logPath, logName)) {
                trimOldLogs();
            }
        }
        //pay
        String payLogName = getConfig().payLogName + "." + getConfig().fileExtension;
        if (curPayLogFilePath == null) {
            curPayLogFilePath = getLogPath() + File.separator + payLogName;
        }
        File payLogFile = getLogFile(getConfig().payLogName);
        if (ObjectUtils.isNotNull(payLogFile) && payLogFile.length() >= getConfig().maxFileSize) {
            payLogFile.delete();
        }
        createNewLogFile(logPath, payLogName);
        //game
        String gameLogName = getConfig().gameLogName + "." + getConfig().fileExtension;
        if (curGameLogFilePath == null) {
            curGameLogFilePath = getLogPath() + File.separator + gameLogName;
        }
        File gameLogFile = getLogFile(getConfig().gameLogName);
        if (ObjectUtils.isNotNull(gameLogFile) && gameLogFile.length() >= getConfig().maxFileSize) {
            gameLogFile.delete();
        }
        createNewLogFile(logPath, gameLogName);
        Log.i("LogTTT", "curLogFileFullPath:" + curLogFileFullPath + ",\ncurPayLogFilePath:" + curPayLogFilePath + ",\ncurGameLogFilePath:" + curGameLogFilePath);
    }

    /**
     * Schedules the app's launch activity through AlarmManager one second ahead, then kills the
     * process. Nothing happens without a context.
     */
    private void restartApp() {
        try {
            Context appContext = INSTANCE.mContext;
            if (appContext != null) {
                Intent restartIntent = appContext.getPackageManager()
                        .getLaunchIntentForPackage(appContext.getPackageName());
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent intent = PendingIntent.getActivity(
                        appContext, 0, restartIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager manager = (AlarmManager) appContext
                        .getSystemService(Context.ALARM_SERVICE);
                manager.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + 1000, intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for the pay and game files. If the file is missing or larger than maxFileSize,
     * createLogFiles rebuilds all files, which empties the oversized one.
     */
    private void checkRotateLogFile(String filePath) {
        if (filePath == null) {
            return;
        }
        File logFile = new File(filePath);
        if (!logFile.exists() || logFile.length() > getConfig().maxFileSize) {
            createLogFiles();
        }
    }

    /**
     * Used for the main log only. Old main files are trimmed first. createLogFiles then runs if
     * the current file is gone, for instance after code 7 deleted the directory, or has grown past
     * maxFileSize.
     */
    private void prepareLogFile(String fileFullPath) {
        if (fileFullPath == null) {
            return;
        }

        //check and rotate old logs(no operation when condition not match)
        trimOldLogs();

        File logFile = new File(fileFullPath);
        if (!logFile.exists() || logFile.length() > getConfig().maxFileSize) {
            createLogFiles();
        }
    }

    /**
     * Deletes the oldest main files until maxLogFiles remain. With 5 files and a limit of 2,
     * indices 0 to 2 are deleted.
     */
    private void trimOldLogs() {
        String logPath = getLogPath();
        List<File> curLogFiles = listLogFiles(logPath, false);

        if (curLogFiles.size() > getConfig().maxLogFiles) {
            for (int i = 0; i < curLogFiles.size() - getConfig().maxLogFiles; i++) {
                curLogFiles.get(i).delete();
            }
        }
    }

    private static void log(int logLevel, String tag, String message) {
        // A call before init starts the logger with the default config; the file paths still wait
        // for setApplication.
        if (!INSTANCE.ready.get()) {
            init();
        }

        String logHeader = buildHeader(logLevel, tag);
        String logText = "\n" + logHeader + "\n" + message + "\n";
        // A registered printer takes the entry exclusively: nothing is echoed to logcat or cached
        // for the files.
        if (LogDispatcher.dispatchLog(logText)) return;
        if (INSTANCE.getConfig().echoToLogcat) {
            String echoHeader = getEchoHeader();
            Log.println(logLevel, tag, echoHeader + " " + message);
        }
        // SparseBooleanArray returns false for a level it does not hold, so such levels are not
        // written. The LogConfig constructor enables all six standard levels.
        Boolean levelEnabled = INSTANCE.getConfig().levelEnabled.get(logLevel);
        if (levelEnabled != null && levelEnabled) {
            Message msg = Message.obtain();
            // A message containing both "[GAME LOG]" and "googlePay" goes only to the game cache.
            if (logText.contains("[GAME LOG]")) {
                msg.what = 5;
                msg.obj = logText;
            } else {
                msg.obj = logText;
                msg.what = 1;
                if (logText.contains("googlePay")) {
                    // The pay copy is posted just before the main entry, so both caches receive it
                    // in the same order.
                    Message payMsg = Message.obtain();
                    payMsg.what = 3;
                    payMsg.obj = logText;
                    INSTANCE.mHandler.sendMessage(payMsg);
                }
            }
            INSTANCE.mHandler.sendMessage(msg);
        }

    }

    private void flushLogCache() {
        try {
            // An empty cache skips the file system entirely, so repeated flushes are cheap.
            if (ObjectUtils.isNotEmptyCollection(logCache)) {
                prepareLogFile(curLogFileFullPath);
                appendLines(curLogFileFullPath, logCache);
                logCache.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void flushPayLog() {
        try {
            if (ObjectUtils.isNotEmptyCollection(payLogCache)) {
                checkRotateLogFile(curPayLogFilePath);
                appendLines(curPayLogFilePath, payLogCache);
                payLogCache.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the named file under the log directory only when it exists as a regular file;
     * otherwise returns null.
     */
    private File getLogFile(String logFileName) {
        File logFile = null;
        try {
            String path = getLogPath() + File.separator + logFileName + "." + getConfig().fileExtension;
            logFile = new File(path);
            if (!logFile.exists()) {
                return null;
            }
            if (!logFile.isFile()) {
                return null;
            }
        } catch (Throwable e) {
        }
        return logFile;
    }

    private void flushGameLog() {
        try {
            if (ObjectUtils.isNotEmptyCollection(gameLogCache)) {
                checkRotateLogFile(curGameLogFilePath);
                appendLines(curGameLogFilePath, gameLogCache);
                gameLogCache.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects device, OS, memory, app and locale details into one block. If a lookup throws, the
     * block stops there, the exception is logged and the partial text is still logged.
     */
    private static void logVersionInfo() {
        StringBuilder sb = new StringBuilder();

        try {
            sb.append("==========version info start==========\n");
            sb.append("Device  : ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append(" (").append(Build.PRODUCT).append(")").append("\n");
            sb.append("Android: ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.INCREMENTAL).append(", ").append(Build.DISPLAY).append(")").append("\n");
            sb.append("Memory : ").append(SystemInfo.getMemoryInfo()).append("\n");
            sb.append("OS Host: ").append(Build.HOST).append("\n");
            sb.append("AppInfo: ").append(AppInfoUtils.INSTANCE.getApplicationId()).append("_").append(AppInfoUtils.INSTANCE.getVersionName()).append("_").append(AppInfoUtils.INSTANCE.getVersionCode()).append("\n");
            sb.append("SysCountry: ").append(AppInfoUtils.INSTANCE.getSysCountryCode()).append("\n");
            sb.append("mcc: ").append(TelephonyInfo.getMccPrefix()).append("\n");
            sb.append("TimeZone: ").append(SystemInfo.getTimezoneOffsetSeconds()).append("\n");
            sb.append("==========version info end==========\n");
        } catch (Exception e) {
            AppLogger.e(e);
        }
        AppLogger.d(sb.toString());
    }

    /**
     * Defaults: two main log files of at most 3 * 1024 * 1024 = 3,145,728 bytes, 512 entries per
     * cache before a flush, no thread names, no logcat echo, caller depth 1. Only the file name
     * prefix has a setter; MicoLogger reads the other fields directly.
     */
    public static class LogConfig {
        private int maxLogFiles = 2;
        private long maxFileSize = 3 * 1024 * 1024;
        private int maxCacheSize = 512;
        private String fileNamePrefix = "log";
        private String fileExtension = "txt";
        private boolean threadInfoEnabled = false;
        private String payLogName = "logPay";
        private String gameLogName = "logGame";
        /**
         * Added to the caller index in buildStackInfo; push and popMethodOffset change it at run
         * time.
         */
        private int methodOffset = 1;
        private int stackDepth = 1;
        private boolean echoToLogcat = false;

        /**
         * Keyed by the android.util.Log level constants, which log uses for its lookup.
         */
        private SparseBooleanArray levelEnabled = new SparseBooleanArray();

        public LogConfig() {
            levelEnabled.put(Log.VERBOSE, true);
            levelEnabled.put(Log.DEBUG, true);
            levelEnabled.put(Log.INFO, true);
            levelEnabled.put(Log.WARN, true);
            levelEnabled.put(Log.ERROR, true);
            levelEnabled.put(Log.ASSERT, true);
        }

        public LogConfig setFileNamePrefix(String p) {
            this.fileNamePrefix = p;
            return this;
        }

    }

    /**
     * Stores the application context on which every path depends, then picks or creates the log
     * files. The registered callback flushes all three caches whenever any activity stops.
     */
    public static void setApplication(Application application) {
        INSTANCE.mContext = application.getApplicationContext();
        INSTANCE.createLogFiles();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                MicoLogger.flush();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
