/*
 * Shows another user's profile (name, signature, height, weight, region, star rating, a photo
 * gallery and up to two open trips per loaded page) with controls to collect the user or start a
 * chat. initView reads the target id from the intent extra "id" and fires three requests: the
 * collected list, the profile and the pictures. Their replies, like those of every later request,
 * arrive in mHandler as Message codes. The profile reply triggers the trip-list request, the
 * picture reply fills the gallery and avatar, and the collected-list reply sets isCollect and
 * unlocks the heart, which taps then flip through further requests answered in the same handler.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.adapter.LanuchPersonAdapter;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.CollectBusiness;
import com.lanbetra.yyhtml5android.business.FriendBusiness;
import com.lanbetra.yyhtml5android.business.LaunchBussiness;
import com.lanbetra.yyhtml5android.business.LoginForCheckBusiness;
import com.lanbetra.yyhtml5android.business.PersonBusiness;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.CommonResult;
import com.lanbetra.yyhtml5android.entity.nmodel.CollectItemModel;
import com.lanbetra.yyhtml5android.entity.nmodel.CollectModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PersonModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureModel;
import com.lanbetra.yyhtml5android.entity.nmodel.TripModel;
import com.lanbetra.yyhtml5android.entity.nmodel.TripSubItemModel;
import com.lanbetra.yyhtml5android.fragment.HomeFragment;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.util.ListViewHepler;
import com.lanbetra.yyhtml5android.weight.CircularImageView;
import com.lanbetra.yyhtml5android.weight.RatingBarEx;
import com.lanbetra.yyhtml5android.weight.gallery.GalleryAdapter;
import com.lanbetra.yyhtml5android.weight.gallery.GalleryView;
import com.stone.verticalslide.XListView;
import com.ypy.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull listener for the trip list and its own click listener for the avatar, the
 * heart area and the send button.
 */
