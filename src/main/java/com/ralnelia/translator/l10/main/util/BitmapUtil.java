package com.ralnelia.translator.l10.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class BitmapUtil {


/**
 * Decodes the image at half resolution, then scales it so the longer side is at most 128 px. For
 * example, 1000x600 decodes to 500x300, which becomes 128x76.
 */
public static Bitmap getBitmap(Context context,String path) throws Exception {
    Uri uri = Uri.parse(path);

    InputStream imgStream = context.getContentResolver().openInputStream(uri);

    BitmapFactory.Options options = new BitmapFactory.Options();
    // Sample size 2 halves each dimension while decoding, so the full-size bitmap is never held in
    // memory.
    options.inSampleSize = 2;

    Bitmap resizingBitmap = BitmapFactory.decodeStream(imgStream, null, options);
    imgStream.close();

    int nHeight = resizingBitmap.getHeight();
    int nWidth = resizingBitmap.getWidth();

    // scale the longer side down to 128 pixels, keeping the aspect ratio
    if(nWidth > nHeight && 128 < nWidth){
        nHeight=(int)(128.0 / nWidth * nHeight);
        nWidth=128;
    } else if(nHeight > nWidth && 128 < nHeight){
        nWidth=(int)(128.0 / nHeight * nWidth);
        nHeight=128;
    }

    Bitmap result = Bitmap.createScaledBitmap(resizingBitmap, nWidth, nHeight, true);
    // The intermediate bitmap is released unless result is that same bitmap (size unchanged).
    if (result != resizingBitmap)
        resizingBitmap.recycle();

    return result;


}



}
