package mq.psy.jwatch.core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * CombinationsMasterFile is a combination maps master that combines key codes for a set of data collection master files. <br>
 * @see JWatchFile
 */
public class CombinationsMasterFile extends JWatchFile 
{
	
	/**
	  The codes that replace the codes described in the combinations master. Since they are always either
	  behaviours or modifiers, we can use a CodeMapSet since that already provides useful functions 
	  for getting lists of behaviours and modifiers
    */
   private CodeMapSet combinedCodes;
	/**
	 * The no-argument constructor leaves combinedCodes and replacedCodes null; their getters
	 * create them on first use.
	 */
	private FocalMasterFile fmf = new FocalMasterFile();
	private Hashtable replacedCodes;

   /**
     Adds a replaced code to list of codes that may be combined using the specified combined code
     @param combined the code used to combine
     @param replaced the code to replace
    */
   public void addReplacedCode (Code combined, Code replaced)
   {
      // The table is keyed on Code objects, so lookups depend on Code's equality and hashing. A
      // replaced code added twice is listed twice.
      ArrayList replacedList = (ArrayList) getReplacedCodes().get(combined);
      if (replacedList == null)
      {
         replacedList = new ArrayList(); // add list
         getReplacedCodes().put(combined, replacedList);
      }
      replacedList.add(replaced);
   }
	
	public CombinationsMasterFile()
	{
		super();
	}

   /**
     Create a new combined master file with the specified FocalMasterFile
     @param f the FocalMasterFile
    */
   public CombinationsMasterFile (FocalMasterFile f)
   {
      super();
      combinedCodes = new CodeMapSet();
      fmf = f;
      replacedCodes = new Hashtable();
   }

   public String getAbbreviatedTypeName()
   {
      return " Combinations Master";
   }

   /**
     Returns the list of combined codes, sorted by key
     @return List of the combined code maps
   */
   public List getCombinedCodes () 
   {
      return getCombinedCodesMapSet().getSortedMaps();
   }
   
   /**
     Get the list of codes that make up the combined codes to replace.
     @return CodeMapSet
    */
   public CodeMapSet getCombinedCodesMapSet ()
   {
      if (combinedCodes == null)
      {
         combinedCodes = new CodeMapSet();
      }
      return combinedCodes;
   }

	public FocalMasterFile getFocalMasterFile() 
   {
		return fmf;
	}
	
   /**
     Returns the Hashtable keyed on combined Code, each mapping to the list of codes
     that the combined code is to replace.
     @return Hashtable
    */
   public Hashtable getReplacedCodes ()
   {
      if (replacedCodes == null)
      {
         replacedCodes = new Hashtable();
      }
      return replacedCodes;
   }
   
   /**
     Returns the codes that are going to be replaced by the specified combined code.
     @param c the combined code for which to get the codes that will be replaced
     @return String containing the comma delimited list of replaced codes
    */
   public String getReplacedStringFor (Code c)
   {
      String result = "";
      Object o = getReplacedCodes().get(c);
      if (o != null)
      {
         ArrayList replacedCodes = (ArrayList) o;
         if (replacedCodes.size () > 0)
         {
            int totalSize = replacedCodes.size();
            // Capacity assumes about three characters per code. Codes A and B give "A, B", and a
            // missing or empty list gives "".
            StringBuffer buf = new StringBuffer (totalSize * 3);
            for (int i = 0; i < totalSize; i++)
            {
               if (i > 0)
               {
                  buf.append (", ");
               }
               Code code = (Code) replacedCodes.get(i);
               buf.append(code.getKey());
            }
            result = buf.toString();
         }
      }
      return result;
   }
   
   /**
     Get the combinations map that maps ALL single replaced codes to their corresponding combined
     codes. Warning! This method relies on getReplacedCodes() being fully populated to make its 
     combinations, so what you get always depends on what is currently in the replaced codes
     Hashtable at the time this method is called.
     @return Hashtable with single replaced code/combined code mappings
    */
   public Hashtable getReplacementMap ()
   {
      // A code listed under several combined codes maps to whichever combined code is enumerated
      // last, and Hashtable gives no fixed enumeration order.
      final Hashtable replacementMap = new Hashtable();
      final Hashtable replacementTable = getReplacedCodes();
      
      Enumeration enumeration = replacementTable.keys();
      while (enumeration.hasMoreElements())
      {
         final Code combinedCode = (Code) enumeration.nextElement();
         // Fetch all the codes replaced by the current combined code
         final ArrayList datCodes = (ArrayList) replacementTable.get(combinedCode);
         for (int i = 0; i < datCodes.size(); i++)
         {
            final Code c = (Code) datCodes.get(i);
            // Store the mapping of this code to its combined analogue
            replacementMap.put(c, combinedCode);
         }
      }
      return replacementMap;
   }
   
