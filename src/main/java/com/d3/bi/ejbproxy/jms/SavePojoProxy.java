/*
 * Contract for handing any object off to be saved elsewhere.
 */
package com.d3.bi.ejbproxy.jms;

public interface SavePojoProxy {

	public void saveObj(Object pojo);
	
}
