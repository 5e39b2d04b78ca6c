/*
 * Two-level region picker built from one activity class. Launched with showType TYPE_PROVINCE, it
 * lists provinces loaded through CityListCache, with results handled as CityListEvent. Tapping a
 * province opens a second instance with TYPE_CITY, whose list is handed over as JSON in User's
 * jsonStr. Tapping a city posts a ChooseCityEvent with the province and city codes and names, then
 * finishes, and the province page receiving that event finishes too. EventBus is registered in
 * initView and unregistered in onDestroy.
 */
package com.galratix.u_world.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.galratix.u_world.R;
import com.galratix.u_world.base.AppBaseActivity;
import com.galratix.u_world.baselibrary.utils.DimenUtils;
import com.galratix.u_world.baselibrary.utils.Logger;
import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.baselibrary.view.recyclerView.adapter.CommonRecyclerAdapter;
import com.galratix.u_world.baselibrary.view.recyclerView.divider.DividerItemDecoration;
import com.galratix.u_world.baselibrary.view.recyclerView.holder.ViewHolder;
import com.galratix.u_world.cache.CityListCache;
import com.galratix.u_world.entity.CityListEntity;
import com.galratix.u_world.entity.event.ChooseCityEvent;
import com.galratix.u_world.entity.event.CityListEvent;
import com.galratix.u_world.framelibrary.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择地区的页面
 */
public class ChooseCityActivity extends AppBaseActivity {
    private static final String TAG = ChooseCityActivity.class.getSimpleName();
    /**
     * serializeNulls keeps null fields in the JSON handed from the province page to the city page.
     */
    private Gson gson = new GsonBuilder()
            .serializeNulls()
            .create();

    //上个页面传递过来的标识
    public static final String SHOW_TYPE_KEY = "showTypeKey";
    /**
     * LIST_ENTITY_KEY is only a flag: the list itself travels in User's jsonStr, not in the
     * Bundle. The province code and name are copied into the ChooseCityEvent.
     */
    public static final String PROVINCE_CODE_KEY = "provinceCodeKey";
    public static final String PROVINCE_NAME_KEY = "provinceNameKey";
    public static final String LIST_ENTITY_KEY = "listEntityKey";
    public static final int TYPE_PROVINCE = 0;//展示省份
    public static final int TYPE_CITY = 1;//展示城市


    @BindView(R.id.recycler_choose_city)
    public RecyclerView mRecyclerView;

    @BindView(R.id.layout_choose_city_no_data)
    public LinearLayout mNoDataLayout;

    //获取上个页面数据
    private int showType = TYPE_PROVINCE;
    private String provinceCode;
    private String provinceName;
    /**
     * Set only when LIST_ENTITY_KEY is true and jsonStr is non-empty; otherwise null, which sends
     * initData to CityListCache.
     */
    private List<CityListEntity> cityList;

    /**
     * The adapter's backing list, changed only by clear and addAll and never replaced, because the
     * adapter holds this same reference.
     */
    private List<CityListEntity> cityData = new ArrayList<>();
    private CityAdapter cityAdapter;
    /**
     * Non-null only after initData takes the load path or the retry button is clicked.
     */
    private CityListCache cityListRequest;


    //=============================================================================================
    //父类对方法的重写
    //============================================================================================

