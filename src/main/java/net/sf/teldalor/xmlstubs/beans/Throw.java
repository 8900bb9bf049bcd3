package net.sf.teldalor.xmlstubs.beans;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.teldalor.xmlstubs.ClassUtils;
import net.sf.teldalor.xmlstubs.StubBeansContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Throws an exception built by class name, message, properties and an optional chained cause.
 */
public class Throw implements IReturn {
  
  private static Log logger = LogFactory.getLog (Throw.class);
  
  private String throwable;
  private String message;
  private Throw cause;
  private List properties = new ArrayList ();
  
  public void addPropertyToSet (Property property) {
    properties.add (property);
  }
  
  public Object getReturn (Class expected, StubBeansContext context) throws Throwable {
    logger.debug ("throwing " + throwable);
    
    Throwable t = getThrowable (context);
    
    if (t != null) {
      // Throwing from getReturn lets the stub method raise this exception to its caller.
      throw t;
    } else {
      System.err.println (throwable + " isn't throwable");
      // When the class is not a Throwable nothing is thrown and the stub returns null.
      return null;
    }
  }

  /**
   * Compute the throwable that will be thrown.
   * @param context the context used to set properties
   * @return the throwable if this there is a valid throwable associated with this node
   * @throws Throwable
   * @throws NoSuchMethodException 
   */
  private Throwable getThrowable (StubBeansContext context) throws Throwable, NoSuchMethodException {
    Object bean;
    
    // The message is passed on creation, so the class needs a constructor ClassUtils can call with
    // it.
    bean = ClassUtils.newInstance (throwable, message);
    
    // Set contained properties
    Iterator iter = properties.iterator ();
    while (iter.hasNext ()) {
      Property property = (Property) iter.next ();
      property.setProperty (bean, context);
    }
    
    if (bean instanceof Throwable) {
      
      Throwable t = (Throwable) bean;
      
      // Set exception cause if any
      if (cause != null) {
        Class thrownClass = t.getClass ();
        // getMethod throws NoSuchMethodException instead of returning null, so the null check
        // never skips.
        Method method = thrownClass.getMethod ("initCause", new Class[] { Throwable.class });
        if (method != null) {
          try {
            // Causes are built recursively, so a chain of Throw nodes becomes a chain of causes.
            Throwable theCause = cause.getThrowable (context);
            method.invoke (t, theCause);
          } catch (Exception e) {
            // A failed initCause, for example when a cause is already set, is logged and the
            // exception is still thrown without it.
            logger.error ("failed when setting exception cause in " + throwable + " : " + e);
          }
        }
      }
      
      return t;
    }
    
    // Not throwable
    return null;
  }

  /**
   * @return the throwable
   */
  public String getThrowable() {
    return throwable;
  }

  /**
   * @param throwable the throwable to set
   */
  public void setThrowable(String throwable) {
    this.throwable = throwable;
  }

  /**
   * @return the message
   */
  public String getMessage() {
    return message;
  }

  /**
   * @param message the message to set
   */
  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * @return the cause
   */
  public Throw getCause() {
    return cause;
  }

  /**
   * @param cause the cause to set
   */
  public void setCause(Throw cause) {
    this.cause = cause;
  }

}
