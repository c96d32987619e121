package net.telnofen.doctorsappointments.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.util.DateUtil;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

public class MedicineRepository {
	public static final String NOME_TABELA = "medicine";
	protected SQLiteDatabase db;
	private Context context;
	
	public MedicineRepository(final Context context) {
		this.context = context;
	}
	
	/**
	 * Insere o registro no banco de dados.
	 * 
	 * @param entity
	 */
	public void inserir(final Medicine entity) {
		final ContentValues values = new ContentValues();
		values.put("name", entity.getName());
		// dt_include is set once here and never rewritten by atualizar.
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
			// On an exception, 0 is returned and stored as the identifier, leaving the entity in
			// the "not yet saved" state.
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
	public void atualizar(final Medicine entity) {
		final ContentValues values = new ContentValues();
		// Only name is updated. dt_include keeps its insert value.
		values.put("name", entity.getName());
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
	public void salvar(final Medicine entity) {
		// A 0 identifier means insert. Any other value is treated as an existing row and updated
		// by _ID.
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
			// Counts the distinct rows of the DISTINCT query. Any exception leaves the count at 0.
			final Cursor category = this.db.query(true, NOME_TABELA, Medicine.columns,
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
	public List<Medicine> listar() {
		final List<Medicine> retorno = new ArrayList<Medicine>();
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			// At most 50 medicines, in name order.
			final Cursor c = this.db.query(true, NOME_TABELA, Medicine.columns, null,
					null, null, null, "name ASC", "50");
			
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				while( c.isAfterLast() == false ) {
					Medicine entity = preencherLocalCursor(c);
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
	public List<Medicine> listar(int quantidade) {
		final List<Medicine> retorno = new ArrayList<Medicine>();
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			// quantidade is passed as the LIMIT text. Newest dt_include comes first.
			final Cursor c = this.db.query(true, NOME_TABELA, Medicine.columns, null,
					null, null, null, "dt_include DESC", String.valueOf(quantidade));
			
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				while( c.isAfterLast() == false ) {
					Medicine entity = preencherLocalCursor(c);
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
	 * Pesquisa pelo código do medicamento.
	 * 
	 * @return
	 */
	public Medicine pesquisarPorCodigo(long id) {
		Medicine entity = null;
		try {
			this.db = RepositorioUtil.dataBase(this.context);
			final Cursor c = this.db.query(true, NOME_TABELA, Medicine.columns, BaseColumns._ID+"="+id, null, null, null, null, null);
			
			// A missing id or a failed query gives null, not an exception.
			if (c.getCount() > 0) {
				// Pegando a primeira posição do cursor.
				c.moveToFirst();
				entity = preencherLocalCursor(c);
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
	 * Preenche o <code>Medicine</code>
	 * com as informações do cursor.
	 * 
	 * @param c
	 */
	private Medicine preencherLocalCursor(final Cursor c) {
		final Medicine entity = new Medicine();
		entity.setIdentificador(c.getLong(0));
		entity.setName(c.getString(1));
		entity.setDtInclude(DateUtil.parseString2Date(c.getString(2)));
		return entity;
	}
}
