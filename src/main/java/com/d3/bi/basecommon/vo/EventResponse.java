/*
 * Result of doService; in the tests a successful send returns null, and a failed send returns this
 * holding a ServiceException.
 */
package com.d3.bi.basecommon.vo;

import com.d3.bi.basecommon.exception.ServiceException;

/**
 * doService 的返回, 发送失败时带有异常
 */
public class EventResponse {
	private ServiceException d3biException;

	public ServiceException getD3biException() {
		return d3biException;
	}
	public void setD3biException(ServiceException d3biException) {
		this.d3biException = d3biException;
	}
}
