package mq.psy.jwatch.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import java.util.Enumeration;

import javax.swing.event.EventListenerList;

import mq.psy.jwatch.ui.EntryChangeListener;

/**
   A set of CodeMap objects.  This class maintains several lists of maps, built sorted on first
   request.  When a CodeMap is added or removed, it is added or removed from all
   lists it belongs to.

   @see CodeMap
 */
public class CodeMapSet 
{
   // collection of sorted lists and fast tables to maintain
   private Hashtable elements = new Hashtable(); // hash table with key code as key - for fast indexing
   
   /**
    * Entries are stored in pairs: the listener class at an even index, the instance at the odd
    * index after it.
    */
   private EventListenerList listenerList = new EventListenerList();
   
   /**
    * These lists stay null until first requested, and addMap and removeMap only update lists
    * already built. A map added later is appended at the end, so a list is in sorted order only as
    * of when it was built.
    */
   private ArrayList behaviourList;
   private ArrayList modifierList;
   private ArrayList codeDescriptionList;  // all code descriptions

   /**
     Adds a listener who wishes to be notified when this code map set has entries added.
     The listener will be notified when a CodeMap has been added or removed.
     @param l the entry change listener
     @see EntryChangeListener#entryAdded
     @see EntryChangeListener#entryRemoved
    */
   public void addEntryChangeListener (EntryChangeListener l)
   {
      // check if already added
      Object[] listeners = listenerList.getListenerList();
      // Starting at the last index and stepping by two visits only the instance slots, so adding
      // the same listener twice registers it once.
      for (int i = listeners.length - 1; i >= 0; i -= 2)
      {
         if (listeners[i] == l)
         {
            return;
         }
      }
      listenerList.add(EntryChangeListener.class, l);
   }
   
   /**
    * Adds the codemap to this set, unless its key is already present.
    * Listeners are notified in either case.<br>
    * @param m the associated CodeMap.
    */
   public void addMap (CodeMap m) 
   {
      Code code = m.getCode();
      // Only the first map for a key is stored. A later map with the same key is dropped, but
      // listeners are still told of it below.
      if (elements.get(code.getKey()) == null)  // only if map is not already in collection
      {
         elements.put(code.getKey(), m);

         // also add this map to relevant code description lists
         if (behaviourList != null && m.isBehaviour())
         {
            behaviourList.add(m);
         }
         if (modifierList != null && m.isModifier())
         {
            modifierList.add(m);
         }
         if (codeDescriptionList != null)
         {
            codeDescriptionList.add(m);
         }
      }
      
      fireEntryAdded(m);
   }
   
   /**
    * @return a List of all the Code Description 2 Codes elements in this collection, sorted
    * by key value.
    * @see CodeMap#compareTo
    */
   public List getSortedMaps()
   {
      // Builds a new list on every call. Callers may change it without affecting the table or the
      // cached lists.
      final int length = elements.size(); 
      final ArrayList result = new ArrayList(length);
      
      java.util.Enumeration e;
      e = elements.keys();
      while (e.hasMoreElements())
      {
         String k = (String) e.nextElement();
         CodeMap m = (CodeMap) elements.get(k);
         result.add(m);
      }
      
      // The order comes from CodeMap's compareTo, so every stored map must be comparable with the
      // others.
      Collections.sort(result);  // using Code comparable interface implementations to compare

      return result;
   }
   
   /**
    * @return a List of all the Code Description 2 Codes elements in this collection, sorted
    * by key value and filtered by isBehaviour package boolean.
    * @param isBehaviourEntries if true, only codes marked as behaviours will be returned, 
    * otherwise only modifiers will be returned
    */
   public List getSortedMaps(boolean isBehaviourEntries)
   {
      final int length = elements.size(); 
      final ArrayList result = new ArrayList(length);

      java.util.Enumeration e;
      e = elements.keys();
      while (e.hasMoreElements())
      {
         String k = (String) e.nextElement();
         CodeMap m = (CodeMap) elements.get(k);
         // A map that is neither a behaviour nor a modifier appears in neither filtered result.
         if (isBehaviourEntries)
         {
            if (m.isBehaviour())
            {
               result.add(m);
            }
         }
         else
         {
            if (m.isModifier())
            {
               result.add(m);
            }
         }
      }

      Collections.sort(result);  // using Code comparable interface implementations to compare

      return result;
   }

   public List getBehaviourList ()
   {
      if (behaviourList == null)
      {
         // The first call fixes this list object, and later calls return the same one, kept up to
         // date by addMap and removeMap.
         behaviourList = new ArrayList(getSortedMaps(true));
      }
      return behaviourList;
   }
   public List getModifierList ()
   {
      if (modifierList == null)
      {
         modifierList = new ArrayList(getSortedMaps(false));
      }
      return modifierList;
   }
   
