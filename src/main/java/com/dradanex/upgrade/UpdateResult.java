/*
 * Holds one server update offer (download URL, force flag, version name, description) and makes it
 * Parcelable, so it can travel as an intent extra to NewVersionActivity.
 */
package com.dradanex.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateResult implements Parcelable {

    private String downloadUrl;// 下载地址
    private int updateForce;//0代表正常升级，1代表强制升级
    private String latestVersion;//新版本versionName
    private String updateDesc;//升级描述

    public UpdateResult() {

    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one without the other
     * mixes up the fields.
     */
    protected UpdateResult(Parcel in) {
        downloadUrl = in.readString();
        updateForce = in.readInt();
        latestVersion = in.readString();
        updateDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeInt(updateForce);
        dest.writeString(latestVersion);
        dest.writeString(updateDesc);
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getUpdateForce() {
        return updateForce;
    }

    public void setUpdateForce(int updateForce) {
        this.updateForce = updateForce;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getDesc() {
        return updateDesc;
    }

    public void setDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * getParcelableExtra in NewVersionActivity rebuilds the object through this creator.
     */
    public static final Creator<UpdateResult> CREATOR = new Creator<UpdateResult>() {
        @Override
        public UpdateResult createFromParcel(Parcel in) {
            return new UpdateResult(in);
        }

        @Override
        public UpdateResult[] newArray(int size) {
            return new UpdateResult[size];
        }
    };
}
