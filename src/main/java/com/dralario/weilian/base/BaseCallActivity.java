/*
 * Shows throttled toasts when a TRTC call reports poor network quality, either for the local user
 * or for the first remote user. Subclasses feed quality reports into updateNetworkQuality, which
 * checks the local side first. Each side keeps its own last-shown time, so a toast for one side
 * does not hold back the other. UserInfo is a plain serializable holder for a call participant.
 */
package com.dralario.weilian.base;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dralario.weilian.R;
import com.tencent.trtc.TRTCCloudDef;

import java.io.Serializable;
import java.util.List;

/**
 * @des TRTC 通话基类: 用于增加网络异常的提示
 */
public class BaseCallActivity extends AppCompatActivity {
    /**
     * Five seconds in milliseconds; a side's toast repeats only when more than this has passed
     * since its last one.
     */
    private static final int     MIN_DURATION_SHOW_LOW_QUALITY = 5 * 1000;

    private long mSelfLowQualityTime;
    private long mOtherPartyLowQualityTime;

    public static class UserInfo implements Serializable {
        public String userId;
        public String userAvatar;
        public String userName;

        @Override
        public String toString() {
            return "UserInfo{" +
                    "userId='" + userId + '\'' +
                    ", userAvatar='" + userAvatar + '\'' +
                    ", userName='" + userName + '\'' +
                    '}';
        }
    }

    protected void updateNetworkQuality(TRTCCloudDef.TRTCQuality local, List<TRTCCloudDef.TRTCQuality> remoteArray) {
        if (isLowQuality(local)) {
            updateLowQualityTip(true);
        } else if (!remoteArray.isEmpty() && isLowQuality(remoteArray.get(0))) {
            updateLowQualityTip(false);
        }
    }

    private boolean isLowQuality(TRTCCloudDef.TRTCQuality quality) {
        if (quality == null) {
            return false;
        }
        // Only quality values 5 and 6 count as low; a null report never does.
        return quality.quality == 5 || quality.quality == 6;
    }

    private void updateLowQualityTip(boolean isSelf) {
        long currentTimestamp = System.currentTimeMillis();
        if (isSelf) {
            // Both timestamps start at 0, so the first low report for each side always shows a
            // toast.
            if (currentTimestamp - mSelfLowQualityTime > MIN_DURATION_SHOW_LOW_QUALITY) {
                Toast.makeText(this, R.string.trtccalling_self_network_low_quality, Toast.LENGTH_SHORT).show();
                mSelfLowQualityTime = currentTimestamp;
            }
        } else {
            if (currentTimestamp - mOtherPartyLowQualityTime > MIN_DURATION_SHOW_LOW_QUALITY) {
                Toast.makeText(this, R.string.trtccalling_other_party_network_low_quality, Toast.LENGTH_SHORT).show();
                mOtherPartyLowQualityTime = currentTimestamp;
            }
        }
    }
}
