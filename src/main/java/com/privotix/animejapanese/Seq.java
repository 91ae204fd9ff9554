/*
 * Shows a scrollable list of titles read line by line from the asset file details/index.txt, at
 * most 400 of them, added in batches of 40 rows with a loading footer. Reaching the footer appends
 * the next batch, and the numbered buttons built by addButtonIndex replace the list with the batch
 * starting at their number. Tapping a row opens Detail with the row's padded number and title. On
 * each resume, if the private "setting" file enables random wallpaper, the background comes from a
 * built-in drawable or from an SD card file.
 */
package com.privotix.animejapanese;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privotix.animejapanese.utils.Common;
import com.privotix.animejapanese.utils.RandomUtil;
import com.privotix.animejapanese.utils.SDCardHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class Seq extends Activity {
    public static final String ENCODING = "UTF-8";
    TextView back;
    TextView caption;

    LinearLayout indexLinear;
    int len;
    ListView list;
    ArrayList<HashMap<String, Object>> listItem;
    SimpleAdapter listItemAdapter;
    LinearLayout mLoadLayout;
    private final LinearLayout.LayoutParams mProgressBarLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private final LinearLayout.LayoutParams mTipContentLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Never read in the shown code; random backgrounds are decided by isRandom() from the setting
     * file.
     */
    boolean isRandombg = true;
    String[] index = null;
    /**
     * Upper bound on how many index lines are listed; both the batch loading in loadData and the
     * jump buttons in addButtonIndex stop at it.
     */
    int limitedLen = 400;
    /**
     * Index of the next line loadData appends; it is advanced by eachCnt per batch and reset by
     * the jump buttons.
     */
    int currentItem = 0;

    RelativeLayout seqMain;

    private AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // getCount() includes the footer view, so this is true once the loading footer is the
            // last visible row when scrolling changes state.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

                loadData();
                listItemAdapter.notifyDataSetChanged();

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    int eachCnt = 40;// 一次加载40个

    /**
     * Running display number for the next row, starting at 1; readIndex resets it to start + 1 so
     * numbers match line positions.
     */
    int ind = 1;

    /**
     * Returns the smaller of the two values, or j when they are equal.
     */
    public int minV(int i, int j) {
        if (i >= j)
            return j;
        else
            return i;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the platform throws when the feature is requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.seqview);
        back = ((TextView) findViewById(R.id.btnBack));
        back.setVisibility(View.VISIBLE);
        caption = ((TextView) findViewById(R.id.txtCaption));
        caption.setText(R.string.seqview);

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list = (ListView) findViewById(R.id.list);

        // Builds the loading footer: a spinner and a tip label in one centered horizontal row at
        // least 60 pixels tall.
        mLoadLayout = new LinearLayout(this);
        mLoadLayout.setMinimumHeight(60);
        mLoadLayout.setGravity(Gravity.CENTER);
        mLoadLayout.setOrientation(LinearLayout.HORIZONTAL);
        ProgressBar mProgressBar = new ProgressBar(this);
        mProgressBar.setPadding(0, 0, 15, 0);// 圆形进度条与TIP文字的间隔
        mLoadLayout.addView(mProgressBar, mProgressBarLayoutParams);// 向LinearLayout中添加进度条
        TextView mTipContent = new TextView(this);
        mTipContent.setText("加载中...");
        mLoadLayout.addView(mTipContent, mTipContentLayoutParams);// 向LinearLayout中添加TIP文字
        // Added before setAdapter because older platform versions accept footers only before an
        // adapter is set.
        list.addFooterView(mLoadLayout);// 作为ListView的底部View

        // listItem is the adapter's backing list, so every later add or clear must be followed by
        // notifyDataSetChanged to redraw.
        listItem = new ArrayList<HashMap<String, Object>>();

        listItemAdapter = new SimpleAdapter(this, listItem, R.layout.listview, new String[] { "itemSeq", "itemTitle" },
                new int[] { R.id.itemSeq, R.id.itemTitle });

        list.setAdapter(listItemAdapter);

        list.setOnScrollListener(listener);

        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> hm = (HashMap<String, Object>) list.getItemAtPosition(position);
                if (hm == null) return; // the loading footer has no row
                Intent intent = new Intent();
                // itemSeq holds the zero-padded string from mySeqStr, not the numeric position.
                intent.putExtra("seq", (String) hm.get("itemSeq"));
                intent.putExtra("title", (String) hm.get("itemTitle"));
                intent.setClass(Seq.this, Detail.class);
                startActivity(intent);
            }
        });

        indexLinear = (LinearLayout) findViewById(R.id.indexBody);

        // 设置音量控制为媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The first loadData call reads the index file and fills the first 40 rows; addButtonIndex
        // then adds the jump buttons.
        loadData();
        addButtonIndex();

    }
    public void loadData(){

        if (index == null) {
            // Splits on "\n" only, so a "\r" from CRLF line endings would stay at the end of each
            // title.
            index = getFromAssets("details/index.txt").split("\n");
            System.out.println("Length:" + index.length);
            len = minV(index.length, limitedLen);

            for (int i = this.currentItem; i < this.eachCnt + this.currentItem; i++) {
                addListItem(index[i]);
            }
            currentItem += eachCnt;

        } else {
            System.out.println("CurrentItem:" + currentItem);
            // With limitedLen 400 and eachCnt 40, batches start at 40, 80, …, 360; the call made
            // when currentItem is 400 removes the footer.
            if (currentItem < limitedLen) {
                for (int i = this.currentItem; i < this.currentItem + this.eachCnt; i++) {
                    addListItem(index[i]);
                }
                currentItem += eachCnt;

            } else {
                list.removeFooterView(mLoadLayout);
            }
        }

    }
    public void addButtonIndex() {
        // Creates one button per 80 lines below limitedLen: "0+", "80+", "160+", "240+" and
        // "320+".
        for (int i = 0; i < limitedLen; i = i + 80) {
            Button button = new Button(this);
            button.setText(String.valueOf(i) + "+");
            button.setBackgroundResource(R.drawable.button_selector3);
            indexLinear.addView(button);

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button clicked = (Button) v;

                    String text = clicked.getText().toString();

                    // The number before the '+' in the button's own label is the first line to
                    // show.
                    int p = text.indexOf('+');

                    String value = text.substring(0, p);

                    int tmpind = Integer.parseInt(value);

                    currentItem = tmpind + eachCnt;

                    System.out.println("CurrentItem:" + currentItem);

                    readIndex(tmpind);
                    // Scrolls back to the top so the new batch is visible from its first row.
                    list.setSelection(0);

                }
            });
        }
    }

    public void readIndex(int start) {

        // Only when the index is not yet loaded: reads it and appends the first eachCnt lines
        // without clearing rows or resetting ind.
        if (index == null) {

            index = getFromAssets("details/index.txt").split("\n");

            len = minV(index.length, limitedLen);

            for (int i = 0; i < eachCnt; i++) {
                addListItem(index[i]);
            }

        } else {
            listItem.clear();
            // Row number is the line position plus one, so readIndex(80) numbers its rows "081" to
            // "120".
            ind = start + 1;
            for (int i = start; i < eachCnt + start; i++) {
                addListItem(index[i]);
            }
            listItemAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Pads to three digits: 7 gives "007", 42 gives "042", and 400 or 1234 stay as they are.
     */
    public String mySeqStr(int i) {
        String ret = "", tmpStr = String.valueOf(i);

        if (tmpStr.length() == 1) {
            ret = "00" + tmpStr;
        } else if (tmpStr.length() == 2) {
            ret = ret + "0" + tmpStr;
        } else
            ret = tmpStr;

        return ret;
    };

    /**
     * Appends one row using the current ind as its number, then advances ind, so calls must come
     * in line order.
     */
    public void addListItem(String title) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemSeq", mySeqStr(ind));
        map.put("itemTitle", title);
        listItem.add(map);
        ind += 1;
    };

    @SuppressWarnings("unused")
    private List<String> getData() {

        List<String> data = new ArrayList<String>();

        return data;
    }

    @SuppressWarnings("deprecation")
    public String getFromAssets(String fileName) {
        // Returned unchanged when opening or reading the asset fails, so callers get this text
        // instead of the file.
        String result = "额，好像程序有点问题了。。。";
        try {
            InputStream in = getResources().getAssets().open(fileName, AssetManager.ACCESS_BUFFER);

            // Reads the whole asset in one read sized by available().
            int length = in.available();

            byte[] buffer = new byte[length];

            in.read(buffer);

            result = EncodingUtils.getString(buffer, ENCODING);
            in.close();
        } catch (Exception e) {
            System.out.println("Jiong!");
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library sees each time the screen
        // starts and stops.
        com.umeng.analytics.MobclickAgent.onResume(this);

        if (isRandom()) {
            seqMain = (RelativeLayout) findViewById(R.id.seqMain);

            // Values up to Common.WALLCNT pick a built-in drawable "bg" + res; higher values index
            // the SD card background files.
            int res = RandomUtil.getBgValue();

            SDCardHelper sdch = new SDCardHelper();

            if (res <= Common.WALLCNT) {
                int resid = getResources().getIdentifier("bg" + String.valueOf(res), "drawable", getPackageName());
                Drawable drawable = getResources().getDrawable(resid);
                seqMain.setBackgroundDrawable(drawable);

            } else {

                File[] f = sdch.getBgFiles();

                // Offset so that res = WALLCNT + 1 selects f[0], the first background file on the
                // card.
                seqMain.setBackgroundDrawable(sdch.getDrawable(f[res - Common.WALLCNT - 1]));

            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    String SETTING = "setting";

    public boolean isRandom() {
        // Setting writes "1 " or "0 ", so trimming is needed; a missing file yields "" from
        // readSetting and disables random wallpaper.
        String tmp = this.readSetting();
        // 设置文件不存在、为空或为0时，不使用随机壁纸
        if (tmp.trim().equals("") || tmp.trim().equals("0"))
            return false;
        else
            return true;
    }

    /**
     * Reads the whole private setting file with the default charset; returns "" if the file cannot
     * be opened or read.
     */
    public String readSetting() {
        String ret = "";
        try {
            FileInputStream fis = this.openFileInput(SETTING);
            int length = fis.available();
            byte[] tmp = new byte[length];
            fis.read(tmp);
            ret = new String(tmp);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    };

    /**
     * Reads the int stored under "key" in the "key" preferences, 0 when absent; Setting.unlock
     * stores 1 there.
     */
    public int isUnlocked() {
        SharedPreferences sp = getSharedPreferences("key", MODE_PRIVATE);
        int unlocked = 0;
        unlocked = sp.getInt("key", 0);
        return unlocked;
    }
}