public class PersonDetailActivity extends BaseActivity implements
        XListView.IXListViewListener, View.OnClickListener {

    private TextView facetxt, tvsignal, tvshengao, tvtizhong, tvdiqu;
    private CircularImageView ar_iv_face;
    private RatingBarEx ratingBar;
    private GalleryView mGalleryView;
    private Button btnsendmessage;
    /**
     * Holds the trip items; its height is recomputed from its children by ListViewHepler after
     * each page is applied.
     */
    private XListView lv_mypro;
    private LanuchPersonAdapter adapter;
    private ImageView imgload;
    private ImageView personcollect;

    /**
     * Loading animation shown in imgload; the send button starts or stops it, and any message
     * reaching mHandler stops it.
     */
    private AnimationDrawable AniDraw;
    private LinearLayout ll_addcollect_person;
    /**
     * Used only by the collect tap, while the send button uses the local CheckisLogin instead.
     */
    private LoginForCheckBusiness loginForCheckBusiness;
    private PersonBusiness biz;
    private FriendBusiness fbiz;
    private CollectBusiness abiz;
    private LaunchBussiness lbiz;
    private ImageLoaderTools imageLoaderTools;
    /**
     * Full URLs of up to six gallery photos; the same list object is handed to GalleryAdapter and
     * to the image browser, and it is cleared on each picture reply.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private GalleryAdapter mAdapter;

    /**
     * Replaced by the PERSON_SUCCESS reply; the chat branch later reads the mobile number and
     * nickname from it.
     */
    public PersonModel personModel = new PersonModel();
    public PictureModel pictureModel = new PictureModel();

    /**
     * Target user id from the intent, passed to the profile, picture, trip, collect and friend
     * requests and matched against each collected entry's collect_id.
     */
    private String id = "";

    /**
     * One-based trip page number; onRefresh resets it to 1 and onLoadMore increments it before
     * requesting.
     */
    private int pages = 1;
    /**
     * Accumulates filtered trip items across pages; only onRefresh clears it.
     */
    private List<TripSubItemModel> list = new ArrayList<TripSubItemModel>();

    /**
     * Flipped only by server replies (P_SUCCESS, SUCCESS, COLLECT_SUCCESS), never by the click itself. onClick reads it
     * to choose between cancel and add.
     */
    private boolean isCollect = false;//是否收藏

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_detail);
        setTitle("个人信息");
        showBackButton(true);
        // The helpers must exist before initView, because initView sends requests through abiz and
        // biz right away.
        biz = new PersonBusiness();
        lbiz = new LaunchBussiness();
        fbiz = new FriendBusiness();
        abiz = new CollectBusiness();
        loginForCheckBusiness = new LoginForCheckBusiness(this);
        initView();
    }

    private void initView() {
        facetxt = (TextView) findViewById(R.id.facetxt);
        tvsignal = (TextView) findViewById(R.id.tvsignal);
        tvshengao = (TextView) findViewById(R.id.tvshengao);
        tvtizhong = (TextView) findViewById(R.id.tvtizhong);
        tvdiqu = (TextView) findViewById(R.id.tvdiqu);
        ll_addcollect_person = (LinearLayout) findViewById(R.id.ll_addcollect_person);
        ll_addcollect_person.setOnClickListener(this);
        btnsendmessage = (Button) findViewById(R.id.btnsendmessage);
        lv_mypro = (XListView) findViewById(R.id.lv_mypro);
        imgload = (ImageView) findViewById(R.id.imgload);
        imgload.setImageResource(R.drawable.load_animation);
        ar_iv_face = (CircularImageView) findViewById(R.id.ar_iv_face);
        personcollect = (ImageView) findViewById(R.id.personcollect);
        // The heart and its tap area stay disabled until reply P_SUCCESS reports whether this user is already collected,
        // so a tap cannot send the wrong request.
        personcollect.setTag(R.mipmap.aixin);
        personcollect.setEnabled(false);
        ll_addcollect_person.setEnabled(false);
        AniDraw = (AnimationDrawable) imgload.getDrawable();
        lv_mypro.setPullLoadEnable(false);
        lv_mypro.setPullRefreshEnable(false);
        lv_mypro.setXListViewListener(this);
        ratingBar = (RatingBarEx) findViewById(R.id.ratingBar);
        imageLoaderTools = ImageLoaderTools.getInstance(getApplicationContext());
        mGalleryView = (GalleryView) findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                PersonDetailActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGalleryView.setLayoutManager(linearLayoutManager);
        // Read before the requests below, since each of them passes this id.
        id = getIntent().getStringExtra("id");
        // The dialog opened here is closed by the first message of any kind reaching mHandler, so
        // whichever of the three replies lands first dismisses it.
        showDialog();
        abiz.getDataVipForCollect(mHandler);
        biz.getUserDetail(id, mHandler);
        biz.searchCard(id, mHandler);
        // The avatar stays untappable until initPic has a head picture; before that headpic is
        // still empty.
        ar_iv_face.setEnabled(false);
        ar_iv_face.setOnClickListener(this);
        btnsendmessage.setOnClickListener(this);
    }

    /**
     * Returns true when a user is logged in; otherwise it opens LoginActivity and returns false,
     * so the caller skips its request.
     */
    private boolean CheckisLogin() {
        if (App.getIns().userModel != null) {
            return true;
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        }
    }

    /**
     * Rebuilds the gallery from the first entry of the picture reply only: each non-null pic1 to
     * pic6 path becomes BASE_URL plus the path, in order, so three non-null paths give gallery
     * positions 0 to 2. The head picture is loaded into the avatar and remembered in headpic,
     * which is what enables the avatar tap. Null or empty data leaves imageUrls cleared and the
     * avatar disabled.
     */
    private void initPic(PictureModel pictureModel) {
        imageUrls.clear();
        if (pictureModel != null && pictureModel.getData() != null
                && pictureModel.getData().size() > 0) {
            if (pictureModel.getData().get(0).getPic1_path() != null) {
                imageUrls.add(ContantsUrl.BASE_URL
                        + pictureModel.getData().get(0).getPic1_path());
            }
            if (pictureModel.getData().get(0).getPic2_path() != null) {
                imageUrls.add(ContantsUrl.BASE_URL
                        + pictureModel.getData().get(0).getPic2_path());
            }
            if (pictureModel.getData().get(0).getPic3_path() != null) {
                imageUrls.add(ContantsUrl.BASE_URL
                        + pictureModel.getData().get(0).getPic3_path());
            }
            if (pictureModel.getData().get(0).getPic4_path() != null) {
                imageUrls.add(ContantsUrl.BASE_URL
                        + pictureModel.getData().get(0).getPic4_path());
            }
            if (pictureModel.getData().get(0).getPic5_path() != null) {
                imageUrls.add(ContantsUrl.BASE_URL
                        + pictureModel.getData().get(0).getPic5_path());
            }
            if (pictureModel.getData().get(0).getPic6_path() != null) {
                imageUrls.add(ContantsUrl.BASE_URL
                        + pictureModel.getData().get(0).getPic6_path());
            }
            ImageLoaderTools.getInstance(this).displayImage(ContantsUrl.BASE_URL
                            + pictureModel.getData().get(0).getHeadpic_path(), ar_iv_face,
                    ImageLoaderTools.options);
            headpic = ContantsUrl.BASE_URL
                    + pictureModel.getData().get(0).getHeadpic_path();
            ar_iv_face.setEnabled(true);
            // A new adapter is made on each picture reply; a tap passes its position into the
            // shared imageUrls list.
            mAdapter = new GalleryAdapter(PersonDetailActivity.this, imageUrls);
            mGalleryView.setAdapter(mAdapter);
            mAdapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {
                    imageBrower(position, imageUrls);
                }
            });
        }
    }

    /**
     * Opens ImagePagerActivity with the URL list under "image_urls" and the start index under
     * "image_index"; the avatar uses a one-item list with index 0.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * The trip list is requested only after the profile arrives, so page 1 always follows reply
     * PERSON_SUCCESS.
     */
    private void initData(PersonModel personModel) {

        facetxt.setText(personModel.getData().getNickname());
        tvsignal.setText("个性签名: " + personModel.getData().getPersonal_desc());
        // Units are appended as plain text, so a height of 170 shows as "身高: 170cm".
        tvshengao.setText("身高: " + personModel.getData().getHeight() + "cm");
        tvtizhong.setText("体重: " + personModel.getData().getWeight() + "kg");
        tvdiqu
                .setText("地区: " + personModel.getData().getAddress());

        // An empty star string leaves the rating bar unchanged; any other value must parse as a
        // float, so "3.5" sets the rating to 3.5.
        if (!TextUtils.isEmpty(personModel.getData().getStar()))
            ratingBar.setRating(Float.parseFloat(personModel.getData().getStar()));
        lbiz.getData(id, pages, mHandler);
    }

    /**
     * Single receiver for the reply codes from the four business helpers. Before switching, it
     * stops the list's refresh and load-more indicators, closes the dialog and hides the loading
     * animation, so any reply, success or error, ends the visible loading state.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            lv_mypro.stopRefresh();
            lv_mypro.stopLoadMore();
            DialogDismiss();
            if (AniDraw.isRunning()) {
                AniDraw.stop();
            }
            imgload.setVisibility(View.GONE);
            TripModel lm;
            switch (msg.what) {
                // Add succeeded: the filled heart is shown and the next tap will send a cancel.
                case CollectBusiness.SUCCESS:
                    showToast("收藏成功");
                    personcollect.setImageResource(R.mipmap.aixin);
                    personcollect.setTag(R.mipmap.aixin);
                    isCollect = true;
                    break;
                // Network-type failures of the collect requests share one generic toast and leave
                // isCollect untouched, so the user can tap again.
                case CollectBusiness.COLLECT_NET:
                case CollectBusiness.FAIL_NET:
                case CollectBusiness.COLLECT_SERVER:
                case CollectBusiness.COLLECT_CODE:
                case CollectBusiness.P_FAIL_NET:
                    showToast("网络不给力！");
                    break;
                // Cancel succeeded: the hollow heart is shown and the string "cancelCollect" is
                // posted on the default EventBus for any subscriber.
                case CollectBusiness.COLLECT_SUCCESS:
                    showToast("取消收藏");
                    personcollect.setImageResource(R.mipmap.hheart);
                    personcollect.setTag(R.mipmap.hheart);
                    isCollect = false;
                    EventBus.getDefault().post("cancelCollect");
                    break;
                case CollectBusiness.P_FAIL_SERVER:
                case CollectBusiness.FAIL_CODE:
                case CollectBusiness.FAIL_SERVER:
                    showToast("" + msg.obj);
                    break;
                // Collected-list reply: scans for an entry whose collect_id equals this user's id
                // and stops at the first match. Whether or not a match is found, the heart and its
                // tap area are enabled here, so collect taps only work after this reply.
                case CollectBusiness.P_SUCCESS:
                    CollectModel collectModel = (CollectModel) msg.obj;
                    if (collectModel != null && collectModel.getData() != null && collectModel.getData().getList().size() > 0) {
                        for (CollectItemModel item : collectModel.getData().getList()) {
                            if (item.getCollect_id().equals(id)) {
                                personcollect.setImageResource(R.mipmap.aixin);
                                isCollect = true;
                                break;
                            }
                        }
                    }
                    personcollect.setEnabled(true);
                    ll_addcollect_person.setEnabled(true);
                    break;
                // Trip page reply. The loop keeps at most two items per page: count goes from 0 to
                // 1 to 2 on matching items, and the next iteration sees count > 1 and stops. Only
                // items with status 0 and leftDay >= 0 count, so a page of five where only the
                // fourth matches adds one item.
                case LaunchBussiness.PROMO_SUCCESS:
                    lm = (TripModel) msg.obj;
                    if (lm.getData().getList().size() <= 0) {
                        showToast("没有更多数据");
                    } else {
                        int count = 0;
                        if (lm.getData().getList().size() > 0) {
                            for (TripSubItemModel tsm : lm.getData().getList()) {
                                if (count > 1) {
                                    break;
                                }
                                if (tsm.getStatus() == 0 && tsm.getLeftDay() >= 0) {
                                    list.add(tsm);
                                    count++;
                                }
                            }
                        }
                        // The adapter is built once over the shared list; later pages hand that
                        // same list back through setLanuch.
                        if (adapter == null) {
                            adapter = new LanuchPersonAdapter(PersonDetailActivity.this,
                                    list);
                            lv_mypro.setAdapter(adapter);
                        } else {
                            adapter.setLanuch(list);
                        }
                        // Recomputes the list height from its children after the data change.
                        ListViewHepler.setListViewHeightBasedOnChildren(lv_mypro);
                    }
                    break;
                // Profile reply: stored for the chat branch, then used to fill the header, which
                // in turn requests the current trip page.
                case PersonBusiness.PERSON_SUCCESS:
                    personModel = (PersonModel) msg.obj;
                    initData(personModel);
                    break;
                case PersonBusiness.PERSON_ERROR_CODE:
                case PersonBusiness.PERSON_ERROE_SERVER:
                    showToast("" + msg.obj);
                    break;
                // Picture reply: stored for the avatar lookup in the chat branch and used to build
                // the gallery.
                case PersonBusiness.PIC_SUCCESS:
                    pictureModel = (PictureModel) msg.obj;
                    initPic(pictureModel);

                    break;
                // Server and code errors from the picture, trip and friend requests show the reply
                // text as a long toast.
                case PersonBusiness.PIC_ERROR_CODE:
                case PersonBusiness.PIC_ERROE_SERVER:
                case LaunchBussiness.PROMO_ERROR_CODE:
                case LaunchBussiness.PROMO_ERROR_SERVER:
                case FriendBusiness.FAIL_SERVER:
                case FriendBusiness.FAIL_CODE:
                    showToast("" + msg.obj, Toast.LENGTH_LONG);
                    break;
                case PersonBusiness.PERSON_ERROR_NET:
                case LaunchBussiness.PROMO_ERROR_NET:
                case FriendBusiness.FAIL_NET:
                    showToast("网络不给力！", Toast.LENGTH_LONG);
                    break;
                /**
                 检查成功即可调用融云方法
                 */
                case FriendBusiness.SUCCESS:
                    // Friend check reply: data "0" means chatting is not allowed yet, so only a
                    // hint is shown.
                    CommonResult cr = (CommonResult) msg.obj;
                    if (cr.getData().toString().equals("0")) {
                        showToast("支持活动才能成为好友哟！");
                    } else {
                        // Opens a private chat keyed by the target's mobile number and titled with
                        // the nickname.
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().startPrivateChat(PersonDetailActivity.this, personModel.getData().getMobile(), personModel.getData().getNickname());
                            // Without the picture reply there is no avatar to cache yet.
                            if (pictureModel != null && pictureModel.getData() != null
                                    && pictureModel.getData().size() > 0) {
                                // Caches the id, nickname and head picture URL, built on
                                // BASE_URL_1 rather than BASE_URL, in RongIM for the chat.
                                UserInfo userInfo = new UserInfo(personModel.getData().getMobile(),
                                        personModel.getData().getNickname(), Uri.parse(ContantsUrl.BASE_URL_1 + pictureModel.getData().get(0).getHeadpic_path()));
                                RongIM.getInstance().refreshUserInfoCache(userInfo);
                            }
                        }

                    }
                    break;
            }

        }
    };

    /**
     * Restarts trip paging from page 1, dropping every accumulated item first so the reloaded page
     * is not appended after the old ones.
     */
    @Override
    public void onRefresh() {
        list.clear();
        pages = 1;
        lbiz.getData(id, pages, mHandler);
    }

    /**
     * Advances to the next page; the PROMO_SUCCESS branch appends its items to list.
     */
    @Override
    public void onLoadMore() {
        pages++;
        lbiz.getData(id, pages, mHandler);
    }

    /**
     * Asks the home fragment's static instance, when one exists, to reload its data before this
     * screen is torn down.
     */
    @Override
    protected void onDestroy() {
        if (HomeFragment.self != null) HomeFragment.self.refreshData();
        super.onDestroy();
    }

    /**
     * Full head picture URL set by initPic; empty until the picture reply arrives.
     */
    private String headpic = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the head picture alone in the image browser.
            case R.id.ar_iv_face:
                ArrayList<String> ims = new ArrayList<>();
                ims.add(headpic);
                imageBrower(0, ims);
                break;
            // isCollect picks cancel or add; both send the target id, type "1" and the logged-in
            // uid, and the heart changes only when the reply arrives.
            case R.id.ll_addcollect_person:
                if (loginForCheckBusiness.CheckisLogin()) {
                    if (isCollect) {
                        abiz.cancelCollect(id,"1",App.getIns().userModel.getUid(),mHandler);
                    } else {

                        abiz.AddCollect(id, "1", App.getIns().userModel.getUid(), mHandler);
                    }
                }
                break;
            // Toggles the loading animation, shows it and asks whether the two users are friends;
            // the FriendBusiness.SUCCESS branch then decides whether the chat opens.
            case R.id.btnsendmessage:
                if (CheckisLogin()) {
                    if (AniDraw.isRunning()) {
                        AniDraw.stop();
                    } else {
                        AniDraw.start();

                    }
                    imgload.setVisibility(View.VISIBLE);
                    fbiz.isFrend(App.getIns().userModel.getUid(), id, mHandler);
                }

            default:
                break;
        }
    }
}