   /**
     Returns the name and description of this file type in a human readable form
     @return String describing this file type
    */
   public String getTypeName ()
   {
      return "Combinations Master File";
   }

   public void setFocalMasterFile (FocalMasterFile anFMF)
   {
		fmf = anFMF;
	}

   /**
     Returns focal master file that has been constructed to use for a combined focal master.
     Replaced codes are removed and the combined codes are added in their place.
     @return FocalMasterFile combined focal master representation.
    */
   public FocalMasterFile toFocalMasterFile () 
   {
      // Codes are copied before combining because doCombinedCodeMaps removes maps from, and adds
      // maps to, the new focal master.
      final FocalMasterFile newFMF = new FocalMasterFile();

      // Copy contents of old FMF structure
      final FocalMasterFile oldFMF = getFocalMasterFile();

      newFMF.setCountUp(oldFMF.isCountUp());
      newFMF.setDuration(oldFMF.getDuration());
      newFMF.setNotes(oldFMF.getNotes());
      newFMF.setSupplementaryInfo(oldFMF.getSupplementaryInfo());

      // copy question contents to new FMF
      Iterator i = oldFMF.getQuestions().iterator();
      // set replaces existing slots, so the new focal master's question list must already hold at
      // least as many entries as the old one. Otherwise set throws IndexOutOfBoundsException.
      int count = 0;
      while (i.hasNext())
      {
         newFMF.getQuestions().set(count, i.next());
         count++;
      }

      // Copy over all the code maps
      cloneCodeMaps(oldFMF, newFMF);

      // Replace the replaced codes with the map for each combined code
      doCombinedCodeMaps (newFMF);

      return newFMF;
   }

   /**
    * Copies only behaviours and then modifiers. A map that is neither is not copied. Each new map
    * is built from the source map's Code and value.
    */
   protected void cloneCodeMaps (FocalMasterFile fromFMF, FocalMasterFile toFMF)
   {
      // Copy behaviour code maps
      List behaviours = fromFMF.getCodes().getBehaviourList();
      Iterator behaviourIterator = behaviours.iterator();
      while (behaviourIterator.hasNext())
      {
         CodeMap cm = (CodeMap) behaviourIterator.next();  // add a new map with the same code and value
         Code c = cm.getCode();
         Behaviour b = (Behaviour) cm.getValue();
         CodeMap m = new CodeMap(c, b);
         toFMF.getCodes().addMap(m);
      }

      // Copy modifier code maps
      List modifiers = fromFMF.getCodes().getModifierList();
      Iterator modifierIterator = modifiers.iterator();
      while (modifierIterator.hasNext())
      {
         CodeMap cm = (CodeMap) modifierIterator.next();  // add a new map with the same code and value
         Code c = cm.getCode();
         Modifier m = (Modifier) cm.getValue();
         CodeMap map = new CodeMap(c, m);
         toFMF.getCodes().addMap(map);
      }
   }
         
