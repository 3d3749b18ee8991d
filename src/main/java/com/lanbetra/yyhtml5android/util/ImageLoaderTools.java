package com.lanbetra.yyhtml5android.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.lanbetra.yyhtml5android.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * @descrip ImageLoader图片加载封装类
 */
public class ImageLoaderTools {

	private ImageLoader mLoader; //图片加载器
	private static ImageLoaderTools mImageLoaderWrapper; // 图片加载器包装类
	/**
	 * 4 * 1024 * 1024 = 4,194,304 bytes.
	 */
	private static final int MEMORY_CACHE_SIZE_BYTES = 4 * 1024 * 1024; // 内存缓存空间大小
	/**
	 * 50 * 1024 * 1024 = 52,428,800 bytes.
	 */
	private static final int DISK_CACHE_SIZE_BYTES = 50 * 1024 * 1024;  // 磁盘缓存空间大小
	/**
	 * Relative to external storage when the app may write there, else the app's cache directory is
	 * used instead. Read only once when the singleton is first built, so later changes have no effect.
	 */
	public static String IMAGE_CACHE_PATH="yueyue/imageloader/face/Cache"; // 磁盘缓存文件名称
	/**
	 * The three option fields stay null until getInstance first creates the wrapper.
	 */
	public static   DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	public static   DisplayImageOptions Defaultoptions; // DisplayImageOptions是用于设置图片显示的类
	public static   DisplayImageOptions Photooptions; // DisplayImageOptions是用于设置图片显示的类

	// 构造函数私有化
	private ImageLoaderTools(Context context) {
		// Builds the static option sets and initializes the shared ImageLoader, so this must run
		// before any options field is read.
		setImageLoader(initImageLoader(context));
	};

	/**
     * Get single ImageLoader instance
     * 单列模式，获得图片加载管理类
	 * @param context
     * @return ImageLoader
     */
    public static ImageLoaderTools getInstance(Context context) {
        // Lazy, unsynchronized singleton. Only the first caller's context configures the loader,
        // and later contexts are ignored.
        if (mImageLoaderWrapper == null) {
            mImageLoaderWrapper = new ImageLoaderTools(context);
			return mImageLoaderWrapper;
        }
		return mImageLoaderWrapper;
    }

	/**
	 * Init universal image loader 初始化图片加载管理类
	 * 
	 * @param context
	 * @return ImageLoader
	 */
	private static ImageLoader initImageLoader(Context context) {
		//获取磁盘缓存路径
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,IMAGE_CACHE_PATH);

