/*
 * Groups the BrandTotals of one shift or counter type with a sequence counter and optional print
 * data. Objects are immutable after construction, and the list getter hands out a read-only view.
 */
package app.payment.data;

import app.domain.ShiftType;
import java.util.Collections;
import java.util.List;

public class Counters {
	private final ShiftType counterType;
	private final int seqCounter;
	private final List<BrandTotals> counters;
	private final PrintData printData;

	/**
	 * Three-argument form for callers with no receipt to attach; printData is then null.
	 */
	public Counters(ShiftType counterType, int seqCounter, List<BrandTotals> counters)
	{
		this.counterType = counterType;
		this.seqCounter = seqCounter;
		// Null counters throws NullPointerException here; pass an empty list instead.
		this.counters = Collections.unmodifiableList(counters);
		this.printData = null;
	}

	public Counters(ShiftType counterType, int seqCounter, List<BrandTotals> counters, PrintData printData)
	{
		this.counterType = counterType;
		this.seqCounter = seqCounter;
		this.counters = Collections.unmodifiableList(counters);
		this.printData = printData;
	}

	public ShiftType getCounterType() {
		return counterType;
	}

	public List<BrandTotals> getCounters() {
		return counters;
	}

	public int getSeqCounter() {
		return seqCounter;
	}

	@Override
	public String toString()
	{
		return this.getClass().getCanonicalName() + "(" +
			   "counterType=" + counterType +
			   " seqCounter=" + seqCounter +
			   " counters=" + counters +
			   ")";
	}
}
