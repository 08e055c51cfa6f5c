/*
 * Holds unrelated helpers: an installed-package check, dp-to-pixel conversion, cutting numbers to
 * their integer text, an input-length limit that weighs Chinese characters double, greying out a
 * view, and turning <br> tags into newlines. The methods share no state; checkString16 also shows
 * toasts through HGToast.
 */
package com.cydanex.hgrcwandroid.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.cydanex.hgrcwandroid.application.MyApplication;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class Utils {

    // 验证中文
    private static final String CONTACTORREG_HAN = "^[\\u4e00-\\u9fa5]+$";

    /**
     * App是否安装
     *
     * @param context 上下文
     * @param name    包名
     * @return true为安装
     */
    public static boolean isAppInstall(Context context, String name) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, leaving
            // packageInfo null and the result false.
            packageInfo = context.getPackageManager().getPackageInfo(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * dip转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel; for example,
        // 10dp at density 2.75 is 27.5 + 0.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 过滤掉小数点和小数点后的数字
     */
    public static String double2String(Object object) {
        try {
            String doubleString = String.valueOf(object);
            // Very large or small doubles print in scientific form such as 1.0E10; BigDecimal
            // rewrites that as 10000000000 so the cut at the dot sees plain digits.
            if ((object instanceof Double || object instanceof Float) && doubleString.contains("E")) {
                doubleString = new BigDecimal(doubleString).toPlainString();
            }
            if (doubleString != null) {
                int index = doubleString.indexOf(".");
                if (index != -1) {
                    // The fraction is truncated, not rounded: 3.99 gives "3" and -2.5 gives "-2".
                    return doubleString.substring(0, doubleString.indexOf("."));
                } else {
                    return doubleString;
                }
            }
        } catch (Exception e) {
            MyLog.d("Exception", e.getMessage());
        }
        return "";
    }

    /**
     * 验证中文汉字,最大8个汉字或16个字母,超出16个字母给提示
     */
    public static String checkString16(String s, String errorStr) {
        // Han characters count 2 and all others count 1. The loop keeps characters until the total
        // passes 16, then toasts and returns the fitting prefix; nine Han characters return the
        // first eight. Input of 8 or fewer characters, or input whose weight stays within 16,
        // returns an empty string, so a non-empty result means the input was cut.
        if (s.length() > 8) {
            char[] chars = s.toCharArray();
            StringBuilder fitting = new StringBuilder();
            // 总共输入的字符长度
            int length16 = 0;
            for (char c : chars) {
                if (Pattern.matches(CONTACTORREG_HAN, String.valueOf(c))) {
                    length16 += 2;
                } else {
                    length16 += 1;
                }
                // 超出16个字符,跳出循环并弹出吐司提示
                if (length16 > 16) {
                    if (TextUtils.isEmpty(errorStr)) {
                        HGToast.showToast("最多输入8个中文或16个英文");
                    } else {
                        HGToast.showToast(errorStr);
                    }
                    return fitting + "";
                }
                fitting.append(c);
            }
        }
        return "";
    }

    /**
     * 设置item已读，或者从读取本地已读保存的数据
     */
    public static void setItemReadFromLocal(View view, String typeKey) {
        String readLoginTime = SharedPreferencesHelper.getInstance(MyApplication.getMyApp()).getStringValue("READLOCAL");
        long nowLoginTime = System.currentTimeMillis();
        Paint paint = new Paint();//灰色阴影

        // Saturation 0 removes all colour; drawing the view through a hardware layer with this
        // paint renders it in greyscale.
        ColorMatrix ma = new ColorMatrix();
        ma.setSaturation(0f);//设置饱和度0 黑白灰//----------1是原图

        paint.setColorFilter(new ColorMatrixColorFilter(ma));//颜色过滤
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);//黑白
    }

    /**
     * 过滤掉字符串中的<br />,换行
     */
    public static String filterBrToN(String string) {
        if (!TextUtils.isEmpty(string)) {
            // Only line-break tags such as <br>, <br/> and <br /> become a newline. Null and
            // empty input pass through.
            return string.replaceAll("(?i)<br\\b[^>]*>", "\n");
        }
        return string;
    }

}
