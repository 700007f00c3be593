/*
 * Adds a public list of InvestOverInfo entries to the two inherited amounts; the setter keeps the
 * caller's list reference.
 */
package com.brivatix.model;

import java.util.List;

public class InvestOverInfoListResp extends InvestInfoResp {

    private static final long serialVersionUID = 1L;
    public List<InvestOverInfo> list;

    public List<InvestOverInfo> getList() {
        return list;
    }

    public void setList(List<InvestOverInfo> list) {
        this.list = list;
    }


}
