/*
 * Empty serializable value object that the tests send through jmsSend2Hbn.
 */
package com.d3.bi.basecommon.pojo;

import com.d3.bi.basecommon.vo.D3biValueObject;

/**
 * 交给 hbnLogManager.saveObj 保存的POJO
 */
public class MdbHbnPojo implements D3biValueObject {
	private static final long serialVersionUID = 1L;
}