   public List getCodeDescriptionList()
   {
      if (codeDescriptionList == null)
      {
         codeDescriptionList = new ArrayList(getSortedMaps());
      }
      return codeDescriptionList;
   }
   
   /**
    * @return the Code Description 2 Code object mapped to the specified code's key in this collection
    * @param c the code for the CodeMap object to be returned
    */
   public CodeMap mapFor (Code c)
   {
      return (CodeMap) elements.get(c.getKey());
   }
   
   /**
    * Removes the CodeMap that is associated with the specified key from the collection.
    * @param m the map to remove
    */
   public void removeMap (CodeMap m)
   {
      // The table entry is removed by key, whichever map is stored there. The lists remove by
      // equality, and listeners are notified even if nothing was present.
      elements.remove(m.getCode().getKey());
      
      // also remove this map from relevant code description lists
      if (behaviourList != null && m.isBehaviour())
      {
         behaviourList.remove(m);
      }
      if (modifierList != null && m.isModifier())
      {
         modifierList.remove(m);
      }
      if (codeDescriptionList != null)
      {
         codeDescriptionList.remove(m);
      }
      
      fireEntryRemoved(m);
   }
   
   /**
     Re-code the CodeMap object in this collection to the new key value, assuming the key has
     actually changed and is not null.
     @param cm the code map to re-code
     @param key the new key to use for this map
    */
   public void reCode (CodeMap cm, String key)
   {
      String prev = cm.getCode().getKey();
      // This compares references, so an equal but distinct String still re-keys, which leaves the
      // table under the same key. The cached lists and listeners are not touched. If another map
      // is already stored under the new key, put replaces it in the table.
      if (key != prev && key != null)
      {
            // Re-key this CodeMap in the lookup table by removing it and re-entering it with the
            // new key
            elements.remove(cm.getCode().getKey());
            cm.setCode(new Code(key));
            elements.put(cm.getCode().getKey(), cm);
      }
   }

   /**
    * Calls each listener's <code>entryAdded</code> method with the added map.
    * @param m the added map
    */
   protected void fireEntryAdded(CodeMap m)
   {
      // Get event listener list iterate ONCE, backwards, for best efficiency
      Object[] listeners = listenerList.getListenerList();
      // Each entry contains two entries:
      //  (1) Class of the listener, used as a sort of command field
      //  (2) Actual instance of the listener 
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
         // The Class entries ought never to be null
         if (listeners[i] == EntryChangeListener.class)
         {
            ((EntryChangeListener) listeners[i + 1]).entryAdded(m);
         }
      }
   }
    
   /**
    * Calls each listener's <code>entryRemoved</code> method with the map that has been
    * removed from the collection.
    * @param m the removed map
    */
   protected void fireEntryRemoved(CodeMap m)
   {
      // Get event listener list iterate ONCE, backwards, for best efficiency
      Object[] listeners = listenerList.getListenerList();
      // Each entry contains two entries:
      //  (1) Class of the listener, used as a sort of command field
      //  (2) Actual instance of the listener 
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
         // The Class entries ought never to be null
         if (listeners[i] == EntryChangeListener.class)
         {
            ((EntryChangeListener) listeners[i + 1]).entryRemoved(m);
         }
      }      
   }


   /**
    * @param c the code of the map in question
    * @return true is <code>mapFor(c)</code> is non-null.
    */
   public boolean contains(Code c)
   {
      return mapFor(c) != null;
   }
   
   public boolean contains(String key)
   {
      return elements.get(key) != null;
   }
   
   /**
    * @param c the code of the map in question
    * @return true is <code>mapFor(c)</code> is a modifier.
    */
   public boolean containsModifier(Code c)
   {
      final CodeMap cm = mapFor(c);
      return cm != null && cm.isModifier();
   }
   
   public String getSummaryText()
   {
      final StringBuffer buf = new StringBuffer();
      if (getBehaviourList().isEmpty())
      {
         buf.append("No behaviours defined");
      }
      else
      {
         buf.append("Behaviours:\n");
         
         Iterator i = getBehaviourList().iterator();
         while (i.hasNext())
         {
            CodeMap map = (CodeMap) i.next();
            // Each row is a tab, key, tab, name, tab, description and newline. For example, key
            // "A" with name "Walk" gives "\tA\tWalk\t...\n".
            buf.append("\t" + map.getCode().getKey() + "\t" + map.getValue().getName()
                  + "\t" + map.getValue().getDescription() + "\n");
         }
      }
      if (getModifierList().isEmpty())
      {
         buf.append("No modifiers defined");
      }
      else
      {
         buf.append("Modifiers:\n");
         Iterator i = getModifierList().iterator();
         while (i.hasNext())
         {
            CodeMap map = (CodeMap) i.next();
            buf.append("\t" + map.getCode().getKey() + "\t" + map.getValue().getName()
                  + "\t" + map.getValue().getDescription() + "\n");
         }
      }
      return buf.toString();
   }
   
} // end of CodeMapSet
