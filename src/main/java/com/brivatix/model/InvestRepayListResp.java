/*
 * Adds a public list of InvestRepayInfo entries to the two inherited amounts, stored and returned
 * without copying.
 */
package com.brivatix.model;

import java.util.List;

public class InvestRepayListResp extends InvestInfoResp {

    private static final long serialVersionUID = -8910174099302040375L;
    public List<InvestRepayInfo> list;


    public List<InvestRepayInfo> getList() {
        return list;
    }

    public void setList(List<InvestRepayInfo> list) {
        this.list = list;
    }


}
