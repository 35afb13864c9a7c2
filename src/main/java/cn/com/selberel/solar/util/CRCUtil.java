/*
 * Computes and checks the two-byte checksum at the end of device frames; checkCRC recomputes it
 * over everything before the last two characters.
 */
package cn.com.selberel.solar.util;

/**
 * CRC-16/XMODEM 校验（多项式0x1021，初值0，高字节在前），
 * 校验字节等于 '(' 、CR 或 LF 时加1
 */
public class CRCUtil {

	public static boolean checkCRC(String reply) {
		if (reply == null || reply.length() < 3) {
			return false;
		}
		int length = reply.length() - 2;
		byte[] crc = getCRCByte(reply.substring(0, length));
		return (reply.charAt(length) & 0xFF) == (crc[0] & 0xFF)
				&& (reply.charAt(length + 1) & 0xFF) == (crc[1] & 0xFF);
	}

	public static byte[] getCRCByte(String frame) {
		int crc = 0;
		for (int i = 0; i < frame.length(); i++) {
			// Each character is masked to one byte, so frames must carry raw byte values as chars.
			// crc is never masked to 16 bits, but the extra high bits never reach bit 15 or the
			// output bytes.
			crc ^= (frame.charAt(i) & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return new byte[] { adjust(crc >> 8), adjust(crc) };
	}

	private static byte adjust(int value) {
		value &= 0xFF;
		if (value == 0x28 || value == 0x0D || value == 0x0A) {
			value++;
		}
		return (byte) value;
	}
}
