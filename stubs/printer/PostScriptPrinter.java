package printer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * Stand-in for a printer, which this machine lacks: a javax.print lookup (named in
 * META-INF/services/javax.print.PrintServiceLookup) offering one print service, the default, which is the JDK's
 * PostScript stream service adding each job to the file {@link #file}.
 */
public class PostScriptPrinter extends PrintServiceLookup {
	/** The printer's output; tests point it elsewhere. */
	public static File file = new File(System.getProperty("java.io.tmpdir"), "printer.ps");

	private static final StreamPrintService service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
			DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(new OutputStream() {
		@Override
		public void write(int b) throws IOException {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			try (OutputStream out = new FileOutputStream(file, true)) {
				out.write(b, off, len);
			}
		}
	});

	@Override
	public PrintService getDefaultPrintService() {
		return service;
	}

	@Override
	public PrintService[] getPrintServices() {
		return new PrintService[] { service };
	}

	@Override
	public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
		return getPrintServices();
	}

	@Override
	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
		return new MultiDocPrintService[0];
	}
}
