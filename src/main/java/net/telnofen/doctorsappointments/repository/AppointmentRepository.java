package net.telnofen.doctorsappointments.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.util.DateUtil;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

/**
 * Repositório para objeto do tipo Appointment.
 * 
 */
public class AppointmentRepository {
	public static final String NOME_TABELA = "Appointment";
	protected SQLiteDatabase db;
	private Context context;
	
	public AppointmentRepository(final Context context) {
		this.context = context;
	}
	
	/**
	 * Insere o registro no banco de dados.
	 * 
	 * @param entity
	 */
	public void inserir(final Appointment entity) {
		final ContentValues values = new ContentValues();
		values.put("id_people", entity.getIdPeople());
		values.put("dt_appointment", DateUtil.format(entity.getDtAppointment()));
		values.put("id_doctor", entity.getIdDoctor());
		values.put("te_observation", entity.getObservation());
		values.put("nu_age", entity.getAgeAppointment());
		// dt_include is set only on insert. atualizar never writes it, so it keeps the creation
		// time used by listar(int).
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
		// Stays 0 when an exception is caught. insertOrThrow throws on a constraint failure, so
		// callers get 0 for a failed insert.
		long id = 0;
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			// The empty nullColumnHack is only used by SQLite when values is empty; every caller
			// here fills at least one column.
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
	public void atualizar(final Appointment entity) {
		final ContentValues values = new ContentValues();
		values.put("id_people", entity.getIdPeople());
		values.put("dt_appointment", DateUtil.format(entity.getDtAppointment()));
		values.put("id_doctor", entity.getIdDoctor());
		values.put("te_observation", entity.getObservation());
		values.put("nu_age", entity.getAgeAppointment());
		final String _id = String.valueOf(entity.getIdentificador());
		Log.i(DoctorsAppointmentsUtil.CATEGORY, "Informando dados para atualiza\u00c3\u00a7\u00c3\u00a3o.Codigo: " + _id);
		// The id goes in as a bound argument, so the update touches at most the one row with that
		// _ID. If no row matches, count is 0 and nothing else happens.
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
			// Exceptions are logged and swallowed. A caller cannot tell a failed update from one
			// that matched no rows.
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
			// Deleting a missing id removes nothing and raises no error. A null codigoLocal
			// becomes the string "null" and matches no row.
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
	public void salvar(final Appointment entity) {
		// An identifier of 0 means the entity has never been stored. inserir also leaves the
		// identifier at 0 when the insert fails, so the next salvar inserts again instead of
		// updating.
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
			// The first argument true makes this a DISTINCT query, so the count is of distinct
			// rows over Appointment.columns, not a raw COUNT(*). Returns 0 on error.
			final Cursor category = this.db.query(true, NOME_TABELA, Appointment.columns,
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
	public List<Appointment> listar() {
		final List<Appointment> retorno = new ArrayList<Appointment>();
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			// The result is capped at 50 rows in ascending dt_appointment order, so appointments
			// past the 50th are not returned.
			final Cursor c = this.db.query(true, NOME_TABELA, Appointment.columns, null,
					null, null, null, "dt_appointment ASC", "50");
			
			// An empty cursor gives an empty list, never null. On an exception the list holds
			// whatever rows were read before it.
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				while( c.isAfterLast() == false ) {
					Appointment entity = this.preencherLocalCursor(c);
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
	 * Retorna uma lista de consultas do banco de dados
	 * conforme o código do médico.
	 * 
	 * @return
	 */
	public List<Appointment> listarPorMedico(long idDoctor) {
		final List<Appointment> retorno = new ArrayList<Appointment>();
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			final Cursor c = this.db.query(true, NOME_TABELA, Appointment.columns,
					"id_doctor="+idDoctor, null, null, null, "dt_appointment ASC", "50");
			
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				while( c.isAfterLast() == false ) {
					Appointment entity = this.preencherLocalCursor(c);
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
	 * Retorna uma lista de consultas do banco de dados
	 * conforme o código da pessoa.
	 * 
	 * @return
	 */
	public List<Appointment> listarPorPessoa(long idPeople) {
		final List<Appointment> retorno = new ArrayList<Appointment>();
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			final Cursor c = this.db.query(true, NOME_TABELA, Appointment.columns,
					"id_people="+idPeople, null, null, null, "dt_appointment ASC", null);
			
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				while( c.isAfterLast() == false ) {
					Appointment entity = this.preencherLocalCursor(c);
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
	 * Retorna uma lista de consultas do banco de dados
	 * conforme o código da pessoa e o código do médico.
	 * 
	 * @return
	 */
	public List<Appointment> listarPorPessoaMedico(long idPeople, long idMedico) {
		final List<Appointment> retorno = new ArrayList<Appointment>();
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			final Cursor c = this.db.query(true, NOME_TABELA, Appointment.columns,
					"id_people="+idPeople+" and id_doctor="+idMedico, null, null, null, "dt_appointment ASC", null);
			
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				while( c.isAfterLast() == false ) {
					Appointment entity = this.preencherLocalCursor(c);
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
	public List<Appointment> listar(int quantidade) {
		final List<Appointment> retorno = new ArrayList<Appointment>();
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			// The newest inserts come first. quantidade goes into LIMIT as text, and in SQLite a
			// negative limit means no limit.
			final Cursor c = this.db.query(true, NOME_TABELA, Appointment.columns, null,
					null, null, null, "dt_include DESC", String.valueOf(quantidade));
			
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				while( c.isAfterLast() == false ) {
					Appointment entity = this.preencherLocalCursor(c);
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
	 * Pesquisa pelo código da Appointment.
	 * 
	 * @return
	 */
	public Appointment pesquisarPorCodigo(long id) {
		Appointment entity = null;
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			final Cursor c = this.db.query(true, NOME_TABELA, Appointment.columns, BaseColumns._ID+"="+id, null, null, null, null, null);
			
			// Only the first matching row is used. Returns null when the id is not found or the
			// query fails.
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
	 * Preenche o <code>Appointment</code>
	 * com as informações do cursor.
	 * 
	 * @param c
	 */
	private Appointment preencherLocalCursor(final Cursor c) {
		final Appointment entity = new Appointment();
		entity.setIdentificador(c.getLong(0));
		entity.setIdPeople(c.getLong(1));
		entity.setDtAppointment(DateUtil.parseString2Date(c.getString(2)));
		entity.setIdDoctor(c.getLong(3));
		entity.setAgeAppointment(c.getInt(4));
		entity.setObservation(c.getString(5));
		entity.setDtInclude(DateUtil.parseString2Date(c.getString(6)));
		return entity;
	}
	
}
