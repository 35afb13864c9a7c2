/*
 * Register addresses and register counts for this package's Modbus reads and writes. Most read
 * blocks pair a start constant with a _LENGTH or _LEN count. Single-bit masks come with their
 * complements, and some constants give a fixed value to write at a shared address. Nothing here
 * talks to a device. Callers pass a start and a count to a ModbusHandler, as P16ModbusProcessor
 * does for the QPIGS, QMOD, QMD, QPIRI and QFLAG blocks.
 */
package cn.com.selberel.solar.modbusprocessor;

public class P15P16ModbusAddress {

	public static final int QPIWS = 0x03;
	public static final int QPIWS_LENGTH = 0x02;

	public static final int QVFW2_START = 0x049C;
	public static final int QVFW2_LENGTH = 0x04;

	public static final int QMOD_START = 0xD0;
	public static final int QMOD_LENGTH = 0x01;

	public static final int QPIGS_START = 0xD1;
	/**
	 * 0x1E is 30 registers, and P16ModbusProcessor uses indices 0 to 21 of the reply.
	 */
	public static final int QPIGS_LENGTH = 0x1E;

	public static final int QT_START = 0x0113;
	public static final int QT_LENGTH = 0x07;

	public static final int DAT_START = 0x04B3;
	public static final int DAT_LENGTH = 0x05;

	/**
	 * The QEH, QED, QEM and QEY groups each pair a write block of 5, 4, 3 or 2 registers with a
	 * separate two-register read address. The write blocks sit back to back (0x01C0+5=0x01C5,
	 * +4=0x01C9, +3=0x01CC), and so do the reads (0x0199, 0x019B, 0x019D, 0x019F).
	 */
	public static final int QEH_WRITE = 0x01C0;
	public static final int QEH_WRITE_LEN = 5;
	public static final int QEH = 0x0199;
	public static final int QEH_LENGTH = 0x02;

	public static final int QED_WRITE = 0x01C5;
	public static final int QED_WRITE_LEN = 4;
	public static final int QED = 0x019B;
	public static final int QED_LENGTH = 0x02;

	public static final int QEM_WRITE = 0x01C9;
	public static final int QEM_WRITE_LEN = 3;
	public static final int QEM = 0x019D;
	public static final int QEM_LENGTH = 0x02;

	public static final int QEY_WRITE = 0x01CC;
	public static final int QEY_WRITE_LEN = 2;
	public static final int QEY = 0x019F;
	public static final int QEY_LENGTH = 0x02;

	/**
	 * These three blocks are contiguous: 0x025D+0x1B=0x0278 (QSPIFS) and 0x0278+0x14=0x028C
	 * (QTPIFS).
	 */
	public static final int QPIFS = 0x025D;
	public static final int QPIFS_LENGTH = 0x1B;

	public static final int QSPIFS = 0x0278;
	public static final int QSPIFS_LENGTH = 0x14;

	public static final int QTPIFS = 0x028C;
	public static final int QTPIFS_LENGTH = 0x14;

	/**
	 * QPI, QVFW, QID and QMD follow one another with no gap: 0x03E0+1=0x03E1, 0x03E1+0x0A=0x03EB,
	 * 0x03EB+7=0x03F2.
	 */
	public static final int QPI_START = 0x03E0;
	public static final int QPI_LENGTH = 0x01;
	
	public static final int QVFW_START = 0x03E1;
	public static final int QVFW_LENGTH = 0x0A;

	public static final int QID_START = 0x03EB;
	public static final int QID_LENGTH = 0x07;

	public static final int QMD_START = 0x03f2;
	public static final int QMD_LENGTH = 0x1b;

	public static final int QPIRI_START = 0x048f;
	public static final int QPIRI_LENGTH = 0x0d;

	/**
	 * The count is two registers, but queryCapability reads only the first one from this start.
	 */
	public static final int QFLAG_START = 0x000e;
	public static final int QFLAG_LENGTH =0x2;
	
	/**
	 * Each PEx is a single-bit mask, from bit 15 (0x8000) down to bit 2 (0x0004). Each PDx is its
	 * 16-bit complement, e.g. 0x8000 ^ 0xFFFF = 0x7FFF, so value & PDx clears exactly the bit that
	 * value | PEx sets. The letter order A, B, D, L, M, R, S, T, C, F, H, I, O, P is the same
	 * order queryCapability uses for its flags.
	 */
	public static final int PEA = 0x8000;
	public static final int PDA = 0x7FFF;
	
