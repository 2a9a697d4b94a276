package com.d3.bi.basecommon.vo;

import java.io.Serializable;

/**
 * 通过JMS发送给Mdb的值对象
 */
public interface D3biValueObject extends Serializable {
}
