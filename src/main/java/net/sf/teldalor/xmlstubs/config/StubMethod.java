package net.sf.teldalor.xmlstubs.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.teldalor.xmlstubs.StubBeansContext;
import net.sf.teldalor.xmlstubs.XMLStubsException;
import net.sf.teldalor.xmlstubs.beans.IReturn;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * A stubbed method, identified by its signature, holding the list of its cases.
 * 
 * A StubMethod may use parameters values for its case evaluation
 * 
 */
public class StubMethod {
	private static Log logger= LogFactory.getLog(StubMethod.class);

	private String signature;

	private List cases = new ArrayList();

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void addCase(Case aCase) {
		cases.add(aCase);
	}

	/**
	 * returns the value output corresponding this method current invocation that
	 * means how the method invoke method(int p1,String p2) should behave given
	 * (p1,p2) value.
	 * 
	 * The first case evaluated as true in order of declaration wins! (same
	 * behaviour as a switch)
	 * 
	 * Every declared Case evaluates its JEXL expression (that use parameters
	 * value) and the behaviour of the first valid one gives the return value.
	 * 
	 * @param args
	 *            value of parameters of the invocation
	 * 
	 * @throws XMLStubsException :
	 *             when unable to find a corresponding valid case
	 * @throws Throwable :
	 *             any throwable raised by the behaviour of the valid case
	 */
	public Object getReturnValue(Object[] args, Class returnType, StubBeansContext context) throws Throwable {
		// Cases are tried in the order they were added; later matching cases are never reached.
		for (Iterator iter = cases.iterator(); iter.hasNext();) {
			Case aCase = (Case) iter.next();
			if (aCase.eval(args)){
				// A null behaviour is accepted only for void methods; for any other return type
				// the call below throws a NullPointerException.
				IReturn behaviour= aCase.getBehaviour();
				//this is a VOID invoke, no action needed
				if(behaviour == null && returnType == void.class)
					return null;
				else
					return behaviour.getReturn(returnType, context);
			}
		}

		// Reached when the list is empty or every case evaluated to false.
		logger.fatal("No valid case for "+signature);
		throw new XMLStubsException("No valid case for "+signature);
	}
}
