package com.brentvatne.react;

import com.facebook.react.shell.MainReactPackage;

/**
 * Stand-in for react-native-video's package, whose native side only runs with the JavaScript engine on a device: a
 * package that registers nothing.
 */
public class ReactVideoPackage extends MainReactPackage {
}
