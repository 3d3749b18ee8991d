/*
 * Screen for attaching three certificate photos, identified by type "1", "2" and "3". Tapping an
 * image records the type and opens a camera/album sheet. The camera path saves to SD_CERTIF + type
 * + "/" + type + ".jpg"; onActivityResult compresses that file in place and uploads it under the
 * matching field. PersonBusiness reports back through mHandler. Images are redrawn from App's
 * picture model at start and whenever the string "refesh" is posted on EventBus. type is kept
 * across recreation so a late camera result still finds its file.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.PersonBusiness;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureSubModel;
import com.lanbetra.yyhtml5android.fragment.MyFragment;
import com.lanbetra.yyhtml5android.util.BitmapUtil;
import com.lanbetra.yyhtml5android.util.ImageLoaderTools;
import com.lanbetra.yyhtml5android.util.PhotoUtils;
import com.lanbetra.yyhtml5android.weight.actionsheet.ActionSheetPic;
import com.lanbetra.yyhtml5android.weight.actionsheet.OnActionSheetListener;
import com.ypy.eventbus.EventBus;

import java.io.File;

public class CertificatesActivity extends BaseActivity  implements  View.OnClickListener, DialogInterface.OnCancelListener, OnActionSheetListener.OnActionSheetSelected {


    private PersonBusiness biz;
    private Button btnapply;
    private TextView tvsignal,tvtizhong,tvshengao,tvdiqu,facetxt;
    private ImageView  img_base_info;
    private ImageView  img_stu_cer;// 学生证
    private ImageView  img_country_cer;
    /**
     * Set from the "tovip" extra; it chooses the title and whether the apply button is shown.
     */
    private boolean istoVip=false;
    /**
     * Which certificate is being captured; it stays "" until an image is tapped.
     */
    private String type="";
    /**
     * Built during construction on the main thread, so the toasts run on the UI thread. The
     * PERSON_ codes report results of biz calls, and UPLOAD_SUCCESS asks MyFragment to reload.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PersonBusiness.PERSON_SUCCESS:
                    showToast("申请成功！");
                    break;
                case PersonBusiness.PERSON_ERROR_CODE:
                    // msg.obj carries the error text and is appended as is.
                    showToast("数据获取失败，错误消息："+msg.obj);
                    break;
                case PersonBusiness.PERSON_ERROE_SERVER:
                    showToast("数据获取失败，服务器正在维护中。。");
                    break;
                case PersonBusiness.PERSON_ERROR_NET:
                    showToast("网络不给力！");
                    break;
                case PersonBusiness.UPLOAD_SUCCESS://刷新我
                    // If no MyFragment instance exists, nothing is refreshed.
                    if(MyFragment.self!=null)MyFragment.self.loadData();
                    break;
                default:
                    break;
            }
        };
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificates);
        istoVip = getIntent().getBooleanExtra("tovip",false);
        // The camera may outlive this screen; type then comes back from the saved state.
        if(savedInstanceState!=null){
            type = savedInstanceState.getString("type","");
        }
        initView();
        if(istoVip){
            setTitle("上传证件");
            btnapply.setVisibility(View.VISIBLE);
        }else {
            setTitle("编辑资料");
            btnapply.setVisibility(View.GONE);
        }
        showBackButton(true);
    }

    /**
     * 初始化所有基本view
     */
    private void initView() {
        img_base_info = (ImageView)findViewById(R.id.img_base_info);
        img_stu_cer = (ImageView)findViewById(R.id.img_stu_cer);
        img_country_cer = (ImageView)findViewById(R.id.img_country_cer);
        img_base_info.setOnClickListener(this);
        img_stu_cer.setOnClickListener(this);
        img_country_cer.setOnClickListener(this);

        btnapply = (Button)findViewById(R.id.btnapply);
        btnapply.setOnClickListener(this);
        // Images are drawn before biz exists, but initPic does not use biz.
        initPic();
        biz = new PersonBusiness();
        // The guard stops a second registration, which EventBus rejects; onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus delivers posted Strings here on the main thread; any string other than "refesh" is
     * ignored.
     */
    public void onEventMainThread(String ex){
        if(ex.equals("refesh"))
            initPic();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated activity would have type "" and build the wrong file path.
        outState.putString("type",type);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 初始化图片
     */
    private void initPic(){
        // Reads only the first record of the model's data list. Each non-null path is appended to
        // BASE_URL and shown in its image: the pass card in img_country_cer, the student card in
        // img_stu_cer and the ID card in img_base_info.
        PictureModel m = App.getIns().pictureModel;
        if(m!=null&&m.getData()!=null){
            if(m.getData().get(0).getPass_card_path() != null){
                ImageLoaderTools.getInstance(this).displayImage(ContantsUrl.BASE_URL+m.getData().get(0).getPass_card_path(),img_country_cer);
            }
            if(m.getData().get(0).getStu_card_path() != null){
                ImageLoaderTools.getInstance(this).displayImage(ContantsUrl.BASE_URL+m.getData().get(0).getStu_card_path(),img_stu_cer);
            }
            if(m.getData().get(0).getId_card_path() != null){
                ImageLoaderTools.getInstance(this).displayImage(ContantsUrl.BASE_URL+m.getData().get(0).getId_card_path(),img_base_info);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_base_info:
                // Types map to upload fields in onActivityResult: "1" id_card, "2" stu_card, "3"
                // pass_card.
                type = "1";
                ActionSheetPic.showSheet(context,this,this);
                break;
            case R.id.img_stu_cer:
                type = "2";
                ActionSheetPic.showSheet(context,this,this);
                break;
            case R.id.img_country_cer:
                type = "3";
                ActionSheetPic.showSheet(context,this,this);
                break;
            case R.id.btnapply:
                // The outcome arrives in mHandler as one of the PERSON_ codes.
                biz.applyVip("1",mHandler);
                break;
            default:
                break;
        }
    }
    // 压缩图片后保存回原路径
    public  void SaveZipAfterImage(String filepath){
        // Overwrites the original file with the compressed bitmap, so the upload sends the smaller
        // image.
        Bitmap bit=BitmapUtil.getLoacalBitmapCompress(filepath);
        BitmapUtil.saveBitmap2file(bit,filepath);
    }


    @Override
    public void onCancel(DialogInterface dialog) {

    }
    @Override
    public void onSelected(String value) {

    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1 is the request code passed to takePhoto. For example, with type "2" the file
        // SD_CERTIF + "2/2.jpg" is compressed and then uploaded as "stu_card" with "0".
        if(requestCode==1){
            if(resultCode == RESULT_OK){
                SaveZipAfterImage(ContantsUrl.SD_CERTIF+type+"/" + type+ ".jpg");
                if(type.equals("1")){
                    biz.picUpLoad(ContantsUrl.SD_CERTIF+type+"/" + type+ ".jpg","id_card", "0", mHandler);
                }else if(type.equals("2")){
                    biz.picUpLoad(ContantsUrl.SD_CERTIF+type+"/" + type+ ".jpg", "stu_card", "0", mHandler);
                }else if(type.equals("3")){
                    biz.picUpLoad(ContantsUrl.SD_CERTIF+type+"/" + type+ ".jpg", "pass_card", "0", mHandler);
                }

            }
            // A cancelled capture returns without calling super; other results reach it below.
            if(resultCode == RESULT_CANCELED){
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(int whichButton) {
        switch (whichButton) {
            case ActionSheetPic.CAMERA:
                // Without storage permission the photo is not taken; the user must pick the camera
                // again after granting.
                if (!checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    // Each type has its own folder, created on first use because the camera writes
                    // into it.
                    File f = new File(ContantsUrl.SD_CERTIF + type + "/");
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    PhotoUtils.getInstance().takePhoto(context, ContantsUrl.SD_CERTIF + type + "/" + type+".jpg", 1);
                }
                break;
            case ActionSheetPic.ALBUM:
                // Started without expecting a result, so onActivityResult is not involved.
                // PhotoActivity gets "2" as type and this screen's certificate type as type1.
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("type1",type);
                startActivity(intent);

                break;
            default:
                break;
        }
    }
}
