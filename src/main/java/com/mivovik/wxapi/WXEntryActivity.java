/*
 * Receives WeChat callbacks through the ShareSDK handler base class, ignoring message requests and
 * showing only app-extension payloads to the user.
 */
package com.mivovik.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 接收微信回传消息的组件
 */
public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * Left empty, so a request from WeChat to fetch a message gets no reply from this activity.
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /*
     * 微信传来的消息若为应用扩展消息，则以 Toast 显示其附加信息
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {

        // A null message or any other media type is silently ignored, and the cast below relies on
        // this check.
        if (wxMediaMessage != null && wxMediaMessage.mediaObject instanceof WXAppExtendObject) {
            WXAppExtendObject appInfo = (WXAppExtendObject) wxMediaMessage.mediaObject;
            Toast.makeText(this, appInfo.extInfo, Toast.LENGTH_SHORT).show();

        }
    }


}
