/*
 * Holds one stub's definition: its id, the classes it implements and its stubbed methods. The
 * implemented classes are resolved from a comma separated list of class names. Methods are kept in
 * the order they were added and are looked up by exact signature.
 */
package net.sf.teldalor.xmlstubs.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import net.sf.teldalor.xmlstubs.XMLStubsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Main definition of a stub
 * 
 */
public class StubBean {
	private static Log logger= LogFactory.getLog(StubBean.class);

	private Class[] implementedClasses;

	private String id;

	private List methods = new ArrayList();

	/**
	 * @return Returns the implementedClasses.
	 */
	public Class[] getImplementedClasses() {
		return implementedClasses;
	}

	/**
	 * @param implementedClasses
	 *            Comma separated names of the implemented classes.
	 */
	public void setImplements(String implementedClasses)
			throws ClassNotFoundException {
		// StringTokenizer treats adjacent commas as one delimiter, so countTokens sizes the array
		// exactly; "a.B, c.D" gives two names, and each is trimmed of surrounding spaces.
		StringTokenizer tokenizer = new StringTokenizer(implementedClasses, ",");
		String[] classesNames = new String[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			classesNames[i++] = tokenizer.nextToken().trim();

		}

		this.implementedClasses = new Class[classesNames.length];
		for (i = 0; i < classesNames.length; i++) {
			// An unknown name raises ClassNotFoundException, which is passed on to the caller.
			this.implementedClasses[i] = Class.forName(classesNames[i]);
		}
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void addMethod(StubMethod method) {
		methods.add(method);
	}

	/**
	 * Scans in insertion order and returns the first method whose signature is equal to the
	 * argument, so a later duplicate is never reached; with no match it logs and throws rather
	 * than returning null.
	 */
	public StubMethod getMethod(String signature) throws XMLStubsException {
		for (Iterator iter = methods.iterator(); iter.hasNext();) {
			StubMethod method = (StubMethod) iter.next();
			if (method.getSignature().equals(signature))
				return method;
		}

		logger.fatal("Method " +signature +" has no stub declaration");
		throw new XMLStubsException("Method " +signature +" has no stub declaration");
	}

}
