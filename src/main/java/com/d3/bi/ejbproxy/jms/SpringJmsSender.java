/*
 * Implements JmsSender on Spring's JmsTemplate, sending each object as an ObjectMessage to the
 * template's default destination.
 */
package com.d3.bi.ejbproxy.jms;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;

public class SpringJmsSender extends JmsTemplate implements JmsSender{
	private static Log loger = LogFactory.getLog(SpringJmsSender.class); 
	/**
	 * o is final so the anonymous creator can capture it; the template reports send failures as
	 * unchecked Spring exceptions.
	 */
	public void sendObj(final Serializable  o) throws JMSException,NamingException, InterruptedException {
		this.send( new  MessageCreator(){   
	         public  Message  createMessage(Session session)  throws  JMSException{   
	             ObjectMessage om = session.createObjectMessage(o);   
	                 return om;
	         }   
		});  
	}
	/**
	 * Empty because the template manages its own connections, so a stop-then-reinit sequence from
	 * callers only repeats the send.
	 */
	public void initPTP() throws JMSException, NamingException {
	}
	public void stop() {
	}
}
