/*
 * Creates and opens the SQLite database userdata with two tables, userm and userm2, and exposes
 * the table and column names as constants so other classes, such as addelete, build their queries
 * from the same strings. userm holds every column including the integer tip and ad; userm2 leaves
 * those two out.
 */
package obnefen.com.ColicBaby;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	static String DATABASE_NAME="userdata";
	public static final String TABLE_NAME = "userm";
	public static final String TABLE_NAME2 = "userm2";

	public static final String KEY_ID = "id";
	public static final String KEY_TARIH = "tarih";
	public static final String KEY_SAAT = "saat";
	public static final String KEY_SURE = "sure";
	public static final String KEY_TIP = "tip";
	public static final String KEY_AD = "ad";
	public static final String KEY_YON = "yon";
	public static final String KEY_NOT = "notlar";
	public static final String KEY_TOPSURE = "topsure";

public DbHelper(Context context){  
      // Schema version 1; opening with a higher number runs onUpgrade, which drops both tables
      // with all their rows and recreates them empty.
      super(context,DATABASE_NAME,null,1);     
   }

@Override
public void onCreate(SQLiteDatabase db) {
     
	// id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out.
	String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_TARIH + " TEXT, " + KEY_SAAT + " TEXT, " + KEY_SURE
			+ " TEXT, " + KEY_TIP + " INTEGER, " + KEY_AD + " INTEGER, " + KEY_YON + " TEXT, " + KEY_NOT + " TEXT, " + KEY_TOPSURE + " INTEGER)";
     db.execSQL(CREATE_TABLE);
     
     String CREATE_TABLE2 = "CREATE TABLE " + TABLE_NAME2 + " (" + KEY_ID + " INTEGER PRIMARY KEY, " + KEY_TARIH + " TEXT, " + KEY_SAAT + " TEXT, " + KEY_SURE
			+ " TEXT, " + KEY_YON + " TEXT, " + KEY_NOT + " INTEGER, " + KEY_TOPSURE + " TEXT)";
    db.execSQL(CREATE_TABLE2);
}
@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion,
        int newVersion) {   
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
    onCreate(db);
}
}
