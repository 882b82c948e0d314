package com.brabeza;

// an amount of time in a unit
public class Duration {
	private double amount;
	private Period period;

	public Duration(double amount, Period period, AppSettings document) {
		this.amount = amount;
		this.period = period;
	}

	public double getAmount() {
		return amount;
	}

	public Period getPeriod() {
		return period;
	}

	// no preformatted text: TimeSpan builds it from amount and unit
	public String getText() {
		return null;
	}
}
