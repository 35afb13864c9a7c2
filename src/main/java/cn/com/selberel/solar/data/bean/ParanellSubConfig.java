/*
 * Holds one unit's sub-configuration, an output mode, a charger source priority and two charging
 * current limits, through plain getters and setters.
 */
package cn.com.selberel.solar.data.bean;

public class ParanellSubConfig {
    /**
     * Until set, the mode reads "Single" and the priority "---", while both currents start at 0.
     */
    private String outputMode = "Single";
    private String chargerSourcePriority = "---";
    private double maxChargingCurrent;
    private double maxAcChargingCurrent;

    public String getOutputMode() {
        return outputMode;
    }

    public void setOutputMode(String outputMode) {
        this.outputMode = outputMode;
    }

    public String getChargerSourcePriority() {
        return chargerSourcePriority;
    }

    public void setChargerSourcePriority(String chargerSourcePriority) {
        this.chargerSourcePriority = chargerSourcePriority;
    }

    public double getMaxChargingCurrent() {
        return maxChargingCurrent;
    }

    public void setMaxChargingCurrent(double maxChargingCurrent) {
        this.maxChargingCurrent = maxChargingCurrent;
    }

    public double getMaxAcChargingCurrent() {
        return maxAcChargingCurrent;
    }

    public void setMaxAcChargingCurrent(double maxAcChargingCurrent) {
        this.maxAcChargingCurrent = maxAcChargingCurrent;
    }

}
