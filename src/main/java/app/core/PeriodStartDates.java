package app.core;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import kotlin.jvm.internal.Intrinsics;


public abstract class PeriodStartDates {
	// Period 1 starts on the latest Saturday, period 2 on the first of the month, any other on the day itself.
	public static final LocalDate periodStart(int period, ZoneId zoneId, long epochMillis) {
		// The instant is converted to a calendar date in zoneId first, so period boundaries follow
		// that zone.
		LocalDate date = Instant.ofEpochMilli(epochMillis).atZone(zoneId).toLocalDate();
		if (period != 1) {
			if (period == 2) {
				date = date.withDayOfMonth(1);
				Intrinsics.checkNotNullExpressionValue(date, "withDayOfMonth(...)");
				return date;
			}
			Intrinsics.checkNotNull(date);
			return date;
		}
		// previousOrSame keeps a Saturday as is. A Wednesday maps back four days.
		date = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.SATURDAY));
		Intrinsics.checkNotNullExpressionValue(date, "with(...)");
		return date;
	}
}
