/*
 * Runs the settings screen: a random-wallpaper toggle stored as "1 " or "0 " in the private file
 * "setting", which Seq also reads, and buttons for extra downloads, the offer wall, wallpaper
 * guide and statistics dialogs, and the gallery. Extra downloads open DLManager only when the
 * "key" preference equals 1. Otherwise a dialog shows the coin balance and lets the user spend
 * Common.MNUM coins through DianJinPlatform.consume; a response code of 0 records an analytics
 * event and calls unlock(), which stores 1 in the preferences. Each resume warns with a toast when
 * no SD card is mounted.
 */
package com.privotix.animejapanese;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privotix.animejapanese.utils.Common;
import com.privotix.animejapanese.utils.SDCardHelper;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import ly.count.android.api.Countly;

public class Setting extends Activity {

    public static final String ENCODING = "UTF-8";

    String FILENAME = "setting";
    CheckBox cb;
    TextView random;
    Button play;
    TextView back;
    TextView points;
    TextView next;
    TextView pre;
    TextView txtMsg;
    TextView caption;
    ImageButton downExtra;
    ImageButton downMore;
    ImageButton customWall;
    ImageButton infoWall;
    ImageButton galleryWall;
    String displayText;
    RelativeLayout setting;
    int rid;
    private AudioManager mgr;
    /**
     * Set to 1 by unlock(); isUnlocked() reads the stored preference rather than this field.
     */
    public static int unlocked = 0;

    public String getBalance() {
        // The balance arrives through a listener; if it runs after this method returns, the value
        // returned is from an earlier response, or the initial text of ret.
        DianJinPlatform.getBalance(this, new WebServiceListener<Float>() {
            @Override
            public void onResponse(int responseCode, Float t) {
                switch (responseCode) {
                // Only response code 0 updates ret; any other code leaves the previous value in
                // place.
                case 0:
                    ret = String.valueOf(t);
                    break;
                }

            }
        });
        return ret;
    }

    /**
     * Shared with the getBalance listener and shown in the unlock dialog until a successful
     * balance response replaces it.
     */
    String ret = "【获取余额失败，请重新打开本对话框】";
    final Handler mHandler = new Handler();
    boolean update_text = false;

