/*
 * Sets one named property on a bean. The field with that name is looked up to get its type, the
 * stored stub builds a value of that type, and BeanUtils.setProperty assigns it.
 */
package net.sf.teldalor.xmlstubs.beans;

import net.sf.teldalor.xmlstubs.StubBeansContext;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Property {

  private static Log logger = LogFactory.getLog (Property.class);

  private String name;
  private IReturn value;

  /**
   * Each call replaces the previous stub, so only the last one added is used.
   */
  public void addBehaviour (IReturn propertyValue) {
    this.value = propertyValue;
  }

  public void setProperty (Object bean, StubBeansContext context) throws Throwable {
    logger.debug ("setting property " + name);
    // getDeclaredField searches only the bean's runtime class and not its superclasses, so an
    // inherited field raises NoSuchFieldException here.
    Class clazz = bean.getClass ().getDeclaredField (name).getType ();
    BeanUtils.setProperty (bean, name, value.getReturn (clazz, context));
  }

  /**
   * @return the name
   */
  public String getName () {
    return name;
  }

  /**
   * @param name the name to set
   */
  public void setName (String name) {
    this.name = name;
  }

}
