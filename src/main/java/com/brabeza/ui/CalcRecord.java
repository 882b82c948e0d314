package com.brabeza.ui;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.DataRow;
import com.brabeza.Duration;

/**
 * One entry of the form (ValuationPanel) for a row: a first date (start or base date) and a second one, given
 * as a date, as a duration after the first, or as a percent of the row's duration (column 4) after the first.
 */
public class CalcRecord {
	private DataRow row;
	private String note = "";
	private Date first;
	private Date second;
	private Duration span;
	private Integer percent;

	public void setRow(DataRow row) {
		this.row = row;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setStartDate(Date date) {
		first = date;
	}

	public void setBaseDate(Date date) {
		first = date;
	}

	public void setEndDate(Date date) {
		second = date;
	}

	public void setOtherDate(Date date) {
		second = date;
	}

	public void setDuration(Duration duration) {
		span = duration;
	}

	public void setBaseDuration(Duration duration) {
		span = duration;
	}

	public void setOtherDuration(Duration duration) {
		span = duration;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	private Date getSecond() {
		if (null != second) return second;
		Duration length = null == percent ? span : (Duration) row.get(4);
		double share = null == percent ? 1 : percent / 100.0;
		return new Date(first.getTime() + Math.round(length.getAmount() * length.getPeriod().getLength() * share * 60000));
	}

	// the entry must lie within the row's start (column 2) and finish (column 3), its second date not before its first
	public ArrayList<String> validate(DataRow row) {
		ArrayList<String> errors = new ArrayList<String>();
		if (null != percent && (percent < 0 || percent > 100)) {
			errors.add("percent " + percent + " not in 0..100");
			return errors;
		}
		Date end = getSecond();
		if (end.before(first)) errors.add("second date before the first");
		if (first.before((Date) row.get(2))) errors.add("first date before the start of the row");
		if (end.after((Date) row.get(3))) errors.add("second date after the finish of the row");
		return errors;
	}

	public String describe() {
		return DateFormats.formatCurrent(first) + " " + DateFormats.formatCurrent(getSecond()) + " " + note;
	}
}
