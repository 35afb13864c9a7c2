/*
 * Wraps the rating label items in one list, which is null until setInfos assigns it.
 */
package cn.com.selberel.solar.data.bean;

import java.util.List;

public class RatingInfo {

    private List<AutoLabelItem> _infos;

    public List<AutoLabelItem> getInfos() {
        return _infos;
    }

    public void setInfos(List<AutoLabelItem> infos) {
        this._infos = infos;
    }

}
