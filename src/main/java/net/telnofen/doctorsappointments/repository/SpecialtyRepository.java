package net.telnofen.doctorsappointments.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.telnofen.doctorsappointments.exception.MaxQuantityFreeVersionException;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.util.DateUtil;
import net.telnofen.doctorsappointments.util.DoctorsAppointmentsUtil;

/**
 * 
 *         Classe controladora da persistência de especialidade
 * 
 */
public class SpecialtyRepository {

	public static final String NOME_TABELA = "specialty";
	private Context context = null;
	protected SQLiteDatabase db;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public SpecialtyRepository(Context context) {
		this.context = context;
	}

	/**
	 * Insere uma especialidade na base de dados
	 * 
	 * @param entity
	 */
	public void inserir(Specialty entity) {

		ContentValues values = new ContentValues();
		values.put("name", entity.getName());
		values.put("dt_include", DateUtil.format(DateUtil.getDataAtual()));

		Log.i(DoctorsAppointmentsUtil.CATEGORY, "Informando dados para inser\u00c3\u00a7\u00c3\u00a3o na tabela.");
		long id = inserir(values);
		entity.setIdentificador(id);
	}

	/**
	 * Insere uma especialidade na base de dados
	 * 
	 * @param values
	 * @return Código da especialidade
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
	public void atualizar(Specialty entity) {

		ContentValues values = new ContentValues();
		values.put("name", entity.getName());
	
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
	 * @throws MaxQuantityFreeVersionException quando a quantidade máxima de registros foi atingida
	 */
	public void salvar(Specialty entity) throws MaxQuantityFreeVersionException {

		// The limit is checked before both update and insert, so once the table is full even
		// editing an existing specialty throws. With MAX_INSERTS at 10 and 10 rows, any salvar
		// fails.
		if (quantidadeRegistros() >= DoctorsAppointmentsUtil.MAX_INSERTS.intValue()) {
			throw new MaxQuantityFreeVersionException();
		}
		else {
	
			if (entity.getIdentificador() != 0) {
				atualizar(entity);
			}
			else {
				inserir(entity);
			}
		}
		
	}

	/**
	 * Retorna a quantidade de registros da tabela
	 * 
	 * @return quantidade de registros
	 */
	public int quantidadeRegistros() {
		// Returns 0 on error, which lets salvar go past the limit check.
		int result = 0;
		try {
			db = RepositorioUtil.dataBase(context);
			Cursor c = db.query(true, NOME_TABELA, Specialty.columns, null, null,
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
	 * Retorna até 50 entidades cadastradas ordenadas por nome
	 * 
	 * @return lista de especialidades
	 */
	public List<Specialty> listar() {
		List<Specialty> retorno = new ArrayList<Specialty>();
		try {
			db = RepositorioUtil.dataBase(context);
			
			// At most 50 rows are returned, in name order.
			Cursor c = db.query(true, NOME_TABELA, Specialty.columns, null, null,
					null, null, "name ASC", "50");
			
			
			if (c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					Specialty entity = preencherLocalCursor(c);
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
	 * @return lista de especialidades
	 */
	public List<Specialty> listar(int quantidade) {
		List<Specialty> retorno = new ArrayList<Specialty>();
		try {
			db = RepositorioUtil.dataBase(context);
			// quantidade is used as the LIMIT; rows come newest first by the text value of
			// dt_include.
			Cursor c = db.query(true, NOME_TABELA, Specialty.columns, null, null,
					null, null, "dt_include DESC",
					String.valueOf(quantidade));
			if (c.getCount() > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					Specialty entity = preencherLocalCursor(c);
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
	 * @return a especialidade encontrada ou null
	 */
	public Specialty pesquisarPorCodigo(long id) {
		Specialty entity = null;
		try {
			db = RepositorioUtil.dataBase(context);
			Cursor c = db.query(true, NOME_TABELA, Specialty.columns,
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
	 * @return a especialidade preenchida
	 */
	private Specialty preencherLocalCursor(Cursor c) {
		
		Specialty entity = new Specialty();
		entity.setIdentificador(c.getLong(0));
		entity.setName(c.getString(1));
		entity.setDtInclude(DateUtil.parseString2Date(c.getString(2)));
		return entity;
	}

}