		//默认的图片展示属性
		options = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.mipmap.face)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.mipmap.face)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.mipmap.face).build();


		//默认的图片展示属性
		Defaultoptions = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.mipmap.liebiao_m)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.mipmap.liebiao_m)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.mipmap.liebiao_m).build();

		//默认的图片展示属性
		Photooptions = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.mipmap.phto_m)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.mipmap.phto_m)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.mipmap.phto_m).build();



		// Defaultoptions must already be built here, because it becomes the default for calls that
		// pass no options.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				// 设置默认图片
				.defaultDisplayImageOptions(ImageLoaderTools.Defaultoptions)
				// 设置缓存文件数量
				.diskCacheFileCount(100)
				// 设置缓存路径
				.diskCache(new UnlimitedDiscCache(cacheDir))
				// 线程等级
				.threadPriority(3)
				// 任务处理顺序
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 磁盘缓存大小
				.diskCacheSize(DISK_CACHE_SIZE_BYTES)
				// 内存缓存大小
				.memoryCacheSize(MEMORY_CACHE_SIZE_BYTES).build();

		// ImageLoader.getInstance returns one library-wide loader, so this configuration applies
		// to every user of it.
		ImageLoader tmpIL = ImageLoader.getInstance();
		//初始化
		tmpIL.init(config);
		return tmpIL;
	}

	/**
	 * 获取某时刻有效的图片加载器对象
	 * 
	 * @return ImageLoader
	 */
	public ImageLoader getImageLoader() {
		// Never null once the constructor has run.
		return mLoader;
	}

	/**
	 * Set the ImageLoader used by ImageLoaderUtils
	 * 设置图片加载器对象
	 * @param mImageLoader
	 */
	private void setImageLoader(ImageLoader mImageLoader) {
		this.mLoader = mImageLoader;
	}

	/**
	 * Check the url is right picture source and convert to right Url to load
	 * the picture
	 * @描述：加载图片信息，ImageLoader提供了无listener、有DisplayImageOptions、无DisplayImageOptions
	 * @param mResName 要加载图片进ImageView的路径
	 * @param imageView 实例化好的backImage对象
	 * @param options 显示图片设置
	 */
	public void displayImage(String mResName, ImageView imageView,DisplayImageOptions options) {

		// 获取后台云空间的网络图片
		if (mResName.startsWith("http://") || mResName.startsWith("https://")) {
			mLoader.displayImage(mResName, imageView,options);
		}
		// 获取assets中的图片，这个主要作用于本地预览
		else if (mResName.startsWith("assets://")) {
			mLoader.displayImage(mResName, imageView,options);
		}
		// 获取手机SD卡上的图片
		else if (mResName.startsWith("file:///mnt")) {
			mLoader.displayImage(mResName, imageView,options);
		}
		// 获取ContentProvider提供的图片,这个用于获取单个图片
		else if (mResName.startsWith("content://")) {
			mLoader.displayImage(mResName, imageView,options);
		}
		// 获取到drawable下的图片
		else if (mResName.startsWith("drawable://")) {
			mLoader.displayImage(mResName, imageView,options);
		} else {
			// 其他路径直接按Uri设置
			Uri uri = Uri.parse(mResName);
			// Bypasses the loader, so there is no caching, no placeholder and no options or
			// listener.
			imageView.setImageURI(uri);
		}
	}

	/**
	 * Check the url is right picture source and convert to right Url to load
	 * the picture
	 * @param mResName 要加载图片进ImageView的路径
	 * @param imageView 实例化好的backImage对象
	 * @param Listener 图片加载情况的监听
     */
	public void displayImage(String mResName, ImageView imageView,ImageLoadingListener Listener) {
		
		// 获取后台云空间的网络图片
		if (mResName.startsWith("http://") || mResName.startsWith("https://")) {
			// This overload passes no options, so the loader's default options (Defaultoptions)
			// apply.
			mLoader.displayImage(mResName, imageView,Listener);
		}
		// 获取assets中的图片，这个主要作用于本地预览
		else if (mResName.startsWith("assets://")) {
			mLoader.displayImage(mResName, imageView,Listener);
		}
		// 获取手机SD卡上的图片
		else if (mResName.startsWith("file:///mnt")) {
			mLoader.displayImage(mResName, imageView,Listener);
		}
		// 获取ContentProvider提供的图片,这个用于获取单个图片
		else if (mResName.startsWith("content://")) {
			mLoader.displayImage(mResName, imageView,Listener);
		}
		// 获取到drawable下的图片
		else if (mResName.startsWith("drawable://")) {
			mLoader.displayImage(mResName, imageView,Listener);
		} else {
			// 其他路径直接按Uri设置
			Uri uri = Uri.parse(mResName);
			imageView.setImageURI(uri);
		}
		
	}

	public void displayImage(String mResName, ImageView imageView) {
		
		// 获取后台云空间的网络图片
		if (mResName.startsWith("http://") || mResName.startsWith("https://")) {
			// Loader's default options apply here too.
			mLoader.displayImage(mResName, imageView);
		}
		// 获取assets中的图片，这个主要作用于本地预览
		else if (mResName.startsWith("assets://")) {
			mLoader.displayImage(mResName, imageView);
		}
		// 获取手机SD卡上的图片
		else if (mResName.startsWith("file:///mnt")) {
			mLoader.displayImage(mResName, imageView);
		}
		// 获取ContentProvider提供的图片,这个用于获取单个图片
		else if (mResName.startsWith("content://")) {
			mLoader.displayImage(mResName, imageView);
		}
		// 获取到drawable下的图片
		else if (mResName.startsWith("drawable://")) {
			mLoader.displayImage(mResName, imageView);
		} else {
			// 其他路径直接按Uri设置
			Uri uri = Uri.parse(mResName);
			imageView.setImageURI(uri);
		}
	}
}
