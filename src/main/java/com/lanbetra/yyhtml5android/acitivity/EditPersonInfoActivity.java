/*
 * Shows the signed-in user's profile from the shared App person and picture models. Each row
 * either opens a separate editor screen or changes sex or address in place. In-place changes
 * update the PersonSubModel and send it through PersonBusiness.editUserInfo, and mHandler then
 * redraws the labels and asks MyFragment to reload. The address picker is a three-level province,
 * city and area wheel fed by CityManager and built on first open, where each wheel's selection
 * refills the wheel below it. The static self field exposes the live instance to other code while
 * this screen exists.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.PersonBusiness;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.db.CityManager;
import com.lanbetra.yyhtml5android.entity.CityModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PersonSubModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureModel;
import com.lanbetra.yyhtml5android.fragment.MyFragment;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.weight.CircularImage;
import com.lanbetra.yyhtml5android.weight.wheelview.OnWheelChangedListener;
import com.lanbetra.yyhtml5android.weight.wheelview.OnWheelScrollListener;
import com.lanbetra.yyhtml5android.weight.wheelview.WheelAdapter;
import com.lanbetra.yyhtml5android.weight.wheelview.WheelView;

import java.util.ArrayList;

/**
 * 编辑个人资料
 */
public class EditPersonInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the most recently created instance. onDestroy clears it only while it still points to
     * that same instance, so destroying an older instance does not unset a newer one.
     */
    public static EditPersonInfoActivity self;

    private CircularImage iv_head;
    private TextView tv_nickname, tv_sex, tv_age, tv_height, tv_weight, tv_address, tv_idcard, tv_wechat, tv_qq, tv_desc;
    private LinearLayout ll_address;
    private WheelView wv_province, wv_city, wv_area;
    private ArrayList<CityModel> provinces, cities, areas;
    private CityManager cityManager;
    /**
     * True while a wheel is being dragged or flung. Change events are ignored during that time,
     * and the dependent wheel is refilled once when scrolling finishes, so passing positions do
     * not each cause a CityManager query.
     */
    private boolean scrolling = false;
    private PersonBusiness biz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_info);
        setTitle("编辑资料");
        showBackButton(true);
        self = this;
        biz = new PersonBusiness();
        initView();
        // true so the head picture is loaded on first display along with the text fields.
        initData(true);
    }

    private void initView() {
        iv_head = (CircularImage) findViewById(R.id.iv_head);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        wv_province = (WheelView) findViewById(R.id.wv_province);
        wv_city = (WheelView) findViewById(R.id.wv_city);
        wv_area = (WheelView) findViewById(R.id.wv_area);

        // Every profile row and both address-panel buttons share this activity as click listener,
        // and onClick tells them apart by view id.
        int[] rows = {R.id.rl_head, R.id.rl_nickname, R.id.rl_sex, R.id.rl_age, R.id.rl_height, R.id.rl_weight,
                R.id.rl_address, R.id.rl_idcard, R.id.rl_wechat, R.id.rl_qq, R.id.rl_desc,
                R.id.btn_address_cancel, R.id.btn_address_ok};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }

        // Refills the wheel below only for changes made outside a scroll; changes made during a
        // drag are handled once by onScrollingFinished.
        OnWheelChangedListener changed = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrolling) {
                    updateWheel(wheel);
                }
            }
        };
        OnWheelScrollListener scroll = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;
                updateWheel(wheel);
            }
        };
        // Only province and city get listeners, because the area wheel is the last level and has
        // nothing below it to refresh.
        wv_province.addChangingListener(changed);
        wv_province.addScrollingListener(scroll);
        wv_city.addChangingListener(changed);
        wv_city.addScrollingListener(scroll);
    }

    /**
     * 显示个人资料，isHead为true时同时刷新头像
     */
    public void initData(boolean isHead) {
        // The text fields are filled only once a profile is loaded; otherwise they keep whatever
        // they already show.
        if (App.getIns().personModel != null && App.getIns().personModel.getData() != null) {
            PersonSubModel pm = App.getIns().personModel.getData();
            tv_nickname.setText(pm.getNickname());
            // Sex is stored as a number: 1 shows 男, 2 shows 女, and any other value leaves the
            // label empty.
            tv_sex.setText(pm.getSex() == 1 ? "男" : pm.getSex() == 2 ? "女" : "");
            tv_age.setText(pm.getAge());
            tv_height.setText(pm.getHeight());
            tv_weight.setText(pm.getWeight());
            tv_address.setText(pm.getAddress());
            tv_idcard.setText(pm.getId_card());
            tv_wechat.setText(pm.getWechat());
            tv_qq.setText(pm.getQq());
            tv_desc.setText(pm.getPersonal_desc());
        }
        PictureModel pic = App.getIns().pictureModel;
        // Only the head path of the first picture entry is used, and only when the caller asked
        // for the head to be refreshed.
        if (isHead && pic != null && pic.getData() != null && pic.getData().size() > 0
                && pic.getData().get(0).getHeadpic_path() != null) {
            String path = pic.getData().get(0).getHeadpic_path();
            // 上传后指向本地文件，否则为服务器路径
            if (!path.startsWith(ContantsUrl.SD_HEADPIC)) {
                // Server paths are relative and get BASE_URL_1 prefixed; a path under SD_HEADPIC
                // goes to the loader as it is.
                path = ContantsUrl.BASE_URL_1 + path;
            }
            ImageLoaderTools.getInstance(this).displayImage(path, iv_head, ImageLoaderTools.options);
        }
    }

    /**
     * 保存个人资料
     */
    public void savePersonInfo(PersonSubModel model) {
        // The progress dialog opened here is dismissed by mHandler for every reply, whatever its
        // code.
        showDialog();
        biz.editUserInfo(model, mHandler);
    }

    /**
     * Created when the activity is constructed, so it runs on the main thread. It dismisses the
     * dialog first for every message, unknown codes included. Code and server errors show msg.obj
     * as the toast text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DialogDismiss();
            switch (msg.what) {
                case PersonBusiness.PERSON_SUCCESS:
                    showToast("修改成功");
                    // false redraws only the text fields and leaves the head image as it is;
                    // MyFragment is refreshed only while an instance exists.
                    initData(false);
                    if (MyFragment.self != null) {
                        MyFragment.self.loadData();
                    }
                    break;
                case PersonBusiness.PERSON_ERROR_CODE:
                case PersonBusiness.PERSON_ERROE_SERVER:
                    showToast("" + msg.obj);
                    break;
                case PersonBusiness.PERSON_ERROR_NET:
                    showToast("网络不给力！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens EditSummaryActivity with a type code that selects the field and the field's current
     * value as starting content. The codes used in onClick are 1 description, 2 weight, 3 height,
     * 4 WeChat, 5 QQ and 6 age.
     */
    private void editSummary(String type, String content) {
        Intent intent = new Intent(this, EditSummaryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Every branch needs the loaded profile, so until personModel and its data exist all
        // clicks do nothing, the address OK and cancel buttons included.
        if (App.getIns().personModel == null || App.getIns().personModel.getData() == null) {
            return;
        }
        final PersonSubModel pm = App.getIns().personModel.getData();
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_head:
                intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.rl_nickname:
                intent = new Intent(this, NickNameActivity.class);
                // The current nickname is passed under the extra key "phone", so a change to that
                // key must be matched wherever the extra is read.
                intent.putExtra("phone", pm.getNickname());
                startActivity(intent);
                break;
            case R.id.rl_idcard:
                intent = new Intent(this, PersonCardActivity.class);
                intent.putExtra("person", pm.getId_card());
                startActivity(intent);
                break;
            case R.id.rl_desc:
                editSummary("1", pm.getPersonal_desc());
                break;
            case R.id.rl_weight:
                editSummary("2", pm.getWeight());
                break;
            case R.id.rl_height:
                editSummary("3", pm.getHeight());
                break;
            case R.id.rl_wechat:
                editSummary("4", pm.getWechat());
                break;
            case R.id.rl_qq:
                editSummary("5", pm.getQq());
                break;
            case R.id.rl_age:
                editSummary("6", pm.getAge());
                break;
            case R.id.rl_sex:
                // The item index is 0 for 男 and 1 for 女, so which + 1 gives the codes 1 and 2 that
                // initData maps back. The choice is saved at once, with no confirm step.
                new AlertDialog.Builder(this).setTitle("选择性别").setItems(new String[]{"男", "女"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pm.setSex(which + 1);
                                savePersonInfo(pm);
                            }
                        }).show();
                break;
            case R.id.rl_address:
                // cityManager doubles as a first-open flag. The first open loads the provinces,
                // selects the first one and cascades to fill the city and area wheels. Later opens
                // keep the previous selection.
                if (cityManager == null) {
                    cityManager = new CityManager(this);
                    provinces = cityManager.getProvince();
                    wv_province.setAdapter(new CityWheelAdapter(provinces));
                    wv_province.setCurrentItem(0);
                    updateWheel(wv_province);
                }
                // Showing the panel saves nothing; only btn_address_ok builds and saves an
                // address.
                ll_address.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_address_cancel:
                ll_address.setVisibility(View.GONE);
                break;
            case R.id.btn_address_ok:
                ll_address.setVisibility(View.GONE);
                // Empty parts are dropped from the joined names. For example, names "A", "" and
                // "C" give "A  C", which becomes "A C"; "A", "B", "" give "A B " and trim to "A
                // B". When all three are empty the result is "" and nothing is saved.
                String address = (nameAt(provinces, wv_province) + " " + nameAt(cities, wv_city) + " "
                        + nameAt(areas, wv_area)).trim().replaceAll(" +", " ");
                if (!address.equals("")) {
                    pm.setAddress(address);
                    savePersonInfo(pm);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 省变化时刷新市，市变化时刷新区
     */
    private void updateWheel(WheelView wheel) {
        // A province change loads the cities for the selected province id, moves the city wheel to
        // its first item and recurses, so the area wheel is always refilled too. A null or empty
        // list returns early and leaves the lower wheels unchanged.
        if (wheel == wv_province) {
            if (provinces == null || provinces.size() == 0) return;
            cities = cityManager.getCity(provinces.get(wv_province.getCurrentItem()).getId());
            wv_city.setAdapter(new CityWheelAdapter(cities));
            wv_city.setCurrentItem(0);
            updateWheel(wv_city);
        } else if (wheel == wv_city) {
            if (cities == null || cities.size() == 0) return;
            // Areas follow the selected city's id, and the area wheel goes back to its first item.
            areas = cityManager.getArea(cities.get(wv_city.getCurrentItem()).getId());
            wv_area.setAdapter(new CityWheelAdapter(areas));
            wv_area.setCurrentItem(0);
        }
    }

    /**
     * Returns "" when the list is not loaded or the wheel index is past its end; an empty list
     * gives index 0 >= 0, hence "".
     */
    private String nameAt(ArrayList<CityModel> list, WheelView wheel) {
        if (list == null || wheel.getCurrentItem() >= list.size()) return "";
        return list.get(wheel.getCurrentItem()).getName();
    }

    /**
     * Adapts a CityModel list to WheelView by name. getItem returns null for an index outside the
     * list, and getMaximumLength gives the longest name in characters, 0 for an empty list.
     */
    private static class CityWheelAdapter implements WheelAdapter {
        private ArrayList<CityModel> items;

        CityWheelAdapter(ArrayList<CityModel> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItem(int index) {
            return index >= 0 && index < items.size() ? items.get(index).getName() : null;
        }

        @Override
        public int getMaximumLength() {
            int max = 0;
            for (CityModel cm : items) {
                max = Math.max(max, cm.getName().length());
            }
            return max;
        }
    }

    @Override
    protected void onDestroy() {
        if (self == this) self = null;
        super.onDestroy();
    }
}
