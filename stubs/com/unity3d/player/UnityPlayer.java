/* Stand-in for Unity, the host program, not rebuilt: prints each message. Left out of the jar. */
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only prints the call, whereas Unity calls the named method on the named GameObject with
        // the message.
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
