/*
 * Checks that saveObj sends the raw object through its JmsSenderImpl and still delivers after the
 * sender's session has been closed.
 */
package com.d3.bi.ejbproxy.jms;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.d3.bi.ejbproxy.StandInTest;

public class JmsSavePojoProxyTest extends StandInTest {

	@Test
	public void saveObjSendsAndReconnectsOnJmsError() throws Exception {
		JmsSenderImpl sender = new JmsSenderImpl(url, "queue/d3PlatformMdb");
		JmsSavePojoProxy proxy = new JmsSavePojoProxy();
		proxy.setMdbClient(sender);
		proxy.saveObj("pojo");
		// The object itself is the message body; it is not wrapped in a BaseEvent.
		assertEquals("pojo", receive().getObject());

		// 会话关闭后发送抛出 JMSException, saveObj 重新连接后再发送
		sender.qSession.close();
		proxy.saveObj("again");
		assertEquals("again", receive().getObject());
	}
}
