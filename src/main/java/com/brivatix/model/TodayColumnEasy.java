package com.brivatix.model;

import java.io.Serializable;

/**
 * One column of a TodayColumnFirstResp.
 */
public class TodayColumnEasy implements Serializable {

}
