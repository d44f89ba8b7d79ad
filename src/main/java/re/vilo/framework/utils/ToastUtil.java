/*
 * Process-wide singleton that shows toasts by posting task objects to a Handler on the main
 * looper. It reuses one short, one long and one top-centre Toast instance, and the task classes
 * create and update these under sLock. The static show methods resolve the singleton and any
 * string resource, then post a ShortToastTask, LongToastTask or TopCenterToastTask. Short and long
 * toasts cancel each other, and a top-centre toast cancels both. mRealVideoViewHeight is seeded
 * from DensityUtils, can be changed through setViewHeight, and feeds the vertical placement of the
 * top-centre toast.
 */
package re.vilo.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import re.vilo.framework.ui.BaseApplication;

/**
 * toast请求统一在这里管理，复用同一个Toast实例
 */
public class ToastUtil {
    /**
     * Created by the first getInstance call and never replaced after that.
     */
    private static ToastUtil sInstance = null;

    Toast mShortToast;
    Toast mLongToast;
    Toast mTopCenterToast;

    /**
     * This is static so setViewHeight can change it without an instance. TopCenterToastTask reads
     * it each time it runs, and a value of 0 or less makes it use its fallback placement.
     */
    static int mRealVideoViewHeight = DensityUtils.getDefaultVideoViewHeight();
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * Tasks are posted to the main looper, so the toast calls run on the UI thread whichever
     * thread called show.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The three task classes share this lock, which guards the mShortToast, mLongToast and
     * mTopCenterToast fields.
     */
    static Object sLock = new Object();

    private ToastUtil(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * The first call fixes the context for good: the argument's application context, or
     * BaseApplication.getAppContext() when the argument is null. Later calls ignore their
     * argument.
     */
    public static ToastUtil getInstance(Context context) {
        if (null == sInstance) {
            if (null == context) {
                final Context applicationContext = BaseApplication.getAppContext();
                sInstance = new ToastUtil(applicationContext);
            } else {
                sInstance = new ToastUtil(context.getApplicationContext());
            }

        }
        return sInstance;
    }

    public static void showTopCenter(Context context, int stringId, int resId, int textViewId, int duration, int color) {
        // The string resource is resolved with the caller's context, so this overload needs a
        // non-null context. It reaches postTopCenter with an extra y offset of 0.
        ToastUtil.showTopCenter(context,context.getString(stringId),resId,textViewId,duration,color);
    }

    public static void showTopCenter(Context context, int stringId, int resId, int textViewId, int duration, int color,int y) {
        // The value of y is added to the computed offset only when a video height greater than 0
        // is set.
        ToastUtil.getInstance(context).postTopCenter(context.getString(stringId),resId,textViewId,duration,color,y);
    }

    public static void showTopCenter(Context context, String string, int resId, int textViewId, int duration, int color) {
        ToastUtil.getInstance(context).postTopCenter(string,resId,textViewId,duration,color);
    }

    public static void showShortToast(Context context, int stringId) {
        ToastUtil.getInstance(context).postShortToast(context,stringId);
    }

    public static void showShortToast(Context context, String string) {
        ToastUtil.getInstance(context).postShortToast(context,string);
    }

    public static void showLongToast(Context context, int stringId) {
        ToastUtil.getInstance(context).postLongToast(context,stringId);
    }

    public static void showLongToast(Context context, String string) {
        ToastUtil.getInstance(context).postLongToast(context,string);
    }

     private void postShortToast(Context context, int stringId) {
         // The resource is resolved with the singleton's stored application context, not with the
         // argument.
         postShortToast(context,this.mContext.getString(stringId));
     }

    private void postShortToast(final Context context, final String string) {

         mHandler.post(new ShortToastTask(this,string));
    }

    public static void setViewHeight(int height){
        // This takes effect for every top-centre task that runs afterwards, including tasks
        // already posted but not yet run.
        mRealVideoViewHeight = height;
    }

    private void postTopCenter(final String string, final int layoutRes, final int textViewId, final int duration, final int color, final int yOffset) {
        mHandler.post(new TopCenterToastTask(this,yOffset,duration,layoutRes,textViewId,string,color));
    }

    private void postTopCenter(final String string, final int layoutRes, final int textViewId, final int duration, final int color){
        postTopCenter(string,layoutRes,textViewId,duration,color,0);
    }

    final void setCustomView(int customViewId, int inputViewId, String msg,int color) {
        // A fresh layout is inflated on every call and replaces the toast's view. The toast must
        // already exist and the layout must contain inputViewId, so this is only reached from
        // TopCenterToastTask after it has ensured the toast exists.
        final View customtoast = LayoutInflater.from(mContext).inflate(customViewId, null);
        TextView textViewName = (TextView) customtoast.findViewById(inputViewId);
        textViewName.setText(msg);
        textViewName.setTextColor(color);
        mTopCenterToast.setView(customtoast);
    }

    private void postLongToast(Context context, int stringId) {
        // This goes back through the public static showLongToast, which looks up the singleton
        // again and then posts the LongToastTask.
        showLongToast(context,this.mContext.getString(stringId));
    }

    private void postLongToast(Context context, final String string) {
        mHandler.post(new LongToastTask(this,string));
    }

}
