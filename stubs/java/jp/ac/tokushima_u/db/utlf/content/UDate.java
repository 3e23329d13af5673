// Stand-in for a UTLF date.
package jp.ac.tokushima_u.db.utlf.content;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class UDate extends UObject {
	public UDate(int year,int month,int day){ super("date",LocalDate.of(year,month,day).toString()); }
	public UDate(LocalDateTime dateTime){ super("date",dateTime.withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)); }
}
