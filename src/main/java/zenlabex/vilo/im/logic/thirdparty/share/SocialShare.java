/*
 * Turns a ShareInfo into a share on one of several social platforms, chosen by an integer share
 * type. shareToPlatform sends video or link shares and shareToPlatformAlt sends picture shares;
 * each routes to a per-platform method that fills that platform's request object or Intent with
 * ShareInfo fields and a caption from getShareText. Captions come from the public static text
 * fields, with shareTextList as a random fallback created on first need. The Weixin moment path
 * also renders a watermarked cover and a size-capped JPEG thumbnail through overlayBitmap,
 * drawWatermarkText and createWatermarkedImage. shareToInstalledApp and startShareIntent instead
 * send a plain ACTION_SEND Intent to a fixed app package.
 */
package zenlabex.vilo.im.logic.thirdparty.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;

import cartooncam.vilo.im.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.thirdpartymodule.config.ThirdPartyModule;
import caldaren.vilo.im.util.CommonUtil;
import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.android.ZenlabexApp;
import zenlabex.vilo.im.logic.thirdparty.facebook.FacebookShare;
import zenlabex.vilo.im.logic.thirdparty.facebook.FacebookShareData;
import zenlabex.vilo.im.logic.thirdparty.instagram.InstagramShare;
import zenlabex.vilo.im.logic.thirdparty.instagram.InstagramShareRequest;
import zenlabex.vilo.im.logic.thirdparty.kakao.KakaoShare;
import zenlabex.vilo.im.logic.thirdparty.kakao.KakaoShareRequest;
import zenlabex.vilo.im.logic.thirdparty.line.LineShareContent;
import zenlabex.vilo.im.logic.thirdparty.line.LineShareManager;
import zenlabex.vilo.im.logic.thirdparty.messenger.MessengerActivity;
import zenlabex.vilo.im.logic.thirdparty.qq.QQActivity;
import zenlabex.vilo.im.logic.thirdparty.twitter.ShareDispatcher;
import zenlabex.vilo.im.logic.thirdparty.twitter.ShareRequest;
import zenlabex.vilo.im.logic.thirdparty.weibo.WeiboActivity;
import zenlabex.vilo.im.logic.thirdparty.weixin.WeixinManager;
import zenlabex.vilo.im.logic.thirdparty.weixin.WeixinUserInfo;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.utils.ToastUtil;

public class SocialShare {
	
	private static final String TAG = SocialShare.class.getSimpleName();
	
	/**
	 * Fallback captions for getShareText. It starts null and getShareText fills it with a
	 * one-entry default list when it fails CommonUtil.isValid. Being public and static, any code
	 * may replace it, and every later fallback then draws from the replacement.
	 */
	public static ArrayList<String> shareTextList = null;
	/**
	 * Captions picked by getShareText: shareTextPlain and shareTextDefault for types 10, 13 and
	 * 26, the two hashtag texts for type 4, and shareTextPhilmera for 0, 11, 12, 31, 32, 33 and
	 * 36. All are public and mutable, so a value set at runtime changes every later share.
	 */
	public static String shareTextPlain = "Check out this artistic style video I made with Zenlabex！";
	public static String shareTextDefault = "Check out this artistic style video I made with Zenlabex！";
	public static String shareTextHashtags = "Check out this artistic style video I made with Zenlabex！Made by #Zenlabex# @SampleStudio";
	public static String shareTextHashtagsAlt = "Check out this artistic style video I made with Zenlabex！Made by #Zenlabex# @SampleStudio";
	public static String shareTextExtra = "Check out this artistic style video I made with Zenlabex！";
	public static String shareTextGeneral = "Check out this artistic style video I made with Zenlabex！";
	public static String shareTextPhilmera = "Check out this artistic style video I made with Philmera！";
	
	
	/**
	 * Picks a caption for a share type. onlyHashtags matters only for types 4, 10, 13 and 26,
	 * where it chooses between two fields. When the chosen field fails CommonUtil.isValid, or the
	 * type has no case (34, 35 or any other), the caption comes from shareTextList instead.
	 */
	public static String getShareText(int shareType, boolean onlyHashtags) {
    	
    	String strShareText = null;
    	    	
    	switch(shareType) {
		    case 0:
		    case 11:
		    case 12:
		    case 31:
		    case 32:
		    case 33:
		    case 36:
		    	if (CommonUtil.isValid((Object) shareTextPhilmera))
		    		strShareText = shareTextPhilmera;
		    	break;
		    case 4:
		    	if (onlyHashtags) {
			    	if (CommonUtil.isValid((Object) shareTextHashtags))
			    		strShareText = shareTextHashtags;
		    	}
		    	else {
			    	if (CommonUtil.isValid((Object) shareTextHashtagsAlt))
			    		strShareText = shareTextHashtagsAlt;
		    	}
		    	break;
		    case 10:
		    case 13:
		    case 26:
		    	if (onlyHashtags) {
			    	if (CommonUtil.isValid((Object) shareTextPlain))
			    		strShareText = shareTextPlain;
		    	}
		    	else {
			    	if (CommonUtil.isValid((Object) shareTextDefault))
			    		strShareText = shareTextDefault;
		    	}
		    	break;
		    default:
		    	break;
    	}
    	
    	if (strShareText == null) {
    		
    		// Fall back to a random entry of the shared text list, creating a default list when needed
			if (!CommonUtil.isValid((Object) shareTextList)) {
				shareTextList = new ArrayList<String>();
				shareTextList.add("Check out this artistic style video I made with Philmera！");
			}
			
			// Seeded from the clock, so two calls in the same millisecond pick the same entry.
			Random rand = new Random(System.currentTimeMillis());
			int pos = rand.nextInt(100);
			
			int size = shareTextList.size();
			// The remainder maps the draw of 0 to 99 onto the list: with 3 entries, a draw of 47
			// gives index 2. Only the first 100 entries can ever be picked.
			pos = pos % size;
			
			strShareText = shareTextList.get(pos);
    	}
    	
    	return strShareText;
    }
	
