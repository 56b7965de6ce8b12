// Stand-in for Umeng/Agoo push's Huawei channel: never registered here.
package org.android.agoo.huawei;

public class HuaWeiRegister {
    public static boolean isChannelRegister = false;
}
