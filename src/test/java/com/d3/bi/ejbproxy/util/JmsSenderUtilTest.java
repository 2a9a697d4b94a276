package com.d3.bi.ejbproxy.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import com.d3.bi.basecommon.vo.SpStatVO;
import com.d3.bi.ejbproxy.StandInTest;

public class JmsSenderUtilTest extends StandInTest {

	@Test
	public void mainSendsThroughStaticSender() throws Exception {
		// JmsSenderUtil 在类加载时读取 jms.serverUrl
		System.setProperty("jms.serverUrl", url);
		JmsSenderUtil.main(new String[0]);
		SpStatVO vo = (SpStatVO) receiveEvent("wapLogManager", "executeSp3").getValueObject();
		assertArrayEquals(new String[] { "1", "2", "3", "4", "5", "6", "7" }, vo.getInputParameter());
	}
}
