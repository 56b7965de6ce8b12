/*
 * Static helpers shared across the app. They cover view visibility, input checks, MIME types,
 * cached voice files, and clipboard copying. Others format message previews and durations through
 * ResourceUtils strings. They also sort contacts and city codes into letter groups using a lazily
 * built, shared ICU pinyin transliterator.
 */
package com.dralario.weilian.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.icu.text.Transliterator;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.ui.contact.model.ContactGroup;
import com.dralario.weilian.ui.mine.model.CityCode;
import com.dralario.weilian.ui.mine.model.CityCodeGroup;
import com.luck.picture.lib.style.PictureSelectorUIStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Utils {
    /**
     * Built on first use in ToPinyinAndGetFirstChar and reused afterwards. Access to it is guarded
     * by the Utils class lock.
     */
    private static Transliterator pinyin;

    private Utils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static void hideView(View... views) {
        // Null entries are skipped. GONE also removes the view from layout, unlike INVISIBLE.
        for (View view : views) {
            if (view != null) view.setVisibility(View.GONE);
        }
    }

    public static void showView(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isEditTextEmpty(EditText editText) {
        // Whitespace-only text counts as empty, as does a null EditText.
        return editText == null || TextUtils.isEmpty(editText.getText().toString().trim());
    }

    public static String getMimeType(File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        // The extension is lowercased so "PDF" matches like "pdf". Files with no extension or an
        // unknown one get application/octet-stream.
        String type = TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        return type == null ? "application/octet-stream" : type;
    }

    /** 语音缓存文件名：链接最后一段 */
    public static String getVoiceFileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        // Falls back to the url's hashCode as a decimal string, or "0" for a null url, so the name
        // is never empty.
        return TextUtils.isEmpty(name) ? String.valueOf(url == null ? 0 : url.hashCode()) : name;
    }

    /** 已缓存的语音用本地文件，否则用链接 */
    public static Uri getVoiceUri(String url) {
        // Looks in the same externalCacheDir/voice folder and under the same file name that
        // getVoiceFileName derives.
        File file = new File(MyApplication.getApplication().getExternalCacheDir() + "/voice/", getVoiceFileName(url));
        return file.exists() ? Uri.fromFile(file) : Uri.parse(url);
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** 聊天选图（多选，显示序号） */
    public static PictureSelectorUIStyle picSelectorUiStyle() {
        return PictureSelectorUIStyle.ofSelectNumberStyle();
    }

    /** 选头像/图标（单选） */
    public static PictureSelectorUIStyle iconSelectorUiStyle() {
        return PictureSelectorUIStyle.ofDefaultStyle();
    }

    public static boolean isBrandHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND)
                || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** 可转发的消息：文字、引用、图片、文件、视频 */
    public static boolean enableForward(int msgType) {
        return msgType == 10000 || msgType == 10031 || msgType == 10001 || msgType == 10035 || msgType == 10036;
    }

    public static int getFileIcon(String fileName) {
        String ext = fileName == null || fileName.lastIndexOf('.') < 0 ? ""
                : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "doc":
            case "docx":
                return R.drawable.ic_file_doc;
            case "xls":
            case "xlsx":
                return R.drawable.ic_file_xls;
            case "ppt":
            case "pptx":
                return R.drawable.ic_file_ppt;
            case "pdf":
                return R.drawable.ic_file_pdf;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.ic_file_zip;
            default:
                return R.drawable.ic_file_other;
        }
    }

    public static int parseSafeStringToInt(String s) {
        // A null, blank or non-integer string gives 0: " 42 " gives 42, "4.2" gives 0.
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 拼音首字母（大写 A-Z），其他为 # */
    public static String ToPinyinAndGetFirstChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return "#";
        }
        String first = text.substring(0, 1);
        // Only the first character is converted, and only if it lies in the basic CJK ideograph
        // range and the ICU Transliterator exists (API 24+). Below that, a Chinese first character
        // falls to "#".
        if (first.charAt(0) >= 0x4e00 && first.charAt(0) <= 0x9fa5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            synchronized (Utils.class) {
                if (pinyin == null) {
                    // Han-Latin gives toned pinyin and Latin-ASCII strips the accents, so "北"
                    // becomes "bei" and the result is "B".
                    pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                first = pinyin.transliterate(first);
            }
        }
        char c = Character.toUpperCase(first.isEmpty() ? '#' : first.charAt(0));
        // Digits, symbols and anything else that does not start with A to Z become "#". "abc"
        // gives "A".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** 阅后即焚时长：10秒、1分钟、1小时 */
    public static String formatSec(int seconds) {
        // The largest unit that divides evenly wins: 7200 gives 2 hours, 120 gives 2 minutes, and
        // 90 stays 90 seconds.
        if (seconds >= 3600 && seconds % 3600 == 0) {
            return ResourceUtils.getString(R.string.args_hour, seconds / 3600);
        }
        if (seconds >= 60 && seconds % 60 == 0) {
            return ResourceUtils.getString(R.string.args_minute, seconds / 60);
        }
        return ResourceUtils.getString(R.string.args_second, seconds);
    }

    /** 语音时长：12" 或 1'05" */
    public static String millSecConvertMinSec(int ms) {
        int sec = ms / 1000;
        // 65000 ms gives 1'05" and 12345 ms gives 12". Leftover milliseconds are truncated.
        return sec >= 60 ? String.format(Locale.ROOT, "%d'%02d\"", sec / 60, sec % 60) : sec + "\"";
    }

    /** 锁定时长：5分钟、1小时 */
    public static String millSecConvertHourMin(int ms) {
        int minutes = ms / 60000;
        // Shows whole hours only when the minutes divide by 60: 3600000 ms gives 1 hour, 5400000
        // ms gives 90 minutes.
        return minutes >= 60 && minutes % 60 == 0 ? ResourceUtils.getString(R.string.args_hour, minutes / 60)
                : ResourceUtils.getString(R.string.args_minute, minutes);
    }

    /** 密码 6-20 位，不符合时提示 */
    public static boolean checkPassword(String password) {
        // Length is counted in chars. Showing the toast is a side effect of every failed check.
        if (password == null || password.length() < 6 || password.length() > 20) {
            ToastUtils.showCenter(R.string.toast_password_invalid);
            return false;
        }
        return true;
    }

    /** 光标默认隐藏，点击输入框后显示 */
    public static void editCursorHideDefault(EditText editText) {
        editText.setCursorVisible(false);
        // Returning false leaves the touch to the EditText's own handling, so focus and cursor
        // placement still work. This replaces any touch listener set earlier.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                editText.setCursorVisible(true);
            }
            return false;
        });
    }

    public static List<CityCodeGroup> groupingCityCodes(List<CityCode> cityCodes) {
        // LinkedHashMap keeps groups in the order their letter first appears, not alphabetical,
        // and keeps input order inside each group. For example, 上海, 北京, 深圳 gives S[上海, 深圳] then
        // B[北京].
        Map<String, List<CityCode>> map = new LinkedHashMap<>();
        for (CityCode cityCode : cityCodes) {
            String letter = ToPinyinAndGetFirstChar(cityCode.getName());
            if (!map.containsKey(letter)) map.put(letter, new ArrayList<>());
            map.get(letter).add(cityCode);
        }
        List<CityCodeGroup> result = new ArrayList<>();
        for (Map.Entry<String, List<CityCode>> entry : map.entrySet()) {
            result.add(new CityCodeGroup(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    public static List<ContactGroup> groupingContact(List<Contact> contacts) {
        Map<String, List<Contact>> map = new LinkedHashMap<>();
        for (Contact contact : contacts) {
            // Groups by getLetter() rather than a name; an empty value falls into "#".
            String letter = ToPinyinAndGetFirstChar(contact.getLetter());
            if (!map.containsKey(letter)) map.put(letter, new ArrayList<>());
            map.get(letter).add(contact);
        }
        List<ContactGroup> result = new ArrayList<>();
        for (Map.Entry<String, List<Contact>> entry : map.entrySet()) {
            result.add(new ContactGroup(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    /** 是否含英文字母 */
    public static boolean isStringContainsWords(String s) {
        // (?s) lets .* cross line breaks; matches() must consume the whole string, so the wrapping
        // .* allows the letter anywhere.
        return s != null && s.matches("(?s).*[a-zA-Z].*");
    }

    /** 会话列表/通知里显示的消息内容 */
    public static String getContentByChatType(int msgType, String content) {
        switch (msgType) {
            case 10001:
                return ResourceUtils.getString(R.string.msg_type_image);
            case 10027:
                return ResourceUtils.getString(R.string.msg_type_voice);
            case 10036:
                return ResourceUtils.getString(R.string.msg_type_video);
            case 10035:
                return ResourceUtils.getString(R.string.msg_type_file);
            case 10028:
            case 10029:
            case 10030:
                return ResourceUtils.getString(R.string.msg_type_voice_call);
            case 10025:
                // Falls back to a generic label when no text is present.
                return TextUtils.isEmpty(content) ? ResourceUtils.getString(R.string.burn_after_reading_message) : content;
            case 10000:
            case 10031:
                return content == null ? "" : content;
            case 10013:
            case 10022:
            case 10023:
            case 10024:
                // 系统提示（邀请、成为好友、公告、撤回）：提示文字，%s（名字）略去
                return content == null ? "" : content.replaceAll(" ?%s ?", " ").trim();
            default:
                return ResourceUtils.getString(R.string.msg_type_unknown);
        }
    }

    /** 按语言（zh/en）包装 Context */
    public static Context attachBaseContext(Context context, String language) {
        // Works on a copy of the configuration, so the original context's resources are left
        // unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Only "en" (any case) selects English; anything else, null included, gives Simplified
        // Chinese.
        configuration.setLocale("en".equalsIgnoreCase(language) ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE);
        return context.createConfigurationContext(configuration);
    }

    public static void removeViewFormParent(View view) {
        // A view with no parent, or a parent that is not a ViewGroup, is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
