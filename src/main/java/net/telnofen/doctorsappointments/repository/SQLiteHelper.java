/*
 * Builds the app's SQLite schema: six tables are written as SQL strings and run in onCreate the
 * first time SQLiteOpenHelper creates the database file. The repositories reach this helper
 * through RepositorioUtil, which builds it with the app's database name and version. onUpgrade
 * does nothing, so raising the version leaves existing tables unchanged.
 */
package net.telnofen.doctorsappointments.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * The repositories write the date columns as text from DateUtil.format and read them back with
	 * DateUtil.parseString2Date.
	 */
	private final String scriptSQLCreatePeople = "create table people("
			+ "_id integer primary key autoincrement,"
			+ "name text not null,"
			+ "dt_born datetime null,"
			+ "cs_gender integer null , "
			+ "dt_include datetime null);";
	
	private final String scriptSQLCreateSpecialty = "create table specialty("
			+ "_id integer primary key autoincrement,"
			+ "name text not null, "
			+ "dt_include datetime null);";
	
	private final String scriptSQLCreateDrug = "create table medicine("
			+ "_id integer primary key autoincrement,"
			+ "name text not null, "
			+ "dt_include datetime null);";
	
	private final String scriptSQLCreateAppointment = "create table appointment("
			+ "_id integer primary key autoincrement,"
			
			+ "id_people integer null, "
			
			+ "dt_appointment datetime null, "
			
			+ "id_doctor integer null, "
				
			+ "nu_age integer null, "
			
			+ "te_observation text null, "

			+ "dt_include datetime null);";

	private final String scriptSQLCreateAppointmentDrug = "create table appointment_drug("
			+ "_id integer primary key autoincrement,"
			+ "id_appointment integer null,"
			+ "id_drug integer null , "
			+ "dt_include datetime null);";
	
	/**
	 * Phone, address, email and observation are all not null, so an insert must supply each of
	 * them.
	 */
	private final String scriptSQLCreateDoctor = "create table doctor("
			+ "_id integer primary key autoincrement,"
			+ "name text not null,"
			+ "id_specialty integer null,"
			
			+ "nu_phone text not null,"
			+ "te_address text not null,"	
			+ "te_email text not null,"	
			+ "te_observation text not null,"	
			+ "dt_include datetime null);";	
			
	
	/**
	 * Construtor
	 * 
	 * @param context
	 * @param nomeBanco
	 * @param versaoBanco
	 */
	public SQLiteHelper(Context context, String nomeBanco, int versaoBanco) {
		super(context, nomeBanco, null, versaoBanco);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(DoctorsAppointmentsUtil.CATEGORY, "Criando Banco com SQL");
		// The statements run in order; if one fails, the later tables are skipped. The error is
		// only logged, so the helper still records the version and onCreate will not run again.
		try {
			// Executa os comandos de criação das tabelas
			db.execSQL(scriptSQLCreatePeople);
			db.execSQL(scriptSQLCreateSpecialty);
			db.execSQL(scriptSQLCreateDrug);
			db.execSQL(scriptSQLCreateAppointment);
			db.execSQL(scriptSQLCreateAppointmentDrug);
			db.execSQL(scriptSQLCreateDoctor);
		}
		catch (Exception e) {
			// Se não conseguiu criar o banco, apenas registra no Log.
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage());
		}
	}

	/**
	 * Because this is empty, a higher version number changes no existing table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Migração de dados não implementada
	}
}
