/*
 * Gives read access to a prebuilt SQLite file named truyen that ships in the app's assets.
 * openDataBase copies that asset into the databases directory the first time and then opens it.
 * onCreate and onUpgrade do nothing, so the GioiThieu, MucLuc and NoiDung tables exist only in the
 * copied file. For that reason openDataBase must run before any query method. If a query runs
 * first, SQLiteOpenHelper creates an empty file under the same name, and openDataBase will then
 * skip the copy. Query methods read columns by position, so they depend on the bundled table
 * layout.
 */
package telbedor.truyen.parser;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import telbedor.truyen.main.Chuong;
import telbedor.truyen.main.Truyen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {
	
	//phien ban ban dau
		private static final int DATABASE_VERSION = 1;
		private static final String DATABASE_NAME = "truyen";
		private static final String DB_PATH_SUFFIX = "/databases/";
		/**
		 * Static and overwritten by every constructor, so the context of the most recent instance
		 * is the one the static getDatabasePath uses.
		 */
		static Context ctx;
		
		public DataBaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			ctx = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			
		}
		
		public ArrayList<Truyen> getDanhSachTruyen(){
			ArrayList<Truyen> lstTruyen = new ArrayList<Truyen>();
			String selectQuery = "SELECT * FROM GioiThieu";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			// When no rows match, the loop is skipped and an empty list comes back.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Column 7 supplies id, and columns 0 and 1 supply the two strings; reordering
					// table columns would silently mix these up.
					Truyen truyen = new Truyen(cursor.getInt(7), cursor.getString(0), cursor.getString(1));
					lstTruyen.add(truyen);
				} while (cursor.moveToNext());
			}		
			cursor.close();
			return lstTruyen;
		}
		
		public ArrayList<Chuong> getDanhSachChuong(int idTruyen){
			ArrayList<Chuong> lstChuong = new ArrayList<Chuong>();
			String selectQuery = "SELECT * FROM MucLuc WHERE MaTruyen = ?";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(idTruyen)});
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// The positional mapping is columns 0, 2 and 1, in that order, as Chuong's
					// constructor arguments.
					Chuong chuong = new Chuong(cursor.getInt(0), cursor.getInt(2), cursor.getString(1));
					lstChuong.add(chuong);
				} while (cursor.moveToNext());
			}		
			cursor.close();
			return lstChuong;
		}
		
		public String getDetailChuong(int idChuong, int idTruyen){
			String detail = null;
			String selectQuery = "SELECT * FROM NoiDung WHERE MaTruyen = ? AND Chuong = ?";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(idTruyen), Integer.toString(idChuong)});
			if (cursor != null && cursor.moveToFirst()) {
				// Takes column 1 of the first matching row only; the result stays null when the
				// story and chapter pair has no row.
				detail = cursor.getString(1);
			}
			cursor.close();
			return detail;			
		}
		
		public String getTenTruyen(int idTruyen){
			String tenTruyen = null;
			String selectQuery = "SELECT * FROM GioiThieu WHERE MaTruyen = ?";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(idTruyen)});
			if (cursor != null && cursor.moveToFirst()) {
				// Column 0 is the same column getDanhSachTruyen stores as tenTruyen.
				tenTruyen = cursor.getString(0);
			}
			cursor.close();
			return tenTruyen;			
		}
		
		public String getChuong(int idChuong, int idTruyen){
			String title = null;
			String selectQuery = "SELECT * FROM MucLuc WHERE MaTruyen = ? AND Chuong = ?";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(idTruyen), Integer.toString(idChuong)});
			if (cursor != null && cursor.moveToFirst()) {
				// Column 1 of MucLuc, the same column passed as the string argument to Chuong in
				// getDanhSachChuong.
				title = cursor.getString(1);
			}
			cursor.close();
			return title;			
		}
		
		public int CountChuong(int idTruyen){
			String selectQuery = "SELECT * FROM MucLuc WHERE MaTruyen = ?";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{Integer.toString(idTruyen)});
			// Counts the rows the query matches, which is 0 for an unknown idTruyen.
			int count = cursor.getCount();
			cursor.close();
			return count;			
		}
		
		
		/**
		 * Streams the asset into the database path and replaces any existing file there; both
		 * streams are closed in finally blocks even if a write fails.
		 */
		public void CopyDataBaseFromAsset() throws IOException
		{
			InputStream myInput = ctx.getAssets().open(DATABASE_NAME);
			try
			{
				String outFileName = getDatabasePath();
				File f = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
				// mkdir creates only the last directory level, which is enough because dataDir
				// already exists.
				if(!f.exists())
					f.mkdir();
				OutputStream myOutput = new FileOutputStream(outFileName);
				try
				{
					byte[] buffer = new byte[1024];
					int length;
					// read returns -1 at end of stream, which ends the loop; each chunk is at most
					// 1024 bytes.
					while ((length = myInput.read(buffer))>0)
					{
						myOutput.write(buffer, 0, length);
					}
					myOutput.flush();
				}
				finally
				{
					myOutput.close();
				}
			}
			finally
			{
				myInput.close();
			}

		}
		private static String getDatabasePath()
		{
			return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX
					+ DATABASE_NAME;
		}
		/**
		 * Copies the asset only when no file exists yet, wrapping a copy IOException in a
		 * RuntimeException. NO_LOCALIZED_COLLATORS opens the file without setting up the locale
		 * collator.
		 */
		public SQLiteDatabase openDataBase() throws SQLException
		{
			File dbFile = ctx.getDatabasePath(DATABASE_NAME);
			if (!dbFile.exists()) 
			{
				try 
				{
					CopyDataBaseFromAsset();
					System.out.println("Copying sucess from Assets folder");
				} 
				catch (IOException e) 
				{
					throw new RuntimeException("Error creating source database", e);
				}
			}

			return SQLiteDatabase.openDatabase(dbFile.getPath(), null,SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.CREATE_IF_NECESSARY);
		}
}
