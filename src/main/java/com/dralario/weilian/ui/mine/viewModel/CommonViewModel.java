/*
 * Sends the app's settings, note, note-category, upload, update-check and other requests through
 * one CommonDataSource and publishes each outcome on a MutableLiveData field for observers. Each
 * public request method builds a MyDisposableSubscriber, subscribes it to the data source's stream
 * after compose(transToMain()), and registers it with add under a string key; cancelUploadFile
 * later calls remove with the same key. Every result field is created lazily by a public accessor
 * of the same name, but the callbacks write to the field itself, so an observer must call the
 * accessor before the matching request is started. Most requests post the whole response from both
 * onSuccess and onFail and post null from onError, so null means the stream errored. The uploads,
 * requestExpression and the two token calls follow their own rules, described where they are
 * defined.
 */
package com.dralario.weilian.ui.mine.viewModel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.base.viewmodel.BaseViewModel;
import com.dralario.weilian.base.viewmodel.MyDisposableSubscriber;
import com.dralario.weilian.ui.chat.model.CountResponse;
import com.dralario.weilian.ui.chat.model.LocalFileMessage;
import com.dralario.weilian.ui.chat.model.LocalImageMessage;
import com.dralario.weilian.ui.mine.model.CategoryNoteListResponse;
import com.dralario.weilian.ui.mine.model.Note;
import com.dralario.weilian.ui.mine.model.NoteCategories;
import com.dralario.weilian.ui.mine.model.NoteCategoriesResponse;
import com.dralario.weilian.ui.mine.model.NoteColor;
import com.dralario.weilian.ui.mine.model.NoticeSettings;
import com.dralario.weilian.ui.mine.model.UserSettings;
import com.dralario.weilian.ui.mine.model.dataSource.CommonDataSource;
import com.dradanex.upgrade.UpdateResult;

import org.json.JSONArray;

public class CommonViewModel extends BaseViewModel {
    /**
     * Created on first use by getDataSource and then shared by every request method; nothing in
     * this class clears or replaces it.
     */
    private CommonDataSource dataSource;

    /**
     * Every request method reaches the data source through here instead of reading the field, so
     * the first request of any kind builds the one instance and later requests reuse it.
     */
    private CommonDataSource getDataSource() {
        if (dataSource == null) {
            dataSource = new CommonDataSource();
        }
        return dataSource;
    }

    /**
     * Filled only by uploadPics, always with the same LocalImageMessage object the caller passed
     * in, whether or not the upload worked; this class never posts null here.
     */
    private MutableLiveData<LocalImageMessage> uploadPicResult;

    /**
     * Lazily creates the field on first call; uploadPics writes to the field directly, so this
     * must have been called before uploadPics or its callbacks have nothing to post to.
     */
    public MutableLiveData<LocalImageMessage> uploadPicsResult() {
        if (uploadPicResult == null) {
            uploadPicResult = new MutableLiveData<>();
        }
        return uploadPicResult;
    }

    /**
     * Holds the bare String[] unwrapped from requestExpression's response, or null for any
     * failure, so observers get neither a code nor a message.
     */
    private MutableLiveData<String[]> expressionResult;

    public MutableLiveData<String[]> expressionResult() {
        if (expressionResult == null) {
            expressionResult = new MutableLiveData<>();
        }
        return expressionResult;
    }

    /**
     * Filled by uploadFiles with the caller's own LocalFileMessage after the response's code and
     * message, and on success its URL, have been written into it.
     */
    private MutableLiveData<LocalFileMessage> uploadFilesResult;

    public MutableLiveData<LocalFileMessage> uploadFilesResult() {
        if (uploadFilesResult == null) {
            uploadFilesResult = new MutableLiveData<>();
        }
        return uploadFilesResult;
    }

    /**
     * Posted by checkUpdate: the whole response on success or failure, null only when the stream
     * errors.
     */
    private MutableLiveData<BaseResponseBean<UpdateResult>> checkUpdateResult;

    public MutableLiveData<BaseResponseBean<UpdateResult>> checkUpdateResult() {
        if (checkUpdateResult == null) {
            checkUpdateResult = new MutableLiveData<>();
        }
        return checkUpdateResult;
    }


    /**
     * Posted by requestUserSettings; a non-null value carries the server's own status, null means
     * the request errored before any answer arrived.
     */
    private MutableLiveData<BaseResponseBean<UserSettings>> userSettingsResult;

