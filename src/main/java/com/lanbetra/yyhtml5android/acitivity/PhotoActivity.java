/*
 * Lets the user pick images and upload them as life photos (type "1", six slots named pic1 to
 * pic6), a head picture (type "0") or one verification image (type "2"), the mode coming from the
 * "type" intent extra. Picked paths come back through onNewIntent with code 100 and join
 * imagePathList, which the MainGVAdapter grid shows. Uploads and deletes both go through
 * PersonBusiness.picUpLoad with mHandler, and its replies update the list, the slot bookkeeping in
 * count and notype, and the cached PictureModel. In life-photo mode initpic fills the list first,
 * so loaded photos always come before new picks.
 */
package com.lanbetra.yyhtml5android.acitivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanbetra.yyhtml5android.R;
import com.lanbetra.yyhtml5android.adapter.picpiker.MainGVAdapter;
import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.PersonBusiness;
import com.lanbetra.yyhtml5android.constant.ContantsUrl;
import com.lanbetra.yyhtml5android.entity.PicModel;
import com.lanbetra.yyhtml5android.entity.nmodel.PictureModel;
import com.lanbetra.yyhtml5android.fragment.MyFragment;
import com.lanbetra.yyhtml5android.util.BitmapUtil;
import com.lanbetra.yyhtml5android.util.FileUtils;
import com.lanbetra.yyhtml5android.util.ScreenUtils;
import com.lanbetra.yyhtml5android.util.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {
	private boolean hasMeasured = false;// 是否计算出gridview的宽高
	private ImageButton selectImgBtn;// 选择图片事件
	private ArrayList<PicModel> imagePathList;// 选择的图片列表
	/**
	 * Bound of the last upload loop: the number of free slots in life-photo mode, the list size
	 * otherwise.
	 */
	private int length = 0;
	/**
	 * Number of files sent in the current life-photo multi-upload; replies are counted against it.
	 */
	private int psize = 0;
	/**
	 * Number of photos already on the server, loaded or uploaded here. New images sit in the list
	 * after them.
	 */
	private int count = 0;
	/**
	 * Replies, success or failure, received so far for the current multi-upload; reset to 0 when a
	 * batch starts.
	 */
	private int pcount = 0;
	/**
	 * Failed replies of the current multi-upload.
	 */
	private int pfail = 0;
	/**
	 * While true a click on the upload button does nothing; every reply that ends an upload sets
	 * it back to false.
	 */
	private boolean hasupload = false;
	private String type = "";//1:编辑生活照 0:编辑头像 2:编辑认证图片
	private Button btnupload;
	private ImageView imgload;
	/**
	 * Grid position to replacement path for single-image edit: a non-empty value sends the upload
	 * button down the one-file path, and "" marks a position waiting for a replacement pick.
	 */
	private Map<Integer, String> picinfo = new HashMap<Integer, String>();
	/**
	 * Key into picinfo; the single upload names its slot pic(pos+1), so 0 gives pic1.
	 */
	private int pos = 0;
	/**
	 * Free life-photo slot names, in the order initpic found them empty, with deleted slots
	 * appended at the end; new images take names from the front.
	 */
	private ArrayList<String> notype = new ArrayList<String>();
	private RelativeLayout rl_upload;
	private Button Onebutton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_main);
		initView();
	}

	private void initView() {
		type = getIntent().getStringExtra("type");
		ScreenUtils.initScreen(this);
		selectImgBtn = (ImageButton) findViewById(R.id.main_select_image);
		GridView mainGV = (GridView) findViewById(R.id.main_gridView);
		btnupload=(Button)findViewById(R.id.btnupload);
		btnupload.setOnClickListener(this);
		imgload=(ImageView)findViewById(R.id.imgload);
		imgload.setImageResource(R.drawable.load_animation);
		AniDraw = (AnimationDrawable) imgload.getDrawable();
		rl_upload=(RelativeLayout)findViewById(R.id.rl_upload);
		setTitle("图片选择");
		showBackButton(true);
		imagePathList = new ArrayList<PicModel>();
		// Only life-photo mode shows the edit toggle and loads existing photos, and initpic runs
		// after the list is created but before the adapter is given it.
		if(type.equals("1")){
			Onebutton=(Button) findViewById(R.id.OneButton);
			Onebutton.setVisibility(View.VISIBLE);
			Onebutton.setText("编辑");
			Onebutton.setTextColor(Color.parseColor("#FFFFFF"));
			Onebutton.setOnClickListener(this);
			initpic();
		}
	
		
		adapter = new MainGVAdapter(this,imagePathList);
		mainGV.setAdapter(adapter);
		biz = new PersonBusiness();

		selectImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Storage permission is checked before opening the picker; without it only the
				// permission dialog appears. Picks are received in onNewIntent, not here.
				if (!checkPermission(PhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					showPermissionDialog(PhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				} else {
					Intent intent = new Intent(PhotoActivity.this, PhotoWallActivity.class);
					startActivity(intent);
				}
			}
		});
		
		adapter.setOnMainGVLongClickListener(new MainGVAdapter.MainGVLongClickListener() {
			
			@Override
			public void onLongClick(int position) {
				
			}
			
			@Override
			public void onDelete(final PicModel pm) {
				
				new AlertDialog.Builder(PhotoActivity.this).setTitle("删除提示").setMessage("确认删除该图片？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// An image not uploaded yet has no server slot, so it only leaves the grid.
						if(pm.getType().equals("")){
							imagePathList.remove(pm);
							adapter.notifyDataSetChanged();
							return;
						}
						// 删除时上传一个空的占位文件
						File f=new File(ContantsUrl.SD_TESTFILE);
						// Uploading this empty file with flag "1" to the image's slot is the
						// delete request; mHandler frees the slot named in msg.obj on
						// DELETE_SUCCESS. A failed createNewFile is ignored.
						if(f.exists()==false){
							f.getParentFile().mkdirs();
							try {
								f.createNewFile();
							}catch (IOException e) {
							}
						}
						showDialog();
						biz.picUpLoad(ContantsUrl.SD_TESTFILE,pm.getType(),"1", mHandler);						
					}
				}).setNegativeButton("取消", null).show();
	
			}

			@Override
			public void onClick(int position) {
				if (!adapter.isEdit) {//非编辑状态下点击图片
					ArrayList<String> tmp = new ArrayList<String>();
					for(PicModel pic : imagePathList){
						tmp.add(pic.getPath());
					}
					// Opens the viewer at the tapped index over every grid path, server URLs and
					// local files alike.
					if (tmp.size() > 0) {
						imageBrower(position, tmp);
					}
				}
			}
		});


	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every reply first closes the progress dialog, including each per-file reply of a
			// multi-upload.
			DialogDismiss();
			switch (msg.what) {
			case PersonBusiness.UPLOAD_SUCCESS:
				//更新主页
				if(MyFragment.self!=null){
						MyFragment.self.loadData();
				}
				if(type.equals("1")){
					if((picinfo.get(pos)!=null)&&!(picinfo.get(pos).equals(""))){//编辑
						// A single replacement succeeded; setting the entry back to "" leaves
						// picinfo ready for the next replacement pick.
						hasupload=false;
						showToast("上传成功");
						picinfo.put(pos,"");
						loadingend();
						
					}  
					else{
						// Success replies in a multi-upload are only counted; the toast and dialog
						// close wait until pcount reaches psize. Any failed reply in the batch makes
						// the whole batch a failure.
						pcount++;
						if(pcount==psize&&pfail==0){
							hasupload=false;
							showToast("上传成功");
							DialogDismiss();		
							// The new images now hold their slots: they count as loaded photos and
							// their slot names are no longer free.
							for(int i=0;i<psize;i++){
								imagePathList.get(count+i).setType(notype.get(i));
							}
							// Example: count 3, notype [pic3, pic5, pic6] and two new images:
							// entries 3 and 4 become pic3 and pic5, count becomes 5 and notype
							// keeps [pic6].
							count+=psize;
							notype.subList(0,psize).clear();
						}
						else if(pcount==psize){
							hasupload=false;
							btnupload.setClickable(true);
							showToast("上传失败");
							btnupload.setText("重新上传");
						}
					}
				}				
				else if(type.equals("0")){
							showToast("上传成功");			
							// The cached head path is set to the local upload file, not to a
							// server path.
							if (App.getIns().pictureModel != null && App.getIns().pictureModel.getData() != null) {
								App.getIns().pictureModel.getData().get(0).setHeadpic_path(ContantsUrl.SD_HEADPIC+"headpic.jpg");
							}
							if(EditPersonInfoActivity.self!=null){
								EditPersonInfoActivity.self.initData(true);
							}
							loadingend();
				}
				else if(type.equals("2")){						
							showToast("上传成功");
							loadingend();
						
				}
				break;
			case PersonBusiness.DELETE_SUCCESS:
				// The freed name goes to the end of notype, so a later upload reuses it only after
				// slots that were already free.
				notype.add(msg.obj.toString());
				// Only the first entry with that slot name is removed; breaking right after the
				// removal keeps the for-each from going on over a changed list.
				for(PicModel p: imagePathList){
					if(p.getType().equals(msg.obj.toString())){
						imagePathList.remove(p);
						break;
					}
				}
				// Removing a loaded photo moves the new images down by one, matching count minus
				// one; the clamp keeps count from going below zero.
				count--;
				if(count<0){
					count=0;
				}
				PictureModel pictureModel = App.getIns().pictureModel;
				if (pictureModel != null && pictureModel.getData() != null) {
					if(msg.obj.toString().equals("pic1")){
						App.getIns().pictureModel.getData().get(0).setPic1_path(null);
					}
					if(msg.obj.toString().equals("pic2")){
						App.getIns().pictureModel.getData().get(0).setPic2_path(null);
					}
					if(msg.obj.toString().equals("pic3")){
						App.getIns().pictureModel.getData().get(0).setPic3_path(null);
					}
					if(msg.obj.toString().equals("pic4")){
						App.getIns().pictureModel.getData().get(0).setPic4_path(null);
					}
					if(msg.obj.toString().equals("pic5")){
						App.getIns().pictureModel.getData().get(0).setPic5_path(null);
					}
					if(msg.obj.toString().equals("pic6")){
						App.getIns().pictureModel.getData().get(0).setPic6_path(null);
					}
				}
				adapter.notifyDataSetChanged();
				showToast("删除成功");
				
				break;
			case PersonBusiness.UPLOAD_SERVER:
			case PersonBusiness.UPLOAD_NET:
			case PersonBusiness.UPLOAD_CODE:
				// Server, network and code failures share one path; the spinner is stopped here
				// because loadingend is not called on failure.
				AniDraw.stop();
				imgload.setVisibility(View.GONE);
				if(type.equals("1")){
					if((picinfo.get(pos)!=null)&&!(picinfo.get(pos).equals(""))){//单个图片上传失败
						hasupload=false;
						btnupload.setClickable(true);
						showToast("上传失败");
						btnupload.setText("重新上传");
						
					}  
					else{
						// A failed reply also counts toward pcount, so the batch still ends after
						// psize replies, whatever order the results come in.
						pcount++;
						pfail++;
						if(pcount==psize){
							hasupload=false;
							btnupload.setClickable(true);
							showToast("上传失败");
							DialogDismiss();
							btnupload.setText("重新上传");
						
						}
						
					}
				}
				else{
					btnupload.setClickable(true);
					showToast("上传失败");
					btnupload.setText("重新上传");
					
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Fills the list from the cached PictureModel's first data entry: each set slot becomes a
	 * PicModel with BASE_URL prefixed and its slot name as type, raising count, and each null slot
	 * goes to notype, so afterwards count plus notype.size() is six. With no cached model nothing
	 * is loaded and notype stays empty, so new images get no slot and the upload only closes the
	 * dialog.
	 */
	private void initpic(){
		//加载已有的生活照
		PictureModel pictureModel = App.getIns().pictureModel;
		if (pictureModel == null||pictureModel.getData() == null)
			return;
		if(pictureModel.getData().get(0).getPic1_path()!=null){
			PicModel pic=new PicModel();
			pic.setPath(ContantsUrl.BASE_URL + pictureModel.getData().get(0).getPic1_path());
			pic.setType("pic1");
			imagePathList.add(pic);
			count++;
		}else{
			notype.add("pic1");
		}
		if(pictureModel.getData().get(0).getPic2_path()!=null){
			PicModel pic=new PicModel();
			pic.setPath(ContantsUrl.BASE_URL + pictureModel.getData().get(0).getPic2_path());
			pic.setType("pic2");
			imagePathList.add(pic);
			count++;
		}else{
			notype.add("pic2");
		}
		if(pictureModel.getData().get(0).getPic3_path()!=null){
			PicModel pic=new PicModel();
			pic.setPath(ContantsUrl.BASE_URL + pictureModel.getData().get(0).getPic3_path());
			pic.setType("pic3");
			imagePathList.add(pic);
			count++;
		}else{
			notype.add("pic3");
		}
		if(pictureModel.getData().get(0).getPic4_path()!=null){
			PicModel pic=new PicModel();
			pic.setPath(ContantsUrl.BASE_URL + pictureModel.getData().get(0).getPic4_path());
			pic.setType("pic4");
			imagePathList.add(pic);
			count++;
		}else{
			notype.add("pic4");
		}
		if(pictureModel.getData().get(0).getPic5_path()!=null){
			PicModel pic=new PicModel();
			pic.setPath(ContantsUrl.BASE_URL + pictureModel.getData().get(0).getPic5_path());
			pic.setType("pic5");
			imagePathList.add(pic);
			count++;
		}else{
			notype.add("pic5");
		}
		if(pictureModel.getData().get(0).getPic6_path()!=null){
			PicModel pic=new PicModel();
			pic.setPath(ContantsUrl.BASE_URL + pictureModel.getData().get(0).getPic6_path());
			pic.setType("pic6");
			imagePathList.add(pic);
			count++;
		}else{
			notype.add("pic6");
		}
		
		
	}
	
	/**
	 * Adds picked paths sent back with code 100, skipping any already in the list. Life-photo mode
	 * caps the list at six and the other modes at one; hitting the cap shows a toast and stops,
	 * dropping the rest. Example: five photos and three picks add one, then stop.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getIntExtra("code", -1) == 100) { // code为回传的标记
			ArrayList<String> paths = intent.getStringArrayListExtra("paths");
			boolean hasUpdate = false;
			for (String path : paths) {
				boolean exists = false;
				for (PicModel p : imagePathList) {
					if (path.equals(p.getPath())) {
						exists = true;
						break;
					}
				}
				if (!exists) {	
					if(type.equals("1")){
						if(picinfo.get(pos)!=null&&picinfo.get(pos).equals("")){//编辑模式下替换图片
							// The picked path takes over the grid position, and the remaining
							// paths are ignored.
							picinfo.put(pos,path);
							PicModel pic=new PicModel();
							pic.setType("");
							pic.setPath(path);
							imagePathList.set(pos, pic);
							hasUpdate=true;
							break;
						}
						else{
							if (imagePathList.size() == 6) {
								Utility.showToast(this, "生活照最多上传6张哟！");
								break;
							}
						}
						
					}else{
						if (imagePathList.size() == 1) {
							Utility.showToast(this, "最多可添加1张图片。");
							break;
						}
					}
					PicModel pic=new PicModel();
					pic.setPath(path);
					pic.setType("");
					imagePathList.add(pic);
					hasUpdate = true;
				}
			}
			// 有更新的时候才通知
			if (hasUpdate) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	};
 	
	private AnimationDrawable AniDraw;
	private MainGVAdapter adapter;
	private PersonBusiness  biz;
	/**
	 * Shows the spinner and blocks the upload button until loadingend or a failure reply enables
	 * it again.
	 */
	private void loadingstart(){
		AniDraw.start();
		imgload.setVisibility(View.VISIBLE);
		btnupload.setClickable(false);
		btnupload.setText("正在上传中...");
			
	}
	
	private void loadingend(){
		AniDraw.stop();
		imgload.setVisibility(View.GONE);
		btnupload.setClickable(true);
		btnupload.setText("上传");
		
	}

	
	/**
	 * The edit toggle hides the picker and upload areas while the adapter is in delete mode and
	 * shows them again when it leaves.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.OneButton:
			if(adapter.isEdit==true){
				Onebutton.setText("编辑");
				adapter.openOrCloseEdit(false);
				selectImgBtn.setVisibility(View.VISIBLE);
				rl_upload.setVisibility(View.VISIBLE);
			}else{
				Onebutton.setText("取消");
				adapter.openOrCloseEdit(true);
				selectImgBtn.setVisibility(View.GONE);
				rl_upload.setVisibility(View.GONE);
			}
			break;
		case R.id.btnupload:
					if(hasupload==true){

					}					
					 else if(type.equals("1")){
						showDialog();
						// A pending replacement uploads only that image to slot pic(pos+1), after
						// copying it into the lives folder and compressing the copy.
						if((picinfo.get(pos)!=null)&&!(picinfo.get(pos).equals(""))){
						loadingstart();
						String newpath=ContantsUrl.SD_LIVES+"pic"+(pos+1)+".jpg";
						File f=new File(newpath);
						if(f.exists())
							f.delete();						
						FileUtils.getInstance().copyFile(picinfo.get(pos).toString(), newpath);												
						SaveZipAfterImage(newpath);
						biz.picUpLoad(newpath,"pic"+(pos+1),"0", mHandler);				
					}
						else{
							//只传新图片
							length = notype.size();
							File file=new File(ContantsUrl.SD_LIVES);
							if(file.exists()==false)
								file.mkdirs();
							Map<Integer,String> zipAfterfile=new HashMap<Integer,String>();
							// Each free slot name is paired with the next new image, and the loop
							// ends when either runs out; a file left under the same name from an
							// earlier upload is deleted before copying.
							for(int i=0;i<length;i++){
									String newpath=ContantsUrl.SD_LIVES+notype.get(i)+".jpg";
									File f=new File(newpath);
									if(f.exists())
											f.delete();							
									int j=count+i;// 新图片排在已有图片之后
									if(j==imagePathList.size())
										break;
									FileUtils.getInstance().copyFile(imagePathList.get(j).getPath(), newpath);																	
									SaveZipAfterImage(newpath);
									zipAfterfile.put(i,newpath);
								}
							// Counters are reset only when at least one file goes out; with
							// nothing to send the dialog closes at once.
							int psiz=zipAfterfile.size();
							if(psiz>0){
								psize = psiz;
								pcount=0;
								pfail=0;
								for(int i=0;i<psiz;i++){
									// All uploads start together; mHandler matches replies by
									// counting them, not by slot name.
									biz.picUpLoad(zipAfterfile.get(i),notype.get(i), "0", mHandler);
								}								
							}
							else{
								DialogDismiss();
							}
						}
						break;
						
					}
					else if(type.equals("0")){
						// Only the first image is used; onNewIntent keeps this mode to one image.
						length = imagePathList.size();
						if(length==0){
							showToast("请选择新图片哟！");
						}else{	
							loadingstart();
							String newpath=ContantsUrl.SD_HEADPIC+"headpic.jpg";
							File f=new File(newpath);
							if(f.exists())
								f.delete();	
							FileUtils.getInstance().copyFile(imagePathList.get(0).getPath(), newpath);	
							SaveZipAfterImage(newpath);							
							biz.picUpLoad(newpath,"headpic","0", mHandler);					
						}
					 }
					 else if(type.equals("2")){
							length = imagePathList.size();
							if(length==0){
									showToast("请选择新图片哟！");	
							}
							else{
									loadingstart();
								// The slot name comes from the "type1" extra, and the picked file
								// is sent as it is, without copying or compressing.
								if(this.getIntent().getStringExtra("type1").equals("1"))
									biz.picUpLoad(imagePathList.get(0).getPath(),"id_card","0", mHandler);
								else if(this.getIntent().getStringExtra("type1").equals("2"))
									biz.picUpLoad(imagePathList.get(0).getPath(),"stu_card","0", mHandler);
								else if(this.getIntent().getStringExtra("type1").equals("3"))
									biz.picUpLoad(imagePathList.get(0).getPath(),"pass_card","0", mHandler);
							}
					 }
				
				break;
		default:
				break;
			 }
	}	
	///把图片进行缩略
		public void SaveZipAfterImage(String filepath){
			Bitmap bit = BitmapUtil.getLoacalBitmapCompress(filepath);
			if (bit != null)
				BitmapUtil.saveBitmap2file(bit, filepath);
		}	
}
