// A plain stand-in for the Windows look and feel, which is not to be had here: it is the Metal
// look and feel under the Windows name, so that LNF=windows starts.
package com.sun.java.swing.plaf.windows;

public class WindowsLookAndFeel extends javax.swing.plaf.metal.MetalLookAndFeel {
}
