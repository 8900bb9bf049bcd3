package net.sf.teldalor.xmlstubs.beans;

import net.sf.teldalor.xmlstubs.StubBeansContext;

/**
 * Implemented by every node that can produce a stub value.
 */
public interface IReturn {

  /**
   * gets the bean that simulates the business value. 
   */
  public Object getReturn (Class expected, StubBeansContext context) throws Throwable ;

}
