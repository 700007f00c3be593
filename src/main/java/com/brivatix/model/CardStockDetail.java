package com.brivatix.model;

import java.io.Serializable;

/**
 * One card of a CardStockResp.
 */
public class CardStockDetail implements Serializable {

}
