/*
 * Gives the tab groups a shared options menu (player, home, exit), a storage path helper and the
 * exit dialog. Menu visibility follows the player's music id. The home item routes by the "menuId"
 * that screens store in the session bundle. tuichu builds one exit dialog at a time and rebuilds
 * it if one is already held.
 */
package com.lorritro.android;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;

import com.ixvirex.manager.PlayInterface;
import com.ixvirex.manager.PlayInterfaceFactory;
import com.ixvirex.manager.IxvirexSession;
import com.ixvirex.util.CommonUtil;
import com.ixvirex.util.FileFilter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseGroup extends ActivityGroup {
    /**
     * Static, so one map and one counter are shared by every subclass instance.
     */
    protected static Map<String, String> activityNameMap = new HashMap<String, String>();
    protected static int count = 0;
    /**
     * Its bundle is how screens hand markers such as "menuId" and return targets to one another.
     */
    protected IxvirexSession ixvirexSession = IxvirexSession.getInstance();
    protected PlayInterface playInterface = PlayInterfaceFactory.create();
    protected AlertDialog alertDialog;

    /**
     * Context used for navigation and as the exit dialog's owner; Album returns itself.
     */
    protected abstract Context getContext();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // The first two items of the inflated menu are shown only when the player reports a
        // non-empty music id.
        if (playInterface.getMusicid().equals("")) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        } else {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Repeats the check each time the menu opens, since the music id can change after the menu
        // was first created.
        if (playInterface.getMusicid().equals("")) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        } else {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item1:
                // 跳到播放器
                if (!playInterface.getMusicid().equals("")) {
                    GroupIxvirex.toActivity(getContext(), Play.class, "Play", new Bundle(), false);
                }
                break;
            case R.id.item2:
                // 返回首页
                String menuId = (String) ixvirexSession.getBundle().get("menuId");
                // Main is always shown first, then the matching tab shows Stlcd. Album's
                // "main_album" leads to GroupTab2, while null or unknown ids fall back to
                // "main_suggest" and GroupTab1.
                GroupIxvirex.toActivity(getContext(), Main.class, "Main", new Bundle(), false);
                if (menuId != null && menuId.equals("main_more")) {
                    GroupTab3.toActivity(getContext(), Stlcd.class, "Stlcd", new Bundle(), false);
                } else if (menuId != null && menuId.equals("main_album")) {
                    ixvirexSession.getBundle().put("menuId", "main_album");
                    GroupTab2.toActivity(getContext(), Stlcd.class, "Stlcd", new Bundle(), false);
                } else if (menuId != null && menuId.equals("main_download")) {
                    ixvirexSession.getBundle().put("menuId", "main_download");
                    GroupTab4.toActivity(getContext(), Stlcd.class, "Stlcd", new Bundle(), false);
                } else if (menuId != null && menuId.equals("main_mytineer")) {
                    ixvirexSession.getBundle().put("menuId", "main_mytineer");
                    GroupTab5.toActivity(getContext(), Stlcd.class, "Stlcd", new Bundle(), false);
                } else {
                    ixvirexSession.getBundle().put("menuId", "main_suggest");
                    GroupTab1.toActivity(getContext(), Stlcd.class, "Stlcd", new Bundle(), false);
                }
                break;
            case R.id.item3:
                tuichu(getContext());
                break;
        }
        return true;
    }

    /**
     * Returns an app-internal path when external storage is removed, or "/<sd dir name>/ixvirex"
     * plus s when it is mounted. For example, "/picture" with a card named "sdcard" gives
     * "/sdcard/ixvirex/picture". Only the directory's last name is used, not its full path. Any
     * other storage state returns "".
     */
    public String getFilePath(String s) {
        String filePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            filePath = "/data/data/com.ixvirex.android/files" + s;
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdPath = Environment.getExternalStorageDirectory();
            // Only the storage directory's last name is used, so the result is a root-relative
            // path.
            filePath = File.separator + sdPath.getName() + File.separator + "ixvirex" + s;
        }
        return filePath;
    }

    protected void tuichu(final Context context) {
        // A held dialog is cancelled and tuichu is called again; the second call finds alertDialog
        // null and builds a new dialog for the given context.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(context).setTitle("退出程序").setMessage("是否退出程序")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // 清空sd卡内的图片
                            if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_REMOVED)) {
                                String url = "/data/data/com.ixvirex.android/files/picture";
                                CommonUtil.delFolder(url, new FileFilter(null, null));
                            } else {
                                // With storage not removed, only one image file is deleted,
                                // whereas removed storage deletes the whole internal picture
                                // folder.
                                String woyaoting = getFilePath("/picture") + "/woyaoting.jpg";
                                CommonUtil.deleteFile(woyaoting);
                            }

                            // Clears every value stored in the "ixvirex1" preferences.
                            SharedPreferences setting = getSharedPreferences("ixvirex1", MODE_PRIVATE);
                            SharedPreferences.Editor edit = setting.edit();
                            edit.clear();
                            edit.commit();

                            NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            nManager.cancelAll();

                            // The home screen is started before System.exit(0) ends the process.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            System.exit(0);
                        }
                    })
                    .setNeutralButton("隐藏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Hide just goes home without exiting, and clears alertDialog so the
                            // next call builds a new dialog.
                            alertDialog = null;
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_HOME);
                            startActivity(i);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Cancel only forgets the dialog, so the next back press shows a fresh
                            // one.
                            alertDialog = null;
                        }
                    }).create();// 创建对话框
            alertDialog.show();// 显示对话框
        } else {
            alertDialog.cancel();
            alertDialog = null;
            tuichu(context);
        }
    }
}
