/*
 * Stand-in for the JBoss application server; it is not JBoss. A real JNP naming server
 * (jnpserver) binds ConnectionFactory, queue/d3PlatformMdb and queue/logBak, backed by a real
 * ActiveMQ broker on 127.0.0.1:61616. Its main also plays the message-driven bean's part:
 * it prints one line a message that arrives on queue/d3PlatformMdb.
 */
package standin;

import java.util.Arrays;
import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.jnp.server.Main;
import org.jnp.server.NamingBeanImpl;

import com.d3.bi.basecommon.vo.BaseEvent;
import com.d3.bi.basecommon.vo.SpStatVO;

public class JBossStandIn {
	private static String url;

	/** 启动 broker 和 JNP, 返回 JNDI URL; 同一 JVM 里只启动一次 */
	public static synchronized String start(int port) throws Exception {
		if (url != null) {
			return url;
		}
		// ObjectMessage 的内容: 信任所有的包 (在 ActiveMQ 的类加载之前设置)
		System.setProperty("org.apache.activemq.SERIALIZABLE_PACKAGES", "*");
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://127.0.0.1:61616");
		broker.start();

		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
		System.setProperty(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");
		NamingBeanImpl naming = new NamingBeanImpl();
		naming.start();
		Main jnp = new Main();
		jnp.setNamingInfo(naming);
		jnp.setPort(port);
		jnp.setBindAddress("127.0.0.1");
		jnp.setRmiPort(0);
		jnp.setRmiBindAddress("127.0.0.1");
		jnp.start();

		url = "jnp://localhost:" + port;
		Context ctx = context();
		ctx.bind("ConnectionFactory", new ActiveMQConnectionFactory("tcp://127.0.0.1:61616?daemon=true"));
		ctx.createSubcontext("queue");
		ctx.bind("queue/d3PlatformMdb", new ActiveMQQueue("d3PlatformMdb"));
		ctx.bind("queue/logBak", new ActiveMQQueue("logBak"));
		return url;
	}

	public static InitialContext context() throws Exception {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.PROVIDER_URL, url);
		return new InitialContext(env);
	}

	public static void main(String[] args) throws Exception {
		System.out.println("JBoss stand-in: JNDI at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 1599));
		Context ctx = context();
		Connection conn = ((ConnectionFactory) ctx.lookup("ConnectionFactory")).createConnection();
		Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
		Queue queue = (Queue) ctx.lookup("queue/d3PlatformMdb");
		session.createConsumer(queue).setMessageListener(m -> System.out.println(describe(m)));
		conn.start();
		Thread.currentThread().join();
	}

	private static String describe(Message m) {
		try {
			Object o = ((ObjectMessage) m).getObject();
			String line = String.valueOf(o);
			if (o instanceof BaseEvent) {
				BaseEvent e = (BaseEvent) o;
				line = e.getBeanKeyRef() + "." + e.getMethodName() + " " + e.getValueObject().getClass().getName();
				if (e.getValueObject() instanceof SpStatVO) {
					line += " " + Arrays.toString(((SpStatVO) e.getValueObject()).getInputParameter());
				}
			}
			return line + " replyTo=" + m.getJMSReplyTo();
		} catch (Exception e) {
			return "cannot read message: " + e;
		}
	}
}
