/*
 * Holds the parsed ad configuration in memory and answers lookups from it. init replaces the page
 * configs, the click and show settings, the trade code, the app configs and the feed play style,
 * and it clears the mark-position cache. requestAdConfig first applies the JSON kept in
 * Preference, then refreshAdConfig fetches a fresh copy. The fresh copy's payload is decrypted on
 * the IO dispatcher, then applied through createAdConfig and stored back on the main dispatcher.
 * getAdConfig, getStyle and getMarkPos read what init filled, and getMarkPos also parses and
 * caches mark_pos strings on first use.
 */
package com.draralio.sdk.ylad.serviceimp;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.util.AESUtil;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdClickConfig;
import com.draralio.sdk.ylad.entity.AdIDConfig;
import com.draralio.sdk.ylad.entity.AdMarkNum;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.entity.AdShowConfig;
import com.draralio.sdk.ylad.entity.AppConfigEntity;
import com.draralio.sdk.ylad.entity.YLAdConfigEntity;
import com.draralio.sdk.ylad.service.AdConfigService;

import app.common.text.format.TextBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigServiceImp implements AdConfigService {
    public final String TAG = "YL_AD_CFS";
    /**
     * Keyed by position concatenated with channel id; insertion order matters because the feed
     * fallback in getAdConfig takes the first matching entry.
     */
    public LinkedHashMap<String, AdPageConfig> pageConfigs;
    /**
     * Lazily filled cache of parsed mark_pos per key, emptied by init.
     */
    public ConcurrentHashMap<String, SparseArray<AdMarkNum>> markPos = new ConcurrentHashMap<>();
    public AdClickConfig adClickConfig;
    public AdShowConfig adShowConfig;
    public ArrayList<AppConfigEntity> appConfigs;
    public String tradeCode;
    /**
     * Time the last request started, used by refreshAdConfig to throttle; reset to 0 when a
     * request fails.
     */
    public long mLastRequestMills;
    public AdConfigServiceImp() {
        pageConfigs = new LinkedHashMap<>();
    }

    @Override
    public boolean init(final YLAdConfigEntity data) {
        try {
            // A missing payload or ad list leaves all previously loaded state untouched and
            // reports failure.
            if(data.getRealData()==null||data.getRealData().getAd_list()==null){
                return false;
            }
            playStyle=data.getRealData().getFeed_play();
            if(pageConfigs!=null){
                pageConfigs.clear();
            }
            // Cached mark positions were parsed from the old page configs, so they are dropped
            // before the new ones are stored.
            markPos.clear();
            for (AdPageConfig pageConfig:data.getRealData().getAd_list()) {
                // Entries with a null or empty position are skipped; a later entry with the same
                // position and channel id replaces an earlier one.
                if(pageConfig.getPosition()!=null&&pageConfig.getPosition().length()>0){
                    pageConfigs.put(pageConfig.getPosition()+pageConfig.getChannel_id(),pageConfig);
                }
            }
            adClickConfig=data.getRealData().getAdClickConfig();
            adShowConfig=data.getRealData().getAdShowConfig();
            tradeCode=data.getRealData().getTradeCode();
            // A new list is created on every init that gets this far, so a caller holding the old
            // list does not see it change; it stays empty when no app configs are sent.
            appConfigs=new ArrayList<>();
            if(data.getRealData().getAppConfigs()!=null){
                appConfigs.clear();
                appConfigs.addAll(data.getRealData().getAppConfigs());
            }
        } catch (Exception e) {
            FSLogcat.e(TAG,"ad config init error!!!");
            e.printStackTrace();
            return false;
        }
        return true;
    }



    @Override
    public AdPageConfig getAdConfig(final String key) {
        AdPageConfig config = pageConfigs.get(key);
        // Fallback for feed-prefixed keys other than FEED_VERTICAL: with no exact entry, the first
        // feed-prefixed entry in insertion order is used, skipping one keyed exactly
        // FEED_VERTICAL. Example: a feed key with an unknown channel gets the config of the first
        // feed position loaded.
        if(config==null&&!pageConfigs.isEmpty()&&key.startsWith(YLAdConstants.AdName.FEED.value)&&!TextUtils.equals(key, YLAdConstants.AdName.FEED_VERTICAL.value)){
            Iterator<Map.Entry<String, AdPageConfig>> iterator = pageConfigs.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, AdPageConfig> entry = iterator.next();
                if(entry.getKey().equals(YLAdConstants.AdName.FEED_VERTICAL.value)) continue;
                if(entry.getKey().startsWith(YLAdConstants.AdName.FEED.value)){
                    if(entry.getValue()!=null){
                        config = entry.getValue();
                        break;
                    }
                }
            }
        }
        return config;
    }

    @Override
    public int getPlayerStyle() {
        return playStyle;
    }


    @Override
    public AdClickConfig getAdClickConfig() {
        return adClickConfig;
    }

    @Override
    public AdShowConfig getAdShowConfig() {
        return adShowConfig;
    }

    @Override
    public String getTradeCode() {
        return tradeCode;
    }

    public ArrayList<AppConfigEntity> getAppConfigs() {
        return appConfigs;
    }

    @Override
    public AppConfigEntity getAppConfigByID(String appId) {
        // Returns the first config whose id matches; null for a blank id or when no configs are
        // loaded.
        if(null!=appConfigs&&!appConfigs.isEmpty()&& !TextUtils.isEmpty(appId)){
            Iterator<AppConfigEntity> iterator = appConfigs.iterator();
            while (iterator.hasNext()){
                AppConfigEntity entity = iterator.next();
                if(appId.equals(entity.getId())){
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Feed play style copied from feed_play by init; 0 until init has run.
     */
    public int playStyle;

    @Override
    public int getStyle(final String key, final String mediaId) {
        // The vertical feed key maps to style 10 without consulting any config.
        if(key!=null&&key.equals(YLAdConstants.AdName.FEED_VERTICAL.value)){
            return 10;
        }
        AdPageConfig config = getAdConfig(key);
        if(config!=null&&config.getIdConfigs()!=null&&!config.getIdConfigs().isEmpty()){
            Iterator<AdIDConfig> iterator = config.getIdConfigs().iterator();
            while (iterator.hasNext()){
                AdIDConfig idConfig = iterator.next();
                // The first id config whose mtid matches and whose style is numeric decides the
                // result; with none, -1 is returned.
                if (idConfig!=null&&mediaId.equals(idConfig.getMtid())) {
                    if(YLMathUtil.isNumeric(idConfig.getStyle())){
                        return Integer.parseInt(idConfig.getStyle());
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public SparseArray<AdMarkNum> getMarkPos(final String key) {
        SparseArray<AdMarkNum> nums=markPos.get(key);
        // Served from the cache once parsed; init empties the cache so results follow the current
        // config.
        if(nums!=null) return nums;
        AdPageConfig config = getAdConfig(key);
        if(config==null){
            return null;
        }
        String pos = config.getMark_pos();
        if(TextUtils.isEmpty(pos)) return null;
        SparseArray<AdMarkNum> adPos = null;
        try {
            // mark_pos is a JSON object of position to "min" or "min,max" strings. Example:
            // {"3":"2,5","x":"1","7":"4"} gives position 3 with min 2 and max 5, position 7 with
            // min 4 and no max, and skips the non-numeric key x.
            Map<String, String> map = new Gson().fromJson(pos, new TypeToken<Map<String, String>>() {}.getType());
            if(map!=null&&!map.isEmpty()){
                Set<Map.Entry<String, String>> set = map.entrySet();
                adPos = new SparseArray<>();
                for (Map.Entry<String, String> entry:set) {
                    if(YLMathUtil.isNumeric(entry.getKey())){
                        if(YLMathUtil.isNumeric(entry.getKey()) && entry.getValue() != null){
                            String[] value = entry.getValue().split(",");
                            if(value.length>=1&&YLMathUtil.isNumeric(value[0])){
                                AdMarkNum num = new AdMarkNum();
                                // A max is set only when there are exactly two parts and the
                                // second is numeric; with three parts only the min is kept.
                                if(value.length==2&&YLMathUtil.isNumeric(value[1])){
                                    num.setMax(Integer.parseInt(value[1]));
                                }
                                num.setMin(Integer.parseInt(value[0]));
                                adPos.append(Integer.parseInt(entry.getKey()), num);
                            }
                        }
                    }
                }
                // Only a non-empty parsed object is cached; a null or empty map falls through and
                // returns null without caching.
                markPos.put(key, adPos);
                return adPos;
            }
        } catch (Exception e) {
            FSLogcat.e(TAG,"mark_pos parse error!->"+key);
            e.printStackTrace();
        }
        return adPos;
    }




    //region 请求AdConfig第一次初始化从持久化sp中获取，在广告配置更新时刷新ad config
    public boolean isCreate=false;
    /**
     * 创建AdConfig
     */
    private void createAdConfig(YLAdConfigEntity data){
        // isCreate records that init has succeeded once; until then the stored-config comparison
        // is bypassed, so the first load always runs init.
        try {
            String storedConfig=Preference.instance().getString(Item.PREF_AD_CONFIG);
            // The incoming config is serialized and compared with the stored JSON; refreshAdConfig
            // writes the new JSON only after this call, so the comparison is against the previous
            // copy.
            if(isCreate&&!TextUtils.isEmpty(storedConfig)&&storedConfig.equals(new Gson().toJson(data))){
                FSLogcat.e(TAG,"配置未发生变化~");
                return;
            }
            FSLogcat.e(TAG,"配置初始化中!");
            if(!init(data)) return;
            isCreate=true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure clears the stored config so the same copy is not reapplied on the next
            // start.
            Preference.instance().putString(Item.PREF_AD_CONFIG,"");
        }
    }

    /**
     * 从缓存中获取AdConfig并尝试解析成AdConfig
     */
    private void getPreferenceConfig(){
        try {
            String storedConfig=Preference.instance().getString(Item.PREF_AD_CONFIG);
            if(!TextUtils.isEmpty(storedConfig)){
                // On the first run isCreate is false, so the stored copy goes through init even
                // though it equals what is stored.
                createAdConfig(new Gson().fromJson(storedConfig,YLAdConfigEntity.class));
            }
        } catch (Exception e) {
            // A stored copy that cannot be parsed is cleared.
            Preference.instance().putString(Item.PREF_AD_CONFIG,"");
            e.printStackTrace();
        }
    }

    @Override
    public void requestAdConfig(String vuid) {
        // The stored copy is applied synchronously before the network refresh, so lookups have
        // data while the request is in flight.
        getPreferenceConfig();
        refreshAdConfig(vuid);
    }

    @Override
    public void refreshAdConfig(String vuid) {
        // Calls within 10 * 1000 = 10,000 ms of the last started request are dropped; for example,
        // a call 4 s after the previous one returns without requesting.
        if(System.currentTimeMillis()-mLastRequestMills<10*1000) return;
        mLastRequestMills = System.currentTimeMillis();
        Map<String, String> params = TextBuilder.mapOf("os", "android");
        if(!TextUtils.isEmpty(vuid)) {
            params.put("sid", vuid);
        }
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_AD_CONFIG), params, new YLICallBack<YLAdConfigEntity>() {
            @Override
            public void onSuccess(final YLAdConfigEntity data) {
                // Decryption and parsing run on the IO dispatcher; applying and storing the result
                // hop back to the main dispatcher, so the fields are written there.
                YLCoroutineScope.instance.execute(Dispatcher.IO, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The encrypted data string is AES-decrypted, and the resulting JSON
                            // is parsed into the real data that init reads.
                            String json = new String(new AESUtil("YOUR_AD_CONFIG_AES_KEY","YOUR_AD_CONFIG_AES_IV").decrypt(data.getData().getBytes()));
                            data.setRealData(new Gson().fromJson(json,YLAdConfigEntity.Data.class));
                            YLCoroutineScope.instance.execute(Dispatcher.MAIN, new Runnable() {
                                @Override
                                public void run() {
                                    createAdConfig(data);
                                    // The whole entity, including its decrypted real data, is
                                    // stored, so getPreferenceConfig can restore it without
                                    // decrypting.
                                    Preference.instance().putString(Item.PREF_AD_CONFIG,new Gson().toJson(data));
                                }
                            });
                        } catch (Exception e) {
                            FSLogcat.e(TAG,"adconfig request decrypt error!");
                            YLCoroutineScope.instance.execute(Dispatcher.MAIN, new Runnable() {
                                @Override
                                public void run() {
                                    // A payload that fails to decrypt or parse clears the stored
                                    // copy.
                                    Preference.instance().putString(Item.PREF_AD_CONFIG,"");
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onErrorWithInfo(int type, String errorCode, String error, String message, String bindMobile) {
            }

            @Override
            public void onError(int type, String errorCode, String error) {
                // Resetting the timestamp lets the next refreshAdConfig request at once instead of
                // waiting out the 10 s window.
                mLastRequestMills = 0;
            }
        });
    }
    //endregion
}
