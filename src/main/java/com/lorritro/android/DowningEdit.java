/*
 * Shows the status-"2" tracks with a checkbox per row and deletes the checked ones from the
 * database. A row tap toggles its checkbox and records the state in isSelected by position. The
 * delete button joins the tId of every selected row into a comma-separated string for deleteDown.
 * On success it finishes the Download activity and the DownloadEdit entry and opens Main. Back
 * also goes to Main.
 */
package com.lorritro.android;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvirex.vo.MusicVO;

import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused"})
public class DowningEdit extends BaseActivity {
	
	private String ids = "";
	
	@Override
	protected Context getContext() {
		return this;
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_edit);
		
		toDowningEdit();
	}
	
	private void toDowningEdit(){
		ListView listView = (ListView) findViewById(R.id.download_edit_listview1);
		List<MusicVO> musicvoList = ixvirexDBManager.getDownList(this,"2"); //正在下载
		
		if(musicvoList != null){
			
			// The delete button is wired only when at least one track is listed.
			if(musicvoList.size() > 0){
				RelativeLayout imageb1 = (RelativeLayout) findViewById(R.id.download_edit_rl2);
				
				imageb1.setOnClickListener(new View.OnClickListener() {
				@Override
					public void onClick(View v) {
						// Reset on every press so ids from earlier presses do not pile up.
						ids = "";
						Boolean f = false;
						int num = listItem.size();
					    for(int i=0;i<num;i++){
					    	if (isSelected.get(i)) {
					    		f = true;
								Map<String, String> map = listItem.get(i);
								ids += map.get("tId")+",";
							}
					    }
					    
					    if(f){
					        // Appending "]" and then removing ",]" trims the trailing comma; for
					        // example, "7,9," becomes "7,9,]" and then "7,9".
					        ids += "]";
							ids = ids.replace(",]", "");
							
							if(ixvirexDBManager.deleteDown(DowningEdit.this,ids)){
								GroupTab4.finishActivity("Download");
								
								init();
								GroupIxvirex.toActivity(DowningEdit.this,Main.class,"Main",new Bundle(),false);
								
								GroupIxvirex.finishActivity("DownloadEdit");
								Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
							}
					    }else{
							Toast.makeText(getApplicationContext(), "亲,请选择一条记录哦!", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
			setSuggestData(musicvoList, true);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// The row tag holds the row's views, and index 3 is the checkbox that matches
					// the fourth mapped key, "check".
					CheckBox cb = (CheckBox) ((View[]) view.getTag())[3];
					cb.toggle();
					isSelected.put(position, cb.isChecked());
				}
			});
			
			ladapter = new ListenedAdapter(this,listItem, 
					R.layout.download_edit_list,
					new String[] { "tPic","tTitle","remark","check"}, 
					new int[] { R.id.download_edit_list_image1,R.id.download_edit_list_text1,R.id.download_edit_list_text2,R.id.download_edit_list_checkbox1 }
			);
			
			listView.setAdapter(ladapter);
		}else{
			return;
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean flag = true;
		
		switch (keyCode) {
		// Back is consumed here and returns true without reaching the superclass; other keys go to
		// the superclass.
		case KeyEvent.KEYCODE_BACK:
			init();
			GroupIxvirex.toActivity(DowningEdit.this,Main.class,"Main",new Bundle(),false);
		break;
		default:
			flag=super.onKeyDown(keyCode, event); 
		break;
		}
		return flag;
	}
	
}
