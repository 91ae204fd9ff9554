/*
 * Sets up the reward platform and wires this screen's controls to it. The platform is initialized
 * first, before the listeners are registered and before any banner or button calls into it. After
 * the layout is inflated, a styled banner is added, and three buttons open the offer wall, query
 * the balance and spend an entered amount. Platform callbacks report results as toasts or as text
 * in a label. The back key asks for confirmation before ending the process, and onDestroy releases
 * the platform.
 */
package com.nd.dianjin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privotix.animejapanese.R;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.utility.BannerColorConfig;
import com.nd.dianjin.webservice.WebServiceListener;


public class DianJinDemo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState); 
		
		// The app id and key passed here are the ones later platform calls rely on.
		DianJinPlatform.initialize(this, 0, "YOUR_APP_KEY");
		DianJinPlatform.setAppActivatedListener(new AppActivatedListener() {

			@Override
			public void onAppActivatedResponse(int responseCode, Float money) {
				// Code 7 shows the reported reward, code 8 shows a reward of zero, and any other
				// code shows an error toast.
				switch (responseCode){
				case 7:
						Toast.makeText(DianJinDemo.this, "奖励M币:"+money, Toast.LENGTH_SHORT).show();
						break;
				case 8:
						Toast.makeText(DianJinDemo.this, "奖励M币:"+0, Toast.LENGTH_SHORT).show();
						break;
				default:
						Toast.makeText(DianJinDemo.this, "奖励M币:ERROR", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		});
		setContentView(R.layout.about);
		// This container only receives the banner built below.
		LinearLayout container = (LinearLayout) findViewById(R.anim.grow_from_top);
		BannerColorConfig colorConfig = new BannerColorConfig();
		colorConfig.setBackgroundColor(Color.BLUE);
		colorConfig.setDetailColor(Color.WHITE);
		colorConfig.setNameColor(Color.WHITE);
		colorConfig.setRewardColor(Color.WHITE);
		// The banner uses the blue-and-white color config, the push-left animation and the given
		// number argument.
		OfferBanner bannerLayout = new OfferBanner(this,
				10000,
				OfferBanner.AnimationType.ANIMATION_PUSHLEFT,
				colorConfig);
		container.addView(bannerLayout);
		
		// Declared final so that the balance callback below can write the result into it.
		final TextView showMsg = (TextView)findViewById(R.anim.grow_from_topright_to_bottomleft);
		
		final Button earnMoney = (Button)findViewById(R.anim.hyperspace_out);
		
		
		earnMoney.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				DianJinPlatform.showOfferWall(DianJinDemo.this,DianJinPlatform.Oriention.SENSOR);
				
			}
		});
		DianJinPlatform.setOfferWallStateListener(new OfferWallStateListener(){

			@Override
			public void onOfferWallState(int code) {
				// Code 0 toasts that the offer wall ended and code 1 that it started; other codes
				// are ignored.
				switch (code) {
				case 0:
					Toast.makeText(DianJinDemo.this, "推广墙结束", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					
					Toast.makeText(DianJinDemo.this, "推广墙开始", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
				
			}
			
		});
		
		Button getBalance = (Button)findViewById(R.anim.hyperspace_in);
		getBalance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DianJinPlatform.getBalance(DianJinDemo.this, new WebServiceListener<Float>() {

					@Override
					public void onResponse(int responseCode, Float balance) {
						// -1 means the lookup failed, 0 puts the balance into the label, and any
						// other code is shown in a toast.
						switch (responseCode){
						case -1:
							Toast.makeText(DianJinDemo.this, "获取余额失败", Toast.LENGTH_SHORT).show();
							break;
						case 0:
							showMsg.setText("当前余额："+balance);
							break;
						default:
							Toast.makeText(DianJinDemo.this, "未知错误，错误码为:"+responseCode, Toast.LENGTH_SHORT).show();
							break;
						}
					}
					
				});
				
			}
		});
		
		final EditText money = (EditText)findViewById(R.anim.pump_bottom);
		Button consume = (Button)findViewById(R.anim.push_left_in);
		consume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Editable is turned into a String so that an empty field can be caught before
				// parsing.
				String originMoneyData = String.valueOf(money.getText());
				if(originMoneyData.equals("")){
					Toast.makeText(DianJinDemo.this, "消费金额或者消费act为空", Toast.LENGTH_SHORT).show();
				}else {
					float moneyTotal;
					// For example, "12.5" parses to 12.5f and goes on to consume, while "abc"
					// throws, shows a format toast and returns without calling the platform.
					try {
						moneyTotal = Float.parseFloat(originMoneyData);
					} catch (NumberFormatException e) {
						Toast.makeText(DianJinDemo.this, "消费金额格式错误", Toast.LENGTH_SHORT).show();
						return;
					}
					DianJinPlatform.consume(DianJinDemo.this, moneyTotal, new WebServiceListener<Integer>() {

						@Override
						public void onResponse(int responseCode, Integer actionId) {
							// 0 reports success with the action id. 6001 to 6006 map to: payment
							// request failed, insufficient balance, account not found, duplicate
							// order number, amount over the single-transaction limit, and unknown
							// action id.
							switch (responseCode){
							case 0:
								Toast.makeText(DianJinDemo.this, "消费成功消费动作号为:"+actionId, Toast.LENGTH_SHORT).show();
								break;
							case 6001:
								Toast.makeText(DianJinDemo.this, "支付请求失败", Toast.LENGTH_SHORT).show();
								break;
							case 6002:
								Toast.makeText(DianJinDemo.this, "余额不足", Toast.LENGTH_SHORT).show();
								break;
							case 6003:
								Toast.makeText(DianJinDemo.this, "账号不存在", Toast.LENGTH_SHORT).show();
								break;
							case 6004:
								Toast.makeText(DianJinDemo.this, "订单号重复", Toast.LENGTH_SHORT).show();
								break;
							case 6005:
								Toast.makeText(DianJinDemo.this, "一次性交易金额超过最大限定金额", Toast.LENGTH_SHORT).show();
								break;
							case 6006:
								Toast.makeText(DianJinDemo.this, "不存在该类型的消费动作ID", Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(DianJinDemo.this, "未知错误，错误码为:"+responseCode, Toast.LENGTH_SHORT).show();
								break;
							}
						}
					});
				}
			}
		});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The dialog cannot be dismissed by tapping outside it. Confirming finishes the activity
		// and kills the process, and cancelling only closes the dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(this).setTitle("点金Demo").setMessage("是否确认退出点金Demo?").setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DianJinDemo.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).show();
		}
		// Returning true for back stops the default back handling, so only the dialog decides
		// whether to exit; other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The platform is released before the activity's own teardown.
		DianJinPlatform.destroy();
		super.onDestroy();
	}
}
