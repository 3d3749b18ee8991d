/*
 * Shows the signed-in user's profile page: head picture, nickname, signature, a friends, follows
 * and fans line, and rows that each open another activity. loadData sends two PersonBusiness
 * requests, whose replies go to mHandler, and one SupportBusiness request, whose reply goes to
 * starHandler; each reply updates its own view. Loading happens on creation and again whenever the
 * fragment is shown after being hidden. onClick maps each row id to an Intent.
 */
package com.lanbetra.yyhtml5android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.acitivity.CertificatesActivity;
import com.lanbetra.yyhtml5android.acitivity.EditPersonInfoActivity;
import com.lanbetra.yyhtml5android.acitivity.MyCollectActivity;
import com.lanbetra.yyhtml5android.acitivity.MyEvaluateActivity;
import com.lanbetra.yyhtml5android.acitivity.MyLanuchActivity;
import com.lanbetra.yyhtml5android.acitivity.MySupportActivity;
import com.lanbetra.yyhtml5android.acitivity.PhotoActivity;
import com.lanbetra.yyhtml5android.acitivity.SettingActivity;
import com.lanbetra.yyhtml5android.acitivity.ToVIPActivity;
import com.lanbetra.yyhtml5android.acitivity.VIPReleaseActivity;
import com.lanbetra.yyhtml5android.acitivity.WalletActivity;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.PersonBusiness;
import com.lanbetra.yyhtml5android.business.SupportBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.entity.nmodel.PersonModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureModel;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.ypy.eventbus.EventBus;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    public static MyFragment self;
    private View v;
    private ImageView iv_face;
    private TextView tv_nickname, tv_signal, tv_redstar;
    private PersonBusiness pb = new PersonBusiness();
    private SupportBusiness sb = new SupportBusiness();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PersonBusiness.PERSON_SUCCESS:
                    PersonModel pm = (PersonModel) msg.obj;
                    tv_nickname.setText(pm.getData().getNickname());
                    tv_signal.setText("个性签名：" + pm.getData().getPersonal_desc());
                    break;
                case PersonBusiness.PIC_SUCCESS:
                    PictureModel pic = (PictureModel) msg.obj;
                    // The reply is cached on App, and then the string refesh is posted on the
                    // default EventBus, so String subscribers elsewhere learn that the pictures
                    // changed even when no head picture is shown here.
                    App.getIns().pictureModel = pic;
                    EventBus.getDefault().post("refesh");
                    // All three checks must pass before element 0 is used; a null list, an empty
                    // list or a missing head path leaves the current face image unchanged.
                    if (pic.getData() != null && pic.getData().size() > 0 && pic.getData().get(0).getHeadpic_path() != null) {
                        ImageLoaderTools.getInstance(getActivity()).displayImage(
                                ContantsUrl.BASE_URL_1 + pic.getData().get(0).getHeadpic_path(), iv_face, ImageLoaderTools.options);
                    }
                    break;
                case PersonBusiness.PERSON_ERROR_CODE:
                // Code and server failures carry a text in msg.obj that is shown as it is; the
                // network case below shows a fixed message instead.
                case PersonBusiness.PERSON_ERROE_SERVER:
                case PersonBusiness.PIC_ERROR_CODE:
                case PersonBusiness.PIC_ERROE_SERVER:
                    showToast("" + msg.obj);
                    break;
                case PersonBusiness.PERSON_ERROR_NET:
                    showToast("网络不给力");
                    break;
            }
        }
    };

    private WeakHandler starHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SupportBusiness.SUCCESS:
                    // The reply's data is turned back into text and parsed with fastjson, and
                    // getIntValue reads any missing key as 0.
                    JSONObject data = JSONObject.parseObject(((CommonResult) msg.obj).getData().toString());
                    // For example, friendNum 3, collectNum 5 and fansNum 8 show as 好友 3    关注 5
                    // 粉丝 8.
                    tv_redstar.setText("好友 " + data.getIntValue("friendNum") + "    关注 " + data.getIntValue("collectNum")
                            + "    粉丝 " + data.getIntValue("fansNum"));
                    break;
                case SupportBusiness.FAIL_SERVER:
                case SupportBusiness.FAIL_CODE:
                    showToast("" + msg.obj);
                    break;
                case SupportBusiness.FAIL_NET:
                    showToast("网络不给力");
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.frm_my, container, false);
        self = this;
        iv_face = (ImageView) v.findViewById(R.id.my_iv_face);
        tv_nickname = (TextView) v.findViewById(R.id.my_tv_nickname);
        tv_signal = (TextView) v.findViewById(R.id.my_tv_signal);
        tv_redstar = (TextView) v.findViewById(R.id.my_tv_redstar);
        // Every id here must exist in frm_my, because a null from findViewById would throw on
        // setOnClickListener; each row's clicks go to onClick.
        int[] rows = {R.id.my_edit, R.id.my_photo, R.id.my_cert, R.id.my_tovip, R.id.my_release, R.id.my_lanuch,
                R.id.my_wallet, R.id.my_support, R.id.my_evaluate, R.id.my_collect, R.id.my_setting};
        for (int id : rows) {
            v.findViewById(id).setOnClickListener(this);
        }
        // loadData runs only after the views are found, because its replies write to tv_nickname,
        // tv_signal, tv_redstar and iv_face.
        loadData();
        return v;
    }

    /**
     * 加载个人资料、照片与红心数
     */
    public void loadData() {
        // App.getIns().userModel must be set before this runs; the same uid goes to both
        // PersonBusiness calls, while getredstar takes no uid.
        String uid = App.getIns().userModel.getUid();
        pb.getUserDetail(uid, mHandler);
        pb.searchCard(uid, mHandler);
        sb.getredstar(starHandler);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when a show or hide changes visibility, not on the first display,
        // so onCreateView does the first load and this line covers later re-shows.
        if (!hidden) loadData();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.my_edit:
                intent = new Intent(getActivity(), EditPersonInfoActivity.class);
                break;
            case R.id.my_photo:
                intent = new Intent(getActivity(), PhotoActivity.class);
                intent.putExtra("type", "1");
                break;
            case R.id.my_cert:
                intent = new Intent(getActivity(), CertificatesActivity.class);
                // tovip goes as a boolean false extra to the certificate screen opened from here,
                // while ToVIPActivity is opened without extras.
                intent.putExtra("tovip", false);
                break;
            case R.id.my_tovip:
                intent = new Intent(getActivity(), ToVIPActivity.class);
                break;
            case R.id.my_release:
                intent = new Intent(getActivity(), VIPReleaseActivity.class);
                break;
            case R.id.my_lanuch:
                intent = new Intent(getActivity(), MyLanuchActivity.class);
                break;
            case R.id.my_wallet:
                intent = new Intent(getActivity(), WalletActivity.class);
                break;
            case R.id.my_support:
                intent = new Intent(getActivity(), MySupportActivity.class);
                break;
            case R.id.my_evaluate:
                intent = new Intent(getActivity(), MyEvaluateActivity.class);
                break;
            case R.id.my_collect:
                intent = new Intent(getActivity(), MyCollectActivity.class);
                break;
            case R.id.my_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
        }
        // intent stays null for a view id not in the switch, so a click on an unknown view starts
        // nothing.
        if (intent != null) startActivity(intent);
    }
}
