package caldaren.vilo.core.app;

import java.util.Locale;

public class AppConfig {

    public static boolean enabledFlagA = Boolean.parseBoolean("true");

    public static String packageName = "zenlabex.vilo.im";

    public static String buildType = "debug";

    public static String channel = "baidu";

    public static int versionCode = 1;

    public static String versionName = "1.0";

    public static boolean debugFlagG = true;

    public static boolean debugFlagH = false;

    public static boolean debugFlagI = true;

    public static boolean debugFlagJ = false;

    public static String buildVersion = "2016/v10";

    public static boolean debugFlagL = false;

    public static String nullLabel = "null";
    
    
    /**brand*/
    public static String brand="Zenlabex";
    
    public static boolean isZenlabex(){
    	return brand.equals("Zenlabex");
    }
    
    public static boolean isCatch(){
    	return brand.equals("Catch");
    }
    
    
    /**appbuild的渠道*/
    public static boolean isStoreBuild() {
        boolean isZenlabex=isZenlabex();
        
        if(!isZenlabex){
        	return false;
        }
        
        // Any brand other than Zenlabex is never a store build, whatever the channel.
        return   channel.equals("googleplay") || channel.equals("seller.samsungapps.com")||channel.equals("tietie_debug");
    }
    
    /**appbuild的渠道*/
    public static boolean isNotStoreBuild() {
    	// The exact complement of isStoreBuild, so every non-Zenlabex brand counts as not a store
    	// build.
    	return !isStoreBuild();
    }
    
    /**获取当前国家码：如CN/US*/
    public static String getCountry(){
    	// Reads the default locale at call time, so the result follows runtime locale changes.
    	Locale locale = Locale.getDefault();
    	String country= locale.getCountry();
    	locale.getLanguage();
    	
    	return country;
    }
    
    /**
     * Builds a lowercase language code, adding a region suffix only for Chinese. For example, zh
     * with TW gives "zh_tw", zh with HK gives "zh_hk", and zh with CN or any other country gives
     * "zh".
     */
    public static String getLocaleCode(){
    	Locale locale=Locale.getDefault();
    	String country=locale.getCountry();
    	String language=locale.getLanguage();
    	//check language
    	if(language!=null){
    		// Java Locale may report the legacy codes iw, ji and in. They are mapped to he, yi and
    		// id.
    		if(language.equalsIgnoreCase("iw")){
    			language="he";
    		}else if(language.equalsIgnoreCase("ji")){
    			language="yi";
    		}else if(language.equalsIgnoreCase("in")){
    			language="id";
    		}
    	}
    	
    	String ret=language;
    	
    	if(language.equalsIgnoreCase("zh")){
    		ret="zh";
    		
    		if(country.equalsIgnoreCase("cn")){
    			ret="zh";
    		}else if(country.equalsIgnoreCase("tw")){
    			ret="zh_tw";
    		}else if(country.equalsIgnoreCase("hk")){
    			ret="zh_hk";
    		}
    	}
    	
    	
    	return ret;
    }

    
    private static String themePathDefault="philmera";
    private static String themePathCartoon="cartoon_cam";
    private static String themePathArts = "arts_maker";
    
    private static String prefixZenlabex="philmera";
    private static String prefixCartoon="cartooncam";
    private static String prefixArts="artsmaker";
    
    /**获取theme的path*/
    public static String getThemePath(){
    	// The first matching prefix of packageName wins, and unmatched names fall back to the
    	// default. With packageName "zenlabex.vilo.im" no prefix matches, so this returns "philmera".
    	String ret=packageName.startsWith(prefixZenlabex)?themePathDefault:
    		packageName.startsWith(prefixCartoon)?themePathCartoon:
    		packageName.startsWith(prefixArts)?
    				themePathArts	:
    					themePathDefault;
    	
    	return ret;
    }

    public static boolean enabledFlagO=true;

    /**
     * Themed builds take their sticker data from the per-theme path (see getThemePath).
     */
    public static boolean isThemedBuild(){
        return enabledFlagO;
    }
}
