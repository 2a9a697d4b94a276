package com.d3.bi.ejbproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.Context;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.d3.bi.basecommon.vo.BaseEvent;
import com.d3.bi.basecommon.vo.SpStatVO;
import com.d3.bi.ejbproxy.jms.JmsSenderImpl;

import standin.JBossStandIn;

/** 启动 JBoss 替身, 读取 queue/d3PlatformMdb 上到达的消息 */
public abstract class StandInTest {
	protected static String url;
	private static Connection conn;
	private static MessageConsumer consumer;

	@BeforeClass
	public static void startStandIn() throws Exception {
		url = JBossStandIn.start(1599);
		Context ctx = JBossStandIn.context();
		conn = ((ConnectionFactory) ctx.lookup("ConnectionFactory")).createConnection();
		Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
		consumer = session.createConsumer((Queue) ctx.lookup("queue/d3PlatformMdb"));
		conn.start();
	}

	@AfterClass
	public static void closeConsumer() throws JMSException {
		conn.close();
	}

	/** JmsSenderImpl 的连接是所有实例共享的 static 字段 */
	@After
	public void stopSharedConnection() {
		// stop() on any instance closes the shared connection, so a fresh instance is enough.
		new JmsSenderImpl().stop();
	}

	protected static ObjectMessage receive() throws JMSException {
		// Waits at most 5000 ms; a null result means nothing arrived and fails the assertion.
		ObjectMessage m = (ObjectMessage) consumer.receive(5000);
		assertNotNull("nothing arrived on queue/d3PlatformMdb", m);
		return m;
	}

	protected static BaseEvent receiveEvent(String beanKeyRef, String methodName) throws JMSException {
		BaseEvent event = (BaseEvent) receive().getObject();
		assertEquals(beanKeyRef, event.getBeanKeyRef());
		assertEquals(methodName, event.getMethodName());
		return event;
	}

	/** 两个 main 发送的事件: wapLogManager.executeSp3, 参数 1 到 7 */
	protected static void assertMainEventArrived() throws JMSException {
		SpStatVO vo = (SpStatVO) receiveEvent("wapLogManager", "executeSp3").getValueObject();
		assertArrayEquals(new String[] { "1", "2", "3", "4", "5", "6", "7" }, vo.getInputParameter());
	}
}
