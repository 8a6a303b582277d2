/*
 * Lists pronunciation entries from the app database, with a search box, per-row listen and lesson
 * buttons, and one shared MediaPlayer driving a seek bar. Each edit of the search text rebuilds
 * the list adapter from a case-insensitive substring filter over the full list. A listen tap
 * stores the row's audio URL in file_url and loads it. In file mode a copy already under the
 * external storage folder plays at once; otherwise DownloadFileFromURL fetches it and plays it
 * when done. In streaming mode PreparingAudio prepares the URL in the background behind a
 * cancelable dialog, while the flags paused, prepared and isFirstTime carry state between
 * playClick, the tasks and play, and a Handler moves the seek bar every 100 ms.
 */
package com.milevel.bak.speakang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.app.Data.pronunciation;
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

	/**
	 * One player, one seek bar and one file_url serve the whole list, so loading any row replaces
	 * whatever clip was playing.
	 */
	public class Activity_Detail_Pronunciation_Filter extends Activity {
		private ListView lstList;
		// Progress Dialog
	    public static final int progress_bar_type = 0; 
	    
		private MediaPlayer player;
		/**
		 * Lesson id read from the tapped row's tag and handed to the lesson screen as an extra.
		 */
		private int pronunciation_id = 0;
		private ImageButton imgPlay;
		/**
		 * URL of the clip the load paths read. onCreate sets it to the first row's URL, and each
		 * listen tap overwrites it; it stays "" when the database returns no rows.
		 */
		private String file_url = "";
		private SeekBar seekBar;

		/**
		 * Positions and durations in milliseconds from the player, kept as doubles and cast to int
		 * for the seek bar.
		 */
		private double startTime = 0;
		private double finalTime = 0;

		private Handler myHandler = new Handler();
		/**
		 * While 0, play sets the seek bar maximum and listener; play then sets it to 1. A listen
		 * tap resets it to 0, so a 90,000 ms clip gets a maximum of 90000.
		 */
		private int oneTimeOnly = 0;
		private TextProgressBar  progressBar;
		private ArrayList<pronunciation> data;
		private EditText txtSearch;
		/**
		 * playClick flips this before acting, so it holds the state after the press. It starts
		 * true, so the first press means play.
		 */
		private boolean paused = true;
		/**
		 * Kept so the loading dialog's cancel listener can cancel the running PreparingAudio.
		 */
		private AsyncTask<String, String, String> streamingTask;
		private ProgressDialog mediaPlayerLoadingBar;
		/**
		 * Set only by PreparingAudio.onPostExecute. While true, playStreaming resumes the current
		 * player instead of preparing the URL again.
		 */
		private boolean prepared = false;
		/**
		 * While true, a play press in file mode loads file_url through loadFirstAudio instead of
		 * resuming the player.
		 */
		private boolean isFirstTime = true;
		private AdView adView;
		/**
		 * File name that appInfo.getFileName derives from file_url, joined to the external storage
		 * folder by the load paths.
		 */
		private String audioFileName;
		/**
		 * Keeps a row's two buttons, so a recycled row skips the lookups and keeps the listeners
		 * it was given when inflated.
		 */
		private class ContentViewHolder {
	        public ImageButton cmdListen;
	        public ImageButton cmdShowlesson;
	    }
		@Override
		protected void onCreate(Bundle savedInstanceState) { 
			super.onCreate(savedInstanceState);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_detail_filter);
			
			appInfo.connectData(this);
			isFirstTime = true;
			
			lstList = findViewById(R.id.lstList);
			progressBar = findViewById(R.id.progressBar1);
			seekBar = findViewById(R.id.seekBar1);
			imgPlay = findViewById(R.id.imgPlay);
			txtSearch = findViewById(R.id.txtSearch);
			
			// The download progress bar stays hidden until a download begins; each load path sets
			// its visibility again.
			progressBar.setVisibility(View.GONE);
			prepared = false;
			progressBar.setMax(100);
			progressBar.setIndeterminate(false);
			// This first player gets no completion listener; only players made by stopPlaying
			// reset the play button when a clip ends.
			player= new MediaPlayer();
			player.setLooping(false);
	        if (appInfo.USING_STREAMING_AUDIO) {
	        	player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        } 
			
			// data holds the full list; filterData builds new lists from it and never changes it.
			data = appInfo.db.get_Pronunciation();
			txtSearch.addTextChangedListener(new TextWatcher() {            
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {          		
	            }
	            
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            }
	            
	            @Override
	            public void afterTextChanged(Editable s) {
	                // filter your list from your input
	                loadData(true);
	            }
	        });       
			
	        loadData(false);	
	        // With an empty list file_url stays "".
	        if (data.size() > 0 ) { 
	        	file_url = data.get(0).AudioURL;
	        }
	        
	        loadAd();
	        mediaPlayerLoadingBar = new ProgressDialog(this);
	        mediaPlayerLoadingBar.setCancelable(true);
	        mediaPlayerLoadingBar.setMessage("Loading Audio. Please wait...");
	        // Cancelling the dialog cancels PreparingAudio, whose onCancelled dismisses it, flips
	        // paused back and swaps the player.
	        mediaPlayerLoadingBar.setOnCancelListener(new OnCancelListener() {
	        	@Override  
	            public void onCancel(DialogInterface dialog) {  
	        		if (streamingTask != null) {
	        			streamingTask.cancel(true);  
	        		}
	            }

			
	        });
		}
		/**
		 * Sets an adapter over the full, unfiltered list.
		 */
		private void loadData (){		
			ContentAdapter adapter = new ContentAdapter(this, R.layout.activity_detail_pronunciation_row, data);
			lstList.setAdapter(adapter);		
		}
		/**
		 * Setting empty text fires afterTextChanged, where filterData returns the full list; the
		 * full list is then set again here.
		 */
		public void clear_click(View v) {		
			txtSearch.setText("");
			loadData(false);
		}
		
		/**
		 * Any exception while filtering or setting the adapter is swallowed, leaving the list as
		 * it was.
		 */
		private void loadData (boolean pFilterRequire){
			try {
				if (pFilterRequire) {
					ArrayList<pronunciation> tmp = filterData (txtSearch.getText().toString());
					ContentAdapter adapter = new ContentAdapter(this, R.layout.activity_detail_pronunciation_row, tmp);
					lstList.setAdapter(adapter);
				} else {
					ContentAdapter adapter = new ContentAdapter(this, R.layout.activity_detail_pronunciation_row, data);
					lstList.setAdapter(adapter);					
				}
			} catch (Exception e) {}
		}
		/**
		 * Keeps its own reference to the list it was built with, since getView reads rows from
		 * items by position.
		 */
		private class ContentAdapter extends ArrayAdapter<pronunciation> {

	        private ArrayList<pronunciation> items;

	        public ContentAdapter(Context context, int textViewResourceId, ArrayList<pronunciation> items) {
	                super(context, textViewResourceId, items);
	                this.items = items;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	                View v = convertView;
	                pronunciation o = items.get(position);
	                ContentViewHolder holder;
	                

	                // A new row is inflated and wired once; a recycled row brings its holder
	                // through the view tag.
	                if (v == null) {
	                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    v = vi.inflate(R.layout.activity_detail_pronunciation_row, null);
	                    holder = new ContentViewHolder();
	                    holder.cmdListen = v.findViewById(R.id.cmdListen);
	                    holder.cmdListen.setOnClickListener(cmdListenOnClick);
	                    holder.cmdShowlesson = v.findViewById(R.id.cmdShowlesson);
	                    holder.cmdShowlesson.setOnClickListener(cmdShowLessonOnClick);
	                    v.setTag(holder);
	                } else {
	                    holder = (ContentViewHolder) v.getTag();
	                }

	                if (o != null) {
	                	TextView bt = v.findViewById(R.id.bottomtext);
						bt.setText(Html.fromHtml(o.pronunciation));
						TextView ct = v.findViewById(R.id.textContent);
						ct.setText(Html.fromHtml(o.content));
						// The tags carry the audio URL and lesson id to the shared click
						// listeners, which read them back with getTag.
						holder.cmdListen.setTag(o.AudioURL);
						holder.cmdShowlesson.setTag(o.pronunciation_id);
						ImageView imgDownloaded = v.findViewById(R.id.imgDownloaded);
	                    // A blank URL hides both the listen button and the downloaded marker.
	                    if (o.AudioURL.trim().equals(""))
	        			{
	                    	v.findViewById(R.id.cmdListen).setVisibility(View.GONE);
	                    	imgDownloaded.setVisibility(View.GONE);
	        			} else {
	        				v.findViewById(R.id.cmdListen).setVisibility(View.VISIBLE);
	        				imgDownloaded.setVisibility(View.VISIBLE);
	        			}
	        			// check file exists
	        			String audioFileName = appInfo.getFileName(o.AudioURL);
	        			// The same folder-plus-name path the load paths use. Since it is checked
	        			// on every getView, the marker appears once a downloaded row is redrawn.
	        			File f = new File(Environment.getExternalStorageDirectory().toString()+"/"+appInfo.EXTERNAL_PATH+"/"+audioFileName);
	        			if (f.exists() && !o.AudioURL.trim().equals(""))
	        			{
	        				imgDownloaded.setVisibility(View.VISIBLE);
	        			} else {
	        				imgDownloaded.setVisibility(View.GONE);
	        			}
	                }

	                return v;
	        }
		}	
		/**
		 * Blank or whitespace-only input returns data itself. Otherwise each entry whose
		 * pronunciation text contains the input, ignoring case, is kept in order, so "TH" keeps
		 * both "think" and "other".
		 */
		private ArrayList<pronunciation> filterData (String pCondition) {
			ArrayList<pronunciation> tmp;
			if (pCondition.trim().isEmpty()){
				tmp = data;
			}else{
				 tmp = new ArrayList<pronunciation>();
				for (pronunciation i : data) {
					if (i.pronunciation.toLowerCase().contains(pCondition.toLowerCase())) {
						tmp.add(i);
					}
				}
			}
			
			return tmp;
		}
		
		private OnClickListener cmdListenOnClick = new OnClickListener(){
		     @Override
		     public void onClick(final View v){
	     		 // Resetting oneTimeOnly makes play size the seek bar to the new clip's duration.
	     		 file_url = v.getTag().toString();
			 	 oneTimeOnly = 0;
	     		 loadAudio();
		     }
		};
		private OnClickListener cmdShowLessonOnClick = new OnClickListener(){
		     @Override
		     public void onClick(final View v){
		    	// The tag was set from the row's pronunciation_id in getView, so it parses back to
		    	// that int.
		    	pronunciation_id = Integer.parseInt(v.getTag().toString());
		    	showLesson();
		     }
		};
		private void showLesson() {
			// The lesson screen receives this screen's extras plus the chosen id.
			Intent intent = new Intent(this, Activity_Detail_Pronunciation_Lesson.class);
			// The lesson's favorite_click and returnMain_Click read this screen's Category2ID and
			// Category2.
			intent.putExtras(getIntent());
			intent.putExtra("pronunciation_id", pronunciation_id);
			startActivity(intent);
		}
		/**
		 * stopPlaying comes first, so the new data source goes to a fresh player and any running
		 * clip stops.
		 */
		private void loadAudio() {
			stopPlaying();			
			seekBar.setEnabled(false);	
			// check file exists
			audioFileName = appInfo.getFileName(file_url);
			File audio = new File(Environment.getExternalStorageDirectory().toString()+"/"+appInfo.EXTERNAL_PATH+"/"+audioFileName);
			if (!appInfo.USING_STREAMING_AUDIO) {
				// The check passes whenever the file exists at the path.
				if(audio.exists() || audio.isFile()){
					progressBar.setVisibility(View.GONE);
					try {
						player.setDataSource(Environment.getExternalStorageDirectory().toString()+"/"+appInfo.EXTERNAL_PATH+"/"+audioFileName);
						player.prepare();
						// Playback starts whatever the state before, so the next playClick pauses it.
						paused = false;
						play();
					} catch (IOException e) {}
				} else {
					// Play is disabled during the download; DownloadFileFromURL re-enables it in
					// onPostExecute or onCancelled.
					progressBar.setVisibility(View.VISIBLE);
					imgPlay.setEnabled(false);
					new DownloadFileFromURL().execute(file_url);
				}	
			} else {				
				progressBar.setVisibility(View.GONE);
				try {
					// Clearing prepared makes playStreaming run PreparingAudio for the new URL
					// instead of resuming the old one.
					prepared = false;
					playStreaming();
				} catch (Exception e) {
					
				}
	        }
		}
		/**
		 * Example: paused starts true, so the first press makes it false and plays. The second
		 * press makes it true and pauses.
		 */
		public void playClick(View v) {
			paused = !paused;
			if (!appInfo.USING_STREAMING_AUDIO) {
				if (!paused) {
					imgPlay.setImageResource(R.drawable.pause);
					// Until a clip has played, a play press loads file_url, which onCreate sets to
					// the first row, because no clip has been given to the player yet. Later
					// presses only resume the current player.
					if (isFirstTime) 	{
						isFirstTime = !isFirstTime;
						loadFirstAudio();
					} else 
						play();
				}
				else {
					imgPlay.setImageResource(R.drawable.play);
					pause();
				}
			} else {
				if (!paused) {
					// The icon changes to pause only when play runs, after PreparingAudio finishes
					// or when prepared is already true.
					playStreaming();
				} else {
					imgPlay.setImageResource(R.drawable.play);
					pause();
				}
			}
			
		}

		/**
		 * Only pauses; the position is kept, so play resumes from it.
		 */
		private void pause() {
			player.pause();
		}
		/**
		 * Like loadAudio, but it leaves paused as playClick set it and does nothing in streaming
		 * mode.
		 */
		private void loadFirstAudio() {
			// check file exists
			audioFileName = appInfo.getFileName(file_url);
			File audio = new File(Environment.getExternalStorageDirectory().toString()+"/"+appInfo.EXTERNAL_PATH+"/"+audioFileName);
			if (!appInfo.USING_STREAMING_AUDIO) {
				// A fresh player is needed here too, since setDataSource is called below.
				stopPlaying();
				if(audio.exists() || audio.isFile()){
					progressBar.setVisibility(View.GONE);
					try {
						player.setDataSource(Environment.getExternalStorageDirectory().toString()+"/"+appInfo.EXTERNAL_PATH+"/"+audioFileName);
						player.prepare();
						play();
					} catch (IOException e) {}
				} else {
					progressBar.setVisibility(View.VISIBLE);
					imgPlay.setEnabled(false);
					new DownloadFileFromURL().execute(file_url);
				}	
			} 
		}
		/**
		 * The first call for a URL prepares it in the background and plays from onPostExecute.
		 * Once prepared is true, later calls resume directly.
		 */
		private void playStreaming() {
			if (!prepared) {
				streamingTask = new PreparingAudio();  
	    		streamingTask.execute(file_url);
			} else 
				play();
    	}
		/**
		 * Releases the old MediaPlayer and swaps in a fresh one instead of reusing it, because
		 * setDataSource only succeeds on a player that has not yet been given a source. Every load
		 * path (loadAudio, loadFirstAudio) calls this before setDataSource.
		 */
		private void stopPlaying() {
			if (player != null){
				if (player.isPlaying())
					player.stop();
				player.release();
		        player = new MediaPlayer();
		        player.setLooping(false);
		        if (appInfo.USING_STREAMING_AUDIO) {
		        	player.setAudioStreamType(AudioManager.STREAM_MUSIC); 
		        } 
		        player.setOnCompletionListener(new OnCompletionListener() {
	                @Override
	                public void onCompletion(MediaPlayer mp) {
	                    paused = true;
	                    imgPlay.setImageResource(R.drawable.play);
	                    imgPlay.setEnabled(true);
	                }
	            });
			}
		}
		private void play() {
			// Cleared here, so every later file-mode play press resumes instead of reloading.
			isFirstTime = false;
			imgPlay.setImageResource(R.drawable.pause);
			player.start();
	        finalTime = player.getDuration();

	        startTime = player.getCurrentPosition();

	        if (oneTimeOnly == 0) {
	            seekBar.setMax((int) finalTime);
	            // Only drags by the user seek the player. The periodic setProgress calls pass
	            // fromUser false, so they don't seek.
	            seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {				
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						if (player != null && fromUser) {
							player.seekTo(progress);
						}						
					}
				});
	            oneTimeOnly = 1;
	        }

	        seekBar.setEnabled(true);
	        seekBar.setProgress((int) startTime);

	        // Starts the 100 ms loop that moves the seek bar with playback.
	        myHandler.postDelayed(UpdateAudioTime, 100);
		}
		/**
		 * Swaps in a fresh player without stopping it first and without a completion listener. It
		 * is used when a stream failed to prepare or was cancelled.
		 */
		private void resetPlayer() {
			if (player != null)
				player.release();
			player = new MediaPlayer();
			player.setLooping(false);
	        if (appInfo.USING_STREAMING_AUDIO) {
	        	player.setAudioStreamType(AudioManager.STREAM_MUSIC); 
	        } 
		}
		/**
		 * Reposts itself every 100 ms while a player exists. onStop removes it, and onDestroy
		 * nulls the player, which ends the loop.
		 */
		private Runnable UpdateAudioTime = new Runnable() {

	        public void run() {
	        	if (player != null) {
		            startTime = player.getCurrentPosition();

		            seekBar.setProgress((int) startTime);

		            myHandler.postDelayed(this, 100);
	        	}
	        }
	    };
	    
	    public void onResume() {
	        super.onResume();
	        if (null != adView)
				adView.resume();
			// The loop removed in onStop restarts on resume only if a clip is still playing.
			if (player != null) {
				if (player.isPlaying()) {
					seekBar.setProgress((int) startTime);
	        		myHandler.postDelayed(UpdateAudioTime, 100);
				}
			}
	    }
	    
	    protected void onDestroy() { 
	    	if (null != adView)
				adView.destroy();
	    	super.onDestroy();
	    	seekBar = null;
	    	if (player != null) {
	    		if (player.isPlaying())
					player.stop();
				player.release();
				// With player null, a download finishing after this skips playback, and
				// UpdateAudioTime stops reposting.
				player = null;
	    	}
	    }
	    protected void onStop() {
	    	super.onStop();
	    	// Stops seek bar updates while the screen is not visible; onResume restarts them.
	    	myHandler.removeCallbacks(UpdateAudioTime);
	    }
	    public void onPause() {
	        if (null != adView)
				adView.pause();
	        super.onPause();
	    }
	    
	    /**
	     * Runs with the URL current at execute time and returns it, so the finished file and the
	     * URL it plays from always match.
	     */
	    class DownloadFileFromURL extends AsyncTask<String, String, String> {
	    	 /**
	         * Before starting background thread
	         * Disable the player controls and notify the user
	         * */
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            seekBar.setEnabled(false);	
				// Returns the current player to its idle state, so onPostExecute can give it the
				// downloaded file.
				player.reset();
				imgPlay.setEnabled(false);
	            Toast.makeText(getApplicationContext(), "Please wait for downloading audio file...", Toast.LENGTH_LONG).show();
	        }
	 
	        /**
	         * Downloading file in background thread
	         * */
	        @Override
	        protected String doInBackground(String... f_url) {
	            int count;
	            InputStream input = null;
	            OutputStream output = null;
	            // Kept local to this task. The URL is returned, so that onPostExecute plays the
	            // file written here even when another row was tapped meanwhile.
	            String audioFileName = appInfo.getFileName(f_url[0]);
	            try {
	                URL url = new URL(f_url[0]);
	                URLConnection connection = url.openConnection();
	                connection.connect();
	                // this will be useful so that you can show a tipical 0-100% progress bar
	                int lengthOfFile = connection.getContentLength();
	 
	                // download the file
	                input = new BufferedInputStream(url.openStream(), 8192);
	                // The file goes to the same folder-plus-name path the rows and load paths
	                // check for a cached copy.
	                output = new FileOutputStream(Environment.getExternalStorageDirectory().toString()+"/"+appInfo.EXTERNAL_PATH+"/"+audioFileName);
	 
	                byte data[] = new byte[1024];

	                long total = 0;
	 
	                while ((count = input.read(data)) != -1) {
	                    // total is a long, so total*100 can't overflow. Example: 512,000 of
	                    // 2,048,000 bytes publishes 25, "512000" and "2048000".
	                    total += count;
	                    // publishing the progress....
	                    // After this onProgressUpdate will be called
	                    publishProgress(""+(int)((total*100)/lengthOfFile), ""+total, ""+lengthOfFile);
	 
	                    // writing data to file
	                    output.write(data, 0, count);
	                }
	 
	                // flushing output
	                output.flush();
	 
	                // closing streams
	                output.close();
	                input.close();
	 
	            } catch (Exception e) {
	            	// The streams are closed, and a copy that stopped partway is deleted so that it
	            	// is never taken for a cached clip.
	            	try {
	            		if (output != null) {
	            			new File(Environment.getExternalStorageDirectory().toString()+"/"+appInfo.EXTERNAL_PATH+"/"+audioFileName).delete();
	            			output.close();
	            		}
	            		if (input != null)
	            			input.close();
	            	} catch (IOException x) {}
	            	// Cancelling from the background makes AsyncTask call onCancelled instead of
	            	// onPostExecute.
	            	this.cancel(false);
	                
	            }
	            // Returned for onPostExecute, which runs only when the task was not cancelled.
	            return f_url[0];
	        }
	 
	        /**
	         * Updating progress bar
	         * */
	        protected void onProgressUpdate(String... progress) {
	            // setting progress percentage
	        	progressBar.setProgress(Integer.parseInt(progress[0]));
	        	// The text shows bytes received against the reported total length.
	        	progressBar.setText(progress[1]+" / "+ progress[2]);
	        }
	        /**
	         * Re-enables play, so the user can tap listen again to retry.
	         */
	        protected void onCancelled(){
	        	progressBar.setVisibility(View.GONE);
	        	imgPlay.setEnabled(true);
	            Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
	        }
	        /**
	         * After completing background task
	         * Hide the progress bar and start playback
	         * **/
	        @Override
	        protected void onPostExecute(String file_url) {
	            // hide the progress bar after the file was downloaded
	        	progressBar.setVisibility(View.GONE);
	        	// Play is re-enabled before the playback attempt, so a failed prepare still leaves
	        	// the button usable.
	        	imgPlay.setEnabled(true);
	        	Toast.makeText(getApplicationContext(), "Audio Downloaded. Now let's get started.", Toast.LENGTH_LONG).show();
	            try {
	            	// A screen destroyed during the download has no player left, and nothing plays.
	            	if (player != null)	{
	            		// The path is rebuilt from the returned URL, not from the shared
	            		// audioFileName field.
	            		player.setDataSource(Environment.getExternalStorageDirectory().toString()+"/"+appInfo.EXTERNAL_PATH+"/"+appInfo.getFileName(file_url));
		            	player.prepare();
		            	// Playback starts whatever the state before, so the next playClick pauses it.
		            	paused = false;
		    			play();
	            	}
				} catch (IllegalArgumentException | SecurityException
						| IllegalStateException | IOException e) {
					 // The same message covers a failed setDataSource or prepare of the downloaded
					 // file.
					 Toast.makeText(getApplicationContext(), "Audio Download Error! Please try again.", Toast.LENGTH_LONG).show();
				}
	        }
		}
	    
	    /**
	     * Prepares a remote URL on the shared player off the UI thread. Completion plays it, and
	     * cancellation or failure resets it.
	     */
	    class PreparingAudio extends AsyncTask<String, String, String> {
	    	/**
	         * Before starting background thread
	         * Show Progress Bar Dialog
	         * */
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute(); 
	            // The dialog is cancelable, and its cancel listener cancels this task.
	            mediaPlayerLoadingBar.show();
	        }
	 
	        @Override
	        protected String doInBackground(String... f_url) {	            
	            try {	            	
	            	// A task cancelled before it starts skips giving the player a source.
	            	if (!isCancelled()) {
	            		 // prepare blocks until the stream is ready, which is why it runs here,
	            		 // off the UI thread.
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
	 
	        protected void onProgressUpdate(String... progress) {
	        	
	        }
	        /**
	         * Runs when the loading dialog is cancelled or the stream can't be prepared. paused is
	         * flipped back, undoing the toggle made by the playClick that started streaming, and a
	         * new player replaces the half-prepared one.
	         */
	        protected void onCancelled(){  
	            mediaPlayerLoadingBar.dismiss();  
	            // Clearing prepared makes the next play press start a fresh PreparingAudio on the
	            // replacement player.
	            prepared = false;
	        	paused = !paused;	        	
	            resetPlayer();  
	        }
	        
	        @Override
	        protected void onPostExecute(String file_url) {
	            // dismiss the dialog once got all details
	        	mediaPlayerLoadingBar.dismiss();
	        	// Marks the player ready, so later play presses resume it without preparing again.
	        	prepared=true;
	        	play();
	        }
		}
	    
		/**
		 * Downloads the current file_url whether or not a copy exists. onPreExecute resets the
		 * player, and onPostExecute plays the result.
		 */
		public void downloadClick(View v){
			progressBar.setVisibility(View.VISIBLE);			
			new DownloadFileFromURL().execute(file_url);
		}
		
		/**
		 * The tag "1" means bookmarked. Each press flips the tag and icon, then stores the new
		 * state for this screen's Category2ID extra.
		 */
		public void favorite_click(View v){
			if (v.getTag().toString().equalsIgnoreCase("1")){
				((ImageButton) v).setImageResource(R.drawable.infavorite);
				v.setTag("0"); 
				appInfo.db.bookmark(getIntent().getExtras().getInt("Category2ID"), false);
			}else {
				((ImageButton) v).setImageResource(R.drawable.favorite);
				v.setTag("1");
				appInfo.db.bookmark(getIntent().getExtras().getInt("Category2ID"), true);
			}
		}
		
		/**
		 * finish removes this screen, so back from the main screen does not return here.
		 */
		public void goMainClick(View v){
			Intent intent = new Intent(this, Activity_Main.class);
			startActivity(intent);
			finish();
		}
		/**
		 * Builds a banner in code and adds it to the container. The listener shows it on load and
		 * hides it on failure.
		 */
		private void loadAd() {
	        /*********** Load Ads in the Activity ******************/
	        LinearLayout adViewContainer = findViewById(R.id.adViewContainer);

	        
	    	// Create an ad.
	        adView = new AdView(this);
	        adView.setAdSize(AdSize.BANNER);
	        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	     
	        adView.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	            	adView.setVisibility(View.VISIBLE);	                
	            }
	            
	            @Override
	            public void onAdFailedToLoad(int errorCode) {
	                // Don't forget to set the ad's visibility back to gone if an ad load fails.
	            	adView.setVisibility(View.GONE);
	            }
	        }); 
	        // The banner is visible before its first load result; onAdFailedToLoad hides it again.
	        adView.setVisibility(View.VISIBLE);
	        adViewContainer.addView(adView);

	        // Initiate a generic request to load it with an ad.
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
	    } 
		/**
		 * The Category2 extra received by this screen is passed on as KeyBack, Category2 and
		 * Title.
		 */
		public void returnMain_Click(View v) {
	    	Intent intent = new Intent(this, Activity_Category12.class);
	    	intent.putExtra("KeyBack",getIntent().getExtras().getString("Category2"));
	        intent.putExtra("Category2",getIntent().getExtras().getString("Category2"));
	        intent.putExtra("Title", getIntent().getExtras().getString("Category2"));
	        startActivity(intent);
	    }
	}
