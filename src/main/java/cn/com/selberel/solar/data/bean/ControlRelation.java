/*
 * Records a typed relation between one parameter slot of a command and a slot of another command.
 * Each slot is identified by a key built with VolUtil.commandAndParaIndex. The two Swing controls
 * involved are attached after construction through their setters.
 */
package cn.com.selberel.solar.data.bean;

import cn.com.selberel.solar.util.VolUtil;

import javax.swing.JComponent;

public class ControlRelation {

	/**
	 * Codes for relationtype. The constructor and setter store any int without checking it against
	 * these.
	 */
	public static int RELATION_MIN = 0;
	public static int RELATION_MAX = 1;
	public static int RELATION_EN_SM = 3;
	public static int RELATION_EN_DS = 4;
	
	private String commandAndIndex;
	private String relacommandAndIndex;
	
	/**
	 * Both controls stay null until setMainControl and setRelationControl are called.
	 */
	private JComponent relationControl;
	private JComponent mainControl;
	
	private int relationtype;
	
	public ControlRelation(String command, int cmdParaIndex, String relacommand,int realParaIndex,
			int relationtype) {
		this.commandAndIndex = VolUtil.commandAndParaIndex(command, cmdParaIndex);
		this.relacommandAndIndex = VolUtil.commandAndParaIndex(relacommand, realParaIndex);
		this.relationtype = relationtype;
	}

	public void setMainControl(JComponent control){
		mainControl = control;
	}
	
	public void setRelationControl(JComponent control){
		relationControl = control;
	}
	
	public JComponent getMainControl(){
		return mainControl;
	}
	
	public JComponent getRelationControl(){
		return relationControl;
	}
	
	public String getCommandAndIndex() {
		return commandAndIndex;
	}

	public void setCommandAndIndex(String commandAndIndex) {
		this.commandAndIndex = commandAndIndex;
	}

	public String getRelacommandAndIndex() {
		return relacommandAndIndex;
	}

	public void setRelacommandAndIndex(String relacommandAndIndex) {
		this.relacommandAndIndex = relacommandAndIndex;
	}

	public int getRelationtype() {
		return relationtype;
	}

	public void setRelationtype(int relationtype) {
		this.relationtype = relationtype;
	}
}
