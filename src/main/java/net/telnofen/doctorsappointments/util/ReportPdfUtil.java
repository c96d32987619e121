/*
 * Builds PDF reports on external storage that list people, specialties, doctors, medicines or
 * appointments. Each public method writes its own fixed file name and returns that file's path, or
 * null when anything fails. Every method creates an A4 document, registers a fresh TableHeader
 * page event before opening it, sets the header text after opening, then adds a centered title, a
 * generation-date line and a numbered list. The page event draws a header row with a page label
 * and a page-total placeholder plus a colored footer on each page, and fills in the placeholder
 * with the final page count on close.
 */
package net.telnofen.doctorsappointments.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.telnofen.doctorsappointments.R;
import net.telnofen.doctorsappointments.model.Appointment;
import net.telnofen.doctorsappointments.model.Doctor;
import net.telnofen.doctorsappointments.model.Medicine;
import net.telnofen.doctorsappointments.model.People;
import net.telnofen.doctorsappointments.model.Specialty;
import net.telnofen.doctorsappointments.service.AppointmentService;
import net.telnofen.doctorsappointments.to.AppointmentTO;

/**
 * Holds the Android context for string and drawable resources, and a service used only to expand
 * appointments into displayable objects.
 */
public class ReportPdfUtil implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each name starts with a slash so that appending it to the external storage root forms a full
	 * path; repeated calls overwrite the same file.
	 */
	private static final String FILE_SPECIALTY_LIST = "/specialtyList.pdf";
	private static final String FILE_PEOPLE_LIST = "/peopleList.pdf";
	private static final String FILE_DOCTOR_LIST = "/doctorList.pdf";
	private static final String FILE_MEDICINE_LIST = "/medicineList.pdf";
	private static final String FILE_APPOINTMENT_LIST = "/appointmentList.pdf";

	Context context;
	AppointmentService appointmentService;

	public ReportPdfUtil(Context context) {
		this.context = context;
		// A service is built per instance from the same context, so every generator shares it.
		this.appointmentService = new AppointmentService(context);
	}

	/**
	 * Returns the absolute path of the written file; an empty list still produces a document
	 * holding only the title and the date line.
	 */
	public String generateFilePeopleList(List<People> result) {
		String file = null;
		Document document = null;

		try {
			// Margins are left 36, right 36, top 54 and bottom 36 points on a 595 by 842 page; the
			// larger top margin leaves room for the header row drawn at y=803.
			document = new Document(PageSize.A4, 36, 36, 54, 36);
			// When storage is not writeable, file stays null, the FileOutputStream constructor
			// throws NullPointerException, and the catch returns null.
			if (DoctorsAppointmentsUtil.isExternalStorageWriteable()) {
				file = Environment.getExternalStorageDirectory().getPath()
						+ FILE_PEOPLE_LIST;
			}
			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
			// The event must be registered before open so that onOpenDocument runs and creates the
			// template that onEndPage places on every page.
			TableHeader event = new TableHeader();
			writer.setPageEvent(event);

			document.open();

			// Setting the header after open still works, because onEndPage reads it only when a
			// page ends.
			event.setHeader(context.getResources().getString(
					R.string.lblPeopleReport));
			Font f = new Font(Font.FontFamily.TIMES_ROMAN, 16.0f, Font.BOLD);
			Paragraph titulo = new Paragraph(context.getResources().getString(
					R.string.lblPeopleReport)
					+ " - "
					+ context.getResources().getString(R.string.app_name), f);
			titulo.setAlignment(Element.ALIGN_CENTER);
			titulo.setSpacingAfter(20);
			document.add(titulo);

			Paragraph titulo1 = new Paragraph(context.getResources().getString(
					R.string.lblGenerationDate)
					+ DateUtil.parseDate2String(DateUtil.getDataAtual()));
			titulo1.setAlignment(Element.ALIGN_CENTER);
			titulo1.setSpacingAfter(20);
			document.add(titulo1);

			// Adds a blank line between the date line and the first entry.
			document.add(Chunk.NEWLINE);

			Font fonteCelula = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f,
					Font.ITALIC);

			// Numbering starts at 1, so entries read "1. name", "2. name" and so on.
			Integer contador = 1;
			for (People item : result) {
				document.add(new Paragraph(contador + ". " + item.getName(),
						fonteCelula));
				contador++;
			}

			// Closing flushes the file and triggers onCloseDocument, which fills in the page
			// total; after any exception before this, no path is returned.
			document.close();

		} catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
			// A failed report gives no path, and its document is closed to release the file.
			file = null;
			if (document != null && document.isOpen()) {
				document.close();
			}
		}
		return file;
	}

	/**
	 * Same layout and failure handling as the people list, with specialty names.
	 */
	public String generateFileSpecialtyList(List<Specialty> result) {
		String file = null;
		Document document = null;

		try {
			document = new Document(PageSize.A4, 36, 36, 54, 36);
			if (DoctorsAppointmentsUtil.isExternalStorageWriteable()) {
				file = Environment.getExternalStorageDirectory().getPath()
						+ FILE_SPECIALTY_LIST;
			}
			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
			TableHeader event = new TableHeader();
			writer.setPageEvent(event);

			document.open();

			event.setHeader(context.getResources().getString(
					R.string.lblSpecialtyReport));
			Font f = new Font(Font.FontFamily.TIMES_ROMAN, 16.0f, Font.BOLD);
			Paragraph titulo = new Paragraph(context.getResources().getString(
					R.string.lblSpecialtyReport)
					+ " - "
					+ context.getResources().getString(R.string.app_name), f);
			titulo.setAlignment(Element.ALIGN_CENTER);
			titulo.setSpacingAfter(20);
			document.add(titulo);

			Paragraph titulo1 = new Paragraph(context.getResources().getString(
					R.string.lblGenerationDate)
					+ DateUtil.parseDate2String(DateUtil.getDataAtual()));
			titulo1.setAlignment(Element.ALIGN_CENTER);
			titulo1.setSpacingAfter(20);
			document.add(titulo1);

			document.add(Chunk.NEWLINE);

			Font fonteCelula = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f,
					Font.ITALIC);
			Integer contador = 1;
			for (Specialty item : result) {
				document.add(new Paragraph(contador + ". " + item.getName(),
						fonteCelula));
				contador++;
			}

			document.close();

		} catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
			// A failed report gives no path, and its document is closed to release the file.
			file = null;
			if (document != null && document.isOpen()) {
				document.close();
			}
		}
		return file;
	}

	/**
	 * Same layout and failure handling as the people list, with doctor names.
	 */
	public String generateFileDoctorList(List<Doctor> result) {
		String file = null;
		Document document = null;

		try {
			document = new Document(PageSize.A4, 36, 36, 54, 36);
			if (DoctorsAppointmentsUtil.isExternalStorageWriteable()) {
				file = Environment.getExternalStorageDirectory().getPath()
						+ FILE_DOCTOR_LIST;
			}
			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
			TableHeader event = new TableHeader();
			writer.setPageEvent(event);

			document.open();

			event.setHeader(context.getResources().getString(
					R.string.lblDoctorReport));
			Font f = new Font(Font.FontFamily.TIMES_ROMAN, 16.0f, Font.BOLD);
			Paragraph titulo = new Paragraph(context.getResources().getString(
					R.string.lblDoctorReport)
					+ " - "
					+ context.getResources().getString(R.string.app_name), f);
			titulo.setAlignment(Element.ALIGN_CENTER);
			titulo.setSpacingAfter(20);
			document.add(titulo);

			Paragraph titulo1 = new Paragraph(context.getResources().getString(
					R.string.lblGenerationDate)
					+ DateUtil.parseDate2String(DateUtil.getDataAtual()));
			titulo1.setAlignment(Element.ALIGN_CENTER);
			titulo1.setSpacingAfter(20);
			document.add(titulo1);

			document.add(Chunk.NEWLINE);

			Font fonteCelula = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f,
					Font.ITALIC);
			Integer contador = 1;
			for (Doctor item : result) {
				document.add(new Paragraph(contador + ". " + item.getName(),
						fonteCelula));
				contador++;
			}

			document.close();

		} catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
			// A failed report gives no path, and its document is closed to release the file.
			file = null;
			if (document != null && document.isOpen()) {
				document.close();
			}
		}
		return file;
	}

	/**
	 * Same layout and failure handling as the people list, with medicine names.
	 */
	public String generateFileMedicineList(List<Medicine> result) {
		String file = null;
		Document document = null;

		try {
			document = new Document(PageSize.A4, 36, 36, 54, 36);
			if (DoctorsAppointmentsUtil.isExternalStorageWriteable()) {
				file = Environment.getExternalStorageDirectory().getPath()
						+ FILE_MEDICINE_LIST;
			}
			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
			TableHeader event = new TableHeader();
			writer.setPageEvent(event);

			document.open();

			event.setHeader(context.getResources().getString(
					R.string.lblMedicineReport));
			Font f = new Font(Font.FontFamily.TIMES_ROMAN, 16.0f, Font.BOLD);
			Paragraph titulo = new Paragraph(context.getResources().getString(
					R.string.lblMedicineReport)
					+ " - "
					+ context.getResources().getString(R.string.app_name), f);
			titulo.setAlignment(Element.ALIGN_CENTER);
			titulo.setSpacingAfter(20);
			document.add(titulo);

			Paragraph titulo1 = new Paragraph(context.getResources().getString(
					R.string.lblGenerationDate)
					+ DateUtil.parseDate2String(DateUtil.getDataAtual()));
			titulo1.setAlignment(Element.ALIGN_CENTER);
			titulo1.setSpacingAfter(20);
			document.add(titulo1);

			document.add(Chunk.NEWLINE);

			Font fonteCelula = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f,
					Font.ITALIC);
			Integer contador = 1;
			for (Medicine item : result) {
				document.add(new Paragraph(contador + ". " + item.getName(),
						fonteCelula));
				contador++;
			}

			document.close();

		} catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
			// A failed report gives no path, and its document is closed to release the file.
			file = null;
			if (document != null && document.isOpen()) {
				document.close();
			}
		}
		return file;
	}
	
	/**
	 * Each appointment becomes a bold numbered line with its formatted date, then doctor and
	 * person lines, then a blank line.
	 */
	public String generateFileAppointmentList(List<Appointment> result) {
		String file = null;
		Document document = null;

		try {
			document = new Document(PageSize.A4, 36, 36, 54, 36);
			if (DoctorsAppointmentsUtil.isExternalStorageWriteable()) {
				file = Environment.getExternalStorageDirectory().getPath()
						+ FILE_APPOINTMENT_LIST;
			}
			PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
			TableHeader event = new TableHeader();
			writer.setPageEvent(event);

			document.open();

			event.setHeader(context.getResources().getString(
					R.string.lblAppointmentReport));
			Font f = new Font(Font.FontFamily.TIMES_ROMAN, 16.0f, Font.BOLD);
			Paragraph titulo = new Paragraph(context.getResources().getString(
					R.string.lblAppointmentReport)
					+ " - "
					+ context.getResources().getString(R.string.app_name), f);
			titulo.setAlignment(Element.ALIGN_CENTER);
			titulo.setSpacingAfter(20);
			document.add(titulo);

			Paragraph titulo1 = new Paragraph(context.getResources().getString(
					R.string.lblGenerationDate)
					+ DateUtil.parseDate2String(DateUtil.getDataAtual()));
			titulo1.setAlignment(Element.ALIGN_CENTER);
			titulo1.setSpacingAfter(20);
			document.add(titulo1);

			document.add(Chunk.NEWLINE);

			Font fonteCelula = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f,
					Font.ITALIC);
			Integer contador = 1;
			// The conversion resolves the doctor and person objects; a null doctor or person makes
			// getName() throw, and no path is returned.
			List<AppointmentTO> appointmentList = appointmentService.toListAppontmentTO(result);
			for (AppointmentTO item : appointmentList) {
				// Each entry's first line is bold, while its doctor and person lines use the
				// italic font.
				Font f1 = new Font(Font.FontFamily.TIMES_ROMAN, 14.0f,
						Font.BOLD);
				document.add(new Paragraph(contador + ". "
						+ context.getResources().getString(R.string.lblAppointment) + ": "+
						 DateUtil.parseDate2String(item.getDtAppointment()), f1));
				document.add(new Paragraph(context.getResources()
						.getString(R.string.lblDoctor) + ": "
						+ item.getDoctor().getName(), fonteCelula));
				document.add(new Paragraph(context.getResources()
						.getString(R.string.lblPeople) + ": "
						+ item.getPeople().getName(), fonteCelula));
				// Separates one appointment block from the next.
				document.add(Chunk.NEWLINE);
				contador++;
			}

			document.close();

		} catch (Exception e) {
			Log.e(DoctorsAppointmentsUtil.CATEGORY, e.getMessage(), e);
			// A failed report gives no path, and its document is closed to release the file.
			file = null;
			if (document != null && document.isOpen()) {
				document.close();
			}
		}
		return file;
	}

	/**
	 * Page event shared by all five reports; one instance serves one document, because it holds
	 * that document's header text and total-pages template.
	 */
	class TableHeader extends PdfPageEventHelper {
		String header;
		/**
		 * Template placed on each page and written only once, at close, so every page shows the
		 * same final count.
		 */
		PdfTemplate total;

		/**
		 * Large gray font for the rotated phrase drawn beneath the page content.
		 */
		Font FONT = new Font(Font.FontFamily.HELVETICA, 52, Font.BOLD,
				new GrayColor(0.75f));
		/**
		 * White text for the footer cells, which all use the same background color.
		 */
		Font FONT_FOOTER = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD,
				BaseColor.WHITE);

		public void setHeader(String header) {
			this.header = header;
		}

		/**
		 * Runs once, when the document opens; the template is a 30 by 16 point box that is big
		 * enough for the page count.
		 */
		public void onOpenDocument(PdfWriter writer, Document document) {
			total = writer.getDirectContent().createTemplate(30, 16);
		}

		/**
		 * Runs after each page's content, drawing the header row at the top and then the footer
		 * row at the bottom.
		 */
		public void onEndPage(PdfWriter writer, Document document) {
			PdfPTable table = new PdfPTable(3);
			try {
				// 297.5 and 421 are about the center of a 595 by 842 page; the angle is 45 on odd
				// pages and -45 on even ones, so page 1 gives 45 and page 2 gives -45.
				ColumnText.showTextAligned(writer.getDirectContentUnder(),
						Element.ALIGN_CENTER, new Phrase("", FONT), 297.5f,
						421, writer.getPageNumber() % 2 == 1 ? 45 : -45);
				// Relative widths 24:24:2 over 527 points give columns of 252.96, 252.96 and
				// 21.08; 527 equals 595 minus 34 on each side, which matches the x offset of 34
				// below.
				table.setWidths(new int[] { 24, 24, 2 });
				table.setTotalWidth(527);
				table.setLockedWidth(true);
				// Default-cell settings apply to later addCell(String) calls, so the right
				// alignment set below affects the page label but not the header cell added before
				// it.
				table.getDefaultCell().setFixedHeight(20);
				table.getDefaultCell().setBorder(Rectangle.BOTTOM);
				table.addCell(header);

				table.getDefaultCell().setHorizontalAlignment(
						Element.ALIGN_RIGHT);
				// The label carries the current page number, and the next cell holds the total.
				table.addCell(String.format(
						"P\u00ef\u00bf\u00bdgina %d de", writer.getPageNumber()));
				
				// Wrapping the template as an image lets the number written at close show on every
				// page already drawn.
				PdfPCell cell = new PdfPCell(Image.getInstance(total));
				cell.setBorder(Rectangle.BOTTOM);
				table.addCell(cell);
				// Rows 0 to -1 means all rows; the top-left corner sits at x=34, y=803, above the
				// body, which starts at 842 minus 54, or 788.
				table.writeSelectedRows(0, -1, 34, 803, writer
						.getDirectContent());
			} catch (DocumentException de) {
				// onEndPage cannot throw checked exceptions, so the runtime wrapper propagates
				// through add or close into the generator's catch, which returns null.
				throw new ExceptionConverter(de);
			}

			PdfPCell cell;
			try {
				Rectangle page = document.getPageSize();
				// The icon is decoded and JPEG-compressed at quality 40 on every page.
				Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 40, bos);
				byte[] bitmapdata = bos.toByteArray();
				Image image = Image.getInstance(bitmapdata);
				PdfPTable head = new PdfPTable(2);
				PdfPCell celula1 = new PdfPCell(Image.getInstance(bitmapdata));
				// The six hex digits are parsed base 16 into one RGB integer, used as the
				// background of every footer cell.
				BaseColor base = new BaseColor( Integer.parseInt("064060", 16));
				celula1.setBackgroundColor(base);
				PdfPTable foot = new PdfPTable(3);
				image.scalePercent(50f, 50f);
				Phrase frase = new Phrase("", FONT_FOOTER);
				cell = new PdfPCell(frase);
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
				cell.setBackgroundColor(base);
				foot.addCell(cell);
				// Day, month and four-digit year of the moment the page ends, not of the moment
				// the report started.
				DateFormat sf = new SimpleDateFormat("dd/MM/yyyy");
				Date data = new Date();
				Phrase frase1 = new Phrase(sf.format(data), FONT_FOOTER);
				cell = new PdfPCell(frase1);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setBackgroundColor(base);
				foot.addCell(cell);
				cell = new PdfPCell(new Phrase(""));
				cell.setBorder(Rectangle.NO_BORDER);
				cell.setBackgroundColor(base);
				foot.addCell(cell);
				// 595 minus 36 minus 36 gives 523 points, split into three equal columns of about
				// 174.33 each.
				foot.setTotalWidth(page.getWidth() - document.leftMargin()
						- document.rightMargin());
				// The row's top edge is placed at the bottom margin, y=36, so the footer extends
				// down into the margin below the body.
				foot.writeSelectedRows(0, -1, document.leftMargin(),
						document.bottomMargin(), writer.getDirectContent());
			} catch (Exception e) {
				// Any failure here, including a failed image decode, is wrapped so that it aborts
				// the document like a header failure does.
				throw new ExceptionConverter(e);
			}
		}

		public void onCloseDocument(PdfWriter writer, Document document) {
			// When closing, getPageNumber() is the number of the last written page, so it is the
			// total, e.g. 3 pages written gives 3.
			ColumnText.showTextAligned(total, Element.ALIGN_LEFT, new Phrase(
					String.valueOf(writer.getPageNumber())), 2, 2, 0);
		}

	}
}
