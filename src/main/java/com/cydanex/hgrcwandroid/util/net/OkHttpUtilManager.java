/*
 * Central HTTP client for the app. Requests are built with OkHttp and a fixed User-Agent, and most
 * of them go to BASEURL. They run asynchronously, and each outcome reaches a ResultCallback on the
 * main thread. GET parameters go into the query string. POST and upload parameters become JSON,
 * are encrypted by RSAUtil.segEncrypt and are sent as one datas field. Before a POST or upload
 * that carries SID, the stored login time and SESSIONID are checked; if either is stale, a
 * reloadLogin POST runs first and the original call is reissued from its success callback, while a
 * failed reload sends the user to SplashActivity. Replies are decoded as BaseObject by
 * dealResponseData, which turns refusals into onFail messages or chat dialogs shown through the
 * Context set by setmCon.
 */
package com.cydanex.hgrcwandroid.util.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.cydanex.hgrcwandroid.activity.LoginActivity;
import com.cydanex.hgrcwandroid.activity.SplashActivity;
import com.cydanex.hgrcwandroid.application.MyApplication;
import com.cydanex.hgrcwandroid.base.ApplicationConst;
import com.cydanex.hgrcwandroid.base.BaseObject;
import com.cydanex.hgrcwandroid.base.Const;
import com.cydanex.hgrcwandroid.base.VersionControl;
import com.cydanex.hgrcwandroid.bean.ChatVip;
import com.cydanex.hgrcwandroid.bean.IMIsDel;
import com.cydanex.hgrcwandroid.bean.LoginUser;
import com.cydanex.hgrcwandroid.bean.MessageEvent;
import com.cydanex.hgrcwandroid.chat.InitChatComponent;
import com.cydanex.hgrcwandroid.util.GsonUtil;
import com.cydanex.hgrcwandroid.util.MyLog;
import com.cydanex.hgrcwandroid.util.RSAUtil;
import com.cydanex.hgrcwandroid.util.SharedPreferencesHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class OkHttpUtilManager {

  // The site's API; the system property hgrc.baseurl points the app at another server (the replacement one).
  private static final String BASEURL =
      System.getProperty("hgrc.baseurl", "https://api.recruit.example/newApp/");
  /**
   * Context used only for the chat dialogs raised in dealResponseData; while it is null those
   * dialogs are skipped, but the callback still gets its empty failure.
   */
  private Context mCon;

  /**
   * Stores the Context that dealResponseData passes to InitChatComponent; it stays in use until
   * another call replaces it.
   */
  public void setmCon(Context mCon) {
    this.mCon = mCon;
  }

  /**
   * Holder class: OK_HTTP_UTIL_MANAGER is created when getInstance first touches WebTaskInner, so
   * the constructor, which sets the shared client and Handler, runs once under the JVM's
   * class-initialization locking.
   */
  private static class WebTaskInner {

    private static final OkHttpUtilManager OK_HTTP_UTIL_MANAGER = new OkHttpUtilManager();
  }

  public static OkHttpUtilManager getInstance() {
    return WebTaskInner.OK_HTTP_UTIL_MANAGER;
  }

  /**
   * Shared client used by callWeb for get, getOrigin, post and both uploadFile paths; it is static
   * but only assigned in the constructor.
   */
  private static OkHttpClient mOkHttpClient;
  /**
   * Client used only by callWebShort; postShort assigns a new instance with 10-second timeouts on
   * every call before sending.
   */
  private static OkHttpClient mOkHttpClientShort;

  /**
   * Bound to the main Looper so every ResultCallback method runs on the UI thread, whichever
   * OkHttp worker thread delivered the response.
   */
  private static Handler mHandler;
  /**
   * Content type given to every uploaded file part, whatever the file's actual format.
   */
  private static final MediaType FILE = MediaType.parse("multipart/form-data");
  /**
   * Built once at class load from appVersion; each request builder removes any User-Agent header
   * before adding this one.
   */
  private static final String User_Agent =
      "recruit-hr-android-" + ApplicationConst.getInstance().appVersion;

  private OkHttpUtilManager() {
    Map<String, String> mHeaderMap = new HashMap<>();
    // Connect and read timeouts of 60 s apply to every request except those sent through
    // postShort.
    mOkHttpClient =
        new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    // The Handler exists only after this constructor has run through getInstance, and every result
    // path posts through it.
    mHandler = new Handler(Looper.getMainLooper());
  }

  public void get(String urlString) {
    get(urlString, null, null);
  }

  /**
   * Sends urlString exactly as given, without BASEURL, query parameters or device fields, and with
   * no callback, so its outcome shows up only in callWeb's logging.
   */
  public void getOrigin(String urlString) {
    Request request =
        new Request.Builder().url(urlString)
            .removeHeader("User-Agent")
            .addHeader("User-Agent", User_Agent)
            .build();
    callWeb(request, null);
  }

  public void get(String urlString, Map<String, String> params) {
    get(urlString, params, null);
  }

  public void get(String urlString, ResultCallback callback) {
    get(urlString, null, callback);
  }

  /**
   * All GET overloads end here; params and callback may each be null, and with no callback the
   * request still runs but its result is dropped.
   */
  public void get(String urlString, Map<String, String> params, ResultCallback callback) {
    Request request = getRequestForGet(urlString, params);
    callWeb(request, callback);
  }

  public void post(String urlString) {
    post(urlString, null, null);
  }

  public void post(String urlString, Map<String, Object> params) {
    post(urlString, params, null);
  }

  public void post(String urlString, ResultCallback callback) {
    post(urlString, null, callback);
  }

  /**
   * All post overloads end here. The order is session check, build, enqueue, then log; because the
   * request is asynchronous, the log line may be written before or after the response arrives.
   */
  public void post(String urlString, Map<String, Object> params, ResultCallback callback) {
    // The session check runs only when a SID is held, params is non-empty and params contains the
    // key SID; any other call is sent as it is.
    if (!VersionControl.sidIsEmpty() && params != null && params.size() > 0) {
      if (params.containsKey("SID")) {
        // reloadLogin is exempt because the refresh request itself carries SID; without the
        // exemption checkPostSIDisValid would start yet another reload for it. A false result
        // defers the call rather than dropping it, since the call is reissued from the reload's
        // success callback.
        if (!"reloadLogin".equals(urlString) && !checkPostSIDisValid(urlString, params, callback)) {
          return;
        }
      }
    }
    Request request = getRequestForPost(urlString, params);
    callWeb(request, callback);
    try {
      // the session id is kept out of the logged request
      Map<String, Object> loggedParams = params == null ? null : new HashMap<>(params);
      // By now getRequestForPost has added devid, version and extra_field to params, so the copy
      // logs those too; {SID=x, page=1} is logged as page, devid, version and extra_field, in the
      // map's iteration order.
      if (loggedParams != null) {
        loggedParams.remove("SID");
      }
      // httpRequest is one static buffer reused by every post; it is cleared and refilled here,
      // and feedBackUM reads it when a reply fails to parse.
      httpRequest.delete(0, httpRequest.length());
      httpRequest.append(request.url()).append(" - ").append(GsonUtil.toJson(loggedParams));
      MyLog.i("HGW_RESULT_POST", String.valueOf(httpRequest));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same session check and encrypted form as post, but on a client with 10-second timeouts;
   * failures carry a SHORT& prefix and the request is not logged.
   */
  public void postShort(String urlString, Map<String, Object> params, ResultCallback callback) {
    mOkHttpClientShort =
        new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    if (!VersionControl.sidIsEmpty() && params != null && params.size() > 0) {
      if (params.containsKey("SID")) {
        // Passes isShort=true so that, after a successful reload, the call is reissued through
        // postShort rather than post.
        if (!"reloadLogin".equals(urlString) && !checkPostSIDisValid(urlString, params, callback,
            true)) {
          return;
        }
      }
    }
    Request request = getRequestForPost(urlString, params);
    callWebShort(request, callback);
  }

  public void uploadFile(String url, String type, File file) {
    uploadFile(url, type, file, null, null);
  }

  public void uploadFile(String url, String type, File file, Map<String, String> params) {
    uploadFile(url, type, file, params, null);
  }

  public void uploadFile(String url, String type, File file, ResultCallback callback) {
    uploadFile(url, type, file, null, callback);
  }

  /**
   * Multi-file upload: each map entry becomes a form part named by its key. Unlike post there is
   * no reloadLogin exemption here, because the refresh itself always goes through post.
   */
  public void uploadFile(String urlString, Map<String, File> files, Map<String, String> params,
      ResultCallback callback) {
    if (!VersionControl.sidIsEmpty() && params != null && params.size() > 0 && params.containsKey(
        "SID")) {
      if (!checkUploadSIDisValid(urlString, files, params, callback)) {
        return;
      }
    }
    Request request = getRequestForUploadFile(urlString, files, params);
    callWeb(request, callback);
  }

  /**
   * Single-file upload; type is used as both the field name and the file name of the part, and
   * params travel encrypted in datas as in a post.
   */
  public void uploadFile(String urlString, String type, File file, Map<String, String> params,
      ResultCallback callback) {
    if (!VersionControl.sidIsEmpty() && params != null && params.size() > 0 && params.containsKey(
        "SID")) {
      if (!checkUploadSIDisValid(urlString, type, file, params, callback)) {
        return;
      }
    }
    Request request = getRequestForUploadFile(urlString, type, file, params);
    callWeb(request, callback);
  }

  /**
   * OkHttp calls these methods on a worker thread. Every outcome is forwarded to the main thread
   * through sendFailureToMain, sendSuccessToMain or dealResponseData, and a null callback turns
   * each of those forwards into a no-op.
   */
  private void callWeb(Request request, final ResultCallback callback) {
    Call call = mOkHttpClient.newCall(request);
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // An unresolved host gives the user a fixed network-failure message. Any other IOException
        // gives an empty message and is logged and reported to both crash services.
        if (e instanceof UnknownHostException) {
          sendFailureToMain("网络连接失败，请重试...", callback);
        } else {
          sendFailureToMain("", callback);
          MyLog.Log("NetError", e.getMessage());
          UMCrash.generateCustomLog(e, "NetException");
          CrashReport.putUserData(MyApplication.getMyApp(), "NetException",
              e.getMessage());
        }
      }

      @SuppressWarnings("ConstantConditions")
      @Override
      public void onResponse(Call call, Response response) {
        MyLog.Log("HGW_RESULT", "" + response.toString());
        String string = "";
        try {
          // A non-2xx status is closed and reported with an empty message, so callers never see
          // the HTTP code. A 2xx with an empty body reaches dealResponseData and becomes onSuccess
          // with an empty string.
          if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
              // body.string() reads the whole body and closes it; an IOException while reading
              // becomes an onFail carrying the exception's message.
              string = body.string();
              dealResponseData(string, callback);
            } else {
              sendFailureToMain("返回数据为空", callback);
            }
          } else {
            response.close();
            sendFailureToMain("", callback);
          }
        } catch (IOException e) {
          sendFailureToMain(e.getMessage(), callback);
        }
      }
    });
  }

  /**
   * Works like callWeb on mOkHttpClientShort. Failures are not sorted by exception type or sent to
   * crash services, and the raw response line is not logged first.
   */
  private void callWebShort(Request request, final ResultCallback callback) {
    Call call = mOkHttpClientShort.newCall(request);
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // The message is SHORT& followed by the exception's message, for example SHORT&null when
        // the exception has no message.
        sendFailureToMain("SHORT&" + e.getMessage(), callback);
        MyLog.Log("NetError", e.getMessage());
      }

      @SuppressWarnings("ConstantConditions")
      @Override
      public void onResponse(Call call, Response response) {
        String string = "";
        try {
          if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
              string = body.string();
              dealResponseData(string, callback);
            } else {
              sendFailureToMain("返回数据为空", callback);
            }
          } else {
            response.close();
            sendFailureToMain("", callback);
          }
        } catch (IOException e) {
          sendFailureToMain(e.getMessage(), callback);
        }
      }
    });
  }

  private Request getRequestForGet(String urlString, Map<String, String> params) {
    // Example: "jobs" with {a=1, b=2} gives BASEURL + "jobs?a=1&b=2&devid=...", with params in map
    // order and each value URL-encoded. With no params it gives "jobs?&devid=...". Entries with an
    // empty key or value are dropped.
    StringBuilder stringBuilder = new StringBuilder(BASEURL);
    stringBuilder.append(urlString).append("?");
    if (params != null && params.size() > 0) {
      for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
        if (!TextUtils.isEmpty(stringStringEntry.getKey()) && !TextUtils.isEmpty(
            stringStringEntry.getValue())) {
          stringBuilder.append(stringStringEntry.getKey())
              .append("=")
              .append(Uri.encode(stringStringEntry.getValue()))
              .append("&");
        }
      }
      // Only the single trailing & left by the loop is removed. If every entry was dropped, the
      // builder still ends in ? and nothing is removed, which again gives ?&devid=...
      if (stringBuilder.charAt(stringBuilder.length() - 1) == '&') {
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
      }
    }
    // DEVID is loaded from SharedPreferences whenever it is empty in memory and cached in
    // ApplicationConst; every request builder and every session refresh repeats this step.
    if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
      ApplicationConst.getInstance().DEVID = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("DEVID");
    }
    // The fixed fields come after the caller's params; unlike the param values, devid is appended
    // without URL encoding.
    stringBuilder.append("&devid=")
        .append(ApplicationConst.getInstance().DEVID)
        .append("&version=")
        .append(ApplicationConst.getInstance().appVersion)
        .append("&extra_field=0");

    return new Request.Builder().url(stringBuilder.toString())
        .removeHeader("User-Agent")
        .addHeader("User-Agent", User_Agent)
        .build();
  }

  /**
   * The POST body is a form with the single field datas, which holds the whole parameter map as
   * JSON encrypted by RSAUtil.segEncrypt; no plain form fields are sent.
   */
  private Request getRequestForPost(String urlString, Map<String, Object> params) {
    FormBody.Builder builder = new FormBody.Builder();
    // A null map is replaced, but a caller's map is filled in place with devid, version and
    // extra_field. A map that is reused later, as the session refresh does when it reissues a
    // call, already carries these fields.
    if (params == null) {
      params = new HashMap<>();
    }
    if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
      ApplicationConst.getInstance().DEVID = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("DEVID");
    }
    params.put("devid", ApplicationConst.getInstance().DEVID);
    params.put("version", ApplicationConst.getInstance().appVersion);
    params.put("extra_field", "0");
    // If JSON conversion or encryption throws, the error is only logged, and the request is still
    // sent with an empty form body.
    try {
      String jsonParams = GsonUtil.toJson(params);
      builder.add("datas", RSAUtil.segEncrypt(jsonParams));
    } catch (Exception e) {
      MyLog.e("RSA---Encrypt", e.getMessage());
    }
    RequestBody body = builder.build();
    return new Request.Builder().url(BASEURL + urlString)
        .removeHeader("User-Agent")
        .addHeader("User-Agent", User_Agent)
        .post(body)
        .build();
  }

  /**
   * The file part uses Name as both its field name and its file name; the encrypted params follow
   * it as a datas part in the same multipart body.
   */
  private Request getRequestForUploadFile(String urlString, String Name, File file,
      Map<String, String> params) {
    RequestBody fileBody = RequestBody.create(FILE, file);
    MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
    multipartBodyBuilder.setType(MultipartBody.FORM);
    multipartBodyBuilder.addFormDataPart(Name, Name, fileBody);
    if (params == null) {
      params = new HashMap<>();
    }
    if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
      ApplicationConst.getInstance().DEVID = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("DEVID");
    }
    params.put("devid", ApplicationConst.getInstance().DEVID);
    params.put("version", ApplicationConst.getInstance().appVersion);
    params.put("extra_field", "0");
    try {
      String jsonParams = GsonUtil.toJson(params);
      multipartBodyBuilder.addFormDataPart("datas", RSAUtil.segEncrypt(jsonParams));
    } catch (Exception e) {
      MyLog.e("RSA---Encrypt", e.getMessage());
    }
    RequestBody requestBody = multipartBodyBuilder.build();
    return new Request.Builder().url(BASEURL + urlString)
        .removeHeader("User-Agent")
        .addHeader("User-Agent", User_Agent)
        .post(requestBody)
        .build();
  }

  private Request getRequestForUploadFile(String urlString, Map<String, File> files,
      Map<String, String> params) {
    MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
    multipartBodyBuilder.setType(MultipartBody.FORM);
    // files must not be null, because its entries are iterated directly; parts are added in the
    // map's iteration order, before the datas part.
    for (Map.Entry<String, File> entry : files.entrySet()) {
      RequestBody fileBody = RequestBody.create(FILE, entry.getValue());
      multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getKey(), fileBody);
    }
    if (params == null) {
      params = new HashMap<>();
    }
    if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
      ApplicationConst.getInstance().DEVID = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("DEVID");
    }
    params.put("devid", ApplicationConst.getInstance().DEVID);
    params.put("version", ApplicationConst.getInstance().appVersion);
    params.put("extra_field", "0");
    try {
      String jsonParams = GsonUtil.toJson(params);
      multipartBodyBuilder.addFormDataPart("datas", RSAUtil.segEncrypt(jsonParams));
    } catch (Exception e) {
      MyLog.e("RSA---Encrypt", e.getMessage());
    }
    RequestBody requestBody = multipartBodyBuilder.build();
    return new Request.Builder().url(BASEURL + urlString)
        .removeHeader("User-Agent")
        .addHeader("User-Agent", User_Agent)
        .post(requestBody)
        .build();
  }

  /**
   * Decodes the server envelope. An empty body is a success with an empty string. Otherwise a true
   * state passes getResults to onSuccess, and a false state turns results and errors into onFail
   * messages or dialogs. Parse errors and any other exception give the user the same parse-failure
   * text and report the raw body and the last logged POST line.
   */
  private void dealResponseData(String string, final ResultCallback callback) {
    if (TextUtils.isEmpty(string)) {
      if (callback != null) {
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            callback.onSuccess("");
          }
        });
      }
    } else {
      try {
        MyLog.Log("HGW_RESULT", string);
        BaseObject baseObject = GsonUtil.fromJson(string, BaseObject.class);
        if (baseObject.isState()) {
          sendSuccessToMain(baseObject.getResults(), callback);
        } else {
          // A String result is the server's message. Flags in the envelope decide how it is
          // delivered, tested in the order invite, vip or ling, is_del, is_shield, black, with a
          // plain onFail as the last case.
          if (baseObject.getResults() instanceof String) {
            if (baseObject.getUsertype() instanceof String
                && (baseObject.getUsertype() == "" || "".equals((String) baseObject.getUsertype()))) {
              // An empty usertype also posts a MessageEvent with the message and 0 on EventBus, in
              // addition to whichever branch below delivers the failure.
              EventBus.getDefault()
                  .post(MessageEvent.getInstance((String) baseObject.getResults(), 0));
            }
            if (baseObject.getInvite() != null) {
              // The dialog needs the main thread, so the dialog and the empty onFail run in one
              // posted task, dialog first.
              mHandler.post(() -> {
                if (mCon != null) {
                  InitChatComponent.getInstance().showSkipRecruitDialog(mCon, baseObject);
                }
                sendFailureToMain("", callback);
              });
              // Returning here skips the errors handling below; the is_shield and black branches
              // do not return, so errors is still examined for them.
              return;
            } else if (baseObject.getVip() != null || baseObject.getLing() != null) {
              // The message and the vip and ling values are wrapped in a ChatVip and handed to
              // onFail as JSON text, so the caller has to parse the failure string; is_del works
              // the same way with IMIsDel.
              sendFailureToMain(GsonUtil.toJson(
                  new ChatVip(baseObject.getVip(),
                      baseObject.getLing(),
                      baseObject.getResults())), callback);
            } else if (baseObject.getIs_del() != null) {
              sendFailureToMain(GsonUtil.toJson(
                  new IMIsDel(baseObject.getIs_del(), baseObject.getResults())),
                  callback);
            } else if (baseObject.getIs_shield() != null) {
              mHandler.post(() -> {
                if(mCon != null) {
                  InitChatComponent.getInstance()
                      .showBlockDialog(mCon, (String) baseObject.getResults(),
                          (String) baseObject.getIs_shield());
                }
                sendFailureToMain("", callback);
              });
            } else if (baseObject.getBlack() != null) {
              mHandler.post(() -> {
                if(mCon != null) {
                  InitChatComponent.getInstance()
                      .showBlackListDialog(mCon, (String) baseObject.getTitle(),
                          (String) baseObject.getResults());
                }
                sendFailureToMain("", callback);
              });
            } else {
              sendFailureToMain((String) baseObject.getResults(), callback);
            }
          } else if (baseObject.getResults() instanceof List) {
            List<?> results = (List<?>) baseObject.getResults();
            StringBuilder stringBuilder = new StringBuilder();
            // Only String elements are kept, joined with commas: ["a", 1, "b"] gives a,b, and an
            // empty list or one with no String elements gives an empty message.
            for (int i = 0; i < results.size(); i++) {
              Object o = results.get(i);
              if (o instanceof String) {
                stringBuilder.append((String) o).append(",");
              }
            }
            if (stringBuilder.length() > 0) {
              stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            sendFailureToMain(stringBuilder.toString(), callback);
          } else if (baseObject.getResults() instanceof Map) {
            // A map result is handed to onFail as its JSON text.
            sendFailureToMain(GsonUtil.toJson(baseObject.getResults()), callback);
          }
          // errors is handled separately from results: a String error goes to onFail, or to the
          // blacklist dialog when black is set.
          if (baseObject.getErrors() instanceof String) {
            if (baseObject.getBlack() != null) {
              mHandler.post(() -> {
                if(mCon != null) {
                  InitChatComponent.getInstance()
                      .showBlackListDialog(mCon, (String) baseObject.getTitle(),
                          (String) baseObject.getErrors());
                }
                sendFailureToMain("", callback);
              });
            } else {
              sendFailureToMain((String) baseObject.getErrors(), callback);
            }
          } else if (baseObject.getErrors() instanceof List) {
            List<?> error = (List<?>) baseObject.getErrors();
            StringBuilder stringBuilder = new StringBuilder();
            // String entries are joined with newlines, so ["x", "y"] gives x and y on two lines;
            // if nothing was collected, no onFail is sent from here.
            for (int i = 0; i < error.size(); i++) {
              Object o = error.get(i);
              if (o instanceof String) {
                stringBuilder.append((String) o);
                if (i != error.size() - 1) {
                  stringBuilder.append("\n");
                }
              }
            }
            if (stringBuilder.length() > 0) {
              sendFailureToMain(stringBuilder.toString(), callback);
            }
          }
        }
      } catch (JsonParseException e) {
        // A body that is not valid JSON for BaseObject lands here. Other runtime errors in the
        // branches above, such as a failed cast, fall to the next catch and get the same user
        // message.
        sendFailureToMain("数据解析失败", callback);
        feedBackUM("NetJsonParseException", string, e);
      } catch (Exception e) {
        MyLog.e("RSA---Exception", e.getMessage());
        sendFailureToMain("数据解析失败", callback);
        feedBackUM("NetException", string, e);
      }
    }
  }

  /**
   * This method and sendFailureToMain both queue the call on the main thread and do nothing when
   * callback is null, so callback methods never run on OkHttp's thread.
   */
  private void sendSuccessToMain(final Object object, final ResultCallback callback) {
    if (callback != null) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          callback.onSuccess(object);
        }
      });
    }
  }

  private void sendFailureToMain(final String msg, final ResultCallback callback) {
    if (callback != null) {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          callback.onFail(msg);
        }
      });
    }
  }

  /**
   * Holds the last logged POST line, the URL plus params without SID. It is static and written
   * only by post, so it may describe a different request than the one being reported.
   */
  private static StringBuilder httpRequest = new StringBuilder();

  /**
   * Sends the error message, the last logged POST line and the raw body to both crash services
   * under the given type; a failure while reporting is only printed.
   */
  private void feedBackUM(String type, String string, Exception e) {
    try {
      CrashReport.putUserData(MyApplication.getMyApp(), type,
          e.getMessage() + " - " + httpRequest + " - " + string);
      UMCrash.generateCustomLog(
          type + " - " + e.getMessage() + " - " + httpRequest + " - " + string, type);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  /**
   * 验证sessionid
   *
   * @param urlString 接口url
   * @param params 参数
   * @param callback 回调
   */
  private boolean checkPostSIDisValid(final String urlString, final Map<String, Object> params,
      final ResultCallback callback) {
    return checkPostSIDisValid(urlString, params, callback, false);
  }

  /**
   * Returns true when the session is fresh, and the caller proceeds. Otherwise it posts
   * reloadLogin and returns false, and the caller stops. The original request then runs only from
   * the reload's onSuccess, and its callback is never called if the reload fails.
   */
  private boolean checkPostSIDisValid(final String urlString, final Map<String, Object> params,
      final ResultCallback callback, final boolean isShort) {
    Long aLong =
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getLongValue("time");
    Long currentTime = System.currentTimeMillis();
    // The session counts as fresh only when the stored "time" is less than Const.LIMITTIME ms old
    // and a SESSIONID is held in memory. If either test fails, a reload is started.
    if ((currentTime - aLong < Const.LIMITTIME) && !TextUtils.isEmpty(
        ApplicationConst.getInstance().SESSIONID)) {
      return true;
    }
    Map<String, Object> map = new HashMap<>();
    // The refresh sends the SID saved in SharedPreferences, not the one in params, together with
    // devid and the stored USERID.
    map.put("SID",
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("SID"));
    if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
      ApplicationConst.getInstance().DEVID = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("DEVID");
    }
    map.put("devid", ApplicationConst.getInstance().DEVID);
    map.put("id",
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("USERID"));
    getInstance().post("reloadLogin", map, new ResultCallback() {
      @Override
      public void onSuccess(Object object) {
        LoginUser loginUser = GsonUtil.fromJson(object, LoginUser.class);
        LoginUser.dealLoginData(loginUser);
        // SESSIONID is read after dealLoginData has processed the reply and is written into the
        // caller's params, so the reissued call carries it; the reissued call passes through the
        // session check again.
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        if (isShort) {
          getInstance().postShort(urlString, params, callback);
        } else {
          getInstance().post(urlString, params, callback);
        }
      }

      @Override
      public void onFail(String msg) {
        // A failed refresh does not reach the original callback; sIDisValid sends the user to the
        // splash screen instead.
        sIDisValid(msg);
      }
    });
    return false;
  }

  /**
   * 验证文件有sessionid
   *
   * @param urlString 接口url
   * @param Name 文件名
   * @param file 文件
   * @param params 参数
   * @param callback 回调
   */
  private boolean checkUploadSIDisValid(final String urlString, final String Name, final File file,
      final Map<String, String> params, final ResultCallback callback) {
    // Same freshness test and refresh as checkPostSIDisValid; on success the single file is
    // uploaded again with the new SID in params.
    Long aLong =
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getLongValue("time");
    Long currentTime = System.currentTimeMillis();
    if ((currentTime - aLong < Const.LIMITTIME) && !TextUtils.isEmpty(
        ApplicationConst.getInstance().SESSIONID)) {
      return true;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("SID",
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("SID"));
    if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
      ApplicationConst.getInstance().DEVID = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("DEVID");
    }
    map.put("devid", ApplicationConst.getInstance().DEVID);
    map.put("id",
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("USERID"));
    getInstance().post("reloadLogin", map, new ResultCallback() {
      @Override
      public void onSuccess(Object object) {
        LoginUser loginUser = GsonUtil.fromJson(object, LoginUser.class);
        LoginUser.dealLoginData(loginUser);
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        getInstance().uploadFile(urlString, Name, file, params, callback);
      }

      @Override
      public void onFail(String msg) {
        sIDisValid(msg);
      }
    });
    return false;
  }

  /**
   * 验证文件数组有sessionid
   *
   * @param urlString 接口url
   * @param files 文件数组
   * @param params 参数
   * @param callback 回调
   */
  private boolean checkUploadSIDisValid(final String urlString, final Map<String, File> files,
      final Map<String, String> params, final ResultCallback callback) {
    // Multi-file version of the check above; after a successful refresh the whole files map is
    // uploaded again.
    Long aLong =
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getLongValue("time");
    Long currentTime = System.currentTimeMillis();
    if ((currentTime - aLong < Const.LIMITTIME) && !TextUtils.isEmpty(
        ApplicationConst.getInstance().SESSIONID)) {
      return true;
    }
    Map<String, Object> map = new HashMap<>();
    map.put("SID",
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("SID"));
    if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
      ApplicationConst.getInstance().DEVID = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("DEVID");
    }
    map.put("devid", ApplicationConst.getInstance().DEVID);
    map.put("id",
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("USERID"));
    getInstance().post("reloadLogin", map, new ResultCallback() {
      @Override
      public void onSuccess(Object object) {
        LoginUser loginUser = GsonUtil.fromJson(object, LoginUser.class);
        LoginUser.dealLoginData(loginUser);
        params.put("SID", ApplicationConst.getInstance().SESSIONID);
        getInstance().uploadFile(urlString, files, params, callback);
      }

      @Override
      public void onFail(String msg) {
        sIDisValid(msg);
      }
    });
    return false;
  }

  /**
   * Time of the last toDetail call, 0 until the first one; sIDisValid uses it to ignore session
   * failures that arrive in quick succession.
   */
  long touchTime = 0;

  public void sIDisValid(String msg) {
    MyLog.Log("SIDISVALID", msg);
    long currentTime = System.currentTimeMillis();// 记录系统时间
    if (touchTime == 0) { // touchTime为0表示首次调用
      toDetail();
    } else {
      // A call within 5000 ms of the last redirect is ignored: after a redirect at time T, a
      // failure at T+3000 does nothing, and one at T+6000 redirects again.
      if (currentTime - touchTime > 5000) {
        toDetail();
      }
    }
  }

  private void toDetail() {
    // touchTime is set before the activity starts, so failures arriving during the next 5 s are
    // ignored by sIDisValid.
    touchTime = System.currentTimeMillis();
    Intent intent =
        new Intent(MyApplication.getMyApp().getApplicationContext(), SplashActivity.class);
    intent.setAction(Intent.ACTION_VIEW);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    // started from the application context, so it needs a task of its own
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    MyApplication.getMyApp().getApplicationContext().startActivity(intent);
    // The splash screen is started first, and only then does removeAllActivity run on the
    // application.
    MyApplication.getMyApp().removeAllActivity();
  }

  private void reloadLogin() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("SID",
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("SID"));
    if (TextUtils.isEmpty(ApplicationConst.getInstance().DEVID)) {
      ApplicationConst.getInstance().DEVID = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("DEVID");
    }
    map.put("devid", ApplicationConst.getInstance().DEVID);
    map.put("id",
        SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("USERID"));
    getInstance().post("reloadLogin", map, new ResultCallback() {
      @Override
      public void onSuccess(Object object) {
        LoginUser loginUser = GsonUtil.fromJson(object, LoginUser.class);
        LoginUser.dealLoginData(loginUser);
      }

      @Override
      public void onFail(String msg) {
        if (!TextUtils.isEmpty(msg) && (msg.toLowerCase()
            .contains("token") || msg.toLowerCase().contains("refresh") || msg.toLowerCase()
            .contains("invalid"))) {
          LoginActivity.show(MyApplication.getMyApp());
        } else {
          toDetail();
        }
      }
    });
  }
}
