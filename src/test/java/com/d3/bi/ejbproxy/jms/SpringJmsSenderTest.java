package com.d3.bi.ejbproxy.jms;

import static org.junit.Assert.assertEquals;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.naming.Context;

import org.junit.Test;

import com.d3.bi.ejbproxy.StandInTest;

import standin.JBossStandIn;

public class SpringJmsSenderTest extends StandInTest {

	@Test
	public void sendObjDeliversThroughJmsTemplate() throws Exception {
		Context ctx = JBossStandIn.context();
		SpringJmsSender sender = new SpringJmsSender();
		// Both come straight from JNDI, so this sender is never given a server URL.
		sender.setConnectionFactory((ConnectionFactory) ctx.lookup("ConnectionFactory"));
		sender.setDefaultDestination((Destination) ctx.lookup("queue/d3PlatformMdb"));
		sender.sendObj("spring");
		// The body arrives as the String that was sent, with no BaseEvent around it.
		assertEquals("spring", receive().getObject());
	}
}
