package com.obtato.user.api.netXutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Every request to the server, on xUtils 3 (x.http()); JSON answers become ApiResContent of the
 * given type, and all callbacks run on the main thread.
 */
public class HttpAccess {
    private static HttpAccess instance;

    public static synchronized HttpAccess getInstance() {
        if (instance == null) {
            instance = new HttpAccess();
        }
        return instance;
    }

    public void getAsyn(String url, Type type, NetWorkCallback callback) {
        x.http().get(new RequestParams(url), new JsonCallback(type, callback));
    }

    /**
     * Parameters go as form fields (UTF-8, x-www-form-urlencoded) named in snake_case after the
     * ApiImpl method's Java parameters (orderNumber -> order_number), given here as name, value
     * pairs; a null value is left out, any other goes as String.valueOf(value).
     */
    public void postAsyn(String url, Type type, NetWorkCallback callback, Object... nameValues) {
        x.http().post(params(url, nameValues), new JsonCallback(type, callback));
    }

    /**
     * A multipart POST of the name, value pairs (as in postAsyn) plus the file under fileField;
     * onSuccess gets the raw JSON answer.
     */
    public void uploadFileAsyn(String url, String fileField, String filePath, ProgressCallback callback, Object... nameValues) {
        RequestParams params = params(url, nameValues);
        params.setMultipart(true);
        params.addBodyParameter(fileField, new File(filePath));
        x.http().post(params, new FileCallback<String>(callback) {
        });
    }

    /**
     * A GET that saves the answer to savePath; onSuccess gets the saved file's path.
     */
    public void downLoadFileAsyn(String url, String savePath, ProgressCallback callback) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath);
        x.http().get(params, new FileCallback<File>(callback) {
        });
    }

    private static RequestParams params(String url, Object... nameValues) {
        RequestParams params = new RequestParams(url);
        for (int i = 0; i < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                params.addBodyParameter((String) nameValues[i], String.valueOf(nameValues[i + 1]));
            }
        }
        return params;
    }

    /**
     * The answer as the envelope of type; an envelope whose extra is a JSONArray is read with
     * org.json, so extra is handed over as an org.json.JSONArray.
     */
    private static ApiResContent parse(String json, Type type) throws JSONException {
        if (type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[0] == JSONArray.class) {
            JSONObject object = new JSONObject(json);
            return new ApiResContent<>(object.optString("res"), object.optString("msg"), object.optJSONArray("extra"));
        }
        return GsonHelper.getGson().fromJson(json, type);
    }

    /**
     * An exception thrown by the app's own callback is not a network failure: it goes on as a crash.
     */
    private static void rethrowIfCallback(Throwable ex, boolean isOnCallback) {
        if (isOnCallback) {
            throw new RuntimeException(ex);
        }
    }

    private static String code(Throwable ex) {
        return ex instanceof HttpException ? String.valueOf(((HttpException) ex).getCode()) : "-1";
    }

    private static String message(Throwable ex) {
        return ex instanceof HttpException ? ex.getMessage() : ex.toString();
    }

    /**
     * Progress of an upload or a download; onSuccess gets the raw answer, or the saved file's path.
     * Subclassed with the answer's type, which xUtils reads off the class.
     */
    private abstract static class FileCallback<T> implements Callback.ProgressCallback<T> {
        private final com.obtato.user.api.netXutils.ProgressCallback callback;

        FileCallback(com.obtato.user.api.netXutils.ProgressCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
            callback.onStart();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            callback.onLoading(total, current, isDownloading);
        }

        @Override
        public void onSuccess(T result) {
            callback.onSuccess(result instanceof File ? ((File) result).getAbsolutePath() : (String) result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            rethrowIfCallback(ex, isOnCallback);
            callback.onFail(code(ex), message(ex));
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            callback.onFinish();
        }
    }

    private static class JsonCallback implements Callback.CommonCallback<String> {
        private final Type type;
        private final NetWorkCallback callback;

        JsonCallback(Type type, NetWorkCallback callback) {
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            ApiResContent content;
            try {
                content = parse(result, type);
            } catch (Exception e) {
                callback.apiRequestFail("-1", e.toString());
                return;
            }
            callback.apiRequestSuccess(content);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            rethrowIfCallback(ex, isOnCallback);
            callback.apiRequestFail(code(ex), message(ex));
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
