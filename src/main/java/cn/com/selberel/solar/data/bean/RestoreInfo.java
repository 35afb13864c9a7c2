/*
 * Holds restore label items as a list that stays null until set.
 */
package cn.com.selberel.solar.data.bean;

import java.util.List;

public class RestoreInfo {

    private List<AutoLabelItem> infos;

    public List<AutoLabelItem> getInfos() {
        return infos;
    }

    public void setInfos(List<AutoLabelItem> infos) {
        this.infos = infos;
    }

}
