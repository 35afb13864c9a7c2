package cn.com.selberel.solar.data.bean;

import java.util.List;

/**
 * 设备查询/修改命令的返回
 * @ClassName: MoreInfo
 */
public class MoreInfo {
    /**
     * 标签列表
     */
    private List<AutoLabelItem> _infos;

    /**
     * 获取标签列表
     * @return
     */
    public List<AutoLabelItem> getInfos() {
        return _infos;
    }

    /**
     * 设置标签列表
     * @param infos
     */
    public void setInfos(List<AutoLabelItem> infos) {
        this._infos = infos;
    }
}
