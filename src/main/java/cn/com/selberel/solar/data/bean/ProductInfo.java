package cn.com.selberel.solar.data.bean;

import java.util.List;

/**
 * 设备品牌型号命令的返回
 *
 * @ClassName: ProductInfo
 */
public class ProductInfo {
    /**
     * 标签列表
     */
    private List<AutoLabelItem> _infos;

    /**
     * 获取标签列表
     *
     * @return
     */
    public List<AutoLabelItem> getInfos() {
        return _infos;
    }

    /**
     * 设置标签列表
     *
     * @param infos
     */
    public void setInfos(List<AutoLabelItem> infos) {
        _infos = infos;
    }

}
