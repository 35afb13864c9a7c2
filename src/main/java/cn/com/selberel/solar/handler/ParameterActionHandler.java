/*
 * Turns edits made in the settings UI into control commands on the processor from
 * GlobalProcessors.getCurrentProcessor(), and keeps the limits of related spinners in step after a
 * write succeeds. Spinners are registered by full control name through setSpinner, which also
 * records their value, and pollExecuteCommand later walks a list of those names and sends each one
 * through executeCommand. executeCommand reads the command's stored parameter values from the
 * protocol's command map, may refuse them after a voltage-order check, sends them, and on success
 * uses getValueFromMainControl to reset the minimum or maximum of each dependent spinner.
 * Radio-button and combo-box edits go through executeCommandRadio and executeCommandCombox, which
 * turn the selected choice or label into fixed argument codes. All state lives in two static maps
 * shared by every caller.
 */
package cn.com.selberel.solar.handler;

import cn.com.selberel.solar.data.bean.CommandParameter;
import cn.com.selberel.solar.data.bean.CommandParameterMap;
import cn.com.selberel.solar.data.bean.ControlRelation;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.P18;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.view.component.AARadioButton;
import cn.com.selberel.solar.view.component.DisplayMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Has only static members, so the two registries below are shared by all callers rather than owned
 * by an instance.
 */
public class ParameterActionHandler {
    /**
     * Keyed by the full control name including its "+index" suffix, which is the key
     * pollExecuteCommand uses to look a spinner up.
     */
    private static Map<String,JSpinner> spinner = new HashMap<>();       // 记录JSpinner对象
    /**
     * Uses the same keys as spinner, since setSpinner writes both maps in one call; callers reach
     * it through spinnerVlaue.
     */
    private static Map<String, Double> spinnerValue = new HashMap<>();    // 记录JSpinner登记时的值

    /**
     * 依次对列表中的控件发送改写指令，遇到失败即停止
     *
     * @param controlNameList  控件的名字（带 "+index" 后缀）
     * @return 最后一次发送是否成功
     */
    public static boolean pollExecuteCommand(List<String> controlNameList) {
        // Stays false for an empty list, so an empty batch is reported as a failure.
        boolean result = false;
        for (String controlName : controlNameList) {
                // Each name must contain "+", otherwise indexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException. Example: "setMCHGV+1" becomes "setMCHGV".
                String item = controlName.substring(0,controlName.indexOf("+")); //clear the "+index"
                // The spinner is fetched with the full suffixed name, while executeCommand gets
                // the stripped name, so its relation matching compares against the name without
                // the suffix.
                result = executeCommand(item,spinner.get(controlName));
                // Stopping at the first failure leaves the later controls unsent; the returned
                // false tells the caller the batch did not finish.
                if (!result){
                    break;
                }
        }
        return result;
    }

