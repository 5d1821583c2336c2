/*
 * Records a timed entry of type 3 with yon "Uyku" into the SQLite table "userm", then opens
 * displayuykum and closes. The duration comes from one of two sources: a chronometer the user
 * starts and pauses by tapping the circular progress bar, or start and end times picked in dialogs
 * and turned into a difference by zamanhesap. Chronometer state is kept in the "ayarXML"
 * preferences under "krono", "baslama" and "baslamasaati", so a running timer resumes when the
 * activity is recreated. While it runs, notification id 0 is shown.
 */
package obnefen.com.ColicBaby;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class emzirme extends Activity {

	public Button btn_save, tim, dats, editor;
	private EditText manuel;
	private EditText yontex;
	private SQLiteDatabase dataBase;
	private DbHelper mHelper;
	LinearLayout spnlay;
	boolean emzir = false;
	int sagmi = 0;

	public String tarihim;
	public String hata;
	public String saati;
	public String yon;
	public String suren;
	public String not = "";
	Intent nextIntent;
	Calendar calendar;
	/**
	 * basla is a chronometer base on the elapsedRealtime clock. baslama holds wall-clock
	 * milliseconds set by tarih.
	 */
	long basla, baslama;
	private CircularProgressBar progressBar;
	Chronometer stopwatch;
	private AdView mAdView;

	public String saat, gun;
	/**
	 * gecenzaman holds elapsed seconds, written by the tick listener or by zamanhesap, and is
	 * saved as "topsure".
	 */
	int hour, minute, year, month, day, gecenzaman;
	int yonu = 0;
	/**
	 * While paused, sure holds base minus now, which is the negative elapsed time. Resuming with
	 * base = now + sure continues the count. For example, pausing after 90 s gives -90000;
	 * resuming at elapsedRealtime 500000 sets base 410000 and shows 1:30.
	 */
	long sure = 0;
	/**
	 * uyusaat is the start time as "HH:mm". saat is the end time, except briefly during a resume.
	 */
	String uyusaat = "00:00";
	String suresi = "START";
	int height;
	int width;
	boolean krono = false, kronom = false, alis;

	SharedPreferences ayarlar;
	SharedPreferences.Editor editci;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emzirme);
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		ayarlar = getSharedPreferences("ayarXML", MODE_PRIVATE);
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		editci = ayarlar.edit();
		sagmi = ayarlar.getInt("sagmi", 0);
		krono = ayarlar.getBoolean("krono", false);
		kronom = ayarlar.getBoolean("kronom", false);

		yonu = 8;
		emzir = true;
		yon = "Uyku";

		// nextIntent must be set before onBackPressed, because onBackPressed starts it.
		alis = ayarlar.getBoolean("alis", false);
		if (alis) {
			nextIntent = new Intent(getApplicationContext(), displayuykum.class);
			onBackPressed();
		}
		tarih();

		stopwatch = findViewById(R.id.chronometer);
		progressBar = findViewById(R.id.circularprogressbarm);

		spnlay = findViewById(R.id.spinlay);
		btn_save = findViewById(R.id.save_btn);
		manuel = findViewById(R.id.manuel);
		tim = findViewById(R.id.tim);
		editor = findViewById(R.id.editor);
		dats = findViewById(R.id.dat);

		tim.setText(saat);
		dats.setText(gun);
		Animation alp = AnimationUtils.loadAnimation(this, R.anim.anime);
		findViewById(R.id.uyu).setAnimation(alp);

		yontex = findViewById(R.id.yontex);

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		width = metrics.widthPixels;
		// Picks the bar size from the screen width in pixels; widths under 500 get 50.
		if (width < 500) {
			progressBar.setboy(50);
		} else if (width <= 500 && width >= 730) {
			progressBar.setboy(90);
		} else {
			progressBar.setboy(70);
		}

		if (yonu == 8) {
			manuel.setInputType(InputType.TYPE_CLASS_NUMBER);
			yontex.setVisibility(View.GONE);
			yontex.setText("");
			// The hint takes "00:00" before uyusaat is replaced by the current time.
			manuel.setHint(uyusaat);
			uyusaat = saat;
			editor.setText(saat);
			nextIntent = new Intent(getApplicationContext(), displayuykum.class);
			editor.setVisibility(View.VISIBLE);
			tim.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.uyan, 0, 0, 0);

		}

		mHelper = new DbHelper(this);
		// Sets the end time; each pick recomputes the duration through zamanhesap.
		tim.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TimePickerDialog timePickerDialog = new TimePickerDialog(
						emzirme.this,
						TimePickerDialog.THEME_HOLO_LIGHT,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
												  int hourOfDay, int minuteOfHour) {

								saat = aykont(hourOfDay) + ":" + aykont(minuteOfHour);
								tim.setText(saat);
								zamanhesap();
							}
						}, hour, minute, true);
				timePickerDialog.setTitle(getString(R.string.uyandi));
				timePickerDialog.show();
			}
		});

		// Sets the start time (uyusaat) and recomputes the duration the same way.
		editor.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TimePickerDialog timePickerDialog = new TimePickerDialog(
						emzirme.this,
						TimePickerDialog.THEME_HOLO_LIGHT,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view,
												  int hourOfDay, int minuteOfHour) {

								uyusaat = aykont(hourOfDay) + ":" + aykont(minuteOfHour);
								editor.setText(uyusaat);
								zamanhesap();
							}
						}, hour, minute, true);
				timePickerDialog.setTitle(getString(R.string.uyumasi));
				timePickerDialog.show();
			}
		});

		if (yonu == 8) {

			// Resumes a running timer from preferences, and tariheski puts the stored wall-clock
			// start on the editor button. The notification is built while saat still holds that
			// start time. Only after that is saat reset to the end time shown on tim.
			if (krono) {
				sure = ayarlar.getLong("baslama", 0);
				long tarih = ayarlar.getLong("baslamasaati", 0);
				stopwatch.setBase(sure);
				tariheski(tarih);
				stopwatch.start();
				showNotification();
				saat = tim.getText().toString();

			}

			progressBar.setTitle(suresi);
			progressBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Pausing stores the negative elapsed time in sure, marks the timer stopped in
					// preferences, copies the elapsed text into manuel and removes the
					// notification.
					if (krono) {
						sure = stopwatch.getBase() - SystemClock.elapsedRealtime();
						stopwatch.stop();
						krono = false;
						progressBar.setSubTitle(getString(R.string.surdur));
						editci.putBoolean("krono", false);
						manuel.setText(suresi + " " + getString(R.string.sn));

						editci.commit();
						cancelNotification();

					} else {

						// With sure at 0, the first start counts from zero. The base and the
						// wall-clock start are persisted so that onCreate can restore them.
						basla = SystemClock.elapsedRealtime() + sure;
						stopwatch.setBase(basla);
						stopwatch.start();
						krono = true;
						progressBar.setSubTitle(getString(R.string.pause));
						calendar = Calendar.getInstance();
						long baslasaati = calendar.getTimeInMillis();
						editci.putBoolean("krono", true);
						editci.putLong("baslama", basla);
						editci.putLong("baslamasaati", baslasaati);
						editci.commit();

						showNotification();

					}
				}

			});


			stopwatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
				@Override
				public void onChronometerTick(Chronometer chronometer) {

					long elapsedMillis = SystemClock.elapsedRealtime()
							- stopwatch.getBase();

					// Example: 3725 s gives 62 minutes and 1 hour. aykont reduces 62 and 3725
					// modulo 60, giving "1:02:05". The progress is minutes divided by 10, here 6.
					gecenzaman = (int) elapsedMillis / 1000;
					int gecensaat, gecendakika;

					gecendakika = gecenzaman / 60;
					gecensaat = gecendakika / 60;
					suresi = gecensaat + ":" + aykont(gecendakika) + ":" + aykont(gecenzaman);
					progressBar.setProgress(gecendakika / 10);
					progressBar.setTitle(suresi);


				}
			});
		}

		dats.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DatePickerDialog dialog = new DatePickerDialog(emzirme.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {
						// Shows the date as dd/MM/yy, with the year reduced by 2000.
						dats.setText(aykont(dayOfMonth) + "/" + aykont(monthOfYear + 1) + "/" + (yearSelected - 2000));
					}
				}, year, month, day);
				// The maximum date is whatever calendar was last set to, by tarih, tariheski or a
				// timer start.
				dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
				dialog.show();

			}
		});

		btn_save.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {

				saati = tim.getText().toString();
				tarihim = dats.getText().toString();
				saati = editor.getText().toString();
				suren = manuel.getText().toString();
				// An empty duration shows an error on manuel, and nothing is saved.
				if (suren.length() < 1) {
					manuel.setError(getString(R.string.eksiklik));
				} else {
					saveData();
				}
			}
		});
	}

	/**
	 * Zero-pads to two digits and reduces values of 60 or more modulo 60. For example, 5 gives
	 * "05", 42 gives "42" and 75 gives "15".
	 */
	private String aykont(int k) {

		String ic;
		if (k < 10) {
			ic = "0" + Integer.toString(k);
		} else if (k >= 60) {
			int l = k % 60;
			if (l < 10) {
				ic = "0" + Integer.toString(l);
			} else {
				ic = Integer.toString(l);
			}
		} else {
			ic = Integer.toString(k);
		}
		return ic;
	}


	/**
	 * Inserts one row, with topsure in seconds and tip fixed at 3, then closes the database before
	 * moving on to nextIntent.
	 */
	private void saveData() {
		dataBase = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("saat", saati);
		values.put("sure", suren);
		values.put("topsure", gecenzaman);
		values.put("notlar", not);
		values.put("tip", 3);
		values.put("yon", yon);
		values.put("tarih", tarihim);
		dataBase.insert("userm", null, values);
		dataBase.close();
		startActivity(nextIntent);
		finish();
	}


	@Override
	public void onBackPressed() {

		super.onBackPressed();
		startActivity(nextIntent);
		finish();
	}

	/**
	 * Fills the picker defaults and the saat and gun texts from the current moment. The year
	 * becomes a two-digit value by subtracting 2000.
	 */
	public void tarih() {
		calendar = Calendar.getInstance();
		baslama = calendar.getTimeInMillis();
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		saat = aykont(hour) + ":" + aykont(minute);
		gun = aykont(day) + "/"
				+ aykont(month + 1) + "/" + (year - 2000);


	}

	/**
	 * Loads the stored start moment into the picker fields and the start-time button. Unlike
	 * tarih, gun here has no year.
	 */
	public void tariheski(long eski) {
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(eski);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		saat = aykont(hour) + ":" + aykont(minute);
		gun = aykont(day) + "/"
				+ aykont(month + 1);

		uyusaat = saat;
		editor.setText(saat);
	}


	/**
	 * Tapping the notification reopens this activity. Because the text uses saat, callers set saat
	 * to the start time first. Reusing id 0 replaces any earlier notification.
	 */
	public void showNotification() {

		Intent intent = new Intent(this, emzirme.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		Resources res = this.getResources();
		Notification notification = new NotificationCompat.Builder(this)

				// Set Ticker Message
				.setTicker(res.getString(R.string.app_name))
				// Set Icon
				.setSmallIcon(R.drawable.uyu)
				// Set Title
				.setContentTitle(res.getString(R.string.app_name))
				// Set Text
				.setContentText(saat + " " + res.getString(R.string.uyubasla))
				// Set PendingIntent into Notification
				.setContentIntent(contentIntent)
				// Dismiss Notification
				.setAutoCancel(true).build();
		// Get Notification Manager
		NotificationManager notificationmanager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		// Show Notification
		notificationmanager.notify(0, notification);
	}

	/**
	 * Cancels id 0, the same id that showNotification posts.
	 */
	public void cancelNotification() {

		NotificationManager notificationManager = (NotificationManager)
				getApplicationContext().getSystemService(Service.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);

	}

	/**
	 * Opens displayuykum and finishes without saving anything.
	 */
	public void ontelsiz(View v) {

		startActivity(new Intent(getApplicationContext(), displayuykum.class));
		finish();
	}


	public void zamanhesap() {


		// Both times are parsed as "HH:mm" on the same day. If parsing fails, uyan or uyu stays
		// null.
		SimpleDateFormat timeF = new SimpleDateFormat("HH:mm");
		Date uyan, uyu, sabah, gece;
		uyan = uyu = sabah = gece = null;
		try {
			uyu = timeF.parse(uyusaat);
			uyan = timeF.parse(saat);

		} catch (ParseException e) {
			e.printStackTrace();
		}


		long zamanuyku = uyan.getTime() - uyu.getTime();

		// Wake-up time before sleep time: the sleep went past midnight
		if (zamanuyku < 0) {
			try {
				sabah = timeF.parse("24:00");
				gece = timeF.parse("00:00");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			zamanuyku = sabah.getTime() - uyu.getTime() + (uyan.getTime() - gece.getTime());
		}


		// Whole days are removed, so only hours and minutes are shown. The text always ends in
		// ":00" seconds followed by the sn string.
		long oneDayInMillis = 86400000L;
		long days = zamanuyku / oneDayInMillis;
		long kalan = zamanuyku - days * oneDayInMillis;
		int hours = (int) (kalan / 3600000L);
		kalan -= (hours * 3600000L);
		int minutes = (int) (kalan / 60000L);
		suresi = hours + ":" + aykont(minutes) + ":00 " + getString(R.string.sn);
		manuel.setText(suresi);
		gecenzaman = (int) (zamanuyku / 1000L);
	}


}
