/*
 * Writes byte arrays to files, reads a file as UTF-8 text and empties a directory tree. saveImage
 * splits a full path into directory and name and hands it to writeFile in overwrite mode. Read and
 * write failures are logged under the "cloudapp" tag and swallowed, so callers see an empty string
 * or no file instead of an exception.
 */
package cn.prinorex.common.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件读写<br>
 */
public class FileIOUtil {

	/**
	 * 保存图片,目录不存在时创建<br>
	 * 
	 * @param data 图片字节
	 * @param path 完整路径
	 */
	public static void saveImage(byte[] data, String path) {
		File file = new File(path);
		writeFile(file.getParent(), file.getName(), data, true);
	}

	/**
	 * 删除目录下的所有文件(含子目录)<br>
	 */
	public static void deleteFiles(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		// listFiles gives null for a missing path or a plain file, and then nothing is deleted.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFiles(file.getPath());
			}
			// Subdirectories are emptied first because File.delete fails on a non-empty directory;
			// dirPath itself is kept.
			file.delete();
		}
	}

	/**
	 * 读取文本文件(UTF-8),文件不存在时返回""<br>
	 */
	public static String readTxtFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			fis.close();
			// Bytes are collected whole before decoding, so a multi-byte character split across
			// two 4096-byte reads still decodes correctly.
			return bos.toString("UTF-8");
		} catch (Exception e) {
			Log.e("cloudapp", String.valueOf(e.getMessage()));
			return "";
		}
	}

	/**
	 * 写文件,目录不存在时创建<br>
	 * 
	 * @param dirPath 目录
	 * @param fileName 文件名
	 * @param data 内容
	 * @param cover true覆盖原文件,false追加到末尾
	 */
	public static void writeFile(String dirPath, String fileName, byte[] data, boolean cover) {
		// A null array writes nothing and creates no directory.
		if (data == null) {
			return;
		}
		try {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The append flag is the inverse of cover: true truncates the file, false adds to its
			// end.
			FileOutputStream fos = new FileOutputStream(new File(dir, fileName), !cover);
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			Log.e("cloudapp", String.valueOf(e.getMessage()));
		}
	}
}
