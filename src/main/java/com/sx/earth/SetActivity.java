/*
 * Lets the user edit wallpaper settings kept in one row (id 0) of the conSet table, then opens the
 * system live wallpaper chooser for TheEarth. onCreate opens the database, creates the table and
 * attaches a listener to each control. It then either restores the controls from the stored row or
 * inserts a row built from the controls' current values. Each listener writes its one column
 * straight away through the shared ContentValues. Both source buttons store imgFrom and then call
 * get().
 */
package com.sx.earth;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends Activity 
{
	private TextView back;
	private Spinner whereItem;
	private List<String> data_list;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Created here and used only for setUpup("on") calls from the spinner and seek bar listeners.
	 */
	private TheEarth theEarth = new TheEarth();
	private EditText updateTime;
	private SeekBar seekSize;
	private TextView tvSize;
	private Button btXrk;
	private Button btFy;
	private SQLiteDatabase db;
	//SQL声明
	private String sql;
	//表名声明
	private String db_name = "earth";
	private String tb_name = "conSet";
	//定义contentvalues
	private ContentValues cv = new ContentValues(5);
	
	class BackClickListener implements View.OnClickListener
	{
		public void onClick(View arg0)
		{
			finish();
		}
	}
	/**
	 * Writes the chosen label to imgWhere. A Spinner also reports its initial selection after
	 * layout, so opening the screen rewrites the stored label once.
	 */
	class WhereItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		public void onItemSelected(AdapterView<?> parent,View view ,int position,long id)
		{
			cv.clear();
			cv.put("imgWhere",(String)whereItem.getItemAtPosition(position));
			// Updates match only id=0, so with an empty table they change nothing; onCreate
			// inserts the row to avoid that.
			db.update(tb_name,cv,"id=0",null);
			theEarth.setUpup("on");
		}
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	}
	class UpdateTimeWatcher implements TextWatcher
	{
		public void afterTextChanged(Editable arg0)
		{
			// Text that is empty, no number above zero, or over nine digits (more than an int
			// safely holds) stores 10, the column default. For example, "0", "-" or "-5" stores
			// 10, and "30" stores 30. Unlike the other listeners, this one never calls setUpup.
			if(arg0.toString().equals(""))
			{
				cv.clear();
				cv.put("time",10);
				db.update(tb_name,cv,"id=0",null);
			}
			else if(arg0.toString().matches("\\d{1,9}") && Integer.parseInt(arg0.toString())>0)
			{
				cv.clear();
				cv.put("time",Integer.valueOf(arg0.toString()));
				db.update(tb_name,cv,"id=0",null);
			}
			else
			{
				cv.clear();
				cv.put("time",10);
				db.update(tb_name,cv,"id=0",null);
			}
		}
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
		{
		}
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3)
		{
		}
	}
	/**
	 * Fires for user drags and also for the setProgress call in onCreate, keeping the label and
	 * the size column in step either way.
	 */
	class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener
	{
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
		{
			tvSize.setText(String.valueOf(progress));
			cv.clear();
			cv.put("size",progress);
			db.update(tb_name,cv,"id=0",null);
			theEarth.setUpup("on");
		}
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}
	}
	/**
	 * Stores image source 0, the same value as from=0 in Tools.getXrkUrl, and then opens the
	 * chooser.
	 */
	class XrkButtonListener implements View.OnClickListener
	{
		public void onClick(View arg0)
		{
			Cursor cs = db.rawQuery("SELECT * FROM " + tb_name,null);
			// With a row present, only imgFrom changes. With an empty table, a full row is
			// inserted from the current widgets so that later id=0 updates have a target.
			if(cs.getCount()!=0)
			{
				cs.close();
				cv.clear();
				cv.put("imgFrom",0);
				db.update(tb_name,cv,"id=0",null);
				get();
			}
			else
			{
				cs.close();
				cv.clear();
				cv.put("id",0);
				cv.put("imgWhere",whereItem.getSelectedItem().toString());
				cv.put("size",seekSize.getProgress());
				cv.put("time",Integer.valueOf(updateTime.getText().toString()));
				cv.put("imgFrom",0);
				db.insert(tb_name,null,cv);
				get();
			}
		}
	}
	/**
	 * Works like XrkButtonListener but stores imgFrom 1, matching from=1 in Tools.getFyUrl.
	 */
	class FyButtonListener implements View.OnClickListener
	{
		public void onClick(View arg0)
		{
			Cursor cs = db.rawQuery("SELECT * FROM " + tb_name,null);
			if(cs.getCount()!=0)
			{
				cs.close();
				cv.clear();
				cv.put("imgFrom",1);
				db.update(tb_name,cv,"id=0",null);
				get();
			}
			else
			{
				cs.close();
				cv.clear();
				cv.put("id",0);
				cv.put("imgWhere",whereItem.getSelectedItem().toString());
				cv.put("size",seekSize.getProgress());
				cv.put("time",Integer.valueOf(updateTime.getText().toString()));
				cv.put("imgFrom",1);
				db.insert(tb_name,null,cv);
				get();
			}
		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
	        
        setContentView(R.layout.set_earth);
        
        //开启数据库
	    db = openOrCreateDatabase(db_name,MODE_PRIVATE,null);
	        
	    //创建数据表
	    sql = "CREATE TABLE IF NOT EXISTS " + tb_name
	    	+ " (id INT(6) default 0,"//id列
	    	+ "imgWhere VARCHAR(32) default '居中',"//视觉居中列
	    	+ "size INT(6) default 50,"//大小列
	    	+ "time INT(6) default 10,"//更新频率列
	    	+ "imgFrom INT(6) default 0)";//图片来源列
	    //执行sql语句
	    db.execSQL(sql);
        
        //关闭按钮
        back = (TextView)findViewById(R.id.setearthTextViewBack);
        back.setOnClickListener(new BackClickListener());
        
        //设置视觉居中
        whereItem = (Spinner)findViewById(R.id.setearthSpinnerWhere);
        // List order fixes spinner positions 0 to 4, which the restore chain below maps stored
        // labels back to.
        data_list = new ArrayList<String>();
        data_list.add("居中");
        data_list.add("左上角");
        data_list.add("右上角");
        data_list.add("左下角");
        data_list.add("右下角");
        arr_adapter = new ArrayAdapter<String>(this,
        	android.R.layout.simple_spinner_item,
			data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        whereItem.setAdapter(arr_adapter);
        // Listeners are attached before the restore below, so restoring values fires them and
        // writes the same values back to the row.
        whereItem.setOnItemSelectedListener(new WhereItemSelectedListener());
        
        //设置更新频率
        updateTime = (EditText)findViewById(R.id.setearthEditTextUpdateTime);
        updateTime.addTextChangedListener(new UpdateTimeWatcher());
        //设置大小seekbar
        seekSize = (SeekBar)findViewById(R.id.setearthSeekBarSize);
        tvSize = (TextView)findViewById(R.id.setearthTextViewSizeNum);
        seekSize.setOnSeekBarChangeListener(new SizeSeekBarListener());
        
        //设置按钮
        btXrk = (Button)findViewById(R.id.setearthButtonXrk);
        btFy = (Button)findViewById(R.id.setearthButtonFy);
        btXrk.setOnClickListener(new XrkButtonListener());
        btFy.setOnClickListener(new FyButtonListener());
        
        //初始化控件
        //检索数据表
        Cursor cursor = db.rawQuery("SELECT * FROM " + tb_name,null);
        // Shows the layout's starting progress. If the restore changes the progress,
        // SizeSeekBarListener updates this label again.
        tvSize.setText(String.valueOf(seekSize.getProgress()));
        if(cursor.getCount()!=0)
        {
        	// Columns are read by index in CREATE TABLE order: 1 is imgWhere, 2 is size and 3 is
        	// time. A stored label outside the five list entries leaves the spinner where it is.
        	cursor.moveToFirst();
            //设置视觉居中
            if(cursor.getString(1).equals("居中"))
            {
            	whereItem.setSelection(0);
            }
            else if(cursor.getString(1).equals("左上角"))
            {
            	whereItem.setSelection(1);
            }
            else if(cursor.getString(1).equals("右上角"))
            {
            	whereItem.setSelection(2);
            }
            else if(cursor.getString(1).equals("左下角"))
            {
            	whereItem.setSelection(3);
            }
            else if(cursor.getString(1).equals("右下角"))
            {
            	whereItem.setSelection(4);
            }
            //设置大小seekbar
            seekSize.setProgress(cursor.getInt(2));
            //设置更新频率
            updateTime.setText(String.valueOf(cursor.getInt(3)));
        }
        else
        {
        	// On first run, stores a row built from the widgets' initial values with imgFrom 0, so
        	// listener updates on id=0 have a row to change.
        	cv.clear();
			cv.put("id",0);
			cv.put("imgWhere",whereItem.getSelectedItem().toString());
			cv.put("size",seekSize.getProgress());
			cv.put("time",Integer.valueOf(updateTime.getText().toString()));
			cv.put("imgFrom",0);
			db.insert(tb_name,null,cv);
        }
        cursor.close();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        db.close();
    }
    /**
     * Asks the system live wallpaper chooser to preselect TheEarth. resolveActivity returns null
     * when no installed activity handles that action. In that case a dialog is shown instead of
     * calling startActivity, which would throw ActivityNotFoundException.
     */
    public void get()
    {
    	Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
    	intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,new ComponentName(this,TheEarth.class));
    	if(intent.resolveActivity(this.getPackageManager())==null)
    	{
    		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    		dialog.setTitle("动态壁纸组件丢失");
    		dialog.setMessage("解决方案：\n   1.如您是小米用户，尝试更新系统\n   2.下载第三方桌面");
    		dialog.setPositiveButton("明白",new DismissDialogListener());
    		dialog.show();
    	}
    	else
    	{
    		startActivity(intent);
    	}
    }
    /**
     * Does nothing. An AlertDialog button closes the dialog by itself, so this only supplies the
     * listener the builder needs.
     */
    class DismissDialogListener implements DialogInterface.OnClickListener
    {
		public void onClick(DialogInterface dialog,int which)
		{
		}
    }
}
