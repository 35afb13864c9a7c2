/*
 * Wraps a list of spinner rows. The list is null until setParameters runs, and it is held by
 * reference, not copied.
 */
package cn.com.selberel.solar.data.bean;

import java.util.List;

public class EnableSpinnerParameter {
    private List<EnableSpinnerItem> parameters;

    public List<EnableSpinnerItem> getParameters() {
        return parameters;
    }

    public void setParameters(List<EnableSpinnerItem> parameters) {
        this.parameters = parameters;
    }
}
