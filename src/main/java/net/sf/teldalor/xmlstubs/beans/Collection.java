/*
 * Builds a stub list or array. The configured collection class is instantiated, or, when its name
 * ends in "[]", an ArrayList is filled and then copied into a typed array. Each child IReturn
 * added through addBehaviour is asked, in the order it was added, for one item of the item class,
 * so nested stubs build the elements. The item class defaults to the array's component name or to
 * java.lang.Object.
 */
package net.sf.teldalor.xmlstubs.beans;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.teldalor.xmlstubs.ClassUtils;
import net.sf.teldalor.xmlstubs.StubBeansContext;
import net.sf.teldalor.xmlstubs.XMLStubsException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Collection implements IReturn {

  private static Log logger = LogFactory.getLog (Collection.class);

  /**
   * Holds the IReturn children in the order addBehaviour added them, and each child produces
   * exactly one element.
   */
  private List content;
  /**
   * A trailing "[]" on this name switches getReturn into array mode instead of instantiating a
   * collection class.
   */
  private String collectionClass = "java.util.ArrayList";
  /**
   * When null, getReturn derives a name and stores it in this field, so later calls reuse the
   * derived name.
   */
  private String itemClass;

  public Collection () {
    content = new ArrayList ();
  }

  public void setCollectionClass (String collectionClass) {
    this.collectionClass = collectionClass;
  }

  public String getCollectionClass () {
    return collectionClass;
  }

  public void setItemClass (String itemClass) {
    this.itemClass = itemClass;
  }

  public String getItemClass () {
    return itemClass;
  }

  public Object getReturn (Class expected, StubBeansContext context) throws Throwable {
    logger.debug ("building new stub collection");

    java.util.Collection collection;
    boolean isArray = false;
    // In array mode the expected type must be Object or an array type, otherwise XMLStubsException
    // is thrown before any element is built.
    if (collectionClass.endsWith ("[]")) {
      // this is an array
      if (java.lang.Object.class != expected && !expected.isArray ()) throw new XMLStubsException ("method does not expect an Array");
      isArray = true;
      // Strips the brackets, so "java.lang.String[]" gives "java.lang.String".
      if (itemClass == null) itemClass = collectionClass.substring (0, collectionClass.length () - 2);
      // This ArrayList only stages the items until they are copied into the typed array at the
      // end.
      collection = new ArrayList ();
    } else {
      // instanciate collection
      collection = (java.util.Collection) ClassUtils.newInstance (collectionClass);
      // The new instance is checked against expected before any child stub runs.
      ClassUtils.assertImplements (collection, expected);
      if (itemClass == null) itemClass = "java.lang.Object";
    }

    Class itemClazz = ClassUtils.getClass (itemClass);
    if (isArray) {
      // check that itemClass is assignable as element of array
      if (java.lang.Object.class != expected && !expected.getComponentType ().isAssignableFrom (itemClazz))
        throw new XMLStubsException ("itemClass is not assignable as element of array " + expected.getName ());
    }

    // iterate over elements
    Iterator iter = content.iterator ();
    while (iter.hasNext ()) {
      IReturn element = (IReturn) iter.next ();
      logger.debug ("ading an item to collection");
      // Each child receives itemClazz as its expected type, so a SimpleValue child converts its
      // text to that class.
      Object item = element.getReturn (itemClazz, context);
      collection.add (item);
    }

    if (isArray) {
      logger.debug ("returning collection as " + itemClazz.getName () + "array");
      // Array.newInstance sized to the item count gives an array whose runtime type is itemClazz,
      // so three String children yield a String[3] rather than an Object[].
      return collection.toArray ((Object[]) Array.newInstance (itemClazz, collection.size ()));
    } else {
      return collection;
    }
  }

  public void addBehaviour (IReturn behaviour) {
    content.add (behaviour);
  }

}
