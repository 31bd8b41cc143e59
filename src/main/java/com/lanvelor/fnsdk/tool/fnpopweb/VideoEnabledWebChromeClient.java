package com.lanvelor.fnsdk.tool.fnpopweb;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.lanvelor.fnsdk.core.LogUtil;

/**
 * Shows HTML5 video full screen by hiding the non-video view and adding the platform's custom view
 * to the video container.
 */
@SuppressLint("NewApi")
public class VideoEnabledWebChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
	// Members.
	private View activityNonVideoView;
	/**
	 * Receives the custom view container while activityNonVideoView is invisible. The two
	 * visibilities are always swapped together.
	 */
	private ViewGroup activityVideoView;
	private View loadingView;
	private VideoEnabledWebView webView;
	private ProgressCallback progressCallback;

	@SuppressLint("NewApi") private FrameLayout videoViewContainer;
	@SuppressLint("NewApi") private CustomViewCallback videoViewCallback;
	private ToggledFullscreenCallback toggledFullscreenCallback;
	
	private boolean isVideoFullscreen; // Indicates if the video is being displayed using a custom view (typically full-screen)
	
	public interface ProgressCallback{
		void onProgress(int newProgress);
	}
	
	public interface ToggledFullscreenCallback
	{
		public void toggledFullscreen(boolean fullscreen);
	}
	
	public VideoEnabledWebChromeClient() {}
	
	public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView) {
		this.activityNonVideoView = activityNonVideoView;
		this.activityVideoView = activityVideoView;
		this.loadingView = null;
		this.webView = null;
		this.isVideoFullscreen = false;
	}
	
	public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView) {
		this.activityNonVideoView = activityNonVideoView;
		this.activityVideoView = activityVideoView;
		this.loadingView = loadingView;
		this.webView = null;
		this.isVideoFullscreen = false;
	}
	
	public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
		this.activityNonVideoView = activityNonVideoView;
		this.activityVideoView = activityVideoView;
		this.loadingView = loadingView;
		this.webView = webView;
		this.isVideoFullscreen = false;
	}
	
	@Override
	public View getVideoLoadingProgressView() {
		// Made visible each time it is requested and hidden again in onPrepared.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			return loadingView;
		} else {
			return super.getVideoLoadingProgressView();
		}
	}
	
	/**
	 * Indicates if the video is being displayed using a custom view (typically full-screen)
	 * @return true it the video is being displayed using a custom view (typically full-screen)
	 */
	public boolean isVideoFullscreen() {
		return isVideoFullscreen;
	}
	
	/**
	 * Notifies the class that the back key has been pressed by the user.
	 * Hides the full-screen video if one is shown.
	 * @return Returns true if the event was handled by the custom view class, false otherwise.
	 */
	public boolean onBackPressed() {
		if (isVideoFullscreen) {
			onHideCustomView();
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Leaving full screen when playback ends.
		onHideCustomView();
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion after an error, so errors also leave
		// full screen.
		return false;
	}
	
	@Override
	public void onHideCustomView() {
		// Repeat calls do nothing once the state is reset below.
		if (isVideoFullscreen) { // Hide a video if there is any
			// Remove the custom view
			activityVideoView.setVisibility(View.INVISIBLE);
			activityVideoView.removeView(videoViewContainer);
			
			// Show the web view
			activityNonVideoView.setVisibility(View.VISIBLE);
			
			// Notify the callback unless it belongs to the chromium implementation
			if (videoViewCallback != null && !videoViewCallback.getClass().getName().contains(".chromium.")) {
				videoViewCallback.onCustomViewHidden();
			}
			
			// Reset
			isVideoFullscreen = false;
			// Cleared so the next onShowCustomView starts from an empty state.
			videoViewContainer = null;
			videoViewCallback = null;
			
			if (toggledFullscreenCallback != null) {
				toggledFullscreenCallback.toggledFullscreen(false);
			}
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressCallback != null) {
			progressCallback.onProgress(newProgress);
		}
		
		super.onProgressChanged(view, newProgress);
		
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi") @Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		// The requested orientation is ignored.
		onShowCustomView(view, callback);
	}
	
	@SuppressLint("NewApi") @Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Only FrameLayout custom views are shown. For any other view the callback is not stored
		// and full-screen state is unchanged.
		if (view instanceof FrameLayout) {
			// A video wants to be shown
			FrameLayout frameLayout = (FrameLayout) view;
			// A native VideoView appears as the focused child only on some web view
			// implementations. With others the listeners below are never set.
			View focusedChild = frameLayout.getFocusedChild();
			
			// Save video related variables
			this.isVideoFullscreen = true;
			this.videoViewContainer = frameLayout;
			this.videoViewCallback = callback;
			
			// Hide the non-video view, add the video view, and show it
			activityNonVideoView.setVisibility(View.INVISIBLE);
			// The container fills the video view group.
			activityVideoView.addView(videoViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			activityVideoView.setVisibility(View.VISIBLE);
			
			if (focusedChild instanceof VideoView) {
				// Native video view
				VideoView videoView = (VideoView) focusedChild;
				videoView.setOnPreparedListener(this);
				videoView.setOnCompletionListener(this);
				videoView.setOnErrorListener(this);
			}
			
			if (toggledFullscreenCallback != null) {
				toggledFullscreenCallback.toggledFullscreen(true);
			}
		}
	}
	
	/**
	 * Returning true tells the web view the app will answer through filePathCallback, which is
	 * passed to onReady21; with no chooser callback set it returns false and the web view cancels.
	 */
	@SuppressLint("NewApi")
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		LogUtil.i("onShowFileChooser For Android >= 5.0");
		if(openImageChooserCallback != null){
			openImageChooserCallback.onReady21(filePathCallback);
			return true;
		}
	    return false;
	}
	 
	/**
	 * These overloads are not public WebChromeClient methods. Older web views look them up by
	 * exact signature, so names and parameters must not change.
	 */
	public void openFileChooser(ValueCallback<Uri> valueCallback) {
		LogUtil.i("openFileChooser For Android < 3.0");
		if(openImageChooserCallback != null){
			openImageChooserCallback.onReady(valueCallback);
		}
	}
	 
	public void openFileChooser(ValueCallback valueCallback, String acceptType) {
		LogUtil.i("openFileChooser For Android  >= 3.0");
		if(openImageChooserCallback != null){
			openImageChooserCallback.onReady(valueCallback);
		}
	}
	 
	/** support Android 4.1 + */
	public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
			String capture) {
		LogUtil.i("openFileChooser For Android  >= 4.1");
		if(openImageChooserCallback != null){
			openImageChooserCallback.onReady(valueCallback);
		}
	}
	
	public void setOnProgressCallBack(ProgressCallback progressCallback){
		this.progressCallback = progressCallback;
	}
	
	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}
	
	//打开本地图片浏览器
	private OpenImageChooserCallback openImageChooserCallback;
	
	public void setOpenImageChooserCallback(OpenImageChooserCallback callback){
		this.openImageChooserCallback = callback;
	}
	/**
	 * onReady takes the single-Uri callback of the older overloads. onReady21 takes the Uri array
	 * callback of onShowFileChooser.
	 */
	public interface OpenImageChooserCallback{
		public void onReady(ValueCallback<Uri> valueCallback);
		public void onReady21(ValueCallback<Uri[]> valueCallback);
	}
	
}
