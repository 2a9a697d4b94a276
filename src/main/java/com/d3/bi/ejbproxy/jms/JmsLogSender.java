/*
 * Wraps a value object with a target bean key and method name in a BaseEvent and sends it through
 * the inherited queue sender, logging failures instead of throwing them. jmsSend2Hbn routes a pojo
 * to the configured service id and method name, which default to hbnLogManager and saveObj.
 * jmsSend2proc first wraps a string array in an SpStatVO. After a JMSException the shared
 * connection is stopped and the send is tried once more; this reconnects because sendObj runs
 * setupPTP before every send.
 */
package com.d3.bi.ejbproxy.jms;

import com.d3.bi.basecommon.pojo.MdbHbnPojo;
import com.d3.bi.basecommon.vo.BaseEvent;
import com.d3.bi.basecommon.vo.D3biValueObject;
import com.d3.bi.basecommon.vo.SpStatVO;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JmsLogSender extends JmsSenderImpl{
	
	private static final Log logger = LogFactory.getLog(JmsLogSender.class);
	
	
	private String hbnServiceId = "hbnLogManager";
	private String hbnMethodName = "saveObj";
	

	/**
	 * Unlike doService in the parent, nothing is returned, so a caller cannot tell whether the
	 * event reached the queue; each failure path ends in log entries only.
	 */
	public void jmsSend(D3biValueObject vo, String serviceNameID, String methodName) {
		long startTime = System.currentTimeMillis();
	    logger.debug("jmsSend begin.." + startTime);

	    BaseEvent baseEvent = new BaseEvent();
	    baseEvent.setBeanKeyRef(serviceNameID);
	    baseEvent.setMethodName(methodName);
	    baseEvent.setValueObject(vo);
	    try {
	      super.sendObj(baseEvent);
	    }catch (JMSException e) {
	      logger.error(super.getServerUrl());
	      logger.error(super.getQueueName());
	      logger.error("when jmssender.sendObj(baseEvent),got JMSException");
	      logger.error(e);
	      logger.debug("try to reconnect jmsserver");
	      try{ 
	        // stop clears the static factory and connection, so this second sendObj looks them up
	        // again and opens a new connection before sending.
	        super.stop();
	    	super.sendObj(baseEvent);
	      }
	      catch(Exception e1){
	        logger.error("try to reconnect jms false!!!I will close conn");
	        logger.error(e);
	        // When the retry also fails, the connection is closed again so the next call starts
	        // from a fresh lookup.
	        super.stop();
	      }
	    }
	    catch (NamingException e) {
	      logger.error("when jmssender.sendObj(baseEvent),got NamingException");
	      logger.error(super.getServerUrl());
	      logger.error(super.getQueueName());
	      logger.error(e); }
	    catch (InterruptedException e) {
	      logger.error("when jmssender.sendObj(baseEvent),got InterruptedException");
	      logger.error(e);
	    }
	    catch (Exception e) {
	      logger.error(super.getServerUrl());
	      logger.error(super.getQueueName());
	      logger.error("when jmssender.sendObj(baseEvent),got Exception");
	      logger.error(e);
	      e.printStackTrace();}

	    long endTime = System.currentTimeMillis();
	    logger.debug("jmsSend cost:" + (endTime - startTime));
	    logger.debug("jmsSend end:" + endTime);
	}

	
	public void jmsSend2Hbn(MdbHbnPojo valueObject)
	{
		jmsSend(valueObject, this.hbnServiceId, this.hbnMethodName);
	}
	

	
	public void jmsSend2proc( String[] in, String serviceNameID, String methodName) {
		
		// The array is handed to the value object as given; nothing here checks it for null or
		// length.
		SpStatVO vo = new SpStatVO();
		vo.setInputParameter(in);
		jmsSend(vo, serviceNameID, methodName);
	  }
	
	
		/**
		 * Sends one event with seven string parameters to the queue, taking the server URL from
		 * the jms.serverUrl system property when it is set.
		 */
		public static void main(String args[])
		{
			String[] JMSInfo = { "1", "2", "3", "4", "5", "6", "7" };
			JmsLogSender jsender = new JmsLogSender();
			
			jsender.setServerUrl(System.getProperty("jms.serverUrl", "10.10.100.29:1599"));	    	
			jsender.setQueueName("queue/d3PlatformMdb");				
			try {
			for(int i=0 ;i<1;i++){
				jsender.jmsSend2proc(JMSInfo, "wapLogManager","executeSp3");
				
			}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				System.out.println("eeeeeeeeeeeeeee");
			}
			
		}
		
		

		public String getHbnMethodName() {
			return hbnMethodName;
		}


		public void setHbnMethodName(String hbnMethodName) {
			this.hbnMethodName = hbnMethodName;
		}


		public String getHbnServiceId() {
			return hbnServiceId;
		}


		public void setHbnServiceId(String hbnServiceId) {
			this.hbnServiceId = hbnServiceId;
		}
}
