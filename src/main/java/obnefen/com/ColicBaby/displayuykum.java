/*
 * Shows the list of userm rows with tip=3 together with today's summed topsure total as an
 * animated circular progress, and drives a background SongService through play, previous, next and
 * spinner controls. onCreate builds the screen, restores state from the "ayarXML" preferences,
 * runs the interstitial counter and wires every listener. displayData reloads the current page of
 * rows into five parallel lists and a new DisplayAdapter; it runs on each resume and after paging
 * or deleting. playState, songIndex and the shared editor editci are read and written by several
 * handlers, and the values are persisted under the "play" and "song" keys.
 */
package obnefen.com.ColicBaby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class displayuykum extends Activity {

    TextView tsag;
    Button eski;
    Button lessButton;

    private ListView userList;
    private DbHelper mHelper;
    private SQLiteDatabase dataBase;
    /**
     * userId and the four user_ lists are parallel: index i in each one describes the same
     * database row, because displayData fills them together, so a ListView position can index any
     * of them.
     */
    private ArrayList<String> userId;

    private ArrayList<String> user_tarih;
    private ArrayList<String> user_saat;
    private ArrayList<String> user_sure;
    private ArrayList<String> user_yon;

    Intent editIntent;
    int batteryLevel = 0;


    /**
     * offset and pageSize become SQLite's "LIMIT offset,count": skip offset rows, then return up
     * to pageSize rows.
     */
    int offset = 0;
    int pageSize = 15;
    /**
     * Row counter for the latest displayData call; it is reset to 0 at the end of that call.
     */
    int top = 0;
    Button songButton;
    Spinner spinner;
    int songIndex = 0;
    SharedPreferences ayarlar;
    FloatingActionButton plays;
    /**
     * 0 means the service was started and the pause icon is shown; 1 means it is stopped and the
     * play icon is shown.
     */
    int playState;
    /**
     * total holds today's minutes from displaysure, and percent is that total's share of a
     * 1440-minute day.
     */
    int percent = 1;
    int total = 1;
    String tarihi = "";
    /**
     * Stays "0 " when today's total is not positive.
     */
    String toplam = "0 ";
    int kp = 0;
    AudioManager audioManager;
    Intent intent;

    int adCounter;
    private InterstitialAd mInterstitialAd;

    SharedPreferences.Editor editci;

    @Override
    protected void onResume() {
        // Runs on every resume, so rows changed in addelete appear on return. The lists already
        // exist because onCreate calls olustur before the first onResume.
        displayData();
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dispuyku);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Must run before any displayData call, since displayData clears and fills these lists.
        olustur();
        tsag = findViewById(R.id.sg);
        userList = findViewById(R.id.List);
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.anime);
        ayarlar = getSharedPreferences("ayarXML", MODE_PRIVATE);
        editci = ayarlar.edit();
        batteryLevel = ayarlar.getInt("pil", 0);
        songButton = findViewById(R.id.tik);
        mHelper = new DbHelper(this);
        dataBase = mHelper.getWritableDatabase();
        adCounter = ayarlar.getInt("airana", 0);
        plays =  findViewById(R.id.play);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // When the stored state says the service was playing, it is stopped on entry and the flag
        // is flipped to 1, so the icon, the field and the preferences all agree with a stopped
        // service.
        playState = ayarlar.getInt("play", 0);
        final Intent songIntent = new Intent(this, SongService.class);
        if (playState == 0) {
            plays.setImageResource(android.R.drawable.ic_media_play);
            stopService(songIntent);
            editci = ayarlar.edit();
            playState = 1;
            editci.putInt("play", 1);
            editci.commit();

        }

        try { //REKLAM

            // The launch count under "air" is incremented each time. At 2, and at any value above
            // 4, a listener shows the ad once it loads. Above 4 the counter also resets to 0.
            // Example: counts 1, 2 (ad shown), 3, 4, 5 (ad shown, stored as 0), then 1 again.
            adCounter = ayarlar.getInt("air", 0);
            adCounter += 1;
            Log.d("TAG", "The interstitial " + adCounter);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            if (adCounter == 2) {

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            Log.d("TAG", "The interstitial ok" + adCounter);
                        } else {
                            Log.d("TAG", "The interstitial yüklenemedi" + adCounter);

                        }
                    }
                });

            } else if (adCounter > 4) {

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            Log.d("TAG", "The interstitial ok" + adCounter);

                        } else {
                            Log.d("TAG", "The interstitial yüklenemedi" + adCounter);

                        }
                    }
                });
                adCounter = 0;


            }
            // The counter is stored whether or not an ad was scheduled, so the next launch
            // continues the count.
            editci.putInt("air", adCounter);
            editci.commit();
        } catch (Exception e) {
            Log.d("TAG", " interstitial Yok" + e);
        }

        //REKLAM BİTİŞ

        emzirme tSayfa = new emzirme();
        // tarih() must run before gun is read. tarihi becomes the tarih value that displaysure
        // matches.
        tSayfa.tarih();
        tarihi = tSayfa.gun;




        plays.setAnimation(myAnim);
        findViewById(R.id.uyu).setAnimation(myAnim);
        findViewById(R.id.play).setAnimation(myAnim);

        FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.footerv, null);

        eski = layout.findViewById(R.id.more);
        lessButton = layout.findViewById(R.id.less);

         // The footer holding the more/less buttons sits after the last row, so the buttons appear
         // below the loaded page.
         userList.addFooterView(layout);

        eski.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each "more" press moves the window forward and widens it. Example: from 0,15 it
                // becomes 10,25, which returns rows 11 to 35 of the newest-first order.
                olustur();
                offset += 10;
                pageSize += 10;
                displayData();
            }
        });

        lessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                olustur();
                // The offset > 9 guard stops offset from going below 0. Example: from 10,25 the
                // window returns to 0,15, and at 0 the press does nothing.
                if (offset > 9) {
                    offset -= 10;
                    pageSize -= 10;
                    displayData();
                }

            }
        });


        // Example: a total of 390 gives percent 39000/1440 = 27 (integer division) and toplam
        // "06:30". A total of 0 leaves toplam as "0 " and sets percent to 50.
        total = displaysure();

        if (total > 0) {
            percent = total * 100 / 1440;

            toplam = (aykont(total / 60) + ":" + aykont(total % 60));
        } else {
            percent = 50;
        }


        final CircularProgressBar c2 = findViewById(R.id.circularprogressbar2);
        c2.setboy(40);
        // The animation runs from 0 to 90 and shows the running value. Only on finish are the real
        // percent and toplam put on screen.
        c2.animateProgressTo(0, 90, new CircularProgressBar.ProgressAnimationListener() {


            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationProgress(int progress) {
                c2.setTitle(progress + "%");
                tsag.setText(getString(R.string.buguntoplam)+"\n" + progress + getString(R.string.dk));
            }


            @Override
            public void onAnimationFinish() {
                // percent and toplam are fields, so the values computed above are what this
                // callback reads when it finishes.
                c2.setProgress(percent);
                c2.setTitle(percent+"%");
                c2.setSubTitle(getString(R.string.toplam));

                tsag.setText(getString(R.string.buguntoplam)+"\n" + toplam +" "+getString(R.string.uyudu));
            }

        });
        spinner = findViewById(R.id.spin);
        final String[] dizi = getResources().getStringArray(R.array.dizi);


        // The adapter and dizi come from the same array resource, so spinner positions and dizi
        // indexes refer to the same entries.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.dizi, R.layout.spinor);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int sng, long arg3) {


                String secilen = spinner.getItemAtPosition(sng).toString();
                songButton.setText(secilen);
                // The chosen position is remembered for the previous and next buttons and stored
                // under "song". If the service was playing, it is stopped, so a new choice only
                // plays after play is pressed.
                songIndex = sng;

                editci.putInt("song", sng);
                if (playState == 0) {
                    plays.setImageResource(android.R.drawable.ic_media_play);

                    stopService(songIntent);
                    playState = 1;

                    editci.putInt("play", playState);

                }
                editci.commit();
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });


        plays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editci = ayarlar.edit();
                // The button toggles: state 0 stops the service, and state 1 tries to start it.
                if (playState == 0) {
                    plays.setImageResource(android.R.drawable.ic_media_play);

                    stopService(songIntent);

                    playState = 1;

                    editci.putInt("play", playState);
                    editci.commit();


                } else if  (playState == 1) {

                    // On API 23 and above, playback starts only if the app is already exempt from
                    // battery optimizations. Otherwise the system request screen opens and
                    // playState stays 1, so the user must press play again after granting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        Intent intent1 = new Intent();
                        String packageName = getPackageName();
                        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                            intent1.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent1.setData(Uri.parse("package:" + packageName));
                            startActivity(intent1);

                        } else {
                            startService(songIntent);
                            // The ringer is lowered from normal to vibrate only. Silent or vibrate
                            // modes are left as they are.
                            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            }
                            plays.setImageResource(android.R.drawable.ic_media_pause);
                            playState = 0;

                            editci.putInt("play", playState);
                            editci.commit();

                        }
                    } else {

                        startService(songIntent);
                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        }
                        plays.setImageResource(android.R.drawable.ic_media_pause);
                        playState = 0;

                        editci.putInt("play", playState);
                        editci.commit();

                    }
                }


            }
        });



        findViewById(R.id.uyu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens emzirme with fixed extras and finishes this activity, so back does not
                // return here.
                Intent ix = new Intent(getApplicationContext(), emzirme.class);
                ix.putExtra("yonu", 8);
                ix.putExtra("emzir",true);
                ix.putExtra("yon","Uyku");
                startActivity(ix);
                finish();
            }
        });

        songButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                spinner.performClick();
            }
        });

        findViewById(R.id.onc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                stopService(songIntent);
                // Previous wraps within 1..10. Example: from 1 the index drops to 0, so it becomes
                // 10. Index 0 is never reached by these buttons.
                songIndex--;
                if (songIndex <= 0) {
                    songIndex = 10;

                }
                // dizi needs at least 11 entries because index 10 is read here.
                songButton.setText(dizi[songIndex]);
                editci.putInt("song", songIndex);
                // Writing "play" as 0 and starting the service marks the state as playing without
                // using the play button's toggle.
                editci.putInt("play", 0);

                startService(songIntent);
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
                plays.setImageResource(android.R.drawable.ic_media_pause);
                playState = 0;
                editci.commit();

            }
        });


        findViewById(R.id.mnu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopService(songIntent);

                // Next wraps within 1..10. Example: from 10 the index becomes 11, so it resets to
                // 1.
                songIndex++;
                if (songIndex == 11) {
                    songIndex = 1;
                }
                songButton.setText(dizi[songIndex]);
                editci.putInt("song", songIndex);
                editci.putInt("play", 0);
                startService(songIntent);
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
                plays.setImageResource(android.R.drawable.ic_media_pause);
                playState = 0;
                editci.commit();
            }
        });


        //ListView silme

        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long arg3) {

                final Dialog dialog = new Dialog(displayuykum.this);
                dialog.setContentView(R.layout.dialoglayout);
                dialog.setTitle("");

                ((TextView) dialog.findViewById(R.id.text)).setText(getString(R.string.napcan));


                dialog.findViewById(R.id.delb).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                Toast.makeText(getApplicationContext(), " " + getString(R.string.silindi), Toast.LENGTH_SHORT).show();
                                // The row id comes from the parallel userId list at the clicked
                                // position. After the delete, the page is reloaded so the list and
                                // the indexes match again.
                                dataBase.delete("userm", "id" + "=" + userId.get(position), null);
                                displayData();
                                dialog.cancel();
                            }
                        });

                dialog.findViewById(R.id.cancelb).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });


                dialog.findViewById(R.id.editb).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The clicked row's fields are passed to addelete. onResume
                                // reloads the list when that activity returns.
                                editIntent = new Intent(getApplicationContext(), addelete.class);
                                editIntent.putExtra("ftarih", user_tarih.get(position));
                                editIntent.putExtra("fsure", user_sure.get(position));

                                editIntent.putExtra("fsaat", user_saat.get(position));
                                editIntent.putExtra("ID", userId.get(position));
                                editIntent.putExtra("yon", user_yon.get(position));

                                startActivity(editIntent);

                                dialog.cancel();
                            }
                        });

                dialog.show();
            }
        });

        userList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long arg3) {
                final Dialog dialog = new Dialog(displayuykum.this);
                dialog.setContentView(R.layout.dialoglayout);
                dialog.setTitle("");

                ((TextView) dialog.findViewById(R.id.text)).setText(getString(R.string.napcan));

                dialog.findViewById(R.id.delb).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                Toast.makeText(getApplicationContext(), getString(R.string.silindi), Toast.LENGTH_SHORT).show();


                                dataBase.delete("userm", "id" + "=" + userId.get(position), null);
                                displayData();
                                dialog.cancel();
                            }
                        });

                dialog.findViewById(R.id.cancelb).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });

                // INVISIBLE hides the edit button but keeps its space in the dialog layout, so the
                // long-press dialog offers only delete and cancel.
                dialog.findViewById(R.id.editb).setVisibility(View.INVISIBLE);

                dialog.show();
                // Returning true consumes the long press, so the ordinary click dialog does not
                // also open.
                return true;
            }
        });
    }


    private int displaysure() {

        // SUM over today's tip=3 rows. tarihi is placed inside quotes to compare against the tarih
        // text.
        String query = "SELECT SUM(topsure) FROM userm WHERE tip=3" + " and tarih = " + "'" + tarihi + "'";
        Cursor cursor = dataBase.rawQuery(query, null);
        int tms = 1;

        // An aggregate query returns exactly one row, so the loop body runs once. The starting
        // value of 1 is returned only if no row is read.
        if (cursor.moveToFirst()) {
            do {

                tms = cursor.getInt(0);
                // The sum is divided by 60 with integer division, which drops any remainder.
                // Example: 23450 becomes 390.
                tms = tms / 60;


            }
            while (cursor.moveToNext());
        }
        return tms;
    }

    private void displayData() {


        // The newest rows come first because of ORDER BY id DESC, and the offset and pageSize
        // fields select the window.
        String query = "SELECT * FROM userm WHERE tip=3 ORDER BY id DESC LIMIT " + offset + "," + pageSize + " ";
        Cursor cursor = dataBase.rawQuery(query, null);

        // All five lists are cleared together, so they keep equal length and matching indexes.
        userId.clear();
        user_saat.clear();
        user_tarih.clear();
        user_sure.clear();
        user_yon.clear();

        if (cursor.moveToFirst()) {
            do {
                userId.add(cursor.getString(cursor.getColumnIndex("id")));
                user_tarih.add(cursor.getString(cursor.getColumnIndex("tarih")));
                user_saat.add(cursor.getString(cursor.getColumnIndex("saat")));
                user_sure.add(cursor.getString(cursor.getColumnIndex("sure")));
                user_yon.add(cursor.getString(cursor.getColumnIndex("yon")));
                top++;

            } while (cursor.moveToNext());

        }
        // The adapter receives four of the lists. user_yon is kept only for the edit intent.
        DisplayAdapter disadapter = new DisplayAdapter(this, userId,user_tarih, user_saat, user_sure);
        userList.setAdapter(disadapter);
        cursor.close();

        // More than 14 rows means at least a full first page of 15 came back, so the more/less
        // buttons are shown. This method never hides them.
        if (top > 14) {
            lessButton.setVisibility(View.VISIBLE);
            eski.setVisibility(View.VISIBLE);
        }
        // top is reset so the next call counts only its own rows.
        top = 0;
    }


    /**
     * Zero-pads values below 10 for the hours:minutes text. Example: 5 gives "05", and 12 stays
     * "12".
     */
    private String aykont(int dak) {
        String aydeg = Integer.toString(dak);


        if (dak < 10) {
            aydeg = "0" + aydeg;
        }

        return aydeg;
    }

    /**
     * Replaces the lists with fresh objects. An adapter set earlier keeps the old lists until
     * displayData sets a new adapter on the new ones.
     */
    public void olustur() {


        userId = new ArrayList<>();
        user_saat = new ArrayList<>();
        user_tarih = new ArrayList<>();
        user_sure = new ArrayList<>();
        user_yon = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        // finish() after the default back handling makes sure this activity is closed.
        super.onBackPressed();

        finish();
    }


}