    public MutableLiveData<BaseResponseBean<UserSettings>> userSettingsResult() {
        if (userSettingsResult == null) {
            userSettingsResult = new MutableLiveData<>();
        }
        return userSettingsResult;
    }

    /**
     * Posted by requestNoticeSettings with the same convention: a response on success or failure,
     * null on a stream error.
     */
    private MutableLiveData<BaseResponseBean<NoticeSettings>> noticeSettingsResult;

    public MutableLiveData<BaseResponseBean<NoticeSettings>> noticeSettingsResult() {
        if (noticeSettingsResult == null) {
            noticeSettingsResult = new MutableLiveData<>();
        }
        return noticeSettingsResult;
    }

    /**
     * Shared by updateUserSettings and updateAddMeMethod, so an observer cannot tell from the
     * posted value alone which of the two calls produced it.
     */
    private MutableLiveData<BaseResponseBean<Boolean>> updateUserSettingsResult;

    public MutableLiveData<BaseResponseBean<Boolean>> updateUserSettingsResult() {
        if (updateUserSettingsResult == null) {
            updateUserSettingsResult = new MutableLiveData<>();
        }
        return updateUserSettingsResult;
    }

    /**
     * Field, accessor and the request method below all use the name updateNoticeSettings; Java
     * keeps fields and methods in separate namespaces, and the no-argument accessor and the
     * two-int request are distinct overloads.
     */
    private MutableLiveData<BaseResponseBean<Object>> updateNoticeSettings;

    public MutableLiveData<BaseResponseBean<Object>> updateNoticeSettings() {
        if (updateNoticeSettings == null) {
            updateNoticeSettings = new MutableLiveData<>();
        }
        return updateNoticeSettings;
    }



    /**
     * Posted by offlineTimeDestroySetting; null marks a stream error.
     */
    private MutableLiveData<BaseResponseBean<Integer>> offlineTimeDestroySettingResult;

    public MutableLiveData<BaseResponseBean<Integer>> offlineTimeDestroySettingResult() {
        if (offlineTimeDestroySettingResult == null) {
            offlineTimeDestroySettingResult = new MutableLiveData<>();
        }
        return offlineTimeDestroySettingResult;
    }

    /**
     * Posted by requestNoteColor with the array of NoteColor the server returns, or null on a
     * stream error.
     */
    private MutableLiveData<BaseResponseBean<NoteColor[]>> noteColorArraysResult;

    public MutableLiveData<BaseResponseBean<NoteColor[]>> noteColorArraysResult() {
        if (noteColorArraysResult == null) {
            noteColorArraysResult = new MutableLiveData<>();
        }
        return noteColorArraysResult;
    }


    /**
     * Receives requestNoteCateList results only when that call's keyword was null or empty; calls
     * with a keyword go to searchCateListResult instead.
     */
    private MutableLiveData<BaseResponseBean<NoteCategoriesResponse>> noteCateListResult;

    public MutableLiveData<BaseResponseBean<NoteCategoriesResponse>> noteCateListResult() {
        if (noteCateListResult == null) {
            noteCateListResult = new MutableLiveData<>();
        }
        return noteCateListResult;
    }


    /**
     * Receives requestNoteCateList results only when a non-empty keyword was given, so a plain
     * list and a search can be observed separately.
     */
    private MutableLiveData<BaseResponseBean<NoteCategoriesResponse>> searchCateListResult;

    public MutableLiveData<BaseResponseBean<NoteCategoriesResponse>> searchCateListResult() {
        if (searchCateListResult == null) {
            searchCateListResult = new MutableLiveData<>();
        }
        return searchCateListResult;
    }

    /**
     * Receives requestCateNoteList results for calls with a null or empty keyword.
     */
    private MutableLiveData<BaseResponseBean<CategoryNoteListResponse>> cateNoteListResult;

    public MutableLiveData<BaseResponseBean<CategoryNoteListResponse>> cateNoteListResult() {
        if (cateNoteListResult == null) {
            cateNoteListResult = new MutableLiveData<>();
        }
        return cateNoteListResult;
    }

    /**
     * Receives requestCateNoteList results for calls with a non-empty keyword.
     */
    private MutableLiveData<BaseResponseBean<CategoryNoteListResponse>> cateNoteListSearchResult;

