/*
 * Receives one thumbnail bitmap from an RxJava stream and turns it into a WeChat web-page share.
 * onNext builds the message, stores the request in AdHelper.shareRequest and sends it through the
 * WeChat API; onError shows a failure toast instead. Subscribing and completing need no work, and
 * the fields fixed in the constructor are the only state.
 */
package wechat.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.download.util.AdHelper;
import app.util.ToastHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shares a web page with its thumbnail to WeChat (scene 0 chat, 1 moments).
 */
public class WeChatShareObserver implements Observer<Bitmap> {
    private final Activity activity;
    private final String title;
    private final String description;
    private final String pageUrl;
    private final int scene;

    public WeChatShareObserver(Activity activity, String title, String description, String pageUrl, int scene) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.pageUrl = pageUrl;
        this.scene = scene;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Bitmap thumb) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(pageUrl));
        message.title = title;
        message.description = description;
        message.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time makes each request's transaction id differ from the previous one.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // The request is stored before it is sent, so other code can read which request went out
        // last.
        AdHelper.shareRequest = req;
        WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID").sendReq(req);
    }

    @Override
    public void onError(Throwable e) {
        // No share is sent when the thumbnail stream fails.
        ToastHelper.showToast(activity, "分享失败");
    }

    @Override
    public void onComplete() {
    }
}
