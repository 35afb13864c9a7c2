/*
 * Checks CRCUtil's CRC against values computed elsewhere: the byte order and the adjusted byte
 * when a frame is built, and accepting or rejecting a reply when it is checked.
 */
package cn.com.selberel.solar.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * CRC-16/XMODEM expectations computed independently (e.g. Python binascii.crc_hqx(data, 0)).
 */
public class CRCUtilTest {

	@Test
	public void frameCrcIsHighByteFirst() {
		// The 16-bit CRC of "QPIGS" is 0xB7A9, and the expected array puts its high byte first.
		assertArrayEquals(new byte[] { (byte) 0xB7, (byte) 0xA9 }, CRCUtil.getCRCByte("QPIGS"));
	}

	@Test
	public void crcByteEqualToOpeningParenthesisIsSentPlusOne() {
		// raw CRC of "(006" is 0x2428
		assertArrayEquals(new byte[] { 0x24, 0x29 }, CRCUtil.getCRCByte("(006"));
	}

	@Test
	public void acceptsReplyCarryingItsCrc() {
		// The last two chars of the reply are its CRC; the test expects the chars before them to
		// hash to 0x9A0B.
		assertTrue(CRCUtil.checkCRC("(PI30" + (char) 0x9A + (char) 0x0B));
	}

	@Test
	public void acceptsCrcCharsBuiltFromSignedBytes() {
		// USBCommEx turns each signed byte into a char
		assertTrue(CRCUtil.checkCRC("(PI30" + (char) (byte) 0x9A + (char) 0x0B));
	}

	@Test
	public void rejectsCorruptedReply() {
		assertFalse(CRCUtil.checkCRC("(PI31" + (char) 0x9A + (char) 0x0B));
	}

	@Test
	public void rejectsReplyTooShortToHoldCrc() {
		// Two chars leave no data before a CRC; the expected result is false, not an exception.
		assertFalse(CRCUtil.checkCRC("(A"));
	}
}
