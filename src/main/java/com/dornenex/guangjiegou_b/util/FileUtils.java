/*
 * Measures the size of a file, or recursively of a whole directory tree, and reports it either as
 * a number in a chosen unit or as text with a unit suffix. Both public entry points pick
 * getDirectoryLength or getFileLength depending on whether the path is a directory, then pass the
 * byte count to convertSize or formatSize. Units are binary, 1024 bytes per step. Any exception
 * while measuring is logged, and the size falls back to 0.
 */
package com.dornenex.guangjiegou_b.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtils {
	
	/**单位byte*/
	public static final int UNIT_BYTE = 1;
	/**单位kb*/
	public static final int UNIT_KB = 2;
	/**单位mb*/
	public static final int UNIT_MB = 3;
	/**单位gb*/
	public static final int UNIT_GB = 4;
	
	/**
	 * 获取指定的文件路径的大小，路径为目录时计算整个目录
	 * @param filePath
	 * @param unit  UNIT_BYTE：字节，UNIT_KB：千字节，UNIT_MB：兆字节，UNIT_GB：千兆字节
	 */
	public static double getFileSize(String filePath, int unit) {
		// A path that is neither an existing directory nor an existing file goes to getFileLength,
		// which creates an empty file there and measures 0.
		File f = new File(filePath);
		
		long size = 0;
		try {
			if(f.isDirectory()){
				size = getDirectoryLength(f);
			}else{
				size = getFileLength(f);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		
		// The value is rounded to two decimals, e.g. 1536 bytes with UNIT_KB gives 1.5; an unknown
		// unit code gives 0.
		return convertSize(size, unit);
	}
	
	/**
	 * 获取指定的路径的大小，转成格式化string类型，
	 * @param filePath
	 */
	public static String getFormattedFileSize(String filePath) {
		File f = new File(filePath);
		
		long size = 0;
		try {
			if(f.isDirectory()){
				size = getDirectoryLength(f);
			}else{
				size = getFileLength(f);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		
		return formatSize(size);
	}
	
	/** 
     * 取得文件的字节
     * 
     * @param f 
     * @throws Exception 
     */  
	private static long getFileLength(File f) throws Exception {  
        long size = 0;
        // The stream opened here is closed after measuring. available() gives the bytes readable without
        // blocking, which for a local file is normally the file length.
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
        	// A missing file is created empty and logged, so the reported size is 0; createNewFile
        	// can throw, and that exception reaches the callers' catch.
        	f.createNewFile();
        	Log.e("获取文件大小", "文件不存在!");
        }
        
        return size;
    }  
	
	/**
     * 取得指定目录大小
     * 
     * @param f 
     * @throws Exception 
     */  
    private static long getDirectoryLength(File f) throws Exception {  
        long size = 0;  

        // listFiles returns null for a directory it cannot list; the exception that follows ends
        // the sum, and the public callers then report 0. Subdirectories are summed by recursion.
        File flist[] = f.listFiles();  

        for (int i = 0; i < flist.length; i++) {  
            if (flist[i].isDirectory()) {  
                size = size + getDirectoryLength(flist[i]);  
            } else {  
                size = size + getFileLength(flist[i]);  
            }  
        }  

        return size;  
    }  
	
	/** 
     * 转换文件大小 
     * 
     * @param fileSize 
     */  
    private static String formatSize(long fileSize) {  
        // The pattern #.00 always prints two decimals, e.g. 512 bytes gives 512.00B and 1536 gives
        // 1.50KB; thresholds are 1024, 1024² and 1024³. This formatter uses the default locale, so
        // the decimal separator may be a comma.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";  
        if (fileSize == 0) {  
            return fileSizeString = "0B";
        }  else if (fileSize < 1024) {  
            fileSizeString = df.format((double) fileSize) + "B";  
        } else if (fileSize < 1048576) {  
            fileSizeString = df.format((double) fileSize / 1024) + "KB";  
        } else if (fileSize < 1073741824) {  
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";  
        } else {  
            fileSizeString = df.format((double) fileSize / 1073741824) + "GB";  
        }  
        return fileSizeString;  
    }  
    
    /** 
     * 转换文件大小 
     * @param unit  UNIT_BYTE：字节，UNIT_KB：千字节，UNIT_MB：兆字节，UNIT_GB：千兆字节
     * @param fileSize 
     */  
    private static double convertSize(long fileSize, int unit) {
    	// Locale.US symbols fix the decimal separator to a dot, which Double.valueOf needs to
    	// parse the formatted text back; a comma would make parsing fail.
    	DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double size = 0;
        // A unit outside the four constants matches no case and leaves size at 0.
        switch (unit) {
		case UNIT_BYTE:
			size = Double.valueOf(df.format((double) fileSize));
			break;
		case UNIT_KB:
			size = Double.valueOf(df.format((double) fileSize / 1024));
			break;
		case UNIT_MB:
			size = Double.valueOf(df.format((double) fileSize / 1048576));
			break;
		case UNIT_GB:
			size = Double.valueOf(df.format((double) fileSize / 1073741824));
			break;
		}
        
        return size;  
    }  

}
