/*
 * Base fragment that, when debug mode is on, logs every lifecycle callback with its class name and
 * instance, and on detach clears the support library's child FragmentManager. Logging happens
 * before the superclass call in most callbacks, and after it only for onAttach and onCreate.
 */
package re.vilo.framework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import re.vilo.framework.log.Logger2;

public class SafeFragment extends Fragment {
	/**
	 * Copied from BaseApplication.debugMode when the fragment is constructed; later changes to
	 * that flag do not affect existing fragments.
	 */
	private boolean debugEnabled = BaseApplication.debugMode;
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		logMessage("onAttachImpl");
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		logMessage("onCreateImpl");

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		logMessage("onCreateViewImpl");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view,Bundle savedInstanceState){
		logMessage("onViewCreatedImpl");
		super.onViewCreated(view, savedInstanceState);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		logMessage("onActivityCreatedImpl");
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onStart(){
		logMessage("onStartImpl");
		super.onStart();
	}
	
	@Override
	public void onResume() {
		logMessage("onResumeImpl");
		super.onResume();
	}
	
	@Override
	public void onPause() {
		logMessage("onPauseImpl");
		super.onPause();
	}
	
	@Override
	public void onStop(){
		logMessage("onStopImpl");
		super.onStop();
	}
	
	@Override
	public void onDestroyView(){
		logMessage("onDestroyViewImpl");
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy(){
		logMessage("onDestroyImpl");
		super.onDestroy();
	}
	
	@Override
	public void onDetach(){
		logMessage("onDetachImpl");
		super.onDetach();
		
		// Nulls the private mChildFragmentManager so a re-attached fragment gets a fresh child
		// manager from getChildFragmentManager, instead of one tied to the old host. Any failure
		// is only printed.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
			
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void logMessage(String message) {
		if (debugEnabled) {
			// Messages go to tag uimain_fragment in the form "SimpleName instance |msg:message".
			Logger2.debug("uimain_fragment", this.getClass().getSimpleName()
					+ " " + this + " |msg:" + message);
		}
	}
}
