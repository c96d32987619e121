/*
 * Checked exception that carries no fields and signals by type alone.
 */
package net.telnofen.doctorsappointments.exception;

public class DoctorWithAppointmentException extends Exception
{
	
}
