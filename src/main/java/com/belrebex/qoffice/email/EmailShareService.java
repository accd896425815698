/*
 * Declares the operations for sharing content by email and working with platform data: sending and
 * refreshing a token, uploading bitmaps and files, getting share links, submitting forms and
 * sending mail. Most operations report through a DataCallback. Bitmap upload, share-URL lookup and
 * email sharing instead return RxJava Observables of String, which callers must subscribe to.
 */
package com.belrebex.qoffice.email;

import android.graphics.Bitmap;
import android.util.Pair;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.protocol.emailshare.EmailInfo;

import io.reactivex.Observable;

import java.util.Map;

public interface EmailShareService {

    void sendToken(String token, DataCallback<Void> callback);

    void refresh(DataCallback<Void> callback);

    Observable<String> uploadBitmap(Bitmap bitmap, boolean compress);

    Observable<String> fetchShareUrl(String p, boolean uploadImageType);

    Observable<String> shareEmail(EmailInfo emailInfo);

    void loadPlatformData(String mode, String platformId, DataCallback<String> callback);
    void loadUserInfo(String userId, boolean isMy, DataCallback<String> callback);
    void submitForm(Map<String, String> params, String title, String des, DataCallback<String> callback);
    void sendMail(Map<String, String> params, String mode, String mail, String des, DataCallback<String> callback);
    void checkPlatform(String mode, String platformId, DataCallback<Boolean> callback);
    void loadPlatformConfig(String mode, String platformId, DataCallback<String> callback);
    void submitFormWithImage(Map<String, String> params, String title, String des, boolean uploadImageType, DataCallback<String> callback);
    /**
     * Unlike the other submit methods, this callback receives a Pair of an Integer and a String
     * rather than a plain String.
     */
    void submitFormWithFiles(Map<String, String> params, Map<String, String> fileParams, String title, String mode, String platformId, DataCallback<Pair<Integer, String>> callback);
    void uploadFile(String title, String path, boolean uploadImageType, DataCallback<String> callback);
}
