/*
 * Stands in for com.swetake.util.Qrcode, a QR code encoder that no registry serves under that name.
 * The encoding is handed on to ZXing (com.google.zxing.qrcode.encoder.Encoder); the result is the
 * module matrix indexed [x][y] (column, then row), true for a dark module, with no quiet zone.
 */
package com.swetake.util;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.nio.charset.StandardCharsets;

public class Qrcode {

	private char qrcodeErrorCorrect = 'M';
	private char qrcodeEncodeMode = 'B';

	/** 'L', 'M', 'Q' or 'H'. */
	public void setQrcodeErrorCorrect(char c) {
		qrcodeErrorCorrect = c;
	}

	/** 'B' (bytes), 'A' (alphanumeric) or 'N' (numeric); ZXing picks the mode that fits the data. */
	public void setQrcodeEncodeMode(char c) {
		qrcodeEncodeMode = c;
	}

	/** The smallest code that holds the bytes; an empty matrix when they do not fit. */
	public boolean[][] calQrcode(byte[] qrcodeData) {
		try {
			// ISO-8859-1, ZXing's default, maps each char back to one byte: the bytes go in as given,
			// with no ECI, and a reader finds their charset itself
			ByteMatrix matrix = Encoder.encode(new String(qrcodeData, StandardCharsets.ISO_8859_1),
					ErrorCorrectionLevel.valueOf(String.valueOf(qrcodeErrorCorrect))).getMatrix();
			boolean[][] modules = new boolean[matrix.getWidth()][matrix.getHeight()];
			for (int x = 0; x < matrix.getWidth(); x++) {
				for (int y = 0; y < matrix.getHeight(); y++) {
					modules[x][y] = matrix.get(x, y) == 1;
				}
			}
			return modules;
		} catch (WriterException e) {
			return new boolean[0][0];
		}
	}
}
