/*
 * Wraps a value object in a BaseEvent that names a target bean and method, and sends it through
 * one JmsSender shared by all callers to a fixed queue. jmsSend2Hbn and jmsSend2proc build or take
 * the value object and pass routing names to jmsSend. Send failures are logged rather than
 * rethrown to the caller.
 */
package com.d3.bi.ejbproxy.util;

import com.d3.bi.basecommon.pojo.MdbHbnPojo;
import com.d3.bi.basecommon.vo.BaseEvent;
import com.d3.bi.basecommon.vo.D3biValueObject;
import com.d3.bi.basecommon.vo.SpStatVO;
import com.d3.bi.ejbproxy.jms.JmsSender;
import com.d3.bi.ejbproxy.jms.JmsSenderImpl;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JmsSenderUtil {
	private static final Log logger=LogFactory.getLog(JmsSenderUtil.class);
	/**
	 * Read once at class load from the jms.serverUrl system property, falling back to the built-in
	 * default.
	 */
	private static final String serverAddr=System.getProperty("jms.serverUrl", "10.10.30.204:1899");

	private static final String queueName="queue/d3PlatformMdb";
	/**
	 * Created during class initialization, so every call in the process uses this one sender,
	 * server and queue.
	 */
	private static final JmsSender jmssender=new JmsSenderImpl(serverAddr,queueName);
	/**
	 * Fixed routing that jmsSend2Hbn uses for every event it sends.
	 */
	private static final String hbnServiceId="hbnLogManager";
	private static final String hbnMethodName="saveObj";
	
	
	
	
	/**
	 * 核心调用的方法为此方法
	 * @param vo
	 * @param serviceNameID
	 * @param methodName
	 */
	public static void jmsSend(D3biValueObject vo, String serviceNameID,String methodName) {
		long startTime=System.currentTimeMillis();
		logger.debug("jmsSend begin.."+startTime);
		BaseEvent baseEvent=new BaseEvent();
		
		baseEvent.setBeanKeyRef(serviceNameID);
		baseEvent.setMethodName(methodName);
		baseEvent.setValueObject(vo);
		
		// The event carries only routing names and the value object; the receiving side picks the
		// bean and method from them.
		try{
			jmssender.sendObj(baseEvent);
		}catch (JMSException e) {
			logger.error(serverAddr);
			logger.error(queueName);
			logger.error("when jmssender.sendObj(baseEvent),got JMSException");
			logger.error(e);
			logger.debug("try to reconnect jmsserver");
			// Stops the shared sender, then resends the same event once; if that also fails, the
			// sender is stopped again and the event is dropped.
			try{
				jmssender.stop();
				jmssender.sendObj(baseEvent);
			}catch(Exception ex){
				logger.error("try to reconnect jms false!!!I will close conn");
				logger.error(e);
				jmssender.stop();
			}
		}catch (NamingException e) {
			logger.error("when jmssender.sendObj(baseEvent),got NamingException");
			logger.error(serverAddr);
			logger.error(queueName);
			logger.error(e);
			
		}catch (InterruptedException e) {
			
			logger.error("when jmssender.sendObj(baseEvent),got InterruptedException");
			logger.error(e);
		}
		catch (Exception e) {
			logger.error(serverAddr);
			logger.error(queueName);
			logger.error("when jmssender.sendObj(baseEvent),got Exception");
			logger.error(e);
			e.printStackTrace();
		}
		 // Reached on success and on every caught failure, so the logged cost includes the retry.
		 long endTime=System.currentTimeMillis();
		logger.debug("jmsSend cost:"+(endTime-startTime));
		logger.debug("jmsSend end:"+endTime);
		
	}
	
	/**
	 * 类封装的方法，无配置的方法
	 * @param valueObject
	 */
	public static void jmsSend2Hbn(MdbHbnPojo valueObject){
		jmsSend(valueObject,hbnServiceId,hbnMethodName);
	}
	
	/**
	 * 数组封装的方法
	 * @param in 存储过程的输入参数
	 * @param serviceNameID 该Mdb 消息监听对应的Bean
	 * @param methodName 处理该in输入参数调用的Bean的方法名
	 */
	public static void jmsSend2proc(String in[],String serviceNameID,String methodName){
		SpStatVO vo=new SpStatVO();
		// The whole array is stored as the procedure's input parameters.
		vo.setInputParameter(in);
		jmsSend(vo,serviceNameID,methodName);
	}
	public static void main(String [] args){
		String[] JMSInfo=new String[]{"1", "2", "3", "4", "5", "6", "7"};
		try{
			// Runs once, sending the seven-element array with fixed routing names.
			for (int i = 0; i <1; i++) {
				jmsSend2proc(JMSInfo, "wapLogManager", "executeSp3");
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("eeeeeeeeeeeeeee");
		}
	}
	
}
