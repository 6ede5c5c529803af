/*
 * Helpers for the share flow: writing image bytes to a fixed file in the app's external files
 * directory, shrinking a bitmap's PNG encoding toward a target size in KB, reading a file into
 * memory, building time-based transaction ids, checking that a target app is installed (with a
 * toast when it is not), and reporting whether share app ids are configured.
 * compressBitmap(Bitmap, double) measures the PNG size and, when it is too large, delegates once
 * to the scaling overload. The support checks read the init params held by ShareManager, so they
 * report false until those params have been set.
 */
package com.wf.sdk.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.utils.file.CloseUtils;
import com.wf.sdk.share.bean.InitShareParam;
import com.wf.sdk.share.internal.ShareManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareUtils {
	
	private static final String TAG = ShareUtils.class.getSimpleName();
	
	
	   /**
     * 保存图像到外部文件目录
     */
    public static String saveToExternalCacheDirPath(Context context, byte[] qqShareImageData) {
        // Declared outside the try so the finally block can close it whether the write succeeds or
        // throws.
        FileOutputStream fileOutputStream = null;
        //存储文件名
        String fileCacheFullPath = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && qqShareImageData != null) {
                // The file name is fixed, so each call replaces the image written by the previous
                // one; a caller still holding an earlier path will read the new content.
                fileCacheFullPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "c_qq_share.png";
                File file = new File(fileCacheFullPath);
                if (!file.exists()) {
                    file.createNewFile();
                }
                LogUtil.iT(TAG, "fileCacheFullPath = " + fileCacheFullPath);
                // Opening with append=false truncates existing content, so a shorter image never
                // keeps trailing bytes from a longer one.
                fileOutputStream = new FileOutputStream(file, false);
                fileOutputStream.write(qqShareImageData);
                fileOutputStream.flush();
                fileOutputStream.close();
                LogUtil.iT("创建结果 = ", file.exists());
                // The path is returned only after write, flush and close all complete without an
                // exception.
                return fileCacheFullPath;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(fileOutputStream);
        }
        // Returns null when storage is unmounted, data is null or the write failed.
        return null;
    }
    
    /**
     * 对bitmap进行压缩
     * 
     * @param bitmap
     * @param appointSize 期望压缩至指定的大小
     * @return
     */
    public static byte[] compressBitmap(Bitmap bitmap, double appointSize) {
    	// 将bitmap转换为byte数组
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the size; the size can only be
        // reduced by the scaling step below.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] toByteArray = outputStream.toByteArray();
    	
    	// Integer division truncates, so anything under 1024 bytes counts as 0 KB and a 2047-byte
    	// image counts as 1 KB.
    	int sourceSize = toByteArray.length / 1024;//KB
    	
    	// Only one scaling pass is made and its output is not measured again, so the result can
    	// still land above or below appointSize.
    	if (sourceSize > appointSize) {
    		// 原大小/期望大小，然后开方 width/根号
    		double afterCompressWidth = bitmap.getWidth() / Math.sqrt( (double)sourceSize / appointSize);
    		double afterCompressHeight = bitmap.getHeight() / Math.sqrt( (double)sourceSize / appointSize);
    		// 对bitmap进行缩放，对byte数组重新赋值
    		toByteArray = compressBitmap(bitmap, afterCompressWidth, afterCompressHeight);
		}
    	
    	try {
    		outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseUtils.close(outputStream);
		}
    	
    	LogUtil.iT(TAG, "bitmapToBiteArray.length=" + toByteArray.length);
    	
    	return toByteArray;
    }
    
    /**
     * 对bitmap进行缩放
     * 
     * @param bitmap
     * @param afterCompressWidth 压缩宽度
     * @param afterCompressHeight 压缩高度
     * @return
     */
    public static byte[] compressBitmap(Bitmap bitmap, double afterCompressWidth, double afterCompressHeight) {
    	// Scales the bitmap to the given width and height in pixels and returns the PNG bytes of
    	// the scaled copy.
    	int bitmapWidth = bitmap.getWidth();
    	int bitmapHeight = bitmap.getHeight();
    	
        // 缩放过程的矩阵
        Matrix matrix = new Matrix();
        // Each factor is target over current size, e.g. 500/1000 = 0.5 horizontally; createBitmap
        // applies the matrix with filtering enabled.
        matrix.postScale((float)afterCompressWidth/(float)bitmapWidth, (float)afterCompressHeight/(float)bitmapHeight); 
        Bitmap bitmapAfterCompress = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true); 
        
        byte[] bitmapToBiteArray = null;
        // bitmap转化为byte[]
        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        bitmapAfterCompress.compress(Bitmap.CompressFormat.PNG, 100, baos); 
        // Recycling has to come after compress because the pixels must already be encoded into
        // baos; swapping these two lines would encode a recycled bitmap.
        bitmapAfterCompress.recycle();
        bitmapToBiteArray = baos.toByteArray();
        
        try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseUtils.close(baos);
		}
        
        return bitmapToBiteArray;
    }
    
    /**
     * 根据文件路径转换为byte数组
     * 
     * @param filePath
     * @return
     */
    public static byte[] toByteArrayFromFilePath(String filePath) {
    	ByteArrayOutputStream out = null;
    	InputStream in = null;
    	try {
        	in = new FileInputStream(filePath);
			out = new ByteArrayOutputStream();
			
	        // The file is read in 4 KB chunks, and n is the count actually read, so only that many
	        // bytes are copied from each chunk.
	        byte[] buffer = new byte[4096]; // 4K的缓存
	        
	        for (int n = 0; (n = in.read(buffer)) != -1;) {
	            out.write(buffer, 0, n);
	        }
	        
			return out.toByteArray();
			
		} catch (IOException e) {
			// A missing file raises FileNotFoundException, a subclass of IOException, so it also
			// ends here and the method returns null.
			e.printStackTrace();
		} finally {
			CloseUtils.close(out);
			CloseUtils.close(in);
		}
    	
		return null;
	}
    
    /**
     * 构建交易流水号
     * @param preCode
     * @return
     */
    public static String buildTransaction(String preCode) {
        // The id is the current epoch-millisecond count, prefixed by preCode when one is given; a
        // null preCode yields the bare number, and two calls in the same millisecond produce the
        // same id.
        return preCode == null ? String.valueOf(System.currentTimeMillis()) : preCode + System.currentTimeMillis();
    }
    
    /**
     * 判断是否安装微信APP
     * 
     * @param context
     * @return
     */
    public static boolean checkWxInstalled(Activity context) {
    	// Checks a fixed package id; when it is absent, a centred toast with the
    	// share_wx_uninstall string is shown before returning false.
    	boolean checkWeChat = CommonUtils.checkApkExist(context, "com.tencent.mm");
    	
    	if (!checkWeChat) {
			CommonUtils.centerToast(context, ResUtil.getStringValue(context, "share_wx_uninstall"));//您没有安装微信
		}
    	
        return checkWeChat;
    }
    
    /**
     * 判断是否安装QQAPP
     * 
     * @param context
     * @return
     */
    public static boolean checkQqInstalled(Activity context) {
    	// Same pattern as checkWxInstalled, with the share_qq_uninstall message.
    	boolean checkQQ = CommonUtils.checkApkExist(context, "com.tencent.mobileqq");
    	
    	if (!checkQQ) {
			CommonUtils.centerToast(context, ResUtil.getStringValue(context, "share_qq_uninstall"));//您没有安装QQ
		}
    	
        return checkQQ;
    }
    
    public static boolean supportShare(Activity context, InitShareParam shareParam) {
        // True when at least one of the two app ids is configured.
        return supportQqShare() || supportWeChatShare();
    }
    
    public static boolean supportQqShare() {
    	//判断是否配置了该渠道的AppId
    	// 配置appId是否为空
    	InitShareParam shareParam = ShareManager.getInstance().getInitShareParam();
    	// Before the init params are set, sharing is reported as unsupported.
    	if (shareParam != null) {
			// TextUtils.isEmpty treats null and the empty string alike, so an id left unset or set
			// to an empty value both turn this share channel off.
			return !TextUtils.isEmpty(shareParam.qqAppId);
		} else {
			return false;
		}
    }
    
    public static boolean supportWeChatShare() {
    	//判断是否配置了该渠道的AppId
    	// 配置appId是否为空
    	InitShareParam shareParam = ShareManager.getInstance().getInitShareParam();
    	if (shareParam != null) {
			// Same rule as supportQqShare, applied to wxAppId.
			return !TextUtils.isEmpty(shareParam.wxAppId);
		} else {
			return false;
		}
    }
    
}
