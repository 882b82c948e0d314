package com.brabeza.ui;

import java.util.Date;

// Told the dates a chart spans.
public interface DateRangeListener {
	void setDateRange(Date start, Date end);
}
