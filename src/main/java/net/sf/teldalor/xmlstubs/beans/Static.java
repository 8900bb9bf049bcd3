package net.sf.teldalor.xmlstubs.beans;

import java.lang.reflect.Method;

import net.sf.teldalor.xmlstubs.ClassUtils;
import net.sf.teldalor.xmlstubs.StubBeansContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Returns the result of a static method call whose arguments are given as up to four strings.
 */
public class Static implements IReturn {

  private static Log logger = LogFactory.getLog (Static.class);
  
  private String staticClass;
  private String staticMethod;
  /**
   * At most four arguments are supported; a method with more parameters makes args[i] throw
   * ArrayIndexOutOfBoundsException.
   */
  private String[] args = new String[4];
  
  public Object getReturn (Class expected, StubBeansContext context) throws Throwable {
    logger.debug ("invoke static " + staticMethod + " on " + staticClass);
    
    Class clazz = Class.forName (staticClass);
    int i;
    
    // The method is looked up by name only, so parameter types come from whichever method
    // ClassUtils returns.
    Method method = ClassUtils.getMethod (clazz, staticMethod);
    
    // compute args
    Class[] parameterTypes = method.getParameterTypes ();
    Object[] staticArgs = new Object[parameterTypes.length];
    for (i = 0; i < parameterTypes.length; i++) {
      // Unset arguments stay null and are converted as null.
      logger.debug ("with arg" + i + "=" + args[i]);
      Class argClass = parameterTypes[i];
      // Every argument uses the context date format, whatever its type.
      staticArgs[i] = ClassUtils.convert (args[i], argClass, context.getDateFormat ());
    }
    
    // The first argument is ignored for static methods, so passing the class is harmless.
    Object result = method.invoke (clazz, staticArgs);
    
    ClassUtils.assertImplements (result, expected);
    
    return result;
  }

  /**
   * @return the arg0
   */
  public String getArg0 () {
    return args[0];
  }

  /**
   * @param arg0 the arg0 to set
   */
  public void setArg0 (String arg0) {
    args[0] = arg0;
  }

  /**
   * @return the arg1
   */
  public String getArg1 () {
    return args[1];
  }

  /**
   * @param arg1 the arg1 to set
   */
  public void setArg1 (String arg1) {
    args[1] = arg1;
  }

  /**
   * @return the arg2
   */
  public String getArg2 () {
    return args[2];
  }

  /**
   * @param arg2 the arg2 to set
   */
  public void setArg2 (String arg2) {
    args[2] = arg2;
  }

  /**
   * @return the arg3
   */
  public String getArg3 () {
    return args[3];
  }

  /**
   * @param arg3 the arg3 to set
   */
  public void setArg3 (String arg3) {
    args[3] = arg3;
  }

  /**
   * @return the method
   */
  public String getStaticMethod () {
    return staticMethod;
  }

  /**
   * @param method the method to set
   */
  public void setStaticMethod (String method) {
    this.staticMethod = method;
  }

  /**
   * @return the staticClass
   */
  public String getStaticClass() {
    return staticClass;
  }

  /**
   * @param staticClass the staticClass to set
   */
  public void setStaticClass(String staticClass) {
    this.staticClass = staticClass;
  }

}