	/**
	 * Returns exactly what getShareText returns; several of the picture-share methods call this
	 * one.
	 */
	public static String getShareTextAlt(int shareType, boolean onlyHashtags) {
		
		return getShareText(shareType, onlyHashtags);
    }
	
	/**
	 * Dispatches a video or link share: 0 and 12 are Weixin chat and moment, 10 and 26 are QQ with
	 * is_send_to_friend true and false. Being static synchronized, it shares the class lock with
	 * shareToPlatformAlt, so calls into the dispatchers run one at a time. Unlisted types,
	 * including 11 and 13 that getShareText knows, do nothing.
	 */
	public static synchronized void shareToPlatform(ShareInfo shareInfo, int shareType) {
		
		switch(shareType) {
		case 0:
			shareToWeixinFile(shareInfo, false);
			break;
		case 4:
			shareToWeibo(shareInfo);
			break;
		case 10:
			shareToQQ(shareInfo, true);
			break;
		case 12:
            shareToWeixinFile(shareInfo, true);
			break;
		case 26:
			shareToQQ(shareInfo, false);
			break;
		case 31:
			shareToTwitter(shareInfo);
			break;
		case 32:
			shareToMessenger(shareInfo);
			break;
		case 33:
			shareToLine(shareInfo);
			break;
		case 34:
			shareToFacebook(shareInfo);
			break;
		case 35:
			shareToInstagram(shareInfo);
			break;
		case 36:
			shareToKakao(shareInfo);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Picture counterpart of shareToPlatform with the same type numbers; each target gets picPath
	 * rather than videoUrl or linkUrl, and Weixin goes through shareToWeixinLink.
	 */
	public static synchronized void shareToPlatformAlt(ShareInfo shareInfo, int shareType) {
		
		switch(shareType) {
		case 0:
			shareToWeixinLink(shareInfo, false);
			break;
		case 4:
			shareToWeiboWithCover(shareInfo);
			break;
		case 10:
			shareToQQWithoutLink(shareInfo, true);
			break;
		case 12:
            shareToWeixinLink(shareInfo, true);
			break;
		case 26:
			shareToQQWithoutLink(shareInfo, false);
			break;
		case 31:
			shareToTwitterWithPic(shareInfo);
			break;
		case 32:
			shareToMessengerWithImage(shareInfo);
			break;
		case 33:
			shareToLineWithPic(shareInfo);
			break;
		case 34:
			shareToFacebookWithPic(shareInfo);
			break;
		case 35:
			shareToInstagramWithPic(shareInfo);
			break;
		case 36:
			shareToKakaoWithPic(shareInfo);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns a new ARGB_8888 bitmap the size of bmp1 with bmp2 drawn centered on it; a 500x300
	 * base and a 100x100 marker put the marker at (200, 100). bmp2 is recycled before return, so
	 * callers must not touch it afterwards, while bmp1 is left for the caller to recycle.
	 */
	public static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {
		
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
   		canvas.drawBitmap(bmp1, 0, 0, null);
   		canvas.drawBitmap(bmp2, (bmp1.getWidth()-bmp2.getWidth())/2, (bmp1.getHeight()-bmp2.getHeight())/2, null);
   		canvas.save(Canvas.ALL_SAVE_FLAG);
   		canvas.restore();
   		
   		bmp2.recycle();
		return bmOverlay;
	}
	
	/**
	 * Copies src one to one into a new bitmap of the same size and draws the text in bold white
	 * near the bottom right. src is not recycled here.
	 */
	public static Bitmap drawWatermarkText(Bitmap src, String text) {
		int w = src.getWidth(); 
		int h = src.getHeight(); 
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        
		Canvas canvas = new Canvas(bitmap); 
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new Rect(0,0,w, h), paint);
		
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		// Text size scales with width at 25 px per 500 px: a 1000 px wide image gets 50 px text.
		float textSize = 25.0F * w / 500.0F;
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(Color.WHITE);
			
		// The start point is fixed at 80 px from the right edge and 20 px above the bottom,
		// whatever the text's width or size.
		float x = w-80;
		float y = h-20;
		canvas.drawText(text, x, y, textPaint);
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		
		return bitmap;
	}
	
	/**
	 * Writes sourFilePath with the play marker centered and the text watermark to destFilePath as
	 * JPEG quality 50, and returns the path. If the file already exists and isCover is false,
	 * nothing is rendered and destFilePath comes back as given; otherwise the old file is deleted,
	 * regenerated and its absolute path returned.
	 */
	public static String createWatermarkedImage(String sourFilePath, String destFilePath, String text, boolean isCover) {
		String watermarkFilePath = destFilePath;
		
		File f = new File(watermarkFilePath);
		if (!f.exists() || isCover) {

			f.delete();			
			Bitmap tmpSource = BitmapFactory.decodeFile(sourFilePath);  
			Bitmap tmpMarker = BitmapFactory.decodeResource(ThirdPartyModule.getContext().getResources(), R.drawable.we_chat_share_play);
			
			// overlayBitmap recycles the marker bitmap itself
			Bitmap tmpBitmap = overlayBitmap(tmpSource, tmpMarker);
			Bitmap bitmap = drawWatermarkText(tmpBitmap, text);
			
		    BufferedOutputStream watermarkFos = null;
	        
		    try {
				watermarkFos = new BufferedOutputStream(new FileOutputStream(f));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, watermarkFos);
				watermarkFos.close();
			}
		    catch (Exception e) {
				e.printStackTrace();
			}
		    finally  {
		    	// tmpSource, tmpBitmap and the final bitmap are separate objects, so each is
		    	// recycled here even when writing fails.
		    	tmpSource.recycle();
		    	tmpBitmap.recycle();
		    	bitmap.recycle();
		    }

			watermarkFilePath = f.getAbsolutePath();
		}
		
		return watermarkFilePath;
	}
	
	/**
	 * Shares a thumbnail and the video URL to Weixin, the moment variant first building a
	 * watermarked cover that shows the duration. The cover is cached as picPath plus "weixin" and
	 * built only when that file is missing, so a later duration for the same picPath is not
	 * redrawn.
	 */
	public static void shareToWeixinFile(ShareInfo shareInfo, boolean isMoment) {
		Bitmap thumb = null;
		
		try {
			String strShareText = null;
			
			if (isMoment) {
				File destFile = new File(shareInfo.picPath + "weixin");
				if (!destFile.exists()) {
					// Duration is shown as minutes and seconds, for example 7 gives "00:07" and 75
					// gives "01:15".
					strShareText = String.format(Locale.US, "%02d:%02d", (int) shareInfo.duration / 60, (int) shareInfo.duration % 60);
					createWatermarkedImage(shareInfo.picPath, destFile.getAbsolutePath(), strShareText, false);
				}
				
				thumb = BitmapFactory.decodeFile(destFile.getAbsolutePath());
			}
			else {
				thumb = BitmapFactory.decodeFile(shareInfo.picPath);
			}
			// A missing or unreadable image ends the share with no message; the finally block
			// still runs.
			if (thumb == null) {
				return;
			}
			
			// A full-quality copy goes to one fixed cache file, overwritten by each share, whose
			// path is handed to Weixin as headImgUrl.
			String thumbPath = AppDirectory.getImagesCachePath() + "/temp_weixin.jpg";
			BufferedOutputStream bos = null;
			try {
	            bos = new BufferedOutputStream(new FileOutputStream(new File(thumbPath)));
	            thumb.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			finally  {
				if (bos != null) {
					try {
						bos.close();
					}
					catch (Exception e) {
					}
				}
			}

			// Lower the JPEG quality until the thumbnail data is below 20 KB
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			// Integer division puts the bound at 20480 bytes: 20479 bytes gives 19 and stops.
			// Quality steps 95, 90 and down to 5, stopping there after at most 19 retries even if
			// the data is still 20 KB or more.
			while (baos.toByteArray().length / 1024 >= 20) {
				baos.reset();
				options -= 5;
				thumb.compress(Bitmap.CompressFormat.JPEG, options, baos);
				if (options == 5) {
					break;
				}
			}

			// Types 12 and 0 both resolve to shareTextPhilmera when it is valid.
			if (isMoment) {
				strShareText = getShareText(12, true);
			}
			else {
				strShareText = getShareText(0, true);
			}
			
			// The caption goes in userId, the video URL in country, the cached thumbnail path in
			// headImgUrl, the compressed bytes in headImage and the moment flag in subscribed.
			WeixinUserInfo userInfo = new WeixinUserInfo();
			userInfo.userId = strShareText;
			userInfo.nickname = "";
			userInfo.country = shareInfo.videoUrl;
			userInfo.headImgUrl = thumbPath;
			userInfo.headImage = baos.toByteArray();
			userInfo.subscribed = isMoment;
			userInfo.verified = false;
			
			WeixinManager.getInstance().shareContent(userInfo);
		}
		catch(Exception e) {
			Logger2.error(TAG, "share to weixin error!");
			e.printStackTrace();
		}
		finally {
			// thumb is recycled once shareContent returns; the Weixin request holds only the bytes
			// and the file path, not the bitmap.
			if (thumb != null) 
				thumb.recycle();
		}
	}
	
	/**
	 * Picture share to Weixin: only the caption, picPath as headImgUrl and the moment flag are
	 * set, with no thumbnail bytes and no video URL. A null shareInfo does nothing.
	 */
	public static void shareToWeixinLink(ShareInfo shareInfo, boolean isMoment) {
		
		try {
			if (shareInfo != null) {
				String strShareText = null;
				
				if (isMoment) {
					strShareText = getShareTextAlt(12, true);
				}
				else {
					strShareText = getShareTextAlt(0, true);
				}
				
				WeixinUserInfo userInfo = new WeixinUserInfo();
				userInfo.userId = strShareText;
				userInfo.nickname = "";
				userInfo.country = "";
				userInfo.headImgUrl = shareInfo.picPath;
				userInfo.subscribed = isMoment;
				
				WeixinManager.getInstance().shareContent(userInfo);
			}
		}
		catch(Exception e) {
			Logger2.error(TAG, "share to weixin error!");
			e.printStackTrace();
		}
	}

	/**
	 * Starts WeiboActivity with the caption and video URL as extras. The class is named through
	 * the module context, but the launch goes through ActivityManager2's current activity; the
	 * extra keys must match those the activity reads.
	 */
	public static void shareToWeibo(ShareInfo shareInfo) {

		Intent intent = new Intent();
		intent.setClass(ThirdPartyModule.getContext(), WeiboActivity.class);
				
		String shareText = getShareText(4, true);
		intent.putExtra("share_title", shareText);
		intent.putExtra("link_text", shareInfo.videoUrl);

		ActivityManager2.getCurrentActivity().startActivity(intent);
	}
	
	/**
	 * Same launch as shareToWeibo, but sends picPath under cover_path and no link.
	 */
	public static void shareToWeiboWithCover(ShareInfo shareInfo) {

		Intent intent = new Intent();
		intent.setClass(ThirdPartyModule.getContext(), WeiboActivity.class);
				
		String shareText = getShareTextAlt(4, true);
		intent.putExtra("cover_path", shareInfo.picPath);
		intent.putExtra("share_title", shareText);
		
		ActivityManager2.getCurrentActivity().startActivity(intent);
	}

	/**
	 * Opens QQActivity with caption, video URL and picture path. is_send_to_friend carries the
	 * flag from shareToPlatform, true for type 10 and false for 26, and both use the type 26
	 * caption.
	 */
	public static void shareToQQ(ShareInfo shareInfo, boolean isSendToFriend) {

		Intent intent = new Intent();
		intent.setClass(ThirdPartyModule.getContext(), QQActivity.class);
				
		String shareText = getShareText(26, true);
		intent.putExtra("share_title", shareText);
		intent.putExtra("video_url", shareInfo.videoUrl);
		intent.putExtra("pic_path", shareInfo.picPath);
		intent.putExtra("is_send_to_friend", isSendToFriend);
		
		ActivityManager2.getCurrentActivity().startActivity(intent);
	}
	
	/**
	 * Same as shareToQQ without the video_url extra.
	 */
	public static void shareToQQWithoutLink(ShareInfo shareInfo, boolean isSendToFriend) {

		Intent intent = new Intent();
		intent.setClass(ThirdPartyModule.getContext(), QQActivity.class);
				
		String shareText = getShareTextAlt(26, true);
		intent.putExtra("share_title", shareText);
		intent.putExtra("pic_path", shareInfo.picPath);
		intent.putExtra("is_send_to_friend", isSendToFriend);
		
		ActivityManager2.getCurrentActivity().startActivity(intent);
	}

	/**
	 * Twitter request carrying the video URL and caption; the picture variant below fills
	 * imagePath instead of url.
	 */
	public static void shareToTwitter(ShareInfo shareInfo) {
		
		ShareRequest req = new ShareRequest();
		String shareText = getShareText(31, true);
		req.url = shareInfo.videoUrl;
		req.text = shareText;
		ShareDispatcher.getInstance().share(req);
	}

	public static void shareToTwitterWithPic(ShareInfo shareInfo) {
		
		ShareRequest req = new ShareRequest();
		String shareText = getShareTextAlt(31, true);
		req.imagePath = shareInfo.picPath;
		req.text = shareText;
		ShareDispatcher.getInstance().share(req);
	}
	
	/**
	 * The Kakao link variant sends linkUrl, not videoUrl.
	 */
	public static void shareToKakao(ShareInfo shareInfo) {
		
		KakaoShareRequest req = new KakaoShareRequest();
		String shareText = getShareText(36, true);
		req.linkUrl = shareInfo.linkUrl;
		req.shareText = shareText;
		KakaoShare.getInstance().share(req);
	}

	public static void shareToKakaoWithPic(ShareInfo shareInfo) {
		
		KakaoShareRequest req = new KakaoShareRequest();
		String shareText = getShareTextAlt(36, true);
		req.picPath = shareInfo.picPath;
		req.shareText = shareText;
		KakaoShare.getInstance().share(req);
	}
	
	/**
	 * Launches MessengerActivity from FragmentRouter's activity; when that is null the share is
	 * dropped without notice.
	 */
	public static void shareToMessenger(ShareInfo shareInfo) {
		Activity activity = FragmentRouter.getActivity();
		
		if (activity != null) {
			String shareText = getShareText(32, true);
			Intent intent = new Intent(ZenlabexApp.getAppContext(), MessengerActivity.class);
			intent.putExtra("video_url", shareInfo.videoUrl);
			intent.putExtra("share_title", shareText);

			activity.startActivity(intent);
		}
	}

	/**
	 * Same as shareToMessenger, but passes picPath under image_path.
	 */
	public static void shareToMessengerWithImage(ShareInfo shareInfo) {
		
		Activity activity = FragmentRouter.getActivity();
		
		if (activity != null) {
			String shareText = getShareText(32, true);
			Intent intent = new Intent(ZenlabexApp.getAppContext(), MessengerActivity.class);
			intent.putExtra("image_path", shareInfo.picPath);
			intent.putExtra("share_title", shareText);
			
			activity.startActivity(intent);
		}
	}

	/**
	 * Line content gets videoUrl here and imagePath in the picture variant; both go through
	 * LineShareManager's shareToFacebook method.
	 */
	public static void shareToLine(ShareInfo shareInfo) {
		
		String shareText = getShareText(33, true);
		LineShareContent content = new LineShareContent();
		content.videoUrl = shareInfo.videoUrl;
		content.shareTitle = shareText;
		LineShareManager.getInstance().shareToFacebook(content);
	}
	
	public static void shareToLineWithPic(ShareInfo shareInfo) {
		
		String shareText = getShareText(33, true);
		LineShareContent content = new LineShareContent();
		content.imagePath = shareInfo.picPath;
		content.shareTitle = shareText;
		LineShareManager.getInstance().shareToFacebook(content);
	}

	/**
	 * The link URL is placed in the videoPath field of FacebookShareData; no caption is sent.
	 */
	public static void shareToFacebook(ShareInfo shareInfo) {
		
		FacebookShareData shareData = new FacebookShareData();
		shareData.videoPath = shareInfo.linkUrl;
		FacebookShare.getInstance().shareToFacebookApp(shareData);
	}
	
	public static void shareToFacebookWithPic(ShareInfo shareInfo) {
		
		FacebookShareData shareData = new FacebookShareData();
		shareData.imagePath = shareInfo.picPath;
		FacebookShare.getInstance().shareToFacebookApp(shareData);
	}

	/**
	 * Instagram gets only linkUrl here and only picPath in the picture variant, with no caption.
	 */
	public static void shareToInstagram(ShareInfo shareInfo) {
		
		InstagramShareRequest req = new InstagramShareRequest();
		req.linkUrl = shareInfo.linkUrl;
		InstagramShare.getInstance().share(req);
	}
	
	public static void shareToInstagramWithPic(ShareInfo shareInfo) {
		
		InstagramShareRequest req = new InstagramShareRequest();
		req.picPath = shareInfo.picPath;
		InstagramShare.getInstance().share(req);
	}
    
    /**
     * Sends shareText straight to an installed app by package, passing shareType on as the request
     * code. For Twitter, Line and Facebook a missing app shows a toast and stops. An unknown type
     * leaves packageName empty and useImage false.
     */
    public static void shareToInstalledApp(int shareType, String shareText) {
    	
		String packageName = "";
		boolean useImage = false;
		
		switch(shareType) {
		case 31:
			if (!ShareDispatcher.isTwitterInstalled()) {
    			ToastUtil.showLongToast(ZenlabexApp.getAppContext(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Twitter));
    			return;
    		}
			packageName = "com.twitter.android";
			break;
		case 33:
			if (!LineShareManager.isLineInstalled()) {
    			ToastUtil.showLongToast(ZenlabexApp.getAppContext(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Line));
    			return;
    		}
			packageName = "jp.naver.line.android";
			break;
		case 34:
			if (!FacebookShare.isFacebookInstalled()) {
    			ToastUtil.showLongToast(ZenlabexApp.getAppContext(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Facebook));
    			return;
    		}
			packageName = "com.facebook.katana";
			break;
		case 35:
			if (!InstagramShare.isInstalled()) {
    			ToastUtil.showLongToast(ZenlabexApp.getAppContext(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Instagram));
    		}
			packageName = "com.instagram.android";
			// Only this case switches the Intent to an image stream instead of plain text.
			useImage = true;
			break;
	    case 36:
			if (!KakaoShare.isInstalled()) {
    			ToastUtil.showLongToast(ZenlabexApp.getAppContext(), ZenlabexApp.getAppContext().getString(R.string.Not_Installed_Kakao));
    		}
			packageName = "com.kakao.talk";
			break;
	    default:
	    	break;
		}
		
		startShareIntent(packageName, shareText, useImage, shareType);
	}
	
    /**
     * Builds an ACTION_SEND Intent aimed at packageName and starts it for a result with shareType
     * as the request code, so the result can be matched to the platform. Any exception, such as
     * ActivityNotFoundException when nothing in the package handles it, is logged and swallowed.
     */
    public static void startShareIntent(String packageName, String shareText, boolean useImage, int shareType) {

    	try {
    		Logger2.debugFromCaller("devlog  shareText----packageName--" + packageName);
    		
    		Activity activity = ActivityManager2.getCurrentActivity();
    		Intent shareIntent = new Intent();
	    	shareIntent.setAction(Intent.ACTION_SEND);
	    	if (useImage) {
	    		Logger2.debugFromCaller("devlog icon---" + Uri.parse("android.resource://" + activity.getPackageName() + "/2130837773"));
	            // Builds an android.resource URI from ic_launcher's package, type and entry names,
	            // so the stream points at the app's launcher icon.
	            Uri uri= Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE+ "://" +activity.getResources().getResourcePackageName(R.drawable.ic_launcher)+ "/" +activity.getResources().getResourceTypeName(R.drawable.ic_launcher)+ "/" +activity.getResources().getResourceEntryName(R.drawable.ic_launcher) );
		    	Logger2.debugFromCaller("devlog uri---" + uri);

		    	shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		    	shareIntent.setType("image/*");
		    }
		    else {
		    	shareIntent.setType("text/plain");
		    }
		    
		    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    // EXTRA_TEXT is sent with both the image and the text types.
		    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		    shareIntent.setPackage(packageName);
	        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    activity.startActivityForResult(shareIntent, shareType);
    	}
    	catch(Exception e) {
    		Logger2.debugFromCaller("devlog e--" + e.toString());
    	}
    }
}
