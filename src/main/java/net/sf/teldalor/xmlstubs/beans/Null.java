package net.sf.teldalor.xmlstubs.beans;

import net.sf.teldalor.xmlstubs.StubBeansContext;

/**
 * this simple class always returns null.
 */
public class Null implements IReturn {

  /**
   * Always yields null whatever type is expected.
   */
  public Object getReturn (Class expected, StubBeansContext context) throws Throwable {
    return null;
  }

}
