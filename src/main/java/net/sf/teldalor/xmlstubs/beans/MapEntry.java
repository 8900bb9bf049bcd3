package net.sf.teldalor.xmlstubs.beans;

/**
 * Pairs two behaviours as a key and a value for Map.
 */
public class MapEntry {
  
  private IReturn key;
  private IReturn value;
  
  public void addBehaviour(IReturn behaviour) {
    // The first behaviour added becomes the key and any later one the value, so a third call
    // replaces the value.
    if (key == null)
      key = behaviour;
    else
      value = behaviour;
  }

  /**
   * @return the key
   */
  public IReturn getKey() {
    return key;
  }
  
  /**
   * @param key the key to set
   */
  public void setKey(IReturn key) {
    this.key = key;
  }
  
  /**
   * @return the value
   */
  public IReturn getValue() {
    return value;
  }
  
  /**
   * @param value the value to set
   */
  public void setValue(IReturn value) {
    this.value = value;
  }
  
}
