package com.rnfs;

import com.facebook.react.shell.MainReactPackage;

/**
 * Stand-in for react-native-fs's package, whose native side only runs with the JavaScript engine on a device: a
 * package that registers nothing.
 */
public class RNFSPackage extends MainReactPackage {
}
