package com.cmcewen.blurview;

import com.facebook.react.shell.MainReactPackage;

/**
 * Stand-in for react-native-blur's package, whose native side only runs with the JavaScript engine on a device: a
 * package that registers nothing.
 */
public class BlurViewPackage extends MainReactPackage {
}
