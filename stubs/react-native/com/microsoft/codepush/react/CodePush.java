package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.shell.MainReactPackage;

/**
 * Stand-in for CodePush, which fetches JavaScript bundle updates from its service: no update is
 * fetched, the app runs the bundle it ships, and the package registers nothing.
 */
public class CodePush extends MainReactPackage {

    public CodePush(String deploymentKey, Context context, boolean isDebugMode) {
    }

    public static String getJSBundleFile() {
        return "assets://index.android.bundle";
    }
}
