/*
 * Keeps the full city list in a JSON file in the app's internal files directory and reports
 * results through EventBus as a CityListEvent. fetchCityList asks the server through ApiUrls and,
 * on success, writes the list to the file. loadCachedCityList reads and parses that file on a pool
 * thread. Both methods share one Gson instance and the file path from getCacheFilePath.
 * Subscribers tell the two sources apart by getType: 1 means network and 2 means cache.
 */
package com.galratix.u_world.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galratix.u_world.baselibrary.utils.FileUtils;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.utils.StorageUtils;
import com.galratix.u_world.baselibrary.utils.ThreadPoolUtils;
import com.galratix.u_world.entity.CityListEntity;
import com.galratix.u_world.entity.event.CityListEvent;
import com.galratix.u_world.framelibrary.api.ApiUrls;
import com.galratix.u_world.framelibrary.callback.ListApiCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 城市列表缓存管理
 */

public class CityListCache {

    private static final String TAG = CityListCache.class.getSimpleName();
    /**
     * 缓存的城市列表文件
     */
    public static final String CITY_LIST_FILE = "cityList.json";

    private Context context;
    private Gson gson;

    public CityListCache(Context context) {
        this.context = context;
        // serializeNulls makes null fields appear as explicit nulls in the cached JSON, so the
        // file keeps every field the entity has.
        gson = new GsonBuilder().serializeNulls().create();
    }

    public void fetchCityList() {
        CityListEvent event = new CityListEvent();
        // Each call builds its own event, and the anonymous callback below captures it, so
        // concurrent fetches never share result state.
        event.setGetType(1);
        ApiUrls.queryAllAddressList(context, new ListApiCallback<CityListEntity>() {
            @Override
            protected void onListSuccess(final List<CityListEntity> cityList) {
                // A null list is reported as a failure with no error code. An empty list still
                // serializes to "[]", is written and is reported as success.
                if (cityList != null) {
                    //请求成功后，将城市列表写入本地缓存
                    String cityListJson = gson.toJson(cityList);
                    if (!StringUtils.isEmptyOrNull(cityListJson)) {
                        try {
                            // The file is written before the event is filled, so a subscriber that
                            // reads the cache after a success event finds the new data. On
                            // IOException the message and cause are joined with "||".
                            FileUtils.writeToFile(cityListJson, getCacheFilePath());
                            Logger.debug(TAG, "=====城市列表缓存成功=====>");
                            event.setSuccess(true);
                            event.setCityList(cityList);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.debug(TAG, "=====城市列表缓存失败=====>" + e.getMessage());
                            event.setSuccess(false);
                            event.setErrorMsg(e.getMessage() + "||" + e.getCause());
                        }
                    }
                } else {
                    event.setSuccess(false);
                    event.setErrorMsg("返回数据为空");
                }
                // Posted once per success callback, whether the write succeeded or failed.
                EventBus.getDefault().post(event);
            }

            @Override
            protected void onResponseFail(Context context, String errorCode, String errorMsg) {
                // The base callback runs first. The event then carries the server's code and
                // message unchanged.
                super.onResponseFail(context, errorCode, errorMsg);
                event.setSuccess(false);
                event.setErrorCode(errorCode);
                event.setErrorMsg(errorMsg);
                EventBus.getDefault().post(event);
            }

            @Override
            protected void onResponseError(Context context, String errorCode, String errorMsg) {
                super.onResponseError(context, errorCode, errorMsg);
                event.setSuccess(false);
                event.setErrorCode(errorCode);
                event.setErrorMsg(errorMsg);
                EventBus.getDefault().post(event);
            }
        });
    }

    public void loadCachedCityList() {

        CityListEvent event = new CityListEvent();
        // Type 2 marks results taken from the local file rather than the network.
        event.setGetType(2);

        // File reading and JSON parsing run on the thread pool, so the event is posted from a pool
        // thread, not the caller's.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String cityListJson = FileUtils.readFile(getCacheFilePath());
                // A missing or empty file is reported with errorCode "-1".
                if (StringUtils.isEmptyOrNull(cityListJson)) {
                    //本地没有缓存
                    event.setErrorCode("-1");
                    event.setErrorMsg("本地获取的缓存信息为空");
                    event.setSuccess(false);
                    EventBus.getDefault().post(event);
                    Logger.debug(TAG, "本地获取的缓存信息为空");
                } else {
                    //本地有城市列表的信息
                    List<CityListEntity> cityList = gson.fromJson(cityListJson, new TypeToken<List<CityListEntity>>() {
                    }.getType());

                    // A cache that parses to an empty list, for example "[]" written by an earlier
                    // fetch, is reported the same way as a missing file, with "-1".
                    if (cityList != null && cityList.size() > 0) {
                        Logger.debug(TAG, "本地获取的缓存信息成功");
                        event.setSuccess(true);
                        event.setCityList(cityList);
                    } else {
                        Logger.debug(TAG, "本地获取的缓存信息为空");
                        event.setErrorCode("-1");
                        event.setErrorMsg("本地获取的缓存信息为空");
                        event.setSuccess(false);
                    }

                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * 获取城市列表缓存文件的路径
     */
    private String getCacheFilePath() {
        // Both methods build the path the same way, so the reader finds exactly what the writer
        // wrote.
        return StorageUtils.getInternalFilesDir(context) + File.separator + CITY_LIST_FILE;
    }
}
