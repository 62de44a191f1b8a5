/*
 * Converts Android bitmaps to and from Base64 text. Encoding compresses the bitmap to JPEG at
 * quality 100 and Base64-encodes the bytes. Decoding reverses this with the same flags, so a round
 * trip returns a re-decoded JPEG, not the original pixels.
 */
package com.selrotix.saxl.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** 
 * 
 * <p> 说明：对图片进行Base64编码的操作 </p>  
 */ 
public class Base64BitmapUtil { 

	/**
	 * 
	 * Description：Bitmap转化成Base64字符串
	 * @param bitmap
	 * @return
	 *
	 */
    public static String bitmapToBase64(Bitmap bitmap) { 
    	
        // Stays null and is returned as null when the bitmap is null or an IOException is caught.
        String result = null; 
        ByteArrayOutputStream baos = null; 
        try { 
            if (bitmap != null) { 
                baos = new ByteArrayOutputStream(); 
                // JPEG has no alpha channel, so transparent areas do not survive the round trip.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos); 
                baos.flush(); 
                baos.close(); 
                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // still returns the full data here.
                byte[] bitmapBytes = baos.toByteArray(); 
                // DEFAULT flags insert line breaks into long output; the decoder below uses the
                // same flags and accepts them.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } 
        } catch (IOException e) { 
            e.printStackTrace(); 
        }finally{ 
            try { 
                if(baos != null) 
                { 
                    baos.flush(); 
                    baos.close(); 
                } 
            } catch (IOException e) { 
                e.printStackTrace(); 
            } 
        } 
        return result; 
    } 
    
	/**  
	* 	 
	* 将base64转换成bitmap图片   
	*   
	* @param base64Data base64字符串
	* 
	* @return bitmap 对应的位图   
	*/ 
	public static Bitmap base64ToBitmap(String base64Data) { 
		// Malformed Base64 input throws IllegalArgumentException here instead of returning null.
		byte[] bitmapArray = Base64.decode(base64Data, Base64.DEFAULT); 
		// Returns null when the bytes do not form an image format that BitmapFactory can decode.
		return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length); 
	} 
}
