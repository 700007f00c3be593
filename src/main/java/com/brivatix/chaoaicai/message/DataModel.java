/*
 * Holds a message's title, detail, time, and expanded and read flags, both false by default.
 */
package com.brivatix.chaoaicai.message;

public class DataModel {
    String title,detail;
    long time;
    boolean isExpand = false,  isRead=false;
}
