/*
 * Handles each button of the book player's control window by reading and changing fields of
 * BookPlayActivity directly. The seek buttons move between sentence marks held in sentenceOffsets
 * in milliseconds, landing 500 ms before a mark, and going back from before the first mark
 * switches to the previous book. Switching books cancels the timers, wraps bookIndex around the
 * active list, resets the play flags, then restarts playback and the page and text timers in that
 * order. Play and pause also acquire and release the activity's wake lock, so it is held only
 * while audio plays.
 */
package com.jalnoza.soundbook;

import android.media.AudioManager;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class PlayerControlClickListener implements View.OnClickListener {
	final BookPlayActivity activity;
	
	PlayerControlClickListener(BookPlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			activity.finish();
			break;
			
		case R.id.btn_silent:
			// The flag and icon change whether or not audioManager is present; only the stream
			// mute call depends on it.
			if (activity.muted) {
				
				if (activity.audioManager != null) {
					activity.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				}
				activity.muted = false;
				activity.controlWindow.silentButton.setImageResource(R.drawable.ic_silent_mode_off); 
			}
			else{
				
				if (activity.audioManager != null) {
					activity.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				}
				activity.muted = true;
				activity.controlWindow.silentButton.setImageResource(R.drawable.ic_silent_mode);
			}
			break;
			
		case R.id.btn_backward:
			if(activity.mediaPlayer != null){

				
				// Three regions: before the first mark goes to the previous book, before 500 ms
				// ahead of the second mark restarts at 0, and later positions jump back through
				// the loop. Once playPos reaches the first mark, sentenceOffsets must hold at
				// least two entries.
				int playPos = activity.mediaPlayer.getCurrentPosition();
				if(playPos < activity.sentenceOffsets[0]){
					
					// previous book
					
					//pause current book
	                activity.stopPlayback();
	                
	                //stop timer
	                if (activity.playTimer != null) {
	                    activity.playTimer.cancel();
	                }
	                if (activity.textTimer != null) {
	                    activity.textTimer.cancel();
	                }
	                activity.playText.setText("");
	                activity.pageText.setText("");
					
	                // display new book
	                if (activity.bookCategory == 0) {
	                    // bookCategory 0 steps through app.bookList and any other value through
	                    // activity.books; an index of -1 wraps to the last book.
	                    activity.bookIndex--;	
	                    if (activity.bookIndex < 0) {
	                    	activity.bookIndex = activity.app.bookList.size()-1;
	                    }
	                    activity.currentBook = activity.app.bookList.get(activity.bookIndex);
	                   
	                    // change play parameters
	                    activity.playing = false;
	                    activity.finished = false;
	                    activity.playPosition = 0;
	                    
	                    // The flags are reset before startPlayback runs, and the page and text
	                    // timers start only after it.
	                    activity.startPlayback();
	                    activity.startPageTimer();
	                    activity.startTextTimer();
	                    
	                    // update play controls
	                    activity.controlWindow.silentButton.setVisibility(View.VISIBLE);
	    				activity.controlWindow.cancelButton.setVisibility(View.GONE);
	                    // Only category 0 shows the silent button, hides cancel and calls
	                    // showReadAlarm.
	                    activity.showReadAlarm();
	                } else {
	                    activity.bookIndex--;
	                    if (activity.bookIndex < 0) {
	                    	activity.bookIndex = activity.books.size()-1;
	                    }
						activity.currentBook = activity.books.get(activity.bookIndex);
						
	                    activity.playing = false;
	                    activity.finished = false;
	                    activity.playPosition = 0;
	                    
	                    activity.startPlayback();
	                    activity.startPageTimer();
	                    activity.startTextTimer();
	                }
	                
	                //update play control button
	                activity.controlWindow.playPauseButton.setImageResource(R.drawable.ic_pause);
	                
	                // Shows the sentence seek buttons and hides the book-step buttons, the same
	                // layout set by btn_prev, btn_next and a restart of a finished book.
	                activity.controlWindow.backwardButton.setVisibility(View.VISIBLE);
    				activity.controlWindow.forwardButton.setVisibility(View.VISIBLE);
    				activity.controlWindow.nextButton.setVisibility(View.GONE);
    				activity.controlWindow.prevButton.setVisibility(View.GONE);
					
				}else if(playPos < activity.sentenceOffsets[1]-500){
					//go to the beginning
					activity.mediaPlayer.seekTo(0);
					activity.playPosition = 0;
				}else{
					//find previous alarm time and seek to it
					//the alarm value is in sentenceOffsets
					for(int i=1; i<activity.sentenceOffsets.length; i++){
						if(playPos < activity.sentenceOffsets[i]-500){
							
							//get last previous alarm
							activity.mediaPlayer.seekTo(activity.sentenceOffsets[i-2]-500);
							activity.playPosition = activity.sentenceOffsets[i-2]-500;
							break;
						}
						else if ( playPos < activity.sentenceOffsets[i]
								&& playPos >= activity.sentenceOffsets[i]-500){
							//within 500ms before next alarm, go to the current alarm
							activity.mediaPlayer.seekTo(activity.sentenceOffsets[i-1]-500);
							// Neither this branch nor the last-mark branch breaks, so later
							// indexes may seek again. With the offsets above and playPos 5700,
							// index 2 seeks to 2500, then index 3 seeks to 2500 again and breaks.
							activity.playPosition = (activity.sentenceOffsets[i-1]-500);
						}
						else if ( playPos >= activity.sentenceOffsets[activity.sentenceOffsets.length-1]-500 ){
							//at or past 500ms before the last alarm
							activity.mediaPlayer.seekTo(activity.sentenceOffsets[activity.sentenceOffsets.length-2]-500);
							// With playPos 9500 this branch matches at every index and leaves the
							// position at offsets[2]-500, which is 5500, half a second before the
							// mark before the last.
							activity.playPosition = (activity.sentenceOffsets[activity.sentenceOffsets.length-2]-500);
						}
					}
				}
			}
			break;
			
		// The same book step as the backward path, but without stopPlayback and without clearing
		// playText and pageText.
		case R.id.btn_prev:
		{
			// previous book
            
            //stop timer
            if (activity.playTimer != null) {
                activity.playTimer.cancel();
            }
            if (activity.textTimer != null) {
                activity.textTimer.cancel();
            }
			
            // display new book
            if (activity.bookCategory == 0) {
                activity.bookIndex--;	
                if (activity.bookIndex < 0) {
                	activity.bookIndex = activity.app.bookList.size()-1;
                }
                activity.currentBook = activity.app.bookList.get(activity.bookIndex);
               
                // change play parameters
                activity.playing = false;
                activity.finished = false;
                activity.playPosition = 0;
                
                activity.startPlayback();
                activity.startPageTimer();
                activity.startTextTimer();
                
                // update play controls
                activity.controlWindow.silentButton.setVisibility(View.VISIBLE);
 				activity.controlWindow.cancelButton.setVisibility(View.GONE);
                activity.showReadAlarm();
            } else {
                activity.bookIndex--;
                if (activity.bookIndex < 0) {
                	activity.bookIndex = activity.books.size()-1;
                }
				activity.currentBook = activity.books.get(activity.bookIndex);
				
                activity.playing = false;
                activity.finished = false;
                activity.playPosition = 0;
                
                activity.startPlayback();
                activity.startPageTimer();
                activity.startTextTimer();
            }
            
            //update play control button
            activity.controlWindow.playPauseButton.setImageResource(R.drawable.ic_pause);
            
            activity.controlWindow.backwardButton.setVisibility(View.VISIBLE);
    		activity.controlWindow.forwardButton.setVisibility(View.VISIBLE);
    		activity.controlWindow.nextButton.setVisibility(View.GONE);
    		activity.controlWindow.prevButton.setVisibility(View.GONE);
		}
			break;
		
		
		case R.id.btn_play_pause:
			// Pausing releases the wake lock and resuming acquires it, keeping the two calls
			// paired. With a null mediaPlayer neither the state nor the icon changes.
			if (activity.playing) {
				
				if (activity.mediaPlayer != null) {
					activity.mediaPlayer.pause();
					
					activity.playing = false;
					activity.controlWindow.playPauseButton.setImageResource(R.drawable.ic_play);
					
					//release CPU
					if(activity.wakeLock != null){
						activity.wakeLock.release();
					}
				}
			}else{
				// A finished book restarts from 0 and gets the seek-button layout back.
				if(activity.finished){
					if(activity.mediaPlayer != null){
	    				activity.mediaPlayer.seekTo(0);
	    				activity.mediaPlayer.start();
	    				activity.playPosition = 0;
	    				
	    				//Lock CPU
						if(activity.wakeLock != null){
							activity.wakeLock.acquire();
						}
						if (activity.handler != null) {
							// Cancels any lockReleaser task still posted on the handler now that
							// playback runs again.
							activity.handler.removeCallbacks(activity.lockReleaser);
		                }
						
						activity.playing = true;
						activity.finished = false;
						
						activity.controlWindow.playPauseButton.setImageResource(R.drawable.ic_pause);
						activity.controlWindow.backwardButton.setVisibility(View.VISIBLE);
    		    		activity.controlWindow.forwardButton.setVisibility(View.VISIBLE);
    		    		activity.controlWindow.nextButton.setVisibility(View.GONE);
    		    		activity.controlWindow.prevButton.setVisibility(View.GONE);
	    			}
					
				}else{
					if (activity.mediaPlayer != null) {
	                    activity.mediaPlayer.start();
	                    
	                    //Lock CPU
						if(activity.wakeLock != null){
							activity.wakeLock.acquire();
						}
	                    activity.playing = true;
	                    
	                    activity.controlWindow.playPauseButton.setImageResource(R.drawable.ic_pause);
	                }
				}
			}
			
			break;
			
		case R.id.btn_forward:
			if(activity.mediaPlayer != null){

				
				// Forward lands 500 ms before the next mark. At or past 500 ms before the last
				// mark, it jumps to 500 ms before the end of the media.
				int totalTime = activity.mediaPlayer.getDuration();
				int curPlayTime = activity.mediaPlayer.getCurrentPosition();
				if(curPlayTime >= activity.sentenceOffsets[activity.sentenceOffsets.length-1]-500){
					//go to end
					activity.mediaPlayer.seekTo(totalTime-500);
					activity.playPosition = totalTime-500;
				}else if(curPlayTime < activity.sentenceOffsets[0]-500 ){
					//go to first alarm
					activity.mediaPlayer.seekTo(activity.sentenceOffsets[0]-500);
					activity.playPosition = activity.sentenceOffsets[0]-500;
				}else{
					//find next alarm
					for(int i=0; i<activity.sentenceOffsets.length; i++){
						
						// With offsets 1000, 3000, 6000, 9000, a position of 4000 matches the
						// first branch at index 1 and seeks to 5500. A position of 5700 matches
						// the waiting branch at index 2 and seeks to offsets[3]-500, which is
						// 8500. At the last index neither condition can hold, so i+1 is never read
						// past the end.
						if(curPlayTime > activity.sentenceOffsets[i]
								&& curPlayTime < activity.sentenceOffsets[i+1]-500){
							activity.mediaPlayer.seekTo(activity.sentenceOffsets[i+1]-500);
							activity.playPosition = activity.sentenceOffsets[i+1]-500;
							break;
						}else if ( curPlayTime < activity.sentenceOffsets[i] &&
								curPlayTime >= activity.sentenceOffsets[i]-500 ){
			    			//if current player time waits for alarm 
			    			activity.mediaPlayer.seekTo(activity.sentenceOffsets[i+1]-500);
							activity.playPosition = activity.sentenceOffsets[i+1]-500;
							break;
						}
					}
				}
			}
			break;
			
		case R.id.btn_next:
			// next book
            
            //stop timer
            if (activity.playTimer != null) {
                activity.playTimer.cancel();
            }
            if (activity.textTimer != null) {
                activity.textTimer.cancel();
            }

            // display new book
            if (activity.bookCategory == 0) {
                activity.bookIndex++;
                // Once bookIndex reaches the list size it wraps to index 0, mirroring the wrap on
                // the way back.
                if (activity.bookIndex == activity.app.bookList.size()) {	
                	activity.bookIndex=0;
                }
                activity.currentBook = activity.app.bookList.get(activity.bookIndex);
               
                // change play parameters
                activity.playing = false;
                activity.finished = false;
                activity.playPosition = 0;
                
                activity.startPlayback();
                activity.startPageTimer();
                activity.startTextTimer();
                
                // update play controls
                activity.controlWindow.silentButton.setVisibility(View.VISIBLE);
 				activity.controlWindow.cancelButton.setVisibility(View.GONE);
                activity.showReadAlarm();
            } else {
                activity.bookIndex++;
                if (activity.bookIndex == activity.books.size()) {	
                	activity.bookIndex=0;
                }
                activity.currentBook = activity.books.get(activity.bookIndex);
                
                activity.playing = false;
                activity.finished = false;
                activity.playPosition = 0;
                
                activity.startPlayback();
                activity.startPageTimer();
                activity.startTextTimer();
            }
    		
        	activity.controlWindow.playPauseButton.setImageResource(R.drawable.ic_pause);
        	
        	activity.controlWindow.backwardButton.setVisibility(View.VISIBLE);
			activity.controlWindow.forwardButton.setVisibility(View.VISIBLE);
			activity.controlWindow.nextButton.setVisibility(View.GONE);
			activity.controlWindow.prevButton.setVisibility(View.GONE);
			break;
			
	        case R.id.btn_brightness:
	            // Cycles brightness modes 0, 1, 2 and back to 0; any other stored value restarts
	            // the cycle at 0.
	            if (activity.brightnessMode == 0) {
	            	activity.setBrightnessMode(1);
	            } else if (activity.brightnessMode == 1) {
	            	activity.setBrightnessMode(2);
	            } else if (activity.brightnessMode == 2) {
	            	activity.setBrightnessMode(0);
	            } else {
	            	activity.setBrightnessMode(0);
	            }
	            break;
			
		}
	}

}
