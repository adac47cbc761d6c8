package mq.psy.jwatch.core;

/**
* Class Modifier models a modifier code used in a data file. Basically, a modifier is a 
* simple type of code; see the getNameLabel method for its representation as a name string.
* 
* A class was created for modifiers basically just because hundreds might be created
* when a coding scheme is created, so it was worth optimizing the memory usage
* by specifying this simple class, rather than using the more general code definition. 
*/
public class Modifier extends CodeDescription{
  
  /**
   * Prefix for names of modifiers - for readability.
   */
  public static final String MODIFIER_PREFIX = "*";
  
  /**
  * label used for this class of objects (generic names, e.g. for tables)
  */
  public static final String TYPE_LABEL = "Modifier";
  

  
  /**
  * Returns the name appropriate for use as a label in tables or menu items.
  * This returns the name prefixed by a * to signify that this code is a "modifier"
  * code.
   
  * @return String names
  */
  public String getNameLabel() {
    // The label starts with a space before the prefix, so a modifier named walk shows as " *walk".
    // Code that matches labels against names must allow for both characters.
    return " "+MODIFIER_PREFIX+getName();
  } // end getNameLabel method
  
} // end Modifier class.
