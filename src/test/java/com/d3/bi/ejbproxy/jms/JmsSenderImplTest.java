package com.d3.bi.ejbproxy.jms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.jms.ObjectMessage;
import javax.jms.Queue;

import org.apache.activemq.broker.BrokerRegistry;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.management.CountStatisticImpl;
import org.junit.Test;

import com.d3.bi.basecommon.vo.EventResponse;
import com.d3.bi.basecommon.vo.SpStatVO;
import com.d3.bi.ejbproxy.StandInTest;

public class JmsSenderImplTest extends StandInTest {

	@Test
	public void sendObjDeliversWithReplyQueueAndReconnectsAfterStop() throws Exception {
		JmsSenderImpl sender = new JmsSenderImpl(url, "queue/d3PlatformMdb");
		sender.sendObj("first");
		ObjectMessage m = receive();
		assertEquals("first", m.getObject());
		assertEquals("logBak", ((Queue) m.getJMSReplyTo()).getQueueName());
		// 每次发送后关闭 producer (broker 异步处理关闭)
		CountStatisticImpl producers = BrokerRegistry.getInstance().findFirst().getDestination(new ActiveMQQueue("d3PlatformMdb")).getDestinationStatistics().getProducers();
		// Polls up to 50 times at 100 ms intervals, about five seconds in total, because the
		// broker drops the producer asynchronously.
		for (int i = 0; i < 50 && producers.getCount() > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, producers.getCount());

		// 另一个实例使用已经打开的共享连接
		new JmsSenderImpl(url, "queue/d3PlatformMdb").sendObj("other");
		assertEquals("other", receive().getObject());

		// Closes the shared connection; the next sendObj must open it again.
		sender.stop();
		sender.sendObj("second");
		assertEquals("second", receive().getObject());
	}

	@Test
	public void doServiceSendsBaseEventAndClosesConnectionEveryTime() throws Exception {
		JmsSenderImpl sender = new JmsSenderImpl(url, "queue/d3PlatformMdb");
		// A value of 1 is expected to close the connection after each send, which the client count
		// below verifies.
		sender.setCloseConnEveryTime(1);
		SpStatVO vo = new SpStatVO();
		vo.setInputParameter(new String[] { "a", "b" });

		// A null response means the send succeeded.
		assertNull(sender.doService(vo, "wapLogManager", "executeSp3"));
		assertArrayEquals(new String[] { "a", "b" }, ((SpStatVO) receiveEvent("wapLogManager", "executeSp3").getValueObject()).getInputParameter());
		// 只剩测试自己的连接
		assertEquals(1, BrokerRegistry.getInstance().findFirst().getBroker().getClients().length);

		assertNull(sender.doService(vo, "hbnLogManager", "saveObj"));
		receiveEvent("hbnLogManager", "saveObj");
	}

	@Test
	public void doServiceSendsWhileAnotherSenderStopsTheSharedConnection() throws Exception {
		// 另一个实例 (例如 finalize) 的 stop() 关闭共享连接时, 发送不能失败
		Thread stopper = new Thread(() -> { for (int i = 0; i < 20000; i++) new JmsSenderImpl(url, "queue/d3PlatformMdb").stop(); });
		JmsSenderImpl sender = new JmsSenderImpl(url, "queue/logBak"); // 不读的队列, 不留给其他测试
		stopper.start();
		while (stopper.isAlive()) {
			assertNull(sender.doService(new SpStatVO(), "wapLogManager", "executeSp3"));
		}
	}

	@Test
	public void doServiceAnswersServiceExceptionWhenQueueIsNotBound() throws Exception {
		JmsSenderImpl sender = new JmsSenderImpl(url, "queue/none");
		EventResponse response = sender.doService(new SpStatVO(), "wapLogManager", "executeSp3");
		// The failure message joins the server URL and the queue name with an arrow.
		assertEquals("can not send jms to:" + url + "->queue/none", response.getD3biException().getMessage());

		// 查找失败后, 下一次 setupPTP 重新查找
		sender.setQueueName("queue/d3PlatformMdb");
		assertNull(sender.doService(new SpStatVO(), "wapLogManager", "executeSp3"));
		receiveEvent("wapLogManager", "executeSp3");
	}
}