    public MutableLiveData<BaseResponseBean<CategoryNoteListResponse>> cateNoteListSearchResult() {
        if (cateNoteListSearchResult == null) {
            cateNoteListSearchResult = new MutableLiveData<>();
        }
        return cateNoteListSearchResult;
    }

    /**
     * Posted by addNoteCate with the server's NoteCategories response, or null on a stream error.
     */
    private MutableLiveData<BaseResponseBean<NoteCategories>> addNoteCateResult;

    public MutableLiveData<BaseResponseBean<NoteCategories>> addNoteCateResult() {
        if (addNoteCateResult == null) {
            addNoteCateResult = new MutableLiveData<>();
        }
        return addNoteCateResult;
    }

    /**
     * Posted by editCate; same null convention as the other category results.
     */
    private MutableLiveData<BaseResponseBean<NoteCategories>> editCateResult;

    public MutableLiveData<BaseResponseBean<NoteCategories>> editCateResult() {
        if (editCateResult == null) {
            editCateResult = new MutableLiveData<>();
        }
        return editCateResult;
    }

    /**
     * Posted by deleteNoteCate; the data type is Object, so observers use the response's status
     * rather than its data.
     */
    private MutableLiveData<BaseResponseBean<Object>> deleteNoteCateResult;

    public MutableLiveData<BaseResponseBean<Object>> deleteNoteCateResult() {
        if (deleteNoteCateResult == null) {
            deleteNoteCateResult = new MutableLiveData<>();
        }
        return deleteNoteCateResult;
    }

    /**
     * Posted by addNote; null marks a stream error.
     */
    private MutableLiveData<BaseResponseBean<Note>> addNoteResult;
    public MutableLiveData<BaseResponseBean<Note>> addNoteResult() {
        if (addNoteResult == null) {
            addNoteResult = new MutableLiveData<>();
        }
        return addNoteResult;
    }

    /**
     * Posted by editNote; null marks a stream error.
     */
    private MutableLiveData<BaseResponseBean<Note>> editNoteResult;
    public MutableLiveData<BaseResponseBean<Note>> editNoteResult() {
        if (editNoteResult == null) {
            editNoteResult = new MutableLiveData<>();
        }
        return editNoteResult;
    }

    /**
     * Posted by deleteNoteContent; like deleteNoteCateResult it carries Object data.
     */
    private MutableLiveData<BaseResponseBean<Object>> deleteNoteContentResult;
    public MutableLiveData<BaseResponseBean<Object>> deleteNoteContentResult() {
        if (deleteNoteContentResult == null) {
            deleteNoteContentResult = new MutableLiveData<>();
        }
        return deleteNoteContentResult;
    }

    /**
     * Posted by top with its String response.
     */
    private MutableLiveData<BaseResponseBean<String>> topResult;
    public MutableLiveData<BaseResponseBean<String>> topResult() {
        if (topResult == null) {
            topResult = new MutableLiveData<>();
        }
        return topResult;
    }

    /**
     * Posted by requestCount with the server's CountResponse.
     */
    private MutableLiveData<BaseResponseBean<CountResponse>> countResponseContentResult;
    public MutableLiveData<BaseResponseBean<CountResponse>> countResponseContentResult() {
        if (countResponseContentResult == null) {
            countResponseContentResult = new MutableLiveData<>();
        }
        return countResponseContentResult;
    }

    /**
     * Uploads one image and posts the same image object back on every outcome; only an ok response
     * changes it, by storing the returned string through setUrl, so observers must inspect the
     * image itself to learn whether the upload worked.
     */
    public void uploadPics(LocalImageMessage image) {
        MyDisposableSubscriber<String> uploadPicsSubscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                // isOk is checked here as well, so a success callback carrying a null or non-ok
                // response still posts the image, just without a new URL.
                if (result != null && result.isOk()) {
                    image.setUrl(result.getData());
                    uploadPicResult.setValue(image);
                } else {
                    uploadPicResult.setValue(image);
                }
            }

