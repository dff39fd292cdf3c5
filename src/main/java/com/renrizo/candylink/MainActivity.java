/*
 * Hosts the Cocos2d-x game screen and sets up startup services around it: analytics and update
 * checks, a conditional banner, a LongAdSDK instance, and push registration. onCreate stores the
 * instance in static fields that GetActivity and the static preference getters read later, so
 * those getters need onCreate to have run first. getADFlag decides whether the banner appears by
 * comparing the installed version name and the manifest UMENG_CHANNEL value with comma-separated
 * online lists. Push setup ends in updateStatus, which copies the device token to the clipboard
 * once one exists, both at startup and again from the registration callback.
 */
package com.renrizo.candylink;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.doding.base.utils.DecoderTools;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {
	public static Context context;
	public static Activity activity;
	/**
	 * Set in onCreate; GetActivity returns it and the preference getters pass it to
	 * PreferenceManager, so it is null until the first onCreate.
	 */
	static MainActivity _activity = null;
	public static Handler mHandler;
	private static Handler handler;
	public static Runnable run;
	public static boolean isOver = false;
	
	private PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		   _activity = this;
		   context = this;
		   // main-thread handler used by the push registration callback
		   handler = new Handler();
			
			// Online parameters are requested before getADFlag reads versionNameList and
			// ChannelList from MobclickAgent.
			MobclickAgent.updateOnlineConfig(this);
			UmengUpdateAgent.update(this);
			
			if(getADFlag())
			{
				Log.v("Channel", "inbanner");
				MyAdView.getInstance(this);
			}
			
			new LongAdSDK(_activity);
			
			
			mPushAgent = PushAgent.getInstance(MainActivity.context);
			mPushAgent.onAppStart();
			mPushAgent.enable();
			// Registration finishes later through mRegisterCallback, which posts to handler;
			// handler is created above, so it already exists when this call is made.
			mPushAgent.enable(mRegisterCallback);
			
			PushAgent.sendSoTimeout(this, 10*60);
			
			// At first launch the registration id may still be empty, in which case nothing is
			// copied here and the callback's later updateStatus call does the copy.
			updateStatus();
			

			Log.v("showGuide","start");
			
			MyApplication.addActivity(this);
	}
	/**
	 * Runs when the push service reports a registration id; the work is posted to the handler
	 * created in onCreate, so updateStatus and its clipboard access run on that handler's thread.
	 */
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(String registrationId) {
				
				handler.post(new Runnable() {

					@Override
					public void run() {
						updateStatus();
					}
				});
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	
	/**
	 * The empty body keeps back presses away from Activity's default handling, so the back key
	 * does not finish this activity.
	 */
	@Override
	public void onBackPressed()
	{
	}
	
	public static String GetSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
    public static Activity GetActivity() {
        return _activity;
    }
    public String GetPackageName() {
    	return getPackageName();
    }
    
    /**
     * Reads the key ShuiGuobreakXing plus nType, so nType 3 reads ShuiGuobreakXing3; -1 means
     * nothing was stored under that key.
     */
    public static int GetIntPref( int nType ) {
		SharedPreferences getPrefs = PreferenceManager
       		.getDefaultSharedPreferences( MainActivity.GetActivity() );
		int nDefault = -1;
		return getPrefs.getInt("ShuiGuobreakXing"+nType ,nDefault);		
	}
    public static int GetSoundPref() {
		SharedPreferences getPrefs = PreferenceManager
           .getDefaultSharedPreferences( MainActivity.GetActivity() );
		int nDefault = -1;
		return getPrefs.getInt("ShuiGuobreakSound" ,nDefault);		
	}
    /**
     * Same lookup pattern as GetIntPref, under the prefix ShuiGuobreakXingLevTime, with -1 when
     * absent.
     */
    public static int GetTiaoZhanPref( int nType ) {
		SharedPreferences getPrefs = PreferenceManager
	       .getDefaultSharedPreferences( MainActivity.GetActivity() );
		int nDefault = -1;
		return getPrefs.getInt("ShuiGuobreakXingLevTime"+nType ,nDefault);		
	}
    
    /**
     * Pads the level to three digits: 5 gives 005, 42 gives 042 and 250 gives 250; above 1000 the
     * 1000 is removed first, so 1005 gives 5 without padding. Returns 0 in every case.
     */
    public static int SetUmengWin(int nLev,final int nType) {
    	String sName = "Fruit Break";
    	String sLev = "00"+nLev;
		if ( nLev > 9 ) {
			sLev = "0"+nLev;
		}
		if ( nLev > 99 ) {
			sLev = ""+nLev;
		}
		if ( nLev > 1000 ) {
			sLev = ""+(nLev-1000);
		}
		
		Map<String,String> nMap = new HashMap<String,String>();
		nMap.put("Name", sName);
		nMap.put("Level", "Level_"+sLev);
		return 0;
	}
    public static void onBeginGame() {
	}
    public static void SetUmengTuiGuang2() {
	}
    public void onRank() {
	}
    public void SetRankValue(int nTime) {
	}
	
	public static native void MySignInSuccessd();
	
	
	
	
	/**
	 * Returns true when the banner should be built; retflag starts false and stays false if the
	 * list check below throws.
	 */
	public boolean getADFlag()
	{
		boolean retflag = false;
		String channel = "NULL";
		PackageManager manager = getPackageManager();
		String packageName = getPackageName();
		String versionName = "NULL";
		try {
			// If the package lookup fails, versionName keeps the text NULL and is compared against
			// the online list as that text.
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String UM_versionName = DecoderTools.replaceBlank(MobclickAgent.getConfigParams(this, "versionNameList"));
		Log.v("", "UM_versionName:"+UM_versionName+",versionName:"+versionName);
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String curDateStr = formatter.format(curDate);
		try
		{
			
			
			Log.v("", "UM_versionName:curDateStr:"+curDateStr);
		    java.util.Date beginDate = formatter.parse(curDateStr); 
		    java.util.Date endDate = formatter.parse("2015-05-08 20:00:01");
		    long diff = beginDate.getTime() - endDate.getTime();
		    
		    Log.v("", "UM_versionName:diff:"+diff);
		}
		catch (Exception e)
		{
			
		}
		
		String UM_channelName = "NULL";
		try {
		    ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
		    channel = appInfo.metaData.getString("UMENG_CHANNEL");
		    Log.v("Channel", "channel:"+channel);
		    UM_channelName = DecoderTools.replaceBlank(MobclickAgent.getConfigParams(this, "ChannelList"));
		    Log.v("Channel", "UM_channelName:"+UM_channelName);
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		Log.v("Channel", "if:"+UM_channelName.contains(channel));
		try {
			// ads are shown when the version or the channel is missing from a non-empty online list
			if(Arrays.asList(UM_versionName.split(",")).contains(versionName)||UM_versionName.equals(""))
			{
				// Example: with versionNameList 1.0,1.1 and installed version 1.1 the check
				// reaches this line; with ChannelList a,b the result is true for channel c and
				// false for channel a, and an empty ChannelList gives false.
				if(!Arrays.asList(UM_channelName.split(",")).contains(channel)&&!UM_channelName.equals(""))
				{
					retflag = true;
				}
			}
			else
			{
				// Reached only when versionNameList is non-empty and lacks the installed version,
				// so the channel is not checked.
				retflag = true;
			}
			
		}
		catch (Exception e)
		{
			
		}
		return retflag;
	}
	
	
	
private void updateStatus() {
		
		// Builds a status string from the push agent's state, then calls copyToClipBoard, which
		// reads the registration id again itself.
		boolean isEnable = mPushAgent.isEnabled();
		String pkgName = getApplicationContext().getPackageName();
		String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s "
                        +"SdkVersion:%s AppVersionCode:%s AppVersionName:%s",
                isEnable, mPushAgent.isRegistered(),
                mPushAgent.getRegistrationId(), "2.6.0",
                UmengMessageDeviceConfig.getAppVersionCode(this), UmengMessageDeviceConfig.getAppVersionName(this));
		
		copyToClipBoard();
	}
	
	@SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copyToClipBoard() {
				
		
				// android.content.ClipboardManager and ClipData exist only from Honeycomb on, so
				// older devices skip both the copy and the log line.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					            String deviceToken = mPushAgent.getRegistrationId();
					            
					            // A null or empty token skips the clipboard, but it is still
					            // logged below.
					            if (!TextUtils.isEmpty(deviceToken)) {
					            	ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);    			
					            	ClipData clip = ClipData.newPlainText("", deviceToken);
					            	// Marked sensitive, so the system keeps the token out of clipboard previews.
					            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					            		PersistableBundle extras = new PersistableBundle();
					            		extras.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
					            		clip.getDescription().setExtras(extras);
					            	}
					                clipboard.setPrimaryClip(clip);
					            }  	
					            Log.v("", "deviceToken:"+deviceToken);
			        }
		
	}
   
    
}
