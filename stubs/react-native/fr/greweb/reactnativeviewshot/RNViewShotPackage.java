package fr.greweb.reactnativeviewshot;

import com.facebook.react.shell.MainReactPackage;

/**
 * Stand-in for react-native-view-shot's package, whose native side only runs with the JavaScript engine on a device: a
 * package that registers nothing.
 */
public class RNViewShotPackage extends MainReactPackage {
}
