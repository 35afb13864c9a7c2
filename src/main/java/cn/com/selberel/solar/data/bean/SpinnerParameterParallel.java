/*
 * Same shape as SpinnerParameter but holds AutoSpinnerItemParallel items; the list stays null
 * until the setter assigns one.
 */
package cn.com.selberel.solar.data.bean;

import java.util.List;

public class SpinnerParameterParallel {

	private List<AutoSpinnerItemParallel> spinnerParameterList;

	public List<AutoSpinnerItemParallel> getSpinnerParameterList() {
        return spinnerParameterList;
    }

	public void setSpinnerParameterList(List<AutoSpinnerItemParallel> spinnerParameterList) {
        this.spinnerParameterList = spinnerParameterList;
    }
}
