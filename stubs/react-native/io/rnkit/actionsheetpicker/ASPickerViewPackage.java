package io.rnkit.actionsheetpicker;

import com.facebook.react.shell.MainReactPackage;

/**
 * Stand-in for the action sheet picker's package, whose native side only runs with the JavaScript engine on a device: a
 * package that registers nothing.
 */
public class ASPickerViewPackage extends MainReactPackage {
}
