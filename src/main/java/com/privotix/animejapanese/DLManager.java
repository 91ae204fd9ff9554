/*
 * Manages the expansion pack: one button downloads expansion1.zip from the animejapanese OSS
 * bucket to the AnimeJapanese folder on external storage, and another unpacks it into
 * AnimeJapanese/audio/. Each job runs on its own thread. The downloading and unziping flags make a
 * second tap do nothing while a job is running. Workers report through mHandler with codes 1
 * (download complete), 2 (download failed), 3 (unzip done) and 4 (unzip failed), and the handler
 * updates toasts and button states. onResume resets the unzip button and enables it only when
 * SDCardHelper finds the pack already present.
 */
package com.privotix.animejapanese;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.oss.api.OSSClient;
import com.aliyun.oss.module.InputStreamResponse;
import com.privotix.animejapanese.utils.Common;
import com.privotix.animejapanese.utils.Decompress;
import com.privotix.animejapanese.utils.SDCardHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpException;

public class DLManager extends Activity {

	TextView back;
	TextView caption;
	Button play;
	TextView pre;
	TextView next;
	Button down;
	Button unzip;
	ProgressBar dp1;
	ProgressBar decompressp1;

	public boolean downloading = false;
	public boolean unziping = false;

	final static String sdcardPath = Environment.getExternalStorageDirectory()
			+ "/";
	
	/**
	 * Scale of the progress bars; replaced by the download bar's own maximum in onCreate.
	 */
	public static int maxprogress = 100;
	public static int maxprogressunzip = 100;
	public static final int BUFFER_SIZE = 8192;
	/**
	 * Expected size of the pack in bytes; a download counts as complete only when exactly this
	 * many bytes were written.
	 */
	public final static int SIZE = Common.EXPSIZE;

	DownThread downThread = null;
	UnZipThread unzipThread = null;

	/**
	 * Running byte count of the current download, written by the download thread and compared with
	 * SIZE when it ends.
	 */
	int totalDown = 0;
	int totalZip = 0;
	
