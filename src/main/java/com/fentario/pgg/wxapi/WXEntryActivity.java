/*
 * Receives callbacks from the WeChat SDK and turns them into app actions. Each launch or new
 * intent goes through handleIntent, which calls onReq or onResp; other intents hand their extra
 * info to the presenter. onResp routes by command type. Successful authorisation starts a login or
 * bind request depending on authState, and a successful subscription posts its data to the server.
 * Retrofit calls run on the IO scheduler and report on the main thread through observers that hold
 * the presenter. The presenter calls back the WeChatView methods below to show results, broadcast
 * events and close the screen.
 */
package com.fentario.pgg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fentario.pgg.event.LoginEvent;
import com.fentario.pgg.module.main.MainActivity;

import app.core.AppContext;
import app.main.core.event.BindSuccessEvent;
import app.http.RetrofitFactory;
import app.http.api.UserApi;
import app.util.ToastHelper;
import app.main.core.wechat.BindObserver;
import app.main.core.wechat.LoginObserver;
import app.main.core.wechat.SubscribeObserver;
import app.main.core.wechat.WeChatPresenter;
import app.main.core.wechat.WeChatView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, WeChatView {

    /**
     * Created and registered in onCreate before any intent is handled; onNewIntent and openWeChat
     * depend on it already being set.
     */
    public IWXAPI wxApi;
    /**
     * Static, so it is shared across instances. An auth response is accepted only when its state
     * equals this value. Its prefix then picks the endpoint: "log…" means login and "bind…" means
     * bind. With the default "0", neither prefix matches, so a successful response triggers no
     * request.
     */
    public static String authState = "0";
    public WeChatPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WeChatPresenter(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        // Returns false when the intent carries no SDK payload. The activity then either forwards
        // the extra info or closes if there are no extras at all.
        boolean handleRet = wxApi.handleIntent(intent, this);
        if (!handleRet) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                String extInfo = extras.getString("_wxappextendobject_extInfo");
                presenter.handleExtInfo(extInfo);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one rather than the launch
        // intent.
        setIntent(intent);
        boolean handleRet = wxApi.handleIntent(intent, this);
        if (!handleRet) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                String extInfo = extras.getString("_wxappextendobject_extInfo");
                presenter.handleExtInfo(extInfo);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        try {
            // Started from AppContext's context rather than this activity, so the new-task flag is
            // added. Any failure is ignored so the finish below still runs.
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        } catch (Exception ignored) {

        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        // Stays empty for outcomes that report through observers, such as successful auth or
        // subscription, so no toast is shown for them.
        String msg = "";
        if (ConstantsAPI.COMMAND_SENDAUTH == type) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // A state that differs from authState shows the mismatch toast and sends no request.
            if (authState.equals(resp.state)) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        msg = "授权拒绝";
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        msg = "授权取消";
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        // The temporary code is exchanged by the server. The observer later
                        // reports through the presenter, while this activity finishes straight
                        // after dispatching.
                        String code = resp.code;
                        if (authState.startsWith("log")) {
                            RetrofitFactory.create(UserApi.class, "https://api.example").wxLogin(code)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new LoginObserver(presenter));
                        } else if (authState.startsWith("bind")) {
                            RetrofitFactory.create(UserApi.class, "https://api.example").wxBind(code)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BindObserver(presenter));
                        }
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        msg = "系统不支持";
                        break;
                    default:
                        msg = "未知错误";
                        break;
                }
            } else {
                msg = "错误登录";
            }
        } else if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == type) {
            switch (((SendMessageToWX.Resp) baseResp).errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    msg = "分享拒绝";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msg = "分享取消";
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    msg = "分享成功";
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    msg = "系统不支持";
                    break;
                default:
                    msg = "未知错误";
                    break;
            }
        } else if (ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE == type) {
            SubscribeMessage.Resp resp = (SubscribeMessage.Resp) baseResp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msg = "取消";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    msg = "拒绝";
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    msg = "系统不支持";
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    String openId = resp.openId;
                    int scene = resp.scene;
                    String templateID = resp.templateID;
                    // Every value is stored as a string. The int scene is converted by
                    // concatenation, so scene 1000 becomes "1000".
                    HashMap map = new HashMap();
                    map.put("openid", openId);
                    map.put("scene", "" + scene);
                    map.put("template_id", templateID);
                    RetrofitFactory.create(UserApi.class, "https://api.example").subscribeMessage(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SubscribeObserver(presenter));
                    break;
                default:
                    msg = "未知错误";
                    break;
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showToast(msg);
        }
        // Runs on every response path, including those that have just started a network request.
        finish();
    }

    @Override
    public void onLoginSuccess(boolean isLoginSuccess) {
        ToastHelper.showToast("登录成功！");
        // Other subscribers learn of the login through this event. MainActivity is then started
        // with the new-task flag because the start goes through AppContext's context.
        EventBus.getDefault().post(new LoginEvent(true));
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    public void openWeChat() {
        wxApi.openWXApp();
    }

    @Override
    public void onBindFailed(String message) {
        // Shows the server or presenter message as given, then closes.
        ToastHelper.showToast(message);
        finish();
    }

    @Override
    public void onLoginFailed(String msg) {
        ToastHelper.showToast(msg);
        finish();
    }

    @Override
    public void onBindSuccess() {
        ToastHelper.showToast("绑定成功！");
        // Broadcasts the bind result to subscribers. Unlike the failure paths, this method does
        // not call finish.
        EventBus.getDefault().post(new BindSuccessEvent());
    }

    @Override
    public void close() {
        finish();
    }

}
