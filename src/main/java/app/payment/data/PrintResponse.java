/*
 * Pairs the print data of a print request with the counters it reported. Only the print data has a
 * getter.
 */
package app.payment.data;

public class PrintResponse {
	private final PrintData printData;
	private final Counters counters;

	public PrintResponse(PrintData printData, Counters counters)
	{
		this.printData = printData;
		this.counters = counters;
	}

	public PrintData getPrintData() {
		return printData;
	}

	@Override
	public String toString()
	{
		return this.getClass().getCanonicalName() + "(" +
			   "printData=" + printData +
			   " counters=" + counters +
			   ")";
	}
}
