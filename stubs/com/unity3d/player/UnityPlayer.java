/*
 * Stand-in for Unity's player class: Unity, the host program, is not rebuilt. It prints each message.
 * Compiled with the SDK and left out of its jar: the game's Unity brings the real class.
 */
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
