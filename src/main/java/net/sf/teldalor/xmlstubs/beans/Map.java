/*
 * Builds a stub java.util.Map. It instantiates the configured map class (HashMap by default) and
 * checks it against the expected type. It then turns each MapEntry, in the order addEntry added
 * them, into one put call. The key and value stubs of each entry are asked for objects of keyClass
 * and itemClass, which default to String and Object.
 */
package net.sf.teldalor.xmlstubs.beans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.teldalor.xmlstubs.ClassUtils;
import net.sf.teldalor.xmlstubs.StubBeansContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Map implements IReturn {
  
  private static Log logger = LogFactory.getLog(Map.class);
  
  private String mapClass = "java.util.HashMap";
  private String keyClass = "java.lang.String";
  private String itemClass = "java.lang.Object";
  /**
   * Holds MapEntry objects, and each one pairs a key stub with a value stub.
   */
  private List entries = new ArrayList();
  
  public Object getReturn (Class expected, StubBeansContext context) throws Throwable {
    logger.debug("building new stub map");
    
    java.util.Map map;
    
    // instanciate map
    map = (java.util.Map)ClassUtils.newInstance(mapClass);
    ClassUtils.assertImplements(map, expected);

    // Both class names are resolved once per call and shared by every entry.
    Class keyClazz = ClassUtils.getClass(keyClass);
    Class itemClazz = ClassUtils.getClass(itemClass);
    
    // iterate over elements
    Iterator iter = entries.iterator();
    while (iter.hasNext()) {
      MapEntry element = (MapEntry)iter.next();
      // Keys are produced before values.
      Object key = element.getKey().getReturn(keyClazz, context);
      logger.debug("adding item in map under key " + key);
      Object value = element.getValue().getReturn(itemClazz, context);
      // Entries whose keys come out equal replace earlier ones, as Map.put does, so the last entry
      // with a given key wins.
      map.put(key, value);
    }
    
    return map;
  }
  
  /**
   * @return the itemClass
   */
  public String getItemClass() {
    return itemClass;
  }
  
  /**
   * @param itemClass the itemClass to set
   */
  public void setItemClass(String itemClass) {
    this.itemClass = itemClass;
  }
  
  /**
   * @return the keyClass
   */
  public String getKeyClass() {
    return keyClass;
  }
  
  /**
   * @param keyClass the keyClass to set
   */
  public void setKeyClass(String keyClass) {
    this.keyClass = keyClass;
  }
  
  /**
   * @return the mapClass
   */
  public String getMapClass() {
    return mapClass;
  }
  
  /**
   * @param mapClass the mapClass to set
   */
  public void setMapClass(String mapClass) {
    this.mapClass = mapClass;
  }

  public void addEntry(MapEntry entry) {
    entries.add(entry);
  }
  
}
