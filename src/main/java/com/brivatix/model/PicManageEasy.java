package com.brivatix.model;

import java.io.Serializable;

/**
 * One picture of a TodayColumnFirstResp.
 */
public class PicManageEasy implements Serializable {

}
