// Stand-in for PictureSelector 2.x's PictureSelectorUIStyle (the picker UI is not shown here).
package com.luck.picture.lib.style;

public class PictureSelectorUIStyle {
    public static PictureSelectorUIStyle ofDefaultStyle() {
        return new PictureSelectorUIStyle();
    }

    public static PictureSelectorUIStyle ofSelectNumberStyle() {
        return new PictureSelectorUIStyle();
    }
}