    /**
     * execute the command of P-parameter parameters and has extra index
     */
    public static boolean executeCommand(String  command0, JComponent control) {
        boolean result = false;
        // Without a current processor nothing is sent and false is returned.
        AbstractProcessor currentProcessor = GlobalProcessors.getCurrentProcessor();
        if (currentProcessor != null) {
            // command0 may carry an index; the parameter lookup and the send use the name from
            // splitCommandName, while relation matching below uses command0 as given.
            String command = VolUtil.splitCommandName(command0);
            // The values sent are those stored in the command map, not read from control; an
            // unknown command leaves result false.
            CommandParameter para = currentProcessor.getProtocol().getCommandMap().getCommandParameter(command);
            if(null != para){ // 对于要判断大小关系命令做些限制
                if("setMCHGV".equals(command)){
                    Object[] values = para.getValues();
                    double  maxVoltage = 0d;
                    double  floatVoltage = 0d;
                    // Both slots must hold Double; otherwise both voltages stay 0, the comparison
                    // below passes and the command is sent without this check.
                    if ((values[0] instanceof Double) && (values[1] instanceof Double)) {
                        // Argument order differs by protocol: for P18 bulk comes first and float
                        // second, for the others float comes first. Example: P18 values {56.4,
                        // 54.0} give f = 1, float 54.0 and bulk 56.4, which passes.
                        int f = currentProcessor.getProtocol() instanceof P18 ? 1 : 0; // P18 family: setMCHGV(bulk, float)
                    	floatVoltage = (Double) values[f];            // float
                        maxVoltage = (Double) values[1 - f];               // bulk
                    }
                    // Equal voltages are allowed; only bulk below float is refused, with a dialog
                    // and without sending anything.
                    if (maxVoltage<floatVoltage) {
                        DisplayMessage.showInfoDialog("message.maxVGreaterThanFloatV");
                        return false;
                    }
                }
                if("setBatDischargeVol".equals(command)){
                    Object[] values = para.getValues();
                    double  cutoffVoltage = 0d;
                    double  recoverVoltage = 0d;
                    if ((values[0] instanceof Double) && (values[1] instanceof Double)) {
                        // Cutoff is read from slot 2 and recovery from slot 3 of the stored
                        // parameter values.
                        cutoffVoltage = (Double) values[2];
                        recoverVoltage = (Double) values[3];
                    }
                    // Recovery equal to cutoff passes, recovery below cutoff is refused before
                    // anything is sent. Example: cutoff 46.0 with recovery 44.0 shows the dialog
                    // and returns false.
                    if (recoverVoltage < cutoffVoltage) {
                        DisplayMessage.showInfoDialog("message.cutoffRecoverRule");             //截止电压大于回复电压
                        return false;
                    }
                }
                // result is the processor's answer, and dependent spinners change only when it is
                // true.
                result = currentProcessor.executeControl(command,para.getValues());
                if (result) {
                    List<ControlRelation> relaList = currentProcessor.getProtocol().getRelationList();
                    if (relaList != null && relaList.size() > 0) {
                        for (ControlRelation relaObj : relaList) {
                            // Only relations whose main command matches command0, ignoring case,
                            // are refreshed, so one successful send can adjust several dependent
                            // spinners.
                            if (relaObj.getCommandAndIndex().equalsIgnoreCase(command0)) {
                                // The bound is recomputed from every relation aimed at the same
                                // target with the same type, not just this one, so the tightest
                                // limit among all main controls wins.
                                double value =  getValueFromMainControl(relaList, currentProcessor.getProtocol().getCommandMap(), relaObj.getRelacommandAndIndex(), relaObj.getRelationtype());
                                if (relaObj.getRelationtype()== ControlRelation.RELATION_MIN) {
                                    // The related control must be a JSpinner backed by a
                                    // SpinnerNumberModel holding Double values, or the casts throw
                                    // ClassCastException.
                                    SpinnerNumberModel model = (SpinnerNumberModel) ((JSpinner)relaObj.getRelationControl()).getModel();
                                    // setMinimum does not move the current value, so the value is
                                    // raised here to stay in range. Example: a new minimum 48.0
                                    // with value 46.0 leaves the spinner at 48.0.
                                    model.setMinimum(value);
                                    if ((Double) model.getValue() < value) {
                                        model.setValue(value);
                                    }
                                }else if (relaObj.getRelationtype()== ControlRelation.RELATION_MAX) {
                                    SpinnerNumberModel model = (SpinnerNumberModel) ((JSpinner)relaObj.getRelationControl()).getModel();
                                    // Mirrors the minimum case: a value of 60.0 against a new
                                    // maximum of 57.6 is lowered to 57.6.
                                    model.setMaximum(value);
                                    if ((Double) model.getValue() > value) {
                                        model.setValue(value);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * execute the command of P-parameter parameters and has extra index,
     * appending isCheck as the last parameter
     */
    public static boolean executeCommand(String  command0, JComponent control, boolean isCheck) {
        boolean result = false;
        AbstractProcessor currentProcessor = GlobalProcessors.getCurrentProcessor();
        if (currentProcessor != null) {
            String command = VolUtil.splitCommandName(command0);
            CommandParameter para = currentProcessor.getProtocol().getCommandMap().getCommandParameter(command);
            // Unlike the two-argument form, this path sends without the setMCHGV and
            // setBatDischargeVol order checks.
            if(null != para){
                Object[] paras = para.getValues();
                // One extra slot takes isCheck as a Boolean after the stored values. Example:
                // stored {54.0, 2} are sent as {54.0, 2, true}.
                final int length = paras.length + 1;
                Object[] newParas = new Object[length];
                for(int i=0; i<paras.length; i++){
                    newParas[i] = paras[i];
                }
                newParas[paras.length] = isCheck;

                result = currentProcessor.executeControl(command, newParas);
                // The dependent-spinner refresh below works the same way as in the two-argument
                // form.
                if (result) {
                    List<ControlRelation> relaList = currentProcessor.getProtocol().getRelationList();
                    if (relaList != null && relaList.size() > 0) {
                        for (ControlRelation relaObj : relaList) {
                            if (relaObj.getCommandAndIndex().equalsIgnoreCase(command0)) {
                                double value =  getValueFromMainControl(relaList, currentProcessor.getProtocol().getCommandMap(), relaObj.getRelacommandAndIndex(), relaObj.getRelationtype());
                                if (relaObj.getRelationtype()== ControlRelation.RELATION_MIN) {
                                    SpinnerNumberModel model = (SpinnerNumberModel) ((JSpinner)relaObj.getRelationControl()).getModel();
                                    model.setMinimum(value);
                                    if ((Double) model.getValue() < value) {
                                        model.setValue(value);
                                    }
                                } else if (relaObj.getRelationtype()== ControlRelation.RELATION_MAX) {
                                    SpinnerNumberModel model = (SpinnerNumberModel) ((JSpinner)relaObj.getRelationControl()).getModel();
                                    model.setMaximum(value);
                                    if ((Double) model.getValue() > value) {
                                        model.setValue(value);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sends executefunc with three arguments: an Integer enable flag and the two spinner values,
     * each turned to a string and parsed by VolUtil.parseDouble.
     */
    public static boolean executeCommand(AARadioButton radioA, AARadioButton radioB, JSpinner spinnerA, JSpinner spinnerB, String  executefunc) {
        boolean result = false;
        AbstractProcessor currentProcessor = GlobalProcessors.getCurrentProcessor();
        if (currentProcessor != null) {
            // Starts at 0, so it becomes 1 only when radioA is selected; radioB selected and
            // neither selected both send 0.
            int isEnabled = 0;
            if (radioA.isSelected()) {
                isEnabled = 1;
            } else if (radioB.isSelected()) {
                isEnabled = 0;
            }

            String valueA = spinnerA.getValue().toString();
            String valueB = spinnerB.getValue().toString();
            result = currentProcessor.executeControl(executefunc, new Object[]{isEnabled, VolUtil.parseDouble(valueA), VolUtil.parseDouble(valueB)});
        }
        return result;
    }

    /**
     * Combines the main-control values of all relations targeting relaCommandIndex:
     * the smallest for RELATION_MAX, the largest for RELATION_MIN.
     */
    public static double getValueFromMainControl(List<ControlRelation> relaList, CommandParameterMap map, String relaCommandIndex, int relaType) {
        // Returns 0 when no relation matches or every matching command is missing from map.
        double dbvalue = 0;
        // The first match seeds the result so the running min or max is never compared with the
        // initial 0. Example: MAX relations giving 58.0 and 56.0 yield 56.0, where seeding with 0
        // would have yielded 0.
        boolean bfirsttime = true;
        for (ControlRelation relaObj : relaList) {
            // The target name match ignores case, like the caller's command match, while the
            // relation type must match exactly.
            if(relaObj.getRelacommandAndIndex().equalsIgnoreCase(relaCommandIndex) &&  (relaObj.getRelationtype()==relaType)) {
                // Each matching relation's own main command is looked up, and its value is read
                // through getDoubleValue with that relation's getMainControl.
                String command = VolUtil.splitCommandName(relaObj.getCommandAndIndex());
                CommandParameter para = map.getCommandParameter(command);
                if (para != null) {
                    double dbtemp = para.getDoubleValue(relaObj.getMainControl());
                    if (bfirsttime) {
                        dbvalue = dbtemp;
                        bfirsttime = false;
                        continue;
                    }
                    if (relaType == ControlRelation.RELATION_MAX) {
                        dbvalue = Math.min(dbvalue,dbtemp);
                    } else if (relaType == ControlRelation.RELATION_MIN) {
                        dbvalue = Math.max(dbvalue,dbtemp);
                    }
                }
            }
        }
        return dbvalue;
    }

    /**
     * valueLabel1 selected sends true or 1, valueLabel2 selected sends false or 0; if neither is
     * selected or name matches no branch, nothing is sent and false is returned. currentProcessor
     * is used without a null check, so callers must pass one.
     */
    public static boolean executeCommandRadio(String name, AARadioButton valueLabel1, AARadioButton valueLabel2, AbstractProcessor currentProcessor) {
        boolean result = false;
        // The Capable names are matched case-sensitively and each sends setCapability with its
        // letter, while the names from GNTM on are matched ignoring case.
        if (name.equals("CapableA")) {
            if (valueLabel1.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"A", true});
            } else if (valueLabel2.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"A", false});
            }
        } else if (name.equals("CapableB")) {
            if (valueLabel1.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"B", true});
            } else if (valueLabel2.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"B", false});
            }
        } else if (name.equals("CapableC")) {
            if (valueLabel1.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"C", true});
            } else if (valueLabel2.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"C", false});
            }
        } else if (name.equals("CapableD")) {
            if (valueLabel1.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"D", true});
            } else if (valueLabel2.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"D", false});
            }
        } else if (name.equals("CapableE")) {
            if (valueLabel1.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"E", true});
            } else if (valueLabel2.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"E", false});
            }
        } else if (name.equals("CapableF")) {
            if (valueLabel1.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"F", true});
            } else if (valueLabel2.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"F", false});
            }
        } else if (name.equals("CapableP")) {
            if (valueLabel1.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"P", true});
            } else if (valueLabel2.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"P", false});
            }
        } else if (name.equals("CapableG")) {
            if (valueLabel1.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"G", true});
            } else if (valueLabel2.isSelected() == true) {
                result = currentProcessor.executeControl("setCapability", new Object[]{"G", false});
            }
        } else if (name.equals("CapableH")) {
            if (valueLabel1.isSelected() == true) {
                result =  currentProcessor.executeControl("setCapability", new Object[]{"H", true});
            } else if (valueLabel2.isSelected() == true) {
                result =  currentProcessor.executeControl("setCapability", new Object[]{"H", false});
            }
        } else if (name.equals("CapableI")) {
            if (valueLabel1.isSelected() == true) {
                result =  currentProcessor.executeControl("setCapability", new Object[]{"I", true});
            } else if (valueLabel2.isSelected() == true) {
                result =  currentProcessor.executeControl("setCapability", new Object[]{"I", false});
            }
        } else if (name.equals("CapabelePDG")) {
            // The name is matched exactly as spelled and sends setPowerFactorLine with an Integer
            // flag.
            if (valueLabel1.isSelected() == true) {
                result =  currentProcessor.executeControl("setPowerFactorLine", new Object[]{ 1});
            } else if (valueLabel2.isSelected() == true) {
                result =  currentProcessor.executeControl("setPowerFactorLine", new Object[]{ 0});
            }
        }
        else if (name.equalsIgnoreCase("GNTM")) {
            if (valueLabel1.isSelected() == true) {
                result =  currentProcessor.executeControl("setGNTM", new Object[]{ 1});
            } else if (valueLabel2.isSelected() == true) {
                result =  currentProcessor.executeControl("setGNTM", new Object[]{ 0});
            }
        } else if (name.equalsIgnoreCase("LBF")) {
            if (valueLabel1.isSelected() == true) {
                result =  currentProcessor.executeControl("setLBF", new Object[]{ 1});
            } else if (valueLabel2.isSelected() == true) {
                result =  currentProcessor.executeControl("setLBF", new Object[]{ 0});
            }
        } else if (name.equalsIgnoreCase("ParallelFO")) {
            if (valueLabel1.isSelected() == true) {
                result =  currentProcessor.executeControl("setPALE", new Object[]{ 1});
            } else if (valueLabel2.isSelected() == true) {
                result =  currentProcessor.executeControl("setPALE", new Object[]{ 0});
            }
        } else if (name.equalsIgnoreCase("PLE")) {
            if (valueLabel1.isSelected() == true) {
                result =  currentProcessor.executeControl("setPLE", new Object[]{ 1});
            } else if (valueLabel2.isSelected() == true) {
                result =  currentProcessor.executeControl("setPLE", new Object[]{ 0});
            }
        } else if (name.equalsIgnoreCase("ENFH")) {
            // Unlike the other branches, this one sends both key and flag as strings through
            // excuteSetCommand.
            if (valueLabel1.isSelected() == true) {
                result = currentProcessor.executeControl("excuteSetCommand", new Object[]{"EDH", "1"});
            } else if (valueLabel2.isSelected() == true) {
                result = currentProcessor.executeControl("excuteSetCommand", new Object[]{"EDH", "0"});
            }
        }
        return result;
    }

    /**
     * Maps the exact English label in value to the numeric or string code the command expects; a
     * label that matches no branch, or a name not listed, sends nothing and returns false.
     */
    public static boolean executeCommandCombox(String name, String value, JComponent control,
                                               AbstractProcessor currentProcessor) {
        boolean result = false;
        if (name.equals("setPCP")) {
            if (value.equals("Solar first")) {
                // setPCP, setPOPM, setMCHGC and setMUCHGC put getParallKey() first, the other
                // commands send the code alone. Example: "Solar only" sends {key, 2}.
                result = currentProcessor.executeControl("setPCP", new Object[]{currentProcessor.getParallKey(), 0});
            } else if (value.equals("Solar and Utility")) {
                result = currentProcessor.executeControl("setPCP", new Object[]{currentProcessor.getParallKey(), 1});
            } else if (value.equals("Solar only")) {
                result = currentProcessor.executeControl("setPCP", new Object[]{currentProcessor.getParallKey(), 2});
            }
        } else if (name.equals("setPOP")) {
            if (value.equals("Solar-Utility-Battery")) {
                result = currentProcessor.executeControl("setPOP", new Object[]{ 0});
            } else if (value.equals("Solar-Battery-Utility")) {
                result = currentProcessor.executeControl("setPOP", new Object[]{ 1});
        }
    }  else if (name.equals("setPGR")) {
            if (value.equals("Appliance")) {
                    result = currentProcessor.executeControl("setPGR", new Object[]{ 0});
                } else if (value.equals("UPS")) {
                    result =currentProcessor.executeControl("setPGR", new Object[]{1});
                }
        } else if (name.equals("setPBT")) {
            if (value.equals("AGM")) {
                    result =currentProcessor.executeControl("setPBT", new Object[]{ 0});
                } else if (value.equals("Flooded")) {
                    result =currentProcessor.executeControl("setPBT", new Object[]{ 1});
                } else if (value.equals("User")) {
                    result =currentProcessor.executeControl("setPBT", new Object[]{2});
                }
        } else if (name.equals("setPOPM")) {
            if (value.equals("Single")) {
                result =currentProcessor.executeControl("setPOPM", new Object[]{currentProcessor.getParallKey(),0});
            } else if (value.equals("Parallel output")) {
                result = currentProcessor.executeControl("setPOPM", new Object[]{currentProcessor.getParallKey(),1});
            } else if (value.equals("Phase R of 3 phase output")) {
                result =currentProcessor.executeControl("setPOPM", new Object[]{currentProcessor.getParallKey(), 2});
            } else if (value.equals("Phase S of 3 phase output")) {
                result = currentProcessor.executeControl("setPOPM", new Object[]{currentProcessor.getParallKey(),3});
            } else if (value.equals("Phase T of 3 phase output")) {
                result =currentProcessor.executeControl("setPOPM", new Object[]{currentProcessor.getParallKey(),4});
            } else if (value.equals("Phase 1 of 2 phase output")) {
                result = currentProcessor.executeControl("setPOPM", new Object[]{currentProcessor.getParallKey(),5});
            } else if (value.equals("Phase 2 of 2 phase output")) {
                result =currentProcessor.executeControl("setPOPM", new Object[]{currentProcessor.getParallKey(), 6});
            }
        } else if (name.equals("setF")) {
            // setF and setV send the label itself parsed as a number rather than a mapped code.
            result = currentProcessor.executeControl("setF", new Object[]{VolUtil.parseDouble(value)});
        } else if (name.equals("setV")) {
            result = currentProcessor.executeControl("setV", new Object[]{VolUtil.parseDouble(value)});
        } else if (name.startsWith("setBUCD")) {
            // Any name starting with setBUCD ignores value and sends the stored parameter values
            // instead, each element of the returned array replaced by a Double parsed from its
            // string form; every stored value must be non-null for toString.
            String command0 = name;
            String command = VolUtil.splitCommandName(command0);
            CommandParameter para = currentProcessor.getProtocol().getCommandMap().getCommandParameter(command);
            if(null != para) {
                Object[] params = para.getValues();
                for (int i = 0; i < params.length; i++) {
                    params[i] = VolUtil.parseDouble(params[i].toString());
                }
                result = currentProcessor.executeControl(command, params);
            }
        } else if (name.equals("setMCHGC")) {
            result = currentProcessor.executeControl("setMCHGC", new Object[]{currentProcessor.getParallKey(),VolUtil.parseDouble(value)});
        }  else if (name.equals("setMUCHGC")) {
            result = currentProcessor.executeControl("setMUCHGC", new Object[]{currentProcessor.getParallKey(),VolUtil.parseDouble(value)});
        } else if (name.equals("setPSP")) {
            if (value.equals("Battery-Load-Utility")) {
                result = currentProcessor.executeControl("setPSP", new Object[]{0});
            } else if (value.equals("Load-Battery-Utility")) {
                result =currentProcessor.executeControl("setPSP", new Object[]{1});
            }
        } else if (name.equals("setRS")) {
            // Region codes are sent as two-character strings rather than integers.
            if (value.equals("India")) {
                result =currentProcessor.executeControl("setRS", new Object[]{"00"});
            } else if (value.equals("Germany")) {
                result = currentProcessor.executeControl("setRS", new Object[]{"01"});
            } else if (value.equals("South America")) {
                result =currentProcessor.executeControl("setRS", new Object[]{"02"});
            }
        }
        return result;
    }

    /**
     * Returns the map field itself, not a copy, so entries added through it are the ones
     * pollExecuteCommand reads.
     */
    public static Map spinner(){
        return spinner;
    }

    /**
     * Registering a name again replaces both the spinner and its recorded value. The spinner's
     * value must be a Double, or the cast throws ClassCastException.
     */
    public static void setSpinner(String controlName, JSpinner jspinner) {
        spinner.put(controlName,jspinner);
        // Recorded once here; later edits in the spinner do not update this entry.
        spinnerValue.put(controlName,(Double) jspinner.getValue());
    }

    /**
     * Returns the recorded-value map itself under this spelling, so callers see and can change the
     * shared entries.
     */
    public static Map spinnerVlaue() {
        return spinnerValue;
    }
}
