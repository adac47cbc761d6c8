// A plain stand-in for the Mac look and feel, which is not to be had here: it is the Metal look
// and feel under the Mac name, so that LNF=mac starts.
package com.sun.java.swing.plaf.mac;

public class MacLookAndFeel extends javax.swing.plaf.metal.MetalLookAndFeel {
}
