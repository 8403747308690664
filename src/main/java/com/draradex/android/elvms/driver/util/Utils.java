package com.draradex.android.elvms.driver.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 常用转换方法
 */
public class Utils {

    /**
     * 应用版本名称(清单中的versionName)，取不到时为""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 比较版本号，按点分开的各段数值逐段比较("1.0.10"新于"1.0.9")；null或缺的段按0算。
     * 前者新时大于0，相同时为0，旧时小于0
     */
    public static int compareVersion(String version, String other) {
        // Null becomes "", which splits to one empty segment counted as 0, so null compares equal
        // to "0" and "0.0".
        String[] a = (version == null ? "" : version).split("\\.");
        String[] b = (other == null ? "" : other).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Long.compare yields -1, 0 or 1; the shorter version is padded with 0, so "1.0"
            // equals "1.0.0", and a segment such as "beta" counts as 0.
            int diff = Long.compare(toLong(i < a.length ? a[i] : null), toLong(i < b.length ? b[i] : null));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * 转整数；null、空白或不是数字时为0，小数截去小数部分
     */
    public static int toInt(Object obj) {
        // The long is cast down, so values outside the int range wrap around.
        return (int) toLong(obj);
    }

    /**
     * 转长整数；null、空白或不是数字时为0，小数截去小数部分
     */
    public static long toLong(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            return Long.parseLong(obj.toString().trim());
        } catch (NumberFormatException e) {
            return (long) toDouble(obj);
        }
    }

    /**
     * 转小数；null、空白或不是数字时为0
     */
    public static double toDouble(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            double val = Double.parseDouble(obj.toString().trim());
            // parseDouble accepts "NaN" and "Infinity"; both become 0 here.
            return Double.isNaN(val) || Double.isInfinite(val) ? 0 : val;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 保留两位小数(四舍五入)
     */
    public static double toDouble2(double val) {
        // Going through Double.toString rounds the printed decimal, so 2.675 gives 2.68 rather
        // than following its binary value just below.
        return new BigDecimal(Double.toString(val)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 数字或数字文本格式化为两位小数，如"0.00"
     */
    public static String decimalFormat(Object obj) {
        // Input that is not a number formats as "0.00"; DecimalFormat uses the default locale's
        // symbols for the separator.
        return new DecimalFormat("0.00").format(toDouble2(toDouble(obj)));
    }
}
