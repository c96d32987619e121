package net.telnofen.doctorsappointments.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.util.DateUtil;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class DoctorRepository {
	public static final String NOME_TABELA = "doctor";
	protected SQLiteDatabase db;
	private Context context;
	
	public DoctorRepository(final Context context) {
		this.context = context;
	}
	
	/**
	 * Insere o registro no banco de dados.
	 * 
	 * @param entity
	 */
	public void inserir(final Doctor entity) {
		final ContentValues values = new ContentValues();
		values.put("name", entity.getName());
		values.put("id_specialty", entity.getIdSpecialty());
		values.put("nu_phone", entity.getPhone());
		values.put("te_address", entity.getAddress());
		values.put("te_email", entity.getEmail());
		values.put("te_observation", entity.getObservation());
		// Only inserir writes dt_include. Updates keep the original value, which listar(int) sorts
		// on.
		values.put("dt_include", DateUtil.format(DateUtil.getDataAtual()));
		Log.i(DoctorsAppointmentsUtil.CATEGORY, "Informando dados para inser\u00c3\u00a7\u00c3\u00a3o na tabela.");
		long id = this.inserir(values);
		entity.setIdentificador(id);
	}
	
	/**
	 * Inseri dados no banco de dados
	 * 
	 * @param values
	 */
	public long inserir(final ContentValues values) {
		long id = 0;
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			// If an exception is caught, id stays 0, so the entity looks unsaved and salvar
			// inserts it again.
			id = this.db.insertOrThrow(NOME_TABELA, "", values);
			Log.i(DoctorsAppointmentsUtil.CATEGORY, "Registro inserido com sucesso. Id: " + id);

		} catch (final Exception erro) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, erro.getMessage(), erro);
		} finally {
			RepositorioUtil.closeDbLocal();
		}
		return id;
	}

	/**
	 * Atualiza dados no banco de dados.
	 * 
	 * @param entity
	 */
	public void atualizar(final Doctor entity) {
		final ContentValues values = new ContentValues();
		values.put("name", entity.getName());
		values.put("id_specialty", entity.getIdSpecialty());
		values.put("nu_phone", entity.getPhone());
		values.put("te_address", entity.getAddress());
		values.put("te_email", entity.getEmail());
		values.put("te_observation", entity.getObservation());
		final String _id = String.valueOf(entity.getIdentificador());
		Log.i(DoctorsAppointmentsUtil.CATEGORY, "Informando dados para atualiza\u00c3\u00a7\u00c3\u00a3o.Codigo: " + _id);
		final String where = BaseColumns._ID + "=?";
		final String[] whereArgs = new String[] { _id };
		this.atualizar(values, where, whereArgs);
	}

	/**
	 * Atualiza dados no banco de dados.
	 * 
	 * @param values
	 * @param where
	 * @param whereArgs
	 */
	public void atualizar(final ContentValues values, final String where,
			final String[] whereArgs) {
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			final int count = this.db.update(NOME_TABELA, values, where,
					whereArgs);
			Log.i(DoctorsAppointmentsUtil.CATEGORY, "Registro atualizado com sucesso.");
			Log.i(DoctorsAppointmentsUtil.CATEGORY, "Atualizou [" + count + "] registros");

		} catch (final Exception erro) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, erro.getMessage(), erro);
		} finally {
			RepositorioUtil.closeDbLocal();
		}
	}
	
	/**
	 * Exclui dados no banco de dados.
	 * 
	 * @param codigoLocal
	 */
	public void excluir(final Long codigoLocal) {
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			final String _id = String.valueOf(codigoLocal);
			final String where = BaseColumns._ID + "=?";
			final String[] whereArgs = new String[] { _id };
			this.db.delete(NOME_TABELA, where, whereArgs);

		} catch (final Exception erro) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, erro.getMessage(), erro);
		} finally {
			RepositorioUtil.closeDbLocal();
		}
	}
	
	/**
	 * Salva registros se possuir idenficador atualiza
	 * senão insere.
	 * 
	 * @param entity
	 */
	public void salvar(final Doctor entity) {
		// A non-zero identifier routes to an update by _ID. If that row was deleted, the update
		// matches 0 rows and nothing is written.
		if (entity.getIdentificador() != 0L) {
			this.atualizar(entity);
		} else {
			this.inserir(entity);
		}
	}
	
	/**
	 * Retorna a quantidade de registros localizados no banco de dados.
	 * 
	 * @return
	 */
	public int quantidadeRegistros() {
		int quantidade = 0;
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			// DISTINCT query over Doctor.columns. Its row count is the result, and 0 is returned
			// on any error.
			final Cursor category = this.db.query(true, NOME_TABELA, Doctor.columns,
					null, null, null, null, null, null);
			quantidade = category.getCount();
			category.close();
		} catch (final Exception erro) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, erro.getMessage(), erro);
		} finally {
			RepositorioUtil.closeDbLocal();
		}
		return quantidade;
	}
	
	/**
	 * Retorna a uma lista de registros localizados no banco de dados.
	 * 50 Registros
	 * 
	 * @return
	 */
	public List<Doctor> listar() {
		final List<Doctor> retorno = new ArrayList<Doctor>();
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			// Sorted by name and capped at 50 rows. Doctors beyond that are not listed.
			final Cursor c = this.db.query(true, NOME_TABELA, Doctor.columns, null,
					null, null, null, "name ASC", "50");
			
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				while( c.isAfterLast() == false ) {
					final Doctor entity = this.preencherLocalCursor(c);
					retorno.add(entity);
					c.moveToNext();
				}
			}
			c.close();
		} catch (final Exception erro) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, erro.getMessage(), erro);
		} finally {
			RepositorioUtil.closeDbLocal();
		}
		return retorno;
	}
	
	/**
	 * Retorna a uma lista de registros localizados no banco de dados.
	 * conforme a quantidade informada.
	 * 
	 * @return
	 */
	public List<Doctor> listar(int quantidade) {
		final List<Doctor> retorno = new ArrayList<Doctor>();
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			// Most recently included first, limited to quantidade rows.
			final Cursor c = this.db.query(true, NOME_TABELA, Doctor.columns, null,
					null, null, null, "dt_include DESC", String.valueOf(quantidade));
			
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				while( c.isAfterLast() == false ) {
					final Doctor entity = this.preencherLocalCursor(c);
					retorno.add(entity);
					c.moveToNext();
				}
			}
			c.close();
		} catch (final Exception erro) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, erro.getMessage(), erro);
		} finally {
			RepositorioUtil.closeDbLocal();
		}
		return retorno;
	}

	/**
	 * Retorna a uma lista de Médicos do banco de dados
	 * conforme a especialidade. 
	 * 
	 * @return
	 */
	public List<Doctor> listarPorEspecialidade(long isSpecialty) {
		final List<Doctor> retorno = new ArrayList<Doctor>();
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			// The specialty id is a long concatenated into the WHERE text. There is no row limit,
			// unlike listar().
			final Cursor c = this.db.query(true, NOME_TABELA, Doctor.columns,
					"id_specialty="+isSpecialty, null, null, null, "name ASC", null);
			
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				while( c.isAfterLast() == false ) {
					final Doctor entity = this.preencherLocalCursor(c);
					retorno.add(entity);
					c.moveToNext();
				}
			}
			c.close();
		} catch (final Exception erro) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, erro.getMessage(), erro);
		} finally {
			RepositorioUtil.closeDbLocal();
		}
		return retorno;
	}
	
	/**
	 * Pesquisa pelo código do médico.
	 * 
	 * @return
	 */
	public Doctor pesquisarPorCodigo(long id) {
		Doctor entity = null;
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			final Cursor c = this.db.query(true, NOME_TABELA, Doctor.columns, BaseColumns._ID+"="+id, null, null, null, null, null);
			
			// Returns null when no doctor has this id or the query throws.
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				entity = this.preencherLocalCursor(c);
			}
			c.close();
		} catch (final Exception erro) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, erro.getMessage(), erro);
		} finally {
			RepositorioUtil.closeDbLocal();
		}
		return entity;
	}
	
	
	/*
	 * Métodos auxiliares para pegar informação do Cursor. 
	 */
	
	/**
	 * Preenche o <code>Doctor</code>
	 * com as informações do cursor.
	 * 
	 * @param c
	 */
	private Doctor preencherLocalCursor(final Cursor c) {
		final Doctor entity = new Doctor();
		entity.setIdentificador(c.getLong(0));
		entity.setName(c.getString(1));
		entity.setIdSpecialty(c.getLong(2));
		entity.setPhone(c.getString(3));
		entity.setAddress(c.getString(4));
		entity.setEmail(c.getString(5));
		entity.setObservation(c.getString(6));
		entity.setDtInclude(DateUtil.parseString2Date(c.getString(7)));
		return entity;
	}
}
