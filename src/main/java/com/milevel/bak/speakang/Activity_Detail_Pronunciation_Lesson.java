/*
 * Shows one pronunciation lesson as a list with a header (illustration and HTML description) and a
 * row per lesson item, and plays each item's audio clip through one shared MediaPlayer controlled
 * by a play/pause button and a seek bar. A row's listen button sets file_url and loads that clip.
 * When appInfo.USING_STREAMING_AUDIO is false, the clip is cached under external storage,
 * downloaded first by DownloadFileFromURL if absent. Otherwise PreparingAudio prepares it straight
 * from the URL behind a cancelable dialog. The flags paused, isFirstTime, prepared and oneTimeOnly
 * decide what a button press does, and stopPlaying and resetPlayer swap in a fresh player between
 * clips. UpdateAudioTime moves the seek bar every 100 ms through myHandler.
 */
package com.milevel.bak.speakang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.Data.lesson;
import com.app.Data.lessonInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class Activity_Detail_Pronunciation_Lesson extends Activity {
    private TextView txtTitle;
    private ListView lstList;
    private ImageView imgFavorite;
    /**
     * URL of the clip the next load uses. onCreate sets it to the first row's AudioURL, and a
     * listen tap replaces it. It stays empty when the lesson has no rows.
     */
    private String file_url="";
    /**
     * Shows download progress as a 0 to 100 percentage plus a "bytes / length" text.
     */
    private TextProgressBar progressBar;
    public static final int progress_bar_type = 0;
    private SeekBar seekBar;
    private MediaPlayer player;
    /**
     * Both values are milliseconds from the MediaPlayer. startTime holds the current position, not
     * a start point.
     */
    private double startTime = 0;
    private double finalTime = 0;
    /**
     * 0 means the seek bar's range and listener are not yet set for the current clip. A listen tap
     * puts it back to 0 so the new clip's duration becomes the seek bar maximum.
     */
    private  int oneTimeOnly = 0;
    private String audioFileName;
    private ImageButton imgPlay;
    private ArrayList<lesson> data;
    /**
     * Kept so the loading dialog's cancel listener can cancel the preparation in progress.
     */
    private AsyncTask<String,String,String> streamingTask;
    private ProgressDialog mediaPlayerLoadingBar;
    /**
     * Used in streaming mode only. It is true once PreparingAudio has prepared the current player,
     * so playStreaming resumes instead of preparing again.
     */
    private boolean prepared = false;
    private boolean isFirstTime = true;
    private lessonInfo lessonI;
    private AdView adView;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * UpdateAudioTime runs on the UI thread and may touch the seek bar.
     */
    private Handler myHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail);

        appInfo.connectData(this);
        // The intent must carry extras with "pronunciation_id"; loadData reads the same id for the
        // rows.
        lessonI=appInfo.db.getLessonInfo(getIntent().getExtras().getInt("pronunciation_id"));

        isFirstTime=true;
        lstList=findViewById(R.id.lstList);
        LayoutInflater inflater = this.getLayoutInflater();
        View header = inflater.inflate(R.layout.activity_pronunciation_lesson_header, null);

        Resources res = getResources();
        // getIdentifier returns 0 when no drawable has that name, and the header then keeps the
        // layout's own image.
        int resID = res.getIdentifier(lessonI.Image.trim(), "drawable", getPackageName());

        if(resID != 0){
            Drawable drawable = res.getDrawable(resID );
            ImageView imgIcon= header.findViewById(R.id.illustration);
            imgIcon.setImageDrawable(drawable);
        }

        TextView txtDesc=header.findViewById(R.id.txtDesc);
        txtDesc.setText(Html.fromHtml(lessonI.Desc));


        // The header is added before loadData sets the adapter, the order older Android versions
        // require for addHeaderView.
        lstList.addHeaderView(header);

        progressBar=findViewById(R.id.progressBar1);
        seekBar=findViewById(R.id.seekBar1);
        imgPlay=findViewById(R.id.imgPlay);
        txtTitle=findViewById(R.id.txtTitle);
        txtTitle.setText(lessonI.Title);
        progressBar.setVisibility(View.GONE);
        prepared=false;
        progressBar.setMax(100);
        progressBar.setIndeterminate(false);


        // This first player has no completion listener; only the players created by stopPlaying
        // reset the button when a clip ends.
        player= new MediaPlayer();
        player.setLooping(false);

        if(appInfo.USING_STREAMING_AUDIO){
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // loadData must run before data is read below. An empty lesson leaves file_url as "".
        loadData();

        if(data.size()>0){
            file_url=data.get(0).AudioURL;
        }

        loadAd();

        // Shown by PreparingAudio while a stream is prepared. Cancelling it cancels streamingTask,
        // which leads to PreparingAudio.onCancelled.
        mediaPlayerLoadingBar = new ProgressDialog(this);
        mediaPlayerLoadingBar.setCancelable(true);
        mediaPlayerLoadingBar.setMessage("Loading Audio. Please wait...");

        mediaPlayerLoadingBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if(streamingTask!=null){
                    streamingTask.cancel(true);
                }
            }
        });
    }

    /**
     * The adapter keeps the same list as data, so both read the same rows.
     */
    private void loadData() {
            data = appInfo.db.getLesson(getIntent().getExtras().getInt("pronunciation_id"));
            ContentAdapter adapter = new ContentAdapter(this, R.layout.activity_detail_row, data);
            lstList.setAdapter(adapter);
    }

    private void loadAudio()
    {
        // stopPlaying replaces the player with a new idle one, since setDataSource is only
        // accepted in the idle state.
        stopPlaying();
        seekBar.setEnabled(false);
        audioFileName=appInfo.getFileName(file_url);
        File file = new File(Environment.getExternalStorageDirectory().toString() +"/"+appInfo.EXTERNAL_PATH+"/"+audioFileName);

        if(!appInfo.USING_STREAMING_AUDIO) {
            // The download branch runs when nothing exists at the cached path. The download task
            // then plays the clip itself when it finishes.
            if (!file.exists() && !file.isFile()) {
                progressBar.setVisibility(View.VISIBLE);
                imgPlay.setEnabled(false);

                new DownloadFileFromURL().execute(file_url);
            }
            else{
                progressBar.setVisibility(View.GONE);
                try {
                    // prepare() is synchronous here, on the UI thread, for a local file. If it
                    // throws IOException the player stays idle and the seek bar stays disabled.
                    player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);
                    player.prepare();
                    // Playback starts whatever the state before, so the next playClick pauses it.
                    paused = false;
                    play();

                } catch (IOException e) {
                }
            }
        }
        else{
            progressBar.setVisibility(View.GONE);
            try {
                // stopPlaying already swapped the player, so prepared is cleared to make
                // playStreaming prepare the newly tapped URL.
                prepared=false;
                playStreaming();

            } catch (Exception e) {
            }
        }
    }
    private View.OnClickListener cmdListenOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row's AudioURL, set in ContentAdapter.getView.
            file_url=v.getTag().toString();
            oneTimeOnly=0;
            loadAudio();
        }
    };

    /**
     * Starts true, so the first press flips it to false and means play. Example: press 1 gives
     * false and playback, press 2 gives true and pause.
     */
    private boolean paused=true;
    public void playClick(View v) {
        paused = !paused;

        // In streaming mode the pause icon is not set here; play() sets it once the stream is
        // ready.
        if(!appInfo.USING_STREAMING_AUDIO) {
            if (!paused) {
                imgPlay.setImageResource(R.drawable.pause);

                // Until a clip has played, a press loads and starts file_url. After that a press
                // only resumes the current player.
                if(isFirstTime){
                    isFirstTime = !isFirstTime;
                    loadFirstAudio();
                }else{
                    play();
                }


            } else {
                imgPlay.setImageResource(R.drawable.play);
                pause();
            }
        }
        else{
            if(!paused) {
                // This resumes if the current stream is already prepared, and otherwise starts
                // PreparingAudio.
                playStreaming();
            }
            else{
                imgPlay.setImageResource(R.drawable.play);
                pause();
            }
        }
    }

    /**
     * pause() keeps the position, so a later play() resumes from it.
     */
    private void pause(){
        player.pause();
    }

    /**
     * Like loadAudio, but it leaves the seek bar enabled state alone and does nothing in streaming
     * mode. playClick calls it only in file mode.
     */
    private void loadFirstAudio()
    {
        audioFileName=appInfo.getFileName(file_url);
        File file = new File(Environment.getExternalStorageDirectory().toString() +"/"+appInfo.EXTERNAL_PATH+ "/"+audioFileName);

        if(!appInfo.USING_STREAMING_AUDIO) {
            stopPlaying();
            if (!file.exists() && !file.isFile()) {
                progressBar.setVisibility(View.VISIBLE);
                imgPlay.setEnabled(false);

                new DownloadFileFromURL().execute(file_url);
            }
            else{
                progressBar.setVisibility(View.GONE);
                try {
                    player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);
                    player.prepare();

                    // play() also sets the seek bar range, listener and update timer.
                    play();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Copies a clip from its URL into the cache directory, reports progress to progressBar, and
     * plays the file once done.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();

            seekBar.setEnabled(false);
            // Returns the player to idle so onPostExecute can give it the new data source.
            player.reset();
            imgPlay.setEnabled(false);
            Toast.makeText(getApplicationContext(), "Please wait for downloading audio file...", Toast.LENGTH_LONG).show();

        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            // Derived from the URL actually fetched. It stays local to this task, and the URL is
            // returned, so that onPostExecute opens the same file that was written even when
            // another row was tapped meanwhile.
            String audioFileName = appInfo.getFileName(f_url[0]);
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);

                output = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    // Example: after 51200 of 102400 bytes the values are "50", "51200" and
                    // "102400", shown as 50 percent with the text "51200 / 102400".
                    publishProgress("" + (int) ((total * 100) / lengthOfFile), "" + total, "" + lengthOfFile);
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // The streams are closed, and a copy that stopped partway is deleted so that it is
                // never taken for a cached clip.
                try {
                    if (output != null) {
                        new File(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName).delete();
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException x) {
                }
                // cancel(false) makes AsyncTask call onCancelled instead of onPostExecute once
                // doInBackground returns.
                this.cancel(false);

            }
            return f_url[0];
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread with the three strings from publishProgress.
            progressBar.setProgress(Integer.parseInt(progress[0]));
            progressBar.setText(progress[1] + " / " + progress[2]);
        }

        @Override
        protected void onCancelled() {
            // Restores the button so the user can retry.
            progressBar.setVisibility(View.GONE);
            imgPlay.setEnabled(true);
            Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
        }

        protected void onPostExecute(String file_url) {
            progressBar.setVisibility(View.GONE);
            imgPlay.setEnabled(true);

            Toast.makeText(getApplicationContext(), "Audio Downloaded. Now let's get started.", Toast.LENGTH_LONG).show();

            try {
                // A screen destroyed during the download has no player left, and nothing plays.
                if(player!=null) {
                    player.setDataSource(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH + "/" + appInfo.getFileName(file_url));
                    player.prepare();
                    // Playback starts whatever the state before, so the next playClick pauses it.
                    paused=false;
                    play();
                }
            } catch (IllegalArgumentException |SecurityException|IllegalStateException|IOException e) {
                Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The prepared flag decides between preparing file_url in the background and starting the
     * player directly.
     */
    private void playStreaming(){
        if(!prepared){
            streamingTask = new PreparingAudio();
            streamingTask.execute(file_url);
        }

        else{
            play();
        }
    }

    /**
     * A released MediaPlayer can't be reused, so a new one is built with the same looping and
     * stream settings. Its completion listener sets paused to true so the next playClick starts
     * again. After completion, start() plays the clip from its beginning.
     */
    private void stopPlaying() {
        if (player != null) {
            if(player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = new MediaPlayer();
            player.setLooping(false);

            if(appInfo.USING_STREAMING_AUDIO){
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    paused=true;
                    imgPlay.setImageResource(R.drawable.play);
                    imgPlay.setEnabled(true);
                }
            });
        }
    }
    /**
     * Clearing isFirstTime makes later playClick presses resume the player instead of loading
     * file_url again.
     */
    private void play() {
        isFirstTime = false;
        imgPlay.setImageResource(R.drawable.pause);
        player.start();
        finalTime = player.getDuration();
        startTime = player.getCurrentPosition();

        // The seek bar range and listener are set once per clip. Example: a 4200 ms clip gives a
        // maximum of 4200, and progress runs from 0 to 4200.
        if (oneTimeOnly == 0) {
            seekBar.setMax((int) finalTime);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(player!=null) {
                        // Only drags seek the player; progress set by UpdateAudioTime has fromUser
                        // false and doesn't seek back.
                        if(fromUser){
                            player.seekTo(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            oneTimeOnly = 1;
        }

        seekBar.setEnabled(true);
        seekBar.setProgress((int) startTime);
        // Starts polling the position for the seek bar.
        myHandler.postDelayed(UpdateAudioTime, 100);
    }

    /**
     * Reschedules itself every 100 ms while a player exists. onStop removes it, and once onDestroy
     * nulls the player it doesn't post again.
     */
    private Runnable UpdateAudioTime = new Runnable() {
        public void run() {
            if(player!=null) {
                startTime = player.getCurrentPosition();
                seekBar.setProgress((int) startTime);
                myHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Restarts the polling that onStop removed, but only if audio is still playing.
        if (player!= null && player.isPlaying()) {
            seekBar.setProgress((int) startTime);
            myHandler.postDelayed(UpdateAudioTime, 100);
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        seekBar=null;

        // Nulling the player makes UpdateAudioTime and a download that finishes later skip
        // playback.
        if(player!=null) {
            if(player.isPlaying()){
                player.stop();
            }
            player.release();
            player=null;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Only the seek bar updates stop here; the audio itself keeps playing.
        myHandler.removeCallbacks(UpdateAudioTime);
    }
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Unlike stopPlaying, it doesn't stop first and sets no completion listener. It is used after
     * a failed or cancelled stream preparation.
     */
    private void resetPlayer(){
        if(player!=null) {
            player.release();
        }
        player= new MediaPlayer();
        player.setLooping(false);

        if(appInfo.USING_STREAMING_AUDIO){
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Prepares a remote stream off the UI thread, since prepare() blocks until the stream is
     * ready, and shows the dialog meanwhile.
     */
    class PreparingAudio extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            mediaPlayerLoadingBar.show();

        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                // Skips preparing when the dialog was cancelled before the background work
                // started.
                if(!isCancelled()) {
                    player.setDataSource(f_url[0]);
                    player.prepare();
                }
            } catch (Exception e) {
                // A stream that can't be prepared goes to onCancelled, which dismisses the dialog
                // and swaps the player on the UI thread, instead of to onPostExecute.
                this.cancel(false);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        /**
         * The task is cancelled from the dialog's cancel listener, or when the stream can't be
         * prepared. This puts back the pause flag that playClick flipped and gives a fresh player
         * for the next attempt.
         */
        @Override
        protected void onCancelled() {
            mediaPlayerLoadingBar.dismiss();
            prepared=false;
            paused=!paused;
            resetPlayer();
        }

        /**
         * Runs only when the task was not cancelled; the player is prepared, so playback starts at
         * once.
         */
        protected void onPostExecute(String file_url) {
            mediaPlayerLoadingBar.dismiss();
            prepared=true;
            play();
        }
    }

    /**
     * Caches the row's listen button so recycled rows skip findViewById for it.
     */
    private class ContentViewHolder{
        public ImageButton cmdListen;
    }

    /**
     * Builds one row per lesson item with its HTML text, a listen button tagged with the item's
     * URL, and a marker shown when that clip is already cached.
     */
    private class ContentAdapter extends ArrayAdapter<lesson> {

        private ArrayList<lesson> items;

        public ContentAdapter(Context context, int textViewResourceId, ArrayList<lesson> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            lesson o = items.get(position);
            ContentViewHolder holder;

            // The click listener is attached once per inflated view. The tag it reads is rewritten
            // on every bind, so a recycled row plays its current item.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.activity_detail_row, null);

                holder = new ContentViewHolder();
                holder.cmdListen=v.findViewById(R.id.cmdListen);
                holder.cmdListen.setOnClickListener(cmdListenOnClick);

                v.setTag(holder);
            } else {
                holder = (ContentViewHolder) v.getTag();
            }
            if (o != null) {
                TextView bt = v.findViewById(R.id.bottomtext);
                bt.setText(Html.fromHtml(o.content));

                // Both sizes are set on every bind because a recycled view keeps the size of its
                // previous item. Rows with seq -1 get 25sp text, the others 17sp.
                if(o.seq==-1){
                    bt.setTextSize(25.0f);
                }
                else{
                    bt.setTextSize(17.0f);
                }

                holder.cmdListen.setTag(o.AudioURL);
                ImageView imgDownloaded=v.findViewById(R.id.imgDownloaded);

                // Items with a blank AudioURL show neither the listen button nor the cached
                // marker.
                if(o.AudioURL.trim().equals("")) {
                    v.findViewById(R.id.cmdListen).setVisibility(View.GONE);
                    imgDownloaded.setVisibility(View.GONE);
                }
                else{
                    v.findViewById(R.id.cmdListen).setVisibility(View.VISIBLE);
                    imgDownloaded.setVisibility(View.VISIBLE);
                }

                String audioFileName = appInfo.getFileName(o.AudioURL);
                File f=new File(Environment.getExternalStorageDirectory().toString()+"/"+appInfo.EXTERNAL_PATH+"/"+audioFileName);

                // This overrides the visibility set just above, so the marker shows only when a
                // non-blank URL's file exists in the cache.
                if(f.exists() && !o.AudioURL.trim().equals("")){
                    imgDownloaded.setVisibility(View.VISIBLE);
                }
                else{
                    imgDownloaded.setVisibility(View.GONE);
                }
            }
            return v;
        }
    }
    /**
     * Downloads file_url whether or not it is already cached, and plays it when done.
     */
    public void downloadClick(View v){
        progressBar.setVisibility(View.VISIBLE);
        new DownloadFileFromURL().execute(file_url);
    }

    public void favorite_click(View v)
    {
        // The tag "1" means bookmarked. Each press flips the icon, the tag and the stored bookmark
        // for the "Category2ID" extra.
        if(v.getTag().toString().equalsIgnoreCase("1")){
            ((ImageButton)v).setImageResource(R.drawable.infavorite);
            v.setTag("0");
            appInfo.db.bookmark(getIntent().getExtras().getInt("Category2ID"),false);
        }
        else{
            ((ImageButton)v).setImageResource(R.drawable.favorite);
            v.setTag("1");
            appInfo.db.bookmark(getIntent().getExtras().getInt("Category2ID"),true);
        }
    }

    public void goMainClick(View v){
        Intent intent = new Intent(this, Activity_Main.class);
        startActivity(intent);
        // The lesson screen is finished so it leaves the back stack.
        finish();
    }

    private void loadAd() {
        // Look up the container that holds the banner.
        LinearLayout adViewContainer = this.findViewById(R.id.adViewContainer);

        // Create the adView
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        // The banner starts visible and the listener hides it when no ad loads.
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        adView.setVisibility(View.VISIBLE);

        // Add the AdView to the view hierarchy.
        adViewContainer.addView(adView);

        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void returnMain_Click(View v){
        Intent intent=new Intent(this,Activity_Category12.class);
        // The "Category2" extra is passed on under three keys. Unlike goMainClick, this screen
        // stays on the back stack.
        intent.putExtra("KeyBack",getIntent().getExtras().getString("Category2"));
        intent.putExtra("Category2",getIntent().getExtras().getString("Category2"));
        intent.putExtra("Title",getIntent().getExtras().getString("Category2"));
        startActivity(intent);
    }
}
