/*
 * Holds a KeyValueBean list; setParameter keeps the caller's list itself, so later edits to that
 * list show here.
 */
package com.norvanex.bean.body;

import java.util.List;

public class CustomizeBodyBean {

    private List<KeyValueBean> parameter;

    public List<KeyValueBean> getParameter() {
        return parameter;
    }

    public void setParameter(List<KeyValueBean> parameter) {
        this.parameter = parameter;
    }
}