    @Override
    protected void readArguments(Bundle args) {
        // A missing SHOW_TYPE_KEY reads as 0, which is TYPE_PROVINCE.
        showType = args.getInt(SHOW_TYPE_KEY);
        provinceCode = args.getString(PROVINCE_CODE_KEY);
        provinceName = args.getString(PROVINCE_NAME_KEY);

        if (args.getBoolean(LIST_ENTITY_KEY)) {
            // Written by the province page's click handler just before it opens this page.
            String jsonStr = User.getInstance().getJsonStr();
            if (!StringUtils.isEmptyOrNull(jsonStr)) {
                cityList = gson.fromJson(jsonStr, new TypeToken<List<CityListEntity>>() {
                }.getType());
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected String getTitleText() {
        return showType == TYPE_PROVINCE ? "省份" : "城市";
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        cityAdapter = new CityAdapter(context, cityData, R.layout.layout_item_choose_city);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(0, 0,
                DimenUtils.dpToPx(context, 1), ContextCompat.getColor(context, R.color.color_dedede)));
        mRecyclerView.setAdapter(cityAdapter);
    }

    @Override
    protected void initData() {
        // Both a missing and an empty handed-over list take the load path.
        if (cityList == null || cityList.size() == 0) {
            //请求获取数据
            cityListRequest = new CityListCache(context);
            cityListRequest.loadCachedCityList();
        } else {
            //直接进行展示
            cityData.addAll(cityList);
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求结果的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CityListEvent cityListEvent) {
        // A city page already has its list: only the page that asked for the province list takes it.
        if (cityListRequest == null) {
            return;
        }
        if (cityListEvent.isSuccess()) {
            showCityList(cityListEvent.getCityList());
        } else {
            handleError(cityListEvent.getGetType());
        }
    }

    /**
     * 选择完成，关闭次页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseCityEvent chooseCityEvent) {
        // Only the province page closes here; the city page that posted the event finishes itself
        // in its click handler.
        if (showType == TYPE_PROVINCE)
            finish();
    }

    /**
     * Restores the list from the no-data state and replaces its content in place.
     */
    private void showCityList(List<CityListEntity> data) {
        mNoDataLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        cityData.clear();
        cityData.addAll(data);
        cityAdapter.notifyDataSetChanged();
    }

    private void handleError(int errorType) {
        // For getType 2 the list is fetched with fetchCityList instead of showing the empty state;
        // any other value shows the no-data layout and its retry button.
        if (errorType == 2) {
            cityListRequest.fetchCityList();
        } else {
            mNoDataLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_choose_city_no_data_btn)
    public void clickReGet(View view) {
        // Created here when initData used a handed-over list, which also lets this page accept
        // later CityListEvent results.
        if (cityListRequest == null) {
            cityListRequest = new CityListCache(context);
        }

        cityListRequest.fetchCityList();
    }


    //=============================================================================================
    //数据相关方法的封装
    //============================================================================================

    private class CityAdapter extends CommonRecyclerAdapter<CityListEntity> {

        public CityAdapter(Context context, List<CityListEntity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void bindItem(ViewHolder holder, int i, CityListEntity entity) {
            holder.setText(R.id.tv_choose_city_name, entity.getFname());
            // Each row gets its own listener holding that row's entity.
            holder.setOnItemClickListener(new CityClickListener(entity));
        }
    }

    private class CityClickListener implements View.OnClickListener {
        private CityListEntity cityEntity;

        public CityClickListener(CityListEntity entity) {
            this.cityEntity = entity;
        }

        @Override
        public void onClick(View view) {
            //跳转到下一个页面
            if (showType == TYPE_PROVINCE) {
                Bundle bundle = new Bundle();
                // A later province tap overwrites this shared jsonStr, so each city page reads it
                // in readArguments when it opens.
                String jsonStr = gson.toJson(cityEntity.getChildren());
                User.getInstance().setJsonStr(jsonStr);

                bundle.putInt(SHOW_TYPE_KEY, TYPE_CITY);
                // Makes the new page read the children from jsonStr instead of loading from
                // CityListCache.
                bundle.putBoolean(LIST_ENTITY_KEY, true);
                bundle.putString(PROVINCE_CODE_KEY, cityEntity.getFcode());
                bundle.putString(PROVINCE_NAME_KEY, cityEntity.getFname());
                openActivity(ChooseCityActivity.class, bundle);
            } else if (showType == TYPE_CITY) {
                Logger.log(TAG, "====选择的是===>" + provinceName + cityEntity.getFname());
                //选择地区完成，发送eventbus出去
                ChooseCityEvent chooseCityEvent = new ChooseCityEvent();
                chooseCityEvent.setProvinceCode(provinceCode);
                chooseCityEvent.setProvinceName(provinceName);
                chooseCityEvent.setCityCode(cityEntity.getFcode());
                chooseCityEvent.setCityName(cityEntity.getFname());
                // Posted before finish, so the still-registered province page receives it and
                // closes as well.
                EventBus.getDefault().post(chooseCityEvent);
                finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
