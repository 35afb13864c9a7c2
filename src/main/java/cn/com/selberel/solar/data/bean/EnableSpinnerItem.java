/*
 * Describes one row with a caption, an enable value, a function name string and up to two spinner
 * blocks, A and B, each with its own caption, minimum, maximum, step, value and unit. The
 * constructor fills only the caption, enable value and function name, and every spinner field
 * stays null until its setter is called, so a row can carry none, one or both blocks. Minimum,
 * maximum, value and unit are held as strings while the step is a Number, so a consumer must parse
 * the strings and take the step's numeric form itself.
 */
package cn.com.selberel.solar.data.bean;

public class EnableSpinnerItem {
    private String caption;
    private String spinnerCaptionA;
    /**
     * Min and max are plain strings with no check that they parse or that min does not exceed max.
     * For example, "10" and "5" are stored as given.
     */
    private String spinnerMinValueA;
    private String spinnerMaxValueA;
    /**
     * Step is a Number, so any boxed numeric type such as Integer or Double can be stored, and it
     * can be read as a double with doubleValue().
     */
    private Number spinnerStepA;
    private String spinnerValueA;
    private String spinnerUnitA;
    private String spinnerCaptionB;
    private String spinnerMinValueB;
    private String spinnerMaxValueB;
    private Number spinnerStepB;
    private String spinnerValueB;
    private String spinnerUnitB;
    private String enableValue;
    /**
     * Held only as text; this class never looks it up or runs it.
     */
    private String executeFunc;

    /**
     * No null check on the three arguments, so a null caption is stored and then returned by
     * getCaption.
     */
    public EnableSpinnerItem(String caption, String enableValue, String executeFunc) {
        this.caption = caption;
        this.enableValue = enableValue;
        this.executeFunc = executeFunc;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getSpinnerCaptionA() {
        return spinnerCaptionA;
    }

    public void setSpinnerCaptionA(String spinnerCaptionA) {
        this.spinnerCaptionA = spinnerCaptionA;
    }

    public String getSpinnerMinValueA() {
        return spinnerMinValueA;
    }

    public void setSpinnerMinValueA(String spinnerMinValueA) {
        this.spinnerMinValueA = spinnerMinValueA;
    }

    public String getSpinnerMaxValueA() {
        return spinnerMaxValueA;
    }

    public void setSpinnerMaxValueA(String spinnerMaxValueA) {
        this.spinnerMaxValueA = spinnerMaxValueA;
    }

    public Number getSpinnerStepA() {
        return spinnerStepA;
    }

    public void setSpinnerStepA(Number spinnerStepA) {
        this.spinnerStepA = spinnerStepA;
    }

    public String getSpinnerValueA() {
        return spinnerValueA;
    }

    public void setSpinnerValueA(String spinnerValueA) {
        this.spinnerValueA = spinnerValueA;
    }

    public String getSpinnerUnitA() {
        return spinnerUnitA;
    }

    public void setSpinnerUnitA(String spinnerUnitA) {
        this.spinnerUnitA = spinnerUnitA;
    }

    public String getSpinnerCaptionB() {
        return spinnerCaptionB;
    }

    public void setSpinnerCaptionB(String spinnerCaptionB) {
        this.spinnerCaptionB = spinnerCaptionB;
    }

    public String getSpinnerMinValueB() {
        return spinnerMinValueB;
    }

    public void setSpinnerMinValueB(String spinnerMinValueB) {
        this.spinnerMinValueB = spinnerMinValueB;
    }

    public String getSpinnerMaxValueB() {
        return spinnerMaxValueB;
    }

    public void setSpinnerMaxValueB(String spinnerMaxValueB) {
        this.spinnerMaxValueB = spinnerMaxValueB;
    }

    public Number getSpinnerStepB() {
        return spinnerStepB;
    }

    public void setSpinnerStepB(Number spinnerStepB) {
        this.spinnerStepB = spinnerStepB;
    }

    public String getSpinnerValueB() {
        return spinnerValueB;
    }

    public void setSpinnerValueB(String spinnerValueB) {
        this.spinnerValueB = spinnerValueB;
    }

    public String getSpinnerUnitB() {
        return spinnerUnitB;
    }

    public void setSpinnerUnitB(String spinnerUnitB) {
        this.spinnerUnitB = spinnerUnitB;
    }

    public String getEnableValue() {
        return enableValue;
    }

    public void setEnableValue(String enableValue) {
        this.enableValue = enableValue;
    }

    public String getExecuteFunc() {
        return executeFunc;
    }

    public void setExecuteFunc(String executeFunc) {
        this.executeFunc = executeFunc;
    }
}
