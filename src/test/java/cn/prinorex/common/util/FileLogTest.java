package cn.prinorex.common.util;

import static org.junit.Assert.assertTrue;

import cn.prinorex.TestApp;
import cn.prinorex.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * FileLog rests on FileIOUtil: readTxtFile gives "" for a missing file, writeFile overwrites with the whole text.
 */
@RunWith(RobolectricTestRunner.class)
public class FileLogTest {

    @Test
    public void eachLogAddsOneLineToTheFile() {
        // The app is started first, since the start reads the config.
        TestApp.start();
        String file = Constants.SDCARD_PATH + Constants.PATH_LOG + "log.txt";
        // Deleted first, so the file holds only these two lines.
        new java.io.File(file).delete();

        FileLog.log("first");
        FileLog.log("second");

        String text = FileIOUtil.readTxtFile(file);
        // Each line is a four-digit year with 年, then the text, then CRLF.
        assertTrue(text, text.matches("\\d{4}年[^\r\n]*first\r\n\\d{4}年[^\r\n]*second\r\n"));
    }
}
