/*
 * Carries string input parameters for a stored procedure; the array is stored and returned without
 * copying.
 */
package com.d3.bi.basecommon.vo;

/**
 * 存储过程调用的值对象
 */
public class SpStatVO implements D3biValueObject {
	private static final long serialVersionUID = 1L;

	/** 存储过程的输入参数 */
	private String[] inputParameter;

	public String[] getInputParameter() {
		return inputParameter;
	}
	public void setInputParameter(String[] inputParameter) {
		this.inputParameter = inputParameter;
	}
}
