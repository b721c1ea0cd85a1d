/*
 * A Weex module that exposes pay to JavaScript and forwards each request to the UnifyPayPlugin
 * returned by getInstance for the instance's context. pay registers this module as the plugin's
 * listener before sending the request, onResult only logs the outcome, and destroy clears the
 * listener.
 */
package com.melreto.uniplugin_unifypay;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

/**
 * UnifyPayModule
 *
 * 支付操作类
 */
public class UnifyPayModule extends WXSDKEngine.DestroyableModule
        implements UnifyPayListener {

    @Override
    public void destroy(){
        // Undoes the setListener(this) done in pay, so the plugin stops calling back into this
        // module.
        UnifyPayPlugin.getInstance(mWXSDKInstance.getContext()).setListener(null);
    }
    /**
     * 支付结果方法。
     *
     * @param resultCode 状态码
     * @param resultInfo 错误信息
     */
    @Override
    public void onResult(String resultCode, String resultInfo) {
        Log.d("PayDebug", "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
    }

    
    @JSMethod(uiThread = true)
    public void pay(JSONObject payOptions ,JSCallback callback){
        String payChannel =payOptions.getString("payChannel");
        String payData = payOptions.getString("payData");

        Log.d("PayDebug", payChannel);
        
        // Only payData and payChannel are read from payOptions; other keys are ignored.
        UnifyPayRequest payRequest = new UnifyPayRequest();
        //支付信息
        payRequest.payData = payData;
        //设置支付结果监听类
        UnifyPayPlugin.getInstance(mWXSDKInstance.getContext()).setListener(this);
        Log.d("PayDebug", "Test");
        //支付渠道，01 为微信；03 时不设置渠道
        if(payChannel.equals("01")){
            payRequest.payChannel = "01";
            Log.d("PayDebug", "选择了微信支付");
        }else if(payChannel.equals("02")){
            payRequest.payChannel = "02";
        }else if(!payChannel.equals("03")){
            // Any code other than 01, 02 and 03 falls back to 02, so 05 is sent as 02; for 03 the
            // request keeps the default payChannel of UnifyPayRequest.
            payRequest.payChannel = "02";
        }

        //发送支付请求
        UnifyPayPlugin.getInstance(mWXSDKInstance.getContext()).sendPayRequest(payRequest);
        }
}
