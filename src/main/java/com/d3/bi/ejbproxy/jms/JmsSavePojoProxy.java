/*
 * Saves an object by sending it through an injected JmsSender, which must be set with setMdbClient
 * before saveObj runs. After a JMSException it stops the sender, reinitializes it and sends once
 * more. Every other failure is only logged, so saveObj never throws to its caller.
 */
package com.d3.bi.ejbproxy.jms;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JmsSavePojoProxy implements SavePojoProxy{
	
	private static final Log logger = LogFactory.getLog(JmsSavePojoProxy.class);
	
	JmsSender mdbClient;

	@Override
	public void saveObj(Object obj) {
		try {
			logger.info("begin sendObj()");
			// An object that is not Serializable makes this cast throw ClassCastException, which
			// lands in the last catch and is only logged.
			mdbClient.sendObj((Serializable) obj);
			logger.info("begin sendObj()");
		} catch (JMSException e) {
			logger.error("JMSException error:"+e.getMessage());
			logger.info("try to reconnect jms");
			try {
				mdbClient.stop();
				mdbClient.initPTP();
				mdbClient.sendObj((Serializable) obj);
			} catch (Exception e1) {
				logger.error("try to reconnect jms false!!!");
				logger.error(e);
				mdbClient.stop();
			}
		} catch (NamingException e) {
			logger.error("NamingException error:");
			logger.error(e);
		} catch (InterruptedException e) {
			logger.error("InterruptedException error:");
			logger.error(e);
		} catch (Exception e) {
			logger.error("###unkown exception!!!");
			logger.error(e);
		}
	}
	
	
	
	public void setMdbClient(JmsSender mdbClient) {
		this.mdbClient = mdbClient;
	}
}
