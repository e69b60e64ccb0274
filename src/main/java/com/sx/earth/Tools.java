/*
 * Holds fixed server endpoint strings, each built from one base string, and offers helpers that
 * show a short toast or a one-button alert dialog.
 */
package com.sx.earth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class Tools
{
	private String mainUrl = "http://api.wallpaper.example/Earth/";
	/**
	 * The from query value, 0 or 1, matches the imgFrom values that SetActivity's two source
	 * buttons store.
	 */
	private String xrkImgUrl = mainUrl + "getImg.php?from=0";
	private String fyImgUrl = mainUrl + "getImg.php?from=1";
	private String noticeUrl = mainUrl + "getNotice.php";
	public String getXrkUrl()
	{
		return xrkImgUrl;
	}
	public String getFyUrl()
	{
		return fyImgUrl;
	}
	public String getNoticeUrl()
	{
		return noticeUrl;
	}
	public String getMainUrl()
	{
		return mainUrl;
	}
	public void toast(Context context,String toast)
	{
		Toast.makeText(context,toast,Toast.LENGTH_SHORT).show();
	}
	public void dialog(Context context,String title,String message,String text)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(text,new DialogButtonListener());
		dialog.show();
	}
	/**
	 * Empty handler, because the dialog closes on its own when its button is pressed.
	 */
	class DialogButtonListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog,int which)
		{
		}
	}
}
