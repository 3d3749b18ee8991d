/*
 * Shows one funding item that arrives as the intent extra "TripSubItemModel" and lets the user act
 * on it. LoadData fills the text views with HTML-coloured values, sets the progress bar and
 * rating, and loads the item's detail page into the WebView. onClick then switches the WebView
 * between four tab pages, opens the share panel, sends favourite requests through CollectBusiness,
 * and opens the profile and support screens. Replies to favourite requests come back through
 * mHandler, which updates the shared isCollect flag and the icon. tsm, indexid and isCollect are
 * set while loading and read later by the click handlers.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.CollectBusiness;
import com.lanbetra.yyhtml5android.business.LoginForCheckBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.fragment.HomeFragment;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.util.Logger;
import com.lanbetra.yyhtml5android.weight.CircularImage;
import com.lanbetra.yyhtml5android.weight.CustomDialog;
import com.lanbetra.yyhtml5android.weight.RatingBarEx;
import com.lanbetra.yyhtml5android.weight.SeekBarEx;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A single listener serves every clickable view wired in initView, and onClick chooses the action
 * by view id.
 */
public class CrundFundingActiviy extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private RelativeLayout rightOneLayout;
    private LinearLayout ll_sp;
    private ImageView iv_pic;
    private SeekBarEx seekBar;
    private TextView tv_lindesc;
    private TextView tv_price;
    private TextView tv_activity_time;
    private TextView tv_priced;
    private TextView tv_last_day;
    private WebView wvconent;

    private Button btnokzhichi;
    private Button btnokquane;
    private LinearLayout ll_collect;
    private LinearLayout ll_share;
    /**
     * Created in initData. Its AddCollect and cancelCollect calls report their result as messages
     * to mHandler.
     */
    private CollectBusiness biz;
    /**
     * 钱
     */
    private double money = 0.0;
    /**
     * 用户编号
     */
    private int tripmberid = 0;
    /**
     * 电话号码
     */
    private String mobile = "";
    private LoginForCheckBusiness loginForCheckBusiness;
    private ImageView imgdesc;
    /**
     * Decides in onClick whether a tap on ll_collect adds the favourite or cancels it. Its
     * starting value comes from the model in LoadData.
     */
    private boolean isCollect = false;
    /**
     * Rebuilt on every share tap from the logged-in user's uid and indexid.
     */
    private String URLs = "";
    /**
     * The shown item's id as text, set in LoadData. It stays empty when the intent carries no
     * model.
     */
    private String indexid = "";
    /**
     * There are four tab headers, each with a label. A tap on either the header layout or its
     * label selects the same tab.
     */
    private LinearLayout projectlayout,lawlayout,golayout,pinjialayout;
    private TextView projecttxt,lawtxt,gotxt,pinjiatxt;

    private RatingBarEx ratingBarEx;
    /**
     * The item read from the intent. It supplies the id used by tab pages and favourite requests,
     * the owner uid for the profile screen, and is forwarded whole to the support screens.
     */
    private TripSubItemModel tsm;
    private ImageView btncollect;
    private CircularImage ar_iv_face;

    private TextView facetxt;
    private RelativeLayout as_rl_face;

    /**
     * Receives replies from CollectBusiness. Each message code picks a toast, and SUCCESS and COLLECT_SUCCESS also
     * switch the collect icon and state.
     */
    private  WeakHandler mHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // FAIL_NET and COLLECT_NET show a fixed network-failure toast and leave the collect state
                // unchanged.
                case CollectBusiness.FAIL_NET:
                case CollectBusiness.COLLECT_NET:
                    showToast("网络不给力！");
                    break;

                // Server and code failures show whatever the business layer put in msg.obj.
                // Concatenating with an empty string turns a null obj into the text "null".
                case CollectBusiness.FAIL_SERVER:
                case CollectBusiness.FAIL_CODE:
                case CollectBusiness.COLLECT_SERVER:
                case CollectBusiness.COLLECT_CODE:
                    showToast(msg.obj + "");
                    break;

                // The filled icon's resource id is also stored as the view's tag, so the tag
                // always matches the icon shown. The home list is refreshed only when
                // HomeFragment.self exists.
                case CollectBusiness.SUCCESS:
                    showToast("收藏成功");
                    imgdesc.setImageResource(R.mipmap.index_01);
                    imgdesc.setTag(R.mipmap.index_01);
                    isCollect=true;
                    if(HomeFragment.self!=null){
                        HomeFragment.self.refreshData();
                    }
                    break;

                // isCollect changes only here, at SUCCESS and in LoadData. Until a reply arrives,
                // ll_collect keeps sending the same request.
                case CollectBusiness.COLLECT_SUCCESS:
                    showToast("取消收藏");
                    imgdesc.setImageResource(R.mipmap.index_01h);
                    imgdesc.setTag(R.mipmap.index_01h);
                    isCollect=false;
                    if(HomeFragment.self!=null){
                        HomeFragment.self.refreshData();
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crund_funding);
        setTitle("基本信息");
        showBackButton(true);
        // initView has to run before initData, because LoadData writes into the view fields that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        biz = new CollectBusiness();
        loginForCheckBusiness = new LoginForCheckBusiness(this);
        // getSerializableExtra returns null when the extra is missing. LoadData then leaves the
        // whole screen unfilled.
        tsm= (TripSubItemModel) getIntent().getSerializableExtra("TripSubItemModel");
        LoadData(tsm);
    }

    private void initView() {
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        rightOneLayout= (RelativeLayout) findViewById(R.id.rightOneLayout);
        ll_sp= (LinearLayout) findViewById(R.id.ll_sp);
        ll_back.setOnClickListener(this);

        iv_pic= (ImageView) findViewById(R.id.iv_pic);
        seekBar= (SeekBarEx) findViewById(R.id.seekBar);

        tv_lindesc= (TextView) findViewById(R.id.tv_lindesc);
        //项目价格
        tv_price= (TextView) findViewById(R.id.tv_price);
        //服务时间
        tv_activity_time= (TextView) findViewById(R.id.tv_activity_time);
        //已支持
        tv_priced= (TextView) findViewById(R.id.tv_priced);
        //剩下
        tv_last_day= (TextView) findViewById(R.id.tv_last_day);

        wvconent= (WebView) findViewById(R.id.wv_content);
        imgdesc= (ImageView) findViewById(R.id.imagesc);

        WebSettings webSettings = wvconent.getSettings();
        // Overview mode together with a wide viewport fits the loaded page to the screen width.
        // JavaScript is enabled for the pages shown in the tabs.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // On API 19 and above the cache is bypassed, so each tab switch loads the page from the
        // network instead of a stored copy.
        if (Build.VERSION.SDK_INT >= 19) {
            wvconent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        projectlayout= (LinearLayout) findViewById(R.id.projectlayout);
        lawlayout= (LinearLayout) findViewById(R.id.lawlayout);
        golayout= (LinearLayout) findViewById(R.id.golayout);
        ll_share= (LinearLayout) findViewById(R.id.ll_share);
        ll_collect= (LinearLayout) findViewById(R.id.ll_collect);
        pinjialayout= (LinearLayout) findViewById(R.id.pinjialayout);
        projecttxt= (TextView) findViewById(R.id.projecttxt);
        lawtxt= (TextView) findViewById(R.id.lawtxt);
        gotxt= (TextView) findViewById(R.id.gotxt);
        pinjiatxt= (TextView) findViewById(R.id.pinjiatxt);

        ratingBarEx= (RatingBarEx) findViewById(R.id.ratingBar);

        btnokzhichi= (Button) findViewById(R.id.btnokzhichi);
        btncollect= (ImageView) findViewById(R.id.btncollect);

        as_rl_face= (RelativeLayout) findViewById(R.id.as_rl_face);
        ar_iv_face= (CircularImage) findViewById(R.id.ar_iv_face);
        facetxt= (TextView) findViewById(R.id.facetxt);

        // Share and btncollect both lead to the share panel, while ll_collect is the view that
        // sends favourite requests.
        as_rl_face.setOnClickListener(this);
        btnokzhichi.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        btnokquane= (Button) findViewById(R.id.btnokquane);
        btnokquane.setOnClickListener(this);

        projectlayout.setOnClickListener(this);
        lawlayout.setOnClickListener(this);
        golayout.setOnClickListener(this);
        pinjialayout.setOnClickListener(this);

        projecttxt.setOnClickListener(this);
        lawtxt.setOnClickListener(this);
        gotxt.setOnClickListener(this);
        pinjiatxt.setOnClickListener(this);

        btncollect.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
    }




    private void LoadData(TripSubItemModel cm) {
        if(cm!=null){
            // The item counts as collected only when its flag is exactly the string "true" and a
            // user is logged in. A null flag, any other value, or no login shows the empty icon
            // and sets isCollect to false.
            if(cm.getIsCollect()!=null&&cm.getIsCollect().equals("true")&& App.getIns().userModel!=null){
                isCollect=true;
                imgdesc.setImageResource(R.mipmap.index_01);
                imgdesc.setTag(R.mipmap.index_01);
            }else{
                isCollect=false;
                imgdesc.setImageResource(R.mipmap.index_01h);
                imgdesc.setTag(R.mipmap.index_01h);
            }

            // Each value is wrapped in a font tag and rendered with Html.fromHtml to colour it.
            // The later setText with the HTML result replaces the plain text set just before it.
            String luxian="<font color='#343434'>"+cm.getLineDesc()+"</font>";
            tv_lindesc.setText(cm.getLineDesc());
            tv_lindesc.setText(Html.fromHtml(luxian));
            // LinkMovementMethod makes any links inside the rendered text respond to taps.
            tv_lindesc.setMovementMethod(LinkMovementMethod.getInstance());

            // The period is shown as "start 至 end", with both times in orange.
            String tuanqi="<font color='#f8944b'>"+cm.getStart_time()+"</font> 至 <font color='#f8944b'>"+cm.getEnd_time()+"</font>";
            tv_activity_time.setText(Html.fromHtml(tuanqi));
            tv_activity_time.setMovementMethod(LinkMovementMethod.getInstance());

            // The cast to int drops the fraction, so a price of 199.9 shows as ¥199.
            String prices="<font color='red'>\u00a5"+(int)cm.getPrice()+"</font>";
            tv_price.setText(Html.fromHtml(prices));
            tv_price.setMovementMethod(LinkMovementMethod.getInstance());

            String prices1="<font color='red'>\u00a5"+(int)cm.getMoney()+"</font>元";
            tv_priced.setText(Html.fromHtml(prices1));
            tv_priced.setMovementMethod(LinkMovementMethod.getInstance());

            // The remaining days, the progress and the supported amount are also
            // truncated toward zero. For example, 2.8 days shows as 2.
            String day="<font color='red'>"+(int) cm.getLeftDay()+"</font>";
            tv_last_day.setText(Html.fromHtml(day));
            tv_last_day.setMovementMethod(LinkMovementMethod.getInstance());

            // getFinshed is truncated the same way before becoming the seek bar index, for example
            // 63.7 becomes 63.
            seekBar.setIndex((int) cm.getFinshed());
            ratingBarEx.setRating((float)cm.getStar());
            facetxt.setText(cm.getNickname());
            // Appending an empty string converts the numeric id to text for the share URL.
            indexid= cm.getId()+"";
            // The crowdfunding detail page is the first WebView content, shown before any tab is
            // chosen.
            wvconent.loadUrl(ContantsUrl.URL_CRUND_DETAIL+"?id="+cm.getId());
            // Exceptions while building the image URLs or starting the loads are swallowed, so an
            // image problem leaves the image views unfilled instead of stopping the activity. Only
            // the avatar call passes ImageLoaderTools.options.
            try {
                Logger.LOGD(ContantsUrl.BASE_URL_1 +cm.getPic1Path());
                ImageLoaderTools.getInstance(context).displayImage(ContantsUrl.BASE_URL_1 +cm.getPic1Path(),iv_pic);
                ImageLoaderTools.getInstance(context).displayImage(ContantsUrl.BASE_URL_1 +cm.getHeadpicPath(),ar_iv_face, ImageLoaderTools.options);
            }catch (Exception e){}
        }

    }



    /**
     * Paints all four tab headers grey. Each tab branch in onClick calls this first and then
     * paints its own header white, so only the selected tab looks active.
     */
    protected void resetTabBtn() {
        projectlayout.setBackgroundColor(Color.parseColor("#F6F6F6"));
        lawlayout.setBackgroundColor(Color.parseColor("#F6F6F6"));
        golayout.setBackgroundColor(Color.parseColor("#F6F6F6"));
        pinjialayout.setBackgroundColor(Color.parseColor("#F6F6F6"));
    }


    /**
     * 检查是否已登录，未登录时打开登录页
     */

    private boolean CheckisLogin() {
        // The two support buttons use this local check, while share and favourite use
        // loginForCheckBusiness. When no user is logged in it opens LoginActivity and returns
        // false, and the caller simply stops.
        boolean isok = false;
        if (App.getIns().userModel != null) {
            isok = true;
        } else {
            Intent in = new Intent(this, LoginActivity.class);
            startActivity(in);
            isok = false;
        }
        return isok;
    }

    /**
     * 操作提示
     *
     * @param mContext
     */
    public void showTipDialog(Context mContext,String msg) {
        // Both buttons only dismiss the dialog, so it just shows msg under a fixed title.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_share:
            case R.id.btncollect:
                if (loginForCheckBusiness.CheckisLogin()) {
                    // URL_SHARE is filled through String.format with the user uid and item id.
                    // URL_TEXT is put in front of the result for both the share text and the
                    // target URL.
                    URLs = String.format(ContantsUrl.URL_SHARE,App.getIns().userModel.getUid(), indexid);
                    new ShareAction(this).setDisplayList(
                                    SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.QZONE)
                            .withTitle(getResources().getString(R.string.app_name))
                            .withText(ContantsUrl.URL_TEXT + URLs)
                            .withTargetUrl(ContantsUrl.URL_TEXT + URLs)
                            .open();
                }
                break;
            case R.id.ll_collect:
                // Re-checks login here because an item can be opened while logged out, and the uid
                // below is read from App's userModel.
                if (loginForCheckBusiness.CheckisLogin()) {
                    if (isCollect) {
                        // Both calls send the item id as text, the type "2" and the user uid. The
                        // request is chosen by isCollect at the moment of the tap.
                        biz.cancelCollect(tsm.getId() + "", "2", App.getIns().userModel.getUid(), mHandler);
                    } else {
                        biz.AddCollect(tsm.getId() + "", "2", App.getIns().userModel.getUid(), mHandler);
                    }
                }
                break;
            case R.id.as_rl_face://打开该游侠个人信息介绍
                // Opens the profile of the item's owner, passing the owner's uid as the string
                // extra "id".
                Intent in = new Intent(this, PersonDetailActivity.class);
                in.putExtra("id",tsm.getUid()+"");
                startActivity(in);
                break;
            case R.id.projectlayout:
            case R.id.projecttxt:
                resetTabBtn();
                projectlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // The project and rules tabs load the same URL_LINE_DETAIL page and differ only in
                // the col parameter, project_desc or rule_note.
                wvconent.loadUrl(ContantsUrl.URL_LINE_DETAIL+"?id=" + tsm.getId() + "&col=project_desc");
                break;
            case R.id.lawlayout:
            case R.id.lawtxt:
                resetTabBtn();
                lawlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                wvconent.loadUrl(ContantsUrl.URL_LINE_DETAIL+"?id=" + tsm.getId() + "&col=rule_note");
                break;
            case R.id.golayout:
            case R.id.gotxt:
                resetTabBtn();
                golayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // This tab and the evaluation tab below use their own pages and send only the item
                // id.
                wvconent.loadUrl(ContantsUrl.URL_LOVE_ANGLE+"?id=" + tsm.getId());
                break;
            case R.id.pinjialayout:
            case R.id.pinjiatxt:
                resetTabBtn();
                pinjialayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                wvconent.loadUrl(ContantsUrl.URL_CRUND_FUNDING_EVA+"?id=" + tsm.getId());
                break;
            case R.id.btnokzhichi:
                if(CheckisLogin()){
                    // A user whose auth flag equals "2" gets the tip dialog instead of the support
                    // screen. Any other user goes to SupportJoinActivity with the whole model.
                    if(App.getIns().userModel.getAuth_flag().equals("2")){
                        showTipDialog(this, "VIP会员可以免费发布项目，无需进行支付。");
                    }else{
                        Intent intent=new Intent(this, SupportJoinActivity.class);
                        intent.putExtra("TripSubItemModel",tsm);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btnokquane:
                if(CheckisLogin()){
                    // Same rule as the button above, but other users go to SupportAllActiviy.
                    if(App.getIns().userModel.getAuth_flag().equals("2")){
                        showTipDialog(this, "VIP会员可以免费发布项目，无需进行支付。");
                    }else{
                        Intent intent=new Intent(this, SupportAllActiviy.class);
                        intent.putExtra("TripSubItemModel",tsm);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_back:
                // The back layout closes this activity and returns to the previous screen.
                finish();
                break;
        }
    }
}