    final Runnable mUpdateResults = new Runnable() {
        public void run() {
            // Updates the label only when points exists and a new displayText is flagged; clearing
            // the flag makes later runs do nothing until it is set again.
            if (points != null && update_text) {
                points.setText(displayText);
                update_text = false;
            }
        }
    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting);
        // Initializes the platform here in onCreate, before any button handler below calls
        // getBalance, showOfferWall or consume.
        DianJinPlatform.initialize(this, Common.APPID, Common.APPKEY);
        back = ((TextView) findViewById(R.id.btnBack));
        back.setVisibility(View.VISIBLE);
        caption = ((TextView) findViewById(R.id.txtCaption));
        caption.setText(R.string.setting);

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        random = ((TextView) findViewById(R.id.item_random));
        random.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag: the checkbox icon, toast and saved value all follow the
                // state read just now from the file.
                if (!isRandom()) {
                    random.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wallpaper, 0,
                            R.drawable.ic_checkbox_checked, 0);
                    Toast.makeText(Setting.this, R.string.wallpaper_on, Toast.LENGTH_SHORT).show();
                    saveToSetting(1);
                } else {
                    random.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wallpaper, 0,
                            R.drawable.ic_checkbox_unchecked, 0);
                    Toast.makeText(Setting.this, R.string.wallpaper_off, Toast.LENGTH_SHORT).show();
                    saveToSetting(0);
                }

            }
        });

        // The initial icon reflects the flag already saved, so the toggle matches what Seq will
        // use.
        if (isRandom()) {
            random.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wallpaper, 0, R.drawable.ic_checkbox_checked, 0);

        } else {
            random.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wallpaper, 0, R.drawable.ic_checkbox_unchecked, 0);
        }

        // 设置音量控制为媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        downExtra = (ImageButton) findViewById(R.id.download_extra);

        downExtra.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // 跳转DLManager界面
                if (isUnlocked() == 1) {
                    Intent intent = new Intent(Setting.this, DLManager.class);
                    startActivity(intent);
                }

                // 弹出解锁提示框
                else {
                    // Builds the unlock prompt from the explanation, the current-coin label with
                    // the balance, and the coin-error note.
                    String balance = getBalance();
                    String detail = getResources().getString(R.string.need_extra_detail);
                    String me = getResources().getString(R.string.current_coin);
                    String chuui = getResources().getString(R.string.coin_error);

                    AlertDialog alertDialog = new AlertDialog.Builder(Setting.this).setTitle(R.string.need_extra)
                            .setMessage(detail + "\n" + me + balance + "\n" + chuui)
                            .setNeutralButton(R.string.get_coin, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DianJinPlatform.showOfferWall(Setting.this, DianJinPlatform.Oriention.PORTRAIT);
                                }
                            })
                            .setPositiveButton(R.string.activate, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(Setting.this, R.string.processing, Toast.LENGTH_SHORT).show();
                                    // Spends Common.MNUM coins; the listener reports the outcome
                                    // as a response code handled by the switch below.
                                    DianJinPlatform.consume(Setting.this, Common.MNUM, new WebServiceListener<Integer>() {
                                        @Override
                                        public void onResponse(int responseCode, Integer t) {
                                            switch (responseCode) {
                                            // 成功
                                            case 0:
                                                Toast.makeText(Setting.this, R.string.acivate_success,
                                                        Toast.LENGTH_SHORT).show();
                                                
                                                // Records one "activated" event with the analytics
                                                // library before the unlocked state is saved.
                                                Countly.sharedInstance().recordEvent("activated",
                                                        1);
                                                // Saves the unlocked flag, so the next tap on this
                                                // button opens DLManager directly.
                                                unlock();
                                                break;
                                            // 支付请求失败
                                            case 6001:
                                                Toast.makeText(Setting.this, "\u05a7支付请求失败", Toast.LENGTH_SHORT).show();
                                                break;
                                            // 余额不足
                                            case 6002:
                                                Toast.makeText(Setting.this, "余额不足", Toast.LENGTH_SHORT).show();
                                                break;
                                            // 账号不存在
                                            case 6003:
                                                Toast.makeText(Setting.this, "账号不存在", Toast.LENGTH_SHORT).show();
                                                break;
                                            // 订单号重复
                                            case 6004:
                                                Toast.makeText(Setting.this, "订单号重复", Toast.LENGTH_SHORT).show();
                                                break;
                                            // 一次性交易金额超过最大限定金额
                                            case 6005:
                                                Toast.makeText(Setting.this, "一次性交易金额超过最大限定金额", Toast.LENGTH_SHORT)
                                                        .show();
                                                break;
                                            // 不存在该类型的消费动作ID
                                            case 6006:
                                                Toast.makeText(Setting.this, "不存在该类型的消费动作ID", Toast.LENGTH_SHORT).show();
                                                break;
                                            // Any code not listed above is shown with its number
                                            // appended to the message.
                                            default:
                                                Toast.makeText(Setting.this, "未知错误" + responseCode, Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }

                                    });
                                }
                            }).setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create();
                    alertDialog.show();

                }

            }
        });

        downMore = (ImageButton) findViewById(R.id.download_more);

        downMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DianJinPlatform.showOfferWall(Setting.this, DianJinPlatform.Oriention.PORTRAIT);
            }
        });

        customWall = (ImageButton) findViewById(R.id.wallpaper_custom);

        customWall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Inflated without a parent because the view is handed to the dialog through
                // setView.
                View view = LayoutInflater.from(Setting.this).inflate(R.layout.wallpaper_custom_guide, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this).setView(view);
                AlertDialog alrt = builder.create();

                alrt.setIcon(R.drawable.wallpaper);
                alrt.setTitle(getString(R.string.wallpaper_custom_guide));
                alrt.setButton(DialogInterface.BUTTON_NEGATIVE, Setting.this.getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
                alrt.show();

            }
        });

        infoWall = (ImageButton) findViewById(R.id.wallpaper_info);

        infoWall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                View view = LayoutInflater.from(Setting.this).inflate(R.layout.wallpaper_info, null);

                final TextView inner = (TextView) view.findViewById(R.id.innerBgcnt);
                TextView outer = (TextView) view.findViewById(R.id.outerBgcnt);

                SDCardHelper sd = new SDCardHelper();

                String innerTxt = getResources().getString(R.string.inner_wallpaper);
                String outerTxt = getResources().getString(R.string.outer_wallpaper);
                String nosd = getResources().getString(R.string.no_sdcard);

                // Built-in wallpaper count is the constant Common.WALLCNT; the SD card count is
                // read only when a card is mounted.
                inner.setText(innerTxt + Common.WALLCNT);

                if (sd.isSDCardMounted()) {
                    outer.setText(outerTxt + sd.getBgSize());
                } else {
                    outer.setText(outerTxt + nosd);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this).setView(view);

                AlertDialog alrt = builder.create();
                alrt.setIcon(R.drawable.wallpaper);
                alrt.setTitle(getString(R.string.wallpaper_stats));
                alrt.setButton(DialogInterface.BUTTON_NEGATIVE, Setting.this.getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
                alrt.show();

            }
        });

        galleryWall = (ImageButton) findViewById(R.id.wallpaper_gallery);

        galleryWall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转界面
                Intent intent = new Intent(Setting.this, AnimeGallery.class);
                startActivity(intent);

            }

        });

    }

    public boolean isRandom() {
        String tmp = this.readSetting();
        // 设置文件不存在、为空或为0时，不使用随机壁纸
        if (tmp.trim().equals("") || tmp.trim().equals("0"))
            return false;
        else
            return true;

    }

    public String readSetting() {
        String ret = "";
        try {
            // Same file Seq reads through its SETTING field; returns "" when the file cannot be
            // opened or read.
            FileInputStream fis = this.openFileInput(FILENAME);
            int length = fis.available();
            byte[] tmp = new byte[length];
            fis.read(tmp);
            ret = new String(tmp);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void saveToSetting(int seq) {
        try {
            // MODE_PRIVATE replaces earlier contents, so the file always holds one value;
            // saveToSetting(1) writes "1 ".
            FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
            fos.write((String.valueOf(seq) + " ").getBytes());
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updatePoints() {

    };

    @Override
    public void onResume() {
        super.onResume();
        SDCardHelper sd = new SDCardHelper();
        // Runs on every resume, so the warning appears each time the screen returns without a
        // mounted SD card.
        if (!sd.isSDCardMounted()) {
            Toast.makeText(Setting.this, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
        }
    }

    public int isUnlocked() {
        // Stored value 1 means unlocked; the default 0 applies when the preference was never
        // written.
        SharedPreferences sp = getSharedPreferences("key", MODE_PRIVATE);
        int unlocked = 0;
        unlocked = sp.getInt("key", 0);
        return unlocked;
    }

    public void unlock() {
        SharedPreferences sp = getSharedPreferences("key", MODE_PRIVATE);
        Editor ed = sp.edit();
        ed.putInt("key", 1);
        // commit() writes synchronously, so the flag is stored before the static field is updated.
        ed.commit();

        unlocked = 1;
    }
}
