// Stand-in for Fabric (io.fabric.sdk.android), the analytics SDK's entry point. Fabric is never
// set up in this build, so j() (whether it is initialized) is always false.
package io.fabric.sdk.android;

public class Fabric {

    public static boolean j() {
        return false;
    }
}
