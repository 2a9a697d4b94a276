/*
 * Sends a value object to a named service and method and returns an EventResponse.
 */
package com.d3.bi.ejbproxy;

import com.d3.bi.basecommon.vo.D3biValueObject;
import com.d3.bi.basecommon.vo.EventResponse;

public interface ServiceProxy {
	public EventResponse doService(D3biValueObject vo, String serviceNameID, String methodName);
}