   /**
     Works through replaced codes, deleting the codemap entries in the fmf for each code that is 
     replaced by a combined code and adding those combined codes to the fmf with the descriptive value from 
     the combined.
     @param fmf the focal master to perform the combination on
    */
   private void doCombinedCodeMaps (FocalMasterFile fmf)
   {  
      // Now scan through the replaced codes list, removing a) the keys of replaced codes from the CodeMapSet
      // and b) adding a new map to a corresponding combined code
      Hashtable replacedKeyCodes = getReplacedCodes(); // code combined -> codes being replaced
      Enumeration enumeration = replacedKeyCodes.keys();
      while (enumeration.hasMoreElements())
      {
         int bCount = 0;
         int mCount = 0;
         Code combinedCode = (Code) enumeration.nextElement();
         // determine if combined code is a behaviour or modifier later by seeing what type replaced codes are
         ArrayList replacedList = (ArrayList) replacedKeyCodes.get(combinedCode);
         // A combined code with an empty replaced list is skipped and is not added to the focal
         // master.
         if (replacedList.size() > 0)
         {
            // Scan replaced list and remove these codes from the fmf
            Iterator i = replacedList.iterator();
            while (i.hasNext())
            {
               Code c = (Code) i.next();
               // Replaced codes absent from the focal master are neither removed nor counted
               // toward the behaviour or modifier decision.
               if (fmf.getCodes().contains (c.getKey()))
               {
                  // get the map & pass it on so that the removal event is fired
                  if (fmf.getCodes().mapFor(c).isBehaviour())
                  {
                     bCount++;
                  }
                  else
                  {
                     mCount++;
                  }
                  final CodeMap cm = fmf.getCodes().mapFor(c);
                  fmf.getCodes().removeMap(cm);
               }
            }
            // the combined code is a modifier only if the replaced codes found were all modifiers
            boolean isBehaviourCode = (bCount > 0) || (mCount == 0 && bCount == 0);
            addCombinedCodeToFocalMaster (combinedCode, fmf, isBehaviourCode);
         }
      }
   }

   /**
     Adds the specified combined code to the specified FMF, creating both a Code and CodeDescription object
     to represent it.
     @param combinedCode the combined code to add
     @param fmf the focal master to add to
     @param isBehaviourCode if true, the code will be added as a behaviour, otherwise as a modifier
    */
   private void addCombinedCodeToFocalMaster (Code combinedCode, FocalMasterFile fmf, boolean isBehaviourCode)
   {
         // combinedCodes must hold a map for this code. Only its name is used, and the description
         // is set to "".
         CodeMap combinedMap = getCombinedCodesMapSet().mapFor(combinedCode);
         // addMap ignores a key already present, so any existing map for the combined code is
         // removed first for the new one to take its place.
         if (fmf.getCodes().contains(combinedCode))
         {
            // Delete the existing mapping for this code
            CodeMap cm = fmf.getCodes().mapFor(combinedCode);
            fmf.getCodes().removeMap(cm);
         }
         
         // now add back in the new code with the relevant type
         CodeDescription cDescr;
         if (isBehaviourCode)
         {
            cDescr = new Behaviour();
         }
         else
         {
            cDescr = new Modifier();
         }
         cDescr.setName (combinedMap.getValue().getName());
         cDescr.setDescription("");
         CodeMap replacementMap = new CodeMap (combinedCode, cDescr);
         fmf.getCodes().addMap(replacementMap);
      }

   
   /**
     Splits a string of codes separated by whitespace or commas into a list of Code objects.
     @param replacedCodes the string of codes
     @return ArrayList of Code objects, empty if the string is empty
    */
   public ArrayList getCodesList (String replacedCodes)
   {
      ArrayList result = new ArrayList();
      // An empty string gives an empty list, and null throws NullPointerException. "A, B\tC" gives
      // A, B and C, and runs of delimiters yield no empty codes.
      if (replacedCodes.length() > 0)
      {
         final StringTokenizer st = new StringTokenizer (replacedCodes, " \t\n\f\r,");
         while (st.hasMoreTokens())
         {
            String code = st.nextToken();
            Code c = new Code(code);
            result.add(c);
         }
      }
      return result;
   }
   
   public boolean isDirty()
   {
      return super.isDirty();
   }

   /**
    * @return the path of the combined focal master corresponding to this combinations master.  If this
    * combinations master exists on the filesystem, then it is its path with "c" prefixed to the base name
    * and the focal master extension in place of its own.  Otherwise it is "combined" followed by the
    * focal master extension.
    */
   public String combinedFocalMasterPath()
   {
      final String fmfExtension = FMFLoadSaver.getFileFormat().getExtension();
      String result = "combined" + fmfExtension;
      if (exists())
      {
         String baseName = getCurrentBaseName();
         // The base name must end with this file's extension. "name" plus that extension becomes
         // "cname" plus the focal master extension, placed in the same folder.
         baseName = baseName.substring(0, baseName.lastIndexOf(getFormat().getExtension()));
         baseName = "c" + baseName + fmfExtension;
         result = getFileHandle().getParent() + File.separator + baseName;
      }
      return result;
   }
} // end of CombinationsMasterFile
