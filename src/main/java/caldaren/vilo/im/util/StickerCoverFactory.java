/*
 * Builds the bitmaps used as covers for special stickers by inflating a layout per sticker type,
 * filling its texts and icons from the current time and from LocationProvider, and rendering the
 * decor view to a bitmap. getScenarioSpecialStickerCover is the main entry. It consults a small
 * static cache keyed by type, runs a switch that inflates and fills one layout, hides three icon
 * views common to all layouts, sizes the bitmap by one of three rules and stores the result.
 * inflateStickerView and getStickerIdRes map the weather codes 1 to 6 to layouts and icons, with
 * any other code falling back to those for 1.
 */
package caldaren.vilo.im.util;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.IdRes;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import caldaren.vilo.core.AppConstants;
import caldaren.vilo.core.CameraLayouts;
import caldaren.vilo.core.ViewIds;
import caldaren.vilo.im.editmodule.sticker.BatteryView;
import caldaren.vilo.im.editmodule.sticker.specialSticker.ScenarioSpecialSticker;
import caldaren.vilo.im.thirdpartymodule.location.LocationProvider;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.BatteryUtil;
import re.vilo.framework.utils.DensityUtils;

/**
 * The Sticker Cover Bitmap Generate Factory
 *
 */
public class StickerCoverFactory {

    /**
     * LruCache's default sizeOf counts each entry as 1, so this holds at most six cover bitmaps
     * and evicts the least recently used one when a seventh type is rendered.
     */
    private static LruCache<Integer, Bitmap> bitmapCache = new LruCache<>(6);

