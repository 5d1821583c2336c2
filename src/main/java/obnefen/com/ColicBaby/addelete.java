/*
 * Edits or deletes one row of the userm table, chosen by the ID extra of the starting Intent.
 * onCreate fills four fields from the ftarih, fsaat, fsure and yon extras. The save button reads
 * them back, shows an error dialog when both tarih and sure are empty, and otherwise updates the
 * row. The delete button removes the row with the same id. Both paths finish the activity, using
 * the database opened in onCreate and held in a field.
 */
package obnefen.com.ColicBaby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class addelete extends Activity implements
View.OnClickListener {
private SQLiteDatabase dataBase;
private DbHelper mHelper;
private EditText etarih,esaat,sure,yonu;
private Button btn_save;
private String id,ftarih,fsaat,fsure,yon;

@Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.addeletr);	 
	     
	      btn_save = findViewById(R.id.save_btn);
	      
	      
	      
	      etarih = findViewById(R.id.frst_editTxt);		  
	      esaat = findViewById(R.id.saat);
	      sure = findViewById(R.id.txtsure);
	      yonu=findViewById(R.id.yon);
	      
	    	      
	      mHelper = new DbHelper(this);
	      dataBase = mHelper.getWritableDatabase();
	      
	     // The id stays a string and is bound as-is into the KEY_ID=? selection of both the update
	     // and the delete.
	     id  = getIntent().getExtras().getString("ID");
	     ftarih = getIntent().getExtras().getString("ftarih");
	     fsaat = getIntent().getExtras().getString("fsaat");
	     fsure = getIntent().getExtras().getString("fsure");
	     yon = getIntent().getExtras().getString("yon");
	     
	     etarih.setText(ftarih);    
	     esaat.setText(fsaat);
	      yonu.setText(yon);
	     sure.setText(fsure);
	     
	     
	     btn_save.setOnClickListener(this);
	     findViewById(R.id.delete).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The ? placeholder passes the id as an argument instead of splicing it into the
				// SQL; if no row matches, nothing is deleted.
				dataBase.delete(DbHelper.TABLE_NAME, DbHelper.KEY_ID+"=?", new String[]{String.valueOf(id)});
				finish();
			}
	     });
	     
	      
	   }

@Override
public void onClick(View v) {
   ftarih = etarih.getText().toString().trim();
   fsaat = esaat.getText().toString().trim();
   fsure = sure.getText().toString().trim();
   yon = yonu.getText().toString().trim();
   
   // The save is refused only when both tarih and sure are blank after trimming, so tarih "" with
   // sure "5" still saves.
   if ((ftarih.length() <= 0)&&(fsure.length() <= 0)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(getString(R.string.hata));
      builder.setMessage(getString(R.string.eksiklik));

      builder.setPositiveButton("OK",
      new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
         }});
      AlertDialog alert = builder.create();
      alert.show();
   } else {
      saveData1();
      finish();
   }
}
private void saveData1() {

   
   // Only these four columns change; tip, ad, notlar and topsure keep their stored values.
   ContentValues values = new ContentValues();
   values.put(DbHelper.KEY_TARIH,ftarih);
   values.put(DbHelper.KEY_SAAT, fsaat);
   values.put(DbHelper.KEY_SURE, fsure);
   values.put(DbHelper.KEY_YON, yon);
  
   // update row
   dataBase.update(DbHelper.TABLE_NAME, values, DbHelper.KEY_ID+"=?", new String[]{String.valueOf(id)});
   
   // The connection is closed right after the single update, since the activity ends here and
   // onCreate opens a new one on the next launch.
   dataBase.close();
   finish();
}
@Override
public void onBackPressed()
        {
    super.onBackPressed();
            finish();
}
}
