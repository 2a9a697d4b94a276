/*
 * Sends serializable objects as ObjectMessages to a queue, looking up the connection factory and
 * queues through a JNDI context built from the configured URL, context factory and package
 * prefixes. The factory and connection are static and shared by every instance, while each
 * instance keeps its own session and queue references. All setup, sending and teardown run under a
 * lock on the class. sendObj builds the connection lazily, stop tears it down, and doService wraps
 * an event, retries once after a JMSException and reports failure through an EventResponse instead
 * of throwing.
 */
package com.d3.bi.ejbproxy.jms;

import com.d3.bi.basecommon.exception.ServiceException;
import com.d3.bi.basecommon.vo.BaseEvent;
import com.d3.bi.basecommon.vo.D3biValueObject;
import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.ejbproxy.ServiceProxy;

import java.io.Serializable;
import java.util.Hashtable;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JmsSenderImpl implements JmsSender,ServiceProxy{
	
	private static final Log logger = LogFactory.getLog(JmsSenderImpl.class);
	
	private String serverUrl="jnp://localhost:1599";
    private String interfaces="org.jboss.naming:org.jnp.interfaces";
    private String contextFactory="org.jnp.interfaces.NamingContextFactory";
    private String queueName="queue/d3PlatformMdb";
    private String replyQName="queue/logBak";
    /**
     * Set to 1 to make doService close the connection after every call; any other value keeps it
     * open for reuse.
     */
    private int closeConnEveryTime=0;
    /**
     * Static, so one factory and one connection serve all instances, and stop on any instance
     * clears them for all of them.
     */
    private static QueueConnectionFactory qcf=null;
    private static QueueConnection qConn=null;
    /**
     * Per instance, so an instance whose session is null gets a new session on the shared
     * connection in setupPTP.
     */
    QueueSession qSession;
    Queue queue;
    Queue replyQueue;
    
    public JmsSenderImpl(){}
    public JmsSenderImpl(String serverUrl ,String queueName){
    	this.serverUrl = serverUrl;
    	this.queueName = queueName;
    }
    
    public void initPTP()   throws  JMSException, NamingException{
    	setupPTP();
    }
    public void setupPTP() throws JMSException,NamingException
    {        
    	// The class-wide lock matches the static fields; sendObj calls this method while already
    	// holding the lock, which Java monitors allow.
    	synchronized (JmsSenderImpl.class) {
	       InitialContext init  =  null;
	       if (qcf==null)
	       {
	       	init = getInitialContext();
	       	qcf = (QueueConnectionFactory) init.lookup("ConnectionFactory");
	       }

	       // Queue lookups and session creation happen only when the connection or this instance's
	       // session is missing; once both exist the method does no lookup at all.
	       if (qConn==null || qSession==null)
	       {
		        long startTime = System.currentTimeMillis();
	          if (logger.isDebugEnabled()) {
	            logger.debug("create conn to "+serverUrl);
	            logger.debug("create conn begin.." + startTime);
	          }
	       	// init is still null when the factory was already cached, so a context is created here
	       	// for the queue lookups.
	       	if (init==null){
	       		init = getInitialContext();
	       	}
		        queue=(Queue)init.lookup(this.queueName);
		        if (qConn==null)
		        {
			        qConn = qcf.createQueueConnection();
			        // The listener calls stop on provider-reported failures, so the next send
			        // finds qConn null and reconnects.
			        qConn.setExceptionListener(el);
			        qConn.start();        
		        }
		        // Non-transacted with automatic acknowledgement, so each send takes effect without
		        // a commit.
		        qSession  = qConn.createQueueSession(false,  Session.AUTO_ACKNOWLEDGE); 
	        
		        // A reply queue that cannot be found is logged and left null, and messages then go
		        // out without a reply-to destination.
		        if (replyQName   != null && !"".equals(replyQName))
		        {
			        try{
			          replyQueue =(Queue)init.lookup(replyQName);
			        }
			        catch(Exception e)
			        {
			        	logger.error(" cannot lookup " +replyQName);
			        }
		        }
		        if (logger.isDebugEnabled()) {
		        long endTime = System.currentTimeMillis();
		        logger.debug(endTime);
		        logger.debug("create conn cost:" + (endTime - startTime)+"");
	          }
	       }

    	}
    }
    
   /**
    * Runs on the provider's thread; stop takes the class lock, so it waits for any send in
    * progress to finish.
    */
   ExceptionListener el = new ExceptionListener() {
        public void onException(JMSException exception) {
              logger.error("ExceptionListener catch a JMSException:");
              logger.error(exception);
              stop();
        }
    };
    public void sendObj(Serializable o) throws JMSException,
                                          NamingException,
																				InterruptedException{
    	synchronized (JmsSenderImpl.class) {
	       logger.info(" begin sendObj to"+this.serverUrl+this.queueName);				

	       // Reconnects when stop has run since the last call; a new sender is created and closed
	       // for every message, so only the session is reused.
	       setupPTP();
	       logger.debug("createObjectMessage begin");		    
	       ObjectMessage om  = qSession.createObjectMessage(o);
	       if (replyQueue != null)
	       {
	       	om.setJMSReplyTo(replyQueue);
	       }
	       logger.debug("createObjectMessage end");
	       QueueSender qSender =  qSession.createSender( queue);
	       logger.debug("createSender end");
	       qSender.send(om);
	       qSender.close();
	       logger.debug("end sendObj to:"+this.queueName+" in "+this.serverUrl);				
    	}
    }

    
    /**
     * Returns null when the event was sent, possibly after one retry, and otherwise an
     * EventResponse holding a ServiceException that wraps the last failure. For example, a
     * JMSException followed by a successful resend leaves ex null and the method returns null.
     */
    public EventResponse doService(D3biValueObject vo, String serviceNameID, String methodName) {
      EventResponse response = null;
      long startTime = System.currentTimeMillis();
      Exception ex=null;
      
      BaseEvent baseEvent = new BaseEvent();
      baseEvent.setBeanKeyRef(serviceNameID);
      baseEvent.setMethodName( methodName);
      baseEvent.setValueObject(vo);
      try {
        sendObj(baseEvent);
      }catch (JMSException e) {
        logger.error("when jmssender.sendObj(baseEvent),got JMSException");
        logger.error(e);
        logger.debug("try to reconnect jmsserver");
        try{
          // stop followed by initPTP rebuilds the factory, connection and session before the
          // single retry.
          stop();
          initPTP();
          sendObj(baseEvent);
        }
        catch(Exception e1){
        	logger.error("try to reconnect jms false!!!I will close conn");
        	logger.error(e1);
        	ex=e1;
        	stop();
        }
      }
      catch (NamingException e) {
        logger.error("when jmssender.sendObj(baseEvent),got NamingException");
        logger.error(this.serverUrl);
        logger.error(this.queueName);
        logger.error(e); 
        ex=e;
      }
      catch (InterruptedException e) {
        logger.error("when jmssender.sendObj(baseEvent),got InterruptedException");
        logger.error(e);
        ex=e;
      }
      catch (Exception e) {
        logger.error("when jmssender.sendObj(baseEvent),got Exception");
        logger.error(e);
        ex=e;
        e.printStackTrace();
      } finally
      {
    	// Runs whether or not the send failed, so with the flag at 1 every call pays for a new
    	// connection and lookups.
    	if(closeConnEveryTime ==1)
        {
          stop();
        }
    	if(ex!=null){
    		response =  new EventResponse();
    		response.setD3biException(new ServiceException("can not send jms to:"+this.serverUrl+"->"+this.queueName,ex ));
    	}
      }

      long endTime = System.currentTimeMillis();
      logger.debug("jmsSend cost:" + (endTime - startTime));
      logger.debug("jmsSend end:" + endTime);
      return response;
    }
    
    
    
    /**
     * Closes the session and the shared connection, logging close errors rather than throwing, and
     * nulls the factory and queue references so the next setupPTP starts with fresh lookups. Other
     * instances still hold their own session references; their next setupPTP sees qConn null and
     * replaces them.
     */
    public void stop()
    {
    	synchronized (JmsSenderImpl.class) {
	    	logger.info("stop() begin");
	        if(qSession!=null)
	        {
	          try{
	            qSession.close();
	          }
	          catch(Exception e){
	              logger.error("err when qSession.close();");
	              logger.error(e);
	          }
	          qSession=null;
	        }
	        if(qConn!=null)
	        {
	          try{
	            qConn.close();
	          }
	          catch(Exception e){
	        	logger.error("err when qConn.close()");
	        	logger.error(e);
        	
	          }
	          qConn=null;
	        }
	        qcf=null;
	        queue=null;
	        replyQueue=null;
	        logger.info("stop() end");
    	}
    }
    /**
     * Built on each call from the current serverUrl, contextFactory and interfaces, so setter
     * changes apply at the next lookup.
     */
    private InitialContext getInitialContext() throws NamingException{
    	
    	Hashtable<String,String> environment  =  new Hashtable<String,String>();

      environment.put(InitialContext.INITIAL_CONTEXT_FACTORY,  contextFactory);

      environment.put(InitialContext.URL_PKG_PREFIXES,   interfaces);

      environment.put(InitialContext.PROVIDER_URL, serverUrl);

    	return new InitialContext(environment);
    }
  
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

    public void setContextFactory(String contextFactory) {
		this.contextFactory = contextFactory;
	}

    public void setInterfaces(String interfaces) {
		this.interfaces = interfaces;
	}

    public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

    @Override
    public void finalize(){
    	stop();
    }
    
	public int getCloseConnEveryTime() {
		return closeConnEveryTime;
	}
	public void setCloseConnEveryTime(int closeConnEveryTime) {
		this.closeConnEveryTime = closeConnEveryTime;
	}

	public String getReplyQName() {
		return replyQName;
	}
	public void setReplyQName(String replyQName) {
		this.replyQName = replyQName;
	}


	public String getQueueName() {
		return queueName;
	}


	public String getServerUrl() {
		return serverUrl;
	}

}
