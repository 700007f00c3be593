/*
 * Holds a flow time and a week label as two plain strings with no parent type; both are returned
 * exactly as set.
 */
package com.brivatix.model;

/**
 * 社群访问数据模型
 */
public class GroupFlowData {
    private String flowTime;
    private String week;

    public String getFlowTime() {
        return flowTime;
    }

    public void setFlowTime(String flowTime) {
        this.flowTime = flowTime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
