package net.telnofen.doctorsappointments.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the database stores them (year first, so the text sorts in date order) and as the
 * screens show them (day/month/year).
 */
public class DateUtil {

	/**
	 * Year first and zero-padded, so stored text sorts in date order. Seconds are the finest unit
	 * kept, so milliseconds are lost on a round trip.
	 */
	private static final String FORMATO_BANCO = "yyyy-MM-dd HH:mm:ss";
	private static final String FORMATO_TELA = "dd/MM/yyyy";

	public static Date getDataAtual() {
		return new Date();
	}

	/**
	 * Text stored in the database; null for a null date.
	 */
	public static String format(Date date) {
		// A new formatter per call, since a SimpleDateFormat must not be shared between threads.
		return date == null ? null : new SimpleDateFormat(FORMATO_BANCO).format(date);
	}

	/**
	 * Reads back the text written by format; null for null or unreadable text.
	 */
	public static Date parseString2Date(String data) {
		try {
			return data == null ? null : new SimpleDateFormat(FORMATO_BANCO).parse(data);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Text shown on the screens, day/month/year; empty for a null date.
	 */
	public static String parseDate2String(Date date) {
		return date == null ? "" : new SimpleDateFormat(FORMATO_TELA).format(date);
	}

	/**
	 * The start of the given day; the month counts from 1.
	 */
	public static Date getDate(int day, int month, int year) {
		Calendar cal = Calendar.getInstance();
		// Clearing also zeroes the time, so the result is midnight with no milliseconds, and two
		// calls for the same day are equal.
		cal.clear();
		// Calendar months count from 0, so getDate(20, 1, 2027) sets month 0, January.
		cal.set(year, month - 1, day);
		return cal.getTime();
	}

	/**
	 * Age in whole years on dataAtual of someone born on dataNascimento.
	 */
	public static Integer getIdade(Date dataAtual, Date dataNascimento) {
		Calendar atual = DoctorsAppointmentsUtil.convertDateToCalendar(dataAtual);
		Calendar nascimento = DoctorsAppointmentsUtil.convertDateToCalendar(dataNascimento);
		int idade = atual.get(Calendar.YEAR) - nascimento.get(Calendar.YEAR);
		int mes = atual.get(Calendar.MONTH) - nascimento.get(Calendar.MONTH);
		// The birthday has not come yet this year. For example, born 15/06/1990, on 14/06/2027
		// this gives 37 - 1 = 36.
		if (mes < 0 || (mes == 0 && atual.get(Calendar.DAY_OF_MONTH) < nascimento.get(Calendar.DAY_OF_MONTH))) {
			idade--;
		}
		return idade;
	}
}
