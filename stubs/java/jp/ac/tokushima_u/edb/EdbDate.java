// Stand-in for an EDB date.
package jp.ac.tokushima_u.edb;

import java.time.LocalDate;

public class EdbDate {
	private final LocalDate date;
	EdbDate(LocalDate date){ this.date = date; }
	public int year(){ return date.getYear(); }
	public int month(){ return date.getMonthValue(); }
	public int day(){ return date.getDayOfMonth(); }
}
