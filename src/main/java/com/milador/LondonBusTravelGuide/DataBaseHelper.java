package com.milador.LondonBusTravelGuide;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a read-only SQLite database shipped in assets and copied into the app's databases folder
 * on first use.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	// The folder where the helper makes the database; set from the context in the constructor.
	private static String DB_PATH = "/data/data/com.milador.LondonBusTravelGuide/databases/";

	/**
	 * The same name is used for the asset file and for the database file on disk.
	 */
	private static String DB_NAME = "busroutes.mp3";

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	public DataBaseHelper(Context context) {
		// Version 1 and empty onCreate/onUpgrade, so the schema comes only from the copied file.
		super(context, DB_NAME, null, 1);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Copies the asset only if no openable database exists; a copy failure is raised as an Error,
	 * not an IOException.
	 */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (!dbExist) {

			// Creates the databases folder and an empty file for the copy to overwrite.
			this.getReadableDatabase();

			try {

				copyDataBase();

			} catch (IOException e) {

				throw new Error("Error copying database");

			}
		}

	}

	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}
		// True only if the file opened read-only; a missing or corrupt file both count as absent.
		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// Stops on the first read returning 0 or -1; a read of 0 before the end would truncate the
		// copy.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// Must be called before any query method, or myDataBase is null.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public synchronized void close() {

		// Closes the directly opened database as well as any opened through the helper.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// Returns Bus Routes from busroutetable
	public List<String> getBusRoutes() {
		List<String> route = new ArrayList<String>();
		String column[] = { "Route" };
		// Distinct routes sorted by Route, lowercased.
		Cursor cr = myDataBase.query(true, "busroutetable", column, null, null,
				null, null, "Route", null);
		cr.moveToFirst();
		while (!cr.isAfterLast()) {
			
				route.add(cr.getString(0).toLowerCase());
			
			cr.moveToNext();
		}
		cr.close();
		return route;
	}

	public List<String> getBusStops() {
		List<String> stops = new ArrayList<String>();
		String column[] = { "Stop_Name" };
		Cursor cr = myDataBase.query(true, "busroutetable", column, null, null,
				null, null, "Stop_Name", null);
		cr.moveToFirst();
		while (!cr.isAfterLast()) {
			String busStop = cr.getString(0).toLowerCase();
			// Blank stop names are skipped.
			if (busStop.length() > 0)
				stops.add(busStop);
			cr.moveToNext();
		}
		cr.close();
		return stops;
	}

	public List<String> getBusStops(String busnumber) {
		List<String> stops = new ArrayList<String>();
		String column[] = { "Sequence", "Stop_Name" };
		// Route is matched in upper case, so the lowercased names from getBusRoutes still match.
		String whereArgs[] = { busnumber.toUpperCase() };
		Cursor cr = myDataBase.query(false, "busroutetable", column,
				"Route=?", whereArgs, null, null, null, null);
		cr.moveToFirst();
		while (!cr.isAfterLast()) {
			// Sequence must hold an integer string or parseInt throws; row order is whatever the
			// database returns.
			int busSequence = Integer.parseInt(cr.getString(0));
			String busStop = cr.getString(1).toLowerCase();
			if (busStop.length() > 0){
				if (busSequence == 1)
				{
					stops.add("STARTING POINT : " + busStop);	
				}
				else 
					stops.add(busStop);
			}
			
			cr.moveToNext();
		}
		cr.close();
		return stops;
	}

	public List<String> getBusRoutes(String busStop) {
		List<String> route = new ArrayList<String>();
		String column[] = { "Route" };
		// Stop_Name is matched in upper case; routes are returned as stored, unsorted.
		String whereArgs[] = { busStop.toUpperCase() };
		Cursor cr = myDataBase.query(true, "busroutetable", column,
				"Stop_Name=?", whereArgs, null, null, null, null);
		cr.moveToFirst();
		while (!cr.isAfterLast()) {
			route.add(cr.getString(0));
			cr.moveToNext();
		}
		cr.close();
		return route;
	}
}
