/*
 * Wraps a list of radio parameter items; the field is null until set, and the getter returns that
 * same list reference.
 */
package cn.com.selberel.solar.data.bean;

import java.util.List;

public class RadioParameter {

    private List<AutoRadioItem> radioParameterList;

    public List<AutoRadioItem> getRadioParameterList() {
        return radioParameterList;
    }

    public void setRadioParameterList(List<AutoRadioItem> radioParameterList) {
        this.radioParameterList = radioParameterList;
    }
}
