/*
 * Keeps one shared SQLite database and one table behind a lazily created singleton. open must run
 * first: it builds the helper, gets a writable handle, and stores the table name and key column
 * that every later call uses. insertData, deleteData, fetchAllData, fetchData and updateData all
 * work on that table and use keyid as the row key. Each of them returns 0, false or null while no
 * handle is open. close releases the handle and the helper, so later calls do nothing until open
 * runs again.
 */
package com.ixvirex.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库
 */
public class IxvirexDB {
	/**
	 * The one shared instance; getInstance creates it on the first call and returns the same
	 * object afterwards.
	 */
	private static IxvirexDB ixvirexDB=null;
	private SQLiteDatabase mSQLiteDatabase = null;
    private DatabaseHelper mDatabaseHelper = null;
    private String tablename;
    private String keyid;
    public static IxvirexDB getInstance(){
    	if(ixvirexDB==null){
    		ixvirexDB=new IxvirexDB();
    	}
    	return ixvirexDB;
    }
    private IxvirexDB(){
    }
    
    /**
     * getWritableDatabase runs createsql through onCreate when the database does not exist;
     * tablename and keyid then apply to every later call.
     */
    public void open(Context context,String dbname,int dbversion,String createsql,String tablename,String keyid) throws SQLException{
    	this.mDatabaseHelper = new DatabaseHelper(context,dbname,dbversion,createsql,tablename);
        this.mSQLiteDatabase = this.mDatabaseHelper.getWritableDatabase();
        this.tablename=tablename;
        this.keyid=keyid;
    }
    public void close(){
    	if(this.mSQLiteDatabase!=null){
    		this.mSQLiteDatabase.close();
    		this.mSQLiteDatabase=null;
    	}
    	if(this.mDatabaseHelper!=null){
    		this.mDatabaseHelper.close();
    		this.mDatabaseHelper=null;
    	}
    }
    
    /**
     * Each key[j] is stored with value[j], so value must be at least as long as key. A null or
     * empty key inserts a row with no given columns; keyid is passed as the null-column hack so
     * SQLite can still insert it. Returns the new row id, -1 if SQLite's insert fails, or 0 when
     * no database is open.
     */
    public long insertData(String[] key,String[] value){
    	long ret=0;
    	if(this.mSQLiteDatabase!=null){
    		ContentValues initialValues = new ContentValues();
    		if(key!=null&&key.length>0){
    			int len=key.length;
    			for(int j=0;j<len;j++){
    				initialValues.put(key[j], value[j]);
    			}
    		}
    		ret=this.mSQLiteDatabase.insert(this.tablename, this.keyid, initialValues);
    	}
    	return ret;
    }
    
    /**
     * rowids is a comma-separated id list; each non-comma run becomes one placeholder, so the
     * split array always matches the placeholder count.
     */
    public boolean deleteData(String rowids){
    	if(this.mSQLiteDatabase!=null){
    		// Each id of rowids, for example "3,7,9", is bound to its own placeholder inside IN(...).
    		// The result is true only if at least one row was removed.
    		return this.mSQLiteDatabase.delete(this.tablename,this.keyid+" in("+rowids.replaceAll("[^,]+","?")+")",rowids.split(","))>0;
    	}
    	return false;
    }
    /**
     * All arguments go straight to SQLiteDatabase.query on the stored table; the caller owns and
     * must close the returned cursor.
     */
    public Cursor fetchAllData(String[] column,
    		String selection, String[] selectionArgs, String groupBy,
    		String having, String orderBy,String limit){
    	if(this.mSQLiteDatabase!=null){
            return this.mSQLiteDatabase.query(this.tablename,column,selection,selectionArgs,groupBy,having,orderBy,limit);
    	}
    	return null;
    }
    /**
     * Runs a DISTINCT query for rows whose keyid column equals rowid, bound as a parameter.
     */
    public Cursor fetchData(String[] column,
    		String rowid) throws SQLException {
    	if(this.mSQLiteDatabase!=null){
            return this.mSQLiteDatabase.query(true, this.tablename, column, this.keyid+"=?", new String[]{rowid},
                    null, null, null,null);
    	}
    	return null;
    }
    /**
     * Builds the new values as insertData does and returns true only when at least one row with
     * keyid equal to rowid changed.
     */
    public boolean updateData(String rowid,String[] key,String[] value){
    	boolean flag=false;
    	if(this.mSQLiteDatabase!=null){
    		ContentValues update=new ContentValues();
    		if(key!=null&&key.length>0){
    			int len=key.length;
    			for(int j=0;j<len;j++){
    				update.put(key[j], value[j]);
    			}
    		}
    		flag=this.mSQLiteDatabase.update(this.tablename, update, this.keyid + "=?", new String[]{rowid})>0;
    	}
    	return flag;
    }
    /**
     * Uses only the Context and the file name, so it works whether or not this object has a
     * database open.
     */
    public void deleteDatabase(Context context,String databasename){
    	context.deleteDatabase(databasename);
    }
    /**
     * Holds the create statement and table name so onCreate and onUpgrade can rebuild the table;
     * no cursor factory is passed to the superclass.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper { 
        private String createsql=""; 
        private String tablename;
        DatabaseHelper(Context context,String dbname,int dbversion,String createsql,String tablename) { 
        	super(context, dbname, null, dbversion); 
        	this.createsql=createsql;
        	this.tablename=tablename;
        } 
        @Override 
        public void onCreate(SQLiteDatabase db) { 
        	// execSQL runs a single statement, so createsql must hold exactly one CREATE
        	// statement.
        	db.execSQL(this.createsql); 
        } 

        /**
         * A version change drops the table and reruns the create statement, so existing rows are
         * lost.
         */
        @Override 
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
        	db.execSQL("DROP TABLE IF EXISTS "+this.tablename); 
        	onCreate(db); 
        } 
    } 
}