            @Override
            public void onFail(BaseResponseBean<String> result) {
                uploadPicResult.setValue(image);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs before the image is posted, so MyDisposableSubscriber's own
                // error handling happens first; every onError in this class keeps that order.
                super.onError(e);
                uploadPicResult.setValue(image);
            }
        };
        getDataSource().uploadPics(image).compose(transToMain()).subscribe(uploadPicsSubscriber);
        // The key includes the image path, so uploads of images with different paths are
        // registered separately; for a path of /a.jpg the key is request_upload_pics/a.jpg.
        add("request_upload_pics" + image.getPath(), uploadPicsSubscriber);
    }

    /**
     * Mutates the caller's LocalFileMessage in every callback and posts that same object, so the
     * observer reads the outcome from its code, message and URL fields.
     */
    public void uploadFiles(LocalFileMessage localImageMessage) {
        MyDisposableSubscriber<String> uploadFilesSubscriber = new MyDisposableSubscriber<String>() {

            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                // Copies URL, code and message from the response into the message object before
                // posting, so the observer sees exactly what the server returned.
                localImageMessage.setUrl(result.getData());
                localImageMessage.setCode(result.getCode());
                localImageMessage.setMessage(result.getMsg());
                uploadFilesResult.setValue(localImageMessage);
            }


            @Override
            public void onFail(BaseResponseBean<String> result) {
                // A failed response sets code and message but leaves the URL as it was.
                localImageMessage.setCode(result.getCode());
                localImageMessage.setMessage(result.getMsg());
                uploadFilesResult.setValue(localImageMessage);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A stream error sets code 201 and leaves the message untouched, so it may still
                // hold text set by an earlier callback on the same object.
                localImageMessage.setCode(201);
                uploadFilesResult.setValue(localImageMessage);
            }
        };
        getDataSource().uploadFiles(localImageMessage).compose(transToMain()).subscribe(uploadFilesSubscriber);
        // Keyed by file name so cancelUploadFile can find this subscriber again; two uploads
        // sharing a file name share one key.
        add("request_upload_files" + localImageMessage.getFileName(), uploadFilesSubscriber);
    }

    /**
     * Rebuilds the exact key uploadFiles used, with no separator: fileName report.pdf gives
     * request_upload_filesreport.pdf, so the name must equal getFileName() of the uploading
     * message character for character. What remove does to the subscriber is decided in
     * BaseViewModel.
     */
    public void cancelUploadFile(String fileName) {
        remove("request_upload_files" + fileName);
    }

    /**
     * A null on checkUpdateResult marks a stream error; a non-null value is a server answer whose
     * own status tells success from failure.
     */
    public void checkUpdate() {
        MyDisposableSubscriber<UpdateResult> checkUpdateSubscriber = new MyDisposableSubscriber<UpdateResult>() {
            @Override
            public void onSuccess(BaseResponseBean<UpdateResult> result) {
                checkUpdateResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<UpdateResult> result) {
                checkUpdateResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                checkUpdateResult.setValue(null);
            }
        };
        getDataSource().checkUpdate().compose(transToMain()).subscribe(checkUpdateSubscriber);
        // Fixed key: every call to checkUpdate registers under the same string, as do the other
        // single-purpose requests below; what add does with a key already present is decided in
        // BaseViewModel.
        add("request_check_update", checkUpdateSubscriber);
    }

    /**
     * Fetches the user's settings and posts the response, or null on error, to userSettingsResult.
     */
    public void requestUserSettings() {
        MyDisposableSubscriber<UserSettings> requestUserSettingsSubscriber = new MyDisposableSubscriber<UserSettings>() {
            @Override
            public void onSuccess(BaseResponseBean<UserSettings> result) {
                userSettingsResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<UserSettings> result) {
                userSettingsResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                userSettingsResult.setValue(null);
            }
        };
        getDataSource().requestUserSettings().compose(transToMain()).subscribe(requestUserSettingsSubscriber);
        add("request_user_settings", requestUserSettingsSubscriber);
    }

    /**
     * Passes the four int flags to the data source unchanged; no range check is made here, so any
     * value the caller gives is sent.
     */
    public void updateUserSettings(int addFriendFlag, int friendDynamicFlag, int screensLive, int screensShotNotify) {
        MyDisposableSubscriber<Boolean> updateUserSettingsSubscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> result) {
                updateUserSettingsResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> result) {
                updateUserSettingsResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                updateUserSettingsResult.setValue(null);
            }
        };
        getDataSource().updateUserSettings(addFriendFlag, friendDynamicFlag, screensLive, screensShotNotify).compose(transToMain()).subscribe(updateUserSettingsSubscriber);
        add("request_update_user_settings", updateUserSettingsSubscriber);
    }

    /**
     * Posts to the same updateUserSettingsResult as updateUserSettings but registers under its own
     * upper-case key, so both requests can be tracked at once while sharing one output.
     */
    public void updateAddMeMethod(int addMeMethod, int isShow) {
        MyDisposableSubscriber<Boolean> updateUserSettingsSubscriber = new MyDisposableSubscriber<Boolean>() {
            @Override
            public void onSuccess(BaseResponseBean<Boolean> result) {
                updateUserSettingsResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<Boolean> result) {
                updateUserSettingsResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                updateUserSettingsResult.setValue(null);
            }
        };
        getDataSource().updateAddMeMethod(addMeMethod, isShow).compose(transToMain()).subscribe(updateUserSettingsSubscriber);
        add("REQUEST_UPDATE_ADD_ME_METHOD", updateUserSettingsSubscriber);
    }

    /**
     * Fetches notice settings and posts the response, or null on error, to noticeSettingsResult.
     */
    public void requestNoticeSettings() {
        MyDisposableSubscriber<NoticeSettings> noticeSettingsSubscriber = new MyDisposableSubscriber<NoticeSettings>() {

            @Override
            public void onSuccess(BaseResponseBean<NoticeSettings> result) {
                noticeSettingsResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<NoticeSettings> result) {
                noticeSettingsResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                noticeSettingsResult.setValue(null);
            }
        };
        getDataSource().requestNoticeSettings().compose(transToMain()).subscribe(noticeSettingsSubscriber);
        add("request_notice_settings", noticeSettingsSubscriber);
    }

    /**
     * Passes type and status through unchanged and posts to updateNoticeSettings; only the
     * response's status is useful since its data is Object.
     */
    public void updateNoticeSettings(int type, int status) {
        MyDisposableSubscriber<Object> noticeSettingsSubscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> result) {
                updateNoticeSettings.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<Object> result) {
                updateNoticeSettings.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                updateNoticeSettings.setValue(null);
            }
        };
        getDataSource().updateNoticeSettings(type, status).compose(transToMain()).subscribe(noticeSettingsSubscriber);
        add("request_update_notice_settings", noticeSettingsSubscriber);
    }

    /**
     * status is a boxed Integer handed on as is, so a null from the caller reaches the data source
     * unchanged.
     */
    public void offlineTimeDestroySetting(Integer status) {
        MyDisposableSubscriber<Integer> noticeSettingsSubscriber = new MyDisposableSubscriber<Integer>() {
            @Override
            public void onSuccess(BaseResponseBean<Integer> result) {
                offlineTimeDestroySettingResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<Integer> result) {
                offlineTimeDestroySettingResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                offlineTimeDestroySettingResult.setValue(null);
            }
        };
        getDataSource().offlineTimeDestroySetting(status).compose(transToMain()).subscribe(noticeSettingsSubscriber);
        add("request_offline_time_destroy_setting", noticeSettingsSubscriber);
    }

    /**
     * Fetches the NoteColor array used when creating or editing categories and posts it to
     * noteColorArraysResult.
     */
    public void requestNoteColor() {
        MyDisposableSubscriber<NoteColor[]> requestNoteColorSubscriber = new MyDisposableSubscriber<NoteColor[]>() {
            @Override
            public void onSuccess(BaseResponseBean<NoteColor[]> result) {
                noteColorArraysResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<NoteColor[]> result) {
                noteColorArraysResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                noteColorArraysResult.setValue(null);
            }
        };
        getDataSource().requestNoteColor().compose(transToMain()).subscribe(requestNoteColorSubscriber);
        add("request_note_color", requestNoteColorSubscriber);
    }

    /**
     * The keyword captured at call time picks the target LiveData in all three callbacks: keyword
     * null or "" fills noteCateListResult, keyword "red" fills searchCateListResult. page and
     * keyword go to the data source unchanged.
     */
    public void requestNoteCateList(int page, String keyword) {
        MyDisposableSubscriber<NoteCategoriesResponse> requestNoteCateListSubscriber = new MyDisposableSubscriber<NoteCategoriesResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<NoteCategoriesResponse> result) {
                if (TextUtils.isEmpty(keyword)) {
                    noteCateListResult.setValue(result);
                } else {
                    searchCateListResult.setValue(result);
                }
            }

            @Override
            public void onFail(BaseResponseBean<NoteCategoriesResponse> result) {
                if (TextUtils.isEmpty(keyword)) {
                    noteCateListResult.setValue(result);
                } else {
                    searchCateListResult.setValue(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (TextUtils.isEmpty(keyword)) {
                    noteCateListResult.setValue(null);
                } else {
                    searchCateListResult.setValue(null);
                }
            }
        };
        getDataSource().requestNoteCateList(page, keyword).compose(transToMain()).subscribe(requestNoteCateListSubscriber);
        // A plain list and a search both register under request_note_cate_list, even though their
        // results go to different LiveData.
        add("request_note_cate_list", requestNoteCateListSubscriber);
    }

    /**
     * Sends the new category's name and color to the data source; an empty name is not rejected
     * here.
     */
    public void addNoteCate(String name, NoteColor color) {
        MyDisposableSubscriber<NoteCategories> addNoteCateSubscriber = new MyDisposableSubscriber<NoteCategories>() {
            @Override
            public void onSuccess(BaseResponseBean<NoteCategories> result) {
                addNoteCateResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<NoteCategories> result) {
                addNoteCateResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                addNoteCateResult.setValue(null);
            }
        };
        getDataSource().addNoteCate(name, color).compose(transToMain()).subscribe(addNoteCateSubscriber);
        add("request_add_note_cate", addNoteCateSubscriber);
    }

    /**
     * idArray is handed to the data source as built by the caller; an empty array is not rejected
     * here.
     */
    public void deleteNoteCate(JSONArray idArray) {
        MyDisposableSubscriber<Object> deleteNoteCateSubscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> result) {
                deleteNoteCateResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<Object> result) {
                deleteNoteCateResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                deleteNoteCateResult.setValue(null);
            }
        };
        getDataSource().deleteNoteCate(idArray).compose(transToMain()).subscribe(deleteNoteCateSubscriber);
        add("request_delete_notecate", deleteNoteCateSubscriber);
    }

    /**
     * Sends the whole NoteCategories object to the data source and posts the server's returned
     * category, or null on error.
     */
    public void editCate(NoteCategories noteCategories) {
        MyDisposableSubscriber<NoteCategories> editCateSubscriber = new MyDisposableSubscriber<NoteCategories>() {
            @Override
            public void onSuccess(BaseResponseBean<NoteCategories> result) {
                editCateResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<NoteCategories> result) {
                editCateResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                editCateResult.setValue(null);
            }
        };
        getDataSource().editCate(noteCategories).compose(transToMain()).subscribe(editCateSubscriber);
        add("request_edit_cate", editCateSubscriber);
    }

    /**
     * Same keyword routing as requestNoteCateList: keyword null or "" fills cateNoteListResult,
     * any other keyword fills cateNoteListSearchResult. cateId and page are passed through
     * unchanged, and both kinds of call share one key.
     */
    public void requestCateNoteList(int cateId, int page, String keyword) {
        MyDisposableSubscriber<CategoryNoteListResponse> requestCateNoteListSubscriber = new MyDisposableSubscriber<CategoryNoteListResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<CategoryNoteListResponse> result) {
                if (TextUtils.isEmpty(keyword)) {
                    cateNoteListResult.setValue(result);
                } else {
                    cateNoteListSearchResult.setValue(result);
                }
            }

            @Override
            public void onFail(BaseResponseBean<CategoryNoteListResponse> result) {
                if (TextUtils.isEmpty(keyword)) {
                    cateNoteListResult.setValue(result);
                } else {
                    cateNoteListSearchResult.setValue(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (TextUtils.isEmpty(keyword)) {
                    cateNoteListResult.setValue(null);
                } else {
                    cateNoteListSearchResult.setValue(null);
                }
            }
        };
        getDataSource().requestCateNoteList(cateId, page, keyword).compose(transToMain()).subscribe(requestCateNoteListSubscriber);
        add("request_cate_note_list", requestCateNoteListSubscriber);
    }

    /**
     * Creates a note under the given category with the title and content as passed, and posts the
     * created Note response.
     */
    public void addNote(NoteCategories noteCategories, String title, String content) {
        MyDisposableSubscriber<Note> addNoteSubscriber = new MyDisposableSubscriber<Note>() {
            @Override
            public void onSuccess(BaseResponseBean<Note> result) {
                addNoteResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<Note> result) {
                addNoteResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                addNoteResult.setValue(null);
            }
        };
        getDataSource().addNote(noteCategories, title, content).compose(transToMain()).subscribe(addNoteSubscriber);
        add("request_add_note", addNoteSubscriber);
    }

    /**
     * Sends the edited Note object to the data source and posts the response to editNoteResult.
     */
    public void editNote(Note note) {
        MyDisposableSubscriber<Note> editNoteSubscriber = new MyDisposableSubscriber<Note>() {
            @Override
            public void onSuccess(BaseResponseBean<Note> result) {
                editNoteResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<Note> result) {
                editNoteResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                editNoteResult.setValue(null);
            }
        };
        getDataSource().editNote(note).compose(transToMain()).subscribe(editNoteSubscriber);
        add("request_edit_note", editNoteSubscriber);
    }

    /**
     * Deletes the notes whose ids are in idArray; the array is sent as the caller built it.
     */
    public void deleteNoteContent(JSONArray idArray) {
        MyDisposableSubscriber<Object> deleteNoteContentSubscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> result) {
                deleteNoteContentResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<Object> result) {
                deleteNoteContentResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                deleteNoteContentResult.setValue(null);
            }
        };
        getDataSource().deleteNoteContent(idArray).compose(transToMain()).subscribe(deleteNoteContentSubscriber);
        add("request_delete_note_content", deleteNoteContentSubscriber);
    }

    /**
     * Results are discarded: onSuccess and onFail do nothing and only the base onError runs, so
     * callers get no signal of whether the request worked.
     */
    public void updateToken() {
        MyDisposableSubscriber<Object> deleteNoteContentSubscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> result) {
            }

            @Override
            public void onFail(BaseResponseBean<Object> result) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        getDataSource().updateToken().compose(transToMain()).subscribe(deleteNoteContentSubscriber);
        add("request_update_token", deleteNoteContentSubscriber);
    }

    /**
     * Passes type through unchanged and posts the CountResponse, or null on error, to
     * countResponseContentResult.
     */
    public void requestCount(int type) {
        MyDisposableSubscriber<CountResponse> countResponseContentSubscriber = new MyDisposableSubscriber<CountResponse>() {
            @Override
            public void onSuccess(BaseResponseBean<CountResponse> result) {
                countResponseContentResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<CountResponse> result) {
                countResponseContentResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                countResponseContentResult.setValue(null);
            }
        };
        getDataSource().requestCount(type).compose(transToMain()).subscribe(countResponseContentSubscriber);
        add("request_request_count", countResponseContentSubscriber);
    }

    /**
     * aimId, type and status go to the data source unchanged and the response is posted whole to
     * topResult.
     */
    public void top(int aimId, int type, int status) {
        MyDisposableSubscriber<String> topSubscriber = new MyDisposableSubscriber<String>() {
            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                topResult.setValue(result);
            }

            @Override
            public void onFail(BaseResponseBean<String> result) {
                topResult.setValue(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                topResult.setValue(null);
            }
        };
        getDataSource().top(aimId, type, status).compose(transToMain()).subscribe(topSubscriber);
        add("request_chat_top", topSubscriber);
    }

    /**
     * Unlike most requests here, this one posts only the data, not the response wrapper, to
     * expressionResult.
     */
    public void requestExpression() {
        MyDisposableSubscriber<String[]> requestExpressionSubscriber = new MyDisposableSubscriber<String[]>() {
            @Override
            public void onSuccess(BaseResponseBean<String[]> result) {
                // Unwraps the data only for an ok response and posts null otherwise, the same
                // value onFail and onError post, so observers cannot tell a failed answer from a
                // stream error.
                if (result != null && result.isOk()) {
                    expressionResult.setValue(result.getData());
                } else {
                    expressionResult.setValue(null);
                }
            }

            @Override
            public void onFail(BaseResponseBean<String[]> result) {
                expressionResult.setValue(null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                expressionResult.setValue(null);
            }
        };
        getDataSource().requestExpression().compose(transToMain()).subscribe(requestExpressionSubscriber);
        add("request_expression", requestExpressionSubscriber);
    }

    /**
     * Same pattern as updateToken: the outcome is ignored and only the base error handling runs.
     */
    public void postPushToken() {
        MyDisposableSubscriber<Object> deleteNoteContentSubscriber = new MyDisposableSubscriber<Object>() {
            @Override
            public void onSuccess(BaseResponseBean<Object> result) {
            }

            @Override
            public void onFail(BaseResponseBean<Object> result) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        getDataSource().postPushToken().compose(transToMain()).subscribe(deleteNoteContentSubscriber);
        add("request_post_push_token", deleteNoteContentSubscriber);
    }
}
