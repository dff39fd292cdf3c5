/*
 * Lets static calls post integer-coded messages to a Handler owned by the most recently
 * constructed instance, which acts on them on that Handler's thread. The handled codes exit with a
 * double-press confirmation, show an interstitial when getADFlag allows it, open the market rating
 * page for the app, and forward rank requests to MainActivity. The static handler is null until an
 * instance is constructed, so construction must come before any static call. isExit is shared
 * static state between exit and mHandler.
 */
package com.renrizo.candylink;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.doding.base.utils.DecoderTools;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public class LongAdSDK {

	/**
	 * True from the first exit request until mHandler clears it 2 s later; being static, it is
	 * shared by all instances.
	 */
	private static boolean isExit = false;
	/**
	 * Any message it receives resets isExit; only exit's delayed message is sent to it.
	 */
	Handler mHandler = new Handler(){   
        @Override  
        public void handleMessage(Message msg) {   
         super.handleMessage(msg);   
         isExit = false;   
        }   
	}; 
	/**
	 * Static and reassigned by each constructor, so static calls reach the latest instance and its
	 * activity.
	 */
	private static Handler handler;

    private Activity activity;

    public LongAdSDK(Activity activity) 
    {
       this.activity=activity;
       // The no-argument Handler binds to the looper of the constructing thread, which must have
       // one (such as the UI thread) or construction throws. Toasts and activity starts below run
       // on that thread.
       handler = new Handler() 
       {
           @Override
           public void handleMessage(Message msg) 
           {
              switch (msg.what) 
              {
                  case 0:
                	  exit();
                      break;
                  case 1:
                	  // getADFlag is re-evaluated on every request, so a change in the online
                	  // config takes effect without a restart.
                	  if( getADFlag() )
                	  {
                		  MyAdView.getInstance(LongAdSDK.this.activity).ShowChaPing();
                	  }
                      break;
                  case 5://评分
                	Uri uri = Uri.parse("market://details?id="+MainActivity.getContext().getPackageName());
                    Intent intent_rate = new Intent(Intent.ACTION_VIEW, uri);
                    MainActivity.getContext().startActivity(intent_rate);
                	break;
                  case 7:
                	  MainActivity._activity.onRank();
                	  break;
                  case 8:
                	  // Reads the key written by SetRankValue; Bundle.getInt returns 0 if the key
                	  // is absent.
                	  Bundle b = msg.getData();
                	  int nLev = b.getInt("Level");
                	  
                	  MainActivity._activity.SetRankValue(nLev);
                	  break;
                  default:
                      break;
              }
           }
       };
   }

   public static void onShowGameAd0() {
	   Log.e("Touch", "onShowGameAd0");
	   Message msg = new Message();
       msg.what = 1;
       handler.sendMessage(msg);
   }
   
   public static void onShowGameAd1() {
	   Log.e("Touch", "onShowGameAd1");
	   Message msg = new Message();
       msg.what = 11;
       handler.sendMessage(msg);
   }

   public static void onGamePause() {
       Message msg = new Message();
       msg.what = 2;
       handler.sendMessage(msg);
   }

   public static void onGameAgain() {
       Message msg = new Message();
       msg.what = 3;
       handler.sendMessage(msg);
   }

   public static void onFullScreen() {
       Message msg = new Message();
       msg.what = 4;
       handler.sendMessage(msg);
   }

   /**
    * 退出游戏
    */
   public static void onExit() {
       Message msg = new Message();
       msg.what = 0;
       handler.sendMessage(msg);
   }

   /**
    * 调用评分
    */
   public static void onRate() {
       Message msg = new Message();
       msg.what = 5;
       handler.sendMessage(msg);
   }
   
   /**
    * 调用排行榜
    */
   public static void onRank() {
       Message msg = new Message();
       msg.what = 7;
       handler.sendMessage(msg);
   }
   
   /**
    * 设置排行榜
    */
   public static void SetRankValue(int nLev) {

       // The "Level" key must match the one read in case 8 of the handler.
       Message msg = new Message();
       msg.what = 8;
       Bundle b = new Bundle();
       b.putInt("Level", nLev);
       msg.setData(b);
       handler.sendMessage(msg);   
   }
   
   public static void onShowNativeAd(float flWidth, float flHeight, float flYpos) {
       
	   Bundle b = new Bundle();
	   b.putFloat("Width", flWidth);
	   b.putFloat("Height", flHeight);
	   b.putFloat("Ypos", flYpos);
	   
	   Message msg = new Message();
	   msg.setData(b);
       msg.what = 9;
       handler.sendMessage(msg);
   }
   
   public static void onHideNativeAd(){
	   Message msg = new Message();
       msg.what = 10;
       handler.sendMessage(msg);
   }
   
   public static int canShowNativeAd() {
   	return 0;
   }
   
   public static int canPlayVideo(){
	   return 0;
   }
   
   public static void playVideo(){
	   Message msg = new Message();
       msg.what = 6;
       handler.sendMessage(msg);
   }
   
   private static int getScreenWidth(Activity activity)
   {
       WindowManager wm = activity.getWindowManager();

       return wm.getDefaultDisplay().getWidth();
   }
   private static int getScreenHeight(Activity activity)
   {
       WindowManager wm = activity.getWindowManager();

       return wm.getDefaultDisplay().getHeight();
   }
   
   /**
    * Two exit requests within 2 s quit the app. A press at 0 s shows the toast, and a press at 1.5
    * s exits; a press at 2.5 s shows the toast again because isExit was reset at 2 s.
    */
   private  void exit() {  
       if (!isExit) {  
              isExit = true;  
              Toast.makeText(activity.getApplicationContext(), "再按一次返回键，退出游戏！",   
                      Toast.LENGTH_SHORT).show();  
              // 利用handler延迟发送更改状态信息  
              mHandler.sendEmptyMessageDelayed(0, 2000);  
       } else 
       {  
           // MyApplication.exit runs first, then System.exit(0) ends the process.
           MyApplication.exit();
           System.exit(0);
       }  
   }
   
   /**
    * Same rule as GuideMainActivity.getADFlag: true when versionNameList is non-empty and lacks
    * this version (an entry of the comma-separated list), else when ChannelList is non-empty and
    * lacks the UMENG_CHANNEL value. Any exception in the final comparison leaves it false.
    */
   public boolean getADFlag()
   {
   	boolean flag = false;
   	PackageManager manager =  activity.getPackageManager();
   	String packageName = activity.getPackageName();
   	// If the package lookup fails, "NULL" is the version compared, so a non-empty list without a
   	// "NULL" entry returns true.
   	String versionName = "NULL";
   	try {
   		PackageInfo info = manager.getPackageInfo(packageName, 0);
   		versionName = info.versionName;
   	} catch (PackageManager.NameNotFoundException e) {
   		e.printStackTrace();
   	}
   	
   	// Blanks are stripped before splitting on commas, so entries are matched without surrounding
   	// spaces.
   	String UM_versionName = DecoderTools.replaceBlank(MobclickAgent.getConfigParams(activity, "versionNameList"));
   	Log.v("", "UM_versionName:"+UM_versionName+",versionName:"+versionName);
   	
   	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       Date curDate = new Date(System.currentTimeMillis());//获取当前时间     
       String curDateStr = df.format(curDate);     
       try {   
          Log.v("", "UM_versionName:curDateStr:"+curDateStr);
          java.util.Date d1 = df.parse(curDateStr);   
          java.util.Date d2 = df.parse("2015-05-08 20:00:01");   
          long diff = d1.getTime() - d2.getTime();  
          Log.v("", "UM_versionName:diff:"+diff);

       } catch (Exception e) {    
       }  
       
       String ChannelName = "NULL";
       String UM_channelName = "NULL";
       try {
   		ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
           // The channel comes from the manifest meta-data key UMENG_CHANNEL and is compared with
           // the entries of the ChannelList config value.
           ChannelName = appInfo.metaData.getString("UMENG_CHANNEL");
           Log.v("Channel", "channel:" + ChannelName);
           
           UM_channelName = DecoderTools.replaceBlank(MobclickAgent.getConfigParams(activity, "ChannelList"));
           Log.v("Channel", "UM_channelName:"+UM_channelName);
           
           
   	} catch (PackageManager.NameNotFoundException e1) {
   		e1.printStackTrace();
   	}
       Log.v("Channel", "if:"+UM_channelName.contains(ChannelName));
   	
       try{
   		// The version rule is checked first; the channel rule is consulted only when the version
   		// list is empty or contains this version.
   		if( !Arrays.asList(UM_versionName.split(",")).contains(versionName) && !UM_versionName.equals("") )
   		{
   			flag = true;
   		}
   		else if( !Arrays.asList(UM_channelName.split(",")).contains(ChannelName) && !UM_channelName.equals("") )
   		{
   			flag = true;
   		}
       }
   	catch (Exception e) {
   	}
   	
   	return flag;
   }
}
