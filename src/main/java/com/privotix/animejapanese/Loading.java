/*
 * Splash screen: after starting an SDK it shows the loading layout, and a background thread waits
 * 1.5 seconds, opens Main and then finishes this activity.
 */
package com.privotix.animejapanese;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

import app.startup.SdkInitializer;

public class Loading extends Activity {
	  Thread splashTimer;

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      SdkInitializer.init(this);
	      requestWindowFeature(Window.FEATURE_NO_TITLE);      
	      
	      setContentView(R.layout.loading);
	      
	      splashTimer = new Thread() { 
	          @Override 
	          public void run() { 
	              try { 
	                  // If the sleep is interrupted, the catch returns before startActivity, but
	                  // the finally block still runs.
	                  sleep(1500); 
	                  startActivity(new Intent(Loading.this, Main.class));
	              } catch (Exception e) {
	            	  return;
	              }
	              finally { 
	                  // Reached whether Main was started or the wait was cut short, so this screen
	                  // is always closed once the thread ends.
	                  finish(); 
	                  }

	              } 
	          };              
	              splashTimer.start(); 
	  } 
	
	  @Override
	  public void onResume() {
	      super.onResume();
	      MobclickAgent.onResume(this); // U-meng
	  }
	  
	  @Override
	  public void onPause(){
	      super.onPause();
	      MobclickAgent.onPause(this); // U-meng
	  }

	  @Override
	  public void onDestroy() {
	      super.onDestroy();
	      splashTimer.interrupt(); // left before the delay ended: Main is not opened
	  }
}