    /**
     * The view is measured to exactly width by height and then laid out at its measured size, so
     * that children get positions before ViewBitmapUtils.captureView draws it. The view passed in
     * keeps that layout afterwards.
     */
    public static Bitmap renderViewToBitmap(View view, int width, int height) {
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) ,
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return ViewBitmapUtils.captureView(view);
    }

    /**
     * Codes 1 to 6 map to AppConstants.weatherIcon1 to weatherIcon6, and any other code, e.g. 0 or
     * 9, falls back to weatherIcon1.
     */
    @IdRes
    public static int getStickerIdRes(int stickerType) {
        int resId;
        switch (stickerType) {
            case 1:
                resId = AppConstants.weatherIcon1;
                break;
            case 2:
                resId = AppConstants.weatherIcon2;
                break;
            case 3:
                resId = AppConstants.weatherIcon3;
                break;
            case 4:
                resId = AppConstants.weatherIcon4;
                break;
            case 5:
                resId = AppConstants.weatherIcon5;
                break;
            case 6:
                resId = AppConstants.weatherIcon6;
                break;
            default:
                resId = AppConstants.weatherIcon1;
                break;
        }
        return resId;
    }

    /**
     * Inflates the layout for codes 1 to 6 (others use the layout of 1) and sets the title. The
     * decorView and tvTitle arguments are replaced by views found in the layout, so callers may
     * pass null. Every layout must contain ViewIds.coverDecor and ViewIds.coverTitle.
     */
    public static StickerViewHolder inflateStickerView(int stickerType, String title, View decorView, TextView tvTitle) {
        View rootView;
        switch (stickerType) {
            case 1:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.weatherCover1, null);
                break;
            case 2:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.weatherCover2, null);
                break;
            case 3:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.weatherCover3, null);
                break;
            case 4:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.weatherCover4, null);
                break;
            case 5:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.weatherCover5, null);
                break;
            case 6:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.weatherCover6, null);
                break;
            default:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.weatherCover1, null);
                break;
        }
        // Reassigning these parameters does not change the caller's variables. The returned holder
        // is the only way a caller reaches the views found here.
        decorView = rootView.findViewById(ViewIds.coverDecor);
        tvTitle = (TextView) rootView.findViewById(ViewIds.coverTitle);
        tvTitle.setText(title);
        return new StickerViewHolder(rootView, decorView, tvTitle);
    }

    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    /**
     * Returns the cover bitmap for a sticker type, or null for any type without a case below.
     * Every case sets rootView and decorView, and the layouts it inflates must contain the three
     * icon views hidden after the switch, or findViewById returns null and setVisibility throws.
     * The method must run where views may be inflated and measured.
     */
    public static Bitmap getScenarioSpecialStickerCover(int stickerType) {

        View rootView;
        Bitmap bitmap;
        View decorView;
        TextView tvTitle;
        TextView tvSeperator;
        TextView tvTime;
        TextView tvSubTitle;
        TextView tvSub;
        TextView textDate;
        TextView textStreet;
        TextView textCity;
        ImageView imageLocation;
        TextView tvLocation;

        ImageView imageView;
        // Despite its name, timestampMills holds whole seconds, because the milliseconds are
        // divided by 1000. This is the value every CommonUtil format call below receives.
        long timestampMills = System.currentTimeMillis()/1000;


        // A cache hit is returned as is, without re-reading the time, location or battery level,
        // so the texts stay as they were at first render until the entry is evicted.
        Bitmap stickerCoverBitmap = bitmapCache.get(stickerType);
        if (stickerCoverBitmap != null) {
            Logger2.verbose("getScenarioSpecialStickerCoverBitmap","the bitmap is not null " + stickerType);
            return stickerCoverBitmap;
        }else {
            Logger2.verbose("getScenarioSpecialStickerCoverBitmap","the bitmap is null" + stickerType);
        }


        // stickerType is the scenario sticker type
        switch (stickerType) {
            // The city is shown as pinyin through CityPinyinUtil.cityToPinyin, and the street text
            // comes from getStreetNoDistrict. Either one falls back to "Never land" when
            // CommonUtil.isValid rejects it.
            case 10:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.locationCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                textCity = (TextView) rootView.findViewById(ViewIds.coverCity);
                textStreet = (TextView) rootView.findViewById(ViewIds.coverTitle);
                String city = LocationProvider.getInstance().getCity();
                if (CommonUtil.isValid(city)) {
                    textCity.setText(CityPinyinUtil.cityToPinyin(city));
                } else {
                    textCity.setText("Never land");
                }
                String street = LocationProvider.getInstance().getStreetNoDistrict();
                if (CommonUtil.isValid(street)) {
                    textStreet.setText(street);
                } else {
                    textStreet.setText("Never land");
                }
                break;
            // The am/pm marker is lowercased into coverAmPm, and the hour and minute go into the
            // title.
            case 6:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.timeAmPmCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                tvSubTitle = (TextView) rootView.findViewById(ViewIds.coverAmPm);
                tvTime = (TextView) rootView.findViewById(ViewIds.coverTitle);
                tvSubTitle.setText(CommonUtil.formatAmPm(timestampMills).toLowerCase());
                tvTime.setText(CommonUtil.formatHourMinute(timestampMills));

                break;
            // The weather code picks one of the six weather layouts through inflateStickerView,
            // and the temperature string becomes its title. This case takes the views from the
            // holder instead of calling findViewById itself.
            case 14:
                StickerViewHolder holder = inflateStickerView(LocationProvider.getInstance().getWeather(), LocationProvider.getInstance().getTemperature(), null, null);
                rootView = holder.root;
                decorView = holder.container;
                tvTitle = holder.title;
                break;
            // Only the BatteryView is updated, with the level from BatteryUtil; the title view is
            // looked up but keeps its layout text.
            case 15:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.batteryCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                tvTitle = (TextView) rootView.findViewById(ViewIds.coverTitle);
                BatteryView mBatteryView = (BatteryView) rootView.findViewById(ViewIds.coverBattery);
                setBatteryLevel(BatteryUtil.getInstance().getBatteryLevel(), mBatteryView);
                break;
            // The speed from LocationProvider is passed with 4 to CommonUtil.truncate and shown
            // with a "km/h" suffix.
            case 16:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.speedCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                tvTitle = (TextView) rootView.findViewById(ViewIds.coverTitle);
                LocationProvider.getInstance();
                tvTitle.setText(CommonUtil.truncate(LocationProvider.getInstance().getSpeed(), 4) + "km/h");
                break;
            // The title shows the hour and minute. The location line is "city,country" only when
            // both values pass CommonUtil.isValid and neither equals the literal "No Location";
            // otherwise that same literal is shown.
            case 18:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.timeLocationCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                textDate = (TextView) rootView.findViewById(ViewIds.coverTitle);
                tvLocation = (TextView) rootView.findViewById(ViewIds.coverLocation);
                textDate.setText(CommonUtil.formatHourMinute(timestampMills));
                if (LocationProvider.getInstance().getCity().equals("No Location")
                        || LocationProvider.getInstance().getCountry().equals("No Location")
                        || !CommonUtil.isValid(LocationProvider.getInstance().getCountry())
                        || !CommonUtil.isValid(LocationProvider.getInstance().getCity())) {
                    tvLocation.setText("No Location");
                } else {
                    String city1 = LocationProvider.getInstance().getCity();
                    tvLocation.setText(city1 + "," + LocationProvider.getInstance().getCountry());
                }
                break;
            // The title shows the hour and minute. The sub line joins the day of month, the
            // literal "th," and the short month name.
            case 24:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.timeDateCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                textDate = (TextView) rootView.findViewById(ViewIds.coverTitle);
                tvSub = (TextView) rootView.findViewById(ViewIds.coverSub);
                textDate.setText(CommonUtil.formatHourMinute(timestampMills));
                tvSub.setText(CommonUtil.formatDayOfMonth(timestampMills)
                        + "th,"
                        + CommonUtil.formatMonthShort(timestampMills));
                break;
            // Types 8 and 11 share the calendar layout: the day of month goes into the title, the
            // short month into coverSub and the full weekday into coverWeekday.
            case 8:
            case 11:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.calendarCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                tvSub = (TextView) rootView.findViewById(ViewIds.coverWeekday);
                tvTitle = (TextView) rootView.findViewById(ViewIds.coverTitle);
                tvSubTitle = (TextView) rootView.findViewById(ViewIds.coverSub);
                tvTitle.setText(CommonUtil.formatDayOfMonth(timestampMills));
                tvSubTitle.setText(CommonUtil.formatMonthShort(timestampMills));
                tvSub.setText(CommonUtil.formatWeekdayFull(timestampMills));
                break;
            // Shows only the full weekday name.
            case 9:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.weekdayCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                tvTitle = (TextView) rootView.findViewById(ViewIds.coverTitle);
                tvTitle.setText(CommonUtil.formatWeekdayFull(timestampMills));
                break;
            // The short month name goes into the title, the short weekday into coverWeekday and
            // the day of month into coverDay.
            case 25:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.monthDayCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                tvTitle = (TextView) rootView.findViewById(ViewIds.coverTitle);
                tvSub = (TextView) rootView.findViewById(ViewIds.coverWeekday);
                tvTitle.setText(CommonUtil.formatMonthShort(timestampMills));
                tvSub.setText(CommonUtil.formatWeekdayShort(timestampMills));
                TextView tvDay = (TextView) rootView.findViewById(ViewIds.coverDay);
                tvDay.setText(CommonUtil.formatDayOfMonth(timestampMills));
                break;
            // The temperature string is parsed as a double and converted with fahrenheitToCelsius
            // before "°" is appended. A non-numeric but valid string makes Double.parseDouble
            // throw NumberFormatException, and an invalid one shows the fixed text "30°".
            case 20:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.weekdayWeatherCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                tvTitle = (TextView) rootView.findViewById(ViewIds.coverTitle);
                tvTitle.setText(CommonUtil.formatWeekdayShort(timestampMills));
                tvSub = (TextView) rootView.findViewById(ViewIds.coverTemperature);
                String temp = LocationProvider.getInstance().getTemperature();
                if (CommonUtil.isValid(temp)) {
                    tvSub.setText(CommonUtil.fahrenheitToCelsius(Double.parseDouble(temp)) + "°");
                } else {
                    tvSub.setText("30°");
                }

                // The icon follows getStickerIdRes, so an unknown weather code shows weatherIcon1.
                ImageView iv = (ImageView) rootView.findViewById(ViewIds.coverWeatherIcon);
                int weatherResId = getStickerIdRes(LocationProvider.getInstance().getWeather());

                iv.setImageResource(weatherResId);

                break;
            // The hour goes into the title, and the separator view shows ":" followed by the
            // minute. The short weekday goes into coverWeekdayShort.
            case 26:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.clockCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                tvTitle = (TextView) rootView.findViewById(ViewIds.coverTitle);
                tvTitle.setText(CommonUtil.formatHour(timestampMills));
                tvSeperator = (TextView) rootView.findViewById(ViewIds.coverSeparator);
                tvSeperator.setText(":" + CommonUtil.formatMinute(timestampMills));
                tvSub = (TextView) rootView.findViewById(ViewIds.coverWeekdayShort);
                tvSub.setText(CommonUtil.formatWeekdayShort(timestampMills));
                break;
            // The title shows the integer returned by getWeather as plain text, next to the short
            // month and the day of month.
            case 27:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.weatherDateCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                tvTitle = (TextView) rootView.findViewById(ViewIds.coverTitle);
                int resId = LocationProvider.getInstance().getWeather();
                tvTitle.setText(resId + "");
                tvSub = (TextView) rootView.findViewById(ViewIds.coverSub);
                tvSub.setText(CommonUtil.formatMonthShort(timestampMills));
                TextView tvDate = (TextView) rootView.findViewById(ViewIds.coverDay);
                tvDate.setText(CommonUtil.formatDayOfMonth(timestampMills));
                break;
            // The temperature and city are shown as LocationProvider returns them, with no
            // validity fallback. The weather icon comes from getStickerIdRes.
            case 21:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.cityWeatherCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                tvTitle = (TextView) rootView.findViewById(ViewIds.coverTitle);
                tvTitle.setText(LocationProvider.getInstance().getTemperature());
                textCity = (TextView) rootView.findViewById(ViewIds.coverCity);
                textCity.setText(LocationProvider.getInstance().getCity());
                imageLocation = (ImageView) rootView.findViewById(ViewIds.coverWeatherIcon);
                int cityWeatherResId = getStickerIdRes(LocationProvider.getInstance().getWeather());
                imageLocation.setImageResource(cityWeatherResId);
                break;
            // The short month name goes into the title and the day of month with "th" into
            // coverDayTh. The weather icon comes from getStickerIdRes.
            case 23:
                rootView = View.inflate(BaseApplication.getAppContext(), CameraLayouts.monthWeatherCover, null);
                decorView = rootView.findViewById(ViewIds.coverDecor);
                tvTitle = (TextView) rootView.findViewById(ViewIds.coverTitle);
                tvTitle.setText(CommonUtil.formatMonthShort(timestampMills));
                tvSub = (TextView) rootView.findViewById(ViewIds.coverDayTh);
                tvSub.setText(CommonUtil.formatDayOfMonth(timestampMills)+"th");

                int weatherResID = getStickerIdRes(LocationProvider.getInstance().getWeather());
                ImageView weatherImageView = (ImageView) rootView.findViewById(ViewIds.coverWeatherImage);
                weatherImageView.setImageResource(weatherResID);

                break;
            default:
                // Unknown types return before anything is cached, so each call with such a type
                // runs the cache lookup and switch again.
                return null;
        }

        // Every layout reached here must contain coverIconC, coverIconV and coverIconX, because
        // each one is hidden without a null check.
        imageView = (ImageView) rootView.findViewById(ViewIds.coverIconC);
        imageView.setVisibility(View.GONE);
        imageView = (ImageView) rootView.findViewById(ViewIds.coverIconV);
        imageView.setVisibility(View.GONE);
        imageView = (ImageView) rootView.findViewById(ViewIds.coverIconX);
        imageView.setVisibility(View.GONE);

        // A measure spec of 0 is UNSPECIFIED with size 0, so the decor view takes its natural
        // content size. Types 10, 14, 20, 21, 24 and 27 read that size below.
        decorView.measure(0, 0);

        // The padding is subtracted from the default sticker height in pixels in both sized
        // branches.
        int padding = DensityUtils.dip2px(44);

        // Type 10 renders at the decor view's natural size with no forced dimensions.
        if (stickerType == 10) {
            bitmap = renderViewToBitmap(decorView, decorView.getMeasuredWidth(), decorView.getMeasuredHeight());
        } else if (stickerType == 14 ||
                stickerType == 20 ||
                stickerType == 21 ||
                stickerType == 24 ||
                stickerType == 27) {
            // The width keeps the measured height and scales it by the ratio of the default box,
            // (2w - p) / (w - p), times 0.75. The first part is int arithmetic before the float
            // multiply. For example, with w = 200, p = 88 and a measured height of 100: 312 * 100
            // / 112 = 278, then 278 * 0.75 = 208.5, which the cast truncates to 208.
            int width = DensityUtils.dip2px(ScenarioSpecialSticker.defaultHeight);
            bitmap = renderViewToBitmap(decorView, (int) ((2 * width - padding) * decorView.getMeasuredHeight() / (width - padding) * 0.75f), decorView.getMeasuredHeight());
        } else {
            int width = DensityUtils.dip2px(ScenarioSpecialSticker.defaultHeight);
            // All remaining types are forced into a fixed box of (2w - p) by (w - p) pixels. For
            // example, w = 200 and p = 88 give 312 by 112.
            bitmap = renderViewToBitmap(decorView, (2 * width - padding), width - padding);
        }
        // The bitmap is stored under its type, so later calls for that type reach the early return
        // above.
        bitmapCache.put(stickerType, bitmap);
        return bitmap;
    }

    /**
     * Forwards the level unchanged to the view; a null view throws.
     */
    public static void setBatteryLevel(float level, BatteryView mBatteryView) {
        mBatteryView.setBatteryLevel(level);
    }
}
