/*
 * Reads and writes the appointment_drug table that links appointments to drugs. Each public
 * operation opens the database with RepositorioUtil.dataBase, runs one insert, update, delete or
 * query, and calls RepositorioUtil.closeDbLocal in a finally block, so no connection is kept
 * between calls. Exceptions are logged and swallowed. A failed write then leaves no visible trace,
 * and a failed read returns 0, null, or whatever list had been built so far. salvar chooses insert
 * or update by whether identificador is 0, and every query result becomes an entity through
 * preencherLocalCursor by column position.
 */
package net.telnofen.doctorsappointments.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.telnofen.doctorsappointments.model.AppointmentDrug;
import net.telnofen.doctorsappointments.util.DateUtil;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class AppointmentDrugRepository {

	private static final String TAG = DoctorsAppointmentsUtil.CATEGORY;

	/**
	 * Reassigned at the start of every operation and closed at its end, so it holds an open
	 * database only during a call.
	 */
	protected SQLiteDatabase db;
	
	/**
	 * Nome Tabela
	 */
	public static final String NOME_TABELA = "appointment_drug";
	
	private Context context;
	
	public AppointmentDrugRepository(Context context) {
		this.context = context;
	}
	
	/**
	 * dt_include is always set to the current date formatted by DateUtil, never taken from the
	 * entity. The new row id is written back into the entity, or 0 if the insert failed.
	 */
	public void inserir(AppointmentDrug entity) {
		ContentValues values = new ContentValues();
		values.put(AppointmentDrug.Columns.ID_APPOINTMENT, entity.getIdAppointment());
		values.put(AppointmentDrug.Columns.ID_DRUG, entity.getIdDrug());
		values.put(AppointmentDrug.Columns.DT_INCLUDE, DateUtil.format(DateUtil.getDataAtual()));
		
		Log.i(TAG, "Informando dados para inser\u00c3\u00a7\u00c3\u00a3o na tabela.");
		long id = inserir(values);
		entity.setIdentificador(id);
	}

	/**
	 * Insere os valores na base.
	 * 
	 * @param values Valores para Inserir.
	 * 
	 * @return ID do Registro Inserido
	 */
	public long inserir(ContentValues values) {
		// Stays 0 if opening or inserting throws; insertOrThrow throws on a failed insert.
		long id=0;
		try {
			db = RepositorioUtil.dataBase(context);
			// The empty nullColumnHack argument only matters when values is empty; on success the
			// returned id is the new row's id.
			id = db.insertOrThrow(NOME_TABELA, "", values);
			Log.i(TAG, "Registro inserido com sucesso. Id: "+id);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {			
			RepositorioUtil.closeDbLocal();
		}
		
		return id;
	}
	
	/**
	 * Updates only the two foreign keys, matched by _id. dt_include is left alone, so the row
	 * keeps its place in date-ordered listings.
	 */
	public void atualizar(AppointmentDrug entity) {
		ContentValues values = new ContentValues(); 
		values.put(AppointmentDrug.Columns.ID_APPOINTMENT, entity.getIdAppointment());
		values.put(AppointmentDrug.Columns.ID_DRUG, entity.getIdDrug());
		
		String _id = String.valueOf(entity.getIdentificador()); 
		
		Log.i(TAG, "Informando dados para atualiza\u00c3\u00a7\u00c3\u00a3o.Codigo: "+_id);
		
		String where = AppointmentDrug.Columns.ID+"=?"; 
		String[] whereArgs = new String[] {_id};
		
		atualizar(values, where, whereArgs);
	}

	/**
	 * Atualiza registro existente.
	 * 
	 * @param values Valores para Atualizar.
	 * @param where Condicao para atualizar
	 * @param whereArgs Parametros para Atualizacao
	 */
	public void atualizar(ContentValues values, String where, String[] whereArgs) {
		try {
			db = RepositorioUtil.dataBase(context);
			// count is 0 when no row has the given _id; that is logged but not treated as an
			// error.
			int count = db.update(NOME_TABELA, values, where, whereArgs);
			Log.i(TAG, "Registro atualizado com sucesso.");
			Log.i(TAG, "Atualizou ["+count+"] registros");
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			RepositorioUtil.closeDbLocal();
		}
		
	}
	
	public void excluir(Long codigoLocal){
		try {
			db = RepositorioUtil.dataBase(context);

			// A null codigoLocal becomes the text "null" through String.valueOf(Object), which
			// matches no _id, so nothing is deleted.
			String _id = String.valueOf(codigoLocal); 

			String where = AppointmentDrug.Columns.ID+"=?"; 
			String[] whereArgs = new String[] {_id};

			db.delete(NOME_TABELA, where, whereArgs);
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			RepositorioUtil.closeDbLocal();
		}
	}
	
	public void excluirPorConsulta(Long idAppointment){
		try {
			db = RepositorioUtil.dataBase(context);

			String _id = String.valueOf(idAppointment); 

			String where = AppointmentDrug.Columns.ID_APPOINTMENT+"=?"; 
			String[] whereArgs = new String[] {_id};

			// Removes every drug link of the appointment at once, whatever the number of rows.
			db.delete(NOME_TABELA, where, whereArgs);
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			RepositorioUtil.closeDbLocal();
		}
	}
	
	
	public void salvar(AppointmentDrug entity){
		// 0 means the entity was never stored. After inserir sets the id, the next salvar updates
		// the row; a failed insert leaves 0, so a retry inserts again.
		if(entity.getIdentificador() != 0){
			atualizar(entity);
		} else {
			inserir(entity);
		}
	}	
	
	/**
	 * Verifica a Quantidade de Registros na Tabela Local
	 */
	public int quantidadeRegistros() {
		 int retorno = 0;
		try {
			db = RepositorioUtil.dataBase(context);
			// distinct is true, but _id is among the selected columns, so every row stays distinct
			// and the count equals the table's row count.
			Cursor c = db.query(true, NOME_TABELA, AppointmentDrug.columns, 
					null, null, null, null, null, null);
			
			retorno = c.getCount();
				
	        c.close();	        
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			RepositorioUtil.closeDbLocal();
		}		
		return retorno;
	}

	
	/**
	 * Lista todas as associacoes entre consultas e medicamentos
	 * @return Lista de AppointmentDrugs
	 */
	public List<AppointmentDrug> listar() {
		List<AppointmentDrug> retorno = new ArrayList<AppointmentDrug>();
		try {
			db = RepositorioUtil.dataBase(context);
			Cursor c = db.query(true, NOME_TABELA, AppointmentDrug.columns, 
					null, null, null, null, AppointmentDrug.Columns.DT_INCLUDE+" ASC", null);
			
			// Checked before moveToFirst, so an empty table yields an empty list rather than a
			// read from an empty cursor.
			if(c.getCount() > 0) {
				c.moveToFirst();
	            while (!c.isAfterLast()) {
	            	AppointmentDrug entity = preencherLocalCursor(c);
	            	retorno.add(entity);
	                c.moveToNext();
	            }
				
			}
			
	        c.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			RepositorioUtil.closeDbLocal();
		}

		return retorno;
	}
	
	public List<AppointmentDrug> listarPorConsulta(long idAppointment) {
		List<AppointmentDrug> retorno = new ArrayList<AppointmentDrug>();
		try {
			db = RepositorioUtil.dataBase(context);
			// Returns at most 50 links for the appointment, ordered by dt_include ascending, so
			// any beyond the first 50 in that order are left out.
			Cursor c = db.query(true, NOME_TABELA, AppointmentDrug.columns,  
					AppointmentDrug.Columns.ID_APPOINTMENT+"="+idAppointment, null, null, null, AppointmentDrug.Columns.DT_INCLUDE+" ASC", "50");
			if(c.getCount() > 0) {
				c.moveToFirst();
	            while (!c.isAfterLast()) {
	            	AppointmentDrug entity = preencherLocalCursor(c);
	            	retorno.add(entity);
	                c.moveToNext();
	            }
				
			}
			
	        c.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			RepositorioUtil.closeDbLocal();
		}

		return retorno;
	}
	
	public List<AppointmentDrug> listarPorMedicamento(long idDrug) {
		List<AppointmentDrug> retorno = new ArrayList<AppointmentDrug>();
		try {
			db = RepositorioUtil.dataBase(context);
			// Same limit of 50 as listarPorConsulta, here selecting by drug id.
			Cursor c = db.query(true, NOME_TABELA, AppointmentDrug.columns,  
					AppointmentDrug.Columns.ID_DRUG+"="+idDrug, null, null, null, AppointmentDrug.Columns.DT_INCLUDE+" ASC", "50");
			if(c.getCount() > 0) {
				c.moveToFirst();
	            while (!c.isAfterLast()) {
	            	AppointmentDrug entity = preencherLocalCursor(c);
	            	retorno.add(entity);
	                c.moveToNext();
	            }
				
			}
			
	        c.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			RepositorioUtil.closeDbLocal();
		}

		return retorno;
	}
	
	/**
	 * Lista as associacoes mais recentes
	 * @param quantidade Quantidade maxima de registros
	 * @return Lista de AppointmentDrugs
	 */
	public List<AppointmentDrug> listar(int quantidade) {
		List<AppointmentDrug> retorno = new ArrayList<AppointmentDrug>();
		try {
			db = RepositorioUtil.dataBase(context);
			// Newest first. For example, quantidade 5 becomes LIMIT "5" and returns the five rows
			// with the latest dt_include; 0 returns none, and in SQLite a negative limit returns
			// all rows.
			Cursor c = db.query(true, NOME_TABELA, AppointmentDrug.columns, 
					null, null, null, null, AppointmentDrug.Columns.DT_INCLUDE+" DESC", String.valueOf(quantidade));
			
			if(c.getCount() > 0) {
				c.moveToFirst();
	            while (!c.isAfterLast()) {
	            	AppointmentDrug entity = preencherLocalCursor(c);
	            	retorno.add(entity);
	                c.moveToNext();
	            }
				
			}
			
	        c.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			RepositorioUtil.closeDbLocal();
		}

		return retorno;
	}

	/**
	 * Pesquisar associacao por codigo local
	 * 
	 * @param id Codigo Local
	 * @return AppointmentDrug
	 */
	public AppointmentDrug pesquisarPorCodigo(long id) {
		AppointmentDrug entity = null;
		try {
			db = RepositorioUtil.dataBase(context);
			// Returns null when no row has this _id or the query fails; otherwise the first row is
			// used.
			Cursor c = db.query(true, NOME_TABELA, AppointmentDrug.columns, AppointmentDrug.Columns.ID+"="+id, 
					null, null, null, null, null);
			if(c.getCount() > 0) {
				c.moveToFirst();
				entity = preencherLocalCursor(c);
				
			}
			
	        c.close();	        
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			RepositorioUtil.closeDbLocal();
		}		
		return entity;
	}
	
	/**
	 * Monta instancia com o conteudo do registro
	 * 
	 * @param c Cursor
	 * @return AppointmentDrug Entidade
	 */
	private AppointmentDrug preencherLocalCursor(Cursor c) {
		// Positions 0 to 3 follow the order of AppointmentDrug.columns; the stored dt_include text
		// is turned back into a Date by DateUtil.parseString2Date.
		AppointmentDrug entity = new AppointmentDrug();
		entity.setIdentificador(c.getLong(0));
		entity.setIdAppointment(c.getLong(1));
		entity.setIdDrug(c.getLong(2));
		entity.setDtInclude(DateUtil.parseString2Date(c.getString(3)));
		return entity;
	}
}
