/*
 * Decides at launch whether to show a four-page swipe guide or to forward at once to a fullscreen
 * ad activity or MainActivity. The guide is shown only when the StartKP preference is empty, Wi-Fi
 * is enabled and getADFlag_Push returns true; otherwise getKaipinRandomAD and getADFlag pick the
 * next activity. Inside the guide, onFling moves viewFlipper and keeps pageCount in step with it,
 * and handlerTime with runnable shows the toggle view only on page index 2. onSingleTapUp on the
 * last page records StartKP, can start a download of the first chosen ad when in_image is true,
 * then opens MainActivity.
 */
package com.renrizo.candylink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.doding.base.logic.TjChoiceLogic;
import com.doding.base.model.DodingBaseManager;
import com.doding.base.model.TjAtom;
import com.doding.base.model.TjBin;
import com.doding.base.service.PullLoadService;
import com.doding.base.service.UmEventManager;
import com.doding.base.utils.AppTools;
import com.doding.base.utils.DecoderTools;
import com.doding.base.utils.IoTools;
import com.doding.base.utils.JsonConvertTools;
import com.doding.base.utils.NetTools;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideMainActivity extends Activity implements GestureDetector.OnGestureListener {

	/**
	 * One flipper page per drawable, in this order; the bound of 3 in onFling assumes exactly four
	 * entries here.
	 */
	private int[] imageID = { R.drawable.in_bg_1, R.drawable.in_bg_2,
								R.drawable.in_bg_3, R.drawable.in_bg_4  };

	private ViewFlipper viewFlipper = null;
	private GestureDetector gestureDetector = null;
	private int[] pagelist = { 1, 2, 3, 4 };
	/**
	 * Zero-based index of the page viewFlipper is showing, kept within 0..3 by onFling.
	 */
	private int pageCount = 0;
	private TextView ImageView_bg;
	private DodingBaseManager doding;
	private Context context;
	/**
	 * Toggle state read by onSingleTapUp. It starts true and is flipped on every click, so it is
	 * true after zero or an even number of clicks.
	 */
	private boolean in_image = true;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread and the posted
	 * runnable runs there.
	 */
	Handler handlerTime = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window flags and the no-title feature must be set before setContentView;
		// requestWindowFeature fails once content has been added.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
		context = this;
		Log.v("showGuide", "getGuideFlag:" + getGuideFlag());
		if(getGuideFlag())
		{
			setContentView(R.layout.main);
			viewFlipper = findViewById(R.id.viewflipper);
			// Touches reach this detector only through onTouchEvent below; in the non-guide branch
			// it stays null.
			gestureDetector = new GestureDetector(this);
			
			// Each image is added at full size and stretched with FIT_XY; the add order sets the
			// page order that pageCount tracks.
			for (int i = 0; i < imageID.length; i++) {
				ImageView image = new ImageView(this);
				image.setImageResource(imageID[i]);
				Log.v("NotificationService", "imageID:" + imageID[i]);
	            image.setScaleType(ImageView.ScaleType.FIT_XY);
				viewFlipper.addView(image, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			}
			
			doding = new DodingBaseManager(this);
			// The id is looked up by name at runtime rather than through a generated constant.
			ImageView_bg = findViewById(AppTools.getWidgetIdByName(GuideMainActivity.this, "ImageView_bg"));
			ImageView_bg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Each click swaps the background and flips the flag: true shows
							// in_false and becomes false, the next click shows in_true and becomes
							// true again.
							if (in_image) {
								  ImageView_bg.setBackgroundResource(R.drawable.in_false);
								  in_image = !in_image;
							 } else {
								  ImageView_bg.setBackgroundResource(R.drawable.in_true);
								  in_image = !in_image;
							 }
						}
					});
				}
			});
			
			UmEventManager.showGuideAd(context, "");
		}
		else
		{
			// A random ad name is drawn before getADFlag is checked, so it is logged even when it
			// goes unused.
			String strCPValue = getKaipinRandomAD();
			Log.e("Touch", "KaiPingValue:"+strCPValue);
			if( getADFlag() )
			{
				// Matching is by substring of the drawn name; an empty name, from bad config or a
				// key above every percent, falls through to MainActivity.
				if(strCPValue.contains("baidu"))
				{
					Intent intent = new Intent();
					intent.setClass(GuideMainActivity.this, FullscreenActivity_baidu.class);
					startActivity(intent);
				}
				else if(strCPValue.contains("gdt"))
				{
					Intent intent = new Intent();
					intent.setClass(GuideMainActivity.this, FullscreenActivity_gdt.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent();
					intent.setClass(GuideMainActivity.this, MainActivity.class);
					startActivity(intent);	
				}
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(GuideMainActivity.this, MainActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// The thresholds are asymmetric: a drag from x=300 to x=240 (60 px) counts as a left
		// swipe, but a rightward drag needs more than 120 px. Vertical movement is ignored.
		if (e1.getX() - e2.getX() > 50) {
			
			// Capping at 3 stops the flipper from wrapping past the last of the four pages.
			if( pageCount < 3 )
			{
				pageCount++;
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.left_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.left_out));
				viewFlipper.showNext();
			}

			// Whenever the index is 2 after a swipe, the toggle appears 600 ms later; on any other
			// index a pending show is cancelled and it is hidden at once.
			if( pageCount == 2 )
			{
				handlerTime.postDelayed(runnable, 600);
			}
			else
			{
				handlerTime.removeCallbacks(runnable);
				ImageView_bg.setVisibility(View.GONE);
			}
			
		} else if (e1.getX() - e2.getX() < -120) {
			
			// At index 0 a right swipe leaves the page unchanged but still runs the toggle check
			// below.
			if( pageCount > 0 )
			{
				pageCount--;
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.right_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.right_out));
				viewFlipper.showPrevious();
			}

			if( pageCount == 2 )
			{
				handlerTime.postDelayed(runnable, 600);
			}
			else
			{
				handlerTime.removeCallbacks(runnable);
				ImageView_bg.setVisibility(View.GONE);
			}
			
		}
		// The fling is reported as consumed even when neither threshold is met.
		return true;
	}
	
	/**
	 * Shows the toggle. It is posted with a 600 ms delay from onFling, which cancels it when the
	 * user swipes on to another page first.
	 */
	Runnable runnable = new Runnable() {

		   @Override
		   public void run() {
			   try {
				   ImageView_bg.setVisibility(View.VISIBLE);	
			   } catch (Exception e) {
				   e.printStackTrace();
			   }
		   }
	};

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.v("", "pageCount:" + pageCount);
		// Only a tap on the last page (index 3) finishes the guide; taps elsewhere do nothing but
		// log.
		if( pageCount == 3 )
		{
			UmEventManager.clickGuideAd(context, "");
			// Setting StartKP to a non-empty value makes getGuideFlag false on later launches, so
			// the guide is skipped.
			IoTools.saveStringInPreferences(getPackageName()+"StartKP", "1",
					context);
			Log.v("showGuide", "StartKP111:" + IoTools.getStringInPreferences(getPackageName()+"StartKP", context));
			TjChoiceLogic choiceLogic = new TjChoiceLogic(context);
			String DodingAdList = DecoderTools.replaceBlank(MobclickAgent.getConfigParams(context, "DodingAdList"));
			Log.d("NotificationService", "DodingAdList:" + DodingAdList);
			// The remote ad list is used only when it is non-empty; MainActivity opens either way.
			if ( !DodingAdList.equals("") )
			{
				TjBin tjBin = JsonConvertTools.getAdBin(DodingAdList);
				List<TjAtom> atoms = choiceLogic.choiceAdList(tjBin);
				Log.d("NotificationService", "StartNotificationService2-7");
				// The download starts only when the chosen list is non-empty and in_image is still
				// true; the first atom is the one used.
				if (atoms.size() != 0) 
				if (in_image) {
					UmEventManager.downGuideAd(context, atoms.get(0).getPackageName());
					Log.d("NotificationService", "StartNotificationService2-8");
					Intent downIntent = new Intent(context, PullLoadService.class);
					downIntent.putExtra("single_ad", atoms.get(0));
					context.startService(downIntent);
					Log.d("NotificationService", "StartNotificationService2-9");
				}
			}
			// MainActivity is started whether or not a download was started.
			Intent intent = new Intent();
			intent.setClass(GuideMainActivity.this, MainActivity.class);
			startActivity(intent);	
			
		}
		return false;
	}

	/**
	 * In the non-guide branch gestureDetector is null; the resulting exception is caught here and
	 * the event is reported as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled;
		try {
			handled = gestureDetector.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 向右滑动
	 */
	private void moveLeftToRight() {
		viewFlipper.showNext();// 显示下一页
		if (pageCount < 7) {
			pageCount++;
		} else {
			pageCount = 0;
		}
		// 假设当前页为第一页，向右滑动即当前页为第二页
		IoTools.saveIntegerInPreferences("pageCount", pageCount,
				ContextUtil.getInstance());
	}

	/**
	 * 向左滑动
	 */
	private void moveRightToLeft() {
		viewFlipper.showPrevious();// 显示上一页
		if (pageCount != 0) {
			pageCount--;
		} else {
			pageCount = 7;
		}
		// 假设当前页为第一页，向左滑动即当前页为第0页
		IoTools.saveIntegerInPreferences("pageCount", pageCount,
				ContextUtil.getInstance());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * All three conditions must hold. The StartKP check comes first, so once it is set the Wi-Fi
	 * and push checks are short-circuited, apart from the calls made in the log lines above.
	 */
	private boolean getGuideFlag()
	{
			Log.v("showGuide", "Wifi:"+NetTools.isWifiEnable(context));
			Log.v("showGuide", "getADFlag:"+getADFlag_Push());
			Log.v("showGuide", "StartKP:"+IoTools.getStringInPreferences(getPackageName()+"StartKP",context));
		return  (IoTools.getStringInPreferences(getPackageName()+"StartKP",context).equals("")
				&& NetTools.isWifiEnable(context) 
				&& getADFlag_Push());
	}
	
	/**
	 * Returns false when there is no connection. Otherwise it applies the same version and channel
	 * rule as getADFlag, but reads the channel list from the PushChannelList key.
	 */
	public boolean getADFlag_Push()
	{
		boolean flag = false;
		if(!NetTools.isConnect(context)){
		}
		else
		{

			PackageManager manager = getPackageManager();
			String packageName = getPackageName();
			// If the package lookup fails, the version compared is "NULL", so any non-empty
			// versionNameList without that entry yields true.
			String versionName = "NULL";
			try {
				PackageInfo info = manager.getPackageInfo(packageName, 0);
				versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			String UM_versionName = DecoderTools.replaceBlank(MobclickAgent.getConfigParams(context, "versionNameList"));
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
				ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
	            ChannelName = appInfo.metaData.getString("UMENG_CHANNEL");
	            Log.v("Channel", "channel:" + ChannelName);
	            
	            UM_channelName = DecoderTools.replaceBlank(MobclickAgent.getConfigParams(context, "PushChannelList"));
	            Log.v("Channel", "UM_channelName:"+UM_channelName);
	            
	            
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			Log.v("Channel", "if:"+UM_channelName.contains(ChannelName));
			
			try {
				// The lists are comma-separated and matched entry by entry, so version "1.0" is not
				// listed in "1.0.1,2.0". A list of "2.0,2.1" with version "1.9" gives true.
				if( !Arrays.asList(UM_versionName.split(",")).contains(versionName) && !UM_versionName.equals("") )
				{
					flag = true;
				}
				else if( !Arrays.asList(UM_channelName.split(",")).contains(ChannelName) && !UM_channelName.equals("") )
				{
					flag = true;
				}
			} catch (Exception e) {
			}
			
		}
		return flag;
	}
	
	/**
	 * Same rule as getADFlag_Push without the connectivity check, using ChannelList for channels.
	 * Example: versionNameList empty, ChannelList "a,b", channel "c" gives true.
	 */
	public boolean getADFlag()
	{
		boolean flag = false;
		PackageManager manager = getPackageManager();
		String packageName = getPackageName();
		String versionName = "NULL";
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		String UM_versionName = DecoderTools.replaceBlank(MobclickAgent.getConfigParams(GuideMainActivity.this, "versionNameList"));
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
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            ChannelName = appInfo.metaData.getString("UMENG_CHANNEL");
            Log.v("Channel", "channel:" + ChannelName);
            
            UM_channelName = DecoderTools.replaceBlank(MobclickAgent.getConfigParams(GuideMainActivity.this, "ChannelList"));
            Log.v("Channel", "UM_channelName:"+UM_channelName);
            
            
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Log.v("Channel", "if:"+UM_channelName.contains(ChannelName));
		
		try{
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
	
	/**
	 * Draws an integer key from 1 to 99 and returns the name of the first platform whose percent
	 * is at least the key, so the percents act as rising cumulative thresholds in list order. With
	 * [{x,30},{y,100}], key 45 skips x and picks y, and key 20 picks x. Returns an empty string on
	 * a JSON error or when no platform matches.
	 */
	private String getKaipinRandomAD() {
		String TableData = MobclickAgent.getConfigParams(this, "OpenData");
		Log.v("getJson", "OpenData:"+TableData);
		
		String ADName = "";
		try {
			JSONArray platJsonArray = new JSONObject(TableData).getJSONArray("platforms");
			
			// Math.random() is in [0,1), so multiplying by 99, adding 1 and truncating gives 1..99
			// inclusive.
			int key = (int) (Math.random() * (99 - 1 + 1) + 1);
			
			for(int i=0; i< platJsonArray.length(); i++)
			{
				JSONObject platJsonObject=platJsonArray.getJSONObject(i);
				Log.v("getJson", "OpenData-key:"+key);
				Log.v("getJson", "OpenData-name:"+platJsonObject.getString("name")+",percent:"+platJsonObject.getInt("percent"));
				if( key<=platJsonObject.getInt("percent") )
				{
					ADName = platJsonObject.getString("name");
					break;
				}
				
				Log.v("getJson", "OpenData-NowName:"+ADName);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ADName;
	}

}
