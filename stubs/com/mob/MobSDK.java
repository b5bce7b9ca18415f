// Stand-in for ShareSDK / Mob (not served by any registry): Mob's privacy-policy consent call.
// The stand-ins send no data anywhere, so there is nothing for the consent to allow.
package com.mob;

public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
