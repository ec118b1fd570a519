/*
 * Shrinks bitmaps in two ways: by lowering JPEG quality until the encoded bytes fall under a size
 * limit, and by decoding or scaling to smaller pixel dimensions. It also saves a bitmap as a
 * timestamped JPEG on external storage. shrinkBitmap chains both steps: it re-encodes, samples the
 * decode so the width stays near 720 or the height near 1280, then passes the result to
 * compressBitmap. scaleBitmap resizes with a Matrix and then runs its own quality loop with a 300
 * KB limit. Each quality pass goes through an in-memory ByteArrayOutputStream and decodes back
 * into a new Bitmap.
 */
package com.dornenex.guangjiegou_b.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class ImageUtils {
	/**
	 * 创建Option
	 * 
	 * @param sampleSize
	 */
	public static BitmapFactory.Options createOptions(int sampleSize) {
		System.gc();
		// The sample size is passed through unchanged; the decoder divides each dimension by it,
		// so 2 gives a quarter of the pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		// 设置大小,这个一般是不准确,是以2的整数次幂缩放
		// 如果sampleSize=12,那么它会取8做衡量标准
		options.inSampleSize = sampleSize;
		return options;
	}
	
	
	/**
	 * 压缩图片质量
	 * 
	 * @param photoBitmap
	 */
	public static Bitmap compressBitmap(Bitmap photoBitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		// baos is first filled at full quality; the loop then lowers quality while the result
		// stays above 400 KB. If decoding returns null, the original bitmap is handed back.
		photoBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		AppLog.debug("photosize1", "" + baos.toByteArray().length);
		// Quality drops by 10 from 100 each pass, down to 0 at the lowest.
		while (baos.toByteArray().length / 1024 > 400 && options > 0) { // 循环判断如果压缩后图片是否大于400kb,大于继续压缩
			options -= 10;// 每次都减少10
			baos.reset();// 重置baos即清空baos
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			AppLog.debug("photosize2", "" + baos.toByteArray().length);
		}
		// The decoded image carries the artifacts of the chosen JPEG quality but keeps the
		// original pixel size.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

		if (bitmap != null) {
			return bitmap;
		}
		return photoBitmap;
	}
	
	/**
	 * 按最大宽高缩小图片并压缩质量
	 * 
	 * @param bitmap
	 */
	public static Bitmap shrinkBitmap(Bitmap bitmap){
		if(bitmap==null){
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		// Only one lower quality step is tried here: above 400 KB at quality 100, the image is
		// re-encoded once at quality 80.
		if (baos.toByteArray().length / 1024 > 400) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		}
		// This stream is used only to read the bounds; the first decode fills opts.outWidth and
		// opts.outHeight, and its Bitmap is discarded.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		
		// 做宽高缩放
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 先解码一次以获取图片宽高
		BitmapFactory.decodeStream(isBm, null, opts);
		opts.inJustDecodeBounds = false;
		
		int width = 720;// 限制图片最大的宽度720
		final int height = 1280;// 限制图片最大的高度1280
		
		int intWidth = opts.outWidth;//获取图片宽
		int intHeight = opts.outHeight;//获取图片高
		
		int size = 0;
		// Landscape 3000x2000 gives 3000/720 = 4.16, truncated to 4; portrait 1080x2400 gives
		// 2400/1280 = 1.87, truncated to 1, so no sampling. Square images and images within the
		// limits keep size 0, which is raised to 1 below.
		if (intWidth > intHeight && intWidth > width) {// 如果宽度大的话根据宽度固定大小缩放
			size = (int) (opts.outWidth / (float) width);
		} else if (intWidth < intHeight && intHeight > height) {// 如果高度高的话根据高度固定大小缩放
			size = (int) (opts.outHeight / (float) height);
		}
		
		if (size <= 0){
			size = 1;
		}
		
		opts.inSampleSize = size;
		
		// The bounds pass has used up its stream, so a fresh stream over the same bytes is decoded
		// with the sample size.
		bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, opts);
		// The sampled image then goes through the 400 KB quality loop of compressBitmap.
		bitmap = compressBitmap(bitmap);
		
		return bitmap;
	}
	
	/**
	 * 得到一个File文件
	 * 
	 * @param m
	 */
	public static File saveBitmap(Bitmap m) {
		if (m == null) {
			return null;
		}
		// Images are stored under external storage in dornenex_b/img; exceptions from mkdirs are
		// swallowed.
		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "dornenex_b" + File.separator + "img");
		if (!f.exists()) {
			try {
				f.mkdirs();
			} catch (Exception e) {
			}
		}
		// The file name is the current time in milliseconds, so two saves in the same millisecond
		// write to the same file.
		f = new File(Environment.getExternalStorageDirectory() + File.separator
				+ "dornenex_b" + File.separator + "img" + File.separator
				+ String.valueOf(System.currentTimeMillis()) + ".jpg");
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (Exception e) {
			}
		}
		// The File is returned even when writing fails; the exception is only printed.
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(f));
			m.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	
	
	/**
	 * 根据宽 和高 缩放图片大小 是否留白
	 * 
	 * @param bitmap
	 * @param width
	 * @param height
	 * @param b 为true时宽高按同一比例缩放
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height,
									 boolean b) {
		float wPercent = 1;
		float hPercent = 1;
		// The bitmap is returned as is only when both sides are already below the target; if
		// either side reaches its limit, both axes are scaled, which can also enlarge the smaller
		// side unless b is set.
		if (bitmap.getWidth() < width && bitmap.getHeight() < height) {
			return bitmap;
		}
		
		// Ratios are cut to four decimals, rounding down, e.g. target 720 over width 1000 gives
		// 0.72, and 1280 over height 3000 gives 0.4266.
		wPercent =  new BigDecimal(width).
				 divide(new BigDecimal(bitmap.getWidth()),4,BigDecimal.ROUND_DOWN).floatValue();
        hPercent =  new BigDecimal(height).
				 divide(new BigDecimal(bitmap.getHeight()),4,BigDecimal.ROUND_DOWN).floatValue(); 
        
        Matrix m = new Matrix();
        
        // With b, both axes take the smaller ratio, so the aspect ratio is kept and the result
        // fits inside width x height; in the example above both become 0.4266.
        if (b) {
			if (wPercent < hPercent) {
				hPercent = wPercent;
			} else {
				wPercent = hPercent;
			}
		}

		m.postScale(wPercent, hPercent);
		// createBitmap with this matrix and filtering on returns a new scaled bitmap; the source
		// bitmap is not recycled here.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, true);
		
		//大小改变后，再进行压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
    	bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
    	AppLog.debug("photosize1",""+baos.toByteArray().length);
    	while(baos.toByteArray().length/1024>300){ 	 //循环判断如果压缩后图片是否大于300kb,大于继续压缩 
    		 options -= 10;//每次都减少10
    		 baos.reset();//重置baos即清空baos
    		 bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中 
    		 AppLog.debug("photosize2",""+baos.toByteArray().length);
    	}
    	ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
    	// The returned bitmap is the decode of the last encoding; unlike compressBitmap, there is
    	// no fallback to the input if decoding yields null.
    	bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    			
		return bitmap;
	}
	
	/**
	 * Reads available() bytes from the file only to log whether reading succeeded; the same File
	 * object is returned either way, so callers cannot learn the outcome from the result.
	 */
	public static File checkFile(String filePath){
		File name = new File(filePath);
	    	try {
	    		FileInputStream fin = new FileInputStream(name);
	    		int length = fin.available();
	    		byte [] buffer = new byte[length];
	    		fin.read(buffer);
	    		AppLog.debug("filesuccess","读取成功");
	    	}
	    	catch(Exception e){
	    		AppLog.debug("fileErro","读取失败");
	    	}
	    	return name;
	}
}
