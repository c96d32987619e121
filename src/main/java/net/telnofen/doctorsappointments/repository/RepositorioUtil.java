package net.telnofen.doctorsappointments.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

/**
 * Classe útil para parâmetros gerais do banco
 * 
 * 
 */
public class RepositorioUtil {

	/** SQLiteDatabase reutilizável. */
	private static SQLiteDatabase db;

	/**
	 * Close instance
	 */
	public static void closeDbLocal() {
		// Closes whichever connection was opened last by any repository, because db is a single
		// static field shared by all callers.
		if (db != null) {
			db.close();	
		}
	}

	/**
	 * Get data base
	 */
	public static SQLiteDatabase dataBase(Context context) {
		// Each call builds a new helper and opens a writable connection to the same file,
		// replacing the shared static reference.
		SQLiteHelper dbHelper = new SQLiteHelper(context, DoctorsAppointmentsUtil.DATABASE_APP, DoctorsAppointmentsUtil.DATABASE_VERSION);
		db = dbHelper.getWritableDatabase();
		return db;
	}
}