	//oss的认证
	static final String accessKeyId  = "YOUR_ACCESS_KEY_ID";
    static final String secretAccessKey   = "YOUR_SECRET_ACCESS_KEY";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlmanager);

		back = (TextView) findViewById(R.id.btnBack);
		back.setVisibility(View.VISIBLE);
		caption = ((TextView) findViewById(R.id.txtCaption));
		caption.setText(R.string.dlmanager);

		down = (Button) findViewById(R.id.button1);

		dp1 = (ProgressBar) findViewById(R.id.down_progress1);
		decompressp1 = (ProgressBar) findViewById(R.id.uncompress_progress1);
		DLManager.maxprogress = dp1.getMax();
		down.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {// down
				if (downloading == false) {
					// Resets the counter and the bar before starting, so a retry after a failure
					// begins from zero.
					totalDown = 0;
					updateDownloadProgress(totalDown, SIZE, dp1);

					downloading = true;
					downThread = new DownThread();
					downThread.start();
				}
			}
		});
		unzip = (Button) findViewById(R.id.button2);
		unzip.setOnClickListener(new OnClickListener() {// unzip
			public void onClick(View v) {
				if (unziping == false) {
					totalZip = 0;
					unziping = true;
					unzipThread = new UnZipThread();
					unzipThread.start();
				} 
			}
		});
		
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DLManager.this.finish();
			}
		});
	}

	public void set_wait_to_download() {
		unzip.setText(R.string.waite_to_download);// 需要先完成扩充包的下载
		unzip.setEnabled(false);		
	}
	
	public void setReDownload(){
		down.setText(R.string.retry);
		dp1.setProgress(0);
	}
	
	public void setReUnzip(){
		unzip.setText(R.string.reunzip);
		decompressp1.setProgress(0);
	}
	
	public void setAlreadyInstalled(){
		unzip.setText(R.string.already_install);// 已安装
		unzip.setEnabled(false);
	}
	
	public void updateDownloadProgress(int size, int totalSize, ProgressBar pb) {
		// Maps bytes to bar units in floating point to avoid integer division: with a maximum of
		// 100, half of totalSize gives 50.
		int progress = (int) (size * 1.0 / totalSize * DLManager.maxprogress);
		pb.setProgress(progress);
	}

	public void setExpAlreadyExist() {
		down.setText(R.string.already_down);// 已下载
		down.setEnabled(false);
		dp1.setProgress(DLManager.maxprogress);//进度设置为最大值
		unzip.setText(R.string.begin_to_uncompress);
		unzip.setEnabled(true);

	}
	
	@Override
    public void onResume() {
            super.onResume();
            // Order matters: the unzip button is first disabled, then re-enabled by
            // setExpAlreadyExist only if the pack file exists.
            this.set_wait_to_download();
            SDCardHelper sd = new SDCardHelper();
            if (!sd.isSDCardMounted()) {
            	Toast.makeText(DLManager.this, R.string.no_sdcard,
    					Toast.LENGTH_SHORT).show();
            }
            if (sd.isExpExist()) {
            	this.setExpAlreadyExist();
            }
    }
	
	
	@Override
    public void onDestroy() {
            super.onDestroy();
            // Only threads started on this screen are interrupted; the fields stay null otherwise.
            if(this.downThread!=null)
            	this.downThread.interrupt();//中断线程
            if(this.unzipThread!=null)
            	this.unzipThread.interrupt();
    }

	class DownThread extends Thread {
		public void save2file(InputStream in, String filename) throws Exception {
			BufferedOutputStream out = null;
			byte[] bt = new byte[DLManager.BUFFER_SIZE];
			try {
				File file = new File(filename);
				// Creates the AnimeJapanese folder on the first download.
				if (!file.getParentFile().exists())
					file.getParentFile().mkdirs();
				out = new BufferedOutputStream(new FileOutputStream(file));
				// Copies in BUFFER_SIZE chunks, adding each chunk to totalDown and moving the bar
				// after every write.
				int readLength = in.read(bt);
				while (readLength != -1) {
					out.write(bt, 0, readLength);
					totalDown += readLength;
					System.out.println("Total: " + totalDown);
					updateDownloadProgress(totalDown, SIZE, dp1);

					readLength = in.read(bt);
				}
			} finally {
				// Both streams are closed even when writing fails; errors while closing are
				// ignored so the original exception propagates.
				try {
					in.close();
				} catch (Exception e) {
				}
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}

		public void run() {// 覆写线程的公开方法 run()
			//第一步 创建oss
			OSSClient client = new OSSClient(accessKeyId,secretAccessKey);
			
			try {
				InputStreamResponse response = client.getObjectInputStream("animejapanese", "expansion1.zip");
				// Only a 200 response is saved; any other status writes nothing, leaving totalDown
				// at 0 so the run reports failure.
				if (response.getStatusCode() == 200) {//判断一下状态
					InputStream in = response.getInputStream();
					save2file(in, sdcardPath + "AnimeJapanese/expansion1.zip");
				}
			} catch (IllegalArgumentException e){
				System.out.println("IL argument e:"+e.getMessage());
			}
			catch (HttpException e){
				System.out.println("HttpException:"+e.getMessage());
			}
			catch (IOException e){
				System.out.println("IOException:"+e.getMessage());
			}
			catch (Exception e){
				e.printStackTrace();
			}

			// Cleared before the message is sent, so the download button accepts a new tap once
			// the result arrives.
			downloading = false;
			Message msg = new Message();
			if (DLManager.this.totalDown == DLManager.SIZE)
				msg.what = 1;
			else
				msg.what = 2;
			mHandler.sendMessage(msg);// 发送消息 mHandler = 消息处理器
		}
	}

	class UnZipThread extends Thread {
		public void run() {
			long time = System.currentTimeMillis();
			Message msg = new Message();
			// Assumes success; any exception from Decompress switches the code to 4.
			msg.what = 3;
			try {
				Decompress d = new Decompress(sdcardPath
						+ "AnimeJapanese/expansion1.zip", sdcardPath
						+ "AnimeJapanese/audio/");
				d.unzip(decompressp1);
			} catch (Exception e) {
				msg.what = 4;
			}
			unziping = false;
			mHandler.sendMessage(msg);// 发送消息 mHandler = 消息处理器
		}
	}

	/**
	 * Runs on the main thread: 1 locks the download button and enables unzipping, 2 offers a
	 * retry, 3 marks the pack installed and 4 offers to unzip again.
	 */
	Handler mHandler = new Handler() { // 定义消息处理类
		public void handleMessage(Message msg) {
			System.out.println("Handle msg");
			switch (msg.what) {
			case 1:
				Toast.makeText(DLManager.this, R.string.down_succeed,
						Toast.LENGTH_SHORT).show();
				DLManager.this.setExpAlreadyExist();
				break;
			case 2:
				Toast.makeText(DLManager.this, R.string.down_failed,
						Toast.LENGTH_SHORT).show();
				DLManager.this.setReDownload();
				break;//可重新下载
			case 3:
				Toast.makeText(DLManager.this, R.string.unzip_succeed,
						Toast.LENGTH_SHORT).show();
				DLManager.this.setAlreadyInstalled();
				break;
			case 4:
				Toast.makeText(DLManager.this, R.string.unzip_failed,
						Toast.LENGTH_SHORT).show();
				DLManager.this.setReUnzip();
				break;
			}
			super.handleMessage(msg);
		}
	};// 消息处理器

}
