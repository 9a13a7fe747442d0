/*
 * Shows a popup with a seek bar that controls the music stream volume. The constructor picks one
 * of two layouts by option. It sets the bar's range from zero to the stream maximum and its
 * position to the current volume. It then attaches a VolumeSeekBarListener that writes each move
 * back to the audio manager.
 */
package com.mivovik.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.mivovik.R;

import java.util.ArrayList;

/**
 * 定义一个显示音量的PopupWindow
 */
public class VolumePopupMenu {
	private PopupWindow popupWindow;
	SeekBar seekBar;
	private ArrayList items;
	AudioManager audioManager;
	private int maxVolume;  //最大音量
	int currentVolume; //当前音量
	private Context context;
	
	public VolumePopupMenu(Context context, int option) {
		this.context = context;
		items = new ArrayList(5);

		View view = null;
		// Option must be 1 or 2; any other value leaves view null, and the next findViewById call
		// throws.
		if (1 == option) {
			view = LayoutInflater.from(context).inflate(R.layout.volumn_menu1, null);
		} else if (2 == option) {
			view = LayoutInflater.from(context).inflate(R.layout.volumn_menu2, null);
		}
		seekBar = (SeekBar) view.findViewById(R.id.volumn_bar);
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		seekBar.setMax(maxVolume);
		currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekBar.setProgress(currentVolume);
		// The listener is added after the initial setProgress, so that first sync does not write
		// the volume back.
		seekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
		
		popupWindow = new PopupWindow(view, 100,
				LayoutParams.WRAP_CONTENT);
		popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.volumn_menu_width), LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * Here option only picks which vertical offset resource is used; for any value other than 1 or
	 * 2, nothing is shown.
	 */
	public void show(View anchor, int option) {
		if(1 == option){ 
			popupWindow.showAsDropDown(anchor, 50, context.getResources().getDimensionPixelSize(R.dimen.volumn_menu_yoff_1));
		}else if(2 == option){
			popupWindow.showAsDropDown(anchor, 50, context.getResources().getDimensionPixelSize(R.dimen.volumn_menu_yoff_2));
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

}
