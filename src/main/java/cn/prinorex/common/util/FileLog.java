package cn.prinorex.common.util;

import cn.prinorex.util.Constants;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 此类用于将日志写入到SDCARD中<br>
 */
public class FileLog {

	/**
	 * 日志文件名称<br>
	 */
	private static final String logFileName = "log.txt";

	/**
	 * 日志写入到SDCARD中<br>
	 * 
	 */
	public static synchronized void log(String info) {

		// 获取文本中已有的内容
		String logText = FileIOUtil.readTxtFile(Constants.SDCARD_PATH + Constants.PATH_LOG + logFileName);
		// 系统当前时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss     ");
		// The whole file is read, the new line appended and the result written back, so each call
		// costs time proportional to the log size; synchronized keeps two callers from losing each
		// other's line.
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);
		// 将原有内容和新添内容拼凑在一起
		logText += time + info + "\r\n";

		byte[] logBytes = null;
		try {
			// If UTF-8 were unsupported, logBytes stays null and that null is what gets passed to
			// writeFile.
			logBytes = logText.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		FileIOUtil.writeFile(Constants.SDCARD_PATH + Constants.PATH_LOG, logFileName, logBytes,true);
	}

}
