/*
 * Stand-in for the Windows look and feel that only Windows builds of the JDK ship. It is the Metal
 * look and feel under the Windows class name, so Settings > Look and Feel > Windows and a saved
 * GUI_LOOK_AND_FEEL of this class can be installed on other systems.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel{
}
