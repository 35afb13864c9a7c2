/*
 * Holds a set of boolean capability flags, each read and written through its own accessor pair.
 * There is no constructor and no logic linking the flags. A fresh instance therefore reports every
 * flag false until a caller sets it, and setting one flag never affects another.
 */
package cn.com.selberel.solar.data.bean;

public class Capability{
	/**
	 * Each flag without an initializer starts false, which is Java's default for a boolean field.
	 */
	private boolean capableA;
	private boolean capableB;
	private boolean capableD;
	private boolean capableL;
	private boolean capableM;
	private boolean capableR;
	private boolean capableS;
	private boolean capableT;
	private boolean capableC;
	private boolean capableF;
	private boolean capableH;
	private boolean capableI;
	private boolean capableO;
	private boolean capableP;
	private boolean capableG;
	private boolean capabelePDG;
	private boolean gntm;
	private boolean capableE;
	private boolean capableJ;
	/**
	 * The explicit false matches the default, so it changes nothing at construction.
	 */
	private boolean parallelOutput = false;
	/**
	 * Read through getCheck_reactivePowerAutoControl rather than an is-prefixed getter like the
	 * other flags, so callers must use that exact name.
	 */
	private boolean check_reactivePowerAutoControl;
	
	public boolean getCheck_reactivePowerAutoControl() {
		return check_reactivePowerAutoControl;
	}
	public void setCheck_reactivePowerAutoControl(boolean check) {
		this.check_reactivePowerAutoControl = check;
	}

	public boolean isCapableA() {
		return capableA;
	}
	public void setCapableA(boolean capableA) {
		this.capableA = capableA;
	}
	public boolean isCapableB() {
		return capableB;
	}
	public void setCapableB(boolean capableB) {
		this.capableB = capableB;
	}
	public boolean isCapableD() {
		return capableD;
	}
	public void setCapableD(boolean capableD) {
		this.capableD = capableD;
	}

	public boolean isCapableI() {
		return capableI;
	}
	public void setCapableI(boolean capableI) {
		this.capableI = capableI;
	}
	public boolean isCapableM() {
		return capableM;
	}
	public void setCapableM(boolean capableM) {
		this.capableM = capableM;
	}
	public boolean isCapableR() {
		return capableR;
	}
	public void setCapableR(boolean capableR) {
		this.capableR = capableR;
	}
	public boolean isCapableS() {
		return capableS;
	}
	public void setCapableS(boolean capableS) {
		this.capableS = capableS;
	}
	public boolean isCapableT() {
		return capableT;
	}
	public void setCapableT(boolean capableT) {
		this.capableT = capableT;
	}
	public boolean isCapableC() {
		return capableC;
	}
	public void setCapableC(boolean capableC) {
		this.capableC = capableC;
	}
	public boolean isCapableF() {
		return capableF;
	}
	public void setCapableF(boolean capableF) {
		this.capableF = capableF;
	}
	public boolean isCapableH() {
		return capableH;
	}
	public void setCapableH(boolean capableH) {
		this.capableH = capableH;
	}
	public boolean isCapableO() {
		return capableO;
	}
	public void setCapableO(boolean capableO) {
		this.capableO = capableO;
	}
	public boolean isCapableP() {
		return capableP;
	}
	public void setCapableP(boolean capableP) {
		this.capableP = capableP;
	}


	public boolean isCapableL() {
		return capableL;
	}
	public void setCapableL(boolean capableL) {
		this.capableL = capableL;
	}

	/**
	 * Stores the argument named capableGDU into capableG; isCapableG below reads the same field.
	 */
	public void setCapableG(boolean capableGDU) {
		this.capableG = capableGDU;
	}
	public boolean isCapableG() {
		return this.capableG;
	}



	/**
	 * The accessors keep the capabelePDG spelling, so callers must use isCapabelePDG and
	 * setCapabelePDG exactly as written.
	 */
	public void setCapabelePDG(boolean capabelePDG) {
		this.capabelePDG = capabelePDG;
	}
	public boolean isCapabelePDG() {
		return this.capabelePDG;
	}

	/**
	 * gntm lacks the capable prefix but is stored and read like every other flag.
	 */
	public boolean isGntm() {
		return gntm;
	}
	public void setGntm(boolean gntm) {
		this.gntm = gntm;
	}
	
	public boolean isCapableE() {
		return capableE;
	}
	public void setCapableE(boolean capableE) {
		this.capableE = capableE;
	}
	public boolean isParallelOutput() {
		return parallelOutput;
	}
	public void setParallelOutput(boolean parallelOutput) {
		this.parallelOutput = parallelOutput;
	}
	public boolean isCapableJ() {
		return capableJ;
	}
	public void setCapableJ(boolean capableJ) {
		this.capableJ = capableJ;
	}
	
}
