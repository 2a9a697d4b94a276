/*
 * Serializable message body that names a bean by key, one of its methods, and the value object to
 * pass to it; the tests check all three fields.
 */
package com.d3.bi.basecommon.vo;

import java.io.Serializable;

/**
 * Mdb 收到的事件: 调用的Bean名, 方法名和值对象
 */
public class BaseEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	private String beanKeyRef;
	private String methodName;
	/**
	 * Typed as D3biValueObject, so only serializable values can be carried.
	 */
	private D3biValueObject valueObject;

	public String getBeanKeyRef() {
		return beanKeyRef;
	}
	public void setBeanKeyRef(String beanKeyRef) {
		this.beanKeyRef = beanKeyRef;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public D3biValueObject getValueObject() {
		return valueObject;
	}
	public void setValueObject(D3biValueObject valueObject) {
		this.valueObject = valueObject;
	}
}
