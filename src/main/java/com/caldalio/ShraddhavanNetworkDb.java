/*
 * Keeps a local SQLite store of three things: image directory paths keyed by image name, help
 * screen ids that have already been shown, and received notifications. Notifications are saved
 * with their shown flag at 0, counted while that flag stays 0, and then either marked shown (set
 * to 1) or deleted, by row id or by friend user id. Each method opens its own database handle from
 * the helper and returns a plain value, with a default result when nothing is found or an
 * SQLException is caught.
 */
package com.caldalio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class ShraddhavanNetworkDb extends SQLiteOpenHelper {
    public ShraddhavanNetworkDb(Context context){
		// Schema version 1; the helper calls onCreate only when the database file does not exist
		// yet.
		super(context, DATABASE_NAME, null, 1);
		
	}

	private static final String DATABASE_NAME = "ShraddhavanNetwork.db";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// id_img_name is the primary key, so each image name can hold only one path and a second
		// insert for the same name fails.
		db.execSQL(
				"create table images_dir " +
						"(id_img_name text primary key ,dir_path text)"
				);
        // helpshown has no key, so the same help id can be stored more than once; getHelpShown
        // only checks whether any row exists.
        db.execSQL(
                "create table helpshown " +
                        "(helpid integer)"
        );

		// New notifications rely on the notification_shown default of 0, which makes them count as
		// unshown until an update sets the flag to 1.
		db.execSQL(
				"CREATE TABLE `trans_notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `photoUrl` TEXT " +
						",`strfrienduserId` TEXT DEFAULT '',`userId` TEXT DEFAULT '',`status` TEXT DEFAULT '',`notificationMessage` TEXT DEFAULT '',`postId` TEXT DEFAULT '',`notificationType` TEXT DEFAULT '',`displayName` TEXT DEFAULT '',`notification_shown` INTEGER DEFAULT 0) "
		);
		
		
		
		
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	
	
	/**
	 * Returns the stored directory path for the name, or "" when no row matches, so callers must
	 * treat "" as not found.
	 */
	public String getImagePath(String image_name){
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor cs=db.rawQuery("select dir_path from images_dir where id_img_name=?", new String[]{String.valueOf(image_name)});
		String img_path="";
				
		cs.moveToFirst();
		if(cs.getCount()>0){
		
			img_path=cs.getString(0);
			
		}
		if(cs!=null)
			cs.close();
		return img_path;
	}
	
	
	/**
	 * Returns false when the insert fails, for example when a path is already stored for the same
	 * image name: insertOrThrow raises an SQLException, which is logged here and not rethrown.
	 */
	public  boolean setImagePath(String image_name,String image_path)
	{
		boolean isSuccess = false;
		try	{
			SQLiteDatabase db=this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			
			contentValues.put("id_img_name", image_name);
			contentValues.put("dir_path", image_path);
			
			long iResultSet = db.insertOrThrow("images_dir",null, contentValues);
			
			if (iResultSet != -1){						
				isSuccess = true;
				Log.e("DataBase","Post Successfully");
			}
			
		}catch(SQLException e){					
			Log.e("DataBase", e.getMessage());
		}
			
		return isSuccess;
	}

    /**
     * Records that a help item was shown; getHelpShown later reports true for this id.
     */
    public boolean insertHelpShown(int iHelpId) {
        boolean isSuccess = false;
        try	{
            SQLiteDatabase db=this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("helpid", iHelpId);
            long iResultSet = db.insertOrThrow("helpshown",null, contentValues);
            if (iResultSet != -1){
                isSuccess = true;
                Log.e("DataBase","Post Successfully");
            }
        }catch(SQLException e){
            Log.e("DataBase", e.getMessage());
        }
        return isSuccess;
    }

    /**
     * True when at least one helpshown row has this id, false otherwise.
     */
    public boolean getHelpShown(int iHelpId){
        boolean isSuccess = false;
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cs=db.rawQuery("select helpid from helpshown where helpid = " + iHelpId, null);

        cs.moveToFirst();
        if(cs.getCount()>0){
            isSuccess = true;
        }
        if(cs!=null)
            cs.close();
        return isSuccess;
    }




	
	/**
	 * Saves one received notification; notification_shown is not set here, so the column default
	 * of 0 marks the row as unshown.
	 */
	public boolean insertNotificationShown(String strphotolurl, String strfrienduserId,String struserId,String strstatus, String strnotificationMessage, String strpostId,String strnotificationType,String strdisplayName) {
		boolean isSuccess = false;
		try	{
			SQLiteDatabase db=this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("photoUrl", strphotolurl);
			contentValues.put("strfrienduserId", strfrienduserId);
			contentValues.put("userId", struserId);
			contentValues.put("status", strstatus);
			contentValues.put("notificationMessage", strnotificationMessage);
			contentValues.put("postId", strpostId);
			contentValues.put("notificationType", strnotificationType);
			contentValues.put("displayName", strdisplayName);

			
	
			long iResultSet = db.insertOrThrow("trans_notification",null, contentValues);
			if (iResultSet != -1){						
				isSuccess = true;
				Log.e("DataBase","Post Successfully");
			}
			
		}catch(SQLException e){					
			Log.e("DataBase", e.getMessage());
		}
			
		return isSuccess;
	}
	
	
	
	/**
	 * Appends the NEW_FRIEND_REQUEST rows to the caller's list without clearing it, newest first
	 * because ids grow with each insert and are read in descending order. Returns true only if at
	 * least one row was added.
	 */
	public boolean get_notificationsfriendreq(ArrayList<NotificationDataJSON> lstnotifications) {
		boolean bResult = false;
		Cursor 	cs = null; 
		SQLiteDatabase db=this.getReadableDatabase();

		try {
			cs=db.rawQuery("select id "+
							", photoUrl" +
							", strfrienduserId"+
							", userId" +
							", status"+
							", notificationMessage"+
							", postId"+
							", notificationType"+
							", displayName from trans_notification where notificationType = 'NEW_FRIEND_REQUEST'  order by id desc", null);
			cs.moveToFirst();
			int iCount = 0;
			int iCountChecl	= cs.getCount();
			iCount = cs.getCount();
			if(iCount > 0){
				while(cs.isAfterLast() == false) {
					// Cursor columns 0 to 8 follow the select list, so the constructor receives
					// id, photoUrl, strfrienduserId, userId, status, notificationMessage, postId,
					// notificationType and displayName in that order.
					NotificationDataJSON model = new  NotificationDataJSON(
							cs.getInt(0), 
							cs.getString(1), cs.getString(2),cs.getString(3),cs.getString(4),cs.getString(5), cs.getString(6), cs.getString(7),cs.getString(8));
					lstnotifications.add(model);
					cs.moveToNext();
					bResult = true;
				}
			}
		} catch (SQLException e) {
			String strEr = e.getMessage();
		}
		finally {
			if (cs != null){
				cs.close();
			}
		}
		return bResult;
	}

	/**
	 * Same as get_notificationsfriendreq but with no type filter, so every stored notification is
	 * appended, newest first.
	 */
	public boolean get_notifications(ArrayList<NotificationDataJSON> lstnotifications) {
		boolean bResult = false;
		Cursor 	cs = null;
		SQLiteDatabase db=this.getReadableDatabase();

		try {
			cs=db.rawQuery("select id "+
					", photoUrl" +
					", strfrienduserId"+
					", userId" +
					", status"+
					", notificationMessage"+
					", postId"+
					", notificationType"+
					", displayName from trans_notification order by id desc", null);
			cs.moveToFirst();
			int iCount = 0;
			int iCountChecl	= cs.getCount();
			iCount = cs.getCount();
			if(iCount > 0){
				while(cs.isAfterLast() == false) {
					NotificationDataJSON model = new  NotificationDataJSON(
							cs.getInt(0),
							cs.getString(1), cs.getString(2),cs.getString(3),cs.getString(4),cs.getString(5), cs.getString(6), cs.getString(7),cs.getString(8));
					lstnotifications.add(model);
					cs.moveToNext();
					bResult = true;
				}
			}
		} catch (SQLException e) {
			String strEr = e.getMessage();
		}
		finally {
			if (cs != null){
				cs.close();
			}
		}
		return bResult;
	}
	
	
	/**
	 * count(*) always returns exactly one row, so the result is the number of unshown friend
	 * requests, or 0 if the query throws. For example, three friend-request rows where one is
	 * marked shown give 2.
	 */
	public int get_notificationscountfriendreq() {
		
		int iCannelCount = 0;
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor cs2 = null;
		try{
				
			cs2 = db.rawQuery("select count(*) from trans_notification where notification_shown=0 and notificationType = 'NEW_FRIEND_REQUEST'", null);
			cs2.moveToFirst();
			
			int icnt = cs2.getCount();
			icnt = cs2.getCount();
			if(cs2.getCount()>0)
			
			{
				
				iCannelCount = cs2.getInt(0);
				
			}
			}catch(SQLException er){
				
				String strEr = er.getMessage();
				
				}
		finally{
			if(cs2 != null)
				cs2.close();
			}
		return iCannelCount;
		
		
	}

	/**
	 * Counts unshown notifications of every type; it drops after update_NotificationShown marks a
	 * row or after a row is deleted.
	 */
	public int get_notificationscount() {

		int iCannelCount = 0;
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor cs2 = null;
		try{

			cs2 = db.rawQuery("select count(*) from trans_notification where notification_shown=0 ", null);
			cs2.moveToFirst();

			int icnt = cs2.getCount();
			icnt = cs2.getCount();
			if(cs2.getCount()>0)

			{

				iCannelCount = cs2.getInt(0);

			}
		}catch(SQLException er){

			String strEr = er.getMessage();

		}
		finally{
			if(cs2 != null)
				cs2.close();
		}
		return iCannelCount;


	}
	
	
	
	/**
	 * Reads the flag of the first row for that friend user id. Several rows can match, and the
	 * result is 0 both when that row is unshown and when no row exists.
	 */
	public int is_notification_shown(String strfuserid) {
		Cursor cs2 = null;
		int iDisplay = 0;
		SQLiteDatabase db=this.getReadableDatabase();
		try {
			cs2 = db.rawQuery("select notification_shown from trans_notification where strfrienduserId=?", new String[]{String.valueOf(strfuserid)});
			cs2.moveToFirst();
			int icount = cs2.getCount();
			if(cs2.getCount()>0)
			{
				iDisplay = cs2.getInt(0);
			}
		} catch (SQLException er) {
			String strErr  = er.getMessage();
		}
		finally{
			if (cs2 != null)
				cs2.close();
		}
		return iDisplay;
	}
	
	/**
	 * Returns 1 if the row with this id is marked shown, otherwise 0, including when the id is not
	 * present.
	 */
	public int is_notification_shown(int id) {
		Cursor cs2 = null;
		int iDisplay = 0;
		SQLiteDatabase db=this.getReadableDatabase();
		try {
			cs2 = db.rawQuery("select notification_shown from trans_notification where id="+id, null);
			cs2.moveToFirst();
			int icount = cs2.getCount();
			if(cs2.getCount()>0)
			{
				iDisplay = cs2.getInt(0);
			}
		} catch (SQLException er) {
			String strErr  = er.getMessage();
		}
		finally{
			if (cs2 != null)
				cs2.close();
		}
		return iDisplay;
	}
	
	/**
	 * Removes the notification row with this id. The result is true whenever no exception is
	 * thrown, even when no row matched, since delete returns the number of removed rows.
	 */
	public boolean deleteNotification(int id) {
		boolean isSuccess = false;
		try	{
			SQLiteDatabase db=this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("notification_shown", 1);
			int iResultSet = db.delete("trans_notification", "id="+id, null);
			if (iResultSet != -1){						
				isSuccess = true;
				Log.d("DataBase","Updated Successfully");
			}
			
		}catch(SQLException e){					
			Log.e("DataBase", e.getMessage());
		}
			
		return isSuccess;	
	}
	
	/**
	 * Removes every notification from this friend user id, whatever its type.
	 */
	public boolean deleteNotification(String strfrienduserid) {
		boolean isSuccess = false;
		try	{
			SQLiteDatabase db=this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("notification_shown", 1);
			int iResultSet = db.delete("trans_notification", "strfrienduserId=?", new String[]{String.valueOf(strfrienduserid)});
			if (iResultSet != -1){						
				isSuccess = true;
				Log.d("DataBase","Updated Successfully");
			}
			
		}catch(SQLException e){					
			Log.e("DataBase", e.getMessage());
		}
			
		return isSuccess;	
	}
	
	/**
	 * Sets notification_shown to 1 for the row with this id so it no longer counts as unshown.
	 * True whenever no exception is thrown, even if no row has that id.
	 */
	public boolean update_NotificationShown(int id) {
		boolean isSuccess = false;
		try	{
			SQLiteDatabase db=this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("notification_shown", 1);
			int iResultSet = db.update("trans_notification",contentValues, "id="+id, null);
			if (iResultSet != -1){						
				isSuccess = true;
				Log.d("DataBase","Updated Successfully");
			}
			
		}catch(SQLException e){					
			Log.e("DataBase", e.getMessage());
		}
			
		return isSuccess;	
	}
	
	/**
	 * Matches on id alone like update_NotificationShown; notificationType is not checked, so any
	 * notification row with this id is marked shown.
	 */
	public boolean update_NotificationShownFriendReq(int id) {
		boolean isSuccess = false;
		try	{
			SQLiteDatabase db=this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("notification_shown", 1);
			int iResultSet = db.update("trans_notification",contentValues, "id="+id, null);
			if (iResultSet != -1){						
				isSuccess = true;
				Log.d("DataBase","Updated Successfully");
			}
			
		}catch(SQLException e){					
			Log.e("DataBase", e.getMessage());
		}
			
		return isSuccess;	
	}
	
	/**
	 * Marks every notification from this friend user id as shown, which lowers both unshown counts
	 * by the number of matching unshown rows.
	 */
	public boolean update_NotificationShownFriendReq(String strfrienduserid) {
		boolean isSuccess = false;
		try	{
			SQLiteDatabase db=this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("notification_shown", 1);
			int iResultSet = db.update("trans_notification",contentValues, "strfrienduserId=?", new String[]{String.valueOf(strfrienduserid)});
			if (iResultSet != -1){						
				isSuccess = true;
				Log.d("DataBase","Updated Successfully");
			}
			
		}catch(SQLException e){					
			Log.e("DataBase", e.getMessage());
		}
			
		return isSuccess;	
	}
	
	
	
	
}
