/*
 * Holds a single mutable, process-wide base address used by network code.
 */
package com.evderio.chaoaicai.constant;

/**
 * 功能描述:网络相关的常量定义
 */
public class ConstantNetUtils {
    public static String URL;
}
