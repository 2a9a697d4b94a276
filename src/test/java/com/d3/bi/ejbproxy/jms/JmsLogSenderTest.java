/*
 * Checks that JmsLogSender's main and jmsSend2Hbn put the expected BaseEvent on
 * queue/d3PlatformMdb.
 */
package com.d3.bi.ejbproxy.jms;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.d3.bi.basecommon.pojo.MdbHbnPojo;
import com.d3.bi.ejbproxy.StandInTest;

public class JmsLogSenderTest extends StandInTest {

	@Test
	public void mainSendsStoredProcedureParameters() throws Exception {
		System.setProperty("jms.serverUrl", url);
		JmsLogSender.main(new String[0]);
		assertMainEventArrived();
	}

	@Test
	public void jmsSend2HbnSendsPojoToHbnLogManager() throws Exception {
		JmsLogSender sender = new JmsLogSender();
		sender.setServerUrl(url);
		sender.jmsSend2Hbn(new MdbHbnPojo());
		// Only the type of the delivered value is checked, because MdbHbnPojo has no fields.
		assertTrue(receiveEvent("hbnLogManager", "saveObj").getValueObject() instanceof MdbHbnPojo);
	}
}
