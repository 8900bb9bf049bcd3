/*
 * Handles every call on a stub proxy by building the called method's signature string, looking up
 * the matching StubMethod in the StubBean, and asking it for a value of the method's declared
 * return type, using the shared context for conversion settings. An XMLStubsException raised
 * during lookup or value production is logged and rethrown with the stub's id prefixed to its
 * message; any other Throwable propagates unchanged.
 */
package net.sf.teldalor.xmlstubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import net.sf.teldalor.xmlstubs.config.StubBean;
import net.sf.teldalor.xmlstubs.config.StubMethod;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StubBeanInvocationHandler implements InvocationHandler {
    private static Log logger = LogFactory.getLog(StubBeanInvocationHandler.class);

    private StubBean stub;

    private StubBeansContext context;

    public StubBeanInvocationHandler(StubBean stub, StubBeansContext context) {
        super();
        this.stub = stub;
        this.context = context;
    }

    /**
     * The proxy argument is not used. Per the Proxy contract, args is null for no-argument
     * methods, and calls to toString, equals and hashCode on the proxy also arrive here and are
     * looked up like any other signature.
     */
    public Object invoke(Object invoked, Method method, Object[] args)
            throws Throwable {
        String signature = ClassUtils.getSignature(method);
        logger.debug(new StringBuffer().append("stubing ").append(signature)
                .append(" for stub ").append(stub.getId()).toString());
        try {
            StubMethod stubMethod = stub.getMethod(signature);
            return stubMethod.getReturnValue(args, method.getReturnType(),
                    context);
        } catch (XMLStubsException e) {
            String msg = new StringBuffer().append("error in stub ").append(
                    stub.getId()).append(" : ").append(e.getMessage())
                    .toString();
            logger.error(msg);
            throw new XMLStubsException(msg, e);
        }
    }
}
