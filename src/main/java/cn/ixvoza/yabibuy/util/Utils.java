/*
 * Turns epoch-millisecond strings into short date or time text, checks mobile numbers against a
 * regex, and asks the system connectivity service whether a network is up. The methods share only
 * the pattern constants.
 */
package cn.ixvoza.yabibuy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class Utils {

    private static String ZH_CN_DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	
	private static String ZH_CN_DATETIME_PATTERN2 = "yyyy-MM-dd HH:mm";
	
	private static String ZH_CN_DATETIME_PATTERN3 = "HH:mm";

	private static String ZH_CN_DATE_PATTERN = "yyyy-MM-dd";
	
	private static String ZH_CN_DATETIME_PATTERN4 = "MM-dd HH:mm";
	
	private static String ZH_CN_DATE_PATTERN2 = "MM-dd";

    /**
     * The string is parsed as milliseconds since the epoch and formatted in the device's default
     * zone and locale, and a non-numeric string throws NumberFormatException. Each call builds a
     * fresh formatter, so no formatter state is shared between calls. For example, "0" gives
     * 1970-01-01 when the zone is UTC.
     */
    public static String formatDate(String longDate) {
    	SimpleDateFormat dateFormat = new SimpleDateFormat(ZH_CN_DATE_PATTERN);
        return dateFormat.format(new Date(Long.parseLong(longDate)));
    }
	
	public static String formatMonth(String longDate) {
    	SimpleDateFormat dateFormat = new SimpleDateFormat(ZH_CN_DATE_PATTERN2);
        return dateFormat.format(new Date(Long.parseLong(longDate)));
	}
	
	public static String formatTime(String longDate) {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(ZH_CN_DATETIME_PATTERN3);
        return dateFormat.format(new Date(Long.parseLong(longDate)));
	}

	public static String formatDateTimeWithMinute(String longDate) {

		SimpleDateFormat dateFormat = new SimpleDateFormat(ZH_CN_DATETIME_PATTERN4);
		return dateFormat.format(new Date(Long.parseLong(longDate)));

	}



    /**
     * 校验手机号
     * 规则：13、15、18开头，共11位数字
     *   14开头，第三位为1、7、9，共11位数字
     */
    public static boolean checkPhoneNum(String PhoneNum){
        // Null or empty input is rejected before any matching.
        if(PhoneNum == null || PhoneNum.length() < 1){
            return false;
        }
        String regex = "^1[3|5|8][0-9]{9}|^14[1|7|9][0-9]{8}";
        // Pattern.matches must fit the whole string to one alternative, and either branch fixes
        // the length at 11 digits.
        return Pattern.matches(regex, PhoneNum);
    }
	
	
	public static boolean isConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);          
        // Null means there is no default network, so both that and a network that is not yet
        // connected count as offline.
        NetworkInfo networkinfo = cm.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isConnected()) {
            return false;
        }
        return true;
    }
}