	public static final int PEB = 0x4000;
	public static final int PDB = 0xBFFF;

	public static final int PED = 0x2000;
	public static final int PDD = 0xDFFF;
	
	public static final int PEL = 0x1000;
	public static final int PDL = 0xEFFF;
	
	public static final int PEM = 0x0800;
	public static final int PDM = 0xF7FF;
	
	public static final int PER = 0x0400;
	public static final int PDR = 0xFBFF;
	
	public static final int PES = 0x0200;
	public static final int PDS = 0xFDFF;
	
	public static final int PET = 0x0100;
	public static final int PDT = 0xFEFF;

	public static final int PEC = 0x0080;
	public static final int PDC = 0xFF7F;

	public static final int PEF = 0x0040;
	public static final int PDF = 0xFFBF;
	
	public static final int PEH = 0x0020;
	public static final int PDH = 0xFFDF;
	
	public static final int PEI = 0x0010;
	public static final int PDI = 0xFFEF;
	
	public static final int PEO = 0x0008;
	public static final int PDO = 0xFFF7;
	
	public static final int PEP = 0x0004;
	public static final int PDP = 0xFFFB;
	

	// GOHF
	public static final int GOHF = 0x354;
	public static final int GOHF_LEN = 0x1;
	// GOLF
	public static final int GOLF = 0x355;
	public static final int GOLF_LEN = 0x1;
	// GOHV
	public static final int GOHV = 0x352;
	public static final int GOHV_LEN = 0x1;
	// GOLV
	public static final int GOLV = 0x353;
	public static final int GOLV_LEN = 0x1;

	// LCD
	public static final int LCD = 0x411;
	public static final int LCD_LEN = 0x1;

	// OPMP
	public static final int OPMP = 0x40D;
	public static final int OPMP_LEN = 0x2;

	// PVIPHV
	public static final int PVIPHV = 0x410;
	public static final int PVIPHV_LEN = 0x1;

	// PVIPLV
	public static final int PVIPLV = 0x40F;
	public static final int PVIPLV_LEN = 0x1;

	// QFT
	public static final int QFT = 0x358;
	public static final int QFT_LEN = 0x2;

	public static final int PASSWORD = 0x519;
	public static final int PASSWORD_LEN = 0x4;

	public static final int CHECK_PASSWORD_SUCCESS = 0xAAAA;

	/**
	 * PF and SELFTEST share address 0x30 and differ only in which bit their value sets, 0x8000 or
	 * 0x4000.
	 */
	public static final int PF = 0x30;
	public static final int PF_VALUE = 0x8000;
	
	public static final int SELFTEST = 0x30;
	public static final int SELFTEST_VALUE = 0x4000;

	/**
	 * EPO_ON and EPO_OFF share address 0x1a and are told apart only by the value written, 1 or 2.
	 */
	public static final int EPO_ON = 0x1a;
	public static final int EPO_ON_VALUE = 0x0001;

	public static final int EPO_OFF = 0x1a;
	public static final int EPO_OFF_VALUE = 0x0002;

	public static final int QSTS = 0x254;
	public static final int QSTS_LENGTH = 0x9;

	public static final int QDI = 0x4A0;
	public static final int QDI_LEN = 0x13;

	public static final int QDM = 0x05C1;
	public static final int QDM_LEN = 0x1;

	public static final String PASSWORD_STR = "12345678";
	
	/**
	 * GLTHV, MPPTHV and MPPTLV are three adjacent single registers at 0x05cc, 0x05cd and 0x05ce.
	 */
	public static final int MPPTHV = 0x05cd;
	public static final int MPPTHV_LEN = 0x1;

	public static final int MPPTLV = 0x05ce;
	public static final int MPPTLV_LEN = 0x1;

	public static final int GLTHV = 0x05cc;
	public static final int GLTHV_LEN = 0x1;

	public static String getMachinePwd(String serialno) {
		String password = null;

		return password;
	}

	public static final int SET_PASSWORD = 0x51E;
	public static final int SET_PASSWORD_LEN = 0x4;
	
	public static final int PVN = 0x05C2;
	public static final int PVN_LEN = 0x1;
	
	/**
	 * S and T are adjacent single registers, and the two-register SR block begins right after them
	 * at 0x03ad.
	 */
	public static final int S_START = 0x03ab;
	public static final int S_LENGTH = 0x1;

	public static final int T_START = 0x03ac;
	public static final int T_LENGTH = 0x1;

	public static final int SR_START = 0x03ad;
	public static final int SR_LENGTH = 0x2;
}
