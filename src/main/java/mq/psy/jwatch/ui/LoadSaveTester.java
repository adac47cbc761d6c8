/*
 * Round-trips files for a list of JWatchFile classes: for each class it asks the user for a file
 * in that class's format, loads it into a fresh instance and saves it again beside the original,
 * printing each step to the console. A cancelled choice, a failed instantiation or a failed load
 * skips to the next class. One shared instance is kept in a static field, and the constructor
 * registers itself there, so the most recently constructed tester is the current one.
 */
package mq.psy.jwatch.ui;

import java.util.Iterator;
import java.util.List;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import mq.psy.jwatch.admin.JWatchApp;
import mq.psy.jwatch.core.JWatchFile;
import mq.psy.jwatch.core.LoadSaveBroker;
import mq.psy.jwatch.core.LoadSaveException;
import mq.psy.jwatch.core.LoadSaveOption;
import mq.psy.jwatch.util.FileFormat;
import mq.psy.jwatch.util.FileFormatFilter;

public class LoadSaveTester {

  protected static LoadSaveTester current;

  public LoadSaveTester() {
    setCurrent(this);
  }

  public static void setCurrent(LoadSaveTester tester) {
    current = tester;
  }

  public static LoadSaveTester getCurrent() {
    // Created lazily; the constructor itself sets current, so the new instance needs no assignment
    // here.
    if (current == null) {
      new LoadSaveTester();
    }
    return current;
  }

  public void run(Component parent, List classes) {
    Iterator i = classes.iterator();
    JWatchFile subject = null;
    while (i.hasNext()) {
      Class testClass = (Class) i.next();
      FileFormat fmt = LoadSaveBroker.getformatFor(testClass);
      File loadFile = null;
      loadFile = getSelectedFileName(parent, fmt);
      if (loadFile == null) {
        continue;
      }
      System.out.println("loadFileName= " + loadFile.getName());
      // Example: a.txt in directory d is saved as saveda.txt in d.
      String saveFileName = loadFile.getParent() + File.separator + "saved" +
          loadFile.getName();
      System.out.println("saveFileName= " + saveFileName);
      File saveFile = new File(saveFileName);
      try {
        // newInstance needs an accessible no-argument constructor; otherwise the error is printed
        // and the class is skipped.
        subject = (JWatchFile) testClass.newInstance();
      }
      catch (Exception e) {
        e.printStackTrace();
        continue;
      }
      LoadSaveOption option = new LoadSaveOption(subject, fmt, loadFile);
      try {
        LoadSaveBroker.load(option);
        System.out.println("It loads successfully!");
      }
      catch (LoadSaveException e) {
        System.out.println(e.getMessage());
        continue;
      }
      // Saves the same loaded subject in the same format, only to the new file.
      option = new LoadSaveOption(subject, fmt, saveFile);
      try {
        LoadSaveBroker.save(option);
        System.out.println("It saves successfully!");
      }
      catch (LoadSaveException e) {
        System.out.println(e.getMessage());
      }
    }
  }

  /**
   Get a file for the dialog to open. Override in subclasses to provide
   specific FileFormatFilter or other FileFilter.
   @return File selected, null if user cancels
   */
  protected File getSelectedFileName(Component parent, FileFormat fmt) {
    File result = null;
    String selectionDir = JWatchApp.getCurrent().getSelectionPath();
    JFileChooser fc = new JFileChooser(selectionDir);
    fc.setDialogTitle("Load " + fmt.getName());
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.setFileFilter(new FileFormatFilter(fmt));
    int returnVal = fc.showOpenDialog(parent);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      result = fc.getSelectedFile();
      // Stores the chosen path so the next chooser, for this or any later class, starts there.
      JWatchApp.getCurrent().setSelectionPath(result.getAbsolutePath());
    }
    return result;
  }
}
