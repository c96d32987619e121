package net.telnofen.doctorsappointments.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.util.DateUtil;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

/**
 * 
 *         Classe controladora da persistência de pessoas
 * 
 */
public class PeopleRepository {

	/**
	 * Table name shared by every query in this class; it must match the "create table people"
	 * script in SQLiteHelper.
	 */
	public static final String NOME_TABELA = "people";
	private Context context = null;
	protected SQLiteDatabase db;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public PeopleRepository(Context context) {
		this.context = context;
	}

	/**
	 * Insere uma pessoa na base de dados
	 * 
	 * @param entity
	 */
	public void inserir(People entity) {

		ContentValues values = new ContentValues();
		values.put("name", entity.getName());
		values.put("cs_gender", entity.getGender());
		values.put("dt_born", DateUtil.format(entity.getDtBorn()));
		values.put("dt_include", DateUtil.format(DateUtil.getDataAtual()));

		Log.i(DoctorsAppointmentsUtil.CATEGORY, "Informando dados para inser\u00c3\u00a7\u00c3\u00a3o na tabela.");
		// On failure this returns 0, so the entity keeps id 0 and salvar would insert it again
		// next time.
		long id = inserir(values);
		entity.setIdentificador(id);
	}

	/**
	 * Insere uma pessoa na base de dados
	 * 
	 * @param values
	 * @return Código da pessoa
	 */
	public long inserir(ContentValues values) {
		long id = 0;
		try {

			db = RepositorioUtil.dataBase(context);
			id = db.insertOrThrow(NOME_TABELA, "", values);
			Log.i(DoctorsAppointmentsUtil.CATEGORY, "Registro inserido com sucesso. Id: " + id);
		}
		catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}
		finally {
			RepositorioUtil.closeDbLocal();
		}
		return id;

	}

	/**
	 * Atualiza os dados da entidade na base de dados
	 * 
	 * @param entity
	 */
	public void atualizar(People entity) {

		ContentValues values = new ContentValues();
		values.put("name", entity.getName());
		values.put("cs_gender", entity.getGender());
		values.put("dt_born", DateUtil.format(entity.getDtBorn()));
		
		
		String _id = String.valueOf(entity.getIdentificador());
		Log.i(DoctorsAppointmentsUtil.CATEGORY, "Informando dados para atualiza\u00c3\u00a7\u00c3\u00a3o.Codigo: " + _id);
		String where = "_id=?";
		String[] whereArgs = new String[] { _id };
		atualizar(values, where, whereArgs);
	}

	/**
	 * Atualiza os dados da entidade na base de dados
	 * 
	 * @param values
	 * @param where
	 * @param whereArgs
	 */
	public void atualizar(ContentValues values, String where, String[] whereArgs) {
		try {
			db = RepositorioUtil.dataBase(context);
			int count = db.update(NOME_TABELA, values, where, whereArgs);
			Log.i(DoctorsAppointmentsUtil.CATEGORY, "Registro atualizado com sucesso.");
			Log.i(DoctorsAppointmentsUtil.CATEGORY, "Atualizou [" + count + "] registros");
		}
		catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}
		finally {
			RepositorioUtil.closeDbLocal();
		}
	}

	/**
	 * Exclui uma entidade base de dados
	 * 
	 * @param codigoLocal
	 */
	public void excluir(Long codigoLocal) {
		try {
			db = RepositorioUtil.dataBase(context);
			String _id = String.valueOf(codigoLocal);
			String where = "_id=?";
			String[] whereArgs = new String[] { _id };
			db.delete(NOME_TABELA, where, whereArgs);
		}
		catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}
		finally {
			RepositorioUtil.closeDbLocal();
		}
	}

	/**
	 * Salva uma entidade na base de dados. Faz verificação se é necessário chamar
	 * o inserir ou atualizar. Verifica se o código é 0 ou diferente de 0.
	 * 
	 * @param entity
	 */
	public void salvar(People entity) {

		// Zero means not yet persisted, the same value inserir leaves when the insert threw.
		if (entity.getIdentificador() != 0) {
			atualizar(entity);
		}
		else {
			inserir(entity);
		}
		
	}

	/**
	 * Retorna a quantidade de registros da tabela
	 * 
	 * @return quantidade de registros
	 */
	public int quantidadeRegistros() {
		int result = 0;
		try {
			db = RepositorioUtil.dataBase(context);
			Cursor c = db.query(true, NOME_TABELA, People.columns, null, null,
					null, null, null, null);
			result = c.getCount();
			c.close();
		}
		catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}
		finally {
			RepositorioUtil.closeDbLocal();
		}
		return result;
	}

	/**
	 * Retorna todas as entidades cadastradas ordenadas por nome
	 * 
	 * @return lista de pessoas
	 */
	public List<People> listar() {
		List<People> retorno = new ArrayList<People>();
		try {
			db = RepositorioUtil.dataBase(context);
			
			Cursor c = db.query(true, NOME_TABELA, People.columns, null, null,
					null, null, "name ASC", null);
			
			
			if (c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					People entity = preencherLocalCursor(c);
					retorno.add(entity);
					c.moveToNext();
				}
			}
			
			c.close();
			
		}
		catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);

		}
		finally {
			RepositorioUtil.closeDbLocal();
		}
		return retorno;
	}

	/**
	 * Retorna as entidades cadastradas de acordo com a quantidade passada por
	 * parâmetro, das mais recentes para as mais antigas
	 * 
	 * @return lista de pessoas
	 */
	public List<People> listar(int quantidade) {
		List<People> retorno = new ArrayList<People>();
		try {
			db = RepositorioUtil.dataBase(context);
			Cursor c = db.query(true, NOME_TABELA, People.columns, null, null,
					null, null, "dt_include DESC",
					String.valueOf(quantidade));
			if (c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					People entity = preencherLocalCursor(c);
					retorno.add(entity);
					c.moveToNext();
				}
			}
			c.close();
		}
		catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}
		finally {
			RepositorioUtil.closeDbLocal();
		}
		return retorno;
	}


	/**
	 * Pesquisa a entidade cadastrada pelo seu código
	 * 
	 * @return a pessoa encontrada ou null
	 */
	public People pesquisarPorCodigo(long id) {
		People entity = null;
		try {
			db = RepositorioUtil.dataBase(context);
			// The id is concatenated into the selection; being a long it can only yield digits and
			// a sign.
			Cursor c = db.query(true, NOME_TABELA, People.columns,
					"_id=" + id, null, null, null, null, null);

			// Ao menos um resultado encontrado
			if (c.getCount() > 0) {
				// Move para o primeiro item
				c.moveToFirst();
				entity = preencherLocalCursor(c);
			}

			c.close();

		}
		catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
		}
		finally {
			RepositorioUtil.closeDbLocal();
		}
		return entity;
	}

	/**
	 * Preenche os dados de uma entidade
	 * 
	 * @param c
	 * @return a pessoa preenchida
	 */
	private People preencherLocalCursor(Cursor c) {
		
		People entity = new People();
		entity.setIdentificador(c.getLong(0));
		entity.setName(c.getString(1));
		entity.setDtBorn(DateUtil.parseString2Date(c.getString(2)));
		entity.setGender(c.getInt(3));
		entity.setDtInclude(DateUtil.parseString2Date(c.getString(4)));
		return entity;
	}

}
