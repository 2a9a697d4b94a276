/*
 * Contract for sending a serializable object to a queue, with explicit connection setup and
 * teardown.
 */
package com.d3.bi.ejbproxy.jms;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.naming.NamingException;

public interface JmsSender {
	public void sendObj(Serializable o) throws JMSException, NamingException, InterruptedException ;
	public void initPTP() throws JMSException, NamingException ;
	public void stop();
}
