/*
 * Checks that JmsSenderUtil.main delivers the same event as JmsLogSender.main, using the URL set
 * below.
 */
package com.d3.bi.ejbproxy.util;

import org.junit.Test;

import com.d3.bi.ejbproxy.StandInTest;

public class JmsSenderUtilTest extends StandInTest {

	@Test
	public void mainSendsThroughStaticSender() throws Exception {
		// JmsSenderUtil 在类加载时读取 jms.serverUrl
		System.setProperty("jms.serverUrl", url);
		JmsSenderUtil.main(new String[0]);
		assertMainEventArrived();
	}
}
