/*
 * Turns the textual value into an object. The target class is the expected type unless className
 * overrides it. ClassUtils.getFormat then picks a format from that class, the context and the
 * optional format, and ClassUtils.convert produces the result, which is checked against expected.
 */
package net.sf.teldalor.xmlstubs.beans;

import net.sf.teldalor.xmlstubs.ClassUtils;
import net.sf.teldalor.xmlstubs.StubBeansContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SimpleValue implements IReturn {

  private static Log logger = LogFactory.getLog (SimpleValue.class);

  private String format;
  private String className;
  private String value;

  public Object getReturn (Class expected, StubBeansContext context) throws Throwable {
    logger.debug ("returning simple value " + value);
    Class clazz = expected;

    // className lets the text target a narrower class, for example expected Object with className
    // java.lang.Integer converts to Integer instead of Object.
    if (className != null) clazz = ClassUtils.getClass (className);
    String convertFormat = ClassUtils.getFormat (clazz, context, format);
    Object result = ClassUtils.convert (value, clazz, convertFormat);
    // The result is checked against the original expected type, not against the override class.
    ClassUtils.assertImplements (result, expected);
    return result;
  }

  /**
   * @return the format
   */
  public String getFormat () {
    return format;
  }

  /**
   * @param format the format to set
   */
  public void setFormat (String format) {
    this.format = format;
  }

  /**
   * @return the value
   */
  public String getValue () {
    return value;
  }

  /**
   * @param value the value to set
   */
  public void setValue (String value) {
    this.value = value;
  }

  public String getClassName () {
    return className;
  }

  public void setClassName (String className) {
    this.className = className;
  }

}
