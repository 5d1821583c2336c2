/*
 * Plays one looping sound from the raw resources while the service runs. onCreate reads the int
 * song from the ayarXML preferences, defaulting to 1, and picks the resource. onStart starts
 * playback for each start request, and onDestroy stops and releases the player. onBind returns
 * null, so the service can only be started, not bound.
 */
package obnefen.com.ColicBaby;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SongService extends Service {
	MediaPlayer mediaPlayer;
	int song=1;
    SharedPreferences ayarlar;
    SharedPreferences.Editor editci;
    @Override
    public void onCreate() {
    super.onCreate();
    
    ayarlar=getSharedPreferences("ayarXML", MODE_PRIVATE);
	editci=ayarlar.edit();
	song=ayarlar.getInt("song", 1);
	
    // Values 0 and 1 both select nini; each value from 2 to 10 selects its own resource.
    if(song==0){
    	mediaPlayer = MediaPlayer.create(this,  R.raw.nini);
    }else if(song==1){
    	mediaPlayer = MediaPlayer.create(this,  R.raw.nini);
    }else if(song==2){
    	mediaPlayer = MediaPlayer.create(this,  R.raw.sakin);
    }else if(song==3){
    	mediaPlayer = MediaPlayer.create(this,  R.raw.kolikiki);
    }else if(song==4){
    	mediaPlayer = MediaPlayer.create(this,  R.raw.kolik);
    }else if(song==5){
    	mediaPlayer = MediaPlayer.create(this,  R.raw.supurge);
    }else if(song==6){
    	mediaPlayer = MediaPlayer.create(this,  R.raw.sac);
    }else if(song==7){
    	mediaPlayer = MediaPlayer.create(this,  R.raw.su);
    }else if(song==8){
    	mediaPlayer = MediaPlayer.create(this,  R.raw.okyanus);
    }else if(song==9){
    	mediaPlayer = MediaPlayer.create(this,  R.raw.sese);
    }else if(song==10){
    	mediaPlayer = MediaPlayer.create(this,  R.raw.ouo);
    }
    
    // Looping keeps the sound repeating until onDestroy stops it.
    mediaPlayer.setLooping(true);
    }
    @Override
    public void onDestroy() {
    super.onDestroy();
    mediaPlayer.stop();
    // release frees the player's resources, so it comes after stop and the player is not used
    // again.
    mediaPlayer.release();
    }
    @Override
    @Deprecated
    public void onStart(Intent intent, int startid) {
    super.onStart(intent, startid);
    mediaPlayer.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
    return null;
    }
}
