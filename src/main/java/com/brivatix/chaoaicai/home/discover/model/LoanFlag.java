/*
 * Mutable holder for the state of one loan-list query. It keeps the loaded LoanInfoData rows,
 * string codes for loan type, condition type and condition status, paging values and an
 * isChangeBottom flag. The public string constants give named values for the type and status
 * codes, but the setters accept any string and check nothing against them.
 */
package com.brivatix.chaoaicai.home.discover.model;

import com.brivatix.model.LoanInfoData;

import java.util.List;

public class LoanFlag {

    public static final String LOANTYPE_ONE = "1";

    public static final String LOANTYPE_TWO = "2";

    public static final String LOANTYPE_ZERO = "0";
    
    public static final String CONDITIONTYPE_ONE = "1";
    
    public static final String CONDITIONTYPE_TWO = "2";
    
    public static final String CONDITIONSTATUS_ONE = "1";
    
    public static final String CONDITIONSTATUS_TWO = "2";
    
    public static final String CONDITIONSTATUS_THREE = "3";
    
    public static final String CONDITIONSTATUS_FOUR = "4";

    public static final String CONDITIONSTATUS_FIVE = "5";
    
    private List<LoanInfoData> listData;
    /**
     * Defaults to "1", the same value as LOANTYPE_ONE, until setLoanType changes it.
     */
    private String loanType = "1";
    /**
     * conditionType and conditionStatus start as null and stay null until their setters are
     * called.
     */
    private String conditionType;
    private String conditionStatus;

    /**
     * Paging starts at page 1 with 10 rows per page by default. Nothing in this class advances
     * pageNo, so callers must set it.
     */
    private int pageNo = 1;

    private int pageSize = 10;
    
    /**
     * An unset boolean field, so it starts as false.
     */
    private boolean isChangeBottom;
    
    public List<LoanInfoData> getListData() {
        return listData;
    }

    public void setListData(List<LoanInfoData> listData) {
        this.listData = listData;
    }

    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getConditionStatus() {
        return conditionStatus;
    }

    public void setConditionStatus(String conditionStatus) {
        this.conditionStatus = conditionStatus;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isChangeBottom() {
        return isChangeBottom;
    }

    public void setChangeBottom(boolean isChangeBottom) {
        this.isChangeBottom = isChangeBottom;
    }

}
