/*
 * Appends one timestamped line per call to a plain-text log file, opening, writing and closing the
 * file each time. The info, warning and error variants build the same line and call the same
 * writer, so the file does not record the level. Dump and test messages go to their own fixed
 * files on external storage.
 */
package app.card;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileLogger {
    public static void appendErrorLog(String line) {
        String lineLimited = "" + line;
        String nullLine = "";
        writeLogLine(lineLimited, nullLine);
    }

    public static void appendInfoLog(String line) {
        String lineLimited = "" + line;
        String nullLine = "";
        writeLogLine(lineLimited, nullLine);
    }

    public static void appendWarnLog(String line) {
        String lineLimited = "" + line;
        String nullLine = "";
        writeLogLine(lineLimited, nullLine);
    }

    public static void appendDumpLog(String line) {
        String LOG_PATH = "/mnt/sdcard/goetc_dump.txt";
        String nullLine = "";
        writeLogFile(LOG_PATH, line, nullLine);
    }

    public static void appendTestLog(String line) {
        String LOG_PATH = "/mnt/sdcard/goetc_test.txt";
        String nullLine = "";
        writeLogFile(LOG_PATH, line, nullLine);
    }

    private static void writeLogLine(String line, String newline) {
        writeLogFile("", line, newline);
    }

    private static void writeLogFile(String logPath, String line, String newline) {
        // Before each write, a file larger than 1048576 bytes (1 MiB) is deleted, so logging
        // restarts from empty; because the check comes first, the file can pass the limit by the
        // line being written.
        final int LIMITE = 1048576;
        File file = new File(logPath);
        if (file.exists()) {
            if (file.isFile()) {
                long length = file.length();
                if (length > LIMITE) {
                    file.delete();
                }
            }
        }
        try {
            String buffer;
            // An empty line writes only CRLF, without a timestamp.
            if(line.length() > 0) {
                String msg = TimeStamps.getTimeStamps("");
                buffer = "<" + msg + "> " + line + "\r\n";
            } else {
                buffer = "\r\n";
            }
            FileWriter fw = new FileWriter(logPath,true);
            fw.write(buffer);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
