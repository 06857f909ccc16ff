/*
 * Holds one list of IndexInfoActivityBean items; the setter replaces the whole list, and it is
 * null until set.
 */
package com.pelmevia.common.entity.v3.activity;

import java.util.List;

public class IndexActivity {
    private List<IndexInfoActivityBean> activity;

    public List<IndexInfoActivityBean> getActivity() {
        return activity;
    }

    public void setActivity(List<IndexInfoActivityBean> activity) {
        this.activity = activity;
    }
}
