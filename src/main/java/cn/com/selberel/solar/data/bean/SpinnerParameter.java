/*
 * Wraps spinner parameter items; the setter keeps the caller's list reference, so later edits to
 * it show here.
 */
package cn.com.selberel.solar.data.bean;

import java.util.List;

public class SpinnerParameter {

    private List<AutoSpinnerItem> spinnerParameterList;

    public List<AutoSpinnerItem> getSpinnerParameterList() {
        return spinnerParameterList;
    }

    public void setSpinnerParameterList(List<AutoSpinnerItem> spinnerParameterList) {
        this.spinnerParameterList = spinnerParameterList;
    }
}
