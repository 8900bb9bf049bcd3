/*
 * Creates a stub bean. beanClass is instantiated by name and checked against the expected type.
 * Then each Property added through addPropertyToSet is applied in insertion order, and each
 * property resolves its own nested stub against the bean's field type. The bean is returned only
 * after every property is set, so a failing property throws out of getReturn instead.
 */
package net.sf.teldalor.xmlstubs.beans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.teldalor.xmlstubs.ClassUtils;
import net.sf.teldalor.xmlstubs.StubBeansContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class New implements IReturn {

  private static Log logger = LogFactory.getLog(New.class);

  private String beanClass;
  /**
   * The list order is the order in which the setters run on the bean.
   */
  private List properties = new ArrayList();
  
  public void addPropertyToSet(Property property){
    properties.add(property);
  }

  public String getBeanClass() {
    return beanClass;
  }

  public void setBeanClass(String beanClass) {
    this.beanClass = beanClass;
  }

  /**
   * @return the properties
   */
  public List getProperties() {
    return properties;
  }
  
  /**
   * @param properties the properties to set
   */
  public void setProperties(List properties) {
    // Replaces the list wholesale, and getReturn casts each element to Property.
    this.properties = properties;
  }

  public Object getReturn (Class expected, StubBeansContext context) throws Throwable {
    logger.debug("creating new instance of " + beanClass);
    Object bean;

    // instanciate bean
    bean = ClassUtils.newInstance(beanClass);
    // The type check runs before any property, so a mismatched class fails before any nested stub
    // is built.
    ClassUtils.assertImplements(bean, expected); 
    
    // set contained properties
    Iterator iter = properties.iterator();
    while (iter.hasNext()) {
      Property property = (Property)iter.next();
      property.setProperty(bean, context);
    }

    return bean;
  }

}
