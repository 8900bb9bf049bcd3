/*
 * Checks that SpringSupport puts stubs into a Spring web application context held by a servlet
 * context, both as a proxy registered under an interface and as the bare stub bean.
 */
package net.sf.teldalor.xmlstubs.support.junit;

import java.io.ByteArrayInputStream;

import junit.framework.TestCase;
import net.sf.teldalor.xmlstubs.StubBeansContext;

import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringSupportTest extends TestCase {

	public void testRegisteredStubsAreHandedOut() {
		StubBeansContext context= new StubBeansContext();
		// The XML value "5" is the answer to length(), which returns int.
		context.init(new ByteArrayInputStream(("<stubs><stub id=\"seq\" implements=\"java.lang.CharSequence\">"
				+"<method signature=\"length()\"><case><value value=\"5\"/></case></method></stub></stubs>").getBytes()));
		MockServletContext sc= new MockServletContext();
		// The proxy is registered with the interface it should be typed as; the bean form passes
		// none.
		SpringSupport.registerStub(sc, "proxy", context.getStubBeanAsProxy("seq"), CharSequence.class);
		SpringSupport.registerStub(sc, "bean", context.getStubBean("seq"));

		// This only finds a context if registerStub stored one in the servlet context.
		WebApplicationContext spring= WebApplicationContextUtils.getWebApplicationContext(sc);
		assertEquals(5, ((CharSequence) spring.getBean("proxy")).length());
		assertEquals(5, ((CharSequence) spring.getBean("bean")).length());
	}
}
