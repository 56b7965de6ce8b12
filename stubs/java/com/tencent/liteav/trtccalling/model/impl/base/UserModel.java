// Stand-in for TRTCCalling's UserModel (a call participant).
package com.tencent.liteav.trtccalling.model.impl.base;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String userId;
    public String userName;
    public String userAvatar;
}
